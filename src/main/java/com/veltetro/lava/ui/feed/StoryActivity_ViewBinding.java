/*
 * Wires the views of a StoryActivity layout into the activity's fields, sends clicks on four of
 * them to activity methods, and undoes both in unbind. The constructor finds each view by resource
 * id under the given source view, casts it to the field's declared type and stores it on the
 * target. For the four clickable views it also installs a DebouncingOnClickListener that calls a
 * no-argument method on the activity. It keeps those four views in private fields so unbind can
 * detach the listeners later. Construction comes first, and unbind may run only once; after it the
 * activity holds none of these view references.
 */
package com.veltetro.lava.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.lava.R;
import com.veltetro.lava.base.FeedImgViewPager;
import com.veltetro.lava.base.view.FrecsoIconTextBtn;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.media.video.FunVideoPlayer;
import com.veltetro.lava.ui.circle.widget.view.ExpandTextView;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuhart.bubblepagerindicator.BubblePageIndicator;

/**
 * The target stays set until unbind clears it. A null target means the binding has already been
 * released, and unbind checks this to reject a second call.
 */
public class StoryActivity_ViewBinding implements Unbinder {
  private StoryActivity target;

  /**
   * One saved view per click handler. The listeners keep calling the activity until they are
   * removed, so unbind needs these views to detach them, even after it has nulled the activity's
   * fields.
   */
  private View rightBtnView;
  private View circleIconView;
  private View voteBtnView;
  private View reportDelContainerView;

