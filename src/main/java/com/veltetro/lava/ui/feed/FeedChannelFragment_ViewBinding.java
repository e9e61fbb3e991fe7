/*
 * Finds the fragment's required views by id, assigns them to its fields, and routes clicks on the
 * publish button to onNewFeed through a debouncing listener. unbind clears those fields and the
 * click listener, and works only once.
 */
package com.veltetro.lava.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FeedChannelFragment_ViewBinding implements Unbinder {
  private FeedChannelFragment target;

  /**
   * Kept so that unbind can detach the click listener after the fragment's own field has been
   * cleared.
   */
  private View newFeedView;

  @UiThread
  public FeedChannelFragment_ViewBinding(final FeedChannelFragment target, View source) {
    this.target = target;

    View view;
    target.feedList = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'feedList'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.feedPaperList = Utils.findRequiredViewAsType(source, R.id.feed_paper_list, "field 'feedPaperList'", RecyclerView.class);
    // The description string names both the field and the method bound to this view, so the same
    // lookup serves both.
    view = Utils.findRequiredView(source, R.id.new_feed, "field 'newFeed' and method 'onNewFeed'");
    target.newFeed = view;
    newFeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNewFeed();
      }
    });
    target.newFeedGuide = Utils.findRequiredViewAsType(source, R.id.new_feed_guide, "field 'newFeedGuide'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedChannelFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedList = null;
    target.smartRefreshLayout = null;
    target.feedPaperList = null;
    target.newFeed = null;
    target.newFeedGuide = null;

    newFeedView.setOnClickListener(null);
    newFeedView = null;
  }
}
