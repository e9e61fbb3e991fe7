/*
 * Lets a user change the roles of one space member. The member arrives as a Parcelable intent
 * extra, and the member's roles are loaded from the remote getMemberRoles API into a
 * MemberRoleAdapter after filtering. The save button shows the adapter's selected count. Saving
 * sends the adapter's added and removed role ids as comma-joined strings to modifyMemberRoles; on
 * success it posts GlobalMemberSync on the app event bus and closes. onCreate's call order
 * matters: the member must be read and the adapter created before roles are loaded.
 */
package com.veltetro.lava.ui.global;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.adapter.DividerItemDecoration2;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.BaseResponse;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.data.event.GlobalMemberSync;
import com.veltetro.lava.data.rsp.SpaceRoleParams;
import com.veltetro.lava.ui.global.adapter.MemberRoleAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MemberRoleActivity extends CCActivity {

    @BindView(R.id.common_toolbar_cancle)
    TextView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_save)
    TextView commonToolbarSave;
    @BindView(R.id.manager_role_title)
    TextView managerRoleTitle;
    @BindView(R.id.member_role_rcv)
    RecyclerView memberRoleRcv;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;

    /**
     * Created in initRecyclerView; updateSaveButton dereferences it, so nothing may call that
     * method earlier.
     */
    private MemberRoleAdapter adapter;
    /**
     * Null when the intent lacks the extra; loading and submitting then do nothing.
     */
    private SpaceMember member;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_role);
        ButterKnife.bind(this);

        // loadRoles needs member, and its onStart callback calls updateSaveButton, which needs the
        // adapter, hence this order.
        loadMemberFromIntent();
        initRecyclerView();
        loadRoles();
    }

    private void loadMemberFromIntent() {
        member = getIntent().getParcelableExtra("com.veltetro.lava.ui.global.MemberRoleActivity_data_key");
        // Without a member the title stays unset and the save button is not selected.
        if (member == null) {
            return;
        }
        commonToolbarTitle.setText(member.getNick_name());
        commonToolbarSave.setSelected(true);
    }

    private void loadRoles() {
        if (member == null) {
            return;
        }
        Space space = CCApplication.getInstance2().getCurrentSpace();
        addDisposable(CCApplication.getInstance2().getLavaApi().getMemberRoles(space.getId(), member.getUid(), true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp<SpaceRoleParams>>() {
            @Override
            public void onNext(CommonRsp<SpaceRoleParams> response) {
                // On an error response nothing changes and no toast is shown.
                if (!isError((BaseResponse) response)) {
                    if (response.getData() != null) {
                        List<Role> roles = response.getData().getRoles();
                        if (roles != null && !roles.isEmpty()) {
                            List<Role> roleList = new ArrayList<>();
                            // Normal roles are always kept; the default manager role is kept only
                            // for a member who is not the space god; all other roles are dropped.
                            // For roles [normal A, default manager B, other C], a space god sees
                            // [A] and anyone else sees [A, B].
                            for (Role role : roles) {
                                if (role.isNormalRole()) {
                                    roleList.add(role);
                                } else if (role.isDefaultManagerRole() && !member.isSpaceGod()) {
                                    // The default manager role is not offered for the space god
                                    roleList.add(role);
                                }
                            }
                            // An empty or null role list leaves the adapter and button untouched.
                            adapter.setRoles(roleList);
                            updateSaveButton();
                        }
                    }
                    ToastUtils.showToast(response.getMsg());
                }
            }

            // Runs when the request subscribes, refreshing the count before data arrives.
            @Override
            public void onStart() {
                super.onStart();
                updateSaveButton();
            }
        }));
    }

    private void initRecyclerView() {
        adapter = new MemberRoleAdapter(this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        memberRoleRcv.setLayoutManager(llm);
        memberRoleRcv.addItemDecoration(new DividerItemDecoration2(this, R.color.color_E4E4E4, 1));
        memberRoleRcv.setAdapter(adapter);
        updateSaveButton();
    }

    /**
     * Formats the adapter's selected count into the done_2 string, so two selected roles show that
     * count as 2.
     */
    public void updateSaveButton() {
        commonToolbarSave.setText(getString(R.string.done_2, adapter.getSelectedCount()));
    }

    /**
     * Cancel closes without sending any changes.
     */
    @OnClick(R.id.common_toolbar_cancle)
    void outEvnet() {
        finish();
    }

    @OnClick(R.id.common_toolbar_save)
    void outEvent() {
        submitRoles();
    }

    private void submitRoles() {
        if (member == null) {
            return;
        }
        // Each id is followed by a comma, so ids 3 and 7 give "3,7," and no ids give an empty
        // string.
        StringBuilder sbAdd = new StringBuilder();
        StringBuilder sbRemove = new StringBuilder();

        // A null list is treated like an empty one.
        if (adapter.getAddedIds() != null) {
            for (Long id : adapter.getAddedIds()) {
                sbAdd.append(id);
                sbAdd.append(",");
            }
        }

        if (adapter.getRemovedIds() != null) {
            for (Long id : adapter.getRemovedIds()) {
                sbRemove.append(id);
                sbRemove.append(",");
            }
        }

        Logger.info("jdoe at sign >>> requestUpdateRole()   add roles ids = " + sbAdd.toString());
        Logger.info("jdoe at sign >>> requestUpdateRole()   remove roles ids = " + sbRemove.toString());

        // The member's own space id is sent with the uid and both id strings.
        addDisposable(CCApplication.getInstance2().getLavaApi().modifyMemberRoles(member.getSpace_id(), member.getUid(), sbAdd.toString(), sbRemove.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp<SpaceRoleParams>>() {
            @Override
            public void onNext(CommonRsp<SpaceRoleParams> response) {
                if (!isError((BaseResponse) response)) {
                    // Other screens listening for GlobalMemberSync are told membership data
                    // changed before this screen closes.
                    CCApplication.getEventBus().post(new GlobalMemberSync());
                    finish();
                }
                // The server message is shown whether or not the update succeeded.
                ToastUtils.showToast(response.getMsg());
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        }));
    }
}
