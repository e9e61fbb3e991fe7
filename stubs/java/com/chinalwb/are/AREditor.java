// Stand-in for com.chinalwb.are.AREditor: a rich text editor (its text field above its toolbar) that gives its
// text as HTML. Typing '@' asks the at-strategy to pick someone; the pick comes back through
// a(requestCode, resultCode, data), whose data holds the mention's "key" and "name" as string extras.
package com.chinalwb.are;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinalwb.are.e.a_2;
import com.chinalwb.are.strategies.b_2;
import com.chinalwb.are.styles.toolbar.ARE_Toolbar;

public class AREditor extends LinearLayout {
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_NAME = "name";

    private final AppCompatEditText editText;
    private final ARE_Toolbar toolbar;
    private b_2 atStrategy;

    public AREditor(Context context) {
        this(context, null);
    }

    public AREditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new AppCompatEditText(context);
        toolbar = new ARE_Toolbar(context, editText);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(toolbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (atStrategy != null && count == 1 && s.charAt(start) == '@') {
                    atStrategy.a();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public AppCompatEditText getARE() {
        return editText;
    }

    public ARE_Toolbar getToolbar() {
        return toolbar;
    }

    public void setAtStrategy(b_2 atStrategy) {
        this.atStrategy = atStrategy;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    /** The text as HTML; empty when there is no text. */
    public String getRichText() {
        Editable text = editText.getText();
        if (text == null || text.length() == 0) {
            return "";
        }
        return Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }

    /** Takes the pick of the at-picker that the strategy started. */
    public void a(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String key = data.getStringExtra(EXTRA_KEY);
        String name = data.getStringExtra(EXTRA_NAME);
        if (key != null && name != null) {
            a(new a_2(key, name));
        }
    }

    /** Puts "@name " at the cursor as a mention, in place of an '@' typed just before it. */
    public void a(a_2 item) {
        if (atStrategy != null && atStrategy.a(item)) {
            return;
        }
        Editable text = editText.getText();
        int at = Math.max(0, editText.getSelectionStart());
        if (at > 0 && text.charAt(at - 1) == '@') {
            at--;
            text.delete(at, at + 1);
        }
        String label = "@" + item.getTargetName();
        text.insert(at, label + " ");
        text.setSpan(new URLSpan(item.getUrl()), at, at + label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setSelection(at + label.length() + 1);
    }
}
