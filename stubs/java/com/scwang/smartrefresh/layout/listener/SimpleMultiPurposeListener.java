// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener:
// set with SmartRefreshLayout.setOnMultiPurposeListener, every callback does nothing until overridden.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SimpleMultiPurposeListener implements OnRefreshListener, OnLoadMoreListener {
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    /**
     * The header moved: while pulled (isDragging) or while springing back. percent is offset over
     * headerHeight; extendHeight is how much further it may be pulled.
     */
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
    }
}
