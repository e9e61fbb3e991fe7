// Stand-in for com.chinalwb.are.styles.toolbar.ARE_Toolbar: the editor's row of style tools, of which the app
// uses the image style.
package com.chinalwb.are.styles.toolbar;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.chinalwb.are.styles.n;

public class ARE_Toolbar extends LinearLayout {
    private final n imageStyle;

    public ARE_Toolbar(Context context, EditText editText) {
        super(context);
        setOrientation(HORIZONTAL);
        imageStyle = new n(editText);
    }

    public n getImageStyle() {
        return imageStyle;
    }
}
