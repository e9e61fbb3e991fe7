// Stand-in for SmartRefreshLayout 1.x's DensityUtil under its short name (com.scwang.smartrefresh.layout.d.b_2):
// b_2.a(dp) is util.DensityUtil.a, which it extends.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.util.DensityUtil;

public class b_2 extends DensityUtil {
}