  /**
   * Touches views and sets listeners, so it must run on the main thread. Every lookup is required.
   * If an id is missing under source, or the view is not of the expected class, Butter Knife
   * throws an IllegalStateException whose message includes the quoted description, such as "field
   * 'pageTitle'". Binding therefore fails at once instead of leaving a null field.
   */
  @UiThread
  public StoryActivity_ViewBinding(StoryActivity target, View source) {
    this.target = target;

    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
    View view;
    // The view is looked up once as a plain View, cast for the activity field, and kept uncast for
    // the listener and for unbind. The description names both the field and the handler, so a
    // missing right_btn id points at both.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightMenu' and method 'onRightBtnClick'");
    target.rightMenu = Utils.castView(view, R.id.right_btn, "field 'rightMenu'", ImageView.class);
    // Stored here because unbind nulls target.rightMenu before it removes the listeners.
    rightBtnView = view;
    // The debouncing listener drops a click that arrives before it has re-enabled itself on the
    // main thread, so a fast double tap calls onRightBtnClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Calls the captured constructor parameter, not this.target. Nulling this.target in unbind
        // therefore does not stop this call; only removing the listener does.
        target.onRightBtnClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Bound as a plain View with no cast type, so any view class under this id satisfies the
    // binding. The same holds for locDivider, divider and textContentWithBgLay.
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    // Same pattern as right_btn: the view is cast to FCHeadImageView for circleIcon and also
    // saved, so its onHeadClick listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.circle_icon, "field 'circleIcon' and method 'onHeadClick'");
    target.circleIcon = Utils.castView(view, R.id.circle_icon, "field 'circleIcon'", FCHeadImageView.class);
    circleIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHeadClick();
      }
    });
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.locDivider = Utils.findRequiredView(source, R.id.loc_divider, "field 'locDivider'");
    target.locPoi = Utils.findRequiredViewAsType(source, R.id.loc_poi, "field 'locPoi'", IconTextBtn.class);
    // The field is bound from R.id.lable_zhiding, whose spelling differs from the field name. A
    // layout change must keep that exact id.
    target.labelZhiding = Utils.findRequiredViewAsType(source, R.id.lable_zhiding, "field 'labelZhiding'", IconTextBtn.class);
    target.lableSelfSee = Utils.findRequiredViewAsType(source, R.id.lable_self_see, "field 'lableSelfSee'", IconTextBtn.class);
    target.feedArrowDown = Utils.findRequiredViewAsType(source, R.id.feed_arrow_down, "field 'feedArrowDown'", ImageView.class);
    target.circleDescLay = Utils.findRequiredViewAsType(source, R.id.circle_desc_lay, "field 'circleDescLay'", ConstraintLayout.class);
    target.subjectText = Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", TextView.class);
    target.feedTitle = Utils.findRequiredViewAsType(source, R.id.feed_title, "field 'feedTitle'", TextView.class);
    target.feedText = Utils.findRequiredViewAsType(source, R.id.feed_text, "field 'feedText'", ExpandTextView.class);
    target.audioPlayProgress = Utils.findRequiredViewAsType(source, R.id.audio_play_progress, "field 'audioPlayProgress'", ProgressBar.class);
    target.audioSample = Utils.findRequiredViewAsType(source, R.id.audio_sample, "field 'audioSample'", FrameAnimationDrawableImageView.class);
    target.audioLength = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'audioLength'", TextView.class);
    target.audioContent = Utils.findRequiredViewAsType(source, R.id.audio_content, "field 'audioContent'", FrameLayout.class);
    target.voteCover = Utils.findRequiredViewAsType(source, R.id.vote_cover, "field 'voteCover'", FCImageView.class);
    target.voteStatus = Utils.findRequiredViewAsType(source, R.id.vote_status, "field 'voteStatus'", TextView.class);
    target.voteTitle = Utils.findRequiredViewAsType(source, R.id.vote_title, "field 'voteTitle'", TextView.class);
    target.voteMemberCount = Utils.findRequiredViewAsType(source, R.id.vote_member_count, "field 'voteMemberCount'", TextView.class);
    target.voteHead = Utils.findRequiredViewAsType(source, R.id.vote_head, "field 'voteHead'", ConstraintLayout.class);
    target.voteList = Utils.findRequiredViewAsType(source, R.id.vote_list, "field 'voteList'", RecyclerView.class);
    // The vote button uses the same lookup, cast, save and listener steps. Its clicks reach
    // onVoteBtnClick, with repeated taps within one debounce window collapsed into one.
    view = Utils.findRequiredView(source, R.id.vote_btn, "field 'voteBtn' and method 'onVoteBtnClick'");
    target.voteBtn = Utils.castView(view, R.id.vote_btn, "field 'voteBtn'", TextView.class);
    voteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVoteBtnClick();
      }
    });
    target.voteContent = Utils.findRequiredViewAsType(source, R.id.vote_content, "field 'voteContent'", LinearLayout.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", FunVideoPlayer.class);
    target.linkCover = Utils.findRequiredViewAsType(source, R.id.link_cover, "field 'linkCover'", FCImageView.class);
    target.videoPlayBtn = Utils.findRequiredViewAsType(source, R.id.video_play_btn, "field 'videoPlayBtn'", ImageView.class);
    target.linkTitle = Utils.findRequiredViewAsType(source, R.id.link_title, "field 'linkTitle'", TextView.class);
    target.linkLay = Utils.findRequiredViewAsType(source, R.id.link_lay, "field 'linkLay'", ConstraintLayout.class);
    target.videoContent = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'videoContent'", FrameLayout.class);
    target.imgList = Utils.findRequiredViewAsType(source, R.id.img_list, "field 'imgList'", FeedImgViewPager.class);
    target.pageTotal = Utils.findRequiredViewAsType(source, R.id.page_total, "field 'pageTotal'", TextView.class);
    target.imgsLay = Utils.findRequiredViewAsType(source, R.id.imgs_lay, "field 'imgsLay'", FrameLayout.class);
    target.feedContentLay = Utils.findRequiredViewAsType(source, R.id.feed_content_lay, "field 'feedContentLay'", FrameLayout.class);
    target.creatorLay = Utils.findRequiredViewAsType(source, R.id.creator_lay, "field 'creatorLay'", FrecsoIconTextBtn.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.approve = Utils.findRequiredViewAsType(source, R.id.approve, "field 'approve'", ImageView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.v = Utils.findRequiredViewAsType(source, R.id.v, "field 'v'", Guideline.class);
    target.imgListIndicator = Utils.findRequiredViewAsType(source, R.id.img_list_indicator, "field 'imgListIndicator'", BubblePageIndicator.class);
    target.feedOperateTool = Utils.findRequiredViewAsType(source, R.id.feed_operate_tool, "field 'feedOperateTool'", ConstraintLayout.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.latestComment = Utils.findRequiredViewAsType(source, R.id.latest_comment, "field 'latestComment'", TextView.class);
    target.comentCount = Utils.findRequiredViewAsType(source, R.id.coment_count, "field 'comentCount'", TextView.class);
    target.feedLay = Utils.findRequiredViewAsType(source, R.id.feed_lay, "field 'feedLay'", LinearLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.reportDeleted = Utils.findRequiredViewAsType(source, R.id.report_deleted, "field 'reportDeleted'", TextView.class);
    // The listener goes on the FrameLayout container itself, so a tap anywhere on it calls
    // emptyClick, including over the reportDeleted text unless that child consumes the touch.
    view = Utils.findRequiredView(source, R.id.report_deleted_container, "field 'reportDelContainer' and method 'emptyClick'");
    target.reportDelContainer = Utils.castView(view, R.id.report_deleted_container, "field 'reportDelContainer'", FrameLayout.class);
    reportDelContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.emptyClick();
      }
    });
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", FrameLayout.class);
    target.textContentWithBg = Utils.findRequiredViewAsType(source, R.id.text_content_with_bg, "field 'textContentWithBg'", TextView.class);
    target.textContentWithBgLay = Utils.findRequiredView(source, R.id.text_content_with_bg_lay, "field 'textContentWithBgLay'");
    target.textContentBg = Utils.findRequiredViewAsType(source, R.id.text_content_bg, "field 'textContentBg'", FCImageView.class);
    target.circleCover = Utils.findRequiredViewAsType(source, R.id.circle_cover, "field 'circleCover'", FCImageView.class);
    target.detailCircleName = Utils.findRequiredViewAsType(source, R.id.detail_circle_name, "field 'detailCircleName'", TextView.class);
    target.onlineMemberCount = Utils.findRequiredViewAsType(source, R.id.online_member_count, "field 'onlineMemberCount'", TextView.class);
    target.circleMemberCount = Utils.findRequiredViewAsType(source, R.id.circle_member_count, "field 'circleMemberCount'", TextView.class);
    target.circleLay = Utils.findRequiredViewAsType(source, R.id.circle_lay, "field 'circleLay'", LinearLayout.class);
    target.spaceContent = Utils.findRequiredViewAsType(source, R.id.space_content, "field 'spaceContent'", ConstraintLayout.class);
    // The inviteCode field is bound from R.id.space_code_button. The id, not the field name, is
    // what the layout must keep.
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.space_code_button, "field 'inviteCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to this view tree. Any activity code
    // that runs afterwards reads null from each of them.
    target.pageTitle = null;
    target.rightMenu = null;
    target.toolbar = null;
    target.toolbarDivLine = null;
    target.circleIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.locDivider = null;
    target.locPoi = null;
    target.labelZhiding = null;
    target.lableSelfSee = null;
    target.feedArrowDown = null;
    target.circleDescLay = null;
    target.subjectText = null;
    target.feedTitle = null;
    target.feedText = null;
    target.audioPlayProgress = null;
    target.audioSample = null;
    target.audioLength = null;
    target.audioContent = null;
    target.voteCover = null;
    target.voteStatus = null;
    target.voteTitle = null;
    target.voteMemberCount = null;
    target.voteHead = null;
    target.voteList = null;
    target.voteBtn = null;
    target.voteContent = null;
    target.videoPlayer = null;
    target.linkCover = null;
    target.videoPlayBtn = null;
    target.linkTitle = null;
    target.linkLay = null;
    target.videoContent = null;
    target.imgList = null;
    target.pageTotal = null;
    target.imgsLay = null;
    target.feedContentLay = null;
    target.creatorLay = null;
    target.divider = null;
    target.approve = null;
    target.comment = null;
    target.share = null;
    target.v = null;
    target.imgListIndicator = null;
    target.feedOperateTool = null;
    target.likeCount = null;
    target.latestComment = null;
    target.comentCount = null;
    target.feedLay = null;
    target.smartRefreshLayout = null;
    target.reportDeleted = null;
    target.reportDelContainer = null;
    target.emptyContainer = null;
    target.textContentWithBg = null;
    target.textContentWithBgLay = null;
    target.textContentBg = null;
    target.circleCover = null;
    target.detailCircleName = null;
    target.onlineMemberCount = null;
    target.circleMemberCount = null;
    target.circleLay = null;
    target.spaceContent = null;
    target.inviteCode = null;

    // Listeners are removed through the saved views because the activity fields were nulled above.
    // Each listener still holds the activity, so this step is what stops later clicks from
    // reaching it. Each saved view is then dropped as well.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    circleIconView.setOnClickListener(null);
    circleIconView = null;
    voteBtnView.setOnClickListener(null);
    voteBtnView = null;
    reportDelContainerView.setOnClickListener(null);
    reportDelContainerView = null;
  }
}
