/*
 * Lists users in a RecyclerView, each row showing the nickname and a 45 dp square avatar
 * thumbnail. setUsers copies the given users into the adapter's own list and redraws all rows, and
 * holders read their user from that list by position when bound. A tapped row passes its position
 * and the bound User object to the item click listener, if one is set.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.lava.R;
import com.veltetro.lava.data.User;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class SimpleUserAdapter extends BaseRecyclerAdapter {

    LayoutInflater inflater;
    Context context;

    public SimpleUserAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context=context;
    }

    private List<User> users=new ArrayList<>();


    /**
     * Both null and empty input clear the rows. Any other list is copied, so the caller may change
     * it afterwards without affecting what is shown.
     */
    public void setUsers(List<User> users) {
        if (users == null || users.isEmpty()) {
            this.users.clear();
            notifyDataSetChanged();
            return;
        }
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.list_item_simple_user, parent, false);
        return new CountryCodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((BaseViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.user_head)
        FCHeadImageView userHead;
        @BindView(R.id.user_name)
        TextView userName;

        User user;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            user = users.get(position);
            userName.setText(user.getNick_name());
            // The size is converted from 45 dp on each bind and is used for both sides of the
            // thumbnail request.
            int size = DensityUtils.dp2px(BaseApplication.getApp(), 45);
            PictureHelper.displayThumbnail(user.getAvatar_url(), userHead, size, size);
            setOnClickListener2(this);
        }


        @Override
        public void onClick(View v) {
            // With no listener set, the tap is ignored; getAdapterPosition can be -1 if the list
            // is being redrawn at that moment.
            if (itemClickListener != null) itemClickListener.onItemClick(getAdapterPosition(), user);
        }

    }

}
