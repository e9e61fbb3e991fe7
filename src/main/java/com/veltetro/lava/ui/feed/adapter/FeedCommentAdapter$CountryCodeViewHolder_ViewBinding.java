/*
 * Connects FeedCommentAdapter.CountryCodeViewHolder to the views of one comment row. The
 * constructor resolves nine ids in the inflated comment_item, casts each view to the type its
 * field declares, and stores it. unbind nulls them again, and the holder's bindData relies on all
 * nine being present while the holder is bound.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

public class FeedCommentAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private FeedCommentAdapter.CountryCodeViewHolder target;

  /**
   * Any id missing from source, or any view of a different class, makes construction throw, so
   * comment_item must contain all nine ids with these view types.
   */
  @UiThread
  public FeedCommentAdapter$CountryCodeViewHolder_ViewBinding(
      FeedCommentAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.starIcon = Utils.findRequiredViewAsType(source, R.id.star_icon, "field 'starIcon'", ImageView.class);
    target.starCount = Utils.findRequiredViewAsType(source, R.id.star_count, "field 'starCount'", TextView.class);
    target.commentTitleLay = Utils.findRequiredViewAsType(source, R.id.comment_title_lay, "field 'commentTitleLay'", ConstraintLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    // subCommentsText must be a RecyclerView because bindData gives it a layout manager and a
    // nested reply adapter.
    target.subCommentsText = Utils.findRequiredViewAsType(source, R.id.sub_comments_text, "field 'subCommentsText'", RecyclerView.class);
    target.subCommentImg = Utils.findRequiredViewAsType(source, R.id.sub_comment_img, "field 'subCommentImg'", FCImageView.class);
  }

  /**
   * Only the first call succeeds; later calls throw because target has already been cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedCommentAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder keeps no references to the row's views.
    target.userIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.starIcon = null;
    target.starCount = null;
    target.commentTitleLay = null;
    target.commentText = null;
    target.subCommentsText = null;
    target.subCommentImg = null;
  }
}
