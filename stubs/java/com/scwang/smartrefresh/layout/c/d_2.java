// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener under its short name (com.scwang.smartrefresh.layout.c.d_2);
// listener.OnRefreshListener extends it.
package com.scwang.smartrefresh.layout.c;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.i;

public interface d_2 {
    void onRefresh(@NonNull i refreshLayout);
}
