// Stand-in for SmartRefreshLayout 1.x's RefreshHeader under its short name (com.scwang.smartrefresh.layout.a.f).
package com.scwang.smartrefresh.layout.a;

public interface f extends com.scwang.smartrefresh.layout.api.RefreshHeader {
}
