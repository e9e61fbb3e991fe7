package com.veltetro.lava.base.dlg;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.veltetro.lava.R;

/**
 * The app's plain dialog: no title bar, a transparent window behind the layout, the screen
 * dimmed. setContentViewWithListener lets a caller set a layout and fill it in: onAttach once,
 * right after the layout is set, and onShow on every show.
 */
public class BaseDialog extends Dialog {

    private DialogListener dialogListener;

    public BaseDialog(Context context) {
        super(context, R.style.uibase_BaseDialogStyle);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setContentViewWithListener(int layoutResID, DialogListener listener) {
        setContentView(layoutResID);
        this.dialogListener = listener;
        if (listener != null) listener.onAttach(this);
    }

    /** As Dialog's; marked non-null for the Kotlin dialogs, which look up views their layout holds. */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void show() {
        super.show();
        if (dialogListener != null) dialogListener.onShow(this);
    }

    /** Some listeners name onAttach onCreate; onAttach forwards to it. */
    public interface DialogListener {
        /** The layout is set; look up its views here. */
        default void onAttach(Dialog dialog) {
            onCreate(dialog);
        }

        default void onCreate(Dialog dialog) {
        }

        /** The dialog has just been shown. */
        default void onShow(Dialog dialog) {
        }
    }
}
