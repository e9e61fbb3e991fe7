package com.veltetro.lava.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the toolbar and list views of UserFollowsActivity. Each lookup is required, so a missing
 * id or wrong view type fails when binding, not later.
 */
public class UserFollowsActivity_ViewBinding implements Unbinder {
  private UserFollowsActivity target;

  @UiThread
  public UserFollowsActivity_ViewBinding(UserFollowsActivity target, View source) {
    this.target = target;

    target.taToolbarTitle = Utils.findRequiredViewAsType(source, R.id.ta_toolbar_title, "field 'taToolbarTitle'", TextView.class);
    target.taToolbar = Utils.findRequiredViewAsType(source, R.id.ta_toolbar, "field 'taToolbar'", Toolbar.class);
    target.taToolbarDivLine = Utils.findRequiredView(source, R.id.ta_toolbar_div_line, "field 'taToolbarDivLine'");
    target.taRecyclerView = Utils.findRequiredViewAsType(source, R.id.ta_recycler_view, "field 'taRecyclerView'", RecyclerView.class);
    target.taSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ta_smart_refresh_layout, "field 'taSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFollowsActivity target = this.target;
    // A second unbind throws. Because target is cleared before the views, the check holds for
    // every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taToolbarTitle = null;
    target.taToolbar = null;
    target.taToolbarDivLine = null;
    target.taRecyclerView = null;
    target.taSmartRefreshLayout = null;
  }
}
