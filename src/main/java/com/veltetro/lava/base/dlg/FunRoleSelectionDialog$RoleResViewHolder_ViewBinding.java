/*
 * Binds a category row of the role selection dialog, storing its title text and the nested role
 * grid in the holder, and clears both on unbind.
 */
package com.veltetro.lava.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class FunRoleSelectionDialog$RoleResViewHolder_ViewBinding implements Unbinder {
  private FunRoleSelectionDialog.RoleResViewHolder target;

  @UiThread
  public FunRoleSelectionDialog$RoleResViewHolder_ViewBinding(FunRoleSelectionDialog.RoleResViewHolder target,
      View source) {
    this.target = target;

    target.roleContentTitle = Utils.findRequiredViewAsType(source, R.id.role_content_title, "field 'roleContentTitle'", TextView.class);
    // The nested recycler must exist in the row layout; the holder sets its layout manager and
    // adapter on each bind.
    target.roleContentRecycler = Utils.findRequiredViewAsType(source, R.id.role_content_recycler, "field 'roleContentRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunRoleSelectionDialog.RoleResViewHolder target = this.target;
    // Guards against a second unbind by throwing once target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roleContentTitle = null;
    target.roleContentRecycler = null;
  }
}
