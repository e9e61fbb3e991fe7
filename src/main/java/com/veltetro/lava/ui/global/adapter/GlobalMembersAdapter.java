/*
 * Shows the current space's members in a RecyclerView, either as a plain member row or as a
 * role-style row chosen by showType, and lets the host pick members while selectMode is 1.
 * setMembers and addMembers fill an owned list, and each bind reads the member at its position,
 * draws avatar and name, and wires clicks. In select mode a row click toggles the member's uid in
 * selectedUids, redraws every row and asks the host GlobalMembersActivity or
 * GlobalRoleMemberAcitivity to refresh. Outside select mode the click goes to itemClickListener.
 * Selection is stored by uid, so it outlasts list replacement.
 */
package com.veltetro.lava.ui.global.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.util.Logger;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.ui.global.GlobalMembersActivity;
import com.veltetro.lava.ui.global.GlobalRoleMemberAcitivity;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Band内所有成员，显示形式有不同，所以封装方式略有不同
 */
public class GlobalMembersAdapter extends BaseAdapter2 {
    /**
     * Returned as the view type for every position, so all rows share one layout: 1 picks the role
     * row, and any other value picks the plain member row.
     */
    private int showType = 0;
    /**
     * Holds uids, not members, so a selection survives setMembers and addMembers; only
     * clearSelection or a second tap removes an entry, and onClick adds a uid only when it is
     * absent.
     */
    private ArrayList<Long> selectedUids = new ArrayList<>();
    private List<SpaceMember> members = new ArrayList<>();
    /**
     * Only the value 1 counts as select mode; isSelectMode, isSelected and both onClick methods
     * compare against it.
     */
    private int selectMode;
    /**
     * Read only at bind time; setKeyword does not redraw, so a new keyword shows after the next
     * notify.
     */
    private String keyword;
    /**
     * Replaced on each setupRoleList call, so it refers to the role adapter of whichever row was
     * bound most recently.
     */
    private RoleGroupAdapter mAdapter;

    /**
     * Members holding this role are locked in select mode; like keyword, it takes effect only on
     * the next bind.
     */
    private Role filterRole;


    public GlobalMembersAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        bindHolder((BaseViewHolder) baseViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberHolder(parent, viewType);
    }

    public BaseViewHolder createMemberHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // viewType comes from getItemViewType, that is showType: 1 inflates adapter_manager_role
        // with the role holder, and anything else, including the default 0, inflates the member
        // layout.
        switch (viewType) {
            case 1:
                View view2 = inflater.inflate(R.layout.adapter_manager_role, parent, false);
                holder = new GlobalMembersAdapter.FunGlobalRoleMembersViewHolder(view2);
                break;
            default:
                View view1 = inflater.inflate(R.layout.adapter_global_memebers, parent, false);
                holder = new GlobalMembersAdapter.FunGlobalMembersViewHolder(view1);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return showType;
    }
    public void bindHolder(BaseViewHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(position);
    }

    public int getItemCount() {
        return members.size();
    }

    public void setSelectMode(int mode) {
        this.selectMode = mode;
        notifyDataSetChanged();
    }

    public void setShowType2(int showType) {
        // notifyDataSetChanged makes every row ask getItemViewType again, so visible rows switch
        // to the new layout.
        this.showType = showType;
        Logger.log("tester at sign >>> setShowType()" + showType);
        notifyDataSetChanged();
    }

    public void setFilterRole(Role role) {
        this.filterRole = role;
    }

    public void setMembers(List<SpaceMember> members) {
        this.members.clear();
        if (members != null && !members.isEmpty()) {
            this.members.addAll(members);
        }
        notifyDataSetChanged();
    }

    public void addMembers(List<SpaceMember> members) {
        // Appends without removing duplicates, so a member passed twice shows twice; null or empty
        // input still triggers a full redraw.
        if (members != null && !members.isEmpty()) {
            this.members.addAll(members);
        }
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode == 1;
    }

    public List<SpaceMember> getSelectedMembers() {
        List<SpaceMember> selectedMembers = new ArrayList<>();
        if (members != null && !members.isEmpty()) {
            // Keeps members in list order whose uid is in selectedUids, so a uid whose member is
            // no longer listed is left out; for example, uids [5, 9] with only uid 5 listed return
            // one member.
            for (SpaceMember member : members) {
                if (selectedUids.contains(member.getUid())) {
                    selectedMembers.add(member);
                }
            }
        }

        return selectedMembers;
    }

