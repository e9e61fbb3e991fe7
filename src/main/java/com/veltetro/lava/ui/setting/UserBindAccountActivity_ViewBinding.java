/*
 * Attaches the bind-account layout's views to a UserBindAccountActivity by looking up each
 * required view by id in source and assigning it to the matching activity field. unbind clears
 * those fields again. No click listeners are set here; the activity's switches get their behaviour
 * from its own setupViews.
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
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lava.R;

public class UserBindAccountActivity_ViewBinding implements Unbinder {
  private UserBindAccountActivity target;

  /**
   * Must run on the main thread; a missing id or a view of the wrong class fails at once with the
   * quoted field description.
   */
  @UiThread
  public UserBindAccountActivity_ViewBinding(UserBindAccountActivity target, View source) {
    this.target = target;

    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // The divider keeps the plain View type, so no class check is made for it.
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    target.userAccountWx = Utils.findRequiredViewAsType(source, R.id.user_account_wx, "field 'userAccountWx'", ImageView.class);
    target.userAccountQq = Utils.findRequiredViewAsType(source, R.id.user_account_qq, "field 'userAccountQq'", ImageView.class);
    target.userAccountWb = Utils.findRequiredViewAsType(source, R.id.user_account_wb, "field 'userAccountWb'", ImageView.class);
    target.userBindWxSwith = Utils.findRequiredViewAsType(source, R.id.user_bind_wx_swith, "field 'userBindWxSwith'", IosSwitchView.class);
    target.userBindQqSwith = Utils.findRequiredViewAsType(source, R.id.user_bind_qq_swith, "field 'userBindQqSwith'", IosSwitchView.class);
    target.userBindWbSwith = Utils.findRequiredViewAsType(source, R.id.user_bind_wb_swith, "field 'userBindWbSwith'", IosSwitchView.class);
    // The QQ row is bound like the others even though the activity hides it.
    target.userAccountQqLay = Utils.findRequiredViewAsType(source, R.id.user_account_qq_lay, "field 'userAccountQqLay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserBindAccountActivity target = this.target;
    // The stored target is cleared first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.userAccountWx = null;
    target.userAccountQq = null;
    target.userAccountWb = null;
    target.userBindWxSwith = null;
    target.userBindQqSwith = null;
    target.userBindWbSwith = null;
    target.userAccountQqLay = null;
  }
}
