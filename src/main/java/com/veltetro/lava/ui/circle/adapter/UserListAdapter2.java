/*
 * Lists users in rows. Each row is bound by a FunSimpleViewHolder that receives this adapter's own
 * user list and reads from it by position.
 */
package com.veltetro.lava.ui.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.User;
import com.veltetro.lava.ui.circle.widget.holder.FunSimpleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter2 extends BaseAdapter2 {
    private List<User> users = new ArrayList<>();
    /**
     * Holds only the most recently created holder, because each onCreateViewHolder overwrites it.
     */
    private FunSimpleViewHolder holder;

    public UserListAdapter2(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_simple_user2, parent, false);
        // Every holder gets the same list object that setUsers updates in place.
        holder = new FunSimpleViewHolder(view, users);
        return holder;
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void setUsers(List<User> users) {
        // Null or empty input keeps the current users, yet the list still refreshes.
        if (users != null && !users.isEmpty()) {
            this.users.clear();
            this.users.addAll(users);
        }
        notifyDataSetChanged();
    }
}
