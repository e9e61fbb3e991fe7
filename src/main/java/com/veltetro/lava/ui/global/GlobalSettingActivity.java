/*
 * Shows the settings screen for the current space: cover, name, description, the user's nickname
 * and roles, a member grid, a management section, a notice switch and a quit or dissolve button.
 * The cached space from the application paints the screen first. A server fetch then replaces the
 * space and me fields, and refreshAll redraws every section from them. Visibility and labels come
 * from flag checks on the application permission value. Nickname and notice edits go to the
 * server, and the returned member replaces me. Event bus handlers refetch, redraw from the cache,
 * or close the screen.
 */
package com.veltetro.lava.ui.global;

import android.content.Intent;
import android.content.PeriodicSync;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.BaseResponse;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BitMaskUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.dlg.FunCenterDialog;
import com.veltetro.lava.base.dlg.FunEditCenterDialog;
import com.veltetro.lava.base.dlg.FunUserRoleDialog;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.data.event.CurrentSapceChanged;
import com.veltetro.lava.data.event.GlobalMemberSync;
import com.veltetro.lava.data.event.SpaceModifySync;
import com.veltetro.lava.data.event.SpaceQuitSync;
import com.veltetro.lava.data.rsp.CircleJoinParams;
import com.veltetro.lava.data.rsp.SpaceMemberParam;
import com.veltetro.lava.ui.circle.widget.view.ExpandTextView;
import com.veltetro.lava.ui.circle.widget.view.GridSpaceItemDecoration;
import com.veltetro.lava.ui.global.adapter.RoleMemberAdapter;
import com.veltetro.lava.ui.global.roleicon.RoleIconManager;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
public class GlobalSettingActivity extends CCActivity {


    @BindView(R.id.global_setting_head)
    FCHeadImageView globalSettingHead;
    @BindView(R.id.global_setting_name)
    TextView globalSettingName;
    @BindView(R.id.setting_role_group)
    LinearLayout settingRoleGroup;
    @BindView(R.id.leftmenu_setting_nickname_content_arrow)
    ImageView leftmenuSettingNicknameContentArrow;
    @BindView(R.id.setting_nickname_view)
    TextView settingNicknameView;
    @BindView(R.id.leftmenu_setting_nickname_content)
    RelativeLayout leftmenuSettingNicknameContent;
    @BindView(R.id.leftmenu_setting_desc_title)
    TextView leftmenuSettingDescTitle;
    @BindView(R.id.leftmenu_setting_desc_content)
    ExpandTextView leftmenuSettingDescContent;
    @BindView(R.id.leftmenu_setting_desc_layout)
    ConstraintLayout leftmenuSettingDescLayout;
    @BindView(R.id.leftmenu_setting_headlayout)
    RelativeLayout leftmenuSettingHeadlayout;
    @BindView(R.id.leftmenu_setting_quit)
    TextView leftmenuSettingQuit;
    @BindView(R.id.leftmenu_setting_dissolve_layout)
    ConstraintLayout leftmenuSettingDissolveLayout;
    @BindView(R.id.leftmenu_setting_member_group)
    RecyclerView leftmenuSettingMemberGroup;
    @BindView(R.id.leftmenu_setting_member_count)
    TextView leftmenuSettingMemberCount;
    @BindView(R.id.leftmenu_setting_manager_member_arrow)
    ImageView leftmenuSettingManagerMemberArrow;
    @BindView(R.id.leftmenu_setting_member_layout)
    ConstraintLayout leftmenuSettingMemberLayout;
    @BindView(R.id.welcome_desc)
    TextView welcomeDesc;
    @BindView(R.id.leftmenu_setting_manager_role_content_divline)
    View leftmenuSettingManagerRoleContentDivline;
    @BindView(R.id.leftmenu_setting_manager_role_content)
    RelativeLayout leftmenuSettingManagerRoleContent;
    @BindView(R.id.leftmenu_setting_manager_title)
    TextView leftmenuSettingManagerTitle;
    @BindView(R.id.setting_manager_role_group)
    LinearLayout settingManagerRoleGroup;
    @BindView(R.id.leftmenu_setting_role_arrow)
    ImageView leftmenuSettingRoleArrow;
    @BindView(R.id.leftmenu_setting_role_content)
    RelativeLayout leftmenuSettingRoleContent;
    @BindView(R.id.leftmenu_setting_manager_layout)
    ConstraintLayout leftmenuSettingManagerLayout;
    @BindView(R.id.leftmenu_setting_statistics_arrow)
    ImageView leftmenuSettingStatisticsArrow;
    @BindView(R.id.leftmenu_setting_statistics_content)
    RelativeLayout leftmenuSettingStatisticsManagerContent;
    @BindView(R.id.leftmenu_setting_manager_content_divline)
    View leftmenuSettingManagerContentDivline;
    @BindView(R.id.leftmenu_setting_welcome_content)
    RelativeLayout leftmenuSettingWelcomeContent;
    @BindView(R.id.leftmenu_setting_manage_layout)
    ConstraintLayout leftmenuSettingManageLayout;
    @BindView(R.id.leftmenu_setting_notice_content)
    RelativeLayout leftmenuSettingNoticeContent;
    @BindView(R.id.leftmenu_setting_notice_switch)
    IosSwitchView leftmenuSettingNoticeSwitch;
    @BindView(R.id.leftmenu_setting_role_content_arrow)
    ImageView leftmenuSettingRoleContentArrow;
    @BindView(R.id.leftmenu_setting_role_content_divline)
    View leftmenuSettingRoleContentDivline;
    @BindView(R.id.leftmenu_setting_set_title)
    TextView leftmenuSettingSetTitle;
    @BindView(R.id.leftmenu_setting_set_layout)
    ConstraintLayout leftmenuSettingSetLayout;
    @BindView(R.id.leftmenu_setting_set_contentlayout)
    ConstraintLayout leftmenuSettingSetContentlayout;
    @BindView(R.id.leftmenu_setting_main_layout)
    ConstraintLayout leftmenuSettingMainLayout;
    @BindView(R.id.leftmenu_setting_create)
    IconTextBtn leftmenuSettingCreate;
    @BindView(R.id.leftmenu_setting_out)
    ImageView leftmenuSettingOut;


