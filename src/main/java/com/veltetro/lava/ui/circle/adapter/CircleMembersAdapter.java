/*
 * Feeds a RecyclerView of members from a list the adapter owns, plus one trailing row.
 * getItemCount is the list size plus one, and MemberHolder.bindData decides from the position
 * whether the row shows a User or the invite entry. Each holder remembers the user it last bound,
 * and its click hands the adapter position and that user to the itemClickListener inherited from
 * BaseRecyclerAdapter, if one is set.
 */
package com.veltetro.lava.ui.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.lava.R;
import com.veltetro.lava.data.User;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A circle's member grid: one cell per member (avatar and nickname) and, last, an invite cell.
 * A tap on a member reports the User; a tap on the invite cell reports null at the last position.
 */
public class CircleMembersAdapter extends BaseRecyclerAdapter {

    private final LayoutInflater inflater;
    /**
     * The adapter's own copy of the members. Callers change it only through setItems.
     */
    private final List<User> users = new ArrayList<>();

    public CircleMembersAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Replaces the members; null leaves only the invite cell. */
    public void setItems(List<User> items) {
        // Clears the list, then copies the given items into it, so later changes to the caller's
        // list are not seen until setItems runs again.
        users.clear();
        if (items != null) {
            users.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(inflater.inflate(R.layout.circle_members_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((BaseViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        // The extra row is the invite cell. For example, three users give four rows: positions 0
        // to 2 show members and position 3 shows the invite cell. An empty or null list gives one
        // row.
        return users.size() + 1;
    }

    class MemberHolder extends BaseViewHolder implements View.OnClickListener {
        private final FCHeadImageView head;
        private final TextView name;
        private User user;

        MemberHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.view_head);
            name = itemView.findViewById(R.id.view_name);
            // The holder itself is the click handler, so a click reads the user field set by the
            // latest bindData.
            setOnClickListener2(this);
        }

        @Override
        public void bindData(int position) {
            // A position equal to users.size() is the trailing invite row. user is reset to null
            // there because holders are reused and may still hold a member from an earlier bind.
            if (position < users.size()) {
                user = users.get(position);
                name.setText(user.getNick_name());
                // The same value is passed as width and height, so the avatar thumbnail is
                // requested square.
                int size = dp2px(48);
                PictureHelper.displayThumbnail(user.getAvatar_url(), head, size, size);
            } else {
                user = null;
                name.setText(R.string.invited_new_buddy);
                head.setImageResource(R.drawable.screens10_invite_member);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a row is being
                // removed or before a data change is laid out. That value is passed to the
                // listener unchanged.
                itemClickListener.onItemClick(getAdapterPosition(), user);
            }
        }
    }
}
