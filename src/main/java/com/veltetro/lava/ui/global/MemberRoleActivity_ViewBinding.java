/*
 * Wires a MemberRoleActivity to its inflated layout. The constructor looks up each required view
 * by id, casts it into the activity's fields, and attaches debounced click handlers to the
 * toolbar's cancel and save views; unbind later reverses all of it. The two clickable views are
 * kept in fields of this binder so unbind can still detach their listeners after the activity's
 * own fields are cleared. Construction must come before unbind, and unbind may run only once.
 */
package com.veltetro.lava.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class MemberRoleActivity_ViewBinding implements Unbinder {
  private MemberRoleActivity target;

  /**
   * Held only so unbind can remove the click listener, because the activity's own
   * commonToolbarCancle field is nulled before listeners are detached.
   */
  private View cancelView;

  private View saveView;

  @UiThread
  public MemberRoleActivity_ViewBinding(final MemberRoleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id; the description string names
    // both the field and the method so that error message says what depended on it.
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvnet'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores repeat clicks that land before it re-enables itself, so a
    // rapid double tap calls outEvnet once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvnet();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_save, "field 'commonToolbarSave' and method 'outEvent'");
    target.commonToolbarSave = Utils.castView(view, R.id.common_toolbar_save, "field 'commonToolbarSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvent();
      }
    });
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.managerRoleTitle = Utils.findRequiredViewAsType(source, R.id.manager_role_title, "field 'managerRoleTitle'", TextView.class);
    target.memberRoleRcv = Utils.findRequiredViewAsType(source, R.id.member_role_rcv, "field 'memberRoleRcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberRoleActivity target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarSave = null;
    target.commonToolbar = null;
    target.managerRoleTitle = null;
    target.memberRoleRcv = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
