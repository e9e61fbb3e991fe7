/*
 * Binds the member row's views into the holder's fields by id when the holder is constructed: the
 * root layout, checkbox, avatar, level and name texts, role list and selection overlay. unbind
 * clears them again. Every lookup is required, so a layout lacking any of these ids throws at
 * holder creation. unbind is one-shot: a second call throws because target was set to null.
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

public class ChannelMembersAdapter$FunGlobalMembersViewHolder_ViewBinding implements Unbinder {
  private ChannelMembersAdapter.FunGlobalMembersViewHolder target;

  @UiThread
  public ChannelMembersAdapter$FunGlobalMembersViewHolder_ViewBinding(
      ChannelMembersAdapter.FunGlobalMembersViewHolder target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootLayout'", ConstraintLayout.class);
    target.memberCheckbox = Utils.findRequiredViewAsType(source, R.id.member_checkbox, "field 'memberCheckbox'", CheckBox.class);
    target.memberHead = Utils.findRequiredViewAsType(source, R.id.member_head, "field 'memberHead'", FCHeadImageView.class);
    target.memberLv = Utils.findRequiredViewAsType(source, R.id.member_lv, "field 'memberLv'", TextView.class);
    target.memberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'memberName'", TextView.class);
    target.memberRoleRcv = Utils.findRequiredViewAsType(source, R.id.member_role_rcv, "field 'memberRoleRcv'", RecyclerView.class);
    // Bound as a plain View with no cast, so a view of any type with this id is accepted.
    target.seletedView = Utils.findRequiredView(source, R.id.member_seleted_view, "field 'seletedView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelMembersAdapter.FunGlobalMembersViewHolder target = this.target;
    // Clearing target first marks the binding as used, and that is what makes a repeat call fail
    // at this check.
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
