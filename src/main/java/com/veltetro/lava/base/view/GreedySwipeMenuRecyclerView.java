package com.veltetro.lava.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * A swipe-menu list that keeps every touch that starts on it: its parents (a drawer or a pager)
 * may not take the gesture over, so item swipes are not lost to them.
 */
public class GreedySwipeMenuRecyclerView extends SwipeMenuRecyclerView {

    public GreedySwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public GreedySwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GreedySwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
