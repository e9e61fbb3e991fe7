/*
 * Wires an inflated user account layout to a UserAccountActivity. The constructor looks up each
 * required view by id and stores it in the activity's matching field. It also attaches debounced
 * click listeners to the phone, password and bind rows, so taps call setPhoneClickEvent,
 * setPasswordClickEvent and bindClickEvent. Those three rows are also kept in this object's own
 * fields, because unbind detaches their listeners after it has nulled the activity's fields.
 * unbind may run only once; a second call throws.
 */
package com.veltetro.lava.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class UserAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value afterwards marks the binding
   * as already released.
   */
  private UserAccountActivity target;

  /**
   * Rows that received click listeners; each must stay non-null until unbind detaches and drops
   * it.
   */
  private View phoneLayoutView;

  private View passwordLayoutView;

  private View bindLayoutView;

  /**
   * Must run on the main thread. A missing id, or a view of the wrong class, fails here with the
   * quoted field description in the error instead of leaving a null field to fail later.
   */
  @UiThread
  public UserAccountActivity_ViewBinding(final UserAccountActivity target, View source) {
    this.target = target;

    View view;
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // The divider is stored as a plain View, so no class check is made for it.
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    target.userAccountPhoneArrow = Utils.findRequiredViewAsType(source, R.id.user_account_phone_arrow, "field 'userAccountPhoneArrow'", ImageView.class);
    target.userAccountPhone = Utils.findRequiredViewAsType(source, R.id.user_account_phone, "field 'userAccountPhone'", TextView.class);
    target.userAccountPasswordArrow = Utils.findRequiredViewAsType(source, R.id.user_account_password_arrow, "field 'userAccountPasswordArrow'", ImageView.class);
    target.userAccountPassword = Utils.findRequiredViewAsType(source, R.id.user_account_password, "field 'userAccountPassword'", TextView.class);
    target.userAccountBindArrow = Utils.findRequiredViewAsType(source, R.id.user_account_bind_arrow, "field 'userAccountBindArrow'", ImageView.class);
    target.userAccountBindWB = Utils.findRequiredViewAsType(source, R.id.user_account_bind_WB, "field 'userAccountBindWB'", ImageView.class);
    target.userAccountBindQQ = Utils.findRequiredViewAsType(source, R.id.user_account_bind_QQ, "field 'userAccountBindQQ'", ImageView.class);
    target.userAccountBindWX = Utils.findRequiredViewAsType(source, R.id.user_account_bind_WX, "field 'userAccountBindWX'", ImageView.class);
    // One lookup serves both the field and the click handler, and the description names both uses
    // so the error points at either.
    view = Utils.findRequiredView(source, R.id.user_account_phone_layout, "field 'userAccountPhoneLayout' and method 'setPhoneClickEvent'");
    target.userAccountPhoneLayout = Utils.castView(view, R.id.user_account_phone_layout, "field 'userAccountPhoneLayout'", RelativeLayout.class);
    phoneLayoutView = view;
    // The debounced listener drops a tap that arrives before the previous one has been handled, so
    // a quick double tap calls setPhoneClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPhoneClickEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_account_password_layout, "field 'userAccountPasswordLayout' and method 'setPasswordClickEvent'");
    target.userAccountPasswordLayout = Utils.castView(view, R.id.user_account_password_layout, "field 'userAccountPasswordLayout'", RelativeLayout.class);
    passwordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPasswordClickEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_account_bind_layout, "field 'userAccountBindLayout' and method 'bindClickEvent'");
    target.userAccountBindLayout = Utils.castView(view, R.id.user_account_bind_layout, "field 'userAccountBindLayout'", RelativeLayout.class);
    bindLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindClickEvent();
      }
    });
    target.userAccountPasswordTitle = Utils.findRequiredViewAsType(source, R.id.user_account_password_title, "field 'userAccountPasswordTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAccountActivity target = this.target;
    // The target is read and cleared before any field is touched, so a repeat call throws instead
    // of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.userAccountPhoneArrow = null;
    target.userAccountPhone = null;
    target.userAccountPasswordArrow = null;
    target.userAccountPassword = null;
    target.userAccountBindArrow = null;
    target.userAccountBindWB = null;
    target.userAccountBindQQ = null;
    target.userAccountBindWX = null;
    target.userAccountPhoneLayout = null;
    target.userAccountPasswordLayout = null;
    target.userAccountBindLayout = null;
    target.userAccountPasswordTitle = null;

    // Listeners are removed through the views kept in this object, since the activity's fields
    // were just nulled above.
    phoneLayoutView.setOnClickListener(null);
    phoneLayoutView = null;
    passwordLayoutView.setOnClickListener(null);
    passwordLayoutView = null;
    bindLayoutView.setOnClickListener(null);
    bindLayoutView = null;
  }
}
