/*
 * Adds load-more paging to BaseRecyclerAdapter. A scroll listener watches the last visible item
 * and asks the listener for more data once the last item shows. A loading flag blocks repeat
 * requests until finishLoading() is called.
 */
package com.veltetro.base.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veltetro.base.util.Logger;

//完成上拉加载
public abstract class EndlessScrollAdapter extends BaseRecyclerAdapter {
    /**
     * 加载更多
     */
    protected boolean loading;

    /**
     * Refreshed on each scroll event.
     */
    protected int totalItemCount;
    protected int lastVisiblePosition;
    private EndlessScrollAdapter.OnLoadMoreListener loadMoreListener;


    public EndlessScrollAdapter(Context context, RecyclerView recyclerView) {
        this(context, recyclerView, null);
    }

    public EndlessScrollAdapter(Context context, RecyclerView recyclerView, EndlessScrollAdapter.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        attachScrollListener(recyclerView);
    }

    public void setLoadMoreListener(EndlessScrollAdapter.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    private void attachScrollListener(final RecyclerView recyclerView) {
        if (recyclerView != null) {
            // Only a LinearLayoutManager, or one that extends it, gets the listener. Otherwise
            // load-more never fires.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        Logger.log("test", "onScrollStateChanged:" + newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // With 20 items and position 19 visible, the request fires. With an empty
                        // list, 0 - 1 equals the -1 returned when nothing is visible, so it fires
                        // as well.
                        totalItemCount = layoutManager.getItemCount();
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        Logger.log("test", "totalItemCount =" + totalItemCount + "-----lastVisibleItemPosition =" + lastVisiblePosition + ",isLoading:" + layoutManager.findLastCompletelyVisibleItemPosition());
                        // 判断最后一个可见条目是否为最后一项
                        if (!loading && totalItemCount - 1 == lastVisiblePosition) {
                            // loading is set only when a listener exists, so a listener set later
                            // through the setter can still trigger.
                            if (loadMoreListener != null) {
                                loadMoreListener.loadMoreData();
                                loading = true;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Must be called after each load so the next scroll to the end can request more.
     */
    public void finishLoading() {
        loading = false;
    }

    public interface OnLoadMoreListener {
        void loadMoreData();
    }
}
