/*
 * Builds its three children in code (image, message and action) in a centred column, with the
 * action hidden until setAction gives it a label. Callers chain setImage, setMessage and setAction
 * and may add a click on the whole view.
 */
package com.veltetro.lava.base.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.lava.R;

/**
 * The placeholder shown where a list or page has nothing to show: an image, a message and an
 * optional action button. The setters return the view so calls chain.
 */
public class CommonEmptyView extends LinearLayout {

    private final ImageView imageView;
    private final TextView messageView;
    private final TextView actionView;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Clickable from the start, so touches on the placeholder are consumed rather than
        // reaching views beneath it.
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;

        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(ContextCompat.getColor(context, R.color.uibase_text_secondary));
        LayoutParams msgLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 15dp gap above the message and 20dp above the button, converted by density.
        msgLp.topMargin = Math.round(15 * density);
        addView(messageView, msgLp);

        actionView = new TextView(context);
        actionView.setGravity(Gravity.CENTER);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        actionView.setTextColor(ContextCompat.getColor(context, R.color.uibase_accent));
        actionView.setBackgroundResource(R.drawable.uibase_empty_action_bg);
        // Button padding of 20dp by 8dp; at density 2 that is 40 by 16 px.
        int h = Math.round(20 * density), v = Math.round(8 * density);
        actionView.setPadding(h, v, h, v);
        LayoutParams actionLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        actionLp.topMargin = Math.round(20 * density);
        addView(actionView, actionLp);
        actionView.setVisibility(GONE);
    }

    /** resId 0 hides the image. */
    public CommonEmptyView setImage(int resId) {
        // 0 is never a valid resource id, so it serves as "no image".
        if (resId == 0) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setImageResource(resId);
            imageView.setVisibility(VISIBLE);
        }
        return this;
    }

    public CommonEmptyView setMessage(CharSequence message) {
        messageView.setText(message);
        // Null or empty text hides the line, so the image is not followed by an empty gap.
        messageView.setVisibility(message == null || message.length() == 0 ? GONE : VISIBLE);
        return this;
    }

    /** A null or empty label hides the button. */
    public CommonEmptyView setAction(CharSequence label, OnClickListener listener) {
        if (label == null || label.length() == 0) {
            actionView.setVisibility(GONE);
            // The old listener is dropped along with the button, so a hidden action cannot fire.
            actionView.setOnClickListener(null);
        } else {
            actionView.setText(label);
            actionView.setOnClickListener(listener);
            actionView.setVisibility(VISIBLE);
        }
        return this;
    }

    /** A click anywhere on the view; null leaves it only swallowing clicks. */
    public CommonEmptyView setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
        // Set after the listener, so the view stays clickable whatever was passed.
        setClickable(true);
        return this;
    }

    /** The message line, shown: callers set its text themselves. */
    public TextView getEmptyTips() {
        // This undoes a hiding done by setMessage with null or empty text.
        messageView.setVisibility(VISIBLE);
        return messageView;
    }

    public TextView getActionView() {
        return actionView;
    }
}
