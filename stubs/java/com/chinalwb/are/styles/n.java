// Stand-in for the rich text editor's image style under its short name (com.chinalwb.are.styles.n), which the
// toolbar hands out. The app keeps it but calls nothing on it.
package com.chinalwb.are.styles;

import android.widget.EditText;

public class n {
    private final EditText editText;

    public n(EditText editText) {
        this.editText = editText;
    }
}
