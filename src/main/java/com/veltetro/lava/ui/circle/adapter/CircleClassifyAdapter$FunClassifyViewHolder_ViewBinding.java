/*
 * Binds the five views of one classify row into the holder's fields: cover image, title, status
 * text, the layout around it and the tips image. It nulls them again on unbind. Each lookup throws
 * if the id is missing from the row layout or the view has another class, and the message names
 * the field. The target is nulled before the fields, so a second unbind throws
 * IllegalStateException instead of repeating the work.
 */
package com.veltetro.lava.ui.circle.adapter;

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

public class CircleClassifyAdapter$FunClassifyViewHolder_ViewBinding implements Unbinder {
  private CircleClassifyAdapter.FunClassifyViewHolder target;

  @UiThread
  public CircleClassifyAdapter$FunClassifyViewHolder_ViewBinding(CircleClassifyAdapter.FunClassifyViewHolder target,
      View source) {
    this.target = target;

    target.classifyItemHead = Utils.findRequiredViewAsType(source, R.id.classify_item_head, "field 'classifyItemHead'", FCHeadImageView.class);
    target.classifyItemTitle = Utils.findRequiredViewAsType(source, R.id.classify_item_title, "field 'classifyItemTitle'", TextView.class);
    target.classifyItemStatusText = Utils.findRequiredViewAsType(source, R.id.classify_item_status_text, "field 'classifyItemStatusText'", TextView.class);
    // The id keeps the spelling used by the layout and by the holder's BindView annotation; all
    // three must stay in step.
    target.classifyItemFeedcountLayout = Utils.findRequiredViewAsType(source, R.id.classify_item_feedcount_layuout, "field 'classifyItemFeedcountLayout'", LinearLayout.class);
    target.classifyItemTipsView = Utils.findRequiredViewAsType(source, R.id.classify_item_tips, "field 'classifyItemTipsView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleClassifyAdapter.FunClassifyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classifyItemHead = null;
    target.classifyItemTitle = null;
    target.classifyItemStatusText = null;
    target.classifyItemFeedcountLayout = null;
    target.classifyItemTipsView = null;
  }
}
