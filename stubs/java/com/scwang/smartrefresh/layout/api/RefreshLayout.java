// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshLayout: the layout type the
// 1.x listeners hand over. SmartRefreshLayout implements it on top of the served SmartRefreshLayout 2.0.5
// kernel, whose RefreshLayout (finishRefresh, setEnableLoadMore, setOnLoadMoreListener...) it extends.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