    public boolean removeMember(SpaceMember member) {
        // Removes by equals and sends no notify, so the caller must refresh; the member's uid also
        // stays in selectedUids.
        if (members != null && !members.isEmpty()) {
            return members.remove(member);
        }

        return false;
    }

    public int getSelectedCount() {
        // Counts stored uids, so it can exceed getSelectedMembers().size() after a selected member
        // was removed or replaced.
        return selectedUids.size();
    }

    public SpaceMember getMember(int position) {
        return members.get(position);
    }

    public void clearSelection() {
        // Sends no redraw, so checkboxes keep their old state until the rows are bound again.
        selectedUids.clear();
    }


    private void setupRoleList(SpaceMember member, RecyclerView rvList) {

        // Each bind builds a new horizontal RoleGroupAdapter over the member's shown roles, so a
        // recycled row never keeps the previous member's roles.
        List<Role> roles = member.getShowRoles();
        rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new RoleGroupAdapter(context, roles);
        rvList.setAdapter(mAdapter);
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isSelected(long uid) {
        // False outside select mode even when uids are stored, so a kept selection never shows as
        // checked there.
        return selectMode == 1 && selectedUids.contains(uid);
    }

    protected class FunGlobalMembersViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.root_view)
        ConstraintLayout rootLayout;
        @BindView(R.id.member_checkbox)
        CheckBox memberCheckbox;
        @BindView(R.id.member_head)
        FCHeadImageView memberHead;
        @BindView(R.id.member_lv)
        TextView memberLv;
        @BindView(R.id.member_name)
        TextView memberName;
        @BindView(R.id.member_role_rcv)
        RecyclerView memberRoleRcv;
        @BindView(R.id.member_seleted_view)
        View seletedView;
        /**
         * Cached at bind time so onClick and openProfile act on the member this row last showed.
         */
        private int position;
        private SpaceMember member;

        public FunGlobalMembersViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(int i) {
            this.position = i;
            this.member = members.get(i);

            PictureHelper.display(member.getAvatar_url(), memberHead);
            memberName.setText(member.getNick_name());
            memberLv.setText(context.getString(R.string.level_count, member.getLevel()));
            memberLv.setVisibility(View.GONE);

            setupRoleList(member, memberRoleRcv);
            memberHead.setOnClickListener(view -> openProfile(view));

            //UI设置
            seletedView.setVisibility(View.GONE);
            // The overlay was hidden just above because holders are recycled; only a locked row
            // turns it back on.
            if (isSelectMode()) {
                String nickname = member.getNick_name();
                // Highlighting applies only in select mode with a non-empty keyword; otherwise the
                // plain nick name set earlier stays.
                if (!TextUtils.isEmpty(keyword)) {
                    memberName.setText(AppUtils.highlightText(nickname, keyword));
                }
                // band创建者 和 filterRole 的member 不能被选取
                long creatorId = CCApplication.getInstance2().getCurrentSpace().getCreator_id();
                // A locked row gets the unchecked drawable, a visible overlay and no root click
                // handler, so tapping the row body never toggles it; for example, with creator id
                // 100, the row for uid 100 stays unselectable.
                if(member.getUid() == creatorId ||
                        (filterRole != null && member.getRoles() != null && member.getRoles().contains(filterRole))) {
                    memberCheckbox.setButtonDrawable(R.drawable.unchecked_icon);
                    seletedView.setVisibility(View.VISIBLE);
                    rootView.setOnClickListener(null);
                }else{
                    memberCheckbox.setButtonDrawable(R.drawable.member_check_box);
                    rootView.setOnClickListener(this::onClick);
                }
                memberCheckbox.setVisibility(View.VISIBLE);
                // Checked state is recomputed from selectedUids on each bind, not kept in the
                // recycled view.
                memberCheckbox.setChecked(isSelected(member.getUid()));
            } else {
                memberCheckbox.setVisibility(View.GONE);
                rootView.setOnClickListener(this::onClick);
            }
        }

        private void openProfile(View view) {
            ActivityNavigator.openUserProfile(context, member.getUser());
        }

