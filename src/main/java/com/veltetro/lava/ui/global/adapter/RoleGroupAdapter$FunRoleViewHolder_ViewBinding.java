/*
 * Binds the single head field of RoleGroupAdapter.FunRoleViewHolder to the view with id head
 * inside a row, and nulls it on unbind, which may run once. A missing view makes the constructor's
 * lookup throw an exception quoting the field description.
 */
package com.veltetro.lava.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class RoleGroupAdapter$FunRoleViewHolder_ViewBinding implements Unbinder {
  private RoleGroupAdapter.FunRoleViewHolder target;

  @UiThread
  public RoleGroupAdapter$FunRoleViewHolder_ViewBinding(RoleGroupAdapter.FunRoleViewHolder target,
      View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", FCHeadImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleGroupAdapter.FunRoleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
  }
}
