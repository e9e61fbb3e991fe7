/*
 * Binds FeedDetailActivity's views to its fields, connects six of them to its click handlers, and
 * undoes both on unbind. The constructor looks up each id under the source view and stores the
 * view in the activity, cast to the field's type where needed. For a clickable view it also keeps
 * a private reference and attaches a debouncing listener that calls a no-argument method on the
 * activity. unbind clears the activity's fields first, then detaches those listeners through the
 * private references, and it can run only once per binding.
 */
package com.veltetro.lava.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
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
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.base.view.MaxLengthAlertEditText;
import com.veltetro.lava.media.video.FunVideoPlayer;
import com.veltetro.lava.ui.circle.widget.view.ExpandTextView;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuhart.bubblepagerindicator.BubblePageIndicator;

public class FeedDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private FeedDetailActivity target;

  /**
   * Each clickable view is kept here as well as in the activity because unbind nulls the
   * activity's fields before it detaches listeners. These View-typed copies are what the listeners
   * are removed from.
   */
  private View viewReportDelContainer;

  private View viewRightMenu;

  private View viewCircleIcon;

  private View viewVoteBtn;

  private View viewRemoveImg;

  private View viewCommentImg;

  /**
   * Each lookup goes through ButterKnife's Utils, which throws IllegalStateException, quoting the
   * description string, when an id is absent or the view has the wrong class. A layout missing any
   * of these ids therefore fails here rather than later with a null field.
   */
  @UiThread
  public FeedDetailActivity_ViewBinding(final FeedDetailActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each lookup that also needs a click listener, so the untyped
    // view stays available after the field gets its cast.
    View view;
    // reportDelContainer is stored as a plain View, so no cast is needed, and taps on it go to
    // emptyClick.
    view = Utils.findRequiredView(source, R.id.report_deleted_container, "field 'reportDelContainer' and method 'emptyClick'");
    target.reportDelContainer = view;
    viewReportDelContainer = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // clicking after the previous one, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is not passed on; each handler in this binding takes no arguments.
        target.emptyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightMenu' and method 'onRightBtnClick'");
    target.rightMenu = view;
    viewRightMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBtnClick();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call, which is enough for views
    // that get no listener.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // toolbarDivLine, like locDivider, feedItemTitle, feedItemFoot and textContentWithBgLay, is
    // bound as a plain View, so any widget class under that id is accepted.
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    // Lookup and cast are split here: the untyped view gets the listener and the private
    // reference, while the field gets the FCHeadImageView cast, which throws if the layout puts
    // another class under this id.
    view = Utils.findRequiredView(source, R.id.circle_icon, "field 'circleIcon' and method 'onHeadClick'");
    target.circleIcon = Utils.castView(view, R.id.circle_icon, "field 'circleIcon'", FCHeadImageView.class);
    viewCircleIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClick();
      }
    });
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.locDivider = Utils.findRequiredView(source, R.id.loc_divider, "field 'locDivider'");
    target.locPoi = Utils.findRequiredViewAsType(source, R.id.loc_poi, "field 'locPoi'", IconTextBtn.class);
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
    // Same split as circleIcon: voteBtn must be a TextView, and taps call onVoteBtnClick.
    view = Utils.findRequiredView(source, R.id.vote_btn, "field 'voteBtn' and method 'onVoteBtnClick'");
    target.voteBtn = Utils.castView(view, R.id.vote_btn, "field 'voteBtn'", TextView.class);
    viewVoteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", RecyclerView.class);
    target.feedLay = Utils.findRequiredViewAsType(source, R.id.feed_lay, "field 'feedLay'", LinearLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEdit'", MaxLengthAlertEditText.class);
    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", FCImageView.class);
    // removeImg must be an ImageView; taps call onSelectImgDel.
    view = Utils.findRequiredView(source, R.id.remove_img, "field 'removeImg' and method 'onSelectImgDel'");
    target.removeImg = Utils.castView(view, R.id.remove_img, "field 'removeImg'", ImageView.class);
    viewRemoveImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectImgDel();
      }
    });
    target.selectedImgLay = Utils.findRequiredViewAsType(source, R.id.selected_img_lay, "field 'selectedImgLay'", FrameLayout.class);
    target.postContentLay = Utils.findRequiredViewAsType(source, R.id.post_content_lay, "field 'postContentLay'", LinearLayout.class);
    // commentImg must be an ImageView; taps call onTouxiangLayClicked.
    view = Utils.findRequiredView(source, R.id.comment_img, "field 'commentImg' and method 'onTouxiangLayClicked'");
    target.commentImg = Utils.castView(view, R.id.comment_img, "field 'commentImg'", ImageView.class);
    viewCommentImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTouxiangLayClicked();
      }
    });
    target.newCommentLay = Utils.findRequiredViewAsType(source, R.id.new_comment_lay, "field 'newCommentLay'", ConstraintLayout.class);
    target.reportDeleted = Utils.findRequiredViewAsType(source, R.id.report_deleted, "field 'reportDeleted'", TextView.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", FrameLayout.class);
    target.approve = Utils.findRequiredViewAsType(source, R.id.approve, "field 'approve'", ImageView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.imgListIndicator = Utils.findRequiredViewAsType(source, R.id.img_list_indicator, "field 'imgListIndicator'", BubblePageIndicator.class);
    target.feedOperateTool = Utils.findRequiredViewAsType(source, R.id.feed_operate_tool, "field 'feedOperateTool'", ConstraintLayout.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.latestComment = Utils.findRequiredViewAsType(source, R.id.latest_comment, "field 'latestComment'", TextView.class);
    target.comentCount = Utils.findRequiredViewAsType(source, R.id.coment_count, "field 'comentCount'", TextView.class);
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
    target.feedItemTitle = Utils.findRequiredView(source, R.id.feed_item_title, "field 'feedItemTitle'");
    target.feedItemFoot = Utils.findRequiredView(source, R.id.feed_item_foot, "field 'feedItemFoot'");
    target.textContentWithBg = Utils.findRequiredViewAsType(source, R.id.text_content_with_bg, "field 'textContentWithBg'", TextView.class);
    target.textContentWithBgLay = Utils.findRequiredView(source, R.id.text_content_with_bg_lay, "field 'textContentWithBgLay'");
    target.textContentBg = Utils.findRequiredViewAsType(source, R.id.text_content_bg, "field 'textContentBg'", FCImageView.class);
    // If any lookup above throws, the constructor stops with the earlier fields already assigned
    // and the rest left unset.
    target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'nestScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first marks the binding as used before any
    // field is cleared.
    FeedDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the activity's references to the view tree; activity code that reads
    // them after unbind gets null.
    target.reportDelContainer = null;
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
    target.commentList = null;
    target.feedLay = null;
    target.smartRefreshLayout = null;
    target.commentEdit = null;
    target.selectedImg = null;
    target.removeImg = null;
    target.selectedImgLay = null;
    target.postContentLay = null;
    target.commentImg = null;
    target.newCommentLay = null;
    target.reportDeleted = null;
    target.emptyContainer = null;
    target.approve = null;
    target.comment = null;
    target.share = null;
    target.imgListIndicator = null;
    target.feedOperateTool = null;
    target.likeCount = null;
    target.latestComment = null;
    target.comentCount = null;
    target.pageTitle = null;
    target.feedItemTitle = null;
    target.feedItemFoot = null;
    target.textContentWithBg = null;
    target.textContentWithBgLay = null;
    target.textContentBg = null;
    target.nestScrollView = null;

    // Listeners are removed through the private copies because the activity's fields are null by
    // now. Each anonymous listener captures the activity, so leaving one attached would keep the
    // activity reachable from its view.
    viewReportDelContainer.setOnClickListener(null);
    viewReportDelContainer = null;
    viewRightMenu.setOnClickListener(null);
    viewRightMenu = null;
    viewCircleIcon.setOnClickListener(null);
    viewCircleIcon = null;
    viewVoteBtn.setOnClickListener(null);
    viewVoteBtn = null;
    viewRemoveImg.setOnClickListener(null);
    viewRemoveImg = null;
    viewCommentImg.setOnClickListener(null);
    viewCommentImg = null;
  }
}