        @Override
        public void onClick(View view) {
            // Toggle by uid: with uids [5], a tap on uid 7 gives [5, 7], and a tap on uid 5 gives
            // []. notifyDataSetChanged then redraws every checkbox, and the host activity
            // refreshes its controls unless it is finishing.
            if (selectMode == 1) {
                if (isSelected(member.getUid())) {
                    selectedUids.remove(member.getUid());
                } else {
                    selectedUids.add(member.getUid());
                }
                notifyDataSetChanged();
                if (context instanceof GlobalMembersActivity) {
                    GlobalMembersActivity atv = (GlobalMembersActivity) context;
                    if (!atv.isFinishing()) {
                        atv.updateDeleteState();
                    }
                } else if (context instanceof GlobalRoleMemberAcitivity){
                    GlobalRoleMemberAcitivity atv = (GlobalRoleMemberAcitivity) context;
                    if (!atv.isFinishing()) {
                        atv.updateSelection();
                    }
                }
                return;
            }

            if (itemClickListener != null) {
                if (isSelectMode()) {
                    notifyItemChanged(position);
                } else {
                    // Outside select mode the cached position and member go to the item listener.
                    itemClickListener.onItemClick(position, member);
                }
            }
        }
    }


    /**
     * Role-style row used when showType is 1; it also supports selection, but it locks members
     * whose isSpaceGod is true instead of applying the creator or filterRole rule.
     */
    class FunGlobalRoleMembersViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.head)
        FCHeadImageView head;
        @BindView(com.veltetro.push.R.id.name)
        TextView name;
        @BindView(R.id.role_level)
        TextView roleLevel;
        @BindView(R.id.role_add_view)
        TextView roleAddView;
        @BindView(R.id.role_more_view)
        ImageView roleMoreView;
        @BindView(R.id.member_seleted_view)
        View seletedView;
        SpaceMember member;
        int position;

        public FunGlobalRoleMembersViewHolder(View view) {
            super(view);
            // The item view sends clicks to onClick from creation on; bind then sets rootView's
            // listener according to select mode.
            view.setOnClickListener(this);

        }

        @Override
        public void bind(int position) {
            this.position = position;
            member = members.get(position);

            // Reset because holders are recycled; a locked row makes the overlay visible again
            // below.
            seletedView.setVisibility(View.GONE);
            if(isSelectMode()) {
                // Locked rows lose the root click handler, so tapping them cannot toggle the
                // selection.
                if (member.isSpaceGod()){
                    checkbox.setButtonDrawable(R.drawable.unchecked_icon);
                    seletedView.setVisibility(View.VISIBLE);
                    rootView.setOnClickListener(null);
                }else {
                    checkbox.setButtonDrawable(R.drawable.member_check_box);
                    rootView.setOnClickListener(this::onClick);
                }
                checkbox.setVisibility(View.VISIBLE);
                checkbox.setChecked(GlobalMembersAdapter.this.isSelected(member.getUid()));
            }else{
                checkbox.setVisibility(View.GONE);
                rootView.setOnClickListener(this::onClick);
            }

            // The add and more controls stay hidden for every row of this adapter.
            roleAddView.setVisibility(View.GONE);
            roleMoreView.setVisibility(View.GONE);

            name.setVisibility(View.VISIBLE);
            name.setText(member.getNick_name());

            roleLevel.setText(context.getString(R.string.level_count, member.getLevel()));
            roleLevel.setVisibility(View.GONE);

            PictureHelper.display(member.getAvatar_url(), head);
            head.setOnClickListener(view -> openProfile(view));

        }

        private void openProfile(View view) {
            ActivityNavigator.openUserProfile(context, member.getUser());
        }

        @Override
        public void onClick(View v) {
            if (selectMode == 1) {
                if (isSelected(member.getUid())) {
                    selectedUids.remove(member.getUid());
                } else {
                    selectedUids.add(member.getUid());
                }
                notifyDataSetChanged();
                // Unlike the member row, both host checks run as separate ifs, and each is skipped
                // while its activity is finishing.
                if (context instanceof GlobalRoleMemberAcitivity) {
                    GlobalRoleMemberAcitivity atv = (GlobalRoleMemberAcitivity) context;
                    if (!atv.isFinishing()) {
                        atv.updateSelection();
                    }
                }

                if (context instanceof GlobalMembersActivity) {
                    GlobalMembersActivity atv = (GlobalMembersActivity) context;
                    if (!atv.isFinishing()) {
                        atv.updateDeleteState();
                    }
                }
                return;
            }
            // Outside select mode the cached position and member go to the listener, if one is
            // set.
            if (itemClickListener != null){
                itemClickListener.onItemClick(position,member);
            }
        }
    }
}
