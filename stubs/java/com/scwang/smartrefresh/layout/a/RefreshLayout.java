// Stand-in for SmartRefreshLayout 1.x's RefreshLayout under its short package (com.scwang.smartrefresh.layout.a):
// the same type as api.RefreshLayout, which it extends.
package com.scwang.smartrefresh.layout.a;

public interface RefreshLayout extends com.scwang.smartrefresh.layout.api.RefreshLayout {
}
