package com.veltetro.lava.start;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/** Finds what a screen shows by its text, as a user reads it. */
public final class Views {

    private Views() {
    }

    /** The shown text view under root whose text contains text, or null. */
    public static TextView text(View root, String text) {
        return find(root, shown -> shown.toString().contains(text));
    }

    /** The shown text view under root whose text is text, whole, or null. */
    public static TextView exactly(View root, String text) {
        return find(root, text::contentEquals);
    }

    private static TextView find(View root, Predicate<CharSequence> matches) {
        if (root instanceof TextView && matches.test(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list's row that shows text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The list's cell at position, scrolled into view. */
    public static View cell(RecyclerView list, int position) {
        list.scrollToPosition(position);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        if (!AppDriver.waitFor(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null, 3000)) {
            throw new AssertionError("no cell " + position + " of " + list.getAdapter().getItemCount() + " in " + list.getHeight() + "px");
        }
        return holder[0].itemView;
    }

    /** Clicks the row showing text on the dialog shown last. */
    public static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        text(dialog.getWindow().getDecorView(), text).performClick();
    }

    /** Taps the middle of a shown view as a finger would: the view that takes touches there gets it. */
    public static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    /** Scrolls a view that sits below the fold into sight, as a finger would, then taps it. */
    public static void scrollToAndTap(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        AppDriver.waitFor(() -> false, 100);
        tap(view);
    }

    /** A finger put on (or lifted from) the middle of a shown view, through the window. */
    public static void touch(View view, int action) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
    }
}
