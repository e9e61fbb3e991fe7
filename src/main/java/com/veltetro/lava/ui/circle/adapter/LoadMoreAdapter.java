/*
 * Adds load-more paging to a list adapter. It watches either a RecyclerView or a NestedScrollView,
 * chosen by the constructor, and asks a listener for more data when the user reaches the end.
 * After each request the loading flag blocks further requests until resetLoading is called. Both
 * scroll paths share the same listener and the same flag.
 */
package com.veltetro.lava.ui.circle.adapter;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ScrollUtils;
import com.veltetro.lava.base.BaseAdapter2;

public abstract class LoadMoreAdapter extends BaseAdapter2 {

    private LoadMoreListener loadMoreListener;
    /**
     * Refreshed on every RecyclerView scroll event. The NestedScrollView path leaves it untouched.
     */
    protected int lastVisiblePosition;
    protected int totalItemCount;
    /**
     * Set to true right after a load request and kept true until resetLoading, so scroll events in
     * between trigger nothing.
     */
    protected boolean loading;

    public LoadMoreAdapter(Context context, RecyclerView recyclerView) {
        // Starts with no listener, so nothing loads until one is given through
        // setItemClickListener.
        this(context, recyclerView, null);
    }

    public LoadMoreAdapter(Context context, RecyclerView recyclerView, LoadMoreListener loadMoreListener) {
        super(context);
        this.loadMoreListener = loadMoreListener;
        attachRecyclerScroll(recyclerView);
    }

    public LoadMoreAdapter(Context context, NestedScrollView nestedScrollView,  LoadMoreListener loadMoreListener) {
        super(context);
        this.loadMoreListener = loadMoreListener;
        attachNestedScroll(nestedScrollView);
    }

    private void attachNestedScroll(NestedScrollView v) {
        // A null view leaves the adapter without scroll-triggered loading.
        if (v != null) {
            v.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)(view, scrollX, scrollY, oldScrollX, oldScrollY) -> onNestedScrolled(view, scrollX, scrollY, oldScrollX, oldScrollY));
        }
    }

    private void onNestedScrolled(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Logger.log("lzf", "scrollY:" + scrollY +"," + ScrollUtils.getVerticalScrollRange(v));
        // A load fires once scrollY reaches the range ScrollUtils reports. For example, with a
        // range of 1200, scrollY 1200 triggers and 1199 does not. A range of zero or less never
        // triggers.
        int range = ScrollUtils.getVerticalScrollRange(v);
        if (range > 0 && !loading && scrollY >= range && loadMoreListener != null) {
            loadMoreListener.loadMoreData();
            loading = true;
        }
    }

    /**
     * Replaces the load-more listener that both scroll paths call.
     */
    public void setItemClickListener(LoadMoreListener itemClickListener) {
        this.loadMoreListener = itemClickListener;
    }

    private void attachRecyclerScroll(RecyclerView recyclerView) {
        // Only a LinearLayoutManager is handled. A null view, a missing manager or another manager
        // type attaches no listener. The manager is captured now, so a manager set later is not
        // seen.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Logger.log("test", "onScrollStateChanged:" + newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    Logger.log("test","totalItemCount =" + totalItemCount + "-----lastVisibleItemPosition =" + lastVisiblePosition + ",isLoading:" + layoutManager.findLastCompletelyVisibleItemPosition());

                    // Fires when the last item is at least partly visible; for example, with 20
                    // items a lastVisiblePosition of 19 triggers. With no items, 0 - 1 equals
                    // RecyclerView.NO_POSITION (-1), which findLastVisibleItemPosition returns
                    // when nothing is visible, so the check can also pass on an empty list.
                    if (!LoadMoreAdapter.this.loading && totalItemCount - 1 == lastVisiblePosition
                            && loadMoreListener != null) {
                        loadMoreListener.loadMoreData();
                        // The flag is set after the listener call, so a resetLoading made
                        // synchronously inside loadMoreData is overwritten and loading stays true.
                        LoadMoreAdapter.this.loading = true;
                    }
                }
            });
        }
    }

    /**
     * Call this once a requested page has been handled, so the next scroll to the end can request
     * again.
     */
    public void resetLoading() {
        loading = false;
    }

    public interface LoadMoreListener {
        void loadMoreData();
    }

}
