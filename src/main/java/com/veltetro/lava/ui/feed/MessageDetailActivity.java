/*
 * Shows a paged list of members for one activity, chosen by the activity_id and activity_type
 * intent extras, with pull-to-refresh and load-more. onCreate reads the extras in
 * initActivityData, which finishes the screen when the id is missing, chooses the title format by
 * type and starts the first load. loadMembers is the only fetch path. It remembers which page it
 * asked for, requests 30 records off the main thread and, back on the main thread, either replaces
 * or appends the adapter's rows. It then advances page or sets it to -1 to end paging.
 */
package com.veltetro.lava.ui.feed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.BaseResponse;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.ui.global.adapter.GlobalMembersAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MessageDetailActivity extends CCActivity{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.titile)
    TextView titile;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ta_smart_refresh_layout)
    SmartRefreshLayout taSmartRefreshLayout;

    LinearLayoutManager layoutManager;
    GlobalMembersAdapter adapter;

    /**
     * -1 means no activity was given; initActivityData finishes the screen when the extra leaves
     * it negative.
     */
    private long activityId = -1;
    private int activityType;
    /**
     * Next page to request: 1 for a fresh list, -1 once the server reports has_more false.
     */
    private int page = 1;
    /**
     * Format string for the title count; types other than 4, 7 and 9 keep this default.
     */
    private int countTextRes = R.string.star_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_detail);

        // This runs before the adapter is created. That order works only because the response is
        // delivered later on the main thread, after onCreate has returned.
        initActivityData();

        taSmartRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> refreshList(refreshLayout));
        taSmartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> loadMoreList(refreshLayout));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GlobalMembersAdapter(this);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Resetting to page 1 makes the response replace the list and update the title total.
     */
    private void refreshList(RefreshLayout refreshLayout) {
        page = 1;
        loadMembers();
    }

    /**
     * Requests whatever page is next; when page is -1 loadMembers returns without a request.
     */
    private void loadMoreList(RefreshLayout refreshLayout) {
        loadMembers();
    }

    private void initActivityData() {
        activityId = getIntent().getLongExtra("activity_id",-1);
        if (activityId<0){
            finish();
            return;
        }
        activityType = getIntent().getIntExtra("activity_type",-1);
        // types 4 and 7 count stars, type 9 counts votes
        if (activityType == 4 ||activityType == 7){
            countTextRes = R.string.star_count;
        } else if (activityType == 9) {
            countTextRes = R.string.vote_count2;
        }
        // The title shows a count of 0 until the first page reports its total.
        titile.setText(getString(countTextRes, 0));
        page = 1;
        loadMembers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location listening on the application singleton when this screen is destroyed.
        CCApplication.getInstance2().stopLocationListening();
    }

    private void loadMembers(){
        // page is -1 once the server reports no more data
        if (page==-1){
            return;
        }
        // The callback works from the page actually requested, not the field, so a refresh that
        // resets page while a load is in flight does not mix up replace and append.
        final int requestPage = page;
        // The subscription is handed to CCActivity through addDisposable.
        addDisposable(CCApplication.getInstance2().getLavaApi()
                .getActivityDetail(CCApplication.getInstance2().getCurrentSpaceId(),activityId,page,30)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<SpaceMember>>>(){
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
                        // An error response leaves the list and page unchanged, so the next
                        // load-more asks for the same page again.
                        if (!isErrorResponse((BaseResponse) rsp)) {
                            if (requestPage==1){
                                adapter.setMembers(rsp.getData().records);
                                titile.setText(getString(countTextRes, rsp.getData().getTotal()));
                            }else {
                                adapter.addMembers(rsp.getData().records);
                            }
                            // Example: a request for page 2 with has_more true sets page to 3;
                            // with has_more false page becomes -1 and load-more is switched off.
                            if (rsp.getData().has_more){
                                page = requestPage + 1;
                            }else {
                                page = -1;
                                taSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        if (requestPage==1){
                            taSmartRefreshLayout.finishRefresh();
                        }else {
                            taSmartRefreshLayout.finishLoadMore();
                        }
                    }
                }));
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
