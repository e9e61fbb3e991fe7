package com.veltetro.lava.base.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The scrolling page of a profile or circle: while setNeedScroll(true) it scrolls itself; once
 * its pinned tab strip reaches the toolbar the screen calls setNeedScroll(false), and touches go
 * on to the list inside it.
 */
public class PullRefreshNestedScrollView extends NestedScrollView {

    private boolean needScroll = true;

    public PullRefreshNestedScrollView(Context context) {
        super(context);
    }

    public PullRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    public boolean isNeedScroll() {
        return needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!needScroll && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
