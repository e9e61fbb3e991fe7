/*
 * Connects a role row holder to its five child views: the constructor resolves each required view
 * in the inflated row and assigns it to the holder's field, and unbind drops every reference,
 * throwing if it is called a second time.
 */
package com.veltetro.lava.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.push.R;

public class GlobalRoleAdapter$FunRoleViewHolder_ViewBinding implements Unbinder {
  private GlobalRoleAdapter.FunRoleViewHolder target;

  @UiThread
  public GlobalRoleAdapter$FunRoleViewHolder_ViewBinding(GlobalRoleAdapter.FunRoleViewHolder target,
      View source) {
    this.target = target;

    // The name lookup on the next line uses the id from the push package's resource class, while
    // the other four fields use the lava resource class.
    target.head = Utils.findRequiredViewAsType(source, com.veltetro.lava.R.id.head, "field 'head'", FCHeadImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, com.veltetro.lava.R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.roleCount = Utils.findRequiredViewAsType(source, com.veltetro.lava.R.id.role_count, "field 'roleCount'", TextView.class);
    target.roleRightContent = Utils.findRequiredViewAsType(source, com.veltetro.lava.R.id.role_right_content, "field 'roleRightContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalRoleAdapter.FunRoleViewHolder target = this.target;
    // A null target means the bindings were already cleared; the target is reset before the views
    // so a repeated call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.name = null;
    target.checkbox = null;
    target.roleCount = null;
    target.roleRightContent = null;
  }
}
