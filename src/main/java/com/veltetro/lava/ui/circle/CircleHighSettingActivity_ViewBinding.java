/*
 * Binds the three views of CircleHighSettingActivity by id from a source view and clears them
 * again on unbind. The constructor looks up the toolbar and both switches with
 * findRequiredViewAsType and stores them in the activity's package-private fields. That lookup
 * fails if a view is missing or has another type. unbind nulls those fields and the target
 * reference, so a second call throws IllegalStateException.
 */
package com.veltetro.lava.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lava.R;

public class CircleHighSettingActivity_ViewBinding implements Unbinder {
	private CircleHighSettingActivity target;

	@UiThread
	public CircleHighSettingActivity_ViewBinding(CircleHighSettingActivity target, View source) {
		this.target = target;

		target.highSettingsCircleToolbar = Utils.findRequiredViewAsType(source, R.id.high_settings_circle_toolbar, "field 'highSettingsCircleToolbar'", Toolbar.class);
		target.highSettingsCirclePrivateSwitch = Utils.findRequiredViewAsType(source, R.id.high_settings_circle_private_switch, "field 'highSettingsCirclePrivateSwitch'", IosSwitchView.class);
		target.highSettingsCircleAnonymitySwitch = Utils.findRequiredViewAsType(source, R.id.high_settings_circle_anonymity_switch, "field 'highSettingsCircleAnonymitySwitch'", IosSwitchView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CircleHighSettingActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.highSettingsCircleToolbar = null;
		target.highSettingsCirclePrivateSwitch = null;
		target.highSettingsCircleAnonymitySwitch = null;
	}
}
