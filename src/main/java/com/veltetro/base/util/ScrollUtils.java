/*
 * Works out how far a NestedScrollView can scroll vertically. It first calls the view's
 * getScrollRange through ReflectUtils, and if that gives -1 it computes the same amount from the
 * first child's height.
 */
package com.veltetro.base.util;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

public class ScrollUtils {

    public static int getVerticalScrollRange(NestedScrollView scrollView) {
        int range = getScrollRangeReflect(scrollView);
        if (range == -1) {
            range = computeScrollRange(scrollView);
        }
        return range;
    }

    // 通过反射调用 getScrollRange，失败时返回 -1
    public static int getScrollRangeReflect(NestedScrollView scrollView) {
        // -1 stands for failure, covering both a null result and a non-Integer result from the
        // reflective call.
        Object result = ReflectUtils.invoke(scrollView, "getScrollRange", null, null);
        if (result != null && result instanceof Integer) {
            return (int) result;
        } else {
            return -1;
        }
    }

    /**
     * The range is the first child's height minus the view's height inside its padding. For a 1500
     * px child in a 1000 px view with 20 top and 30 bottom padding, that is 1500 - 950 = 550. A
     * shorter child, or no child, gives 0.
     */
    public static int computeScrollRange(NestedScrollView scrollView) {
        if (scrollView.getChildCount() > 0) {
            final View child = scrollView.getChildAt(0);
            return Math.max(0, child.getHeight() - (scrollView.getHeight()
                    - scrollView.getPaddingBottom() - scrollView.getPaddingTop()));
        }
        return 0;
    }
}