    /**
     * Last space loaded, from the application cache or the detail fetch. Every update method reads
     * it, so it must be set before refreshAll runs.
     */
    private Space space;
    /**
     * The current user's membership in the space. It drives the nickname, notice switch and role
     * icons, and it is replaced after each successful member edit.
     */
    private SpaceMember me;

    /**
     * Created lazily on the first refreshMembers call and then reused, so later refreshes only
     * swap the member list.
     */
    private RoleMemberAdapter memberAdapter;

    /**
     * The dialogs are kept in fields so they can be reused across clicks and cancelled in
     * onDestroy.
     */
    private FunEditCenterDialog nicknameDialog;
    private FunUserRoleDialog userRoleDialog;
    private FunCenterDialog quitDialog;
    private FunCenterDialog noticeDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_global_setting);
        ButterKnife.bind(this);
        // initViews runs before refreshSpace, so a cached space is drawn at once and then
        // overwritten when the server answer arrives.
        initViews();
        refreshSpace();
    }



    private void refreshSpace() {
        fetchSpace();
    }

    private void fetchSpace() {
        // Loads the detail of the current space id on the io scheduler and delivers it on the main
        // thread, because onSuccess touches views. Registering through addDisposable ties the
        // request to the activity's disposables.
        addDisposable(CCApplication.getInstance2().getLavaApi().getSpaceDetail(CCApplication.getInstance2().getCurrentSpaceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<CircleJoinParams>>() {

                    boolean requesting;

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                        // An error response leaves the screen as it was drawn from the cache.
                        if (isResponseError(rsp)) return;

                        space = rsp.getData().getSpace();
                        if (space == null) return;

                        // Stores the fresh space in the application so other screens and the next
                        // open of this one start from it.
                        CCApplication.getInstance2().setCurrentSpace(space);
                        me = space.getMe();
                        refreshAll();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                })
        );
    }

    private void initViews() {
        // With no cached space only the server fetch can fill the screen. The notice switch
        // listener is attached either way.
        space = CCApplication.getInstance2().getCurrentSpace();
        if (space != null) {
            me = space.getMe();
            refreshAll();
        }
        // Opening the switch sends notice value 0 straight away. Closing it first asks for
        // confirmation, and only a confirmed close sends value 1.
        leftmenuSettingNoticeSwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(IosSwitchView view) {
                leftmenuSettingNoticeSwitch.setOpened(true);
                updateMemberSetting("", 0);
            }

            @Override
            public void onClosed(IosSwitchView view) {
                showNoticeClosedDialog(1);
            }
        });
    }

    /**
     * The dialog is built once, but title, text and listener are set again on every show. The
     * listener then captures the type passed to this call.
     */
    private void showNoticeClosedDialog(int type) {
        if (noticeDialog == null) {
            noticeDialog = new FunCenterDialog(this);
        }
        noticeDialog.setTitle(getString(R.string.notice_closed_tips));
        noticeDialog.setDescVisibility(View.GONE);
        noticeDialog.setOkTextColor(R.color.color_1A1A1A);
        noticeDialog.setOkText(getString(R.string.closed_confrim));
        noticeDialog.setOkClickListener(v -> {
            onNoticeClosedConfirm(type, v);
        });
        noticeDialog.show();
    }

    /**
     * Dismisses before sending, so the dialog does not stay up while the request runs.
     */
    private void onNoticeClosedConfirm(int type, View view) {
        noticeDialog.dismiss();
        updateMemberSetting("", type);
    }

    /**
     * Redraws every section from space and me. Each call reads the permission flags again, so a
     * permission change shows up on the next refresh.
     */
    private void refreshAll() {
        updateHeader();
        updateRoleGroup();
        updateManageLayout();
        updateQuitButton();
        updateCreateButton();
        refreshMembers();
    }


    private void refreshMembers() {
        // Builds a String on purpose: TextView.setText(int) would treat a bare int as a string
        // resource id.
        leftmenuSettingMemberCount.setText("" + this.space.getMember_count());
        if (memberAdapter == null) {
            // A five-column grid with vertical scrolling turned off, so the grid does not scroll
            // by itself.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            leftmenuSettingMemberGroup.setLayoutManager(gridLayoutManager);
            // The decoration is added inside the one-time setup. Adding it on every refresh would
            // stack the spacing.
            leftmenuSettingMemberGroup.addItemDecoration(new GridSpaceItemDecoration(0, 0, 0, DensityUtils.dp2px(this, 10)));
            memberAdapter = new RoleMemberAdapter(this);
            memberAdapter.setItemClickListener((position, holder) -> onMemberClicked(position, holder));
            leftmenuSettingMemberGroup.setAdapter(memberAdapter);
        }
        List<SpaceMember> members = this.space.getMembers();
        // A null member list keeps whatever the adapter showed before.
        if (members != null) {
            memberAdapter.setMembers(members);
        }
    }

    private void onMemberClicked(int position, Object holder) {
        // The adapter's second callback argument is taken as the member item. Any other object
        // would throw ClassCastException here.
        SpaceMember member = (SpaceMember) holder;
        handleMemberAction(member);
    }

    private void handleMemberAction(SpaceMember member) {
        // Type 0 opens that user's profile and type 1 opens the invite screen. Any other type does
        // nothing.
        switch (member.getType()) {
            case 0: {
                ActivityNavigator.openUserProfile(this, member.getUid());
                break;
            }
            case 1: {
                startActivity(new Intent(this, GlobalInviteMemberActivity.class));
                // Slides the invite screen in from the bottom, matching the slide-out in finish.
                overridePendingTransition(R.anim.slide_in_bottom, 0);
                break;
            }
        }
    }

    private void updateCreateButton() {
        // The create button is shown only while the flag is set, and each refresh applies it again.
        if (!BitMaskUtils.hasFlag8(CCApplication.getInstance2().getPermission(0))) {
            leftmenuSettingCreate.setVisibility(View.GONE);
        } else {
            leftmenuSettingCreate.setVisibility(View.VISIBLE);
        }
    }

    private void updateQuitButton() {
        // Flag 1 switches the label to dissolve. showQuitDialog makes the same check, so the label
        // and the dialog stay in step.
        if (BitMaskUtils.hasFlag1(CCApplication.getInstance2().getPermission(0))) {
            leftmenuSettingQuit.setText(getString(R.string.dissolve_global));

        } else {
            leftmenuSettingQuit.setText(getString(R.string.quit_global));
        }
    }

    private void updateManageLayout() {
        // Without flag 4 the whole management section is hidden and its role row is not rebuilt.
        if (!BitMaskUtils.hasFlag4(CCApplication.getInstance2().getPermission(0))) {
            leftmenuSettingManageLayout.setVisibility(View.GONE);
        } else {
            leftmenuSettingManageLayout.setVisibility(View.VISIBLE);
            // An empty welcome message shows the has_yet placeholder. Any set message leaves the
            // row blank.
            if (TextUtils.isEmpty(space.getWelcome_msg())) {
                welcomeDesc.setText(R.string.has_yet);
            } else {
                welcomeDesc.setText("");
            }
            updateManagerRoleGroup();
        }
    }

    private void updateHeader() {
        // Without a member record the header keeps its previous content.
        if (me == null) return;
        // The cover thumbnail is requested at 320 by 210 dp, converted to pixels.
        PictureHelper.displayThumbnail(space.getCover_url(), globalSettingHead, dpToPx(320), dpToPx(210));
        globalSettingName.setText(space.getName());
        settingNicknameView.setText(me.getNick_name());
        if (TextUtils.isEmpty(space.getDescription())) {
            leftmenuSettingDescContent.setText(getString(R.string.space_desc_hint));
        } else {
            leftmenuSettingDescContent.setText(space.getDescription());
        }
        // A notify_disable value of 0 means the switch is shown open. Any other value shows it
        // closed.
        leftmenuSettingNoticeSwitch.setOpened(me.getNotify_disable() == 0);
    }

    private void updateRoleGroup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Cleared first, so repeated refreshes do not append icons to the old ones.
        this.settingRoleGroup.removeAllViews();
        List<Role> roles = me == null ? null : me.getShowRoles();
        // With no roles to show, a placeholder text takes the icons' place and the arrow is
        // hidden. setTextSize(16) is in sp.
        if (roles == null || roles.isEmpty()) {
            TextView tv = new TextView(this);
            tv.setText(getString(R.string.has_yet));
            tv.setTextColor(getResources().getColor(R.color.white_80p));
            tv.setTextSize(16);
            this.settingRoleGroup.addView(tv);
            leftmenuSettingRoleContentArrow.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < roles.size(); i++) {
            FCHeadImageView head = (FCHeadImageView) inflater.inflate(R.layout.list_item_headview_20dp, this.settingRoleGroup, false);
            Role role = roles.get(i);
            // Only normal or manager roles get an icon, and the loop stops once three are in the
            // group. For example, roles [normal, other, manager, normal, normal] add icons for
            // indexes 0, 2 and 3, then stop.
            if (role.isNormalRole() || role.isManagerRole()) {
                PictureHelper.displayThumbnail(RoleIconManager.getInstance(this).getBigIconPath(role.getEmoji()),
                        head, dpToPx(20), dpToPx(20));
                this.settingRoleGroup.addView(head);
                if (settingRoleGroup.getChildCount() == 3) {
                    break;
                }
            }
        }
        leftmenuSettingRoleContentArrow.setVisibility(View.VISIBLE);
    }

    private void updateManagerRoleGroup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        this.settingManagerRoleGroup.removeAllViews();
        // Shows the roles defined for the whole space, not the user's own roles.
        List<Role> roles = space.getRoles();
        if (roles == null || roles.isEmpty()) {
            TextView tv = new TextView(this);
            tv.setText(getString(R.string.has_yet));
            tv.setTextColor(getResources().getColor(R.color.white_80p));
            tv.setTextSize(16);
            this.settingManagerRoleGroup.addView(tv);
            leftmenuSettingRoleArrow.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < roles.size(); i++) {
            FCHeadImageView head = (FCHeadImageView) inflater.inflate(R.layout.list_item_headview_20dp, this.settingRoleGroup, false);
            Role role = roles.get(i);
            // The filter here uses isDefaultManagerRole, not isManagerRole. As in the user's row,
            // the loop stops at three icons.
            if (role.isNormalRole() || role.isDefaultManagerRole()) {

                PictureHelper.displayThumbnail(RoleIconManager.getInstance(this).getBigIconPath(role.getEmoji()),
                        head, dpToPx(20), dpToPx(20));
                this.settingManagerRoleGroup.addView(head);
                if (settingManagerRoleGroup.getChildCount() == 3) {
                    break;
                }
            }
        }
        leftmenuSettingRoleArrow.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.leftmenu_setting_out)
    void outEvent() {
        finish();
    }

    @OnClick(R.id.leftmenu_setting_statistics_content)
    void statisticsEvent() {
        startActivity(new Intent(this, GlobalStatisticsActivity.class));
    }

    /**
     * Tapping the member section, the grid itself or its arrow all open the full member list.
     */
    @OnClick({R.id.leftmenu_setting_member_layout, R.id.leftmenu_setting_member_group, R.id.leftmenu_setting_manager_member_arrow})
    void memberEvent() {
        startActivity(new Intent(this, GlobalMembersActivity.class));
    }

    @OnClick(R.id.leftmenu_setting_welcome_content)
    void welcomeEditEvent() {
        startActivity(new Intent(this, GlobalWelcomeEditActivity.class));
    }

    @OnClick(R.id.leftmenu_setting_role_content)
    void roleEvent() {
        startActivity(new Intent(this, GlobalRoleActivity.class));
    }

    @OnClick(R.id.leftmenu_setting_headlayout)
    void editEvent() {
        startActivity(new Intent(this, GlobalEditInfoActivity.class));
    }

    @OnClick(R.id.setting_role_group)
    void myRoleShowEvent() {
        // Opens the role dialog only when the user has roles to show.
        if (me != null && me.getRoles() != null && !me.getShowRoles().isEmpty()) {
            showUserRoleDialog();
        }
    }

    @OnClick(R.id.leftmenu_setting_dissolve_layout)
    void showQuitDialog() {
        // Read at click time, so the dialog matches the current permission, not the one at the
        // last refresh.
        boolean isDissolve = BitMaskUtils.hasFlag1(CCApplication.getInstance2().getPermission(0));
        if (quitDialog == null) {
            quitDialog = new FunCenterDialog(this);
        }
        quitDialog.setTitle(getString(isDissolve ? R.string.dissolve_global_confirm : R.string.quit_global_confirm));
        quitDialog.setDesc(isDissolve ? getString(R.string.dissolve_global_confirm_desc) : "");
        quitDialog.setDescColor(R.color.color_eb9d00);
        // INVISIBLE keeps the description's space in the dialog layout when it is empty, while
        // VISIBLE shows the dissolve warning.
        quitDialog.setDescVisibility(isDissolve ? View.VISIBLE : View.INVISIBLE);
        quitDialog.setOkTextColor(R.color.color_1A1A1A);
        quitDialog.setOkText(getString(isDissolve ? R.string.dissolv : R.string.leave));
        // The listener is replaced on each show so it captures this click's isDissolve value.
        quitDialog.setOkClickListener(v -> {
            onQuitConfirm(isDissolve, v);
        });
        quitDialog.show();
    }

    private void onQuitConfirm(boolean isDissolve, View view) {
        quitDialog.dismiss();
        quitOrDissolve(isDissolve);
    }

    private void quitOrDissolve(boolean isDissolve) {
        long spaceId = CCApplication.getInstance2().getCurrentSpaceId();
        // Flag 1 picks the dismiss call, otherwise the quit call. Both are sent for the current
        // space id.
        addDisposable((isDissolve ? CCApplication.getInstance2().getLavaApi().dismissSpace(spaceId) :
                CCApplication.getInstance2().getLavaApi().quitSpace(spaceId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        // Only a successful response clears the cached current space, posts
                        // SpaceQuitSync for other screens and closes this one.
                        if (!isResponseError(rsp)) {
                            CCApplication.getInstance2().clearCurrentSpace();
                            CCApplication.getEventBus().post(new SpaceQuitSync());
                            finish();
                        }
                        // The server message is shown for both success and error responses.
                        ToastUtils.showToast(rsp.getMsg());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                }));
    }

    private void showUserRoleDialog() {
        // Any older dialog is cancelled and a new one is built, because the role list given to the
        // constructor can change between opens.
        if (userRoleDialog != null) {
            userRoleDialog.cancel();
            userRoleDialog = null;
        }
        userRoleDialog = new FunUserRoleDialog(this, me.getShowRoles());
        userRoleDialog.show();
    }

    @OnClick(R.id.leftmenu_setting_nickname_content)
    void fixNicknameEvent() {
        if (me == null) return;
        if (nicknameDialog == null) {
            nicknameDialog = new FunEditCenterDialog(this);
            // The listener is attached only when the dialog is first created, and later shows
            // reuse it.
            nicknameDialog.setOkClickListener(v -> {
                onNicknameConfirm(v);
            });
        }
        // The input is reset to the current nickname on each open, so text left over from an
        // earlier edit is dropped.
        nicknameDialog.setInput(me.getNick_name());
        nicknameDialog.setLengthRange(1, 10);
        nicknameDialog.show();
    }

    private void onNicknameConfirm(View view) {
        // Each check that fails returns without dismissing, so the dialog stays open for a
        // correction. It is dismissed in the onComplete of the edit request.
        String nickname = nicknameDialog.getInputText();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showToast(R.string.toast_name_not_empty);
            return;
        }
        if (nickname.length() > 16) {
            ToastUtils.showToast(R.string.toast_name_limit_empty);
            return;
        }
        // Nothing is sent unless the dialog reports its OK state as selected.
        if (!nicknameDialog.isOkSelected()) return;
        // -1 is the notice value passed for a nickname edit. Notice changes pass 0 or 1 with an
        // empty nickname instead.
        updateMemberSetting(nicknameDialog.getInputText(), -1);

    }

    private void updateMemberSetting(String nickName, int disableNotice) {
        // Uses the loaded space's id, not the application's current id as the other requests do.
        long spaceId = space.getId();
        addDisposable(CCApplication.getInstance2().getLavaApi().editMember(spaceId, nickName, disableNotice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<SpaceMemberParam>>() {
                    @Override
                    public void onSuccess(CommonRsp<SpaceMemberParam> rsp) {
                        if (!isResponseError(rsp)) {
                            SpaceMember member = rsp.getData().getSpace_member();
                            if (member != null) {
                                // The returned member replaces me, and updateHeader redraws the
                                // nickname and the notice switch from it.
                                me = member;
                                CCApplication.getInstance2().joinCircle();
                                updateHeader();
                                // After a confirmed close, the switch is set closed again
                                // explicitly.
                                if (disableNotice == 1) {
                                    leftmenuSettingNoticeSwitch.setOpened(false);
                                }
                            }
                            ToastUtils.showToast(rsp.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Runs for every edit, including notice toggles, so any nickname dialog
                        // still open is dismissed.
                        if (nicknameDialog != null) {
                            nicknameDialog.dismiss();
                        }
                    }
                }));
    }

    @Override
    public void finish() {
        super.finish();
        // Every way out, including the back button, the quit result and SpaceModifySync, leaves
        // with the slide-out-bottom animation.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling dialogs that are still attached avoids Android's leaked-window error when the
        // activity goes away.
        if (nicknameDialog != null) {
            nicknameDialog.cancel();
            nicknameDialog = null;
        }
        if (userRoleDialog != null) {
            userRoleDialog.cancel();
            userRoleDialog = null;
        }
        if (quitDialog != null) {
            quitDialog.cancel();
            quitDialog = null;
        }
        if (noticeDialog != null) {
            noticeDialog.cancel();
            noticeDialog = null;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CurrentSapceChanged event) {
        // Redraws from the application's cached space without a server round trip.
        space = CCApplication.getInstance2().getCurrentSpace();
        me = space.getMe();
        refreshAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PeriodicSync event) {
        fetchSpace();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GlobalMemberSync event) {
        fetchSpace();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpaceModifySync event) {
        if (event == null) return;
        // Events for other spaces are ignored, as is any event that arrives before a space is
        // loaded.
        if (space == null || event.getSpaceId() != space.getId()) return;
        // Only types 2 and 4 close the screen. Other modification types are ignored here.
        if (event.getType() == 2 || event.getType() == 4) {
            finish();
        }
    }

}
