// Stand-in for SmartRefreshLayout 1.x's SimpleMultiPurposeListener under its short name
// (com.scwang.smartrefresh.layout.c.g): every callback does nothing until overridden.
// listener.SimpleMultiPurposeListener extends it.
package com.scwang.smartrefresh.layout.c;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.i;

public class g implements d_2, b_2 {
    @Override
    public void onRefresh(@NonNull i refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull i refreshLayout) {
    }

    /**
     * The header moved: while pulled (isDragging) or while springing back. percent is offset over
     * headerHeight; extendHeight is how much further it may be pulled.
     */
    public void a(f header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
    }
}
