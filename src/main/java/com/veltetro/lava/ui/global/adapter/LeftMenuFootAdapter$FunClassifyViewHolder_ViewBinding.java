/*
 * Connects the six view fields of LeftMenuFootAdapter.FunClassifyViewHolder to views looked up by
 * id inside a row view, and lets them be released again. The constructor fills every field at
 * once. unbind nulls the same six fields and drops the holder, so each binding object can be
 * unbound only once.
 */
package com.veltetro.lava.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class LeftMenuFootAdapter$FunClassifyViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null here is what marks the bindings as cleared.
   */
  private LeftMenuFootAdapter.FunClassifyViewHolder target;

  @UiThread
  public LeftMenuFootAdapter$FunClassifyViewHolder_ViewBinding(
      LeftMenuFootAdapter.FunClassifyViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts the view to the given class. If a view is
    // absent, the call fails with an exception that quotes the field description. The feed-count
    // layout uses the id classify_item_feedcount_layuout exactly as spelled.
    target.classifyItemHead = Utils.findRequiredViewAsType(source, R.id.classify_item_head, "field 'classifyItemHead'", FCHeadImageView.class);
    target.classifyItemTitle = Utils.findRequiredViewAsType(source, R.id.classify_item_title, "field 'classifyItemTitle'", TextView.class);
    target.classifyItemStatusText = Utils.findRequiredViewAsType(source, R.id.classify_item_status_text, "field 'classifyItemStatusText'", TextView.class);
    target.classifyItemFeedcountLayout = Utils.findRequiredViewAsType(source, R.id.classify_item_feedcount_layuout, "field 'classifyItemFeedcountLayout'", LinearLayout.class);
    target.classifyItemTipsView = Utils.findRequiredViewAsType(source, R.id.classify_item_tips, "field 'classifyItemTipsView'", ImageView.class);
    target.itemUserTips = Utils.findRequiredViewAsType(source, R.id.item_user_tips, "field 'itemUserTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftMenuFootAdapter.FunClassifyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classifyItemHead = null;
    target.classifyItemTitle = null;
    target.classifyItemStatusText = null;
    target.classifyItemFeedcountLayout = null;
    target.classifyItemTipsView = null;
    target.itemUserTips = null;
  }
}
