package com.veltetro.base.util;

import android.content.Context;

/**
 * dp to pixel conversion with the display density of the given context, rounded to the nearest
 * pixel. dip2px, dp2px and dpToPx are the same conversion under the names the callers use.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
