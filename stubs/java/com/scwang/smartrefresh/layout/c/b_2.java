// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener under its short name (com.scwang.smartrefresh.layout.c.b_2).
package com.scwang.smartrefresh.layout.c;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.i;

public interface b_2 {
    void onLoadMore(@NonNull i refreshLayout);
}
