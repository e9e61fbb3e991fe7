/*
 * RecyclerView adapter that lists Role entries, each as an icon-and-label button. The icon path is
 * looked up through RoleIconManager from the role's emoji value. Taps are reported through
 * itemClickListener with the position and the Role. setRoles replaces the contents, and its
 * holders opt out of recycling.
 */
package com.veltetro.lava.ui.profile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.lava.R;
import com.veltetro.lava.base.view.FrecsoIconTextBtn;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.ui.global.roleicon.RoleIconManager;

import java.util.ArrayList;
import java.util.List;

public class ChengHaoAdapter extends BaseRecyclerAdapter {

    LayoutInflater inflater;
    Context context;
    /**
     * Created at declaration and only ever cleared or refilled, so it is never null.
     */
    private List<Role> roles = new ArrayList<Role>();

    public ChengHaoAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setRoles(List<Role> roles) {
        // A null or empty argument empties the list and redraws it.
        if (roles == null || roles.isEmpty()) {
            this.roles.clear();
            notifyDataSetChanged();
        } else {
            this.roles.clear();
            this.roles.addAll(roles);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Needs no null check because roles is never null.
        return roles.size();
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_chenghao, parent, false);
        return new CountryCodeViewHolder(v);
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }

    class CountryCodeViewHolder extends BaseViewHolder implements android.view.View.OnClickListener {

        @BindView(com.veltetro.base.R.id.text)
        FrecsoIconTextBtn text;
        @BindView(R.id.item_root)
        FrameLayout itemRoot;
        Role role;

        public CountryCodeViewHolder(View v) {
            super(v);
            // The holder is not recyclable, so RecyclerView discards it once it leaves the screen
            // instead of reusing it for another position.
            setIsRecyclable(false);
        }

        @Override
        public void bindData(int position) {
            role = roles.get(position);
            // Background and label color are reset on every bind, so each row starts from the same
            // look.
            text.setBackgroundResource(R.drawable.app_corners4dp_6c_stroke);
            text.setLabelColor(getColor2(R.color.b3));
            // When no icon path exists, the icon resource is set to 0 and the icon hidden.
            // Otherwise the image loads at 14 dp by 14 dp.
            String iconUrl = RoleIconManager.getInstance(context).getBigIconPath(role.getEmoji());
            if (TextUtils.isEmpty(iconUrl)) {
                text.setIconRes(0);
                text.showIcon(false);
            } else {
                text.showIcon(true);
                text.setIconUrl(iconUrl, dp2px(14), dp2px(14));
            }
            text.setLabel(role.getName());
            // The holder is its own click listener, so onClick reports the role stored by this
            // bind.
            setOnClickListener2(this);
        }

        @Override
        public void onClick(View v) {
            // Does nothing when no listener is set; otherwise passes the holder's adapter position
            // and the bound Role.
            if (itemClickListener != null)
                itemClickListener.onItemClick(getAdapterPosition(), role);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
