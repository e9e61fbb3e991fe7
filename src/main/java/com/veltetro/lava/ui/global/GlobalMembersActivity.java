/*
 * Android screen that lists the members of the application's current space, page by page, in one
 * of three modes kept in filterId: all members, a keyword search, or members of one role. Each
 * mode has its own request method, and onLoadMore picks among them by filterId; all three share
 * page and loadSeq, so switching mode resets page to 1 before loading. Users who pass canManage
 * get a toolbar menu to invite members or enter a multi-select delete mode, and a per-member
 * dialog to edit roles or delete that member. Event-bus handlers reload the list after a batch
 * delete and close the screen on some changes to this space.
 */
package com.veltetro.lava.ui.global;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BitMaskUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.dlg.FunCenterDialog;
import com.veltetro.lava.base.dlg.FunGlobalMemberCenterDialog;
import com.veltetro.lava.base.dlg.FunUserRoleCenterDialog;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.event.GlobalMemberSync;
import com.veltetro.lava.data.event.SpaceModifySync;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.data.rsp.SpaceRoleParams;
import com.veltetro.lava.ui.global.adapter.GlobalBuddyHeadAdapter;
import com.veltetro.lava.ui.global.adapter.GlobalMembersAdapter;
import com.veltetro.lava.ui.view.BuddySelectLinearlayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
/**
 * Activity driving member listing, search, role filtering and deletion; the list, paging state and
 * dialogs are all held in the fields below and touched only on the main thread, since every
 * request observes on AndroidSchedulers.mainThread().
 */
public class GlobalMembersActivity extends CCActivity {

