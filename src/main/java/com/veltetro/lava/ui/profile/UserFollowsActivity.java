/*
 * Lists the users that a given user follows, paged 30 at a time from the Lava API, with the same
 * setup order, page counter and empty-view handling as the followers screen. When the intent also
 * carries a ChatJsonMessage, the screen is in share mode: follow buttons are hidden, and tapping a
 * user sends that message to the private chat box shared with them. That chat box comes from the
 * local database; if none exists, it is created over the IM socket and registered with SyncManager
 * before the message goes out. In share mode, onDestroy also stops the IM message thread.
 */
package com.veltetro.lava.ui.profile;

import android.os.Bundle;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.cache.FunDatabaseManager;
import com.veltetro.lava.data.ChatBox;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.socket.ImRequests;
import com.veltetro.lava.socket.SyncManager;
import com.veltetro.lava.socket.rsp.SocketCommonObserver;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.lava.ui.im.ImMessageThread;
import com.veltetro.lava.data.ChatJsonMessage;
import com.veltetro.lava.ui.profile.adapter.UserListAdapter;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.ImObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class UserFollowsActivity extends CCActivity {

    @BindView(R.id.ta_toolbar_title)
    TextView taToolbarTitle;
    @BindView(R.id.ta_toolbar)
    Toolbar taToolbar;
    @BindView(R.id.ta_toolbar_div_line)
    View taToolbarDivLine;
    @BindView(R.id.ta_recycler_view)
    RecyclerView taRecyclerView;
    @BindView(R.id.ta_smart_refresh_layout)
    SmartRefreshLayout taSmartRefreshLayout;

    private long userId;
    private UserListAdapter followsAdapter;
    // -1 once the server reports that no more pages are left
    private int nextPage = 1;

    private String userName = "";
    /**
     * The message to forward; it is non-null only when the screen was opened for sharing.
     */
    private ChatJsonMessage shareMessage;
    private boolean isShareMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_follows);
        initViews();
        loadArguments();
    }

    private void loadArguments() {
        userId = getIntent().getLongExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", -1);
        userName = getIntent().getStringExtra("com.veltetro.fun.ui.profile.TaInfoActivity_name_key");
        if(userId < 0) {
            return;
        }

        // Share mode is read after the id check, so when the id is missing the flag stays false
        // and this extra is ignored.
        shareMessage = (ChatJsonMessage) getIntent().getParcelableExtra("com.veltetro.fun.ui.profile.TaInfoActivity_data_key");
        isShareMode = shareMessage != null;
        // Hiding the follow buttons needs the adapter, which initViews builds before loadArguments
        // runs.
        followsAdapter.setHideFollowButton(isShareMode);

        taToolbarTitle.setText(userId == CCApplication.getInstance().getCurrentUid() ? getString(R.string.my_follows) : getString(R.string.user_follows_title, ToastUtils.formatName(userName)));
        loadFollows();
    }

    private void loadFollows() {
        if(nextPage == -1) {
            return;
        }

        // The captured page chooses between replacing (page 1) and appending (later pages).
        // nextPage moves on only when has_more is set; otherwise it becomes -1 and load-more is
        // disabled.
        final int page = nextPage;
        addDisposable(CCApplication.getInstance().getLavaApi().listFollows(userId, nextPage, 30).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<User>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<User>> rspRecordsParamsCommonRsp) {
                if(!handleFailure(rspRecordsParamsCommonRsp)) {
                    if(page == 1) {
                        followsAdapter.setUsers(rspRecordsParamsCommonRsp.getData().records);
                    } else {
                        followsAdapter.appendUsers(rspRecordsParamsCommonRsp.getData().records);
                    }

                    if(rspRecordsParamsCommonRsp.getData().has_more) {
                        nextPage++;
                    } else {
                        nextPage = -1;
                        taSmartRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                taSmartRefreshLayout.finishLoadMore();
                if(followsAdapter.isEmpty()) {
                    // The empty text depends on whether the list belongs to the signed-in user.
                    showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.empty_container), R.drawable.ic_empty_feed, getString(userId == CCApplication.getInstance().getCurrentUid() ? R.string.empty_follows_mine : R.string.empty_follows_other), "", null, true);
                } else {
                    hideEmptyView();
                }
            }
        }));
    }

    private void onNavigationClick(View v) {
        finish();
    }

    private void initViews() {
        taToolbar.setNavigationOnClickListener(this::onNavigationClick);
        taSmartRefreshLayout.setEnableRefresh(false);
        taSmartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this::onRefresh);
        followsAdapter = new UserListAdapter(this);

        taRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        followsAdapter.setOnItemClickListener(this::onItemClick);
        taRecyclerView.setAdapter(followsAdapter);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadFollows();
    }

    /**
     * Taps do nothing outside share mode. In share mode the screen finishes and the success toast
     * shows as soon as shareToUser returns, without waiting for any chat box creation.
     */
    private void onItemClick(int position, Object item) {
        if(item instanceof User) {
            if(isShareMode) {
                shareToUser((User) item);
                finish();
                ToastUtils.showToast(R.string.toast_share_success);
            }
        }
    }

    private void shareToUser(User user) {
        // A private chat box already stored for this uid is reused; otherwise a new one is
        // requested with that single uid as its member.
        ChatBox cb = FunDatabaseManager.getInstance().getPrivateChatBox(user.getUid());
        if(cb == null) {
            List<Long> uids = new ArrayList<>();
            uids.add(user.getUid());

            addDisposable((io.reactivex.disposables.Disposable) ImRequests.createChatbox(0, null, uids, AuvChatbox.CreateChatboxReq.SourceType.FROM_BUDDY, 0, false, "", "")
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object rsp) {
                        handleResponse((SocketRsp) rsp);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // The loading indicator covers the create request and is hidden in onEnd.
                        showLoading();
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();
                    }

                    public void handleResponse(SocketRsp rsp) {
                        AuvChatbox.CreateChatboxRsp info = rsp.getRsp(AuvChatbox.CreateChatboxRsp.class);
                        // A non-null response with code 0 counts as success, and the chat box is
                        // handed to SyncManager before the message is sent into it. Otherwise the
                        // server's message is shown, or a generic failure text when the response
                        // is null.
                        if(info != null && info.getCode() == 0) {
                            ImObject.Chatbox chatbox = info.getChatbox();
                            SyncManager.handleChatbox(chatbox);
                            sendShareMessage(chatbox.getId());
                        } else {
                            ToastUtils.showMessage(info != null ? info.getMsg() : getString(R.string.operate_failure));
                        }
                    }
                }));
        } else {
            sendShareMessage(cb.getId());
        }
    }

    private void sendShareMessage(long cbId) {
        // Only share mode sets shareMessage, so outside it nothing is sent.
        if(shareMessage == null) {
            return;
        }

        // The message is serialized to JSON with GsonUtils.toJson2 and passed to ImMessageThread
        // together with the chat box id.
        ImMessageThread.getInstance().sendCreateMessage(cbId, 6, GsonUtils.toJson2(shareMessage));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The IM message thread is stopped only for screens opened to share.
        if(shareMessage != null) {
            ImMessageThread.getInstance().stopThread();
        }
    }
}
