/*
 * Builds its two children in code, a content TextView with a toggle TextView below it, and lets
 * the measured line count decide whether the toggle shows. Changes to the text or the line limit
 * queue updateToggle with post, so the count is read from a laid-out TextView, while a tap on the
 * toggle flips expanded and updates at once. updateToggle lifts the line limit, then puts
 * maxCollapsedLines back only when the text is longer than it and collapsed.
 */
package com.veltetro.lava.ui.circle.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.lava.R;

/**
 * A text that shows at most maxCollapsedLines lines (app:etv_maxLines, 3 by default) and, when it
 * is longer, a toggle below it that expands it to full length and collapses it again.
 */
public class ExpandTextView extends LinearLayout {

    private final TextView contentView;
    private final TextView toggleView;
    /**
     * Default of 3 lines; the etv_maxLines attribute or setMaxCollapsedLines overrides it.
     */
    private int maxCollapsedLines = 3;
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(ContextCompat.getColor(context, R.color.uibase_text_primary));
        toggleView = new TextView(context);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toggleView.setTextColor(ContextCompat.getColor(context, R.color.uibase_accent));
        // Hidden until updateToggle finds more lines than the limit.
        toggleView.setVisibility(GONE);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandTextView);
            // Styled attributes override the defaults set just above; etv_textSize is read in
            // pixels and applied with COMPLEX_UNIT_PX so that it is not scaled a second time.
            maxCollapsedLines = a.getInt(R.styleable.ExpandTextView_etv_maxLines, maxCollapsedLines);
            if (a.hasValue(R.styleable.ExpandTextView_etv_textColor)) {
                contentView.setTextColor(a.getColorStateList(R.styleable.ExpandTextView_etv_textColor));
            }
            if (a.hasValue(R.styleable.ExpandTextView_etv_textSize)) {
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        a.getDimensionPixelSize(R.styleable.ExpandTextView_etv_textSize, 0));
            }
            // A TypedArray must be recycled after its last read.
            a.recycle();
        }
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        toggleView.setOnClickListener(v -> setExpanded(!expanded));
    }

    /** New text starts collapsed. */
    public void setText(CharSequence text) {
        expanded = false;
        contentView.setText(text);
        // The limit is lifted so the whole new text is laid out before its lines are counted.
        contentView.setMaxLines(Integer.MAX_VALUE);
        toggleView.setVisibility(GONE);
        // Posted so the count is read after the new text has been laid out; before layout
        // getLineCount can still return 0.
        contentView.post(this::updateToggle);
    }

    public CharSequence getText() {
        return contentView.getText();
    }

    public void setMaxCollapsedLines(int lines) {
        this.maxCollapsedLines = lines;
        contentView.post(this::updateToggle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Updates straight away, without post, using the lines already laid out.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        updateToggle();
    }

    private void updateToggle() {
        contentView.setMaxLines(Integer.MAX_VALUE);
        int lines = contentView.getLineCount();
        // Example: a limit of 3 and 5 lines shows the toggle and, while collapsed, cuts the text
        // to 3 lines; 3 lines or fewer hide the toggle and the text stays at full length.
        if (lines <= maxCollapsedLines) {
            toggleView.setVisibility(GONE);
            return;
        }
        toggleView.setVisibility(VISIBLE);
        if (expanded) {
            toggleView.setText(R.string.uibase_collapse);
        } else {
            contentView.setMaxLines(maxCollapsedLines);
            toggleView.setText(R.string.uibase_expand);
        }
    }
}
