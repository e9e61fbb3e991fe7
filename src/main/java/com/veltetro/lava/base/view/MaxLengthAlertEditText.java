/*
 * Keeps the text within a length limit and shows a toast when an edit gets cut short. The
 * constructor reads the limit from XML and passes it to setMaxLength, which makes an
 * AlertLengthFilter the view's only input filter. On each edit the filter works out how many
 * incoming characters still fit. It calls onMaxLengthExceeded, which a subclass can override, when
 * some will not fit. Then the LengthFilter base class does the actual trimming.
 */
package com.veltetro.lava.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.Toast;

import com.veltetro.lava.R;

/**
 * An EditText that holds at most maxLength characters (android:maxLength or app:alertMaxLength)
 * and tells the user, with a toast, when typing or pasting runs past that limit.
 */
public class MaxLengthAlertEditText extends AppCompatEditText {

    /**
     * -1 means no limit, so no filter is installed.
     */
    private int maxLength = -1;

    public MaxLengthAlertEditText(Context context) {
        this(context, null);
    }

    public MaxLengthAlertEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public MaxLengthAlertEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int max = -1;
        if (attrs != null) {
            // android:maxLength is read as a raw attribute, and alertMaxLength below replaces it
            // only when that attribute is present.
            max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", -1);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxLengthAlertEditText);
            max = a.getInt(R.styleable.MaxLengthAlertEditText_alertMaxLength, max);
            a.recycle();
        }
        // setFilters replaces every filter already on the view, so the view ends up with only the
        // alert filter, or none at all.
        setMaxLength(max);
    }

    public int getMaxLength() {
        return maxLength;
    }

    /** A value below 0 removes the limit. */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (maxLength < 0) {
            setFilters(new InputFilter[0]);
        } else {
            setFilters(new InputFilter[]{new AlertLengthFilter(maxLength)});
        }
    }

    protected void onMaxLengthExceeded() {
        Toast.makeText(getContext(), getContext().getString(R.string.uibase_max_length_alert, maxLength),
                Toast.LENGTH_SHORT).show();
    }

    private class AlertLengthFilter extends InputFilter.LengthFilter {
        private final int max;

        AlertLengthFilter(int max) {
            super(max);
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Room left after removing the span being replaced. For example, with max 10, 8 chars
            // present and 2 replaced, keep = 10 - 6 = 4, so pasting 5 chars alerts.
            int keep = max - (dest.length() - (dend - dstart));
            if (keep < end - start) {
                onMaxLengthExceeded();
            }
            // The base class accepts, truncates to keep chars, or rejects the edit.
            return super.filter(source, start, end, dest, dstart, dend);
        }
    }
}
