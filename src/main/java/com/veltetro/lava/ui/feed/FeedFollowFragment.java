/*
 * Shows a feed timeline in a pull-to-refresh list with cursor paging and a cached fallback. A
 * refresh loads the newest page and replaces the list, while load-more asks for the page after
 * bottomFeedId. Both go through loadFeeds, which runs the request on an io thread, applies the
 * result on the main thread, and moves the topFeedId and bottomFeedId cursors to the first and
 * last item received. A successful refresh saves the raw response JSON to preferences, and a
 * failed refresh rebuilds the list from that saved copy. Feed objects posted on the event bus are
 * passed to the adapter.
 */
package com.veltetro.lava.ui.feed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.adapter.DividerItemDecoration2;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.RawDataRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.base.VideoPlayFragment;
import com.veltetro.lava.base.scrollable.Scrollable;
import com.veltetro.lava.data.event.FeedItemRefresh;
import com.veltetro.lava.data.rsp.RspFeedsParams;
import com.veltetro.lava.ui.feed.adapter.FeedAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedFollowFragment extends VideoPlayFragment implements Scrollable.ScrollableListener {
    @BindView(R.id.feed_list)
    RecyclerView feedList;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Created in setupRecyclerView. The request callbacks and the event handler all use it, so
     * none of them may run before initView.
     */
    FeedAdapter adapter;

    /**
     * Paging cursors: ids of the first and last feed shown. 0 means nothing has loaded yet, and a
     * page with no feeds leaves both unchanged.
     */
    private long topFeedId = 0;
    private long bottomFeedId = 0;
    /**
     * Sent as the page size on every request, whether refresh or load-more.
     */
    private final int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_follow;
    }

    @Override
    protected void initView() {
        // Adapter and listeners are set up before autoRefresh, so the refresh it starts reaches
        // onRefresh with an adapter to fill.
        setupRecyclerView();
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        feedList.setLayoutManager(layoutManager);
        feedList.addItemDecoration(new DividerItemDecoration2(getActivity(), R.color.white, DensityUtils.dip2px(getActivity(), 15.0F)));
        adapter = new FeedAdapter(this, feedList, layoutManager, 0);
        feedList.setAdapter(adapter);
        // The casts fix which SmartRefreshLayout listener interface each method reference
        // implements.
        smartRefreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this::onLoadMore);

    }

    private void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // The pair 0, 0 asks for the newest page; the callbacks treat this pair as a full replace.
        loadFeeds(0, 0);
    }

    private void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // A bottomFeedId of 0 means no page has loaded and there is no cursor, so the load-more
        // indicator is stopped at once and no request is sent.
        if (bottomFeedId == 0) {
            smartRefreshLayout.finishLoadMore();
            return;
        }
        // Example: if the last shown feed has id 60, this calls getFeedTimeline(0, 60, 20).
        loadFeeds(bottomFeedId, 0);
    }

    /**
     * Both ids 0 means replace the list, and bottomId > 0 means append older feeds. getFeedTimeline
     * takes topId first, the reverse of this method's parameter order.
     */
    private void loadFeeds(long bottomId, long topId) {
        // Paired with hideLoading in onEnd.
        showLoading();
        addDisposable(CCApplication.getInstance2().getLavaApi().getFeedTimeline(topId, bottomId, pageSize)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new HttpObserver<RawDataRsp>() {

                @Override
                public void onSuccess(RawDataRsp rsp) {
                    if (!hasError(rsp)) {
                        if (bottomId == 0 && topId == 0) {
                            // Raw JSON is saved before parsing so loadCachedFeeds can rebuild this
                            // list later; appended pages are not cached.
                            PrefsHelper.setLatestFeedList(rsp.getDataJson());
                        }
                        RspFeedsParams params = rsp.getData(RspFeedsParams.class);
                        if (bottomId == 0 && topId == 0) {
                            // Example: a page with ids 90, 75, 60 replaces the list and sets
                            // topFeedId to 90 and bottomFeedId to 60. An empty page still goes to
                            // setFeeds but keeps the old cursors.
                            adapter.setFeeds(params.feeds);
                            if (AppUtils.isNotEmpty(params.feeds)) {
                                topFeedId = params.feeds.get(0).getId();
                                bottomFeedId = params.feeds.get(params.feeds.size() - 1).getId();
                            }
                        } else if (topId > 0) {
                            // Prepending moves only topFeedId; the bottom cursor stays on the last
                            // item shown.
                            adapter.prependFeeds(params.feeds);
                            if (AppUtils.isNotEmpty(params.feeds)) {
                                topFeedId = params.feeds.get(0).getId();
                            }
                        } else if (bottomId > 0) {
                            // Appending moves only bottomFeedId. After an empty page it is
                            // unchanged, so the next load-more sends the same request again.
                            adapter.appendFeeds(params.feeds);
                            if (AppUtils.isNotEmpty(params.feeds)) {
                                bottomFeedId = params.feeds.get(params.feeds.size() - 1).getId();
                            }
                        }
                    } else {
                        // 接口返回错误，读取缓存中的帖子列表
                        if (bottomId == 0 && topId == 0) {
                            // Only a full refresh falls back to the cache; a failed load-more
                            // keeps the list as it is.
                            loadCachedFeeds();
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    super.onFailure(errorMessage);

                    // 读取缓存中的帖子列表
                    if (bottomId == 0 && topId == 0) {
                        loadCachedFeeds();
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    FeedFollowFragment.this.hideLoading();
                    // Each branch stops only the indicator its own request started: the refresh
                    // spinner for 0, 0 and the load-more spinner when bottomId is above 0.
                    if (bottomId == 0 && topId == 0) {
                        smartRefreshLayout.finishRefresh();
                    }
                    if (bottomId > 0) {
                        smartRefreshLayout.finishLoadMore();
                    }
                    // Checked after every request, so a failed refresh with no usable cache shows
                    // the empty view, whose action opens ActivityNavigator.openGlobal; the click
                    // listener on the view it returns is cleared.
                    if (adapter.isEmpty()) {
                        showEmptyViewWithNetworkCheck((ViewGroup) findView(R.id.fragment_container), R.drawable.ic_empty_feed, getString(R.string.feed_empty_tips), getString(R.string.discover_circles), (View v) -> {
                            ActivityNavigator.openGlobal(getActivity());
                        }, true).setOnClickListener((View.OnClickListener) null);
                    } else {
                        hideEmptyView();
                    }
                }
            }));
    }

    private void loadCachedFeeds() {
        // Reads the JSON saved by the last successful full refresh. An empty string, a null parse
        // result or a null feed list leaves the adapter and cursors untouched.
        String rspString = PrefsHelper.getLatestFeedList();
        if (!TextUtils.isEmpty(rspString)) {
            RspFeedsParams params = GsonUtils.fromJson(rspString, RspFeedsParams.class);
            if (params != null && params.feeds != null) {
                adapter.setFeeds(params.feeds);
                if (AppUtils.isNotEmpty(params.feeds)) {
                    topFeedId = params.feeds.get(0).getId();
                    bottomFeedId = params.feeds.get(params.feeds.size() - 1).getId();
                }
            }
        }
    }

    @Override
    public View getScrollableView() {
        return feedList;
    }

    public void scrollToTopAndRefresh() {
        // Skips the call while the fragment is not added, when its bound views may be unusable.
        if (isAdded()) {
            feedList.smoothScrollToPosition(0);
            // autoRefresh goes through onRefresh, so this reloads the newest page and replaces the
            // list.
            smartRefreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedItemRefresh event) {
        // Events can arrive after the view is gone; the guard keeps them away from the adapter,
        // and a null feed is ignored.
        if (!isAdded() || isViewDestroyed()) return;
        if (event.feed != null) {
            adapter.refreshFeed(event.feed);
        }
    }
}
