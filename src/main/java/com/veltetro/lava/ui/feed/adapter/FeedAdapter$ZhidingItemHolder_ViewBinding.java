/*
 * Fills the four view fields of FeedAdapter.ZhidingItemHolder from the inflated item by id and
 * clears them in unbind. A missing id fails when the binding is built, and calling unbind twice
 * throws IllegalStateException.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.view.IconTextBtn;

public class FeedAdapter$ZhidingItemHolder_ViewBinding implements Unbinder {
  private FeedAdapter.ZhidingItemHolder target;

  @UiThread
  public FeedAdapter$ZhidingItemHolder_ViewBinding(FeedAdapter.ZhidingItemHolder target,
      View source) {
    this.target = target;

    target.lableZhidingIcon = Utils.findRequiredViewAsType(source, R.id.lable_zhiding_icon, "field 'lableZhidingIcon'", IconTextBtn.class);
    target.feedText = Utils.findRequiredViewAsType(source, R.id.feed_text, "field 'feedText'", TextView.class);
    // zhidingDivider and zhidingContent are stored as plain View, so any view class in the layout
    // satisfies them.
    target.zhidingDivider = Utils.findRequiredView(source, R.id.zhiding_divider, "field 'zhidingDivider'");
    target.zhidingContent = Utils.findRequiredView(source, R.id.zhiding_content, "field 'zhidingContent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.ZhidingItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lableZhidingIcon = null;
    target.feedText = null;
    target.zhidingDivider = null;
    target.zhidingContent = null;
  }
}
