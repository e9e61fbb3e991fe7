// Stand-in for MagicIndicator's CommonNavigatorAdapter under its short name
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a_2): a() is the title count, a(context, index)
// makes a title and a(context) the indicator. abs.CommonNavigatorAdapter extends it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import android.content.Context;

public abstract class a_2 {
    public abstract int a();

    public abstract d_2 a(Context context, int index);

    public abstract c_2 a(Context context);
}
