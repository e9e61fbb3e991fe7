/*
 * Binds the seven views of a FunGlobalRoleMembersViewHolder on construction and clears them on
 * unbind. A null target marks a cleared binding, so unbind may run only once.
 */
package com.veltetro.lava.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class GlobalMembersAdapter$FunGlobalRoleMembersViewHolder_ViewBinding implements Unbinder {
  private GlobalMembersAdapter.FunGlobalRoleMembersViewHolder target;

  @UiThread
  public GlobalMembersAdapter$FunGlobalRoleMembersViewHolder_ViewBinding(
      GlobalMembersAdapter.FunGlobalRoleMembersViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails at construction if the row layout lacks the id or holds a view of
    // another type, so the layout must contain all seven views.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", FCHeadImageView.class);
    // This id comes from com.veltetro.push.R, not the app's own R, and must match the holder's
    // annotation.
    target.name = Utils.findRequiredViewAsType(source, com.veltetro.push.R.id.name, "field 'name'", TextView.class);
    target.roleLevel = Utils.findRequiredViewAsType(source, R.id.role_level, "field 'roleLevel'", TextView.class);
    target.roleAddView = Utils.findRequiredViewAsType(source, R.id.role_add_view, "field 'roleAddView'", TextView.class);
    target.roleMoreView = Utils.findRequiredViewAsType(source, R.id.role_more_view, "field 'roleMoreView'", ImageView.class);
    // The overlay is looked up as an untyped View under the same member_seleted_view id that the
    // plain member row uses.
    target.seletedView = Utils.findRequiredView(source, R.id.member_seleted_view, "field 'seletedView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalMembersAdapter.FunGlobalRoleMembersViewHolder target = this.target;
    // Clearing target first is what makes a repeat call hit the exception above instead of nulling
    // the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkbox = null;
    target.head = null;
    target.name = null;
    target.roleLevel = null;
    target.roleAddView = null;
    target.roleMoreView = null;
    target.seletedView = null;
  }
}
