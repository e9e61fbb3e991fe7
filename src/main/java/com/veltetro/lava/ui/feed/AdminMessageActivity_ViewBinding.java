/*
 * Binds the three views that AdminMessageActivity declares with @BindView: it looks each one up by
 * id in the source view and assigns it to the target's field, cast to the expected type. unbind
 * clears those fields and the stored target, and it can run only once per binding.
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

public class AdminMessageActivity_ViewBinding implements Unbinder {
  private AdminMessageActivity target;

  @UiThread
  public AdminMessageActivity_ViewBinding(AdminMessageActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and have the given type; the quoted field name
    // identifies which binding failed.
    target.taToolbarTitle = Utils.findRequiredViewAsType(source, R.id.ta_toolbar_title, "field 'taToolbarTitle'", TextView.class);
    target.taToolbar = Utils.findRequiredViewAsType(source, R.id.ta_toolbar, "field 'taToolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminMessageActivity target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.taToolbarTitle = null;
    target.taToolbar = null;
    target.fragmentContainer = null;
  }
}
