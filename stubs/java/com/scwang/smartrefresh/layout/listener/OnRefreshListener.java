// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.listener.OnRefreshListener:
// the same listener as its short name c.d_2, which it extends. It is also a listener of the served 2.0.5
// kernel, handing the layout on as the 1.x type.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.c.d_2;

public interface OnRefreshListener extends d_2, com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    @Override
    default void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        onRefresh((i) layout);
    }
}
