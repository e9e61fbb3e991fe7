/*
 * Binds the eight views of a sub-comment row to the holder's fields by id: the avatar, name text,
 * time, like icon and count, title layout, comment text and attached image. unbind nulls all of
 * them. Each id must exist in the inflated layout with the class asked for, or the constructor
 * throws. The constructor is meant for the UI thread.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

public class SubCommentAdapter$SubCommentViewHodler_ViewBinding implements Unbinder {
  private SubCommentAdapter.SubCommentViewHodler target;

  @UiThread
  public SubCommentAdapter$SubCommentViewHodler_ViewBinding(SubCommentAdapter.SubCommentViewHodler target, View source
      ) {
    this.target = target;

    // findRequiredViewAsType checks both that the view exists and that it is an instance of the
    // given class, and casts it for the field.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.starIcon = Utils.findRequiredViewAsType(source, R.id.star_icon, "field 'starIcon'", ImageView.class);
    target.starCount = Utils.findRequiredViewAsType(source, R.id.star_count, "field 'starCount'", TextView.class);
    target.commentTitleLay = Utils.findRequiredViewAsType(source, R.id.comment_title_lay, "field 'commentTitleLay'", ConstraintLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    target.subCommentImg = Utils.findRequiredViewAsType(source, R.id.sub_comment_img, "field 'subCommentImg'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubCommentAdapter.SubCommentViewHodler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind throws instead of silently clearing again, and
    // after this the holder no longer keeps its views.
    this.target = null;

    target.userIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.starIcon = null;
    target.starCount = null;
    target.commentTitleLay = null;
    target.commentText = null;
    target.subCommentImg = null;
  }
}
