/*
 * A fixed-style text view (11sp accent text, single line, label background) whose setTopic shows
 * the topic name or hides the whole label.
 */
package com.veltetro.lava.base.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import android.support.v7.widget.AppCompatTextView;

import com.veltetro.lava.R;
import com.veltetro.lava.data.Topic;

/**
 * The small label naming a circle's topic; hidden when the circle has none.
 */
public class CircleClassifyLabel extends AppCompatTextView {

    public CircleClassifyLabel(Context context) {
        this(context, null);
    }

    public CircleClassifyLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setTextColor(ContextCompat.getColor(context, R.color.uibase_accent));
        setBackgroundResource(R.drawable.uibase_label_bg);
        // Horizontal padding of 6dp, e.g. 18 px at density 3, and none vertically.
        int h = Math.round(6 * getResources().getDisplayMetrics().density);
        setPadding(h, 0, h, 0);
    }

    public void setTopic(Topic topic) {
        String name = topic == null ? null : topic.getTopic_name();
        setText(name);
        // A null topic and a topic with a null or empty name both hide it.
        setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
    }
}
