package com.veltetro.lava.base.scrollable;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Tells a collapsing header whether the page under it is scrolled to its top. Each page is a
 * ScrollableContainer naming the view that scrolls; setCurrentScrollableContainer picks the page
 * now shown.
 */
public class ScrollableHelper {

    /** A page with a scrolling view. With none (null) the page counts as at its top. */
    public interface ScrollableContainer {
        default View getScrollableView() {
            return null;
        }
    }

    public interface Scrollable extends ScrollableContainer {
    }

    private ScrollableContainer currentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    public ScrollableContainer getCurrentScrollableContainer() {
        return currentContainer;
    }

    /** True when the current page's view cannot scroll further up. */
    public boolean isTop() {
        View view = currentContainer == null ? null : currentContainer.getScrollableView();
        return view == null || !ViewCompat.canScrollVertically(view, -1);
    }
}
