/*
 * Looks up the four views of a TaInfoActivity by id in source and stores them in its fields. A
 * lookup throws if a view is absent or has a different class. unbind nulls those fields and the
 * stored target; it may run only once, and a second call throws IllegalStateException.
 */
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

public class TaInfoActivity_ViewBinding implements Unbinder {
  private TaInfoActivity target;

  @UiThread
  public TaInfoActivity_ViewBinding(TaInfoActivity target, View source) {
    this.target = target;

    // The quoted field names only appear in the exception message when a lookup fails.
    target.taToolbar = Utils.findRequiredViewAsType(source, R.id.ta_toolbar, "field 'taToolbar'", Toolbar.class);
    target.taRecyclerView = Utils.findRequiredViewAsType(source, R.id.ta_recycler_view, "field 'taRecyclerView'", RecyclerView.class);
    target.taToolbarTitle = Utils.findRequiredViewAsType(source, R.id.ta_toolbar_title, "field 'taToolbarTitle'", TextView.class);
    target.taSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ta_smart_refresh_layout, "field 'taSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the check above rejects any later
    // call.
    this.target = null;

    target.taToolbar = null;
    target.taRecyclerView = null;
    target.taToolbarTitle = null;
    target.taSmartRefreshLayout = null;
  }
}
