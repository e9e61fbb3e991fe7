/*
 * Fills the nine view fields of a TaInfoAdapter circle row from its inflated layout, and clears
 * them again on unbind. Each lookup requires the id to be present, and each typed field requires
 * the view to have the stated class, so the row layout must supply all nine views. The divider is
 * kept as a plain View. unbind works once and throws if called again.
 */
package com.veltetro.lava.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class TaInfoAdapter$FunCircleViewHolder_ViewBinding implements Unbinder {
  private TaInfoAdapter.FunCircleViewHolder target;

  @UiThread
  public TaInfoAdapter$FunCircleViewHolder_ViewBinding(TaInfoAdapter.FunCircleViewHolder target,
      View source) {
    this.target = target;

    // The adapter passes this view to PictureHelper.display to show the circle's cover image.
    target.recommendItemHead = Utils.findRequiredViewAsType(source, R.id.recommend_item_head, "field 'recommendItemHead'", FCHeadImageView.class);
    target.recommendItemTitle = Utils.findRequiredViewAsType(source, R.id.recommend_item_title, "field 'recommendItemTitle'", TextView.class);
    target.classifyItemCountImg = Utils.findRequiredViewAsType(source, R.id.classify_item_count_img, "field 'classifyItemCountImg'", ImageView.class);
    target.classifyItemCount = Utils.findRequiredViewAsType(source, R.id.classify_item_count, "field 'classifyItemCount'", TextView.class);
    target.classifyItemDivLine = Utils.findRequiredView(source, R.id.classify_item_div_line, "field 'classifyItemDivLine'");
    target.classifyItemCommentImg = Utils.findRequiredViewAsType(source, R.id.classify_item_comment_img, "field 'classifyItemCommentImg'", ImageView.class);
    target.classifyItemComment = Utils.findRequiredViewAsType(source, R.id.classify_item_comment, "field 'classifyItemComment'", TextView.class);
    // The adapter restyles this container and its icon differently for joined and not-joined
    // circles, and attaches the click listener here.
    target.recommendItemJoin = Utils.findRequiredViewAsType(source, R.id.recommend_item_join, "field 'recommendItemJoin'", RelativeLayout.class);
    target.recommendItemJoinButton = Utils.findRequiredViewAsType(source, R.id.recommend_item_join_button, "field 'recommendItemJoinButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaInfoAdapter.FunCircleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means any second unbind call fails at the check above.
    this.target = null;

    target.recommendItemHead = null;
    target.recommendItemTitle = null;
    target.classifyItemCountImg = null;
    target.classifyItemCount = null;
    target.classifyItemDivLine = null;
    target.classifyItemCommentImg = null;
    target.classifyItemComment = null;
    target.recommendItemJoin = null;
    target.recommendItemJoinButton = null;
  }
}
