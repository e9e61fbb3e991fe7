/*
 * Binds FeedFollowFragment's list and refresh layout from the inflated view and clears both fields
 * on unbind.
 */
package com.veltetro.lava.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FeedFollowFragment_ViewBinding implements Unbinder {
  private FeedFollowFragment target;

  @UiThread
  public FeedFollowFragment_ViewBinding(FeedFollowFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is missing or the view is not a RecyclerView.
    target.feedList = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'feedList'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a repeat unbind see null and throw.
    FeedFollowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedList = null;
    target.smartRefreshLayout = null;
  }
}
