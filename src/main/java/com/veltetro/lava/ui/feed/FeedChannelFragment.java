/*
 * Shows one feed channel as a paged list, with a strip of recommended subjects, a list of locally
 * stored failed publications and a top notice item built from stored activity data. initView
 * builds the adapters and then starts all four loads. Pull-to-refresh sets pageIndex back to 1 and
 * load-more keeps it, and both go through loadFeeds; when a first-page request finishes it also
 * reloads local feeds, subjects and the notice. EventBus handlers on the main thread patch single
 * items, react to publish progress or force a reload. pageIndex and localLoaded are shared between
 * the request callbacks and these handlers.
 */
package com.veltetro.lava.ui.feed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.adapter.DividerItemDecoration2;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.BaseResponse;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.FeedPermissionManager;
import com.veltetro.lava.base.FeedUtilsKt;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.base.VideoPlayFragment;
import com.veltetro.lava.base.scrollable.ScrollableHelper;
import com.veltetro.lava.data.ChannelActivityNotify;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.FeedLocal;
import com.veltetro.lava.data.Subject;
import com.veltetro.lava.data.event.FeedItemRefresh;
import com.veltetro.lava.data.event.FeedPublishProgress;
import com.veltetro.lava.data.event.RefreshFeedChannel;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.socket.model.ActivityNotifyEvent;
import com.veltetro.lava.ui.feed.adapter.FeedAdapter;
import com.veltetro.lava.ui.feed.adapter.FeedPaperAdapter;
import com.veltetro.lava.ui.feed.publish.FeedPaperPublisher;
import com.veltetro.lava.ui.global.view.BidirSlidingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedChannelFragment extends VideoPlayFragment implements ScrollableHelper.Scrollable {

    @BindView(R.id.feed_list)
    public RecyclerView feedList;
    @BindView(R.id.swipe_layout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.feed_paper_list)
    RecyclerView feedPaperList;
    @BindView(R.id.new_feed)
    public View newFeed;
    @BindView(R.id.new_feed_guide)
    ImageView newFeedGuide;

    // -1 once the server reports there are no more pages
    private int pageIndex = 1;
    /**
     * Number of feeds asked for per request; the server's has_more flag, not this size, decides
     * when paging stops.
     */
    private final int pageSize = 20;
    private BidirSlidingLayout slidingLayout;

    FeedAdapter feedAdapter;
    FeedPaperAdapter paperAdapter;

    /**
     * True only when the last loadLocalFeeds call inserted at least one local feed; a later
     * successful response then asks the application to refresh its feed.
     */
    private boolean localLoaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_recommend;
    }

    @Override
    protected void initView() {
        // Must run before the loads below, because their callbacks use feedAdapter and
        // paperAdapter, which are created here.
        initViews();
        loadFeeds();
        loadSubjects();
        loadFeedPapers();
        refreshActivityNotify();
    }

    /**
     * Loads the stored local feeds for the current space, with 0 as the second argument, and
     * inserts them into the adapter. A null or empty result leaves localLoaded false. It is called
     * from onFinish of page-1 loads, after setFeeds has run in onSuccess.
     */
    private void loadLocalFeeds() {
        List<Feed> fakeFeeds = FeedPaperPublisher.loadFakeFeeds(CCApplication.getInstance().getCurrentSpaceId(), 0);
        if (AppUtils.isNotEmpty(fakeFeeds)) {
            feedAdapter.insertFeeds(fakeFeeds);
            localLoaded = true;
        } else {
            localLoaded = false;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public FeedChannelFragment() {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so the publish button follows the current space's permission
        // each time the fragment comes back.
        if (FeedPermissionManager.canPublishFeed(CCApplication.getInstance().getCurrentSpaceId())) {
            newFeed.setVisibility(View.VISIBLE);
        } else {
            newFeed.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        feedList.setLayoutManager(mLayoutManager);
        // Adds a white 15dp divider between feed items.
        feedList.addItemDecoration(new DividerItemDecoration2(getActivity(),
                R.color.white, DensityUtils.dp2px(getActivity(), 15)));
        feedAdapter = new FeedAdapter(this, this.feedList, mLayoutManager, 4);
        feedList.setAdapter(feedAdapter);

        if (slidingLayout != null) {
            slidingLayout.setScrollEvent(feedList);
        }

        // The casts pick the SmartRefreshLayout listener interfaces for these private method
        // references.
        smartRefreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this::onLoadMore);

        paperAdapter = new FeedPaperAdapter(getActivity());
        feedPaperList.setLayoutManager(new LinearLayoutManager(getActivity()));
        feedPaperList.setAdapter(paperAdapter);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Setting this back to 1 also restarts paging after the -1 end marker.
        pageIndex = 1;
        loadFeeds();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadFeeds();
    }


    /**
     * Requests page pageIndex of the current channel. When pageIndex is -1 it only closes the
     * load-more spinner, so scrolling past the end sends no request.
     */
    private void loadFeeds() {
        if (pageIndex == -1) {
            smartRefreshLayout.finishLoadMore();
            return;
        }
        // This snapshot lets the callbacks tell stale responses apart. For example, if a refresh
        // sets pageIndex to 1 while page 3 is still in flight, 3 != 1 and the page-3 records are
        // dropped.
        final int page = pageIndex;
        showLoading();
        addDisposable(CCApplication.getInstance().getLavaApi().listChannelFeeds(
                CCApplication.getInstance().getFeedChannelId(), 0, 2, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<Feed>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<Feed>> rspRecordsFeed) {
                        // The cast lets the error check read the response's status; an error or
                        // stale response leaves the list and the page counter unchanged.
                        if (!isError((BaseResponse) rspRecordsFeed) && page == pageIndex) {
                            RspRecordsParams<Feed> spaceRecordsParams = rspRecordsFeed.getData();

                            // The first page replaces the adapter's contents, and the newest
                            // feed's id is written to preferences on a background thread; later
                            // pages are appended.
                            if (pageIndex == 1) {
                                feedAdapter.setFeeds(spaceRecordsParams.records);
                                if (AppUtils.isNotEmpty(spaceRecordsParams.records)) {
                                    final Feed latestFeed = FeedUtilsKt.findLatestFeed(spaceRecordsParams.records);
                                    if (latestFeed != null) {
                                        AppUtils.subscribeOnBackground(() -> updateLatestId(latestFeed));
                                    }
                                }
                            } else {
                                feedAdapter.appendFeeds(spaceRecordsParams.records);
                            }
                            // After page 2 with has_more true, the next load asks for page 3.
                            // Otherwise -1 blocks further loads until a refresh sets the counter
                            // back to 1.
                            if (spaceRecordsParams.has_more) {
                                pageIndex++;
                            } else {
                                pageIndex = -1;
                            }
                        }
                        // Reached even for error or stale responses, and it uses the flag left by
                        // the previous loadLocalFeeds call.
                        if (localLoaded) {
                            CCApplication.getInstance().refreshFeed();
                        }
                    }

                    private void updateLatestId(Feed feed) throws Exception {
                        PrefsHelper.updateChannelLatestId(feed.getSpace_id(), feed.getChannel_id(), feed.getId());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                        // Branches on the requested page rather than pageIndex, which onSuccess
                        // may already have moved from 1 to 2. Finishing page 1 closes the refresh
                        // spinner and reloads local feeds, subjects and the notice; later pages
                        // close the load-more spinner.
                        if (page == 1) {
                            loadLocalFeeds();
                            smartRefreshLayout.finishRefresh();
                            loadSubjects();
                            refreshActivityNotify();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        // The offline placeholder appears only when the adapter is empty and there
                        // is no network. Otherwise the publish guide image shows while the adapter
                        // has 0 or 1 items.
                        if (feedAdapter.isEmpty() && !ToastUtils.isNetworkConnected(getActivity())) {
                            showEmptyViewById(R.id.empty_container, R.drawable.ic_empty_network, getString(R.string.no_netWork));
                        } else {
                            hideEmptyView();
                            if (feedAdapter.getItemCount() < 2) {
                                newFeedGuide.setVisibility(View.VISIBLE);
                            } else {
                                newFeedGuide.setVisibility(View.GONE);
                            }
                        }
                    }
                }));
    }

    @Override
    public View getScrollableView() {
        return smartRefreshLayout;
    }

    /**
     * Fetches recommended subjects for the channel with arguments 1 and 9.
     */
    private void loadSubjects() {
        addDisposable(CCApplication.getInstance().getLavaApi().listChannelSubjects(CCApplication.getInstance().getFeedChannelId(), 1, 9)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<Subject>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<Subject>> rsp) {
                        // A non-zero code leaves the current strip as it is.
                        if (rsp.getCode() == 0) {
                            // The strip is filled only when there are more than three records, so
                            // 3 records clear it and 4 show it; null records also clear it.
                            if (rsp.getData().records != null && rsp.getData().records.size() > 3) {
                                feedAdapter.setRecommendSubjects(rsp.getData().records);
                            } else {
                                feedAdapter.setRecommendSubjects(null);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }


    /**
     * Does nothing while the fragment is detached. autoRefresh fires the refresh listener, so
     * paging starts again from page 1.
     */
    public void scrollToTopAndRefresh() {
        if (isAdded()) {
            feedList.smoothScrollToPosition(0);
            smartRefreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedItemRefresh feedItemRefresh) {
        // Skips events that arrive after the view is gone, when the list may no longer be usable.
        if (isAdded() && !this.isViewDestroyed()) {
            if (feedItemRefresh.feed != null) {
                feedAdapter.refreshFeed(feedItemRefresh.feed);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedPublishProgress feedPublishProgress) {
        // Success swaps the local placeholder for the server feed, and falls back to a full
        // refresh when no placeholder matched or there is no success feed. The failed-publication
        // list is reloaded after every success.
        if (feedPublishProgress.status == FeedPublishProgress.Status.END_SUCCESS) {
            if (feedPublishProgress.feedLocal != null && feedPublishProgress.feedLocal.getSunccessFeed() != null) {
                if (!feedAdapter.replaceLocalFeed(feedPublishProgress.feedLocal)) {
                    smartRefreshLayout.autoRefresh();
                }
                // A published subject item may change the recommended strip, so subjects are
                // fetched again.
                if (feedPublishProgress.feedLocal.getSunccessFeed().isSubjectItem()) {
                    loadSubjects();
                }
            } else {
                smartRefreshLayout.autoRefresh();
            }
            loadFeedPapers();
        } else if (feedPublishProgress.status == FeedPublishProgress.Status.END_FAILURE) {
            // A failure refreshes the failed-publication list only when the send count is above 1.
            if (feedPublishProgress.feedLocal.getSendedTimes() > 1) {
                loadFeedPapers();
            }
        } else {
            // Any other status adds the local placeholder at the top and scrolls up, but only on
            // the first send (count below 1), so retries do not add it twice.
            if (feedPublishProgress.feedLocal.getSendedTimes() < 1) {
                feedAdapter.addLocalFeed(feedPublishProgress.feedLocal);
                feedList.smoothScrollToPosition(0);
            }
        }
    }

    @OnClick(R.id.new_feed)
    void onNewFeed() {
        ActivityNavigator.openFeedToolSelect(getActivity(), 0);
    }


    /**
     * Reads all failed local feeds on an IO thread and passes them to paperAdapter on the main
     * thread.
     */
    private void loadFeedPapers() {
        addDisposable(Observable.<List<FeedLocal>>create(e -> {
            e.onNext(FeedPaperPublisher.loadAllFailedFeeds());
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<List<FeedLocal>>() {
                    public void onNext(List<FeedLocal> localFeedList) {
                        applyPapers(localFeedList);
                    }

                    public void applyPapers(List<FeedLocal> localFeedList) {
                        paperAdapter.setPapers(localFeedList);
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext, so visibility follows the papers that were just set:
                        // the list is hidden when it has none.
                        if (paperAdapter.isEmpty()) {
                            feedPaperList.setVisibility(View.GONE);
                        } else {
                            feedPaperList.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    @Override
    public long getPageId() {
        return CCApplication.getInstance().getFeedChannelId();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        if (isAdded()) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshFeedChannel refreshFeedSquare) {
        // Events for other channels are ignored. A match reloads page 1 directly, without the
        // refresh animation.
        if (refreshFeedSquare.feedChannelId == CCApplication.getInstance().getFeedChannelId()) {
            pageIndex = 1;
            loadFeeds();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityNotifyEvent event) {
        refreshActivityNotify();
    }

    /**
     * Reads the stored activity notice for the current space and channel. A stored notice becomes
     * a top message item with its unread count and avatar; passing null to addTopFeed, with the
     * cast choosing the Feed overload, handles the case with no notice.
     */
    private void refreshActivityNotify() {
        ChannelActivityNotify notify = PrefsHelper.getChannelActivityNotify(
                CCApplication.getInstance().getCurrentSpaceId(), CCApplication.getInstance().getFeedChannelId());
        if (notify != null) {
            feedAdapter.addTopFeed(Feed.obtainMessageNew(notify.unread_count, notify.avatar_url));
        } else {
            feedAdapter.addTopFeed((Feed) null);
        }
    }
}
