/*
 * Shows one space role's name, icon and members, and lets a permitted user rename it, change its
 * icon or delete it, or remove a manager when it is the manager role. onCreate reads the Role and
 * an emoji list from the Intent, sets up the recycler as either a five-column member grid or a
 * vertical manager list depending on role.isManagerRole(), and then loadRoleMembers fills
 * whichever adapter was created. Every request runs on the io scheduler, is delivered on the main
 * thread and is registered through addDisposable. Successful edits and deletion post
 * SpaceRoleListSync, and the @Subscribe handlers reload the members on SpaceRoleListSync and
 * RoleMemberSync events.
 */
package com.veltetro.lava.ui.global;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BitMaskUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.dlg.FunCenterDialog;
import com.veltetro.lava.base.dlg.FunEditCenterDialog;
import com.veltetro.lava.base.dlg.FunRoleSelectionDialog;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.data.RoleCategoryRes;
import com.veltetro.lava.data.RoleRes;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.data.event.RoleMemberSync;
import com.veltetro.lava.data.event.SpaceRoleListSync;
import com.veltetro.lava.data.rsp.RoleParams;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.ui.circle.widget.view.GridSpaceItemDecoration;
import com.veltetro.lava.ui.global.adapter.RoleManagerAdapter;
import com.veltetro.lava.ui.global.adapter.RoleMemberAdapter;
import com.veltetro.lava.ui.global.roleicon.RoleIconManager;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
public class GlobalRoleInfoActivity extends CCActivity {
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_cancle)
    ImageView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_save)
    TextView commonToolbarSave;
    @BindView(R.id.role_name)
    TextView roleName;
    @BindView(R.id.role_name_arrow)
    ImageView roleNameArrow;
    @BindView(R.id.role_name_layout)
    ConstraintLayout roleNameLayout;
    @BindView(R.id.role_icon)
    FCHeadImageView roleIcon;
    @BindView(R.id.role_icon_arrow)
    ImageView roleIconArrow;
    @BindView(R.id.role_icon_layout)
    ConstraintLayout roleIconLayout;
    @BindView(R.id.settings_circle_members_arrow)
    ImageView settingsCircleMembersArrow;
    @BindView(R.id.role_members_count)
    TextView roleMembersCount;
    @BindView(R.id.role_member_header_layout)
    RelativeLayout roleMemberHeaderLayout;
    @BindView(R.id.role_rcv)
    RecyclerView roleRcv;
    @BindView(R.id.role_delete)
    TextView roleDelete;
    @BindView(R.id.manager_head)
    FCHeadImageView managerHead;
    @BindView(R.id.manager_name)
    TextView managerName;
    @BindView(R.id.manager_role_level)
    TextView managerRoleLevel;
    @BindView(R.id.manager_role_div_line)
    View managerRoleDivLine;
    @BindView(R.id.manager_layout)
    ConstraintLayout managerLayout;

    /**
     * Set from the Intent in loadIntentData and replaced by the server's Role after a successful
     * updateRole; its isManagerRole() decides which adapter is built and which header rows are
     * shown.
     */
    private Role role;

    /**
     * Handed to each new FunRoleSelectionDialog. After an icon change, updateRole removes the old
     * emoji and adds the new one so the list follows the role's current emoji.
     */
    private ArrayList<String> emojiList;

    /**
     * Only one of these adapters is created, chosen by role type in loadIntentData; the other
     * stays null.
     */
    private RoleMemberAdapter memberAdapter;
    private RoleManagerAdapter managerAdapter;

    /**
     * These dialogs are created lazily and reused, except the icon dialog, which is rebuilt on
     * every open; onDestroy cancels and clears all four.
     */
    private FunEditCenterDialog nameEditDialog;
    private FunRoleSelectionDialog iconSelectionDialog;

    private FunCenterDialog managerCancelDialog;

    private FunCenterDialog deleteDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_role_info);
        ButterKnife.bind(this);

        // loadIntentData must run first, because loadRoleMembers reads role and fills the adapter
        // that loadIntentData created.
        loadIntentData();
        loadData();
    }

    private void loadData() {
        loadRoleMembers();
    }

    /**
     * Requests members of the current role in the current space with fixed arguments 1 and 9. On
     * success it shows the server's total, then sends the records either to the manager header and
     * list or to the member grid; on error it toasts the server message.
     */
    private void loadRoleMembers() {
        Space space = CCApplication.getInstance2().getCurrentSpace();
        addDisposable(CCApplication.getInstance2().getLavaApi()
                .listRoleMembers(space.getId(), role.getId(), 1, 9)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<SpaceMember>>>() {
                    @Override
                    public void onNext(CommonRsp<RspRecordsParams<SpaceMember>> response) {
                        if(!isError(response)) {
                            if(response.getData() != null) {
                                roleMembersCount.setText(response.getData().getTotal()+"");
                                // The layout decides the target: manager roles split the records
                                // into the creator header and a list, other roles fill the grid.
                                if(role.isManagerRole()) {
                                    showManagerAndMembers(response.getData().records);
                                }
                                else {
                                    memberAdapter.setMembers(response.getData().records);
                                }
                            }
                        }
                        else ToastUtils.showToast(response.getMsg());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();

                    }
                }));
    }

    /**
     * The space creator always fills the fixed manager header. List.remove relies on
     * SpaceMember.equals to drop the creator from the records, and it changes the response list in
     * place before that list goes to managerAdapter. The level text is filled but the view is then
     * hidden.
     */
    private void showManagerAndMembers(List<SpaceMember> members) {
        SpaceMember manager = CCApplication.getInstance2().getCurrentSpace().getCreatorSpaceMember();
        members.remove(manager);
        PictureHelper.display(manager.getAvatar_url(), managerHead);
        managerName.setText(manager.getNick_name());
        managerRoleLevel.setText(getString(R.string.level_count, manager.getLevel()));
        managerRoleLevel.setVisibility(View.GONE);
        managerAdapter.setMembers(members);
    }

    /**
     * On success it posts SpaceRoleListSync so role-list subscribers reload, then closes this
     * screen; on error it shows the server message and stays open.
     */
    private void deleteRole() {
        Space space = CCApplication.getInstance2().getCurrentSpace();
        addDisposable(CCApplication.getInstance2().getLavaApi()
                .deleteRole(space.getId(), role.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onNext(CommonRsp response) {
                        if(!isError(response)) {
                            CCApplication.getEventBus().post(new SpaceRoleListSync());
                            finish();
                            ToastUtils.showToast(R.string.toast_delete_success);
                        }
                        else ToastUtils.showToast(response.getMsg());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                }));
    }

    /**
     * The role is read under this class's name plus "_data_key", and the emoji list under a fixed
     * key. A missing role returns early, so neither adapter is built and the header stays empty.
     */
    private void loadIntentData() {
        role = getIntent().getParcelableExtra(GlobalRoleInfoActivity.class.getName()+"_data_key");
        emojiList = getIntent().getStringArrayListExtra("com.veltetro.lava.ui.global.MemberRoleActivity_data_key");
        if(role == null) return;
        if(role.isManagerRole()) {
            setupManagerList();
        }
        else {
            setupMemberGrid();
        }
        refreshRoleInfo();
    }

    /**
     * Runs after the Intent is read and after each successful update. An empty big-icon path falls
     * back to the bundled role_all_icon drawable, and the arrows are shown only when canEditRole
     * allows editing, which marks the rows as tappable.
     */
    private void refreshRoleInfo() {
        roleName.setText(role.getName());
        String path = RoleIconManager.getInstance(this).getBigIconPath(role.getEmoji());
        if(TextUtils.isEmpty(path)) {
            PictureHelper.displayResource(R.drawable.role_all_icon, roleIcon);
        }
        else {
            PictureHelper.displayThumbnail(path, roleIcon, dpToPx(24.0f), dpToPx(24.0f));
        }

        if(!canEditRole()) {
            roleNameArrow.setVisibility(View.GONE);
            roleIconArrow.setVisibility(View.GONE);
        }
        else {
            roleNameArrow.setVisibility(View.VISIBLE);
            roleIconArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Editing is allowed only when BitMaskUtils.hasFlag10 finds its flag in the permission mask
     * returned for 0L. The name row, the icon row and the arrows all use this check.
     */
    private boolean canEditRole() {
        return BitMaskUtils.hasFlag10(CCApplication.getInstance2().getPermission(0L));
    }

    private void setupMemberGrid() {
        // canScrollVertically returns false, so the grid does not scroll by itself inside the
        // page.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        roleRcv.setLayoutManager(layoutManager);
        roleRcv.addItemDecoration(new GridSpaceItemDecoration(0,0,0, DensityUtils.dpToPx(this,10.0f)));

        memberAdapter = new RoleMemberAdapter(this);
        memberAdapter.setItemClickListener((pos, item) -> onMemberItemClicked(pos, item));
        roleRcv.setAdapter(memberAdapter);
    }

    /**
     * The grid adapter hands back an untyped item, so it is cast to SpaceMember before the shared
     * click handling.
     */
    private void onMemberItemClicked(int pos, Object data) {
        SpaceMember member = (SpaceMember)data;
        handleMemberClick(member);
    }

    /**
     * Dispatches on member.getType(). Types 1 and 5 open the member list with showType 2, type 2
     * opens it with showType 3, and type 0 opens the manager action sheet; any other type is
     * ignored. For example, a tile of type 2 leads to openMemberList(3).
     */
    private void handleMemberClick(SpaceMember member) {
        if(member.getType() == 1) {
            openMemberList(2);
        }
        else if(member.getType() == 2) {
            openMemberList(3);
        }
        else if(member.getType() == 0) {
            // Tapping your own entry does nothing, so a user cannot start removing themselves as
            // manager.
            if(member.getUid() == CCApplication.getInstance2().getCurrentUser().getUid()) {
                return;
            }
            // showManagerActionSheet returns at once unless this is the manager role, so type-0
            // taps in the plain member grid do nothing.
            showManagerActionSheet(member);
        }
        else if(member.getType() == 5) {
            openMemberList(2);
        }
    }

    /**
     * The role and showType go under the same extra keys that memberEvent uses with showType 1.
     */
    public void openMemberList(int showType) {
        Intent intent = new Intent(this, GlobalRoleMemberAcitivity.class);
        intent.putExtra("com.veltetro.lava.ui.global.MemberRoleActivity_data_key", role);
        intent.putExtra(GlobalRoleInfoActivity.class.getName()+"_data_show_key", showType);
        startActivity(intent);
    }

    /**
     * Manager roles hide the member count, its arrow and the delete button, and show the creator
     * header above a plain vertical list.
     */
    private void setupManagerList() {
        settingsCircleMembersArrow.setVisibility(View.GONE);
        roleMembersCount.setVisibility(View.GONE);
        roleDelete.setVisibility(View.GONE);
        managerLayout.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        roleRcv.setLayoutManager(layoutManager);

        managerAdapter = new RoleManagerAdapter(this);
        roleRcv.setAdapter(managerAdapter);
        managerAdapter.setItemClickListener((pos, item) -> onManagerItemClicked(pos, item));
    }

    /**
     * Items that are not a SpaceMember are ignored.
     */
    private void onManagerItemClicked(int pos, Object data) {
        if(data instanceof  SpaceMember) {
            SpaceMember member = (SpaceMember)data;
            handleMemberClick(member);
        }
    }

    @OnClick(R.id.common_toolbar_cancle)
    void cancleEvnet(){
        finish();
    }

    @OnClick(R.id.role_delete)
    void deleteEvent() {
        showDeleteConfirm();
    }

    private void showDeleteConfirm() {
        if(deleteDialog == null) {
            deleteDialog = new FunCenterDialog(this);
        }
        // The listener and text are set again on every show, so a reused dialog always calls
        // onDeleteConfirmed.
        deleteDialog.setOkClickListener(v-> onDeleteConfirmed(v));
        deleteDialog.setTitle(getString(R.string.delete_confrim));
        deleteDialog.setOkTextColor(R.color.color_1A1A1A);
        deleteDialog.setDescVisibility(View.GONE);
        deleteDialog.show();
    }

    /**
     * The dialog closes at once; deleteRole finishes the activity later, and only if the server
     * accepts.
     */
    private void onDeleteConfirmed(View v) {
        deleteRole();
        deleteDialog.dismiss();
    }

    @OnClick(R.id.manager_head)
    void showManagerInfoEvent() {
        // Opens the profile of the space creator, the same member shown in the manager header.
        ActivityNavigator.openUserProfile(this, CCApplication.getInstance2().getCurrentSpace().getCreatorSpaceMember().getUser());
    }

    @OnClick(R.id.role_name_layout)
    void roleNameEditEvent() {
        // Without edit permission the tap does nothing, which matches the hidden arrows.
        if(!canEditRole()) return;

        if(nameEditDialog == null) {
            nameEditDialog = new FunEditCenterDialog(this);
            // The listener is attached only on creation, because it reads the dialog's input when
            // clicked and needs no new data.
            nameEditDialog.setOkClickListener(v ->onRoleNameEditConfirmed(v));
        }
        nameEditDialog.setTitle(getString(R.string.edit_name));
        nameEditDialog.setInput(role.getName());
        nameEditDialog.show();
    }

    /**
     * An empty name shows a toast and leaves the dialog open. Otherwise, once isOkSelected() is
     * true, the new name is sent with an empty emoji argument.
     */
    private void onRoleNameEditConfirmed(View v) {
        if(TextUtils.isEmpty(nameEditDialog.getInputText())) {
            ToastUtils.showToast(R.string.toast_name_not_empty);
            return;
        }
        if(!nameEditDialog.isOkSelected()) return;
        nameEditDialog.cancel();
        updateRole(nameEditDialog.getInputText(), "");
    }

    @OnClick(R.id.role_icon_layout)
    void roleIconEditEvent() {
        if(!canEditRole()) return;

        // The old dialog is thrown away and a new one built, so it always receives the emojiList
        // as updateRole last changed it.
        if(iconSelectionDialog != null) {
            iconSelectionDialog.cancel();
            iconSelectionDialog = null;
        }
        iconSelectionDialog = new FunRoleSelectionDialog(this, emojiList);
        iconSelectionDialog.setListener(v->applyRoleIcon(v));
        List<RoleCategoryRes> list = RoleIconManager.getInstance(getBaseContext()).getCategories();
        iconSelectionDialog.setCategories(list);
        iconSelectionDialog.show();
    }

    /**
     * A chosen icon is previewed at once from its big-icon path and its name is sent as the emoji,
     * before the server confirms. A null choice only closes the dialog.
     */
    private void applyRoleIcon(RoleRes iconRes) {
        if(iconRes != null) {
            String name = iconRes.getBig_icon();
            PictureHelper.displayThumbnail(
                    RoleIconManager.getInstance(this).getIconPath(name),
                    roleIcon,
                    dpToPx(24.0f),
                    dpToPx(24.0f));
            updateRole("", iconRes.getName());
        }
        iconSelectionDialog.cancel();
    }

    /**
     * Sends the name and emoji to the server. On success it swaps the emoji in emojiList, replaces
     * role and redraws the header when the response carries a role, and posts SpaceRoleListSync.
     * The server message is toasted in every case.
     */
    private void updateRole(String name, String emoji) {
        Space space = CCApplication.getInstance2().getCurrentSpace();
        addDisposable(CCApplication.getInstance2().getLavaApi()
                .modifyRoleInfo(space.getId(), role.getId(), name, emoji)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RoleParams>>() {
                    @Override
                    public void onNext(CommonRsp<RoleParams> response) {
                        if(!isError(response)) {
                            Role tmpRole = response.getData().getRole();
                            if(emojiList != null && tmpRole != null) {
                                // The old emoji must be removed before role is replaced below. For
                                // example, if the emoji changes from a to b, the list loses a and
                                // gains b; swapping the order would remove b instead.
                                emojiList.remove(role.getEmoji());
                                emojiList.add(tmpRole.getEmoji());
                            }
                            if(tmpRole != null) {
                                role = tmpRole;
                                refreshRoleInfo();
                            }
                            CCApplication.getEventBus().post(new SpaceRoleListSync());
                        }
                        ToastUtils.showToast(response.getMsg());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                }));
    }

    @OnClick(R.id.role_member_header_layout)
    void memberEvent() {
        // Manager roles ignore taps here, since their count row is hidden.
        if(role.isManagerRole()) return;
        Intent intent = new Intent(this, GlobalRoleMemberAcitivity.class);
        intent.putExtra("com.veltetro.lava.ui.global.MemberRoleActivity_data_key", role);
        intent.putExtra(GlobalRoleInfoActivity.class.getName()+"_data_show_key", 1);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpaceRoleListSync e) {
        // Any role-list change event refetches this role's members.
        loadRoleMembers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoleMemberSync e) {
        // Membership changes in this role also refetch the list.
        loadRoleMembers();
    }

    /* 管理员操作菜单 */
    private void showManagerActionSheet(final SpaceMember clickItem) {
        if(!role.isManagerRole()) return;
        // A one-item sheet with a cancel button; the chosen index goes to onManagerActionChosen.
        new ActionSheetDialog(null, null, getString(R.string.cancel),
                new String[]{getString(R.string.delete_manager)}, null, this,
                ActionSheetDialog.ActionSheetType.ActionSheet,
                (actionSheet, position) -> {
                    onManagerActionChosen(clickItem, actionSheet, position);
                }).show();
    }

    private void onManagerActionChosen(SpaceMember clickItem, Object actionSheet, int which) {
        // Index 0 is the only item, the delete-manager entry.
        if(which == 0) { //delete
            showCancelManagerDialog(clickItem);
        }
    }

    /* 确认取消管理员 */
    private void showCancelManagerDialog(SpaceMember clickItem) {
        // The dialog is reused, but the OK listener is set again on each show so that it uses the
        // member tapped this time, not an earlier one.
        if(managerCancelDialog == null) {
            managerCancelDialog = new FunCenterDialog(this);
        }
        managerCancelDialog.setOkClickListener(v -> onCancelManagerConfirmed(clickItem,v));
        managerCancelDialog.setCancelClickListener( v ->dismissManagerDialog(v));
        managerCancelDialog.setTitle("确定要取消管理员");
        managerCancelDialog.setOkTextColor(R.color.color_1A1A1A);
        managerCancelDialog.setDesc(clickItem.getNick_name());
        managerCancelDialog.setDescColor(R.color.color_eb9d00);
        managerCancelDialog.show();
    }

    private void onCancelManagerConfirmed(SpaceMember clickItem, View v) {
        cancelManager(clickItem);
        // The dialog closes at once while the removal request runs.
        managerCancelDialog.dismiss();
    }

    private void dismissManagerDialog(View v) {
        managerCancelDialog.dismiss();
    }

    /**
     * Removes the member from this role by uid; success reloads the list and shows a toast, and
     * failure shows the server message.
     */
    private void cancelManager(SpaceMember clickItem) {
        Space space = CCApplication.getInstance2().getCurrentSpace();
        addDisposable(CCApplication.getInstance2().getLavaApi()
                .removeRoleMembers(space.getId(), role.getId(), clickItem.getUid()+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onNext(CommonRsp response) {
                        if(!isError(response)) {
                            loadRoleMembers();
                            ToastUtils.showToast(R.string.toast_cancle_success);
                        }
                        else ToastUtils.showToast(response.getMsg());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(managerCancelDialog != null) {
            managerCancelDialog.cancel();
            managerCancelDialog = null;
        }
        if(nameEditDialog != null) {
            nameEditDialog.cancel();
            nameEditDialog = null;
        }
        if(iconSelectionDialog != null) {
            iconSelectionDialog.cancel();
            iconSelectionDialog = null;
        }
        if(deleteDialog != null) {
            deleteDialog.cancel();
            deleteDialog = null;
        }
    }
}
