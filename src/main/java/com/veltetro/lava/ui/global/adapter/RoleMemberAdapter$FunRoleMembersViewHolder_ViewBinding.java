/*
 * Finds the head image, name text and container layout of a role-member cell and stores them on
 * the holder, then clears them on unbind. A lookup throws if an id is missing or its view has the
 * wrong type, so the cell layout must contain all three views.
 */
package com.veltetro.lava.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class RoleMemberAdapter$FunRoleMembersViewHolder_ViewBinding implements Unbinder {
  private RoleMemberAdapter.FunRoleMembersViewHolder target;

  @UiThread
  public RoleMemberAdapter$FunRoleMembersViewHolder_ViewBinding(
      RoleMemberAdapter.FunRoleMembersViewHolder target, View source) {
    this.target = target;

    target.viewHead = Utils.findRequiredViewAsType(source, R.id.view_head, "field 'viewHead'", FCHeadImageView.class);
    target.viewName = Utils.findRequiredViewAsType(source, R.id.view_name, "field 'viewName'", TextView.class);
    target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleMemberAdapter.FunRoleMembersViewHolder target = this.target;
    // Unbinding twice throws. The holder reference is dropped before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewHead = null;
    target.viewName = null;
    target.viewLayout = null;
  }
}
