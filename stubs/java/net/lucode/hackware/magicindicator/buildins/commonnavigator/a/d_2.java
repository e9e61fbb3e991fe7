// Stand-in for MagicIndicator's IPagerTitleView under its short name
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d_2): a title that CommonNavigator marks as
// selected or not. abs.IPagerTitleView extends it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

public interface d_2 {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
