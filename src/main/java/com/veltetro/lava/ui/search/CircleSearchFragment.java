/*
 * Shows circle search results for one key in a paged list that loads more on pull-up. The key
 * comes from the fragment arguments set by newInstance, and later through search. Both paths set
 * page to 1 and call loadData, which fetches one batch on an IO thread and handles it on the main
 * thread. The page and searchKey fields are shared between each request and its callback, which
 * drops replies that no longer match them. In the finish callback the list area shows either the
 * results or an empty view with a create-circle button.
 */
package com.veltetro.lava.ui.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseFragment;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.ui.login.RecomendCircleAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class CircleSearchFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private LinearLayoutManager layoutManager;

    /**
     * Next page to request, starting at 1. It becomes -1 once the server reports no more records,
     * and from then on loadData only closes the load-more spinner.
     */
    private int page = 1;
    private final int pageSize = 20;

    RecomendCircleAdapter adapter;

    /**
     * Key of the current results. It starts empty, so the first non-empty key passed to search
     * always differs from it.
     */
    private String searchKey = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected void initView() {
        initView2();
    }

    /**
     * Stores the key in the arguments under "searchKey", where initView2 reads it once the view is
     * built.
     */
    public static CircleSearchFragment newInstance(String searchKey) {
        CircleSearchFragment fragment = new CircleSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchKey", searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_search;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Expects the fragment to come from newInstance, because the arguments bundle is read without
     * a null check. Pull-down refresh is turned off, so only pull-up load-more calls loadData. A
     * first load starts only when the argument key is non-empty; otherwise the list stays blank
     * until search is called.
     */
    private void initView2() {
        page = 1;
        Bundle bundle = getArguments();
        searchKey = bundle.getString("searchKey");

        adapter = new RecomendCircleAdapter(getContext(), true);

        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        smartRefreshLayout.setEnableRefresh(false);
        // Each pull-up requests the page currently held in page. Here onRefresh means load more,
        // not reload.
        smartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> onRefresh(refreshLayout));

        if (!TextUtils.isEmpty(searchKey)) {
            loadData();
        }

    }


    private void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }




    /**
     * Ignores an empty key and a key equal to the current one, so switching back to this tab with
     * the same text does not refetch. A new key restarts at page 1, and the page-1 reply replaces
     * the list instead of appending to it.
     */
    public void search(String searchKey) {
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }

        if (searchKey.equals(this.searchKey)) {
            return;
        }

        this.searchKey = searchKey;

        this.page = 1;
        loadData();
    }




    private void loadData() {
        // page -1 means there is nothing more to load
        if (page == -1) {
            smartRefreshLayout.finishLoadMore();
            return;
        }
        showLoading();

        // Snapshot of the page and key this request is for; onSuccess compares them with the
        // fields to spot a reply overtaken by a newer search. Example: search "a" sends page 1,
        // then search "b" resets page to 1 and the key to "b". The late "a" reply has the same
        // page but a different key, so it is dropped.
        final int requestPage = page;
        final String requestKey = searchKey;

        // Sends the key, the page and a batch size of 20. The call runs on an IO thread and
        // delivers on the main thread, where the adapter and the page field are changed.
        addDisposable(CCApplication.getInstance().getLavaApi().searchSpaces(2, searchKey, page, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<Space>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<Space>> rsp) {
                        if (isError(rsp)) {
                            return;
                        }
                        if (requestPage != page || !TextUtils.equals(requestKey, searchKey)) {
                            return;
                        }


                        RspRecordsParams<Space> data = rsp.getData();

                        // Update the result list
                        if (page == 1) {
                            adapter.setItems(data.records);
                        } else {
                            adapter.appendItems(data.records);
                        }

                        // With has_more set, page moves to the next number; otherwise it becomes
                        // -1. Example: if page 2 comes back with has_more false, every later
                        // pull-up just closes the spinner.
                        if (data.has_more) {
                            page++;
                        } else {
                            page = -1;
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // Closes the loading indicator and the load-more spinner before deciding
                        // what the list area shows.
                        hideLoading();
                        smartRefreshLayout.finishLoadMore();

                        // check if empty view should be shown
                        if (adapter.isEmpty2()) {
                            // An empty adapter shows the empty view inside fragment_container,
                            // with a button that opens circle creation. The key is HTML-escaped
                            // before it is placed in the HTML string resource, so characters such
                            // as < in the key show as text, not markup.
                            showEmptyViewWithNetworkCheck((ViewGroup) findView(R.id.fragment_container), R.drawable.ic_empty_search, "", getString(R.string.create_circle_by_me), view -> {onCreateClick(view);}, true)
                                    .getEmptyTips()
                                    .setText(Html.fromHtml(getString(R.string.search_empty_circle, TextUtils.htmlEncode(String.valueOf(searchKey)))));
                        } else {
                            hideEmptyView();
                        }

                    }

                    // Handler for the empty view's button; it opens the create-circle screen.
                    private void onCreateClick(View view) {
                        ActivityNavigator.openCreateCircle(getActivity());
                    }
                })
        );
    }





}
