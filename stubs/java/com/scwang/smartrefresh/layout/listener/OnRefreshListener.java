// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.listener.OnRefreshListener:
// the same listener as its short name c.d_2, which it extends.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.c.d_2;

public interface OnRefreshListener extends d_2 {
}
