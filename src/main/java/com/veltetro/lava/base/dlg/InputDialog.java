/*
 * Inflates one layout and wraps its title, message, input and two buttons; the title and input
 * start hidden and both buttons start by dismissing. Callers chain setters to fill it, show it,
 * and read getInputText from their OK listener. Several setters are other names for one call:
 * setMessage, setContent and setContentText go to setDesc, setPositiveButton to setOkButton,
 * setColoredMessage to setDescWithColor.
 */
package com.veltetro.lava.base.dlg;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.lava.R;

/**
 * The app's confirm dialog: an optional title, a message, an optional input line and the OK and
 * cancel buttons. Cancel dismisses until setCancelButton gives it another listener. The setters
 * return the dialog so calls chain.
 */
public class InputDialog extends BaseDialog {

    private final TextView titleView;
    private final TextView descView;
    private final EditText inputView;
    private final TextView okButton;
    private final TextView cancelButton;

    public InputDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_center);
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.desc);
        inputView = (EditText) findViewById(R.id.input);
        okButton = (TextView) findViewById(R.id.ok_btn);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        titleView.setVisibility(View.GONE);
        inputView.setVisibility(View.GONE);
        // Each button closes the dialog until a setter replaces its listener.
        okButton.setOnClickListener(v -> dismiss());
        cancelButton.setOnClickListener(v -> dismiss());
    }

    public InputDialog setTitleText(String title) {
        titleView.setText(title);
        // A null or empty title keeps the title line hidden.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public InputDialog setDesc(CharSequence desc) {
        descView.setText(desc);
        descView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        // The colour is reset to the primary text colour on every call, so a colour from
        // setDescWithColor does not carry over to a later plain message.
        descView.setTextColor(ContextCompat.getColor(getContext(), R.color.uibase_text_primary));
        return this;
    }

    public InputDialog setMessage(CharSequence message) {
        return setDesc(message);
    }

    public InputDialog setContent(CharSequence content) {
        return setDesc(content);
    }

    public InputDialog setContentText(CharSequence content) {
        return setDesc(content);
    }

    /** colorRes is a colour resource id. */
    public InputDialog setDescWithColor(CharSequence desc, int colorRes) {
        setDesc(desc);
        // Must come after setDesc, which would otherwise overwrite this colour with the primary
        // one.
        descView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public InputDialog setColoredMessage(CharSequence message, int colorRes) {
        return setDescWithColor(message, colorRes);
    }

    public InputDialog setOkButton(String label, View.OnClickListener listener) {
        // A null label keeps the layout's text. The listener replaces the dismissing one, so the
        // dialog stays open unless the listener closes it.
        if (label != null) okButton.setText(label);
        okButton.setOnClickListener(listener);
        return this;
    }

    public InputDialog setPositiveButton(String label, View.OnClickListener listener) {
        return setOkButton(label, listener);
    }

    /** Sets the cancel label and listener; it does not show a hidden cancel button. */
    public InputDialog setCancelButton(String label, View.OnClickListener listener) {
        if (label != null) cancelButton.setText(label);
        cancelButton.setOnClickListener(listener);
        return this;
    }

    public InputDialog hideCancel() {
        cancelButton.setVisibility(View.GONE);
        return this;
    }

    public InputDialog setInputVisible(boolean visible) {
        inputView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public InputDialog setInputEnabled(boolean enabled) {
        // Only changes visibility; the field stays editable whenever it is shown.
        return setInputVisible(enabled);
    }

    /** The input's text, trimmed. */
    public String getInputText() {
        // Surrounding spaces are dropped: "  ab " gives "ab".
        return inputView.getText().toString().trim();
    }

    public EditText getInputView() {
        return inputView;
    }
}
