/*
 * Binds a role icon holder in the role selection grid: the constructor stores the row's head image
 * view in the holder, and unbind sets it back to null.
 */
package com.veltetro.lava.base.dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class FunRoleSelectionDialog$RoleResItemAdapter$RoleResItemViewHolder_ViewBinding implements Unbinder {
  private FunRoleSelectionDialog.RoleResItemAdapter.RoleResItemViewHolder target;

  @UiThread
  public FunRoleSelectionDialog$RoleResItemAdapter$RoleResItemViewHolder_ViewBinding(FunRoleSelectionDialog.RoleResItemAdapter.RoleResItemViewHolder target,
      View source) {
    this.target = target;

    // Throws if the item layout has no view with this id, or if that view is not a head image
    // view.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_head, "field 'imageView'", FCHeadImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunRoleSelectionDialog.RoleResItemAdapter.RoleResItemViewHolder target = this.target;
    // A second unbind throws since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
