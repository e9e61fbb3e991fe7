// Stand-in for SmartRefreshLayout 1.x's RefreshLayout under its short name (com.scwang.smartrefresh.layout.a.i):
// the type the refresh and load-more listeners hand over; it extends api.RefreshLayout through a.RefreshLayout.
package com.scwang.smartrefresh.layout.a;

public interface i extends RefreshLayout {
}