    @BindView(R.id.common_toolbar_back)
    ImageView commonToolbarBack;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_menu)
    ImageView commonToolbarMenu;
    @BindView(R.id.common_toolbar_cancle)
    TextView commonToolbarCancle;
    @BindView(R.id.common_toolbar_deleted)
    TextView commonToolbarDeleted;
    @BindView(R.id.members_edittext)
    XEditText membersEdittext;
    @BindView(R.id.members_recyclerview)
    SwipeMenuRecyclerView membersRecyclerview;
    @BindView(R.id.members_refresh_layout)
    SmartRefreshLayout membersRefreshLayout;
    @BindView(R.id.members_selected_buddy_recyclerview)
    RecyclerView membersSelectedBuddyRecyclerview;
    @BindView(R.id.members_selected_layout)
    BuddySelectLinearlayout membersSelectedLayout;
    @BindView(R.id.members_div_line)
    View membersDivLine;
    @BindView(R.id.member_all)
    TextView memberAll;
    @BindView(R.id.member_count)
    TextView memberCount;
    @BindView(R.id.filtrate_layout)
    LinearLayout filtrateLayout;
    @BindView(R.id.member_head_layout)
    ConstraintLayout memberHeadLayout;

    /**
     * Holds the rows shown in the main list and also the select-mode flag and the current
     * selection used by the delete flow.
     */
    private GlobalMembersAdapter membersAdapter;
    /**
     * Horizontal strip of avatars mirroring the selected members while in delete mode; emptied
     * when select mode ends.
     */
    private GlobalBuddyHeadAdapter selectedBuddyAdapter;
    /**
     * Space read once in onCreate; its id is used by the list, search, role and role-filter
     * requests and to match SpaceModifySync events.
     */
    private Space space;
    /**
     * Next 1-based page to fetch; any value of 0 or below means there is nothing more to load, so
     * every loader returns at once. Starts at 0 until refresh or a mode switch sets it to 1.
     */
    private int page = 0;
    final private int pageSize = 50;
    private long filterId;                        //-100 搜索成员，>0 筛选角色，其余加载全部成员
    final private int searchMode = -100;
    private String searchKey = "";
    /**
     * Incremented by each list request; a response applies its data only if its captured seq still
     * equals loadSeq, so a slow earlier request cannot overwrite the rows of a newer one.
     */
    private int loadSeq;
    /**
     * Created on the first role-filter load and reused afterwards; onDestroy cancels it.
     */
    private FunGlobalMemberCenterDialog globalMemberDialog;
    private FunUserRoleCenterDialog userRoleDialog;
    /**
     * Single confirm dialog shared by single-member and batch deletion; each use rebinds its OK
     * and cancel listeners so they act on the current target.
     */
    private FunCenterDialog confirmDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initViews must run before refresh, because loadMembers writes to the adapter and the
        // refresh layout that initViews sets up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_members);
        space = CCApplication.getInstance2().getCurrentSpace();
        initViews();
        refresh();
    }

    private void refresh() {
        page = 1;
        loadMembers();
    }

    private boolean canManage() {
        // Management rights come from the application's permission value for key 0L; this gates
        // both the toolbar menu and tapping a member.
        return BitMaskUtils.hasFlag4(CCApplication.getInstance2().getPermission(0L));
    }

    private void loadMembers() {
        // Returns when paging has ended (page is -1) or no mode has set page to 1 yet.
        if (page <= 0) {
            return;
        }
        // Capturing seq here lets onNext tell whether a newer request started while this one was
        // in flight.
        final int seq = ++loadSeq;
        addDisposable(CCApplication.getInstance2().getLavaApi().listSpaceMembers(space.getId(), page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<SpaceMember>>>() {

                    @Override
                    public void onNext(CommonRsp<RspRecordsParams<SpaceMember>> response) {
                        if (seq == loadSeq && !isFailed(response) && response.getData() != null) {
                            // Restores the filter header label to "all members", replacing any
                            // role name shown by a previous role filter.
                            memberAll.setText(getString(R.string.member_all));
                            memberCount.setText("" + response.getData().getTotal());
                            // Page 1 replaces the rows and later pages append; with pageSize 50
                            // and 120 members, has_more moves page 1 to 2 and 2 to 3, then the
                            // third page has no more, so page becomes -1 and load-more is
                            // disabled.
                            if (page == 1) {
                                membersAdapter.setMembers(response.getData().records);
                            } else {
                                membersAdapter.addMembers(response.getData().records);
                            }

                            if (response.getData().has_more) {
                                page++;
                                membersRefreshLayout.setEnableLoadMore(true);
                            } else {
                                page = -1;
                                membersRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        membersRefreshLayout.finishLoadMore();
                        // In delete mode the toolbar count and avatar strip are refreshed after
                        // new rows arrive.
                        if (membersAdapter.isSelectMode()) {
                            updateDeleteState();
                        }
                        if (membersAdapter.getItemCount() <= 0) {
                            // With an empty search term the empty-state text is the generic "no
                            // member" message.
                            showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.empty_view), R.drawable.ic_empty_search, "", "", null, true).setMessage(Html.fromHtml(getString(R.string.search_empty_member, "")));
                        } else {
                            hideEmptyView();
                        }
                    }
                }));
    }


    private void searchMembers() {
        if (page <= 0) {
            return;
        }
        // The key is copied so the highlight keyword and the empty message use the term this
        // request was sent with, even if searchKey changes before it returns.
        String key = searchKey;
        final int seq = ++loadSeq;
        addDisposable(CCApplication.getInstance2().getLavaApi().listMembers(space.getId(), key, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<SpaceMember>>>() {

                    @Override
                    public void onNext(CommonRsp<RspRecordsParams<SpaceMember>> response) {
                        if (seq == loadSeq && !isFailed(response) && response.getData() != null) {
                            // Unlike loadMembers, the header label is left as is; only the total
                            // is updated.
                            memberCount.setText("" + response.getData().getTotal());
                            // The adapter is given the search term for this page's rows.
                            membersAdapter.setKeyword(key);
                            if (page == 1) {
                                membersAdapter.setMembers(response.getData().records);
                            } else {
                                membersAdapter.addMembers(response.getData().records);
                            }
                            if (response.getData().has_more) {
                                page++;
                                membersRefreshLayout.setEnableLoadMore(true);
                            } else {
                                page = -1;
                                membersRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        membersRefreshLayout.finishLoadMore();
                        if (membersAdapter.getItemCount() <= 0) {
                            // Puts the searched term into the empty-state message.
                            showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.empty_view), R.drawable.ic_empty_search, "", "", null, true).setMessage(Html.fromHtml(getString(R.string.search_empty_member, key)));
                        } else {
                            hideEmptyView();
                        }
                    }
                }));
    }


    private void initViews() {
        // Hides the invite/delete menu for users without management rights.
        commonToolbarMenu.setVisibility(canManage() ? View.VISIBLE : View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        membersRecyclerview.setLayoutManager(linearLayoutManager);
        membersAdapter = new GlobalMembersAdapter(this);
        membersRecyclerview.setAdapter(membersAdapter);
        membersAdapter.setItemClickListener((type, view) -> {
            onMemberClick(type, view);
        });
        // Pull-to-refresh is off; the layout is used only for loading further pages at the bottom.
        membersRefreshLayout.setEnableRefresh(false);
        membersRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
            onLoadMore(refreshLayout);
        });
        membersEdittext.setOnEditorActionListener((v, actionId, event) -> {
            return onSearchAction(v, actionId, event);
        });
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        membersSelectedBuddyRecyclerview.setLayoutManager(linearLayoutManager1);
        selectedBuddyAdapter = new GlobalBuddyHeadAdapter(this);
        membersSelectedBuddyRecyclerview.setAdapter(selectedBuddyAdapter);
        selectedBuddyAdapter.setItemClickListener((type, o) -> {
            onBuddyHeadClick(type, o);
        });
    }

    private void onMemberClick(int type, Object o) {
        // Members cannot be tapped into a dialog without management rights.
        if (!canManage()) {
            return;
        }
        if (o instanceof SpaceMember) {
            SpaceMember member = (SpaceMember) o;
            // Any previous role dialog is dismissed and dropped so only one is ever shown and it
            // targets the newly tapped member.
            if (userRoleDialog != null) {
                userRoleDialog.dismiss();
                userRoleDialog = null;
            }
            userRoleDialog = new FunUserRoleCenterDialog(this, member);
            // For a member whose isSpaceGod returns true the dialog's cancel option is hidden.
            if (member.isSpaceGod()) {
                userRoleDialog.setCancelVisibility(View.GONE);
            }
            userRoleDialog.setListener(actionType -> {
                onRoleActionSelected(member, actionType);
            });
            userRoleDialog.show();
        }
    }

    private void onRoleActionSelected(SpaceMember member, int actionType) {
        // The role dialog is closed before either action, so the confirm dialog or the role screen
        // replaces it.
        userRoleDialog.dismiss();
        switch (actionType) {
            case 1: // 编辑角色
                Intent intent = new Intent(this, MemberRoleActivity.class);
                // MemberRoleActivity receives the member under the key made of its class name plus
                // "_data_key".
                intent.putExtra(MemberRoleActivity.class.getName() + "_data_key", member);
                startActivity(intent);
                break;
            case 2: // 删除成员
                if (confirmDialog == null) {
                    confirmDialog = new FunCenterDialog(this);
                }
                // Listeners are set on every use because the dialog is shared with the batch
                // delete in showDeleteDialog.
                confirmDialog.setOkClickListener(view -> {
                    onDeleteConfirmed(member, view);
                });
                confirmDialog.setCancelClickListener(this::dismissDialogs);
                confirmDialog.setTitle("确定要删除");
                confirmDialog.setOkTextColor(R.color.color_1A1A1A);
                // The confirm dialog shows the member's nickname as its description.
                confirmDialog.setDesc(member.getNick_name());
                confirmDialog.setDescColor(R.color.color_eb9d00);
                confirmDialog.show();
                break;
            default:
                break;
        }
    }

    private void onDeleteConfirmed(SpaceMember member, View view) {
        // The dialog stays open until the request completes; deleteMember dismisses it in
        // onComplete.
        deleteMember(member);
    }

    private void dismissDialogs(View view) {
        userRoleDialog.dismiss();
        confirmDialog.dismiss();
    }

    /**
     * Dispatch follows the filterId rule: a positive value pages through that role, searchMode
     * pages through search results, anything else pages through all members.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        if (filterId > 0) {
            loadMembersByRole();
        } else if (filterId == searchMode) {
            searchMembers();
        } else {
            loadMembers();
        }
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Returning true for the search action consumes it even when the input is blank, so the
        // keyboard's search key never falls through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Whitespace-only input is ignored. Non-blank input is sent untrimmed.
            if (!TextUtils.isEmpty(membersEdittext.getText().toString().trim())) {
                // Starting a search leaves delete mode in the adapter and starts search results
                // from page 1.
                membersAdapter.setSelectMode(0);
                filterId = searchMode;
                page = 1;
                searchKey = membersEdittext.getText().toString();
                ToastUtils.hideKeyboard(this, membersEdittext);
                // Hides the member-count header while search results are shown; clearing the text
                // shows it again.
                memberHeadLayout.setVisibility(View.GONE);
                onSearchSubmit();
            }
            return true;
        }
        return false;
    }

    private void onBuddyHeadClick(int type, Object o) {
        // Only User items open a profile; other item types from the avatar strip are ignored.
        if (o != null && o instanceof User) {
            User user = (User) o;
            openUserProfile(user);
        }
    }

    private void openUserProfile(User user) {
    }

    private void deleteMember(SpaceMember member) {
        // Uses the member's own space id and uid rather than the activity's space.
        addDisposable(CCApplication.getInstance2().getLavaApi().deleteMember(member.getSpace_id(), member.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {

                    @Override
                    public void onNext(CommonRsp response) {
                        if (!isFailed(response)) {
                            // The success toast and redraw happen only if the adapter actually
                            // held and removed this member.
                            if (membersAdapter.removeMember(member)) {
                                membersAdapter.notifyDataSetChanged();
                                ToastUtils.showToast(R.string.toast_delete_success);
                            }
                        } else {
                            // On failure the server's message is shown instead.
                            ToastUtils.showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Closes the confirm dialog whether or not the delete succeeded.
                        if(confirmDialog!=null){
                            confirmDialog.dismiss();
                        }
                    }
                }));
    }

    private void onSearchSubmit() {
        searchMembers();
    }

    @OnTextChanged(value = R.id.members_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void searchEditEvent() {
        // Clearing the box returns to the full member list: all-members mode, page 1, header
        // shown, keyword highlight and select mode cleared.
        if (TextUtils.isEmpty(membersEdittext.getText().toString())) {
            page = 1;
            filterId = -1;
            memberCount.setText("");
            memberHeadLayout.setVisibility(View.VISIBLE);
            membersAdapter.setKeyword("");
            membersAdapter.setSelectMode(0);
            loadMembers();
        } else {
            // Typing without submitting sets filterId to 0 unless search results are showing, so
            // load-more pages through all members until the IME search action sets search mode.
            if (filterId != searchMode) {
                filterId = 0;
            }
        }
    }

    @OnClick(R.id.common_toolbar_back)
    void outEvent() {
        finish();
    }

    @OnClick(R.id.common_toolbar_cancle)
    void cancleEvnet() {
        // Leaves delete mode in both the adapter and the toolbar.
        membersAdapter.setSelectMode(0);
        setSelectMode(false);
    }

    @OnClick(R.id.common_toolbar_deleted)
    void showDeleteDialog() {
        // Only acts when at least one member is selected; otherwise the button does nothing.
        List<SpaceMember> selected = membersAdapter.getSelectedMembers();
        if (selected != null && !selected.isEmpty()) {
            // Builds the id list with a comma after every uid, including the last: uids 7 and 9
            // give "7,9,".
            StringBuilder ids = new StringBuilder();
            for (SpaceMember member : selected) {
                ids.append(member.getUid());
                ids.append(",");
            }
            String allId = ids.toString();
            // At most two nicknames are shown: one selected gives just that nickname; two give
            // "A,B" with delete_members_name_count2 and count 2; three (A, B, C) give "A,B" with
            // delete_members_name_count and count 3.
            int size = selected.size() > 1 ? 2 : selected.size();
            String member_ids = "";
            if (size == 1) {
                member_ids = selected.get(0).getNick_name();
            } else {
                StringBuilder member_id = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    member_id.append(selected.get(i).getNick_name());
                    if (i != size - 1) {
                        member_id.append(",");
                    }
                }
                member_ids = getString(selected.size() > 2 ? R.string.delete_members_name_count : R.string.delete_members_name_count2, member_id.toString(), selected.size());
            }
            if (confirmDialog == null) {
                confirmDialog = new FunCenterDialog(this);
            }
            // Rebound on each use because the dialog is shared with single-member deletion.
            confirmDialog.setOkClickListener(view -> {
                onDeleteDialogConfirm(allId, view);
            });
            confirmDialog.setCancelClickListener(view -> {
                onDeleteDialogCancel(view);
            });
            confirmDialog.setTitle(getString(R.string.delete_confrim));
            confirmDialog.setOkTextColor(R.color.color_1A1A1A);
            confirmDialog.setDesc(member_ids);
            confirmDialog.setDescColor(R.color.color_eb9d00);
            confirmDialog.show();
        }
    }

    private void onDeleteDialogConfirm(String allId, View view) {
        // The dialog closes right away while the request runs in the background.
        deleteMembers(allId);
        confirmDialog.dismiss();
    }

    private void onDeleteDialogCancel(View view) {
        confirmDialog.dismiss();
    }

    void deleteMembers(String allId) {
        // Sends the whole comma-joined id string in one request for the current space id from the
        // application.
        addDisposable(CCApplication.getInstance2().getLavaApi().batchDeleteMembers(CCApplication.getInstance2().getCurrentSpaceId(), allId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(CommonRsp response) {
                        if (!isFailed(response)) {
                            // On success select mode is left and GlobalMemberSync is posted, which
                            // this activity's own handler answers by reloading the full list from
                            // page 1.
                            membersAdapter.setSelectMode(0);
                            setSelectMode(false);
                            CCApplication.getEventBus().post(new GlobalMemberSync());
                        }
                        // The server message is shown on both success and failure.
                        ToastUtils.showToast(response.getMsg());
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        hideLoading();
                    }
                }));
    }

    @OnClick(R.id.common_toolbar_menu)
    void menuEvent() {
        // The action sheet has two items, invite and delete, matched by position in
        // onMenuItemSelected.
        new ActionSheetDialog(null, null, getString(R.string.cancel), new String[]{getString(R.string.invited_new_buddy), getString(R.string.delete_buddy)}, null, this, ActionSheetDialog.ActionSheetType.ActionSheet,
                (item, position) -> {
                    onMenuItemSelected(item, position);
                }).show();
    }

    private void onMenuItemSelected(Object item, int position) {
        // Position 0 opens the invite screen sliding in from the bottom; position 1 enters
        // multi-select delete mode.
        if (position == 0) {
            Intent intent = new Intent(this, GlobalInviteMemberActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        } else if (position == 1) {
            membersAdapter.setSelectMode(1);
            setSelectMode(true);
        }
    }

    private void setSelectMode(boolean select) {
        // In select mode the toolbar swaps back and menu for cancel and delete, and the title
        // switches to the delete wording.
        commonToolbarCancle.setVisibility(select ? View.VISIBLE : View.GONE);
        commonToolbarBack.setVisibility(select ? View.GONE : View.VISIBLE);
        commonToolbarDeleted.setVisibility(select ? View.VISIBLE : View.GONE);
        commonToolbarMenu.setVisibility(!select ? View.VISIBLE : View.GONE);
        commonToolbarTitle.setText(select ? R.string.delete_buddy : R.string.member_manager);
        // Leaving select mode empties the avatar strip, clears the adapter's selection and resets
        // the delete button to its plain unselected label.
        if (!select) {
            selectedBuddyAdapter.setMembers((List) null);
            membersAdapter.clearSelection();
            commonToolbarDeleted.setText(R.string.delete);
            commonToolbarDeleted.setSelected(false);
        }
    }

    @OnClick(R.id.filtrate_layout)
    void filtrateEvnet() {
        loadRoleFilter();
    }

    /**
     * Public so other code can refresh the toolbar after selection changes; it does nothing
     * outside select mode.
     */
    public void updateDeleteState() {
        if (membersAdapter.isSelectMode()) {
            int count = membersAdapter.getSelectedCount();
            // The delete button is marked selected only when something is picked, and its text
            // carries the count, for example 3 selected shows the delete_count string with 3.
            commonToolbarDeleted.setSelected(count > 0);
            commonToolbarDeleted.setText(getString(R.string.delete_count, count));
            List<SpaceMember> data = membersAdapter.getSelectedMembers();
            selectedBuddyAdapter.setMembers(data);
        }
    }

    /**
     * 加载筛选项数据
     */
    private void loadRoleFilter() {
        // Fetches the space's roles each time the filter header is tapped.
        addDisposable(CCApplication.getInstance2().getLavaApi().getSpaceRoles(space.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<SpaceRoleParams>>() {

                    @Override
                    public void onNext(CommonRsp<SpaceRoleParams> response) {
                        if (!isFailed(response) && response.getData() != null) {
                            List<Role> roles = response.getData().getRoles();
                            if (roles != null && !roles.isEmpty()) {
                                List<Role> filroles = new ArrayList<>();
                                for (Role role : roles) {
                                    // Only roles whose isFiltrateRole returns true are offered; if
                                    // none qualify, or the request fails, no dialog opens.
                                    if (role.isFiltrateRole()) {
                                        filroles.add(role);
                                    }
                                }
                                if (!filroles.isEmpty())
                                    showRoleFilter(filroles);

                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                }));
    }


    /**
     * 加载筛选成员数据
     */
    private void loadMembersByRole() {
        // Same paging guard as the other loaders; filterId holds the role id being listed.
        if (page <= 0) {
            return;
        }

        final int seq = ++loadSeq;
        addDisposable(CCApplication.getInstance2().getLavaApi().listRoleMembers(space.getId(), filterId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<SpaceMember>>>() {

                    @Override
                    public void onNext(CommonRsp<RspRecordsParams<SpaceMember>> response) {
                        // Unlike loadMembers, the header label is not reset, so the role name set
                        // in showRoleFilter stays.
                        if (seq == loadSeq && !isFailed(response) && response.getData() != null) {
                            memberCount.setText("" + response.getData().getTotal());
                            if (page == 1) {
                                membersAdapter.setMembers(response.getData().records);
                            } else {
                                membersAdapter.addMembers(response.getData().records);
                            }
                            if (response.getData().has_more) {
                                page++;
                                membersRefreshLayout.setEnableLoadMore(true);
                            } else {
                                page = -1;
                                membersRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        membersRefreshLayout.finishLoadMore();
                        if (membersAdapter.getItemCount() <= 0) {
                            showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.empty_view), R.drawable.ic_empty_search, "", "", null, true).setMessage(Html.fromHtml(getString(R.string.search_empty_member, "")));
                        } else {
                            hideEmptyView();
                        }
                    }
                }));
    }

    private void showRoleFilter(List<Role> roless) {
        // The dialog is built once with the first role list and kept non-cancelable; later calls
        // reuse it and only rebind the listener.
        if (globalMemberDialog == null) {
            globalMemberDialog = new FunGlobalMemberCenterDialog(this, roless);
            globalMemberDialog.setCancelable(false);
        }
        // The filter header stays hidden while the dialog is open and is shown again on a choice
        // or on close.
        filtrateLayout.setVisibility(View.GONE);
        globalMemberDialog.setListener(new FunGlobalMemberCenterDialog.OnMemberSelectedListener() {
            @Override
            public void onRoleSelected(Role role) {
                // Choosing a role switches to role mode, shows its name in the header and reloads
                // from page 1.
                filterId = role.getId();
                memberAll.setText(role.getName());
                page = 1;
                loadMembersByRole();
                filtrateLayout.setVisibility(View.VISIBLE);
                globalMemberDialog.dismiss();
            }

            @Override
            public void onClosed() {
                filtrateLayout.setVisibility(View.VISIBLE);
            }
        });
        globalMemberDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any dialog still held so none outlives the activity.
        if (globalMemberDialog != null) {
            globalMemberDialog.cancel();
            globalMemberDialog = null;
        }
        if (userRoleDialog != null) {
            userRoleDialog.cancel();
            userRoleDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog.cancel();
            confirmDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GlobalMemberSync sync) {
        Logger.log("GlobalMemberSync");
        // Resets to all-members mode from page 1 after a batch delete elsewhere or here.
        page = 1;
        filterId = -1;
        loadMembers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpaceModifySync sync) {
        if (sync == null) {
            return;
        }
        // Events for other spaces are ignored.
        if (sync.getSpaceId() != space.getId()) {
            return;
        }
        int type = sync.getType();
        // Type values 2 and 4 close this screen; other types are ignored.
        if (type == 2 || type == 4) {
            finish();
        }
    }


}
