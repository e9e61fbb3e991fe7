/*
 * Shows SpaceMember rows in a RecyclerView, and every row uses the same layout and holder.
 * setMembers replaces the private list and appendMembers extends it, each followed by a full
 * notifyDataSetChanged. Binding reads the member at the given position, and clicks report that
 * position and member to the inherited item click listener.
 */
package com.veltetro.lava.ui.chat.adapter;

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
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class ChannelMembersAdapter extends BaseAdapter2 {

    /**
     * The adapter's own list of rows; setMembers copies elements into it, so later changes to the
     * caller's list do not reach it.
     */
    private List<SpaceMember> members = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createMemberViewHolder, the only factory here, returns a
        // BaseViewHolder.
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberViewHolder(parent, viewType);
    }

    public ChannelMembersAdapter(Context context) {
        super(context);
    }

    public BaseViewHolder createMemberViewHolder(ViewGroup parent, int viewtype) {
        // viewtype is ignored, so every row inflates the same layout, and the RecyclerView
        // attaches it rather than this call.
        View view = inflater.inflate(R.layout.adapter_channel_memebers, parent, false);
        return new FunGlobalMembersViewHolder(view);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public void setMembers(List<SpaceMember> members) {
        // Clearing first means null or an empty list empties the adapter; for example, 5 rows
        // followed by setMembers(null) leaves 0.
        this.members.clear();
        if (members != null && !members.isEmpty()) {
            this.members.addAll(members);
        }
        notifyDataSetChanged();
    }

    public void appendMembers(List<SpaceMember> members) {
        // Null or empty input adds nothing but still triggers a full refresh.
        if (members != null && !members.isEmpty()) {
            this.members.addAll(members);
        }
        notifyDataSetChanged();
    }

    protected class FunGlobalMembersViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.member_head)
        FCHeadImageView memberHead;
        @BindView(R.id.member_lv)
        TextView memberLv;
        @BindView(R.id.member_name)
        TextView memberName;
        @BindView(R.id.remain_at_all_count)
        TextView remainAtAllcount;
        private SpaceMember member;
        private int position;

        public FunGlobalMembersViewHolder(View itemView) {
            super(itemView);
            setOnViewClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.position = position;
            // Keeps position and member for onClick, which reports them as they were at the last
            // bind.
            member = members.get(position);

            // type 3 is shown with the "all users" icon instead of an avatar
            if (member.getType() == 3) {
                memberLv.setVisibility(View.GONE);
                PictureHelper.displayResource(R.drawable.ic_all_user, memberHead);
            } else {
                // Other types load the avatar as a 45x45 dp thumbnail and fill in the level text.
                PictureHelper.displayThumbnail(member.getAvatar_url(), memberHead, dpToPx(45.0F), dpToPx(45.0F));
                memberLv.setText(context.getString(R.string.level_count, member.getLevel()));
                memberLv.setVisibility(View.GONE);
            }

            memberName.setText(member.getNick_name());
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored while itemClickListener is null.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, member);
            }
        }
    }
}
