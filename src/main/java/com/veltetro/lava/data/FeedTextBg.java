/*
 * Describes a text background style and applies its colors to a text view. Image fields are stored
 * raw and resolved through FeedTextBgManager.getResPath on every get. Color fields stay strings
 * until loadTextStyle parses them with parseColor, which reorders a nine-character value into
 * Android's ARGB form and otherwise falls back to the app's white. setCursorDrawableColor tints an
 * EditText cursor through reflection and gives up silently on failure.
 */
package com.veltetro.lava.data;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.Logger;
import com.veltetro.lava.R;
import com.veltetro.lava.ui.feed.FeedTextBgManager;

import java.lang.reflect.Field;

public class FeedTextBg {

    private int id;

    private String bg_thumb;
    private String bg;
    private String text_color;
    private String text_placeholder_color;
    private String cursor_color;

    /**
     * Placeholder and cursor colors stay null until their setters run, and loadTextStyle then
     * skips them.
     */
    public FeedTextBg(int id, String bg_thumb, String bg, String text_color) {
        this.id = id;
        this.bg_thumb = bg_thumb;
        this.bg = bg;
        this.text_color = text_color;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBg_thumb() {
        // Returns the path resolved by FeedTextBgManager, not the stored field; getBg does the
        // same for bg.
        return FeedTextBgManager.getInstance(BaseApplication.getApp()).getResPath(bg_thumb);
    }

    public void setBg_thumb(String bg_thumb) {
        this.bg_thumb = bg_thumb;
    }

    public String getBg() {
        return FeedTextBgManager.getInstance(BaseApplication.getApp()).getResPath(bg);
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public String getText_placeholder_color() {
        return text_placeholder_color;
    }

    public void setText_placeholder_color(String text_placeholder_color) {
        this.text_placeholder_color = text_placeholder_color;
    }

    public String getCursor_color() {
        return cursor_color;
    }

    public void setCursor_color(String cursor_color) {
        this.cursor_color = cursor_color;
    }



    /**
     * A color is applied only when its string is non-empty, and a non-empty malformed string still
     * sets the white fallback. The cursor tint is tried only for EditText.
     */
    public void loadTextStyle(TextView textView){
        if (textView == null)
             return;
        if (!TextUtils.isEmpty(text_color))
             textView.setTextColor(parseColor(text_color));

        if (!TextUtils.isEmpty(text_placeholder_color))
             textView.setHintTextColor(parseColor(text_placeholder_color));

        if (textView instanceof EditText && !TextUtils.isEmpty(cursor_color))
             setCursorDrawableColor((EditText) textView, parseColor(cursor_color));
    }

    public static void setCursorDrawableColor(EditText editText, int color) {
        try {
            // Reads the cursor drawable resource id from a private TextView field and loads it
            // twice. Both copies are tinted with SRC_IN and stored in the editor's cursor drawable
            // array. Any failure ends in the empty catch and leaves the cursor unchanged.
            Field fCursorDrawableRes =
                    TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Class<?> clazz = editor.getClass();
            Field fCursorDrawable = clazz.getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            Drawable[] drawables = new Drawable[2];
            drawables[0] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
            drawables[1] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);
        } catch (Throwable ignored) {
        }
    }


    public static int parseColor(String c){
        try {
            // Index 0 is skipped, characters 7-8 move to the front as alpha and 1-6 follow, so
            // "#11223344" becomes "#44112233". Other lengths, or strings that Color.parseColor
            // rejects, give white.
            if (!TextUtils.isEmpty(c) && c.length() == 9){
                StringBuilder builder = new StringBuilder();
                builder.append('#').append(c.substring(7,9)).append(c.substring(1,7));
                Logger.log("argb:" + builder);
                return Color.parseColor(builder.toString());
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return BaseApplication.getInstance().getResources().getColor(R.color.white);
    }
}
