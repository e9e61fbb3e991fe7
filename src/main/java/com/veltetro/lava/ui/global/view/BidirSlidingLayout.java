package com.veltetro.lava.ui.global.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A layout with a menu on each side of its content: the first child is the left menu, the second
 * the right menu and the third the content. A horizontal drag on the view given to setScrollEvent
 * slides the content aside to uncover one menu; on release the content settles open or closed by
 * how far and how fast it was dragged. With fewer than three children nothing slides.
 */
public class BidirSlidingLayout extends RelativeLayout implements View.OnTouchListener {

    /** A release faster than this, in pixels a second, opens or closes whatever the distance. */
    private static final int SNAP_VELOCITY = 200;
    private static final int SETTLE_MILLIS = 200;

    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private float xDown;
    private float offsetAtDown;
    private boolean dragging;

    public BidirSlidingLayout(Context context) {
        this(context, null);
    }

    public BidirSlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Makes drags on bindView slide the content. Touches that are not a horizontal drag are left
     * to bindView, so a list there keeps scrolling.
     */
    public void setScrollEvent(View bindView) {
        bindView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getChildCount() < 3) {
            return false;
        }
        View content = getChildAt(2);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();
                offsetAtDown = content.getTranslationX();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - xDown;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    slideTo(content, offsetAtDown + dx);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (wasDragging) {
                    settle(content, velocity);
                }
                return wasDragging;
            default:
                return dragging;
        }
    }

    /** Moves the content to offset, kept within the two menus' widths, and shows the menu it uncovers. */
    private void slideTo(View content, float offset) {
        View left = getChildAt(0);
        View right = getChildAt(1);
        float clamped = Math.max(-right.getWidth(), Math.min(left.getWidth(), offset));
        left.setVisibility(clamped > 0 ? VISIBLE : INVISIBLE);
        right.setVisibility(clamped < 0 ? VISIBLE : INVISIBLE);
        content.setTranslationX(clamped);
    }

    /**
     * Opens the uncovered menu when the content moved past half its width or was flung toward it,
     * and closes it otherwise.
     */
    private void settle(View content, float velocity) {
        float offset = content.getTranslationX();
        float target = 0;
        if (offset > 0) {
            int width = getChildAt(0).getWidth();
            boolean open = velocity > SNAP_VELOCITY || (velocity > -SNAP_VELOCITY && offset > width / 2f);
            target = open ? width : 0;
        } else if (offset < 0) {
            int width = getChildAt(1).getWidth();
            boolean open = velocity < -SNAP_VELOCITY || (velocity < SNAP_VELOCITY && -offset > width / 2f);
            target = open ? -width : 0;
        }
        content.animate().translationX(target).setDuration(SETTLE_MILLIS).start();
    }
}
