/*
 * Binds the vote feed item's views to FeedAdapter.VoteItemViewHolder. The constructor looks up
 * each view in the inflated item by resource id and stores it in the holder's matching field, and
 * unbind sets those fields back to null. It implements Butter Knife's Unbinder, so whoever creates
 * the binding keeps it and calls unbind at most once. Between those two calls, every listed holder
 * field refers to a view inside source.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.view.FrecsoIconTextBtn;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.ui.circle.widget.view.ExpandTextView;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

public class FeedAdapter$VoteItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; null once unbind has run, which is how a second unbind is detected.
   */
  private FeedAdapter.VoteItemViewHolder target;

  /**
   * Must run on the UI thread because it reads the view tree. Each lookup throws as soon as an id
   * is missing from source or the view has a different class. A layout without, say, vote_btn
   * therefore fails when the holder is created, not later when data is bound.
   */
  @UiThread
  public FeedAdapter$VoteItemViewHolder_ViewBinding(FeedAdapter.VoteItemViewHolder target,
      View source) {
    this.target = target;

    // The quoted string only names the field in the error message, so keep it in step with the
    // field name when renaming.
    target.circleIcon = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'circleIcon'", FCHeadImageView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.feedArrowDown = Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    target.circleDescLay = Utils.findRequiredViewAsType(source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    target.subjectText = Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", TextView.class);
    target.feedText = Utils.findRequiredViewAsType(source, R.id.feed_text, "field 'feedText'", ExpandTextView.class);
    target.voteCover = Utils.findRequiredViewAsType(source, R.id.vote_cover, "field 'voteCover'", FCImageView.class);
    target.voteStatus = Utils.findRequiredViewAsType(source, R.id.vote_status, "field 'voteStatus'", TextView.class);
    target.voteTitle = Utils.findRequiredViewAsType(source, R.id.vote_title, "field 'voteTitle'", TextView.class);
    target.voteMemberCount = Utils.findRequiredViewAsType(source, R.id.vote_member_count, "field 'voteMemberCount'", TextView.class);
    target.voteList = Utils.findRequiredViewAsType(source, R.id.vote_list, "field 'voteList'", RecyclerView.class);
    target.voteContent = Utils.findRequiredViewAsType(source, R.id.vote_content, "field 'voteContent'", LinearLayout.class);
    // voteHead, divider and locDivider are fetched as plain View with no cast, so the layout may
    // use any view class for them.
    target.voteHead = Utils.findRequiredView(source, R.id.vote_head, "field 'voteHead'");
    target.creatorLay = Utils.findRequiredViewAsType(source, R.id.creator_lay, "field 'creatorLay'", FrecsoIconTextBtn.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.locPoi = Utils.findRequiredViewAsType(source, R.id.loc_poi, "field 'locPoi'", IconTextBtn.class);
    target.locDivider = Utils.findRequiredView(source, R.id.loc_divider, "field 'locDivider'");
    target.feedTitle = Utils.findRequiredViewAsType(source, R.id.feed_title, "field 'feedTitle'", TextView.class);
    target.lableSelfSee = Utils.findRequiredViewAsType(source, R.id.lable_self_see, "field 'lableSelfSee'", IconTextBtn.class);
    // The field is labelZhiding but the id is lable_zhiding; both spellings must stay as they are
    // for the lookup to keep matching the layout.
    target.labelZhiding = Utils.findRequiredViewAsType(source, R.id.lable_zhiding, "field 'labelZhiding'", IconTextBtn.class);
    target.voteBtn = Utils.findRequiredViewAsType(source, R.id.vote_btn, "field 'voteBtn'", TextView.class);
    target.approve = Utils.findRequiredViewAsType(source, R.id.approve, "field 'approve'", ImageView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.latestComment = Utils.findRequiredViewAsType(source, R.id.latest_comment, "field 'latestComment'", TextView.class);
    target.comentCount = Utils.findRequiredViewAsType(source, R.id.coment_count, "field 'comentCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.VoteItemViewHolder target = this.target;
    // A second call fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference before the fields are cleared, so even a partly finished
    // unbind counts as done.
    this.target = null;

    // Clearing every field means the holder no longer keeps the item's views reachable once it
    // outlives them.
    target.circleIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.feedArrowDown = null;
    target.circleDescLay = null;
    target.subjectText = null;
    target.feedText = null;
    target.voteCover = null;
    target.voteStatus = null;
    target.voteTitle = null;
    target.voteMemberCount = null;
    target.voteList = null;
    target.voteContent = null;
    target.voteHead = null;
    target.creatorLay = null;
    target.divider = null;
    target.locPoi = null;
    target.locDivider = null;
    target.feedTitle = null;
    target.lableSelfSee = null;
    target.labelZhiding = null;
    target.voteBtn = null;
    target.approve = null;
    target.comment = null;
    target.share = null;
    target.likeCount = null;
    target.latestComment = null;
    target.comentCount = null;
  }
}
