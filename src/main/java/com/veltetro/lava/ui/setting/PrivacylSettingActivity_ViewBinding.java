/*
 * Binds PrivacylSettingActivity's toolbar, divider, container and three setting rows to their
 * views, and clears them in unbind. The constructor resolves each id under the source view and
 * writes it into the activity's field. unbind nulls every field it set and forgets the activity,
 * and a second call throws.
 */
package com.veltetro.lava.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.view.SettingItemView;

public class PrivacylSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind. The null value afterwards is how a repeated unbind
   * is detected.
   */
  private PrivacylSettingActivity target;

  @UiThread
  public PrivacylSettingActivity_ViewBinding(PrivacylSettingActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or has the wrong view type.
    // Every id here must exist in the layout.
    target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
    target.createCircleToolbarDivLine = Utils.findRequiredView(source, R.id.create_circle_toolbar_div_line, "field 'createCircleToolbarDivLine'");
    target.setting1 = Utils.findRequiredViewAsType(source, R.id.setting_1, "field 'setting1'", LinearLayout.class);
    target.blackList = Utils.findRequiredViewAsType(source, R.id.black_list, "field 'blackList'", SettingItemView.class);
    target.notOtherSeeMyFocus = Utils.findRequiredViewAsType(source, R.id.not_other_see_my_focus, "field 'notOtherSeeMyFocus'", SettingItemView.class);
    target.notOtherSeeFocusMe = Utils.findRequiredViewAsType(source, R.id.not_other_see_focus_me, "field 'notOtherSeeFocusMe'", SettingItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacylSettingActivity target = this.target;
    // Throwing here, instead of returning, stops a second unbind from touching a released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createCircleToolbar = null;
    target.createCircleToolbarDivLine = null;
    target.setting1 = null;
    target.blackList = null;
    target.notOtherSeeMyFocus = null;
    target.notOtherSeeFocusMe = null;
  }
}
