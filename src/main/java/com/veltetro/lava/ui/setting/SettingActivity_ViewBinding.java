/*
 * Binds SettingActivity's fields to their views, wires the quit button to SettingActivity.quit,
 * and undoes both in unbind. The quit view has no field in the activity, so this class keeps it
 * itself in order to detach the click listener later. The constructor fails if any required id is
 * missing, and unbind may run only once.
 */
package com.veltetro.lava.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.view.SettingItemView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Kept only so unbind can remove the click listener, since the activity holds no reference to
   * this view.
   */
  private View quitView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
    target.createCircleToolbarDivLine = Utils.findRequiredView(source, R.id.create_circle_toolbar_div_line, "field 'createCircleToolbarDivLine'");
    target.msgNotify = Utils.findRequiredViewAsType(source, R.id.msg_notify, "field 'msgNotify'", SettingItemView.class);
    target.general = Utils.findRequiredViewAsType(source, R.id.general, "field 'general'", SettingItemView.class);
    target.privacy = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'privacy'", SettingItemView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", SettingItemView.class);
    target.setting1 = Utils.findRequiredViewAsType(source, R.id.setting_1, "field 'setting1'", LinearLayout.class);
    target.about = Utils.findRequiredViewAsType(source, R.id.about, "field 'about'", SettingItemView.class);
    target.userAgreement = Utils.findRequiredViewAsType(source, R.id.user_agreement, "field 'userAgreement'", SettingItemView.class);
    target.setting2 = Utils.findRequiredViewAsType(source, R.id.setting_2, "field 'setting2'", LinearLayout.class);
    target.clearCache = Utils.findRequiredViewAsType(source, R.id.clear_cache, "field 'clearCache'", SettingItemView.class);
    target.shareToFriends = Utils.findRequiredViewAsType(source, R.id.share_to_friends, "field 'shareToFriends'", SettingItemView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", SettingItemView.class);
    target.setting3 = Utils.findRequiredViewAsType(source, R.id.setting_3, "field 'setting3'", LinearLayout.class);
    // The description names the method rather than a field, for use in the error message if the id
    // is missing.
    View view = Utils.findRequiredView(source, R.id.quit, "method 'quit'");
    quitView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click has been
    // released on the main thread, so a quick double tap calls quit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This uses the final constructor parameter captured by the listener, not this.target,
        // which unbind sets to null.
        target.quit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createCircleToolbar = null;
    target.createCircleToolbarDivLine = null;
    target.msgNotify = null;
    target.general = null;
    target.privacy = null;
    target.account = null;
    target.setting1 = null;
    target.about = null;
    target.userAgreement = null;
    target.setting2 = null;
    target.clearCache = null;
    target.shareToFriends = null;
    target.star = null;
    target.setting3 = null;

    // Removing the listener drops the anonymous class that refers to the activity, so the view no
    // longer keeps it reachable.
    quitView.setOnClickListener(null);
    quitView = null;
  }
}
