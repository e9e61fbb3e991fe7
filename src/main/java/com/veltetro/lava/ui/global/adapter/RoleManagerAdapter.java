/*
 * Shows a space's members for role management, with a fixed add row placed first. setMembers
 * rebuilds the backing list, and each holder reads that list by position when bound. Tapping a
 * row's head opens the member list in GlobalRoleInfoActivity for the add row, or a user profile
 * for any other row. Tapping elsewhere on the row goes to the adapter's item click listener with
 * that row's member. Rows are told apart by the member type value 5, not by view type, so one
 * layout serves every row.
 */
package com.veltetro.lava.ui.global.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.ui.global.GlobalRoleInfoActivity;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class RoleManagerAdapter extends BaseAdapter2{

    /**
     * Before setMembers runs this list is empty and the count is 0. After setMembers, index 0
     * always holds the add entry, so the count is at least 1.
     */
    private List<SpaceMember> spaceMembers = new ArrayList<>();

    public RoleManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_role_manager_item, parent, false);
        return new FunRoleManagerViewHolder(view);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return spaceMembers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same view type; the add row and member rows are told apart inside
        // bind.
        return super.getItemViewType(position);
    }

    public void setMembers(List<SpaceMember> spaceMembers) {
        this.spaceMembers.clear();
        // The add entry (type 5) is inserted first, so it sits at position 0. With three members
        // the list becomes add, m1, m2, m3 and the count is 4. A null or empty argument leaves
        // only the add row.
        this.spaceMembers.add(new SpaceMember(5, context.getString(R.string.add)));
        if(spaceMembers != null && !spaceMembers.isEmpty()) {
            this.spaceMembers.addAll(spaceMembers);
        }
        notifyDataSetChanged();
    }

    class FunRoleManagerViewHolder extends BaseViewHolder implements View.OnClickListener{

        @BindView(R.id.head)
        FCHeadImageView head;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.role_level)
        TextView roleLevel;
        @BindView(R.id.role_add_view)
        TextView roleAddView;
        @BindView(R.id.role_more_view)
        ImageView roleMoreView;
        @BindView(R.id.role_div_line)
        View roleLine;
        SpaceMember member;
        int position;

        public FunRoleManagerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.position = position;
            member = spaceMembers.get(position);

            // All visibilities are reset before branching because holders are reused. Without
            // this, a member row bound after an add row would keep the hidden name and divider.
            roleAddView.setVisibility(View.GONE);
            roleLine.setVisibility(View.VISIBLE);
            name.setVisibility(View.VISIBLE);
            roleMoreView.setVisibility(View.GONE);
            roleLevel.setVisibility(View.GONE);
            // Shows a placeholder drawable, which both branches below then replace.
            PictureHelper.displayResource(R.drawable.leftmenu_background,head);
            if(member.getType() == 5) {
                PictureHelper.displayResource(R.drawable.role_member_add_icon,head);
                name.setText(context.getString(R.string.add_member));
                roleAddView.setVisibility(View.VISIBLE);
                name.setVisibility(View.GONE);
                roleLevel.setVisibility(View.GONE);
                roleLine.setVisibility(View.GONE);
            }else {
                PictureHelper.display(member.getAvatar_url(),head);
                name.setText(member.getNick_name());
                roleLevel.setText(context.getString(R.string.level_count,member.getLevel()));
                // The more icon appears only on rows whose uid differs from the current user's
                // uid.
                if(member.getUid() != CCApplication.getInstance2().getCurrentUser().getUid()) {
                    roleMoreView.setVisibility(View.VISIBLE);
                }
            }

            // A fresh lambda is attached on each bind. It reads the member field when tapped, so
            // it acts on the most recently bound member.
            head.setOnClickListener(v->{
                onHeadClick(v);
            });
        }

        private void onHeadClick(View view) {
            boolean isAdd = member.getType() == 5;
            if (isAdd) {
                // The add action runs only when the adapter's context is that activity; in any
                // other context the tap does nothing.
                if (context instanceof GlobalRoleInfoActivity) {
                    ((GlobalRoleInfoActivity)context).openMemberList(2);
                }
            } else {
                ActivityNavigator.openUserProfile(context, member.getUid());
            }
        }

        @Override
        public void onClick(View v) {
            // Row taps are ignored until an item click listener has been set.
            if(itemClickListener != null) {
                itemClickListener.onItemClick(position,member);
            }
        }
    }
}
