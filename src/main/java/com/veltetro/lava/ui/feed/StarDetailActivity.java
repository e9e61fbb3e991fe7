/*
 * Shows the paged list of members who liked one feed, identified by the intent extra feed_id, with
 * pull-to-refresh and load-more. onCreate reads the id and starts the first request, then wires
 * the refresh layout and the list. Both gestures funnel into loadMembers, which uses page to
 * choose the request and advances it from the response's has_more flag. The first page replaces
 * the list and updates the title count; later pages are appended.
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

public class StarDetailActivity extends CCActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.titile)
    TextView titile;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    LinearLayoutManager layoutManager;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    GlobalMembersAdapter adapter;
    @BindView(R.id.ta_smart_refresh_layout)
    SmartRefreshLayout taSmartRefreshLayout;
    /**
     * Stays -1 only until initFeed reads the extra; a missing or negative id closes the screen.
     */
    private long feedId = -1;
    // -1 means every page has been loaded
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_detail);
        // The first request starts before the adapter exists. Its result is delivered on the main
        // thread, so it cannot arrive until onCreate has returned and set the adapter.
        initFeed();

        taSmartRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> reloadFirstPage(refreshLayout));
        taSmartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> loadNextPage(refreshLayout));

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GlobalMembersAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Pull-to-refresh restarts at page 1 so that the response replaces the list instead of
     * appending to it.
     */
    private void reloadFirstPage(RefreshLayout refreshLayout) {
        page = 1;
        loadMembers();
    }

    /**
     * Load-more keeps page as the last response left it; once page is -1, the call does nothing.
     */
    private void loadNextPage(RefreshLayout refreshLayout) {
        loadMembers();
    }

    private void initFeed() {
        feedId = getIntent().getLongExtra("feed_id", -1);
        // finish only schedules closing, so the return is what stops a request from being sent
        // with the invalid id. onCreate still goes on to set up the views.
        if (feedId < 0) {
            finish();
            return;
        }
        // Shows a count of 0 until the first page reports the real total.
        titile.setText(getString(R.string.star_count, 0));

        page = 1;
        loadMembers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CCApplication.getInstance2().stopLocationListening();
    }

    private void loadMembers() {
        // Once every page is loaded, no request is sent and onEnd never runs.
        if (page == -1) {
            return;
        }
        // The page is captured because onSuccess changes page before onEnd runs, and onEnd must
        // know which indicator to stop. For example, a request for page 2 with has_more true sets
        // page to 3, but onEnd still sees 2 and calls finishLoadMore.
        final int currentPage = page;
        // Asks for 30 members per page, on an io thread, with the result observed on the main
        // thread.
        addDisposable(CCApplication.getInstance2().getLavaApi().listFeedLikes(feedId, page, 30)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<SpaceMember>>>() {

                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> pageRsp) {
                        if (!hasError((BaseResponse) pageRsp)) {
                            if (currentPage == 1) {
                                adapter.setMembers(pageRsp.getData().records);
                                titile.setText(getString(R.string.star_count, pageRsp.getData().getTotal()));
                            } else {
                                adapter.addMembers(pageRsp.getData().records);
                            }

                            // Example: pages 1 and 2 return has_more true, so page becomes 2 and
                            // then 3. Page 3 returns false, so page becomes -1 and load-more is
                            // switched off.
                            if (pageRsp.getData().has_more) {
                                page++;
                            } else {
                                page = -1;
                                taSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        if (currentPage == 1) {
                            taSmartRefreshLayout.finishRefresh();
                        } else {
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
