// Stand-in for MagicIndicator's ViewPagerHelper under its short name (net.lucode.hackware.magicindicator.c_2).
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class c_2 {
    public static void a(MagicIndicator magicIndicator, ViewPager viewPager) {
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
