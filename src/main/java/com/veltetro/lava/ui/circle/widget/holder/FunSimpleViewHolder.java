/*
 * Binds one row to a user taken by index from a list the holder shares with its adapter, and
 * reports taps on the whole row. bind stores the user so that onClick reports the same object the
 * row shows.
 */
package com.veltetro.lava.ui.circle.widget.holder;

import android.view.View;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.User;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.List;

/**
 * One user of a shared list: avatar and nickname. A tap reports the position and the user to the
 * item click listener.
 */
public class FunSimpleViewHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * The reference is kept, not a copy, so changes the adapter makes to this list show up on the
     * next bind.
     */
    private final List<User> users;
    private final FCHeadImageView userHead;
    private final TextView userName;
    private User user;

    public FunSimpleViewHolder(View view, List<User> users) {
        super(view);
        this.users = users;
        userHead = view.findViewById(R.id.user_head);
        userName = view.findViewById(R.id.user_name);
        setOnViewClickListener(this);
    }

    @Override
    public void bind(int index) {
        // index must lie within the list, or get throws IndexOutOfBoundsException.
        user = users.get(index);
        userName.setText(user.getNick_name());
        // The 36 dp size, turned into pixels, serves as both sides of the thumbnail.
        int size = DensityUtils.dp2px(BaseApplication.getApp(), 36);
        PictureHelper.displayThumbnail(user.getAvatar_url(), userHead, size, size);
    }

    @Override
    public void onClick(View v) {
        // Before the first bind, user is still null and that null is what gets reported.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(getAdapterPosition(), user);
        }
    }
}
