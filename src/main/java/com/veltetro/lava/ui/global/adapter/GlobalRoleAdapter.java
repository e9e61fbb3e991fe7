/*
 * Shows a flat list of roles in a RecyclerView where each role picks its own row kind: a type of
 * -101 gives a header row with just a name, and any other value gives a member row with icon, name
 * and member count. The adapter keeps its own copy of the role list, filled by setRoles, and every
 * holder reads that list by position when bound. Binding runs the base adapter's bindHolder before
 * the holder's own bind, and member row taps go to the inherited item click listener.
 */
package com.veltetro.lava.ui.global.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.ui.global.roleicon.RoleIconManager;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class GlobalRoleAdapter extends BaseAdapter2 {

    /**
     * List owned by the adapter and indexed by holders at adapter position; it is never null, only
     * cleared and refilled.
     */
    private List<Role> roles = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GlobalRoleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return roles.get(position).getType();
    }

    /**
     * Returns the live internal list, so changes made through it are not followed by
     * notifyDataSetChanged.
     */
    public List<Role> getRoles() {
        return roles;
    }

    /**
     * Returns null when there are no roles at all, but an empty list when roles exist and none is
     * a normal role, so callers must handle both.
     */
    public List<Role> getNormalRoles(){
        if (roles.isEmpty()){
            return null;
        }
        List<Role> normalRoles = new ArrayList<>();
        for (Role role : roles) {
            if (role.isNormalRole()){
                normalRoles.add(role);
            }
        }
        return normalRoles;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // -101 marks a header row
        if (viewType != -101) {
            View view = inflater.inflate(R.layout.adapter_member_role, parent, false);
            viewHolder = new FunRoleViewHolder(view);
        } else {
            View titleView = inflater.inflate(R.layout.adapter_member_role_header, parent, false);
            viewHolder = new FunRoleHeaderViewHolder(titleView);
        }
        return viewHolder;
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        // The base class runs first, then the holder fills its views from the role at this
        // position.
        super.bindHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return roles.size();
    }

    public void setRoles(List<Role> roles) {
        // Entries are copied rather than keeping the caller's list; null or empty input leaves the
        // adapter empty, and the list is redrawn in every case.
        this.roles.clear();
        if (roles != null && !roles.isEmpty()) {
            this.roles.addAll(roles);
        }
        notifyDataSetChanged();
    }

    class FunRoleViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.head)
        FCHeadImageView head;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.role_count)
        TextView roleCount;
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.role_right_content)
        LinearLayout roleRightContent;

        /**
         * Position and role from the most recent bind, reported by onClick.
         */
        private int position;
        Role role;

        public FunRoleViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.position = position;
            this.role = roles.get(position);
            // Views are reset on each bind because a recycled holder may still carry the add-role
            // state of another row.
            checkbox.setVisibility(View.GONE);
            roleRightContent.setVisibility(View.VISIBLE);
            name.setText(role.getName());
            roleCount.setText(role.getMember_count() + "");
            name.setTextColor(context.getResources().getColor(R.color.color_1A1A1A));
            String path = RoleIconManager.getInstance(context).getBigIconPath(role.getEmoji());
            // With no icon path for the role's emoji the generic role drawable is shown; otherwise
            // the thumbnail is loaded at 24 dp square.
            if (TextUtils.isEmpty(path)){
                PictureHelper.displayResource(R.drawable.role_all_icon, head);
            }else {
                PictureHelper.displayThumbnail(path, head, dpToPx(24.0F), dpToPx(24.0F));
            }
            // The add-role entry overrides the icon and text color set above and hides the
            // right-hand count area.
            if (role.isAddRole()){
                PictureHelper.displayResource(R.drawable.role_add_icon, head);
                name.setTextColor(context.getResources().getColor(R.color.color_999999));
                roleRightContent.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, role);
            }
        }
    }

    class FunRoleHeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.name)
        TextView name;

        public FunRoleHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            Role role = roles.get(position);
            name.setText(role.getName());
        }
    }
}
