/*
 * Binds the single nested RecyclerView of the recommendation row into its holder and releases it
 * in unbind.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class FeedAdapter$RecommendListHolder_ViewBinding implements Unbinder {
  private FeedAdapter.RecommendListHolder target;

  @UiThread
  public FeedAdapter$RecommendListHolder_ViewBinding(FeedAdapter.RecommendListHolder target,
      View source) {
    this.target = target;

    target.recommendList = Utils.findRequiredViewAsType(source, R.id.recommend_list, "field 'recommendList'", RecyclerView.class);
  }

  /**
   * Overriders must call super. Unbinding twice throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.RecommendListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendList = null;
  }
}
