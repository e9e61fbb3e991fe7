/*
 * Backs a RecyclerView of channel managers. setMembers copies the given list and, when the hosting
 * ChannelSettingActivity reports admin rights and is not finishing, appends an extra type-2 entry
 * that renders as an add button. getItemViewType reads each entry's type, and that type is passed
 * into the holder so bind picks between the add icon and the member's avatar and nickname. Clicks
 * report the holder's last bound position and member to the inherited itemClickListener.
 */
package com.veltetro.lava.ui.global.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.ui.im.ChannelSettingActivity;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class ChannelManagerAdapter extends BaseAdapter2 {

    /**
     * Adapter-owned copy: setMembers clears and refills it instead of keeping the caller's list.
     */
    private List<SpaceMember> members = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ChannelManagerAdapter(Context context) {
        super(context);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.channel_members_item_layout, parent, false);
        return new FunRoleMembersViewHolder(v, viewType);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from SpaceMember.getType(), so the synthetic add entry built with
        // type 2 gets a holder created with type 2.
        return members.get(position).getType();
    }


    @Override
    public int getItemCount() {
        return members.size();
    }

    public void setMembers(List<SpaceMember> members) {
        this.members.clear();
        if(members!= null && !members.isEmpty()){
            this.members.addAll(members);
            // The add entry is appended only below five members: 4 members and an admin give 5
            // items, while 5 members give 5 items with no add entry. The context is cast to
            // ChannelSettingActivity, so this adapter must be created with that activity as its
            // context.
            if (this.members.size() < 5 && !((ChannelSettingActivity)context).isFinishing() && ((ChannelSettingActivity)context).isAdmin()) {
                this.members.add(new SpaceMember(2, context.getString(R.string.add)));
            }
        }else {
            // With a null or empty list an admin still gets a lone add entry, so the list shown to
            // an admin is never empty.
            if (!((ChannelSettingActivity)context).isFinishing() && ((ChannelSettingActivity)context).isAdmin()) {
                this.members.add(new SpaceMember(2, context.getString(R.string.add)));
            }
        }
        notifyDataSetChanged();
    }

    public class FunRoleMembersViewHolder extends BaseViewHolder implements View.OnClickListener {


        /**
         * Fixed when the holder is created; bind uses it rather than the member's own type,
         * relying on RecyclerView reusing holders only for rows of the same view type.
         */
        private int type;

        @BindView(R.id.view_head)
        FCHeadImageView viewHead;

        @BindView(R.id.view_name)
        TextView viewName;

        private int position;

        private SpaceMember member;

        public FunRoleMembersViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.position = position;
            // For any valid position this picks the entry at that index, including the synthetic
            // add entry, so member and type always describe the same row.
            if (members != null && !members.isEmpty() && position != members.size()) {
                member = members.get(position);
            }

            if (type == 2) {
                PictureHelper.displayResource(R.drawable.role_member_add_icon, viewHead);
                viewName.setText(context.getString(R.string.add));
                viewName.setTextColor(context.getResources().getColor(R.color.color_999999));
            } else {
                PictureHelper.displayThumbnail(member.getAvatar_url(), viewHead, dpToPx(40.0F), dpToPx(40.0F));
                viewName.setText(member.getNick_name());
                viewName.setTextColor(context.getResources().getColor(R.color.color_1A1A1A));
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // For the add entry, member is the synthetic type-2 SpaceMember, so a listener can
                // tell an add tap apart from a real member by its type.
                itemClickListener.onItemClick(position, member);
            }
        }
    }
}
