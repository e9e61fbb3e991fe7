/*
 * Shows a list of feeds in a RecyclerView. The source is picked in initView from the fragment
 * arguments: a user's feeds paged by feed-id cursors, a plain page-numbered list, a channel list
 * with a sort order and optional subject, or a keyword search. Each loader fetches on an IO thread
 * and handles the answer on the main thread. The first page replaces the adapter's items and later
 * pages append, with the next position kept in the shared page or firstFeedId/lastFeedId fields.
 * reload, bindRefreshLayout and the adapter's load-more callback restart or continue the same
 * loader, and event bus handlers refresh single items or add locally published feeds.
 */
package com.veltetro.lava.ui.feed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.BaseResponse;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.StatusBarUtil;
import com.veltetro.lava.base.VideoPlayFragment;
import com.veltetro.lava.base.scrollable.Scrollable;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.event.FeedItemRefresh;
import com.veltetro.lava.data.event.FeedPublishProgress;
import com.veltetro.lava.data.rsp.RspFeedsParams;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.ui.feed.adapter.FeedAdapter;
import com.veltetro.lava.ui.feed.publish.FeedPaperPublisher;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedListFragment extends VideoPlayFragment implements Scrollable.ScrollableContainer{

    @BindView(R.id.fragment_container)
    ViewGroup rootView;

    @BindView(R.id.feed_list)
    RecyclerView feedList;

    FeedAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Ids of the first and last feed loaded by loadFeeds, used as cursors for the next request;
     * lastFeedId 0 means no cursor yet, so loadMore only finishes the adapter's loading state.
     */
    private long firstFeedId = 0;
    private long lastFeedId = 0;
    /**
     * Page size sent with every request of every source.
     */
    private final int pageSize = 20;
    /**
     * Stays -1 unless the arguments select the user-feed source.
     */
    private long uid = -1;
    // which feed list is shown, taken from the arguments
    private int dataSource = 0;
    private long circleId;
    private long channelId;
    /**
     * Sort order sent to listChannelFeeds; initView sets 1 or 2 depending on the source.
     */
    private int sortType = 1;
    /**
     * Next page to request for the page-numbered loaders; -1 means the last answer had has_more
     * false, and those loaders then return at once until page is set back to 1.
     */
    private int page = 1;
    private long subjectId = 0;
    /**
     * Handed to the FeedAdapter constructor; because setupRecyclerView runs after the branches
     * below, the adapter gets whatever value they chose, or 2 for an unmatched source.
     */
    private int listType = 2;
    /**
     * Current search text; searchFeeds does nothing while it is empty.
     */
    private String searchKey;


    public FeedListFragment() {
        super();
    }


    @Override
    protected void initView() {
        // The arguments are read without a null check, so the fragment must be created with a
        // bundle.
        Bundle bundle = getArguments();
        dataSource = bundle.getInt("DATA_SOURCE_PARAM");

        // Loads start here before setupRecyclerView creates the adapter; their results are
        // delivered through the main-thread scheduler, so callbacks that touch the adapter run
        // after initView has returned.
        if (dataSource == 2) {
            listType = 2;
            page = 1;
            loadPagedFeeds();
        }
        else if (dataSource == 1) {
            uid = bundle.getLong("DATA_SOURCE_PARAM_UID");
            loadFeeds(0, 0);
            // The adapter mode depends on whose feeds are shown: 2 when uid is the signed-in user,
            // 3 for anyone else.
            if (uid == CCApplication.getInstance().getCurrentUid()) {
                listType = 2;

            }
            else {
                listType = 3;
            }
        }
        else if (dataSource == 3) {
            circleId = bundle.getLong("DATA_SOURCE_PARAM_CIRCLE_ID");
            channelId = bundle.getLong("DATA_SOURCE_PARAM_CHANNEL_ID");
            sortType = 1;
            loadCircleFeeds(circleId);
            listType = 4;
        }
        else if (dataSource == 4) {
            circleId = bundle.getLong("DATA_SOURCE_PARAM_CIRCLE_ID");
            channelId = bundle.getLong("DATA_SOURCE_PARAM_CHANNEL_ID");
            sortType = 2;
            loadCircleFeeds(circleId);
            listType = 4;
        }
        else if (dataSource == 5) {
            listType = 5;
            circleId = bundle.getLong("DATA_SOURCE_PARAM_CIRCLE_ID");
            subjectId = bundle.getLong("DATA_SOURCE_PARAM_SUBJECT_ID");
            // When the arguments carry no channel, the application's feed channel id is used.
            channelId = bundle.getLong("DATA_SOURCE_PARAM_CHANNEL_ID", CCApplication.getInstance().getFeedChannelId());
            sortType = 1;
            loadCircleFeeds(circleId);
        }
        else if (dataSource == 6) {
            listType = 5;
            circleId = bundle.getLong("DATA_SOURCE_PARAM_CIRCLE_ID");
            subjectId = bundle.getLong("DATA_SOURCE_PARAM_SUBJECT_ID");
            channelId = bundle.getLong("DATA_SOURCE_PARAM_CHANNEL_ID", CCApplication.getInstance().getFeedChannelId());
            sortType = 2;
            loadCircleFeeds(circleId);
        }
        else if (dataSource == 7) {
            listType = 0;
            searchKey = bundle.getString("DATA_SOURCE_PARAM_SEARCH_KEY");
            // With an empty key searchFeeds returns without a request, so the list stays empty
            // until search is called.
            searchFeeds();
        }

        setupRecyclerView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisible) {
        super.onUserVisibleChanged(isVisible);
        // On becoming visible the status bar is reset and every row is redrawn, since items may
        // have changed while hidden.
        if (isVisible) {
            StatusBarUtil.setTranslucentDefault(getCCActivity());
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        feedList.setLayoutManager(layoutManager);
        feedList.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The last row gets an 80dp bottom gap and every other row 15dp; with 5 items,
                // position 4 gets 80dp and positions 0 to 3 get 15dp.
                if (parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1) {
                    outRect.bottom = dpToPx(80f);
                } else {
                    outRect.bottom = dpToPx(15f);
                }
            }
        });
        // The callback given to the adapter ends in loadMore, so the adapter drives paging for
        // every source.
        adapter = new FeedAdapter(this,  feedList, layoutManager, listType,  () -> onRefreshRequested());
        feedList.setAdapter(adapter);
    }

    private void onRefreshRequested() {
        loadMore();
    }


    /**
     * Does nothing until bindRefreshLayout has supplied a layout.
     */
    void finishRefreshing() {
        if (refreshLayout != null) refreshLayout.finishRefresh();
    }


    /**
     * Only stores the ids and starts no request; a channel request already in flight for the old
     * channel then has its answer ignored.
     */
    public void setCircleChannel(long circleId, long channelId) {
        this.channelId = channelId;
        this.circleId = circleId;
    }

    /**
     * Stores the layout and reloads the first page of the current source. The search source is not
     * reloaded here.
     */
    public void bindRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        if (dataSource == 1) {
            loadFeeds(0, 0);
        }
        else if (dataSource == 2) {
            page = 1;
            loadPagedFeeds();
        }
        else if (dataSource == 3
                || dataSource == 4
                || dataSource == 6
                || dataSource == 5) {
            page = 1;
            loadCircleFeeds(circleId);
        }
    }

    /**
     * Same first-page reload as bindRefreshLayout, skipped while the fragment is not attached.
     */
    public void reload() {
        if (!isAdded()) return;

        if (dataSource == 1) {
            loadFeeds(0, 0);
        }
        else if (dataSource == 2) {
            page = 1;
            loadPagedFeeds();
        }
        else if (dataSource == 3
                || dataSource == 4
                || dataSource == 6
                || dataSource == 5) {
            page = 1;
            loadCircleFeeds(circleId);
        }

    }

    /**
     * Continues from the stored position. For user feeds lastFeedId is the cursor; for
     * page-numbered sources a page of -1 makes the loader return without a request.
     */
    public void loadMore() {
        if (dataSource == 1) {
            if (lastFeedId == 0) {
                adapter.finishLoading();
            }
            else {
                loadFeeds(lastFeedId, 0);
            }
        }
        else if (dataSource == 2) {
            loadPagedFeeds();
        }
        else if (dataSource == 3
                || dataSource == 4
                || dataSource == 6
                || dataSource == 5) {
            loadCircleFeeds(circleId);
        }
        else if (dataSource == 7) {
            searchFeeds();
        }
    }

    /**
     * Only acts for the search source. An empty or unchanged key is ignored; a new key resets page
     * to 1 so the answer replaces the list. For example, search("cat") after "dog" requests page 1
     * of "cat".
     */
    public void search(String key) {
        if (dataSource != 7) return;

        if (!TextUtils.isEmpty(key) && !key.equals(this.searchKey)) {
            this.searchKey = key;
            this.page = 1;
            searchFeeds();
        }

    }


    /**
     * The mode follows from which argument is non-zero. Both 0 replaces the list and sets both
     * cursors; firstFeedId above 0 prepends newer feeds; lastFeedId above 0 appends older ones.
     * The parameters shadow the fields, so the fields are written through FeedListFragment.this.
     */
    private void loadFeeds(long lastFeedId, long firstFeedId) {
        showLoading();
        addDisposable(CCApplication.getInstance().getLavaApi().listUserFeeds(uid,
                0,  firstFeedId, lastFeedId ,
                pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspFeedsParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspFeedsParams> response) {
                        if (checkResponse(response)) return;
                        RspFeedsParams params = response.getData();
                        if (lastFeedId == 0 && firstFeedId == 0) {
                            adapter.setFeeds(params.feeds);
                            feedList.smoothScrollToPosition(0);
                            if (AppUtils.isNotEmpty(params.feeds)) {
                                FeedListFragment.this.firstFeedId = params.feeds.get(0).getId();
                                FeedListFragment.this.lastFeedId = params.feeds.get(params.feeds.size() - 1).getId();
                                // The load-more listener is installed only when the first load
                                // returned feeds; an empty first page leaves paging off.
                                adapter.setLoadMoreListener(() -> {
                                    reloadMore();
                                });
                            }
                        }
                        else if (firstFeedId > 0) {
                            adapter.prependFeeds( params.feeds);
                            if (AppUtils.isNotEmpty(params.feeds))
                                FeedListFragment.this.firstFeedId = params.feeds.get(0).getId();
                        }
                        else if (lastFeedId > 0){
                            adapter.appendFeeds( params.feeds);
                            if (AppUtils.isNotEmpty(params.feeds))
                                FeedListFragment.this.lastFeedId = params.feeds.get(params.feeds.size() - 1).getId();
                            else {
                                // An empty appended page removes the load-more listener, which
                                // stops further paging.
                                adapter.setLoadMoreListener(null);
                            }
                        }

                    }

                    private void reloadMore() {
                        FeedListFragment.this.loadMore();
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                        // The refresh spinner is finished for requests made without a newer-than
                        // cursor, and the loading footer only for append requests.
                        if(firstFeedId == 0){
                            finishRefreshing();
                        }
                        if (lastFeedId > 0) {
                            adapter.finishLoading();
                        }

                        // An empty adapter gets a 200dp-tall empty view inside fragment_container;
                        // otherwise any empty view is hidden.
                        if(adapter.isEmpty()){
                            View view = showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.fragment_container),
                                    R.drawable.ic_empty_feed,getString(R.string.no_feed),
                                    "",null, true);
                            AppUtils.setHeightDp(view,200f);
                        }
                        else{
                            hideEmptyView();
                        }
                    }
                }));
    }

    private void loadPagedFeeds() {
        if (page == -1) return;
        // The page is copied so the callbacks know which page this request was for, even after the
        // field moves on.
        int page = this.page;
        showLoading();
        addDisposable(CCApplication.getInstance().getLavaApi().listLikedFeeds(page , pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<Feed>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<Feed>> response) {
                        if (checkResponse(response)) return;
                        RspRecordsParams<Feed> params = response.getData();

                        // Page 1 replaces the list and scrolls to the top; for example, a page 1
                        // answer with has_more true sets page to 2, and one with has_more false
                        // sets it to -1 to stop paging.
                        if (page == 1) {
                            adapter.setFeeds(params.records);
                            feedList.smoothScrollToPosition(0);
                        }
                        else {
                            adapter.appendFeeds(params.records);
                        }

                        if (params.has_more) {
                            FeedListFragment.this.page++;
                        } else {
                            FeedListFragment.this.page = -1;
                        }

                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                        adapter.finishLoading();
                        // The refresh spinner belongs to first-page loads only.
                        if (page == 1) finishRefreshing();

                        if(adapter.isEmpty()){
                            View view = showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.fragment_container),
                                    R.drawable.ic_empty_feed,getString(R.string.no_feed),
                                    "",null, true);
                            AppUtils.setHeightDp(view,200f);
                        }
                        else{
                            hideEmptyView();
                        }
                    }
                }));
    }

    private void loadCircleFeeds(long circleId) {
        if (page == -1) return;
        int page = this.page;
        long channelId = this.channelId; // an answer for a channel the list no longer shows is dropped
        showLoading();
        // The request uses the captured channel plus subjectId, sortType and the captured page.
        addDisposable(CCApplication.getInstance().getLavaApi().listChannelFeeds(
                channelId, subjectId,
                sortType, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<Feed>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<Feed>> response) {
                        // A dropped answer also leaves page unchanged, so the next request for the
                        // current channel is not skipped ahead.
                        if (channelId != FeedListFragment.this.channelId || checkResponse(response)) return;
                        RspRecordsParams<Feed> params = response.getData();
                        if (page == 1) {
                            adapter.setFeeds(params.records);
                        } else {
                            adapter.appendFeeds(params.records);
                        }

                        if (params.has_more) {
                            FeedListFragment.this.page++;
                        } else {
                            FeedListFragment.this.page = -1;
                        }

                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                        adapter.finishLoading();
                        // After the first page of the current channel, locally stored feeds are
                        // inserted; this comes before the empty check so a list holding only local
                        // feeds is not shown as empty.
                        if (page == 1 && channelId == FeedListFragment.this.channelId){
                            finishRefreshing();
                            loadLocalFeeds();
                        }
                        if(adapter.isEmpty()){
                            View view = showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.fragment_container),
                                    R.drawable.ic_empty_feed,getString(R.string.no_feed),
                                    "",null, true);
                            AppUtils.setHeightDp(view,200f);
                        }
                        else{
                            hideEmptyView();
                        }

                    }
                }));

    }

    private void searchFeeds() {
        if (page == -1 || TextUtils.isEmpty(searchKey)) return;
        String key = searchKey; // an answer for a key the list no longer shows is dropped

        showLoading();
        addDisposable(CCApplication.getInstance().getLavaApi().searchFeeds(1,
                searchKey, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<Feed>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<Feed>> response) {
                        // Handling stops when the search key has changed since the request, so an
                        // old answer cannot overwrite newer results or move page.
                        if (!key.equals(searchKey) || checkResponse(response)) return;
                        RspRecordsParams<Feed> params = response.getData();
                        if (page == 1) {
                            adapter.setFeeds(params.records);
                            feedList.smoothScrollToPosition(0);
                        } else {
                            adapter.appendFeeds(params.records);
                        }

                        if (params.has_more) {
                            FeedListFragment.this.page++;
                        } else {
                            FeedListFragment.this.page = -1;
                        }

                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                        adapter.finishLoading();

                        // An empty search result shows the search icon and an HTML message that
                        // includes the key. The action argument is routed to onEmptyAction, which
                        // opens the default circle.
                        if(adapter.isEmpty()){

                            showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.fragment_container),
                                    R.drawable.ic_empty_search, "",
                                    getString(R.string.tell_us_wt_you_like),v -> onEmptyAction(v), true)
                                    .setClickListener((View.OnClickListener) null)
                                    .getEmptyTips().setText(Html.fromHtml(getString(R.string.search_empty_feed, searchKey)));
                        }
                        else{
                            hideEmptyView();
                        }

                    }

                    private void onEmptyAction(View v) {
                        ActivityNavigator.openDefaultCircle(getActivity());
                    }
                }));

    }

    /**
     * Adds feeds stored on the device for the current space and subject on top of the loaded list,
     * then refreshes the empty view to match.
     */
    private void loadLocalFeeds() {
        List<Feed> feeds = FeedPaperPublisher.loadFakeFeeds(CCApplication.getInstance().getCurrentSpaceId(), subjectId);
        if(AppUtils.isNotEmpty(feeds)){
            adapter.insertFeeds(feeds);
        }

        if(adapter.isEmpty()){
            View view = showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.fragment_container),
                    R.drawable.ic_empty_feed,getString(R.string.no_feed),
                    "",null, true);
            AppUtils.setHeightDp(view,200f);
        }
        else{
            hideEmptyView();
        }
    }

    @Override
    public View getScrollableView() {
        return feedList;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedItemRefresh event) {
        // Ignored once the fragment is detached or its view is gone, because the adapter belongs
        // to that view.
        if(!isAdded() || isViewDestroyed()) return;

        if (event.feed != null) {
            adapter.refreshFeed(event.feed);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedPublishProgress event) {
        // Only the two subject sources react, and only to events for their own subjectId.
        if ((dataSource == 5 || dataSource == 6) &&  event.feedLocal.getSubjectId() == subjectId) {
            if (event.status == FeedPublishProgress.Status.END_SUCCESS) {
                if (event.feedLocal != null && event.feedLocal.getSunccessFeed() != null) {
                    // When the adapter cannot swap the local entry for the published feed, the
                    // first page is reloaded instead; the same happens on success without a
                    // published feed.
                    if (!adapter.replaceLocalFeed(event.feedLocal)) {
                        bindRefreshLayout(refreshLayout);
                    }
                } else {
                    bindRefreshLayout(refreshLayout);
                }

            } else if (event.status == FeedPublishProgress.Status.END_FAILURE){

            } else if (event.feedLocal.getSendedTimes() < 1){
                adapter.addLocalFeed(event.feedLocal);
            }
        }
    }

    @Override
    public ViewGroup getContainer() {
        // Inside SubjectDetailActivity the container comes from that activity's
        // new_comment_container; elsewhere the default is used.
        if (getActivity() instanceof  SubjectDetailActivity) {
            return (ViewGroup) getActivity().findViewById(R.id.new_comment_container);
        }
        return super.getContainer();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_list;
    }
}
