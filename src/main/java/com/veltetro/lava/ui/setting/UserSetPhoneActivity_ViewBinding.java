/*
 * Connects the set-phone layout to a UserSetPhoneActivity. Required views are found by id in
 * source and stored in the activity's fields, and the fix button also gets a debounced click
 * listener that calls fixNumEvent. That button is held in fixView so unbind can detach its
 * listener after nulling the activity's fields.
 */
package com.veltetro.lava.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class UserSetPhoneActivity_ViewBinding implements Unbinder {
  private UserSetPhoneActivity target;

  /**
   * Non-null from construction until unbind; the only view here that carries a listener.
   */
  private View fixView;

  @UiThread
  public UserSetPhoneActivity_ViewBinding(final UserSetPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    target.userSetphoneBackground = Utils.findRequiredViewAsType(source, R.id.user_setphone_background, "field 'userSetphoneBackground'", ImageView.class);
    target.userSetphoneTip = Utils.findRequiredViewAsType(source, R.id.user_setphone_tip, "field 'userSetphoneTip'", TextView.class);
    target.userSetphoneNumber = Utils.findRequiredViewAsType(source, R.id.user_setphone_number, "field 'userSetphoneNumber'", TextView.class);
    // A single lookup provides both the field and the click target; the description names both
    // uses for the error message.
    view = Utils.findRequiredView(source, R.id.user_setphone_fix, "field 'userSetphoneFix' and method 'fixNumEvent'");
    target.userSetphoneFix = Utils.castView(view, R.id.user_setphone_fix, "field 'userSetphoneFix'", TextView.class);
    fixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fixNumEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSetPhoneActivity target = this.target;
    // Clearing the target first makes a second unbind throw instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.userSetphoneBackground = null;
    target.userSetphoneTip = null;
    target.userSetphoneNumber = null;
    target.userSetphoneFix = null;

    fixView.setOnClickListener(null);
    fixView = null;
  }
}
