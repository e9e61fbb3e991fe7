// Stand-in for MagicIndicator's navigator type (net.lucode.hackware.magicindicator.abs.IPagerNavigator): the view
// that MagicIndicator holds and hands the pager's moves to (CommonNavigator, CircleNavigator).
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
