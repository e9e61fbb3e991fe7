/*
 * Shows a list of roles as checkable rows and tracks which role ids are ticked, compared with the
 * roles the member already holds. setRoles replaces the list and seeds selectedIds from each
 * role's isHave flag. Each row tap toggles that row's id in selectedIds, refreshes the row and
 * asks a MemberRoleActivity context to update its save button. computeDiff, run by getAddedIds and
 * getRemovedIds, turns the gap between isHave and selectedIds into two id lists.
 */
package com.veltetro.lava.ui.global.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.ui.global.MemberRoleActivity;
import com.veltetro.lava.ui.global.roleicon.RoleIconManager;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class MemberRoleAdapter extends BaseAdapter2 {
    /**
     * Ids currently ticked. The list starts as the held roles and changes only through row taps
     * and setRoles.
     */
    private List<Long> selectedIds = new ArrayList<>();
    private ArrayList<Role> roles = new ArrayList<>();
    private List<Long> removedIds = new ArrayList<>();

    public MemberRoleAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return buildViewHolder(viewGroup, viewType);
    }

    /**
     * Appends without clearing, so it relies on setRoles having emptied selectedIds just before.
     */
    private void initSelected(){
        if (roles == null || roles.isEmpty()){
            return;
        }
        for (Role role : roles) {
            if (role.isHave()){
                selectedIds.add(role.getId());
            }
        }
    }

    public int getSelectedCount(){
        return selectedIds.size();
    }

    private List<Long> addedIds  = new ArrayList<>();

    /**
     * Each call recomputes both lists and returns the adapter's own list. The next getAddedIds or
     * getRemovedIds call clears and refills that list in place, so a held reference follows later
     * selection changes.
     */
    public List<Long> getRemovedIds() {
        computeDiff();
        return removedIds;
    }

    public List<Long> getAddedIds() {
        computeDiff();
        return addedIds;
    }

    /**
     * Compares each role's isHave flag with whether its id is in selectedIds: a held role no longer
     * selected is removed, a selected role not held is added. Roles where both agree land in
     * neither list.
     */
    public void computeDiff() {
        // Example: roles 1 and 3 are held, role 2 is not, and selectedIds is [1, 2]. Role 1
        // matches, role 3 goes to removedIds and role 2 to addedIds, giving removed [3] and added
        // [2].
        removedIds.clear();
        addedIds.clear();
        for (Role role : roles) {
            if (role.isHave()){
                if (!selectedIds.contains(role.getId())) {
                    removedIds.add(role.getId());
                }
            } else {
                if (selectedIds.contains(role.getId())){
                    addedIds.add(role.getId());
                }
            }
        }
    }

    public BaseViewHolder buildViewHolder(ViewGroup viewGroup, int viewType) {
        View view=inflater.inflate(R.layout.adapter_member_role, viewGroup, false);
        return new FunMemberRoleAdapter(view);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return roles.size();
    }

    /**
     * Null or empty input still clears the rows and the selection and refreshes, leaving an empty
     * list.
     */
    public void setRoles(List<Role> roles) {
        this.roles.clear();
        selectedIds.clear();
        if (roles!=null && !roles.isEmpty()) {
            this.roles.addAll(roles);
            initSelected();
        }
        notifyDataSetChanged();
    }

    /**
     * Row holder whose whole item view is the click target for toggling the role's selection.
     */
    class FunMemberRoleAdapter extends BaseViewHolder implements View.OnClickListener {

        Role role;
        private int position;

        @BindView(2131296988)
        FCHeadImageView head;
        @BindView(com.veltetro.push.R.id.name)
        TextView name;
        @BindView(R.id.checkbox)
        CheckBox checkbox;

        public FunMemberRoleAdapter(View view){
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.position=position;
            role = roles.get(this.position);

            // An empty icon path for the role's emoji falls back to the role_all_icon drawable.
            String path = RoleIconManager.getInstance(context).getBigIconPath(role.getEmoji());
            if (TextUtils.isEmpty(path)) {
                PictureHelper.displayResource(R.drawable.role_all_icon, head);
            } else {
                PictureHelper.display(path, head);
            }

            // Not clickable, so taps on the box go to the row listener and the tick only mirrors
            // selectedIds.
            checkbox.setClickable(false);
            checkbox.setChecked(selectedIds.contains(role.getId()));
            name.setText(role.getName());
        }

        @Override
        public void onClick(View v) {
            if (selectedIds.contains(role.getId())){
                selectedIds.remove(role.getId());
            } else {
                selectedIds.add(role.getId());
            }
            // Rebinds just this row so its checkbox picks up the toggled state; getSelectedCount
            // reflects the change at once.
            notifyItemChanged(position);
            if (context instanceof MemberRoleActivity) {
                MemberRoleActivity activity = (MemberRoleActivity) context;
                if (!activity.isFinishing()) {
                    activity.updateSaveButton();
                }
            }
        }
    }
}
