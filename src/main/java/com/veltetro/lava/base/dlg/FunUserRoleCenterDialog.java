package com.veltetro.lava.base.dlg;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veltetro.lava.R;
import com.veltetro.lava.data.SpaceMember;

/**
 * The actions a manager can take on a space member: edit the member's roles (ACTION_EDIT_ROLE)
 * or remove the member from the space (ACTION_DELETE_MEMBER). Picking one tells the listener;
 * the close button only dismisses.
 */
public class FunUserRoleCenterDialog extends BaseDialog {

    public static final int ACTION_EDIT_ROLE = 1;
    public static final int ACTION_DELETE_MEMBER = 2;

    private final TextView deleteView;
    private OnActionListener listener;

    public FunUserRoleCenterDialog(Activity activity, SpaceMember member) {
        super(activity);
        setContentView(R.layout.dialog_user_role_center);
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(member == null ? "" : member.getNick_name());
        findViewById(R.id.edit_role_btn).setOnClickListener(v -> onAction(ACTION_EDIT_ROLE));
        deleteView = (TextView) findViewById(R.id.delete_member_btn);
        deleteView.setOnClickListener(v -> onAction(ACTION_DELETE_MEMBER));
        findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
    }

    private void onAction(int actionType) {
        if (listener != null) {
            listener.onAction(actionType);
        } else {
            dismiss();
        }
    }

    /** Shows or hides the option that cancels the membership (removes the member). */
    public void setCancelVisibility(int visibility) {
        deleteView.setVisibility(visibility);
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public interface OnActionListener {
        void onAction(int actionType);
    }
}
