/*
 * Shows the member list of a space (all members or online members) or of a party chat box, chosen
 * by an integer mode passed in the intent, and lets the owner select and remove members. onCreate
 * sets up the two lists and the search box first, then reads the extras and loads data, so the
 * adapters exist before any result is written into them. Space members come from the HTTP API,
 * while party members are read from the local chat box cache; space and party members are wrapped
 * in a grouped list of header rows, the owner and the rest. Edit mode, the member adapter's
 * selection and the selected-avatar strip share state: selecting refreshes the delete label and
 * the strip, and a successful delete over HTTP or the socket leaves edit mode and trims the list
 * in place.
 */
package com.veltetro.lava.ui.circle;

import android.content.Intent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.cache.FunDatabaseManager;
import com.veltetro.lava.data.ChatBox;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.event.PartyUpdateEvent;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.socket.ImRequests;
import com.veltetro.lava.socket.rsp.SocketCommonObserver;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.lava.ui.circle.adapter.CircleBuddyHeadAdapter;
import com.veltetro.lava.ui.profile.UserProfileActivity;
import com.veltetro.lava.ui.setting.adapter.BlockedUserAdapter;
import com.veltetro.lava.ui.view.BuddySelectLinearlayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MembersCircleActivity extends CCActivity {

    /**
     * True while members can be selected for removal; decides whether a row click changes the
     * selection or opens a profile.
     */
    private boolean editMode;
    private int mode;//1，部落在线成员，2语音房成员，其他为部落成员
    @BindView(R.id.members_circle_toolbar_cancel)
    TextView membersCircleToolbarCancel;
    @BindView(R.id.members_circle_toolbar_back)
    ImageView membersCircleToolbarBack;
    @BindView(R.id.members_circle_toolbar_title)
    TextView membersCircleToolbarTitle;
    @BindView(R.id.members_circle_toolbar_delete)
    TextView membersCircleToolbarDelete;
    @BindView(R.id.members_circle_toolbar_more)
    ImageView membersCircleToolbarMore;
    @BindView(R.id.members_circle_toolbar)
    Toolbar membersCircleToolbar;
    @BindView(R.id.members_circle_toolbar_div_line)
    View membersCircleToolbarDivLine;
    @BindView(R.id.members_circle_selected_buddy_recyclerview)
    RecyclerView membersCircleSelectedBuddyRecyclerview;
    @BindView(R.id.members_circle_selected_buddy_edittext)
    XEditText mEditText;
    @BindView(R.id.members_circle_selected_buddy_layout)
    BuddySelectLinearlayout membersCircleSelectedBuddyLayout;
    @BindView(R.id.members_circle_list)
    SwipeMenuRecyclerView membersCircleList;
    @BindView(R.id.members_circle_refresh_layout)
    SmartRefreshLayout membersCircleRefreshLayout;
    @BindView(R.id.members_circle_selected_buddy_edittext_cancel)
    TextView membersCircleSelectedBuddyEdittextCancel;
    @BindView(R.id.search_lay)
    ConstraintLayout searchLay;
    /**
     * Main list adapter; its items mix group header rows (header_type 1), the owner row (2) and
     * plain members (0).
     */
    private BlockedUserAdapter membersAdapter;
    /**
     * Horizontal strip of avatars for the currently selected members.
     */
    private CircleBuddyHeadAdapter buddyHeadAdapter;
    private Space space;
    /**
     * Chat box id, read from the intent only in mode 2.
     */
    private long partyId;
    /**
     * Chat box loaded from the local database in mode 2; its owner becomes the owner row.
     */
    private ChatBox chatBox;
    /**
     * Next page to request: reset to 1 before each load, incremented while the server reports
     * more, and set to -1 once it reports none.
     */
    private int page = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members_circle);
        // The adapters must exist before readIntentExtras, because it starts the load that writes
        // into membersAdapter.
        setupRecyclerViews();
        readIntentExtras();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // The space is read for every mode; mode 1 and the default mode dereference it, so
            // they need this extra.
            space = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
        }
        mode = intent.getIntExtra("com.veltetro.fun.ui.circle.MembersCircleActivity_mode_key", 0);

        page = 1;
        if (mode == 2) {
            // Only mode 2 carries a party id; it is 0 when the extra is absent.
            partyId = intent.getLongExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", 0);
        }
        loadMembers();
    }

    private void loadMembers() {
        // Every load starts from the first page, so a reload replaces the list instead of
        // appending to it.
        page = 1;
        if (mode == 1) {
            // The button is hidden, then the asynchronous request is started, and the next line
            // runs right away, showing the button only to the space creator.
            membersCircleToolbarMore.setVisibility(View.GONE);
            loadOnlineMembers();
            membersCircleToolbarMore.setVisibility(space.isCreator() ? View.VISIBLE : View.GONE);

        }else if (mode==2){
            loadPartyMembers(partyId);
        }
        else {
            // The title count comes from the space's member_count, not from the loaded list.
            membersCircleToolbarTitle.setText(getString(R.string.circle_members_title, space.getMember_count()));
            membersCircleToolbarMore.setVisibility(View.VISIBLE);
            membersCircleToolbarMore.setVisibility(space.isCreator() ? View.VISIBLE : View.GONE);
            loadCircleMembers();
        }
    }

    private void loadPartyMembers(long partyId) {
        // Party members come from the local chat box cache, not the network; a missing row leaves
        // the list and title untouched.
        chatBox = (ChatBox) FunDatabaseManager.getInstance().getSession().getChatBoxDao().load(partyId);
        if (chatBox != null) {
            membersCircleToolbarTitle.setText(getString(R.string.party_members_count, chatBox.getUsers().size()));
            List<User> data = buildListWithHeaders(chatBox.getUsers());
            membersAdapter.setData(data);
        }
        // Only the chat box owner gets the more button; a null chat box or a null owner counts as
        // not the owner.
        boolean isEdit  = chatBox != null && chatBox.getChatBoxOwnUser()!=null&&chatBox.getChatBoxOwnUser().getUid() == CCApplication.getInstance2().getCurrentUid()? true: false;
        membersCircleToolbarMore.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.members_circle_toolbar_cancel)
    void cancleEvent() {
        setEditMode(false);
    }

    @OnClick(R.id.members_circle_toolbar_back)
    void outEvent() {
        finish();
    }

    @OnClick(R.id.members_circle_selected_buddy_edittext_cancel)
    void cancelEdit() {
        // The search replaced the adapter's items with its matches, so clearing it empties the
        // adapter and reloads from the first page.
        membersCircleSelectedBuddyEdittextCancel.setVisibility(View.GONE);
        mEditText.setText("");
        if (membersAdapter != null) {
            membersAdapter.setData((List<User>) null);
        }
        loadMembers();
    }

    @OnClick(R.id.members_circle_toolbar_delete)
    void deleteUsersEvent() {
        deleteSelectedUsers();
    }

    @OnClick(R.id.members_circle_toolbar_more)
    void showMenuDialog() {
        setEditMode(true);
    }

    /**
     * Swaps the toolbar between the browse layout (back, more) and the select layout (cancel,
     * delete), and tells the adapter whether rows are selectable.
     */
    void setEditMode(boolean editMode) {
        this.editMode = editMode;
        membersAdapter.setSelectable(this.editMode);
        membersCircleToolbarDelete.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
        membersCircleToolbarMore.setVisibility(this.editMode ? View.GONE : View.VISIBLE);
        membersCircleToolbarBack.setVisibility(this.editMode ? View.GONE : View.VISIBLE);
        membersCircleToolbarCancel.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
    }

    private void loadCircleMembers() {
        // Asks for a page size of 10000, so one page normally holds the whole space; the request
        // runs on the io scheduler and results arrive on the main thread.
        addDisposable(CCApplication.getInstance2().getLavaApi().listCircleMembers(space.getId(), page, 10000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<User>>>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<User>> response) {
                        if (!hasError(response)) {
                            RspRecordsParams<User> data = response.getData();
                            // The first page replaces the list with the grouped one; later pages
                            // append the raw records without headers.
                            if (page == 1) {
                                if (data.records != null) {
                                    List<User> users = buildListWithHeaders(data.records);
                                    membersAdapter.setData(users);
                                }
                            } else {
                                membersAdapter.updateData(data.records, true);
                            }

                            // page becomes -1 when done, e.g. a first page with has_more false
                            // leaves page at -1 rather than 2.
                            if (data.has_more) {
                                page++;
                            } else {
                                page = -1;
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                    }

                    @Override
                    public void onEnd() {
                        // When the request ends, the loading dialog and both refresh indicators
                        // are stopped.
                        super.onEnd();
                        dismissLoading();
                        membersCircleRefreshLayout.finishRefresh();
                        membersCircleRefreshLayout.finishLoadMore();
                    }
                }));
    }

    private void loadOnlineMembers() {
        // Online members use the same paging but are shown flat, with no header rows.
        addDisposable(CCApplication.getInstance2().getLavaApi().listOnlineCircleMembers(space.getId(), page, 10000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<User>>>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<User>> response) {
                        if (!hasError(response)) {
                            RspRecordsParams<User> data = response.getData();
                            if (page == 1) {
                                if (data.records != null) {
                                    membersAdapter.setData(data.records);
                                }
                            } else {
                                membersAdapter.updateData(data.records, true);
                            }

                            if (data.has_more) {
                                page++;
                            } else {
                                page = -1;
                            }
                            // The title shows the server's total, not the number of rows loaded.
                            membersCircleToolbarTitle.setText(getString(R.string.circle_online_members_title, data.getTotal()));
                        } else {
                            ToastUtils.showToast(R.string.toast_fetch_error);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                }));
    }

    private void deleteSelectedUsers() {
        // With no selection there is nothing to send; this also guarantees deleteCircleMembers
        // gets at least one user.
        List<User> users = membersAdapter.getSelectedUsers();
        if (users == null || users.isEmpty()) return;
        // Mode 2 deletes party members over the socket; circle members (online or all) over HTTP.
        if (mode!=2) {
            deleteCircleMembers(users);
        }else if (mode==2){
            removePartyMembers(users);
        }

    }

    /**
     * 剔出party成员
     */
    private void removePartyMembers(final List<User> users) {
        // The socket request takes uids rather than User objects.
        List<Long> uids = new ArrayList<>();
        for (User user : users) {
            uids.add(user.getUid());
        }
        addDisposable(ImRequests.removeChatboxMembers(partyId, uids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleRsp((SocketRsp) o);
                    }

                    public void handleRsp(SocketRsp rsp) {
                        // A null response or a non-zero code leaves the list and edit mode
                        // unchanged.
                        if (rsp == null || rsp.getCommonRsp().getCode() != 0) {
                            return;
                        }
                        setEditMode(false);
                        List<User> datas = membersAdapter.getUsers();
                        // users here is still the selected list captured from the enclosing
                        // method; the local users declared on the next line shadows it only from
                        // that declaration on.
                        datas.removeAll(users);
                        // Headers are rebuilt because the removal may leave the members group
                        // empty, in which case buildListWithHeaders drops its header.
                        List<User> users = buildListWithHeaders(datas);
                        membersAdapter.setData(users);
                        membersCircleToolbarTitle.setText(getString(R.string.party_members_count, memberCount()));
                        buddyHeadAdapter.setUsers(null);
                        PartyUpdateEvent event = new PartyUpdateEvent();
                        // The remaining list is posted on the app event bus so its subscribers can
                        // update.
                        event.setUsers(datas);
                        CCApplication.getEventBus().post(event);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                }));
    }

    /**
     * 剔除空间成员
     */
    private void deleteCircleMembers(List<User> users) {
        // Joins the uids into a comma list, e.g. uids 5 and 9 give "5,9,", and the trailing comma
        // is cut to "5,9"; an empty selection would make the end index -1 and throw, which
        // deleteSelectedUsers prevents.
        StringBuilder builder = new StringBuilder();
        for (User user : users) {
            builder.append(user.getUid() + ",");
        }

        String subString = builder.substring(0, builder.length() - 1);
        Logger.debug("devuser at sign >>> deleteUsersRequest() subString" + subString);
        addDisposable(CCApplication.getInstance2().getLavaApi().deleteCircleMembers(space.getId(), subString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(CommonRsp response) {
                        if (!hasError(response)) {
                            setEditMode(false);
                            // Deleted users are removed from the adapter's items in place; the
                            // header rows are kept as they are, unlike the party path, which
                            // rebuilds them.
                            List<User> datas = membersAdapter.getItems();
                            datas.removeAll(users);
                            membersAdapter.setData(datas);
                            membersCircleToolbarTitle.setText(getString(R.string.circle_members_title, memberCount()));
                            buddyHeadAdapter.setUsers(null);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        dismissLoading();
                        membersCircleRefreshLayout.finishRefresh();
                        membersCircleRefreshLayout.finishLoadMore();
                    }
                }));
    }

    /** The members listed, not counting the group headers. */
    private int memberCount() {
        int count = 0;
        for (User user : membersAdapter.getItems()) {
            // Rows with header_type 1 are group headers, e.g. [owner header, owner, members
            // header, A, B] counts 3.
            count += user.getHeader_type() == 1 ? 0 : 1;
        }
        return count;
    }

    /**
     * 构建分组列表
     */
    private List<User> buildListWithHeaders(List<User> users) {
        // The result order is owner header, owner row, then a members header and the rest, e.g.
        // owner uid 7 and users 7, 8, 9 give [owner header, 7, members header, 8, 9], while users
        // of only 7 give [owner header, 7].
        List<User> mDataList = new ArrayList<>();

        String creatorData;
        String membersData;
        User creator = null;
        // Modes 1 and 2 use the owner/member labels; every other mode uses the circle host/members
        // labels.
        if (mode==1) {
            creatorData = getString(R.string.owner);
            membersData = getString(R.string.member);
            creator = space.getCreator();
        }else if (mode ==2){
            creatorData = getString(R.string.owner);
            membersData = getString(R.string.member);
            if (chatBox != null) {
                creator = chatBox.getChatBoxOwnUser();
            }
        }
        else {
            creatorData = getString(R.string.circle_host);
            membersData = getString(R.string.circle_members);
            creator = space.getCreator();
        }
        // 分组标题项
        mDataList.add(new User(1, creatorData));
        if (creator != null) {
            // Marks the owner row with header_type 2, which also keeps it out of search results,
            // since they match only type 0.
            creator.setHeader_type(2);
            mDataList.add(creator);
        }

        List<User> membersList = new ArrayList<>();
        membersList.addAll(users);
        final long creatorUid = creator == null ? 0 : creator.getUid(); // User has no equals: matched by uid
        // The removeIf runs inside the log call and is what drops the owner from the members
        // group; with no owner nothing is removed.
        Logger.debug("devuser at sign >>> addHeaderDatas()" + (creator == null ? false : membersList.removeIf(u -> u.getUid() == creatorUid)));
        // The members header is added only if anyone besides the owner remains.
        if (!membersList.isEmpty()) {
            mDataList.add(new User(1, membersData));
            for (User user : membersList) {
                mDataList.add(user);
            }
        }

        return mDataList;
    }

    private void setupRecyclerViews() {
        // The member list adapter also holds the selection state used in edit mode.
        membersAdapter = new BlockedUserAdapter(this);
        membersCircleList.setLayoutManager(new LinearLayoutManager(this));
        membersCircleList.setAdapter(membersAdapter);
        membersAdapter.setOnItemClickListener((position, item) -> onMemberClick(position, item));

        // Selected members are shown in a separate horizontal strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        membersCircleSelectedBuddyRecyclerview.setLayoutManager(linearLayoutManager);
        buddyHeadAdapter = new CircleBuddyHeadAdapter(this);
        membersCircleSelectedBuddyRecyclerview.setAdapter(buddyHeadAdapter);
        buddyHeadAdapter.setItemClickListener((position, item) -> onBuddyClick(position, item));

        setupSearch();
    }

    /**
     * In edit mode a click changes the selection in the adapter, so the delete label and the
     * avatar strip are refreshed from it; otherwise it opens the user's profile.
     */
    private void onMemberClick(int position, Object item) {
        if (editMode) {
            updateDeleteButton();
            updateSelectedBuddies();
        } else {
            openUserProfile((User) item);
        }
    }

    private void onBuddyClick(int position, Object item) {
        if (item != null && item instanceof User) {
            onUserSelected((User) item);
        }
    }

    private void onUserSelected(User user) {

    }

    void setupSearch() {
        // Text changes are debounced by 500 ms and only reveal the clear button; filtering happens
        // on the keyboard search action.
        addDisposable(com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(mEditText)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        handleTextChange((com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent) o);
                    }

                    public void handleTextChange(com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent e) {
                        String key = e.text().toString().trim();
                        if (!TextUtils.isEmpty(key)) {
                            membersCircleSelectedBuddyEdittextCancel.setVisibility(View.VISIBLE);
                        }
                    }
                }));

        mEditText.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
    }

    /**
     * Returns true to consume the search action even when the query is blank, and false for any
     * other action so its default handling runs.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = mEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(key)) {
                ToastUtils.hideKeyboard(this, mEditText);
                filterMembers(key);
            }
            return true;
        }
        return false;
    }



    /**
     * Works on the rows currently in the adapter, so a second search narrows the previous result;
     * only plain members (header_type 0) whose nickname contains the key, case-sensitive, are
     * kept, so headers and the owner row drop out.
     */
    private void filterMembers(String key) {
        if (TextUtils.isEmpty(key.trim())) return;

        List<User> members = membersAdapter.getItems();
        List<User> filteredList = new ArrayList<>();
        for (User user : members) {
            if (user.getHeader_type() == 0 && user.getNick_name().contains(key)) {
                filteredList.add(user);
            }
        }

        membersAdapter.setData(filteredList);
    }

    private void updateSelectedBuddies() {
        List<User> list = membersAdapter.getSelectedUsers();
        buddyHeadAdapter.setUsers(list);
    }

    public void openUserProfile(User user) {
        // Ignores a null user and the current user's own row.
        if (user == null || user.getUid() == CCApplication.getInstance2().getCurrentUid())
            return;
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra("user_id", user.getUid());
        startActivity(intent);
    }

    private void updateDeleteButton() {
                // The more button stays hidden while members are being selected.
                membersCircleToolbarMore.setVisibility(View.GONE);
        // The label shows the selection count, e.g. delete_count with 3 when three are chosen, or
        // the plain delete text when none are.
        membersCircleToolbarDelete.setText(membersAdapter.getSelectedCount() > 0 ? getString(R.string.delete_count, membersAdapter.getSelectedCount()) : getString(R.string.delete));
    }

}
