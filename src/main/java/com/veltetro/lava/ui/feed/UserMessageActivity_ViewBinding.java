/*
 * Binds the three views of UserMessageActivity, found inside the source view, to its fields and
 * releases them again. The constructor fails when a required view is missing or has the wrong
 * type; unbind nulls the fields and can run only once.
 */
package com.veltetro.lava.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class UserMessageActivity_ViewBinding implements Unbinder {
	private UserMessageActivity target;

	@UiThread
	public UserMessageActivity_ViewBinding(UserMessageActivity target, View source) {
		this.target = target;

		target.taToolbarTitle = Utils.findRequiredViewAsType(source, R.id.ta_toolbar_title, "field 'taToolbarTitle'", TextView.class);
		target.taToolbar = Utils.findRequiredViewAsType(source, R.id.ta_toolbar, "field 'taToolbar'", Toolbar.class);
		target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		UserMessageActivity target = this.target;
		// A null target means unbind already ran, so a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.taToolbarTitle = null;
		target.taToolbar = null;
		target.fragmentContainer = null;
	}
}
