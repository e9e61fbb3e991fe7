/*
 * Shows user search results for one key in a paged list with pull-up load-more. The key comes from
 * the fragment arguments when the view is built, and later through search, which sets page to 1
 * and calls loadData. loadData fetches a batch on an IO thread and applies it on the main thread.
 * There, the page and searchKey fields decide whether the reply still counts. Tapping a user opens
 * their profile, and an empty result shows a message with the key but no action button.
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

import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseFragment;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.ui.profile.adapter.UserListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class UserSearchFragment extends BaseFragment {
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

    UserListAdapter adapter;

    /**
     * Starts empty, so the argument key that initView3 passes to search gets past the duplicate
     * check and triggers the first load.
     */
    private String searchKey = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected void initView() {
        initView3();
    }

    /**
     * Stores the key in the arguments under "searchKey", where initView3 reads it once the view is
     * built.
     */
    public static UserSearchFragment newInstance(String searchKey) {
        UserSearchFragment fragment = new UserSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchKey", searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    protected int getLayoutId() {
        // Shares the circle search layout, so both classes bind the same view ids.
        return R.layout.fragment_circle_search;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The argument key is read into a local and goes through search, which checks it for emptiness
     * and sets page and searchKey. Pull-down refresh is off, so only pull-up load-more calls
     * loadData.
     */
    private void initView3() {
        page = 1;
        Bundle bundle = getArguments();
        String searchKey = bundle.getString("searchKey");

        adapter = new UserListAdapter(getContext());
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<User>() {
            @Override
            public void onItemClick(int index, User user) {
                // Opens the profile of the tapped user by uid.
                ActivityNavigator.openUserProfile(getActivity(), user.getUid());
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> onRefresh(refreshLayout));

        if (!TextUtils.isEmpty(searchKey)) {
            search(searchKey);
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

        // Snapshot of the page and key this request is for. Example: a reply for "a" page 1 that
        // arrives after search switched to "b" has the same page but a different key, so onSuccess
        // drops it.
        final int requestPage = page;
        final String requestKey = searchKey;

        // Sends the key, the page and a batch size of 20. The call runs on an IO thread and
        // delivers on the main thread, where the adapter and fields are changed.
        addDisposable(CCApplication.getInstance().getLavaApi().searchUsers(3, searchKey, page, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<User>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<User>> rsp) {
                        if (isError(rsp)) {
                            return;
                        }
                        if (requestPage != page || !TextUtils.equals(requestKey, searchKey)) {
                            return;
                        }


                        RspRecordsParams<User> data = rsp.getData();

                        // Update the result list
                        if (page == 1) {
                            adapter.setUsers(data.records);
                        } else {
                            adapter.appendUsers(data.records);
                        }

                        // With has_more set, page moves to the next number; otherwise it becomes
                        // -1, and later pull-ups only close the spinner.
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
                        if (adapter.isEmpty()) {
                            // Shows no action button: the title and button text are empty and the
                            // listener is null. The key is HTML-escaped before it is placed in the
                            // HTML string, so it shows as plain text.
                            showEmptyViewWithNetworkCheck((ViewGroup) findView(R.id.fragment_container), R.drawable.ic_empty_search, "", "", null, true)
                                    .getEmptyTips()
                                    .setText(Html.fromHtml(getString(R.string.search_empty_user, TextUtils.htmlEncode(String.valueOf(searchKey)))));
                        } else {
                            hideEmptyView();
                        }

                    }

                })
        );
    }





}
