/*
 * Shows at the bottom of the screen, full width and as tall as its content. A touch outside the
 * dialog cancels it. The position and size are applied again on every show.
 */
package com.veltetro.lava.base.dlg;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.veltetro.lava.R;

/**
 * A BaseDialog that sits at the bottom of the screen, full width, and slides in from below.
 */
public class BottomDialog extends BaseDialog {

    public BottomDialog(Context context) {
        super(context, R.style.uibase_BottomDialogStyle);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // When there is no window, the dialog keeps the style's own layout.
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.gravity = Gravity.BOTTOM;
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Writing the params back makes the window use the new gravity and size.
            window.setAttributes(attrs);
        }
    }
}
