/*
 * Builds the icon view and label in code, then reads its setup from the layout: first the plain
 * android textSize, textColor, src and text, then the app:itb_ attributes, which win where both
 * are set. After construction, callers change it through chained setters; several are other names
 * for one call (setLabelText and setText for setLabel, setIconResource and setIcon for
 * setIconRes). Selected and enabled state pass down to both children.
 */
package com.veltetro.lava.base.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.lava.R;

/**
 * A small button made of an icon and a label side by side (or the icon above the label with
 * app:itb_vertical). The setters return the button so calls chain. An icon of 0 hides the icon.
 */
public class IconTextBtn extends LinearLayout {

    /**
     * Protected so subclasses can drive the icon view directly, e.g. to load an image into it.
     */
    protected ImageView iconView;
    protected TextView labelView;

    public IconTextBtn(Context context) {
        this(context, null);
    }

    public IconTextBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTextBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // createIconView is called during this constructor, so an override runs before the
        // subclass's own fields are set and must not rely on them.
        iconView = createIconView(context);
        labelView = new TextView(context);
        labelView.setSingleLine(true);
        labelView.setGravity(Gravity.CENTER);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        int icon = 0;
        CharSequence label = null;
        int iconSize = 0;
        // The default gap between icon and label is 4dp, e.g. 12 px at density 3; itb_iconPadding
        // replaces it.
        int padding = Math.round(4 * getResources().getDisplayMetrics().density);
        boolean vertical = false;
        if (attrs != null) {
            // The plain android attributes are read too, ids in ascending order as the lookup needs.
            TypedArray p = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize,
                    android.R.attr.textColor, android.R.attr.src, android.R.attr.text});
            // Sizes read from attributes are already in px, hence COMPLEX_UNIT_PX rather than sp.
            if (p.hasValue(0)) labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, p.getDimensionPixelSize(0, 0));
            if (p.hasValue(1)) labelView.setTextColor(p.getColorStateList(1));
            icon = p.getResourceId(2, 0);
            label = p.getText(3);
            p.recycle();
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconTextBtn);
            // itb_icon falls back to android:src, so either attribute sets the icon.
            icon = a.getResourceId(R.styleable.IconTextBtn_itb_icon, icon);
            // The hasValue check keeps android:text when itb_label is absent.
            if (a.hasValue(R.styleable.IconTextBtn_itb_label)) label = a.getText(R.styleable.IconTextBtn_itb_label);
            if (a.hasValue(R.styleable.IconTextBtn_itb_labelColor)) {
                labelView.setTextColor(a.getColorStateList(R.styleable.IconTextBtn_itb_labelColor));
            }
            if (a.hasValue(R.styleable.IconTextBtn_itb_labelSize)) {
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        a.getDimensionPixelSize(R.styleable.IconTextBtn_itb_labelSize, 0));
            }
            // An itb_iconSize of 0 or unset leaves the icon at its natural size; any other value
            // makes it square.
            iconSize = a.getDimensionPixelSize(R.styleable.IconTextBtn_itb_iconSize, 0);
            padding = a.getDimensionPixelSize(R.styleable.IconTextBtn_itb_iconPadding, padding);
            vertical = a.getBoolean(R.styleable.IconTextBtn_itb_vertical, false);
            a.recycle();
        }
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        if (iconSize > 0) setIconSize(iconSize, iconSize);
        LayoutParams lp = (LayoutParams) labelView.getLayoutParams();
        // The gap goes above the label in a column and to its left in a row.
        if (vertical) lp.topMargin = padding; else lp.leftMargin = padding;
        // Applied last, so a missing icon or label starts hidden; with no attrs they are 0 and
        // null, giving an empty button.
        setIconRes(icon);
        setLabel(label);
    }

    protected ImageView createIconView(Context context) {
        return new ImageView(context);
    }

    public IconTextBtn setLabel(CharSequence label) {
        labelView.setText(label);
        labelView.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        return this;
    }

    public IconTextBtn setLabelText(CharSequence label) {
        return setLabel(label);
    }

    public IconTextBtn setText(CharSequence label) {
        return setLabel(label);
    }

    public CharSequence getLabel() {
        return labelView.getText();
    }

    public IconTextBtn setLabelColor(int color) {
        labelView.setTextColor(color);
        return this;
    }

    public IconTextBtn setLabelSize(float sp) {
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public IconTextBtn setIconRes(int resId) {
        // 0 also clears the old drawable, so a later showIcon(true) shows nothing rather than a
        // stale icon.
        if (resId == 0) {
            iconView.setImageDrawable(null);
            iconView.setVisibility(GONE);
        } else {
            iconView.setImageResource(resId);
            iconView.setVisibility(VISIBLE);
        }
        return this;
    }

    public IconTextBtn setIconResource(int resId) {
        return setIconRes(resId);
    }

    public IconTextBtn setIcon(int resId) {
        return setIconRes(resId);
    }

    public IconTextBtn setIconSize(int width, int height) {
        LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        iconView.setLayoutParams(lp);
        return this;
    }

    /** Tints the icon with color. */
    public IconTextBtn setTintColor(int color) {
        Drawable d = iconView.getDrawable();
        if (d != null) {
            // mutate gives this view its own drawable state, so other views using the same
            // resource are not tinted, and wrap lets the tint work on older platform versions. The
            // tint holds only for the current drawable: a later setIconRes loads an untinted one.
            d = DrawableCompat.wrap(d.mutate());
            DrawableCompat.setTintList(d, ColorStateList.valueOf(color));
            iconView.setImageDrawable(d);
        }
        return this;
    }

    public IconTextBtn showIcon(boolean show) {
        // Only changes visibility; unlike setIconRes(0), the drawable is kept.
        iconView.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public IconTextBtn showText(boolean show) {
        labelView.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getLabelView() {
        return labelView;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Passed on so state-list drawables and colours in the children follow the button's state.
        iconView.setSelected(selected);
        labelView.setSelected(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The same for enabled, so both children draw their disabled look.
        iconView.setEnabled(enabled);
        labelView.setEnabled(enabled);
    }
}
