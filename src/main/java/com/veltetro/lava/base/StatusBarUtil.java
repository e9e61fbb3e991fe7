/*
 * Tints the status bar with a color whose alpha is scaled by a factor, and helps views laid out
 * beneath the bar. On API 21 and up the window's own status bar color is set. On API 19–20 the
 * status bar is made translucent instead, and a colored placeholder view is added to the decor
 * view. applyStatusBarPadding and getStatusBarHeight let views under a see-through bar move their
 * content down by its height, and adjustAlpha computes the tint in both paths.
 */
package com.veltetro.lava.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.FloatRange;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    /**
     * Mutable defaults read by setTranslucentDefault at call time; as unassigned statics they hold
     * 0 until something sets them.
     */
    public static float DEFAULT_ALPHA;
    public static int DEFAULT_COLOR;

    public static void setTranslucentDefault(Activity activity) {
        setTranslucent(activity, DEFAULT_COLOR, DEFAULT_ALPHA);
    }

    public static void setTranslucent(Activity activity, int statusColor, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        setWindowTranslucent(activity.getWindow(), statusColor, alpha);
    }

    public static void setWindowTranslucent(Window window, int statusColor, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // setStatusBarColor only takes effect with the translucent flag cleared and the
        // draw-backgrounds flag set. The layout flags then let content extend beneath the bar,
        // which is why views may need applyStatusBarPadding.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(adjustAlpha(statusColor, alpha));
            int uiOptions = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(uiOptions);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            addTranslucentView((ViewGroup) window.getDecorView(), statusColor, alpha);
        } else if ((Build.VERSION.SDK_INT >= 19) && (Build.VERSION.SDK_INT > 16)) {
            int uiOptions = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Not idempotent: each call adds the status bar height to the top padding again, so call it
     * once per view.
     */
    public static void applyStatusBarPadding(Context context, View v) {
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // Only a fixed pixel height grows; MATCH_PARENT and WRAP_CONTENT are negative
            // constants and are left alone. For example, a 56px view with a 72px bar becomes
            // 128px.
            if (lp != null && lp.height > 0) {
                lp.height += getStatusBarHeight(context);
            }
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + getStatusBarHeight(context), v.getPaddingRight(), v.getPaddingBottom());
        }
    }

    public static void addTranslucentView(ViewGroup container, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarAlpha = adjustAlpha(color, alpha);
            // The view with id android.R.id.custom is reused on later calls, so repeated calls
            // recolor one placeholder rather than stacking new ones.
            View mFakeStatusBarView = container.findViewById(android.R.id.custom);
            if (mFakeStatusBarView == null) {
                // If the computed color is fully transparent and no placeholder exists yet,
                // nothing is added.
                if (statusBarAlpha != 0) {
                    mFakeStatusBarView = new View(container.getContext());
                    mFakeStatusBarView.setId(android.R.id.custom);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(container.getContext()));
                    container.addView(mFakeStatusBarView, layoutParams);
                }
            }

            if (mFakeStatusBarView != null) {
                mFakeStatusBarView.setBackgroundColor(statusBarAlpha);
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Reads the platform's status_bar_height dimension; when the lookup finds none, it falls
        // back to 24dp, which is 72px at density 3.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
        }
        return result;
    }

    public static int adjustAlpha(int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        int baseAlpha;
        // A color with a zero alpha byte is treated as opaque, so the factor still yields a
        // visible tint; otherwise the color's own alpha is scaled, and the unsigned shift keeps it
        // in 0–255. Example: 0x00FF0000 with 0.5 gives 255*0.5 = 127, so 0x7FFF0000; 0x80112233
        // with 0.5 gives 64, so 0x40112233.
        if ((color & 0xff000000) == 0) {
            baseAlpha = 255;
        } else {
            baseAlpha = color >>> 24;
        }

        return (color & 0x00ffffff) | ((int) (baseAlpha * alpha) << 24);
    }

}
