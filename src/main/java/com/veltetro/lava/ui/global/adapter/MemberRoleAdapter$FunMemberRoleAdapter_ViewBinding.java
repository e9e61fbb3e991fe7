/*
 * Binds the three view fields of MemberRoleAdapter.FunMemberRoleAdapter by id and nulls them on
 * unbind, which may run once per binding object.
 */
package com.veltetro.lava.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.push.R;

public class MemberRoleAdapter$FunMemberRoleAdapter_ViewBinding implements Unbinder {
  private MemberRoleAdapter.FunMemberRoleAdapter target;

  @UiThread
  public MemberRoleAdapter$FunMemberRoleAdapter_ViewBinding(
      MemberRoleAdapter.FunMemberRoleAdapter target, View source) {
    this.target = target;

    // head and name are looked up with ids from com.veltetro.push.R, and the checkbox with an id
    // from com.veltetro.lava.R. A view missing from source makes the lookup fail with an exception
    // quoting the field description.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", FCHeadImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, com.veltetro.lava.R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberRoleAdapter.FunMemberRoleAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.name = null;
    target.checkbox = null;
  }
}
