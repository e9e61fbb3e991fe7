/*
 * Finds, inside an audio feed item's root view, each view that the holder needs and stores it in
 * the holder's fields; unbind later clears them. The constructor does every lookup at once, so
 * each listed id must exist in the inflated layout, or creating the binding fails. unbind is the
 * only teardown step, and each instance may run it only once, because it drops its holder
 * reference before nulling the fields.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.lava.R;
import com.veltetro.lava.base.view.FrecsoIconTextBtn;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.ui.circle.widget.view.ExpandTextView;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class FeedAdapter$AudioItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills. unbind sets it to null, and that is how a second
   * unbind call is detected.
   */
  private FeedAdapter.AudioItemViewHolder target;

  /**
   * Must run on the UI thread because it reads views. Each Utils.findRequiredViewAsType call finds
   * the id under source and casts the view to the given class. A missing view or a wrong type
   * throws IllegalStateException, and the message names the quoted field. So a layout that drops
   * or retypes any of these ids fails when the holder is built, not when it is first used.
   */
  @UiThread
  public FeedAdapter$AudioItemViewHolder_ViewBinding(FeedAdapter.AudioItemViewHolder target,
      View source) {
    this.target = target;

    target.circleIcon = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'circleIcon'", FCHeadImageView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.feedArrowDown = Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    target.circleDescLay = Utils.findRequiredViewAsType(source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    target.subjectText = Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", TextView.class);
    target.feedText = Utils.findRequiredViewAsType(source, R.id.feed_text, "field 'feedText'", ExpandTextView.class);
    // Plain findRequiredView returns an untyped View with no cast check, so any view class
    // carrying this id is accepted.
    target.audioContent = Utils.findRequiredView(source, R.id.audio_content, "field 'audioContent'");
    target.creatorLay = Utils.findRequiredViewAsType(source, R.id.creator_lay, "field 'creatorLay'", FrecsoIconTextBtn.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.locPoi = Utils.findRequiredViewAsType(source, R.id.loc_poi, "field 'locPoi'", IconTextBtn.class);
    target.locDivider = Utils.findRequiredView(source, R.id.loc_divider, "field 'locDivider'");
    target.feedTitle = Utils.findRequiredViewAsType(source, R.id.feed_title, "field 'feedTitle'", TextView.class);
    target.audioPlayProgress = Utils.findRequiredViewAsType(source, R.id.audio_play_progress, "field 'audioPlayProgress'", ProgressBar.class);
    // The field audioLenght is filled from the id audio_length. The quoted name in the error text
    // follows the field, not the id.
    target.audioLenght = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'audioLenght'", TextView.class);
    target.lableSelfSee = Utils.findRequiredViewAsType(source, R.id.lable_self_see, "field 'lableSelfSee'", IconTextBtn.class);
    target.labelZhiding = Utils.findRequiredViewAsType(source, R.id.lable_zhiding, "field 'labelZhiding'", IconTextBtn.class);
    target.audioSample = Utils.findRequiredViewAsType(source, R.id.audio_sample, "field 'audioSample'", FrameAnimationDrawableImageView.class);
    target.approve = Utils.findRequiredViewAsType(source, R.id.approve, "field 'approve'", ImageView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.latestComment = Utils.findRequiredViewAsType(source, R.id.latest_comment, "field 'latestComment'", TextView.class);
    target.comentCount = Utils.findRequiredViewAsType(source, R.id.coment_count, "field 'comentCount'", TextView.class);
  }

  /**
   * A subclass that overrides this must call it (CallSuper). A second call throws
   * IllegalStateException, because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.AudioItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields marks the binding as spent, so any later
    // call fails the null check above.
    this.target = null;

    // Nulling every view field stops the holder from keeping the item's view tree reachable. The
    // holder must not read these fields after unbind.
    target.circleIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.feedArrowDown = null;
    target.circleDescLay = null;
    target.subjectText = null;
    target.feedText = null;
    target.audioContent = null;
    target.creatorLay = null;
    target.divider = null;
    target.locPoi = null;
    target.locDivider = null;
    target.feedTitle = null;
    target.audioPlayProgress = null;
    target.audioLenght = null;
    target.lableSelfSee = null;
    target.labelZhiding = null;
    target.audioSample = null;
    target.approve = null;
    target.comment = null;
    target.share = null;
    target.likeCount = null;
    target.latestComment = null;
    target.comentCount = null;
  }
}
