// Stand-in for MagicIndicator's IPagerIndicator under its short name
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.a.c_2): drawn over the titles, told where each
// title lies and how the pager moves. abs.IPagerIndicator extends it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import android.graphics.Rect;

import java.util.List;

public interface c_2 {
    /** The bounds of each title, in the coordinates of the indicator. */
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
