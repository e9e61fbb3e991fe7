/*
 * Displays a fixed list of roles as small icons, one row per role, using the large icon path that
 * RoleIconManager gives for each role's emoji. The roles are copied once in the constructor and
 * there is no setter, so the content does not change afterwards.
 */
package com.veltetro.lava.ui.global.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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

public class RoleGroupAdapter extends BaseAdapter2 {
    private List<Role> roles = new ArrayList<>();

    public RoleGroupAdapter(Context context, List<Role> roles) {
        super(context);
        // A null list gives an empty adapter. Otherwise the elements are copied, so the caller's
        // later changes to its own list do not reach this one.
        if (roles != null) {
            this.roles.addAll(roles);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return buildViewHolder(viewGroup, viewType);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        super.bindHolder(holder,position);
        holder.bind(position);
    }

    public BaseViewHolder buildViewHolder(ViewGroup viewGroup, int viewType) {
        View view=inflater.inflate(R.layout.item_role, viewGroup, false);
        return new FunRoleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return roles.size();
    }

    /**
     * Binds by position without keeping the position, and has no click handling.
     */
    protected class FunRoleViewHolder extends BaseViewHolder {
        Role role;
        @BindView(2131296988)
        FCHeadImageView head;

        public FunRoleViewHolder(View view){
            super(view);
        }

        @Override
        public void bind(int position) {
            role=roles.get(position);
            // An empty path falls back to the role_all_icon drawable. Otherwise the image is
            // loaded as a thumbnail with dpToPx(20.0F) for both width and height.
            String path = RoleIconManager.getInstance(context).getBigIconPath(role.getEmoji());
            if (TextUtils.isEmpty(path)) {
                PictureHelper.displayResource(R.drawable.role_all_icon, head);
            } else {
                PictureHelper.displayThumbnail(path, head, dpToPx(20.0F), dpToPx(20.0F));
            }
        }
    }
}
