/*
 * Binds the views of a subject feed item into the holder's fields, including a cover image, a
 * member pile, a countdown text view and a footer. The constructor resolves every id at once;
 * unbind clears the same fields, and each instance may run it once. Custom types such as
 * PileLayout and CountDownTextView must match exactly or be subclasses, or the typed lookup fails.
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
import com.veltetro.lava.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.ui.CountDownTextView;

public class FeedAdapter$SubjectItemViewHolder_ViewBinding implements Unbinder {
  private FeedAdapter.SubjectItemViewHolder target;

  /**
   * UI-thread only. A missing id or a view of the wrong class throws IllegalStateException naming
   * the quoted field, so every id here must exist in the layout.
   */
  @UiThread
  public FeedAdapter$SubjectItemViewHolder_ViewBinding(FeedAdapter.SubjectItemViewHolder target,
      View source) {
    this.target = target;

    target.circleIcon = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'circleIcon'", FCHeadImageView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.feedArrowDown = Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    target.circleDescLay = Utils.findRequiredViewAsType(source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    target.subjectCover = Utils.findRequiredViewAsType(source, R.id.subject_cover, "field 'subjectCover'", FCImageView.class);
    target.subjectTitle = Utils.findRequiredViewAsType(source, R.id.subject_title, "field 'subjectTitle'", TextView.class);
    target.starHongbao = Utils.findRequiredViewAsType(source, R.id.star_hongbao, "field 'starHongbao'", IconTextBtn.class);
    target.creatorLay = Utils.findRequiredViewAsType(source, R.id.creator_lay, "field 'creatorLay'", FrecsoIconTextBtn.class);
    target.subjectMemberList = Utils.findRequiredViewAsType(source, R.id.subject_member_list, "field 'subjectMemberList'", PileLayout.class);
    target.subjectMemberCount = Utils.findRequiredViewAsType(source, R.id.subject_member_count, "field 'subjectMemberCount'", TextView.class);
    target.countDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDown'", CountDownTextView.class);
    target.nameList = Utils.findRequiredViewAsType(source, R.id.name_list, "field 'nameList'", IconTextBtn.class);
    target.newSubjectFeed = Utils.findRequiredViewAsType(source, R.id.new_subject_feed, "field 'newSubjectFeed'", IconTextBtn.class);
    // subjectFoot is the only lookup here without a cast, so it stays a plain View and its layout
    // class may change freely.
    target.subjectFoot = Utils.findRequiredView(source, R.id.subject_foot, "field 'subjectFoot'");
  }

  /**
   * Overriders must call super (CallSuper). The null check makes a repeated unbind fail loudly
   * instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.SubjectItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the field writes, so the binding is spent from this point.
    this.target = null;

    // All fifteen view fields set in the constructor are nulled, so the holder no longer
    // references the old item's views.
    target.circleIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.feedArrowDown = null;
    target.circleDescLay = null;
    target.subjectCover = null;
    target.subjectTitle = null;
    target.starHongbao = null;
    target.creatorLay = null;
    target.subjectMemberList = null;
    target.subjectMemberCount = null;
    target.countDown = null;
    target.nameList = null;
    target.newSubjectFeed = null;
    target.subjectFoot = null;
  }
}
