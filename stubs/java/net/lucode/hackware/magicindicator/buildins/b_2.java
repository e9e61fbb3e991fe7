// Stand-in for MagicIndicator's UIUtil under its short name (net.lucode.hackware.magicindicator.buildins.b_2).
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class b_2 {
    public static int a(Context context, double dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }
}
