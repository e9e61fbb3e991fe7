/*
 * Connects a FeedListFragment to its views after inflation. The constructor looks up the feed list
 * and the fragment container by id as required views of the expected types. unbind clears both
 * fields; it works once, and a second call throws IllegalStateException.
 */
package com.veltetro.lava.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class FeedListFragment_ViewBinding implements Unbinder {
  private FeedListFragment target;

  @UiThread
  public FeedListFragment_ViewBinding(FeedListFragment target, View source) {
    this.target = target;

    target.feedList = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'feedList'", RecyclerView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'rootView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedList = null;
    target.rootView = null;
  }
}
