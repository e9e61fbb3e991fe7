/*
 * Builds the row entirely in code, adding children left to right: icon, title, value, arrow and
 * switch. The title has weight 1, so it takes the leftover width and pushes the rest to the right
 * edge. The arrow and the switch are alternatives: the private showSwitch hides the arrow, and it
 * is shared by the constructor, setMode, setChecked and the switch listener setters. XML
 * attributes feed the same public setters code would call. Several methods are aliases:
 * setSubtitle and setSummary for setValue, setType for setMode, setOnItemClickListener for
 * setItemClickListener, and setOnSwitchListener for setOnStateChangedListener.
 */
package com.veltetro.lava.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lava.R;

/**
 * One row of a settings list: an optional icon, the title, and on the right either a value with
 * an arrow (a row that opens something) or a switch (once setChecked or a switch listener is
 * set). The setters return the row so calls chain.
 */
public class SettingItemView extends LinearLayout {

    /** A row with a value and an arrow. */
    public static final int MODE_ARROW = 0;
    /** A row with a switch. */
    public static final int MODE_SWITCH = 1;

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView valueView;
    private final ImageView arrowView;
    private final IosSwitchView switchView;
    /**
     * Colour of the one-pixel bottom line drawn in onDraw when showDivider is set.
     */
    private final Paint dividerPaint = new Paint();
    private boolean showDivider;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // 10dp, used as the gap after the icon and before the value.
        int gap = Math.round(10 * density);
        // The 15dp default applies only when the layout gave no horizontal padding. It also sets
        // top and bottom padding to 0.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(Math.round(15 * density), 0, Math.round(15 * density), 0);
        }
        // Rows stay at least 50dp tall even with small text.
        setMinimumHeight(Math.round(50 * density));
        // A LinearLayout normally skips onDraw; without this the divider would never be drawn.
        setWillNotDraw(false);
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.uibase_divider));

        iconView = new ImageView(context);
        LayoutParams iconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLp.rightMargin = gap;
        addView(iconView, iconLp);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.uibase_text_primary));
        titleView.setSingleLine(true);
        // Width 0 with weight 1 makes the title fill the space the other children leave.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        valueView = new TextView(context);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        valueView.setTextColor(ContextCompat.getColor(context, R.color.uibase_text_secondary));
        valueView.setSingleLine(true);
        LayoutParams valueLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueLp.leftMargin = gap;
        addView(valueView, valueLp);

        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.uibase_ic_arrow_right);
        LayoutParams arrowLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowLp.leftMargin = Math.round(5 * density);
        addView(arrowView, arrowLp);

        switchView = new IosSwitchView(context);
        // Hidden until a switch mode is asked for, so a new row is an arrow row.
        switchView.setVisibility(GONE);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        int icon = 0;
        CharSequence title = null;
        CharSequence value = null;
        boolean showSwitch = false;
        // Defaults used when there are no attributes: no icon, no texts, an arrow and no switch.
        boolean showArrow = true;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
            icon = a.getResourceId(R.styleable.SettingItemView_siv_icon, 0);
            title = a.getText(R.styleable.SettingItemView_siv_title);
            value = a.getText(R.styleable.SettingItemView_siv_value);
            showSwitch = a.getBoolean(R.styleable.SettingItemView_siv_showSwitch, false);
            showArrow = a.getBoolean(R.styleable.SettingItemView_siv_showArrow, true);
            a.recycle();
        }
        // An id of 0 hides the icon, so rows without siv_icon take no icon space.
        setIcon(icon);
        setTitle(title);
        // A null or empty value hides the value view.
        setValue(value);
        arrowView.setVisibility(showArrow ? VISIBLE : GONE);
        // Runs after the arrow visibility is set, so siv_showSwitch hides the arrow even when
        // siv_showArrow is true.
        if (showSwitch) showSwitch();
    }

    public SettingItemView setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    /** colorRes is a colour resource id. */
    public SettingItemView setTitleColor(int colorRes) {
        titleView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public SettingItemView setTitleSize(int px) {
        // Pixels, unlike the sp sizes set in the constructor.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        return this;
    }

    public SettingItemView setValueSize(int px) {
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        return this;
    }

    public SettingItemView setArrowVisible(boolean visible) {
        arrowView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /** View.VISIBLE draws a line along the bottom of the row; the default is none. */
    public SettingItemView setDividerVisibility(int visibility) {
        // Any value but VISIBLE, so INVISIBLE as well as GONE, turns the line off.
        showDivider = visibility == VISIBLE;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDivider) {
            // The line runs from the left padding to the right edge across the last pixel row, so
            // it lines up with the title rather than the row's edge.
            canvas.drawRect(getPaddingLeft(), getHeight() - 1, getWidth(), getHeight(), dividerPaint);
        }
    }

    public SettingItemView setIcon(int resId) {
        if (resId == 0) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setImageResource(resId);
            iconView.setVisibility(VISIBLE);
        }
        return this;
    }

    /** The text on the right. */
    public SettingItemView setValue(CharSequence value) {
        valueView.setText(value);
        // For example, "" or null gives GONE, and "On" gives VISIBLE.
        valueView.setVisibility(value == null || value.length() == 0 ? GONE : VISIBLE);
        return this;
    }

    /**
     * Same text slot as setValue.
     */
    public SettingItemView setSubtitle(CharSequence subtitle) {
        return setValue(subtitle);
    }

    public SettingItemView setSummary(CharSequence summary) {
        return setValue(summary);
    }

    /** MODE_ARROW or MODE_SWITCH. */
    public SettingItemView setMode(int mode) {
        if (mode == MODE_SWITCH) {
            showSwitch();
        } else {
            // Any mode other than MODE_SWITCH gives an arrow row.
            switchView.setVisibility(GONE);
            arrowView.setVisibility(VISIBLE);
        }
        return this;
    }

    public SettingItemView setType(int mode) {
        return setMode(mode);
    }

    /** A row that cannot be edited shows no arrow and takes no taps. */
    public SettingItemView setEditable(boolean editable) {
        // A switch row keeps its arrow hidden even when editable.
        arrowView.setVisibility(editable && switchView.getVisibility() != VISIBLE ? VISIBLE : GONE);
        setClickable(editable);
        setEnabled(editable);
        return this;
    }

    public SettingItemView setPaddingHorizontal(int px) {
        // Keeps the current top and bottom padding.
        setPadding(px, getPaddingTop(), px, getPaddingBottom());
        return this;
    }

    public SettingItemView setOnItemClickListener(OnClickListener listener) {
        return setItemClickListener(listener);
    }

    /** colorRes is a colour resource id. */
    public SettingItemView setValueColor(int colorRes) {
        valueView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public SettingItemView setItemClickListener(OnClickListener listener) {
        // Setting a listener also makes the row clickable.
        setOnClickListener(listener);
        return this;
    }

    /**
     * The switch and the arrow are never visible together through this path.
     */
    private void showSwitch() {
        switchView.setVisibility(VISIBLE);
        arrowView.setVisibility(GONE);
    }

    /** Shows the switch, in the given state. */
    public SettingItemView setChecked(boolean checked) {
        // Shows the switch even when the row was in arrow mode.
        showSwitch();
        switchView.setOpened(checked);
        return this;
    }

    public boolean isChecked() {
        // Reads the switch state even while the switch is hidden.
        return switchView.isOpened();
    }

    /** Shows the switch; listener hears its taps. */
    public SettingItemView setOnStateChangedListener(IosSwitchView.OnStateChangedListener listener) {
        showSwitch();
        // The listener is attached to the switch, not the row.
        switchView.setOnStateChangedListener(listener);
        return this;
    }

    public SettingItemView setOnSwitchListener(IosSwitchView.OnStateChangedListener listener) {
        return setOnStateChangedListener(listener);
    }

    public IosSwitchView getSwitchView() {
        return switchView;
    }
}
