/*
 * Finds each row view of a role-manager holder in the inflated row, stores it on the holder's
 * fields, and clears those fields again on unbind. The constructor must run before the holder's
 * bind reads the fields. Unbind may run only once after that.
 */
package com.veltetro.lava.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.push.R;

public class RoleManagerAdapter$FunRoleManagerViewHolder_ViewBinding implements Unbinder {
  private RoleManagerAdapter.FunRoleManagerViewHolder target;

  @UiThread
  public RoleManagerAdapter$FunRoleManagerViewHolder_ViewBinding(RoleManagerAdapter.FunRoleManagerViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type. The head lookup uses the lava R class, while the name lookup uses the push R
    // class.
    target.head = Utils.findRequiredViewAsType(source, com.veltetro.lava.R.id.head, "field 'head'", FCHeadImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.roleLevel = Utils.findRequiredViewAsType(source, com.veltetro.lava.R.id.role_level, "field 'roleLevel'", TextView.class);
    target.roleAddView = Utils.findRequiredViewAsType(source, com.veltetro.lava.R.id.role_add_view, "field 'roleAddView'", TextView.class);
    target.roleMoreView = Utils.findRequiredViewAsType(source, com.veltetro.lava.R.id.role_more_view, "field 'roleMoreView'", ImageView.class);
    target.roleLine = Utils.findRequiredView(source, com.veltetro.lava.R.id.role_div_line, "field 'roleLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleManagerAdapter.FunRoleManagerViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because the stored target is dropped right
    // after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.name = null;
    target.roleLevel = null;
    target.roleAddView = null;
    target.roleMoreView = null;
    target.roleLine = null;
  }
}
