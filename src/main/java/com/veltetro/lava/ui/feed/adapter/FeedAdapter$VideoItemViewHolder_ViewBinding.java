/*
 * Binds the views of a video feed item into the holder's fields, including a FunVideoPlayer and a
 * link block with a cover and a title, and releases them in unbind. The constructor must find
 * every id in the item layout, or it throws. The single holder reference is shared by both
 * methods, and clearing it in unbind makes that call one-time only.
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
import com.veltetro.lava.base.view.FrecsoIconTextBtn;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.media.video.FunVideoPlayer;
import com.veltetro.lava.ui.circle.widget.view.ExpandTextView;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

public class FeedAdapter$VideoItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind tests it to refuse a second call.
   */
  private FeedAdapter.VideoItemViewHolder target;

  /**
   * UI-thread only. Each findRequiredViewAsType call finds the view by id under source and checks
   * its class; either failure throws IllegalStateException with the quoted field name in the
   * message.
   */
  @UiThread
  public FeedAdapter$VideoItemViewHolder_ViewBinding(FeedAdapter.VideoItemViewHolder target,
      View source) {
    this.target = target;

    target.circleIcon = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'circleIcon'", FCHeadImageView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.feedArrowDown = Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    target.circleDescLay = Utils.findRequiredViewAsType(source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    target.subjectText = Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", TextView.class);
    target.feedText = Utils.findRequiredViewAsType(source, R.id.feed_text, "field 'feedText'", ExpandTextView.class);
    // Untyped lookup: any view class with this id is accepted, and the field holds a plain View.
    target.videoContent = Utils.findRequiredView(source, R.id.video_content, "field 'videoContent'");
    target.creatorLay = Utils.findRequiredViewAsType(source, R.id.creator_lay, "field 'creatorLay'", FrecsoIconTextBtn.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    // The player must be a FunVideoPlayer or a subclass of it, or creating the binding fails.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", FunVideoPlayer.class);
    target.locPoi = Utils.findRequiredViewAsType(source, R.id.loc_poi, "field 'locPoi'", IconTextBtn.class);
    target.locDivider = Utils.findRequiredView(source, R.id.loc_divider, "field 'locDivider'");
    target.feedTitle = Utils.findRequiredViewAsType(source, R.id.feed_title, "field 'feedTitle'", TextView.class);
    // The link container is fetched untyped, while its cover and title below are typed lookups;
    // all three are still required.
    target.linkLay = Utils.findRequiredView(source, R.id.link_lay, "field 'linkLay'");
    target.linkCover = Utils.findRequiredViewAsType(source, R.id.link_cover, "field 'linkCover'", FCImageView.class);
    target.linkTitle = Utils.findRequiredViewAsType(source, R.id.link_title, "field 'linkTitle'", TextView.class);
    target.lableSelfSee = Utils.findRequiredViewAsType(source, R.id.lable_self_see, "field 'lableSelfSee'", IconTextBtn.class);
    target.labelZhiding = Utils.findRequiredViewAsType(source, R.id.lable_zhiding, "field 'labelZhiding'", IconTextBtn.class);
    target.approve = Utils.findRequiredViewAsType(source, R.id.approve, "field 'approve'", ImageView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.latestComment = Utils.findRequiredViewAsType(source, R.id.latest_comment, "field 'latestComment'", TextView.class);
    target.comentCount = Utils.findRequiredViewAsType(source, R.id.coment_count, "field 'comentCount'", TextView.class);
  }

  /**
   * Overriders must call super. Calling this after the binding is cleared throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.VideoItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the field writes is what makes the null check above catch any
    // repeated call.
    this.target = null;

    // Every field bound in the constructor is nulled here, so the holder stops holding the video
    // item's views after unbind.
    target.circleIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.feedArrowDown = null;
    target.circleDescLay = null;
    target.subjectText = null;
    target.feedText = null;
    target.videoContent = null;
    target.creatorLay = null;
    target.divider = null;
    target.videoPlayer = null;
    target.locPoi = null;
    target.locDivider = null;
    target.feedTitle = null;
    target.linkLay = null;
    target.linkCover = null;
    target.linkTitle = null;
    target.lableSelfSee = null;
    target.labelZhiding = null;
    target.approve = null;
    target.comment = null;
    target.share = null;
    target.likeCount = null;
    target.latestComment = null;
    target.comentCount = null;
  }
}
