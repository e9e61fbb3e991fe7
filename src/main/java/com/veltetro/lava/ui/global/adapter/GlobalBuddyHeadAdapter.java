/*
 * Shows one avatar per member in a RecyclerView. setMembers copies the given members into an owned
 * list and redraws. Each row inflates buddy_head_item, and binding goes through bindHolder to the
 * holder, which reads its member by position, loads the avatar with PictureHelper and passes
 * itself to setOnViewClickListener. A click hands the bound position and member to
 * itemClickListener when one is set.
 */
package com.veltetro.lava.ui.global.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class GlobalBuddyHeadAdapter extends BaseAdapter2 {

    /**
     * Owned list: setMembers copies elements in, so later changes to the caller's list are not
     * seen until setMembers runs again.
     */
    private List<SpaceMember> members = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        bindHolder((BaseViewHolder) baseViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBuddyHolder(parent, viewType);
    }

    public GlobalBuddyHeadAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is ignored, so every row uses the same layout and holder type.
     */
    public BaseViewHolder createBuddyHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.buddy_head_item,parent,false);
        return new GlobalBuddyHeadAdapter.FunHeadMemberViewHolder(view);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(position);
    }

    public void setMembers(List<SpaceMember> members) {
        this.members.clear();
        // Null or empty input leaves the adapter empty; for example, setMembers(null) makes
        // getItemCount return 0, and the full redraw still runs.
        if (members != null && !members.isEmpty()) {
            this.members.addAll(members);
        }
        notifyDataSetChanged();
    }

    @Override
   public int getItemCount() {
        return members.size();
    }

    class FunHeadMemberViewHolder extends BaseViewHolder implements View.OnClickListener{
        @BindView(R.id.user_icon)
        FCHeadImageView userIcon;
        /**
         * Cached at bind time so a click reports the position this row last showed.
         */
        private int position;
        SpaceMember member;

        public FunHeadMemberViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(int position) {
            this.member = members.get(position);
            this.position = position;
            PictureHelper.display(member.getAvatar_url(),userIcon);

            setOnViewClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // With no listener set, a click does nothing.
            if (itemClickListener != null){
                itemClickListener.onItemClick(position,member);
            }
        }
    }
}
