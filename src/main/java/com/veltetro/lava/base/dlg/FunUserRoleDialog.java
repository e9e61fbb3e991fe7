/*
 * Builds the role list once, in the constructor: each role inflates a row that is added to the
 * list container, and the empty note shows only when no row was added. The OK button dismisses the
 * dialog.
 */
package com.veltetro.lava.base.dlg;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.lava.R;
import com.veltetro.lava.data.Role;

import java.util.List;

/**
 * Shows the roles the user holds in the current space, one row each (emoji and name), or a note
 * that there are none.
 */
public class FunUserRoleDialog extends BaseDialog {

    public FunUserRoleDialog(Activity activity, List<Role> roles) {
        super(activity);
        setContentView(R.layout.dialog_user_roles);
        LinearLayout list = (LinearLayout) findViewById(R.id.role_list);
        TextView empty = (TextView) findViewById(R.id.empty_text);
        LayoutInflater inflater = LayoutInflater.from(activity);
        boolean any = false;
        if (roles != null) {
            for (Role role : roles) {
                // Inflating against the list with attach false lets the row's layout attributes
                // resolve; the row is then added by hand with full width and wrapped height.
                View row = inflater.inflate(R.layout.list_item_user_role, list, false);
                ((TextView) row.findViewById(R.id.role_emoji)).setText(role.getEmoji());
                ((TextView) row.findViewById(R.id.role_name)).setText(role.getName());
                // A role with no emoji hides the emoji view, so its name is not pushed aside by
                // empty space.
                row.findViewById(R.id.role_emoji).setVisibility(
                        TextUtils.isEmpty(role.getEmoji()) ? View.GONE : View.VISIBLE);
                list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                any = true;
            }
        }
        // any stays false for both a null list and a list of size 0, so either one shows the note.
        empty.setVisibility(any ? View.GONE : View.VISIBLE);
        findViewById(R.id.ok_btn).setOnClickListener(v -> dismiss());
    }
}
