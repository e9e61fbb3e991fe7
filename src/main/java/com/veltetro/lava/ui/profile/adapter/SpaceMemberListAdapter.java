/*
 * Lists the members of a space with avatar, nickname and a hidden level label, and forwards taps.
 * The caller's member list is used as given and never changed here, so the row count and content
 * follow it. A tap on the avatar opens that member's profile, and a tap elsewhere on the row goes
 * to the shared item click listener with the member.
 */
package com.veltetro.lava.ui.profile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.R;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.List;

/**
 * members may be null, which getItemCount treats as an empty list.
 */
public class SpaceMemberListAdapter extends BaseRecyclerAdapter {
    /**
     * Holds the caller's list by reference; nothing here copies or edits it.
     */
    private List<SpaceMember> members;
    LayoutInflater inflater;
    Context context;

    private InputDialog dialog;

    public SpaceMemberListAdapter(Context context, List<SpaceMember> members) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.members = members;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateMemberHolder(parent, viewType);
    }

    /**
     * Every row uses the list_item_space_member layout; viewType is not read.
     */
    public BaseViewHolder inflateMemberHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_space_member, parent, false);
        return new CountryCodeViewHolder(view);
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Closes the dialog, if one exists, when the adapter leaves its RecyclerView.
        if(null != dialog) {
            dialog.dismiss();
        }
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.user_head)
        FCHeadImageView userHead;
        @BindView(R.id.level)
        TextView level;
        /**
         * The name id comes from com.veltetro.push.R, not the app's R. The binding class looks up
         * this same id.
         */
        @BindView(com.veltetro.push.R.id.name)
        TextView name;
        @BindView(R.id.role_text)
        TextView roleText;
        @BindView(R.id.follow_btn)
        TextView followBtn;

        SpaceMember member;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            // members is not null here, because getItemCount returns zero for a null list and no
            // row is then bound.
            member = members.get(position);
            PictureHelper.display(member.getAvatar_url(), userHead);
            // The lambda reads the member field at click time, so a recycled holder opens the
            // member it was last bound to.
            userHead.setOnClickListener(v -> onAvatarClicked(v));
            name.setText(ToastUtils.safeText(member.getNick_name()));
            // A level of 5 gives LV.5, but the next line hides the label in every row.
            level.setText(ToastUtils.safeText("LV." + member.getLevel()));
            level.setVisibility(View.GONE);
            setOnClickListener2(this);
        }

        private void onAvatarClicked(View view) {
            ActivityNavigator.openUserProfile(context, member.getUid());
        }

        @Override
        public void onClick(View v) {
            // Reports the adapter position at tap time together with the member stored at the last
            // bind.
            if (itemClickListener != null) itemClickListener.onItemClick(getAdapterPosition(), member);
        }
    }
}
