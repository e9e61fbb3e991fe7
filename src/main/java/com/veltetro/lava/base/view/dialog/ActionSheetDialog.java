/*
 * Builds the sheet's views lazily on the first show and keeps that Dialog for later calls. Row
 * positions come from one counter that runs through the destructive rows and then the others. A
 * tap on any row, cancel included, goes through onRowClick, which closes the sheet and then
 * reports the position. The back key or a touch outside cancels the dialog, and its cancel
 * listener reports CANCEL_POSITION as well.
 */
package com.veltetro.lava.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.lava.R;

/**
 * An iOS style action sheet sliding up from the bottom: an optional title and message, the
 * destructive rows (red), the other rows, and apart from them the cancel row. Tapping a row
 * dismisses the sheet and tells the listener the row's position (cancel is -1).
 */
public class ActionSheetDialog {

    /**
     * Has one value, which is only stored and returned by getType.
     */
    public enum ActionSheetType {
        ActionSheet
    }

    public static final int CANCEL_POSITION = -1;

    private final Context context;
    private final String title;
    private final String message;
    private final String cancel;
    private final String[] destructive;
    private final String[] others;
    private final ActionSheetType type;
    private final ActionSheetListener listener;
    /**
     * Replaced by the constructor that takes a colour resource.
     */
    private int destructiveColorRes = R.color.uibase_destructive;
    /**
     * Null until the first show builds it.
     */
    private Dialog dialog;

    public ActionSheetDialog(String title, String message, String cancel, String[] destructive,
                             String[] others, Context context, ActionSheetType type,
                             ActionSheetListener listener) {
        this.title = title;
        this.message = message;
        this.cancel = cancel;
        this.destructive = destructive;
        this.others = others;
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    /** destructiveColorRes colours the destructive rows (a colour resource id). */
    public ActionSheetDialog(String title, String message, String cancel, String[] destructive,
                             String[] others, Context context, ActionSheetType type,
                             int destructiveColorRes, ActionSheetListener listener) {
        this(title, message, cancel, destructive, others, context, type, listener);
        this.destructiveColorRes = destructiveColorRes;
    }

    private Dialog build() {
        Dialog d = new Dialog(context, R.style.uibase_ActionSheetStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // 10dp, used for the side and bottom padding and for the gap above the cancel row.
        int margin = Math.round(10 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, 0, margin, margin);

        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setBackgroundResource(R.drawable.uibase_action_sheet_bg);
        root.addView(group, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Title and message rows are 13sp, not clickable and 36dp tall.
        if (!TextUtils.isEmpty(title)) {
            group.addView(makeRow(title, R.color.uibase_text_secondary, 13, false, null));
        }
        if (!TextUtils.isEmpty(message)) {
            group.addView(makeRow(message, R.color.uibase_text_secondary, 13, false, null));
        }
        // For example, destructive {"Delete"} and others {"Share","Copy"} give positions 0, 1 and
        // 2.
        int position = 0;
        if (destructive != null) {
            for (String item : destructive) {
                addItem(group, item, destructiveColorRes, position++);
            }
        }
        if (others != null) {
            for (String item : others) {
                addItem(group, item, R.color.uibase_action_sheet_item, position++);
            }
        }

        // With no cancel text there is no cancel row, but the back key and outside touches still
        // report -1.
        if (!TextUtils.isEmpty(cancel)) {
            TextView cancelRow = makeRow(cancel, R.color.uibase_action_sheet_item, 17, true,
                    v -> onRowClick(CANCEL_POSITION));
            // The cancel row gets its own background and margin, so it stands apart from the
            // group.
            cancelRow.setBackgroundResource(R.drawable.uibase_action_sheet_bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = margin;
            root.addView(cancelRow, lp);
        }

        d.setContentView(root);
        d.setCanceledOnTouchOutside(true);
        // Runs only when the dialog is cancelled. A row tap uses dismiss, so it reports once, not
        // twice.
        d.setOnCancelListener(dlg -> {
            if (listener != null) listener.onItemClick(this, CANCEL_POSITION);
        });
        Window window = d.getWindow();
        // getWindow can return null, and the layout attributes are then left unset.
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            // Pins the sheet to the bottom at full width.
            attrs.gravity = Gravity.BOTTOM;
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attrs);
        }
        return d;
    }

    private void addItem(LinearLayout group, String item, int colorRes, int position) {
        // A line goes before a row only when something is already above it, including a title or
        // message row.
        if (group.getChildCount() > 0) {
            View line = new View(context);
            line.setBackgroundColor(ContextCompat.getColor(context, R.color.uibase_divider));
            group.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // The lambda captures this row's position.
        group.addView(makeRow(item, colorRes, 17, true, v -> onRowClick(position)));
    }

    private TextView makeRow(String text, int colorRes, int sp, boolean clickable, View.OnClickListener l) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        row.setTextColor(ContextCompat.getColor(context, colorRes));
        // Tappable rows are 50dp tall and text-only rows are 36dp.
        row.setMinHeight(Math.round((clickable ? 50 : 36) * context.getResources().getDisplayMetrics().density));
        if (clickable) row.setOnClickListener(l);
        return row;
    }

    private void onRowClick(int position) {
        // The sheet is closed before the listener runs.
        dismiss();
        if (listener != null) listener.onItemClick(this, position);
    }

    public ActionSheetType getType() {
        return type;
    }

    public ActionSheetDialog show() {
        // Later shows reuse the same views.
        if (dialog == null) dialog = build();
        if (!dialog.isShowing()) dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Does nothing if the sheet was never shown or is already closed.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
