/*
 * Binds the general settings screen's fields to views in the inflated layout, and releases them
 * again. The constructor looks up each id under the given root view and assigns the result to the
 * matching field of the target. unbind nulls the same fields and drops the target, so it must
 * follow construction and may run only once.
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

public class GeneralSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held from the constructor until unbind. Null afterwards, which marks the bindings as cleared.
   */
  private GeneralSettingActivity target;

  @UiThread
  public GeneralSettingActivity_ViewBinding(GeneralSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the message names the field. A layout that drops one of these ids therefore fails
    // at bind time rather than later.
    target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
    // The divider is bound as a plain View, so no type check is applied to it.
    target.createCircleToolbarDivLine = Utils.findRequiredView(source, R.id.create_circle_toolbar_div_line, "field 'createCircleToolbarDivLine'");
    target.playVideo = Utils.findRequiredViewAsType(source, R.id.play_video, "field 'playVideo'", SettingItemView.class);
    target.waterImg = Utils.findRequiredViewAsType(source, R.id.water_img, "field 'waterImg'", SettingItemView.class);
    target.shakeScreen = Utils.findRequiredViewAsType(source, R.id.shake_screen, "field 'shakeScreen'", SettingItemView.class);
    target.setting1 = Utils.findRequiredViewAsType(source, R.id.setting_1, "field 'setting1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralSettingActivity target = this.target;
    // A second call fails here instead of quietly nulling a target that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createCircleToolbar = null;
    target.createCircleToolbarDivLine = null;
    target.playVideo = null;
    target.waterImg = null;
    target.shakeScreen = null;
    target.setting1 = null;
  }
}
