/*
 * Shows the bonus ranking for one subject, loaded page by page from the server into a
 * SubjectNameListAdapter. The subject id comes from the launching intent. Pull-to-refresh resets
 * page to 1 and reloads, and load-more requests the next page. Each request asks for 20 records
 * off the main thread, then replaces or appends the list on the main thread. It then either
 * advances page, or sets it to -1 and turns off load-more when the server reports no more data.
 * The refresh or load-more indicator is closed when the request ends.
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
import com.veltetro.lava.data.SubjectBonusRank;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SubjectPrideNameListAc extends CCActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.titile)
    TextView titile;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    LinearLayoutManager layoutManager;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    SubjectNameListAdapter adapter;
    @BindView(R.id.ta_smart_refresh_layout)
    SmartRefreshLayout taSmartRefreshLayout;

    /**
     * Stays -1 until the intent extra is read.
     */
    private long subjectId = -1;
    /**
     * Next page to request, starting at 1. A value of -1 means the last page has been loaded, and
     * loadPage then does nothing.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pride_name_list);
        // Read before the first loadPage so the request carries the intent's id. A missing or
        // negative id makes readSubjectId call finish.
        readSubjectId();

        taSmartRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> onRefresh(refreshLayout));
        taSmartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> onLoadMore(refreshLayout));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SubjectNameListAdapter(this);
        recyclerView.setAdapter(adapter);


        loadPage();
    }

    /**
     * Resetting page to 1 makes the next response replace the list rather than append to it.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadPage();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadPage();
    }


    private void readSubjectId() {
        subjectId = getIntent().getLongExtra("subject_id", -1);
        if (subjectId < 0) {
            finish();
            return;
        }
        page = 1;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location listening on the application object is stopped when this screen is destroyed.
        CCApplication.getInstance2().stopLocationListening();
    }

    /**
     * currentPage is captured because page changes inside onSuccess. A response for page 1 must
     * still replace the list and close the refresh indicator, even though page has already moved
     * to 2. For example, page 1 with has_more true sets page to 2, and the next load-more appends
     * page 2's records.
     */
    private void loadPage() {
        if (page == -1) {
            return;
        }
        final int currentPage = this.page;
        addDisposable(CCApplication.getInstance2().getLavaApi().listSubjectBonusRanks(this.subjectId, this.page, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<SubjectBonusRank>>>() {

                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<SubjectBonusRank>> rsp) {
                        // On a failed response page is left unchanged, so the next refresh or
                        // load-more asks for the same page again.
                        if (!isFailure((BaseResponse) rsp)) {
                            if (currentPage == 1) {
                                adapter.setSubjects(rsp.getData().records);
                            } else {
                                adapter.addSubjects(rsp.getData().records);
                            }

                            if (rsp.getData().has_more) {
                                page = page + 1;
                            } else {
                                page = -1;
                                taSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    // onEnd uses the captured page to close the indicator that started the
                    // request: refresh for page 1, load-more for any later page.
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
