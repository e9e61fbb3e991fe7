/*
 * Lays children out left to right and wraps to a new row once the running width reaches the
 * available width. onMeasure computes each child's rectangle and stores it in childBounds, keyed
 * by the child view. onLayout only places children from that table, so it relies on a measure pass
 * having run first.
 */
package com.veltetro.lava.ui.global.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.veltetro.base.util.Logger;

import java.util.Hashtable;

public class AutoNextLineLinearlayout extends LinearLayout{

    public AutoNextLineLinearlayout(Context context) {
        super(context);
    }

    public AutoNextLineLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Maps each child view to its ChildBounds. Every measure pass overwrites entries; nothing is
     * ever removed.
     */
    Hashtable childBounds = new Hashtable();

    int left = 0;

    int right = 0;

    int top = 0;

    int bottom = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int pm = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        left = right = 0;
        // The first row starts 5 px from the top, and each new row starts 5 px below the previous
        // row's lowest bottom.
        top = 5;
        bottom = 0;

        int tableItemTotalwidth = 0;
        int firstItemIndex = 0;
        // top of the previous child; starts at 0, not at the initial top offset
        int lastTop = 0;
        // lowest bottom among the children of the current row
        int rowBottom = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Children are measured with unspecified specs, so they take their natural size
            // regardless of their layout params.
            child.measure(0,0);
            int itemWidth = child.getMeasuredWidth();
            int itemHeight = child.getMeasuredHeight();
            tableItemTotalwidth += itemWidth;
            ChildBounds bounds = new ChildBounds();
            // The left edge is the left padding plus the widths of earlier children in this row,
            // each followed by an 8 px gap.
            left = computeChildLeft(i - firstItemIndex, i);
            right = left + child.getMeasuredWidth();

            // The wrap test sums only widths, leaving out gaps and padding. Example with pm 300
            // and widths 100, 100, 120: the running sums are 100, 200 and 320. Since 320 >= 300,
            // the third child starts a new row at left 0, and the sum restarts at 120.
            if (tableItemTotalwidth >= pm) {
                left = 0;
                right = left + child.getMeasuredWidth();
                top = rowBottom + 5;
                rowBottom = 0;
                firstItemIndex = i;
                tableItemTotalwidth = itemWidth;
            }
            bottom = top + itemHeight;
            rowBottom = Math.max(rowBottom, bottom);
            lastTop = top;
            bounds.left = left;
            // Each child is placed 3 px lower than its computed top and bottom.
            bounds.top = top + 3;
            bounds.right = right;
            bounds.bottom = bottom + 3;

            childBounds.put(child, bounds);

        }

        // The height is the bottom of the last child, not the lowest bottom overall; with no
        // children it is 0.
        this.setMeasuredDimension(pm,bottom);
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get zero-size params. onMeasure never reads them, because
        // it measures every child unspecified.
        return new LinearLayout.LayoutParams(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View myChild = this.getChildAt(i);
            ChildBounds bounds = (ChildBounds) childBounds.get(myChild);

            if (bounds != null) {
                myChild.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
            } else {
                Logger.error("jdoe at sign >>> onLayout() error");
            }
        }
    }

    private class ChildBounds {

        int left = 0;

        int right = 0;

        int top = 0;

        int bottom = 0;
    }

    /**
     * index counts positions within the current row and i is the absolute child index; the method
     * recurses back to the row's first child. Example with index 2, i 5, padding 10, and children
     * 3 and 4 at widths 40 and 50: 10 + 40 + 8 + 50 + 8 = 116.
     */
    public int computeChildLeft(int index, int i) {
        if( index > 0) {
            return this.computeChildLeft(index-1, i-1) + getChildAt(i-1).getMeasuredWidth() + 8;
        } else {
            return this.getPaddingLeft();
        }
    }

}
