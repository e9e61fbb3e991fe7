package com.veltetro.lava.ui.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.Channel;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.ui.global.roleicon.RoleIconManager;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checkbox list of the space's roles for one channel permission. A role starts checked when the
 * channel already grants it the permission; getAddedRoles and getRemovedRoles give the change.
 */
public class ChannelPerssionAdapter extends BaseAdapter2 {

    private final List<Role> spaceRoles = new ArrayList<>();
    private final Set<Long> channelRoleIds = new HashSet<>();
    private final Set<Long> checkedIds = new HashSet<>();
    private Channel channel;

    public ChannelPerssionAdapter(Context context) {
        super(context);
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /** The roles holding the permission now; a null list means none. Resets the checks to them. */
    public void setChannelRoles(List<Role> roles) {
        channelRoleIds.clear();
        if (roles != null) {
            for (Role role : roles) {
                channelRoleIds.add(role.getId());
            }
        }
        checkedIds.clear();
        checkedIds.addAll(channelRoleIds);
        notifyDataSetChanged();
    }

    /** The roles listed; a null list shows none. */
    public void setSpaceRoles(List<Role> roles) {
        spaceRoles.clear();
        if (roles != null) {
            spaceRoles.addAll(roles);
        }
        notifyDataSetChanged();
    }

    /** Listed roles checked now that did not hold the permission. */
    public List<Role> getAddedRoles() {
        List<Role> result = new ArrayList<>();
        for (Role role : spaceRoles) {
            if (checkedIds.contains(role.getId()) && !channelRoleIds.contains(role.getId())) {
                result.add(role);
            }
        }
        return result;
    }

    /** Listed roles that held the permission and are unchecked now. */
    public List<Role> getRemovedRoles() {
        List<Role> result = new ArrayList<>();
        for (Role role : spaceRoles) {
            if (!checkedIds.contains(role.getId()) && channelRoleIds.contains(role.getId())) {
                result.add(role);
            }
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoleViewHolder(inflater.inflate(R.layout.adapter_member_role, parent, false));
    }

    @Override
    public int getItemCount() {
        return spaceRoles.size();
    }

    class RoleViewHolder extends BaseViewHolder implements View.OnClickListener {

        final FCHeadImageView head;
        final TextView name;
        final CheckBox checkbox;
        Role role;
        int position;

        RoleViewHolder(View view) {
            super(view);
            head = view.findViewById(R.id.head);
            name = view.findViewById(R.id.name);
            checkbox = view.findViewById(R.id.checkbox);
            view.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.position = position;
            role = spaceRoles.get(position);
            String path = RoleIconManager.getInstance(context).getBigIconPath(role.getEmoji());
            if (TextUtils.isEmpty(path)) {
                PictureHelper.displayResource(R.drawable.role_all_icon, head);
            } else {
                PictureHelper.display(path, head);
            }
            name.setText(role.getName());
            // The row toggles the check, so the box itself takes no taps.
            checkbox.setClickable(false);
            checkbox.setChecked(checkedIds.contains(role.getId()));
        }

        @Override
        public void onClick(View v) {
            if (!checkedIds.remove(role.getId())) {
                checkedIds.add(role.getId());
            }
            notifyItemChanged(position);
        }
    }
}
