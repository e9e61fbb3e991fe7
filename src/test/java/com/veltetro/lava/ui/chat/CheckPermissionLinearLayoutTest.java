/*
 * Drives a CheckPermissionLinearLayout with hand-made touch events and counts what reaches its one
 * child and how often the no-permission callback runs. The permission answer comes from a shared
 * AtomicBoolean read on each query, so one layout is tested first unpermitted and then permitted.
 * The same three-event gesture is sent both times.
 */
package com.veltetro.lava.ui.chat;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CheckPermissionLinearLayoutTest {

    /**
     * Sends one down-move-up gesture straight to the view's dispatchTouchEvent. The events are 10
     * ms apart and all lie inside the 100×100 child, so each of the three can be counted
     * separately.
     */
    private static void gesture(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 12, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 12, 10, 0));
    }

    /**
     * The composer of a channel without send permission: a whole gesture is kept from the
     * composer's controls and the notice runs once, on the press; once permitted, touches reach
     * the controls and no notice runs.
     */
    @Test
    public void withoutPermissionKeepsTouchesFromChildrenAndNotifiesOncePerGesture() {
        CheckPermissionLinearLayout layout = new CheckPermissionLinearLayout(RuntimeEnvironment.getApplication());
        View child = new View(layout.getContext());
        layout.addView(child);
        // Nothing draws a frame here, so bounds are set by hand; without a laid-out 100×100 child,
        // the touch at (10,10) would not land on it.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 100);
        child.layout(0, 0, 100, 100);
        AtomicInteger childEvents = new AtomicInteger();
        child.setOnTouchListener((v, e) -> {
            childEvents.incrementAndGet();
            return true;
        });
        // The layout reads this flag through the method reference on each query, so setting it
        // later changes the answer without registering anything again.
        AtomicBoolean permitted = new AtomicBoolean(false);
        AtomicInteger notices = new AtomicInteger();
        layout.setOnCheckPermission(permitted::get);
        layout.setOnNoPermissionTouchDown(() -> {
            notices.incrementAndGet();
            // The callback is a Kotlin function type, so the Java lambda has to return Unit.
            return kotlin.Unit.INSTANCE;
        });

        gesture(layout);
        assertEquals(0, childEvents.get());
        assertEquals(1, notices.get());

        permitted.set(true);
        gesture(layout);
        // Three: the child's listener returns true, so down, move and up each reach it.
        assertEquals(3, childEvents.get());
        assertEquals(1, notices.get());
    }
}
