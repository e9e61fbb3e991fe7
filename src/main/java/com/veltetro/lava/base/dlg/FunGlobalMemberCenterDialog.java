/*
 * Shows a centered dialog that lists roles, each with an icon, name and member count, and reports
 * which role the user taps or that the dialog was closed. The constructor sets the layout, which
 * binds the views, and then builds the list. The inner adapter reads the dialog's roles list
 * directly, so rows reflect that shared list at the time they are bound. Taps travel from the row
 * holder through the adapter's item click listener to onItemSelected, and then to the optional
 * OnMemberSelectedListener. show refreshes the adapter, so changes made to the list beforehand
 * appear.
 */
package com.veltetro.lava.base.dlg;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.adapter.DividerItemDecoration2;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.ui.global.roleicon.RoleIconManager;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.List;

public class FunGlobalMemberCenterDialog extends BaseDialog {

    private Activity activity;
    @BindView(R.id.rvc_layout)
    RecyclerView rvcLayout;
    private List<Role> roles;
    private MembersRoleDialogAdapter memberAdapter;
    @BindView(R.id.closed_view)
    ImageView closedView;

    /**
     * Dismisses before notifying, so the listener sees the dialog already closed; without a
     * listener the dialog just closes.
     */
    @OnClick(R.id.closed_view)
    void closedEvent() {
        dismiss();
        if (listener2 != null) {
            listener2.onClosed();
        }
    }

    private OnMemberSelectedListener listener2;

    /**
     * activity and roles must be stored before initView, because building the list uses activity
     * and the adapter counts roles.
     */
    public FunGlobalMemberCenterDialog(Activity activity, List<Role> roles) {
        super(activity);
        this.activity = activity;
        this.roles = roles;
        initView();
    }

    private void initView() {
        setContentView(R.layout.member_filtrate_dialog_center);
        initRecyclerView();
    }

    /**
     * Binding right after the layout is set is what makes rvcLayout and closedView non-null for
     * initRecyclerView.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvcLayout.setLayoutManager(manager);
        rvcLayout.addItemDecoration(new DividerItemDecoration2(activity, R.color.color_E4E4E4, 1));
        memberAdapter = new MembersRoleDialogAdapter(activity.getBaseContext());
        rvcLayout.setAdapter(memberAdapter);
        // The data passed to the listener is the row's Role, which onItemSelected casts back.
        memberAdapter.setItemClickListener(((position, data) -> this.onItemSelected(position, data)));
    }

    private void onItemSelected(int position, Object data) {
        if (listener2 != null) {
            listener2.onRoleSelected((Role) data);
        }
    }

    @Override
    public void show() {
        super.show();
        // Rebinding on every show picks up edits the caller made to the shared roles list since
        // the last display.
        memberAdapter.notifyDataSetChanged();
    }

    class MembersRoleDialogAdapter extends BaseAdapter2 {

        public MembersRoleDialogAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.dialog_adapter_role, parent, false);
            return new MemberRoleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ((BaseViewHolder) holder).bind(position);
        }

        @Override
        public int getItemCount() {
            // A null roles list yields an empty list instead of a crash.
            return roles == null ? 0 : roles.size();
        }

        class MemberRoleViewHolder extends BaseViewHolder implements View.OnClickListener {

            @BindView(R.id.role_head)
            FCHeadImageView roleHead;
            @BindView(R.id.role_title)
            TextView roleTitle;
            @BindView(R.id.role_count)
            TextView roleCount;
            Role role;
            private int position;

            public MemberRoleViewHolder(View view) {
                super(view);
                // The listener is attached once per holder; the position and role it reports come
                // from the latest bind.
                view.setOnClickListener(this::onClick);
            }

            @Override
            public void bind(int position) {
                this.position = position;
                role = roles.get(position);
                String headUrl = RoleIconManager.getInstance(MembersRoleDialogAdapter.this.context).getBigIconPath(role.getEmoji());
                // Falls back to a bundled icon when no big icon path is found for the role's
                // emoji.
                if (TextUtils.isEmpty(headUrl)) {
                    PictureHelper.displayResource(R.drawable.role_all_icon, roleHead);
                } else {
                    PictureHelper.display(headUrl, roleHead);
                }
                roleTitle.setText(role.getName());
                // Concatenating with an empty string turns the count into text before it is shown.
                roleCount.setText("" + role.getMember_count());
            }

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, role);
                }
            }
        }
    }

    public void setListener(OnMemberSelectedListener listener) {
        this.listener2 = listener;
    }

    public interface OnMemberSelectedListener {

        /**
         * 成员选择
         */
        void onRoleSelected(Role role);

        void onClosed();
    }
}
