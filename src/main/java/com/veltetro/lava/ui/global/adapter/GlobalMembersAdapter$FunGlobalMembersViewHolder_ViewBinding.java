/*
 * Binds the seven views of a FunGlobalMembersViewHolder from its item view on construction and
 * nulls them all on unbind. The binding target is its only state. The constructor must run on the
 * UI thread, and unbind may be called once.
 */
package com.veltetro.lava.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class GlobalMembersAdapter$FunGlobalMembersViewHolder_ViewBinding implements Unbinder {
  private GlobalMembersAdapter.FunGlobalMembersViewHolder target;

  @UiThread
  public GlobalMembersAdapter$FunGlobalMembersViewHolder_ViewBinding(
      GlobalMembersAdapter.FunGlobalMembersViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails right here if source lacks the id or holds a view of another
    // type, and the quoted field name says which field was being bound.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootLayout'", ConstraintLayout.class);
    target.memberCheckbox = Utils.findRequiredViewAsType(source, R.id.member_checkbox, "field 'memberCheckbox'", CheckBox.class);
    target.memberHead = Utils.findRequiredViewAsType(source, R.id.member_head, "field 'memberHead'", FCHeadImageView.class);
    target.memberLv = Utils.findRequiredViewAsType(source, R.id.member_lv, "field 'memberLv'", TextView.class);
    target.memberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'memberName'", TextView.class);
    target.memberRoleRcv = Utils.findRequiredViewAsType(source, R.id.member_role_rcv, "field 'memberRoleRcv'", RecyclerView.class);
    // seletedView is a plain View, so only the id's presence is checked, not its type.
    target.seletedView = Utils.findRequiredView(source, R.id.member_seleted_view, "field 'seletedView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalMembersAdapter.FunGlobalMembersViewHolder target = this.target;
    // Nulling target before the fields makes it the bound flag, so a repeat unbind throws here
    // rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.memberCheckbox = null;
    target.memberHead = null;
    target.memberLv = null;
    target.memberName = null;
    target.memberRoleRcv = null;
    target.seletedView = null;
  }
}
