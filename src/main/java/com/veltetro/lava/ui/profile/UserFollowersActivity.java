/*
 * Shows the followers of the user whose id and name arrive as intent extras, loaded from the Lava
 * API 30 users per page. onCreate sets the layout, then initViews wires the toolbar, the load-more
 * listener and the adapter, and only then does loadArguments set the title and request page 1,
 * since it writes into those views. Each load-more gesture calls loadFollowers again. nextPage is
 * shared between the request and its callback: it counts pages, and once it is -1 no further
 * request is made. After each request the screen shows either the users or an empty view.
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

import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.ui.profile.adapter.UserListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class UserFollowersActivity extends CCActivity {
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
    private UserListAdapter followersAdapter;

    // -1 once the server reports that no more pages are left
    private int nextPage = 1;

    private String userName = "";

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
        // A missing id extra yields -1, so the screen keeps no title and sends no request.
        if(userId < 0) {
            return;
        }

        // If the id matches the signed-in user, the title reads as the viewer's own followers;
        // otherwise it names the user through ToastUtils.formatName.
        taToolbarTitle.setText(userId == CCApplication.getInstance().getCurrentUid() ? getString(R.string.my_followers) : getString(R.string.user_followers_title, ToastUtils.formatName(userName)));
        loadFollowers();
    }

    private void loadFollowers() {
        if(nextPage == -1) {
            return;
        }

        // The page is captured before the call so the callback knows which request it answers:
        // page 1 replaces the list and later pages append. For example, page 1 with has_more true
        // sets nextPage to 2, and the next load-more fetches and appends page 2.
        final int page = nextPage;
        addDisposable(CCApplication.getInstance().getLavaApi().listFollowers(userId, nextPage, 30).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<User>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<User>> rspRecordsParamsCommonRsp) {
                if(!handleFailure(rspRecordsParamsCommonRsp)) {
                    if(page == 1) {
                        followersAdapter.setUsers(rspRecordsParamsCommonRsp.getData().records);
                    } else {
                        followersAdapter.appendUsers(rspRecordsParamsCommonRsp.getData().records);
                    }

                    if(rspRecordsParamsCommonRsp.getData().has_more) {
                        nextPage++;
                    } else {
                        // Besides marking the end, load-more is switched off in the layout so the
                        // gesture no longer fires.
                        nextPage = -1;
                        taSmartRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // finishLoadMore closes the load-more indicator. The empty view is then shown or
                // hidden from the adapter's contents, and its text depends on whether the list is
                // the viewer's own.
                taSmartRefreshLayout.finishLoadMore();
                if(followersAdapter.isEmpty()) {
                    showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.empty_container), R.drawable.ic_empty_feed, getString(userId == CCApplication.getInstance().getCurrentUid() ? R.string.empty_followers_mine : R.string.empty_followers_other), "", null, true);
                } else {
                    hideEmptyView();
                }
            }
        }));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void initViews() {
        taToolbar.setNavigationOnClickListener(this::onBackClick);
        // Only the bottom load-more gesture is used and pull-to-refresh is off, so after the first
        // request the list is never reloaded from page 1.
        taSmartRefreshLayout.setEnableRefresh(false);
        taSmartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this::onRefresh);
        followersAdapter = new UserListAdapter(this);

        taRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        taRecyclerView.setAdapter(followersAdapter);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadFollowers();
    }
}
