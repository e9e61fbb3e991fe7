package me.nereo.multi_image_selector.util;

import android.content.Context;

import me.nereo.multi_image_selector.util.ScreenUtils;

/**
 * ScreenUtils under the short name some screens call it by: a(context) is init, a() the screen
 * width, b() the screen height.
 */
public class c_2 {

    public static void a(Context context) {
        ScreenUtils.init(context);
    }

    public static int a() {
        return ScreenUtils.getScreenWidth();
    }

    public static int b() {
        return ScreenUtils.getScreenHeight();
    }
}
