/*
 * Lays out a two-child row so that the second child keeps at least 30% of the width. When the
 * first child measures too wide, onMeasure measures both children again at exact widths, and
 * onLayout places them edge to edge. onLayout reads the viewWidth and sideWidth that onMeasure
 * stored, so it relies on measure having run first. With any other child count, or when there is
 * already room, LinearLayout's own measuring and layout are kept.
 */
package com.veltetro.lava.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BuddySelectLinearlayout extends LinearLayout {
    private int viewWidth;
    private int viewHeight;
    private int sideWidth;

    public BuddySelectLinearlayout(Context context) {
        super(context);
    }

    public BuddySelectLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuddySelectLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Worked example: a width of 1000 px gives a sideWidth of 300. A first child measured at
        // 800 leaves 200, which is under 300, so the children are forced to 700 and 300.
        sideWidth = (int)((double) viewWidth * 0.3);

        if(getChildCount() != 2)
            return;
        View v1 = getChildAt(0);
        View v2 = getChildAt(1);

        int v1w = v1.getMeasuredWidth();
        if(viewWidth - v1w >= sideWidth) {
            return;
        }

        v1.measure(MeasureSpec.makeMeasureSpec(viewWidth - sideWidth, MeasureSpec.EXACTLY), 0);
        v2.measure(MeasureSpec.makeMeasureSpec(sideWidth, MeasureSpec.EXACTLY), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(getChildCount() != 2) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        View v1 = getChildAt(0);
        View v2 = getChildAt(1);

        int v1w = v1.getMeasuredWidth();
        if(viewWidth - v1w >= sideWidth) {
            super.onLayout(changed, l, t, r, b);
            return;
        }

        v1.layout(0, 0, viewWidth - sideWidth, b - t);
        v2.layout(r - l - sideWidth, 0, r - l, b - t);
    }
}
