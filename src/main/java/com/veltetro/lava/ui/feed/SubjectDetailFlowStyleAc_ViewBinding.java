/*
 * Wires the views of a SubjectDetailFlowStyleAc screen to its fields and click handlers, and
 * detaches them again later. The constructor looks up each view by id inside the given root, casts
 * it to the field's type and stores it on the target. Six of those views also get a debouncing
 * click listener that forwards to a method on the target. This binding keeps those six views in
 * its own fields so that unbind can remove their listeners after clearing the target's fields. The
 * constructor must run once on the UI thread, and unbind may run only once after it.
 */
package com.veltetro.lava.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.view.FrecsoIconTextBtn;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.ui.CountDownTextView;

/**
 * Holds the activity and the six clickable views. The views are kept only so their listeners can
 * be detached in unbind, because the target's fields are nulled first and one of the views has no
 * target field at all.
 */
public class SubjectDetailFlowStyleAc_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null here to detect a second call.
   */
  private SubjectDetailFlowStyleAc target;

  private View backView;

  private View rightBtnView;

  private View circleIconView;

  private View reportDeletedView;

  private View emptyView;

  private View subjectItemView;

  /**
   * If any id is missing, or a view has the wrong class, the Butter Knife lookup throws
   * IllegalStateException naming the field or method from the description string. The layout must
   * therefore contain every id bound below.
   */
  @UiThread
  public SubjectDetailFlowStyleAc_ViewBinding(SubjectDetailFlowStyleAc target, View source) {
    this.target = target;

    View view;
    // Clickable views are looked up and cast in two steps because the raw view is also needed for
    // the listener and for backView. View-only fields use findRequiredViewAsType, which does both
    // in one call.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onBackPressed'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener drops further clicks on any debounced view until the main thread
    // runs its posted reset, so a quick double tap reaches onBackPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // cancle is bound as a field only and gets no click handler here.
    target.cancle = Utils.findRequiredViewAsType(source, R.id.cancle, "field 'cancle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onRightBtnClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", TextView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBtnClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.circle_icon, "field 'circleIcon' and method 'onHeadClick'");
    target.circleIcon = Utils.castView(view, R.id.circle_icon, "field 'circleIcon'", FCHeadImageView.class);
    circleIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClick();
      }
    });
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.feedArrowDown = Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    target.circleDescLay = Utils.findRequiredViewAsType(source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    target.subjectCover = Utils.findRequiredViewAsType(source, R.id.subject_cover, "field 'subjectCover'", FCImageView.class);
    target.subjectTitle = Utils.findRequiredViewAsType(source, R.id.subject_title, "field 'subjectTitle'", TextView.class);
    target.starHongbao = Utils.findRequiredViewAsType(source, R.id.star_hongbao, "field 'starHongbao'", IconTextBtn.class);
    target.newSubjectFeed = Utils.findRequiredViewAsType(source, R.id.new_subject_feed, "field 'newSubjectFeed'", IconTextBtn.class);
    target.creatorLay = Utils.findRequiredViewAsType(source, R.id.creator_lay, "field 'creatorLay'", FrecsoIconTextBtn.class);
    target.subjectMemberList = Utils.findRequiredViewAsType(source, R.id.subject_member_list, "field 'subjectMemberList'", PileLayout.class);
    target.subjectMemberCount = Utils.findRequiredViewAsType(source, R.id.subject_member_count, "field 'subjectMemberCount'", TextView.class);
    target.countDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDown'", CountDownTextView.class);
    target.nameList = Utils.findRequiredViewAsType(source, R.id.name_list, "field 'nameList'", IconTextBtn.class);
    target.circleCover = Utils.findRequiredViewAsType(source, R.id.circle_cover, "field 'circleCover'", FCImageView.class);
    target.detailCircleName = Utils.findRequiredViewAsType(source, R.id.detail_circle_name, "field 'detailCircleName'", TextView.class);
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.space_code_button, "field 'inviteCode'", TextView.class);
    target.onlineMemberCount = Utils.findRequiredViewAsType(source, R.id.online_member_count, "field 'onlineMemberCount'", TextView.class);
    target.circleMemberCount = Utils.findRequiredViewAsType(source, R.id.circle_member_count, "field 'circleMemberCount'", TextView.class);
    target.circleLay = Utils.findRequiredViewAsType(source, R.id.circle_lay, "field 'circleLay'", LinearLayout.class);
    target.spaceContent = Utils.findRequiredViewAsType(source, R.id.space_content, "field 'spaceContent'", ConstraintLayout.class);
    target.reportDeleted = Utils.findRequiredViewAsType(source, R.id.report_deleted, "field 'reportDeleted'", TextView.class);
    // The report-deleted container and the empty container both call emptyClick, so the target
    // cannot tell from the call alone which of them was tapped.
    view = Utils.findRequiredView(source, R.id.report_deleted_container, "field 'reportDeletedContainer' and method 'emptyClick'");
    target.reportDeletedContainer = Utils.castView(view, R.id.report_deleted_container, "field 'reportDeletedContainer'", FrameLayout.class);
    reportDeletedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_container, "field 'emptyContainer' and method 'emptyClick'");
    target.emptyContainer = Utils.castView(view, R.id.empty_container, "field 'emptyContainer'", FrameLayout.class);
    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyClick();
      }
    });
    // subjectFoot is kept as a plain View, so no cast check runs for it.
    target.subjectFoot = Utils.findRequiredView(source, R.id.subject_foot, "field 'subjectFoot'");
    // subject_item has no field on the target. Only its click is bound, and subjectItemView is the
    // only reference this binding keeps to it.
    view = Utils.findRequiredView(source, R.id.subject_item, "method 'enterSubjactDetail'");
    subjectItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterSubjactDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectDetailFlowStyleAc target = this.target;
    // Because this.target is cleared before anything else, a second unbind fails here instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views, and code in the activity
    // that reads them afterwards gets null.
    target.back = null;
    target.cancle = null;
    target.rightBtn = null;
    target.toolbar = null;
    target.circleIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.feedArrowDown = null;
    target.circleDescLay = null;
    target.subjectCover = null;
    target.subjectTitle = null;
    target.starHongbao = null;
    target.newSubjectFeed = null;
    target.creatorLay = null;
    target.subjectMemberList = null;
    target.subjectMemberCount = null;
    target.countDown = null;
    target.nameList = null;
    target.circleCover = null;
    target.detailCircleName = null;
    target.inviteCode = null;
    target.onlineMemberCount = null;
    target.circleMemberCount = null;
    target.circleLay = null;
    target.spaceContent = null;
    target.reportDeleted = null;
    target.reportDeletedContainer = null;
    target.emptyContainer = null;
    target.subjectFoot = null;

    // Removing each listener stops the anonymous listeners, which hold the activity, from calling
    // into it after unbind. Each stored view is then released.
    backView.setOnClickListener(null);
    backView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    circleIconView.setOnClickListener(null);
    circleIconView = null;
    reportDeletedView.setOnClickListener(null);
    reportDeletedView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
    subjectItemView.setOnClickListener(null);
    subjectItemView = null;
  }
}
