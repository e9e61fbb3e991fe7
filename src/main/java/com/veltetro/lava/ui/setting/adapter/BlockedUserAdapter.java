package com.veltetro.lava.ui.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
 * A list of users (blocked users, or the members of a circle or party grouped under header rows:
 * a User of header_type 1 is a section title). In edit mode a tap on a plain user row (header_type
 * 0) toggles its selection before the item click listener hears of it.
 */
public class BlockedUserAdapter extends BaseRecyclerAdapter {

    private static final int TYPE_USER = 0;
    private static final int TYPE_HEADER = 1;

    private final LayoutInflater inflater;
    private final List<User> users = new ArrayList<>();
    private final List<User> selectedUsers = new ArrayList<>();
    private boolean editMode;

    public BlockedUserAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Replaces the rows and clears the selection; null empties the list. */
    public void setData(List<User> data) {
        List<User> rows = data == null ? null : new ArrayList<>(data); // data may be this list itself
        users.clear();
        selectedUsers.clear();
        if (rows != null) {
            users.addAll(rows);
        }
        notifyDataSetChanged();
    }

    /** Adds the rows of a further page; null adds nothing. */
    public void appendData(List<User> data, boolean notify) {
        if (data != null) {
            users.addAll(data);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void updateData(List<User> data, boolean notify) {
        appendData(data, notify);
    }

    public boolean isDataEmpty() {
        return users.isEmpty();
    }

    /** The rows themselves, not a copy. */
    public List<User> getDataList() {
        return users;
    }

    public List<User> getUsers() {
        return users;
    }

    public List<User> getItems() {
        return users;
    }

    public void removeItem(int position) {
        if (position < 0 || position >= users.size()) {
            return;
        }
        selectedUsers.remove(users.remove(position));
        notifyItemRemoved(position);
    }

    /** Leaving edit mode drops the selection. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selectedUsers.clear();
        }
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        setEditMode(selectable);
    }

    public int getSelectedCount() {
        return selectedUsers.size();
    }

    public List<User> getSelectedUsers() {
        return new ArrayList<>(selectedUsers);
    }

    public List<Long> getSelectedUids() {
        List<Long> uids = new ArrayList<>();
        for (User user : selectedUsers) {
            uids.add(user.getUid());
        }
        return uids;
    }

    @Override
    public int getItemViewType(int position) {
        return users.get(position).getHeader_type() == 1 ? TYPE_HEADER : TYPE_USER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.blocked_user_header_layout, parent, false));
        }
        return new UserHolder(inflater.inflate(R.layout.blocked_user_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((BaseViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    class HeaderHolder extends BaseViewHolder {
        private final TextView title;

        HeaderHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.blocked_user_header_title);
        }

        @Override
        public void bindData(int position) {
            title.setText(users.get(position).getNick_name());
        }
    }

    class UserHolder extends BaseViewHolder implements View.OnClickListener {
        private final CheckBox select;
        private final FCHeadImageView head;
        private final TextView name;
        private User user;

        UserHolder(View itemView) {
            super(itemView);
            select = itemView.findViewById(R.id.blocked_user_select);
            head = itemView.findViewById(R.id.blocked_user_head);
            name = itemView.findViewById(R.id.blocked_user_name);
            setOnClickListener2(this);
        }

        @Override
        public void bindData(int position) {
            user = users.get(position);
            name.setText(user.getNick_name());
            int size = dp2px(40);
            PictureHelper.displayThumbnail(user.getAvatar_url(), head, size, size);
            boolean selectable = editMode && user.getHeader_type() == 0;
            select.setVisibility(selectable ? View.VISIBLE : View.GONE);
            select.setChecked(selectedUsers.contains(user));
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (editMode && user.getHeader_type() == 0) {
                if (!selectedUsers.remove(user)) {
                    selectedUsers.add(user);
                }
                notifyItemChanged(position);
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, user);
            }
        }
    }
}
