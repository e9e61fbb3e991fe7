// Stand-in for com.chinalwb.are.render.AreTextView: shows the HTML that AREditor gives (b(html)); mentions
// are shown in the link colour. c finds the mention links ("at:<key>") in such HTML.
package com.chinalwb.are.render;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import com.chinalwb.are.e.a_2;

import java.util.regex.Pattern;

public class AreTextView extends AppCompatTextView {
    /** A mention link: "at:" then the key, two numbers joined by ':'. */
    public static final Pattern c = Pattern.compile(Pattern.quote(a_2.SCHEME) + "\\d+:\\d+");

    public AreTextView(Context context) {
        super(context);
    }

    public AreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows html (null shows nothing). */
    public void b(String html) {
        setText(render(html, getLinkTextColors() != null ? getLinkTextColors().getDefaultColor() : getCurrentTextColor()));
    }

    static CharSequence render(String html, int mentionColor) {
        if (html == null) {
            return "";
        }
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            if (span.getURL() != null && span.getURL().startsWith(a_2.SCHEME)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                text.setSpan(new ForegroundColorSpan(mentionColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // fromHtml ends each paragraph with a line break; the last one is dropped.
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '\n') {
            end--;
        }
        return text.subSequence(0, end);
    }
}
