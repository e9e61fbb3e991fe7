// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshLayout, under the
// short member names the app calls (a.RefreshLayout and a.i extend it). SmartRefreshLayout implements
// it on top of the served SmartRefreshLayout 2.0.5 kernel, whose RefreshLayout (the long names) it extends.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.c.b_2;
import com.scwang.smartrefresh.layout.c.d_2;
import com.scwang.smartrefresh.layout.c.g;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
    /** Sets the listener called when the user pulls to refresh. */
    RefreshLayout a(d_2 listener);

    /** Sets the listener called when the user pulls up to load more. */
    RefreshLayout a(b_2 listener);

    /** Sets the listener told of every refresh, load and header move. */
    RefreshLayout a(g listener);

    /** Turns pulling up to load more on or off. */
    RefreshLayout b(boolean enabled);

    /** Turns pulling down to refresh on or off. */
    RefreshLayout c(boolean enabled);

    /** Turns loading more on its own, when the list is scrolled to its end, on or off. */
    RefreshLayout d(boolean enabled);

    /** Sets how far the header may be pulled, as a multiple of its height. */
    RefreshLayout e(float rate);

    /** Sets the header's height in dp. */
    RefreshLayout f(float heightDp);

    /** Ends a refresh. */
    RefreshLayout g();

    /** Ends a load of more items. */
    RefreshLayout h();

    /** Starts a refresh as if the user had pulled (header shown, refresh listener called). */
    boolean i();

    /** Ends a load of more items and marks that there is nothing more to load. */
    RefreshLayout j();
}
