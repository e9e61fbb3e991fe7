/*
 * Shows members as cells, with an add cell appended at the end by setMembers. getItemViewType
 * returns each member's type, and onCreateViewHolder passes that value into the holder, which
 * keeps it for its whole life. Type 1 shows the add icon, type 2 shows the remove icon, and any
 * other value shows the member's avatar. A tap on a cell forwards its position and member to the
 * adapter's item click listener.
 */
package com.veltetro.lava.ui.global.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.ui.global.GlobalSettingActivity;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class RoleMemberAdapter extends BaseAdapter2 {

    private List<SpaceMember> members = new ArrayList<>();

    public RoleMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.circle_members_item_layout, parent, false);
        return new FunRoleMembersViewHolder(view, viewType);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the member's own type field. A member whose type is 1 or 2 is therefore
        // drawn as an add or remove cell.
        return members.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public void setMembers(List<SpaceMember> members) {
        this.members.clear();
        if(members != null && !members.isEmpty()) {
            this.members.addAll(members);
        }
        // The add entry (type 1) is placed last. With two members the list is m1, m2, add and the
        // count is 3. A null or empty argument still leaves the add cell.
        this.members.add(new SpaceMember(1, context.getString(R.string.add)));
        notifyDataSetChanged();
    }

    public class FunRoleMembersViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.view_head)
        FCHeadImageView viewHead;
        @BindView(R.id.view_name)
        TextView viewName;
        @BindView(R.id.view_layout)
        LinearLayout viewLayout;

        private SpaceMember member;
        private int viewType;
        private int position;

        public FunRoleMembersViewHolder(View itemView, int viewType) {
            super(itemView);
            // The type is fixed when the holder is created, so bind branches on that stored value
            // rather than reading it from the member again.
            this.viewType = viewType;

            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.position = position;
            // member is read only when position is inside the list; at a position equal to the
            // size, member keeps its value from the previous bind.
            if (members != null && !members.isEmpty() && position != members.size()) {
                member = members.get(position);
            }
            // The name is set for every kind of cell, so the add and remove cells also show their
            // entry's name.
            viewName.setText(member.getNick_name());
            if (viewType == 1) {
                PictureHelper.displayResource(R.drawable.role_member_add_icon, viewHead);
                viewName.setTextColor(context.getResources().getColor(R.color.color_999999));
            } else if (viewType == 2) {
                PictureHelper.displayResource(R.drawable.role_member_remove_icon, viewHead);
                viewName.setTextColor(context.getResources().getColor(R.color.color_999999));
            } else {
                PictureHelper.display(member.getAvatar_url(), viewHead);
                viewName.setText(member.getNick_name());
                viewName.setTextColor(context.getResources().getColor(R.color.color_1A1A1A));
            }

            // Inside this activity the name text is white for every type, overriding the colors
            // chosen above.
            if (context instanceof GlobalSettingActivity) {
                viewName.setTextColor(context.getResources().getColor(R.color.white));
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, member);
            }
        }
    }
}
