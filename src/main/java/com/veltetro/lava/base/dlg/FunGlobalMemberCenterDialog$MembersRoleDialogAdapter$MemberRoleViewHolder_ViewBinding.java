/*
 * Binds one role row of the member dialog's list: the constructor fills the holder's head image,
 * title and count fields from the row view, and unbind nulls them again.
 */
package com.veltetro.lava.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class FunGlobalMemberCenterDialog$MembersRoleDialogAdapter$MemberRoleViewHolder_ViewBinding implements Unbinder {
  private FunGlobalMemberCenterDialog.MembersRoleDialogAdapter.MemberRoleViewHolder target;

  @UiThread
  public FunGlobalMemberCenterDialog$MembersRoleDialogAdapter$MemberRoleViewHolder_ViewBinding(FunGlobalMemberCenterDialog.MembersRoleDialogAdapter.MemberRoleViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds a view of another type, so the
    // layout and these three fields must stay in step.
    target.roleHead = Utils.findRequiredViewAsType(source, R.id.role_head, "field 'roleHead'", FCHeadImageView.class);
    target.roleTitle = Utils.findRequiredViewAsType(source, R.id.role_title, "field 'roleTitle'", TextView.class);
    target.roleCount = Utils.findRequiredViewAsType(source, R.id.role_count, "field 'roleCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunGlobalMemberCenterDialog.MembersRoleDialogAdapter.MemberRoleViewHolder target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roleHead = null;
    target.roleTitle = null;
    target.roleCount = null;
  }
}
