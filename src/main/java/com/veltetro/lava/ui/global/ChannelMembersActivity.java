/*
 * Shows a paged list of one channel's members in the current space, lets the user narrow it by
 * name, and adds the members the user selects to the channel's manager role. onCreate binds the
 * views, initViews reads the Channel from the intent and sets up both lists, and reloadMembers
 * then fetches the first page. pageIndex is shared by the plain-list path (loadMembers) and the
 * search path (searchMembers). Each successful page either moves pageIndex forward or sets it to
 * -1, and -1 turns both loaders into no-ops until something sets it back to 1. The done button
 * sends the selected uids as one comma string; on success it posts a ChannelDetailSync event and
 * closes the screen.
 */
package com.veltetro.lava.ui.global;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.Channel;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.event.ChannelDetailSync;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.ui.global.adapter.ChannelMembersAdapter;
import com.veltetro.lava.ui.global.adapter.GlobalBuddyHeadAdapter;
import com.veltetro.lava.ui.view.BuddySelectLinearlayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
public class ChannelMembersActivity extends CCActivity {

    @BindView(R.id.common_toolbar_cancle)
    TextView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_deleted)
    TextView commonToolbarDeleted;
    @BindView(R.id.global_member_toolbar)
    Toolbar globalMemberToolbar;
    @BindView(R.id.members_selected_buddy_recyclerview)
    RecyclerView membersSelectedBuddyRecyclerview;
    @BindView(R.id.members_edittext)
    XEditText membersEdittext;
    @BindView(R.id.members_selected_layout)
    BuddySelectLinearlayout membersSelectedLayout;
    @BindView(R.id.members_div_line)
    View membersDivLine;
    @BindView(R.id.members_recyclerview)
    SwipeMenuRecyclerView membersRecyclerview;
    @BindView(R.id.members_refresh_layout)
    SmartRefreshLayout membersRefreshLayout;
    /**
     * Holds the rows shown in membersRecyclerview. Its mode is set to 1 when a search is submitted
     * and back to 0 when the search box is cleared.
     */
    private ChannelMembersAdapter membersAdapter;
    private GlobalBuddyHeadAdapter selectedBuddyAdapter;

    /**
     * Every request reads this channel's id, so it must be set in initViews before loadMembers or
     * searchMembers runs.
     */
    private Channel channel;

    // next page to load, starting at 1; -1 once every page has been loaded
    private int pageIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_members);
        ButterKnife.bind(this);
        initViews();
        // Must come after initViews, because loadMembers reads channel and membersAdapter, which
        // initViews assigns.
        reloadMembers();
    }


    private void reloadMembers(){
        // Page 1 lets the guard in loadMembers pass, and it makes onSuccess replace the list
        // instead of appending to it.
        pageIndex = 1;
        loadMembers();
    }

    private void loadMembers(){

        // A value of -1 means the last page was already loaded, and 0 means no page was requested
        // yet; in both cases no request is made.
        if (pageIndex <= 0)return;

        Space space = CCApplication.getInstance2().getCurrentSpace();
        // Asks for page pageIndex at 50 rows per page on the io scheduler, delivers the result on
        // the main thread, and hands the subscription to addDisposable.
        addDisposable(CCApplication.getInstance2().getLavaApi().listChannelMembers(space.getId(), channel.getId(), pageIndex, 50).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<SpaceMember>>>(){
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                // When checkResponse returns true, handling stops here and both the list and
                // pageIndex stay as they were.
                if (checkResponse(rsp)) {
                    return;
                }
                if (rsp.getData() == null) {
                    return;
                }
                // For example, the first call runs with pageIndex 1 and replaces the rows; if
                // has_more is true, pageIndex becomes 2 and the next load-more call appends.
                if (pageIndex == 1){
                    membersAdapter.setMembers(rsp.getData().records);
                }else{
                    membersAdapter.appendMembers(rsp.getData().records);
                }
                // has_more decides both the next page number and whether the load-more gesture
                // stays enabled; -1 blocks any further calls.
                if (rsp.getData().has_more){
                    pageIndex ++;
                    membersRefreshLayout.setEnableLoadMore(true);
                }else{
                    pageIndex = -1;
                    membersRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the load-more indicator, then shows the empty view when the adapter has no
                // rows and hides it otherwise.
                membersRefreshLayout.finishLoadMore();
                if (membersAdapter.getItemCount() <= 0) {
                    showEmptyViewWithNetworkCheck((ViewGroup)findViewById(R.id.empty_view ),R.drawable.ic_empty_search, "", "", null, true)
                            .setMessage(Html.fromHtml(getString(R.string.search_empty_member,"")));
                }else{
                    hideEmptyView();
                }
            }


        }));
    }

    private void initViews(){
        // The extra must be stored under this exact key by whatever starts the activity.
        channel = getIntent().getParcelableExtra("com.veltetro.lava.ui.global.ChannelMembersActivity_data_key");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        membersRecyclerview.setLayoutManager(linearLayoutManager);
        membersAdapter = new ChannelMembersAdapter(this, channel);
        membersRecyclerview.setAdapter(membersAdapter);
        // Pull-to-refresh is turned off, so only the load-more gesture at the bottom triggers
        // fetches through onMembersRefresh.
        membersRefreshLayout.setEnableRefresh(false);
        // The cast picks the OnLoadMoreListener type for the method reference.
        membersRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this::onMembersRefresh);
        membersEdittext.setOnEditorActionListener(this::onSearchEditorAction);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        membersSelectedBuddyRecyclerview.setLayoutManager(linearLayoutManager1);
        selectedBuddyAdapter = new GlobalBuddyHeadAdapter(this);
        membersSelectedBuddyRecyclerview.setAdapter(selectedBuddyAdapter);
        selectedBuddyAdapter.setItemClickListener(ChannelMembersActivity::onBuddyHeadClicked);
    }

    private void onMembersRefresh(RefreshLayout refreshLayout) {
        // Blank trimmed text continues the plain list; any other text continues the search. Both
        // paths page through the same pageIndex.
        if (TextUtils.isEmpty(membersEdittext.getText().toString().trim())) {
            loadMembers();
        } else {
            searchMembers();
        }
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed, and it is consumed even when the key is blank.
        // Returning false for any other action lets default handling run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = membersEdittext.getText().toString().trim() ;
            if (!TextUtils.isEmpty(key)) {
                // Mode 1 and page 1 are set before the request so that the first search response
                // replaces the list.
                membersAdapter.setMode(1);
                pageIndex = 1;
                ToastUtils.hideKeyboard(this, membersEdittext);
                startSearch();
            }
            return true;
        }
        return false;
    }


    private static void onBuddyHeadClicked(int position, Object item) {
        if (item == null) {
            return;
        }
        if (item instanceof User){

        }
    }

    private void startSearch(){
        searchMembers();
    }

    private void searchMembers(){

        // This is the same guard as in loadMembers: -1 or 0 means no request.
        if (pageIndex <= 0)return;

        Space space = CCApplication.getInstance2().getCurrentSpace();
        // The untrimmed text is captured once per request, so setKeyword receives the keyword
        // these results were fetched with even if the box changes meanwhile.
        String keyword = membersEdittext.getText().toString();
        addDisposable(CCApplication.getInstance2().getLavaApi().listChannelMembersByName(space.getId(), channel.getId(), keyword, pageIndex, 50).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<SpaceMember>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                if (checkResponse(rsp)) {
                    return;
                }
                if (rsp.getData()==null) {
                    return;
                }
                // The keyword is set before the rows so the adapter has it when the new rows bind.
                membersAdapter.setKeyword(keyword);
                if (pageIndex == 1){
                    membersAdapter.setMembers(rsp.getData().records);
                }else{
                    membersAdapter.appendMembers(rsp.getData().records);
                }
                if (rsp.getData().has_more){
                    pageIndex ++;
                    membersRefreshLayout.setEnableLoadMore(true);
                }else{
                    pageIndex = -1;
                    membersRefreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                membersRefreshLayout.finishLoadMore();
                if (membersAdapter.getItemCount() <= 0) {
                    showEmptyViewWithNetworkCheck((ViewGroup)findViewById(R.id.empty_view),R.drawable.ic_empty_search, "", "", null, true)
                            .setMessage(Html.fromHtml(getString(R.string.search_empty_member,"")));
                }else{
                    hideEmptyView();
                }
            }
        }));
    }

    @OnTextChanged(value = R.id.members_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void searchEditEvent(){
        String text = membersEdittext.getText().toString();
        pageIndex = 1;
        if (TextUtils.isEmpty(text)) {
            membersAdapter.setKeyword("");
            membersAdapter.setMode(0);
            loadMembers();
        }
    }

    public void updateSelectedState() {
        // Only runs in select mode. The done button is marked selected when at least one member is
        // picked, and its label is done_2 formatted with the count, for example 3. The chosen
        // members are mirrored into the head row.
        if (membersAdapter.isSelectMode()){
            int cnt = membersAdapter.getSelectedCount();
            commonToolbarDeleted.setSelected( cnt > 0);
            commonToolbarDeleted.setText(getString(R.string.done_2,cnt));
            List<SpaceMember> selectedUsers = membersAdapter.getSelectedMembers();
            selectedBuddyAdapter.setMembers(selectedUsers);
        }
    }

    @OnClick(R.id.common_toolbar_cancle)
    void outEvnet() {
        finish();
    }

    @OnClick(R.id.common_toolbar_deleted)
    void addEvent() {
        // Nothing is selected, so no request is sent.
        List<SpaceMember> selectedUsers = membersAdapter.getSelectedMembers();
        if (selectedUsers == null || selectedUsers.isEmpty()) {
            return;
        }
        // Each uid is followed by a comma, so uids 12 and 34 give "12,34," including the trailing
        // comma, and that string is sent as it is.
        StringBuilder builder = new StringBuilder();
        for (SpaceMember member : selectedUsers) {
            builder.append(member.getUid());
            builder.append(",");
        }
        addManagers(builder.toString());
    }

    private void addManagers(String uids){
        addDisposable(CCApplication.getInstance2().getLavaApi().addRoleMembers(CCApplication.getInstance2().getCurrentSpaceId(), channel.getManager_role_id(), uids).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                // A false result from checkResponse is treated as success: the channel detail is
                // told to resync and the screen closes. The server message is toasted in either
                // case.
                if (!checkResponse(rsp)){
                    CCApplication.getEventBus().post(new ChannelDetailSync(channel.getId()));
                    finish();
                }
                ToastUtils.showToast(rsp.getMsg());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }));
    }
}
