/*
 * Binds and releases the single title TextView of a role list header holder: the constructor looks
 * up the required name view in the row and stores it on the holder, and unbind clears it again.
 */
package com.veltetro.lava.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.push.R;

public class GlobalRoleAdapter$FunRoleHeaderViewHolder_ViewBinding implements Unbinder {
  private GlobalRoleAdapter.FunRoleHeaderViewHolder target;

  @UiThread
  public GlobalRoleAdapter$FunRoleHeaderViewHolder_ViewBinding(
      GlobalRoleAdapter.FunRoleHeaderViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalRoleAdapter.FunRoleHeaderViewHolder target = this.target;
    // The target is cleared before the field, so any repeated unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
