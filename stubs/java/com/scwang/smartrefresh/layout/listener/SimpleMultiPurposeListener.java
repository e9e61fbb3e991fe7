// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener:
// its short name c.g under the long callback names.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.c.g;

public class SimpleMultiPurposeListener extends g {
    @Override
    public void onRefresh(@NonNull i refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }

    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void a(f header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);
    }

    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
    }
}
