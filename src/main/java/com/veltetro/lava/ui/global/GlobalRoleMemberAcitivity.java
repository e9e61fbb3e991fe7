/*
 * Shows the members of one role in the current space and lets the user add space members to that
 * role or remove members from it. An integer mode drives the screen: 1 lists role members, 2 lists
 * space members to add, and 3 lists role members to remove. switchMode resets paging, sets the
 * toolbar and starts the matching loader. The loaders and the search share the page field: it
 * rises while the server reports more records and becomes -1 on the last page, which stops further
 * requests. Selections in the members adapter drive the toolbar button through updateSelection,
 * and saveEvent sends the selected uids to the add or remove call.
 */
package com.veltetro.lava.ui.global;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.dlg.FunCenterDialog;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.event.RoleMemberSync;
import com.veltetro.lava.data.event.SpaceRoleListSync;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.ui.global.adapter.GlobalBuddyHeadAdapter;
import com.veltetro.lava.ui.global.adapter.GlobalMembersAdapter;
import com.veltetro.lava.ui.view.BuddySelectLinearlayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The role extra must be present before any load, search or save, because those paths call
 * role.getId() or role.isManagerRole() without a null check.
 */
public class GlobalRoleMemberAcitivity extends CCActivity {

    @BindView(R.id.common_toolbar_back)
    ImageView commonToolbarBack;
    @BindView(R.id.common_toolbar_cancle)
    TextView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_deleted)
    TextView commonToolbarDeleted;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_menu)
    ImageView commonToolbarMenu;

    @BindView(R.id.members_edittext)
    XEditText membersEdittext;
    /**
     * One dialog is shared by single and batch removal. Its listeners are replaced on every show,
     * so the confirm button always acts on the member or uids of the latest request.
     */
    private FunCenterDialog dialog;

    @BindView(R.id.members_refresh_layout)
    SmartRefreshLayout membersRefreshLayout;
    @BindView(R.id.members_recyclerview)
    SwipeMenuRecyclerView membersRecyclerview;
    @BindView(R.id.members_selected_layout)
    BuddySelectLinearlayout membersSelectedLayout;
    @BindView(R.id.members_selected_buddy_recyclerview)
    RecyclerView membersSelectedBuddyRecyclerview;

    @BindView(R.id.members_div_line)
    View membersDivLine;

    private GlobalMembersAdapter membersAdapter;
    private Role role;

    /**
     * The mode the screen was opened with. exitEditMode restores mode to it, and cancleEvent
     * closes the screen when it is 2 or 3.
     */
    private int showMode;
    /**
     * The current mode. It decides what load-more fetches, what the toolbar button says and
     * whether saveEvent adds or removes.
     */
    private int mode;
    /**
     * The next 1-based page to request. Any value of 0 or less, such as -1 after the last page,
     * makes every loader return at once.
     */
    private int page;
    private final int pageSize = 50;

    private GlobalBuddyHeadAdapter buddyHeadAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_global_role_member);

        // The views must be set up first, because initData calls membersAdapter, which initViews
        // creates.
        initViews();

        initData();
    }

    private void initData() {
        role = getIntent().getParcelableExtra("com.veltetro.lava.ui.global.MemberRoleActivity_data_key");
        if (role != null) {
            membersAdapter.setFilterRole(role);
        }

        // When the extra is absent the default is 0. switchMode(0) matches no case, so it only
        // resets paging and the adapter's show type and loads nothing.
        showMode = getIntent().getIntExtra("com.veltetro.lava.ui.global.GlobalRoleInfoActivity_data_show_key", 0);
        mode = showMode;
        switchMode(mode);
    }

    public void switchMode(int newMode) {
        // Page 1 makes the first response replace the list instead of appending to it.
        page = 1;
        // Load-more is turned on again because the last page of an earlier load turned it off.
        membersRefreshLayout.setEnableLoadMore(true);
        membersAdapter.setShowType2(newMode);
        switch (newMode) {
            case 1: {   //板内成员
                loadRoleMembers();
            }
            break;
            // enterAddMode sets mode to 2 and switches the toolbar to edit mode before the load
            // starts. setEditMode(true) does not call switchMode, so this does not recurse.
            case 2: {   //从板外加入板内
                enterAddMode();
                loadSpaceMembers();
            }
            break;
            case 3: {   //删除板内成员
                enterRemoveMode();
                loadRoleMembers();
            }
        }
    }

    private void loadSpaceMembers() {
        if (page <= 0) return;

        // The current space must be non-null, because its id is read with no check.
        Space space = CCApplication.getInstance2().getCurrentSpace();
        addDisposable(CCApplication.getInstance2().getLavaApi().listSpaceMembers(space.getId(), page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<SpaceMember>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                        if (!hasError(rsp)) {
                            if (rsp.getData() != null) {
                                // Example: page 1 with has_more true replaces the list and sets
                                // page to 2. A later page with has_more false is appended, then
                                // page becomes -1 and load-more is turned off.
                                if (page == 1) {
                                    membersAdapter.setMembers(rsp.getData().records);
                                } else {
                                    membersAdapter.addMembers(rsp.getData().records);
                                }

                                if (rsp.getData().has_more) {
                                    page++;
                                } else {
                                    page = -1;
                                    membersRefreshLayout.setEnableLoadMore(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This stops the load-more footer after success and failure alike.
                        super.onFinish();
                        membersRefreshLayout.finishLoadMore();
                    }
                })
        );
    }

    private void loadRoleMembers() {
        if (page <= 0) return;

        Space space = CCApplication.getInstance2().getCurrentSpace();
        addDisposable(CCApplication.getInstance2().getLavaApi().listRoleMembers(space.getId(), role.getId(), page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<SpaceMember>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                        if (!hasError(rsp)) {
                            // The total appears in the title only in view mode. In modes 2 and 3
                            // the title set by enterAddMode or enterRemoveMode stays.
                            if(mode == 1) {
                                commonToolbarTitle.setText(getString(R.string.role_member_count, rsp.getData().getTotal()));
                            }

                            if (page == 1) {
                                membersAdapter.setMembers(rsp.getData().records);
                            } else {
                                membersAdapter.addMembers(rsp.getData().records);
                            }

                            if (rsp.getData().has_more) {
                                page++;
                            } else {
                                page = -1;
                                membersRefreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            // On failure this loader shows the server message as a toast.
                            // loadSpaceMembers and loadSearchResults do nothing on failure.
                            ToastUtils.toastText(rsp.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        membersRefreshLayout.finishLoadMore();
                    }
                })
        );
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        membersRecyclerview.setLayoutManager(layoutManager);
        membersRecyclerview.setSwipeMenuCreator(menuCreator);
        membersRecyclerview.setSwipeMenuItemClickListener(menuClickListener);
        membersAdapter = new GlobalMembersAdapter(this);
        membersRecyclerview.setAdapter(membersAdapter);

        commonToolbarTitle.setText(R.string.role_member);
        // Only bottom load-more is used; there is no pull-to-refresh.
        membersRefreshLayout.setEnableRefresh(false);
        // Load-more goes through onRefresh, which fetches a further page only in mode 1.
        membersRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) layout -> onRefresh(layout));

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(OrientationHelper.HORIZONTAL);
        membersSelectedBuddyRecyclerview.setLayoutManager(layoutManager1);
        buddyHeadAdapter = new GlobalBuddyHeadAdapter(this);
        membersSelectedBuddyRecyclerview.setAdapter(buddyHeadAdapter);
        // Only User items from the selected-heads strip are passed to selectUser; null and other
        // types are ignored.
        buddyHeadAdapter.setItemClickListener((int position, Object item) -> onBuddyHeadClick(position, item));
        membersEdittext.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> onEditorAction(v, actionId, event));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        if (mode == 1) {
            loadRoleMembers();
        }
    }

    private void onBuddyHeadClick(int position, Object item) {
        if (item != null && item instanceof User)
            selectUser((User) item);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action is consumed even when the box is blank, so the keyboard's default
        // handling never runs for it.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Text that is empty or only whitespace starts no search.
            if (!TextUtils.isEmpty(membersEdittext.getText().toString().trim())) {
                page = 1;
                ToastUtils.hideKeyboard(this, membersEdittext);
                // Search results are shown in selection mode so they can be picked for add or
                // remove.
                membersAdapter.setSelectMode(1);
                searchMembers();
            }
            return true;
        }
        return false;
    }

    private void searchMembers() {
        loadSearchResults();
    }

    private void loadSearchResults() {
        if (page <= 0) return;

        // The keyword is sent untrimmed, just as typed, even though the emptiness test above
        // trimmed it.
        String keyword = membersEdittext.getText().toString();
        Space space = CCApplication.getInstance2().getCurrentSpace();

        // A manager role searches all members of the space. Any other role searches only within
        // that role's id.
        addDisposable((role.isManagerRole() ?
                        CCApplication.getInstance2().getLavaApi().listMembers(space.getId(), keyword, page, pageSize) :
                        CCApplication.getInstance2().getLavaApi().listMembersByRole(space.getId(), keyword, role.getId(), page, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<SpaceMember>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                        if (!hasError(rsp)) {
                            if (rsp.getData() != null) {
                                // The keyword is given to the adapter only when a response arrives
                                // with data.
                                membersAdapter.setKeyword(keyword);
                                if (page == 1) {
                                    membersAdapter.setMembers(rsp.getData().records);
                                } else {
                                    membersAdapter.addMembers(rsp.getData().records);
                                }

                                if (rsp.getData().has_more) {
                                    page++;
                                } else {
                                    page = -1;
                                    membersRefreshLayout.setEnableLoadMore(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        membersRefreshLayout.finishLoadMore();
                    }
                })
        );
    }

    /**
     * Every row of every view type gets one right-side item, 66dp wide and the full row height,
     * which starts single-member removal.
     */
    private SwipeMenuCreator menuCreator = (SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) -> {
        int width = dpToPx(66.0F);
        SwipeMenuItem remove = new SwipeMenuItem(this)
                .setBackground(R.color.FF5757)
                .setTextColor(getResources().getColor(R.color.white))
                .setText(getString(R.string.remove))
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(remove);
    };

    private SwipeMenuItemClickListener menuClickListener = (SwipeMenuBridge menuBridge) -> onMenuItemClick(menuBridge);

    private void onMenuItemClick(SwipeMenuBridge menuBridge) {
        // The menu is closed first, so the row slides back whether or not the dialog is confirmed.
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection();
        int position = menuBridge.getAdapterPosition();

        // Only the right menu has an item, so left swipes do nothing here.
        if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
            showRemoveDialog(position);
        }
    }

    void showRemoveDialog(int position) {
        // The member is captured now, at swipe time, and the confirm lambda below holds onto that
        // object.
        SpaceMember member = membersAdapter.getMember(position);

        if (dialog == null) {
            dialog = new FunCenterDialog(this);
        }
        dialog.setOkClickListener((View v) -> onRemoveConfirmed(member, v));
        dialog.setCancelClickListener((View v) -> onRemoveCancelled(v));
        dialog.setTitleText("确定要移除");
        dialog.setTipTextColor(R.color.color_1A1A1A);
        dialog.setDesc(member.getNick_name());
        dialog.setDescColor(R.color.color_eb9d00);
        dialog.show();
    }

    /**
     * The dialog is closed before the request starts, unlike batch removal, where removeMembers
     * closes it when the request finishes.
     */
    private void onRemoveConfirmed(SpaceMember member, View v) {
        dialog.dismiss();
        removeMember(member);
    }

    private void onRemoveCancelled(View v) {
        dialog.dismiss();
    }

    private void removeMember(SpaceMember member) {
        Space space = CCApplication.getInstance2().getCurrentSpace();
        // A single uid is sent with no trailing comma, while batch removal sends "12,34," style
        // lists.
        addDisposable(CCApplication.getInstance2().getLavaApi().removeRoleMembers(space.getId(), role.getId(), "" + member.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (!hasError(rsp)) {
                            // Single removal posts SpaceRoleListSync and updates the list in
                            // place. Batch removal posts RoleMemberSync and leaves edit mode
                            // instead.
                            CCApplication.getEventBus().post(new SpaceRoleListSync());
                            membersAdapter.removeMember(member);
                            membersAdapter.notifyDataSetChanged();
                            ToastUtils.toast(R.string.toast_delete_success);
                        } else {
                            ToastUtils.toastText(rsp.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                })
        );
    }

    /**
     * This runs only when the box becomes empty. It drops selection mode and reloads the current
     * mode from page 1. In mode 2 or 3, switchMode calls enterAddMode or enterRemoveMode again,
     * which turns selection mode 1 back on.
     */
    @OnTextChanged(value = R.id.members_edittext,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void searchEditEvent() {
        if (TextUtils.isEmpty(membersEdittext.getText().toString())) {
            membersAdapter.setSelectMode(0);
            switchMode(mode);
            membersAdapter.setKeyword("");
            updateSelection();
        }
    }

    /**
     * setEditMode(true) puts a generic edit title in place, so this title and button text must be
     * set after it.
     */
    void enterAddMode(){
        mode = 2;
        setEditMode(true);
        commonToolbarTitle.setText(R.string.add_member);
        commonToolbarDeleted.setText(R.string.done);
    }

    void enterRemoveMode(){
        mode = 3;
        setEditMode(true);
        commonToolbarTitle.setText(R.string.remove_member);
        commonToolbarDeleted.setText(R.string.remove);
    }

    /**
     * mode must be restored before setEditMode(false), because that call reloads the list with
     * switchMode(mode).
     */
    void exitEditMode(){
        mode = showMode;

        setEditMode(false);

        // getItemCount counts the rows loaded right now. In mode 1 the reload started above later
        // replaces this with the server total.
        commonToolbarTitle.setText(getString(R.string.role_member_count, membersAdapter.getItemCount()));
        commonToolbarCancle.setVisibility(View.GONE);
        commonToolbarBack.setVisibility(View.VISIBLE);
        commonToolbarMenu.setVisibility(View.VISIBLE);
        commonToolbarDeleted.setVisibility(View.GONE);
        membersDivLine.setVisibility(View.GONE);
    }

    @OnClick(R.id.common_toolbar_back)
    void outEvent() {
        finish();
    }

    @OnClick(R.id.common_toolbar_deleted)
    void saveEvent() {
        // With nothing selected there is no request and no dialog.
        List<SpaceMember> members = membersAdapter.getSelectedMembers();
        if(members == null || members.isEmpty()) return;
        StringBuilder builder = new StringBuilder();
        for(SpaceMember member : members){
            builder.append(member.getUid());
            builder.append(",");
        }
        // Each uid is followed by a comma, so uids 12 and 34 give "12,34,".
        String uids = builder.toString();

        if(mode == 2){
            addMembers(uids);
        } else if(mode == 3){
            if(members == null || members.isEmpty()) return;

            // At most two names appear in the dialog text.
            int count = members.size() > 1 ? 2 :members.size();

            String name;
            // Example: one member gives just that nickname. Two members "A" and "B" give "A,B"
            // formatted with delete_members_name_count2 and 2. Five members give "A,B" formatted
            // with delete_members_name_count and 5.
            if(count == 1){
                name = members.get(0).getNick_name();
            }else{
                StringBuilder builder1 = new StringBuilder();
                for (int i = 0; i < count; i++){
                    builder1.append(members.get(i).getNick_name());
                    if(i != count -1) {
                        builder1.append(",");
                    }
                }

                name = getString(members.size() > 2 ?
                        R.string.delete_members_name_count : R.string.delete_members_name_count2, builder1.toString(), members.size());
            }
            showBatchRemoveDialog(name, uids);
        }
    }

    private void showBatchRemoveDialog(String name, String uids) {
        if (dialog == null) {
            dialog = new FunCenterDialog(this);
        }
        // The listeners are replaced on each show, so a dialog created for single removal now
        // confirms this batch.
        dialog.setOkClickListener((View v) -> onBatchRemoveConfirmed(uids, v));
        dialog.setCancelClickListener((View v) -> onBatchRemoveCancelled(v));
        dialog.setTitleText("确定要移除");
        dialog.setTipTextColor(R.color.color_1A1A1A);
        dialog.setDesc(name);
        dialog.setDescColor(R.color.color_eb9d00);
        dialog.show();
    }

    /**
     * The dialog is not dismissed here. It stays visible until removeMembers' onFinish closes it
     * after the request ends.
     */
    private void onBatchRemoveConfirmed(String uids, View v) {
        removeMembers(uids);
    }

    private void onBatchRemoveCancelled(View v) {
        dialog.dismiss();
    }

    @OnClick(R.id.common_toolbar_cancle)
    void cancleEvent() {
        // A screen opened directly in add or remove mode has no view mode to return to, so it
        // closes. Successful add and remove also come through here.
        if(showMode == 2 || showMode == 3) {
            finish();
            return;
        }
        exitEditMode();
    }

    @OnClick(R.id.common_toolbar_menu)
    void menuEvent(){
        // The action sheet has one option. Index 0 enters remove mode on the list already shown,
        // without reloading it.
        new ActionSheetDialog(null,
                null,
                getString(R.string.cancel),
                new String[]{getString(R.string.remove_member)},
                null, this, ActionSheetDialog.ActionSheetType.ActionSheet,
                R.color.color_ff5252, (Object obj, int which) -> onActionSheetClick(obj, which))
                .show();
    }

    private void onActionSheetClick(Object obj, int which) {
        if(which == 0) {
            enterRemoveMode();
        }
    }

    /**
     * true shows the cancel and action buttons, the search box and the selected-heads strip, and
     * turns on selection filtered by role. false clears every selection and the heads strip, then
     * reloads with switchMode(mode).
     */
    private void setEditMode(boolean edit) {
        commonToolbarCancle.setVisibility(edit ?  View.VISIBLE : View.GONE);
        commonToolbarBack.setVisibility(edit ? View.GONE : View.VISIBLE);
        commonToolbarDeleted.setVisibility(edit ? View.VISIBLE : View.GONE);
        commonToolbarMenu.setVisibility(edit ? View.GONE : View.VISIBLE);
        // This generic title is replaced by the callers (enterAddMode, enterRemoveMode) when
        // entering edit mode, and by the line below when leaving it.
        commonToolbarTitle.setText(edit ? R.string.delete_buddy : R.string.member_manager);
        membersDivLine.setVisibility(edit ? View.VISIBLE : View.GONE);

        if(!edit){
            commonToolbarTitle.setText(getString(R.string.role_member_count, membersAdapter.getItemCount()));
            membersAdapter.setSelectMode(0);
            buddyHeadAdapter.setMembers(null);
            membersAdapter.clearSelection();
            switchMode(mode);
        } else{
            membersAdapter.setSelectMode(1);
            membersAdapter.setFilterRole(role);
        }

        membersEdittext.setVisibility(edit ? View.VISIBLE : View.GONE);
        membersSelectedBuddyRecyclerview.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    private void selectUser(User user) {

    }

    public void updateSelection() {
        // The button is marked selected only when at least one member is chosen.
        int count = membersAdapter.getSelectedCount();
        commonToolbarDeleted.setSelected(count > 0);
        if(mode == 2){
            // Add mode shows the count even at 0. Remove mode falls back to the plain remove label
            // at 0.
            commonToolbarDeleted.setText(getString(R.string.done_2, count));
        } else if(mode == 3) {
            commonToolbarDeleted.setText(count > 0 ? getString(R.string.remove_count, count) : getString(R.string.remove));
        }
        List<SpaceMember> selectedBuddies = membersAdapter.getSelectedMembers();
        // The heads strip is rebuilt from the adapter's current selection, so it mirrors the list.
        buddyHeadAdapter.setMembers(selectedBuddies);
    }


    private void addMembers(String uids) {
        // This takes the space id from getCurrentSpaceId, where the loaders use
        // getCurrentSpace().getId().
        addDisposable(CCApplication.getInstance2().getLavaApi().addRoleMembers(CCApplication.getInstance2().getCurrentSpaceId(), role.getId(), uids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (!hasError(rsp)) {
                            // Success notifies other screens with RoleMemberSync, then cancleEvent
                            // closes the screen or returns it to view mode, which reloads it.
                            CCApplication.getEventBus().post(new RoleMemberSync());
                            cancleEvent();
                            ToastUtils.toast(R.string.toast_add_success);
                        } else {
                            ToastUtils.toastText(rsp.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                })
        );
    }

    /**
     * Used by batch removal. The confirm dialog stays up while this request runs.
     */
    private void removeMembers(String uids) {
        addDisposable(CCApplication.getInstance2().getLavaApi().removeRoleMembers(CCApplication.getInstance2().getCurrentSpaceId(), role.getId(), uids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (!hasError(rsp)) {
                            CCApplication.getEventBus().post(new RoleMemberSync());
                            cancleEvent();
                            ToastUtils.toast(R.string.toast_remove_success);
                        } else {
                            ToastUtils.toastText(rsp.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The dialog is closed on success and failure alike. The check skips it
                        // when the dialog was never created or is already hidden.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
        );
    }
}
