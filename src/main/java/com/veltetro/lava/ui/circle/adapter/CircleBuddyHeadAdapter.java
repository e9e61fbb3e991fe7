/*
 * Shows a row of avatars in a RecyclerView. Callers supply either user objects or bare avatar
 * URLs; the URL list sets the item count, and each row shows its URL or a default picture.
 * setUsers keeps users and URLs parallel by index, so a tapped row can hand its user to the item
 * click listener. If only setAvatarUrls was called, rows have no user and report null.
 */
package com.veltetro.lava.ui.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.User;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleBuddyHeadAdapter extends BaseAdapter2 {

    /**
     * This list alone sets the item count. It can be longer than users when filled through
     * setAvatarUrls.
     */
    private List<String> avatarUrls = new ArrayList<>();
    private List<User> users = new ArrayList<>();
    private int iconSize;
    private int iconMargin;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CircleBuddyHeadAdapter(Context context) {
        super(context);
    }

    public void setAvatarUrls(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            avatarUrls.clear();
            notifyDataSetChanged();
            return;
        }
        avatarUrls.clear();
        avatarUrls.addAll(urls);
        notifyDataSetChanged();
    }

    public void setUsers(List<User> users) {
        // Null clears both lists. The refresh inside setAvatarUrls runs before users is cleared,
        // but the count is already zero by then, so no row reads the stale users.
        if (users == null) {
            setAvatarUrls(null);
            this.users.clear();
            return;
        }
        this.users.clear();
        // Built in the same order as users, so index i of both lists describes the same person. A
        // user with no avatar URL adds a null entry, which bind turns into the default avatar.
        List<String> avatarUrls = new ArrayList<String>();
        for (User user : users) {
            avatarUrls.add(user.getAvatar_url());
            this.users.add(user);
        }
        setAvatarUrls(avatarUrls);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.buddy_head_item, parent, false);
        return new CountryCodeViewHolder(view);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return avatarUrls == null ? 0 : avatarUrls.size();
    }


    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener{
        @BindView(R.id.user_icon)
        FCHeadImageView userIcon;
        String avatarUrl;
        User user;

        public CountryCodeViewHolder(View view) {
            super(view);

            // The icon is resized only when a size was set. With the default of zero, the layout's
            // own size stays. The cast requires the icon's parent to be a FrameLayout.
            if (iconSize != 0) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) userIcon.getLayoutParams();
                layoutParams.width = iconSize;
                layoutParams.height = iconSize;
                layoutParams.rightMargin = iconMargin;
                userIcon.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void bind(int position) {
            avatarUrl = avatarUrls.get(position);
            // Covers rows whose URLs were set without users; such a row's user is null.
            if (position < users.size()) {
                user = users.get(position);
            } else {
                user = null;
            }
            // TextUtils.isEmpty counts both null and "" as empty, so either one shows the bundled
            // default avatar.
            if (TextUtils.isEmpty(avatarUrl)) {
                userIcon.setImageResource(R.drawable.app_default_avatar);
            } else {
                PictureHelper.display(avatarUrl, userIcon);
            }
            setOnViewClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Reports position -1 instead of the row index, so listeners must use the user
                // object, which may be null.
                itemClickListener.onItemClick(-1, user);
            }
        }

    }
}
