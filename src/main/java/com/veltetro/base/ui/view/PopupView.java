package com.veltetro.base.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view laid over the top of an activity's window, topMargin below its top edge and leftMargin
 * from its left. show adds it, dismiss takes it away (and any pending auto-dismiss).
 */
public class PopupView extends FrameLayout {

    private final Runnable dismissRunnable = this::dismiss;

    public PopupView(Context context, View content) {
        super(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Adds this view to host; with durationMs above 0 it goes again after that time. */
    public void show(ViewGroup host, int topMargin, int leftMargin, long durationMs) {
        if (getParent() != null) return;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        lp.topMargin = topMargin;
        lp.leftMargin = leftMargin;
        host.addView(this, lp);
        if (durationMs > 0) postDelayed(dismissRunnable, durationMs);
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    public void dismiss() {
        removeCallbacks(dismissRunnable);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
