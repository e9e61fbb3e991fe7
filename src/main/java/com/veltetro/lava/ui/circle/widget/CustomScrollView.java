/*
 * Adds a second scroll callback to NestedScrollView: onScrollChanged passes each scroll step first
 * to the parent class, which keeps its own handling working, then to the one OnScrollListener set
 * here.
 */
package com.veltetro.lava.ui.circle.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * NestedScrollView that reports each scroll step to one listener of its own, beside the
 * OnScrollChangeListener that a load-more adapter may set on it.
 */
public class CustomScrollView extends NestedScrollView {

    /**
     * At most one listener; setting another replaces it, and null turns the callback off.
     */
    private OnScrollListener onScrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The parent call comes first, so NestedScrollView's own scroll handling and listener run
        // before this one.
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    public interface OnScrollListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
