/*
 * Binds the views of a SubjectDetailActivity layout to the activity's fields, sends clicks on six
 * of them to activity methods, and releases both in unbind. The constructor resolves each id under
 * the source view, casts it to the field type and assigns it to the target. For the six clickable
 * views it also keeps the raw view in a private field and installs a DebouncingOnClickListener
 * that calls one no-argument activity method. unbind must follow construction and can run only
 * once: it nulls every bound field, then uses the saved views to detach the listeners.
 */
package com.veltetro.lava.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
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
import com.veltetro.lava.base.FunViewPager;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.base.view.PullRefreshNestedScrollView;
import com.veltetro.lava.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.ui.CountDownTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * A null target means unbind has already run; unbind tests for it to refuse a second release.
 */
public class SubjectDetailActivity_ViewBinding implements Unbinder {
  private SubjectDetailActivity target;

  /**
   * One saved view per click handler. These stay set after unbind nulls the activity fields, which
   * is how unbind can still reach the views to detach their listeners.
   */
  private View detailCircleToolbarBackView;
  private View detailCircleToolbarMenuView;
  private View detailCircleToolbarSearchView;
  private View newSubjectFeedView;
  private View nameListView;
  private View creatorIconView;

  /**
   * Runs on the main thread. Each required lookup throws IllegalStateException naming the quoted
   * field, such as 'subjectTitle', when its id is absent under source or the view has another
   * class. No field is left silently null.
   */
  @UiThread
  public SubjectDetailActivity_ViewBinding(SubjectDetailActivity target, View source) {
    this.target = target;

    target.detailCircleAppbarHead = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head, "field 'detailCircleAppbarHead'", FCImageView.class);
    target.subjectContent = Utils.findRequiredViewAsType(source, R.id.subject_content, "field 'subjectContent'", TextView.class);
    target.subjectTitle = Utils.findRequiredViewAsType(source, R.id.subject_title, "field 'subjectTitle'", TextView.class);
    target.subjectMember = Utils.findRequiredViewAsType(source, R.id.subject_member, "field 'subjectMember'", TextView.class);
    target.collapse = Utils.findRequiredViewAsType(source, R.id.collapse, "field 'collapse'", CollapsingToolbarLayout.class);
    target.detailCircleIndicator = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator, "field 'detailCircleIndicator'", MagicIndicator.class);
    target.detailCircleIndicatorViewpager = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_viewpager, "field 'detailCircleIndicatorViewpager'", FunViewPager.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullRefreshNestedScrollView.class);
    // The refreshLayout field is bound from R.id.smart_refresh_layout. The names differ, so the
    // layout must keep that id.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.detailCircleAppbarHeadBg = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_bg, "field 'detailCircleAppbarHeadBg'", FCImageView.class);
    View view;
    // Clickable views are looked up once as a plain View, cast for the field, and the same
    // instance is kept for unbind. The description names onTitleBack, so a missing id also points
    // at its handler.
    view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack' and method 'onTitleBack'");
    target.detailCircleToolbarBack = Utils.castView(view, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack'", ImageView.class);
    detailCircleToolbarBackView = view;
    // Debouncing drops a click that arrives before the listener re-enables itself on the main
    // thread, so a double tap on the back icon calls onTitleBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTitleBack();
      }
    });
    target.detailCircleToolbarTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_title, "field 'detailCircleToolbarTitle'", TextView.class);
    // Handler names do not match the view ids here: the toolbar menu icon calls shareEvent, and
    // the toolbar search icon below calls moreOption.
    view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu' and method 'shareEvent'");
    target.detailCircleToolbarMenu = Utils.castView(view, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu'", ImageView.class);
    detailCircleToolbarMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is the constructor parameter captured by this listener, so nulling this.target in
        // unbind does not disconnect it; only setOnClickListener(null) does.
        target.shareEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_search, "field 'detailCircleToolbarSearch' and method 'moreOption'");
    target.detailCircleToolbarSearch = Utils.castView(view, R.id.detail_circle_toolbar_search, "field 'detailCircleToolbarSearch'", ImageView.class);
    detailCircleToolbarSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.moreOption();
      }
    });
    target.detailCircleToolbar = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar, "field 'detailCircleToolbar'", Toolbar.class);
    target.detailCircleIndicatorTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_title, "field 'detailCircleIndicatorTitle'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.new_subject_feed, "field 'newSubjectFeed' and method 'newFeed'");
    target.newSubjectFeed = Utils.castView(view, R.id.new_subject_feed, "field 'newSubjectFeed'", IconTextBtn.class);
    newSubjectFeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.newFeed();
      }
    });
    target.flActivity = Utils.findRequiredViewAsType(source, R.id.fl_activity, "field 'flActivity'", FrameLayout.class);
    target.starHongbao = Utils.findRequiredViewAsType(source, R.id.star_hongbao, "field 'starHongbao'", IconTextBtn.class);
    target.subjectMemberList = Utils.findRequiredViewAsType(source, R.id.subject_member_list, "field 'subjectMemberList'", PileLayout.class);
    target.countDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDown'", CountDownTextView.class);
    // name_list is wired to onViewClicked. In this binding no other view calls that method.
    view = Utils.findRequiredView(source, R.id.name_list, "field 'nameList' and method 'onViewClicked'");
    target.nameList = Utils.castView(view, R.id.name_list, "field 'nameList'", IconTextBtn.class);
    nameListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.feedPaperList = Utils.findRequiredViewAsType(source, R.id.feed_paper_list, "field 'feedPaperList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.creator_icon, "field 'creatorIcon' and method 'creatorIconClicked'");
    target.creatorIcon = Utils.castView(view, R.id.creator_icon, "field 'creatorIcon'", FCImageView.class);
    creatorIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.creatorIconClicked();
      }
    });
    target.creatorName = Utils.findRequiredViewAsType(source, R.id.creator_name, "field 'creatorName'", TextView.class);
    target.circleCover = Utils.findRequiredViewAsType(source, R.id.circle_cover, "field 'circleCover'", FCImageView.class);
    target.detailCircleName = Utils.findRequiredViewAsType(source, R.id.detail_circle_name, "field 'detailCircleName'", TextView.class);
    // The inviteCode field is bound from R.id.space_code_button, so the layout must keep that id
    // whatever the field is called.
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.space_code_button, "field 'inviteCode'", TextView.class);
    target.onlineMemberCount = Utils.findRequiredViewAsType(source, R.id.online_member_count, "field 'onlineMemberCount'", TextView.class);
    target.circleMemberCount = Utils.findRequiredViewAsType(source, R.id.circle_member_count, "field 'circleMemberCount'", TextView.class);
    target.circleLay = Utils.findRequiredViewAsType(source, R.id.circle_lay, "field 'circleLay'", LinearLayout.class);
    target.spaceContent = Utils.findRequiredViewAsType(source, R.id.space_content, "field 'spaceContent'", ConstraintLayout.class);
    // Taken as a plain View with no cast, so any view class carrying this id satisfies the
    // binding.
    target.subjectFoot = Utils.findRequiredView(source, R.id.subject_foot, "field 'subjectFoot'");
  }

  /**
   * Copies the target into a local, throws IllegalStateException if it is already null, and clears
   * this.target before the field work, so a repeated call fails at once. Overrides must call
   * super.
   */
  @Override
  @CallSuper
  public void unbind() {
    SubjectDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to this view tree. Activity code that
    // runs afterwards sees null in each of them.
    target.detailCircleAppbarHead = null;
    target.subjectContent = null;
    target.subjectTitle = null;
    target.subjectMember = null;
    target.collapse = null;
    target.detailCircleIndicator = null;
    target.detailCircleIndicatorViewpager = null;
    target.scrollView = null;
    target.refreshLayout = null;
    target.detailCircleAppbarHeadBg = null;
    target.detailCircleToolbarBack = null;
    target.detailCircleToolbarTitle = null;
    target.detailCircleToolbarMenu = null;
    target.detailCircleToolbarSearch = null;
    target.detailCircleToolbar = null;
    target.detailCircleIndicatorTitle = null;
    target.newSubjectFeed = null;
    target.flActivity = null;
    target.starHongbao = null;
    target.subjectMemberList = null;
    target.countDown = null;
    target.nameList = null;
    target.feedPaperList = null;
    target.creatorIcon = null;
    target.creatorName = null;
    target.circleCover = null;
    target.detailCircleName = null;
    target.inviteCode = null;
    target.onlineMemberCount = null;
    target.circleMemberCount = null;
    target.circleLay = null;
    target.spaceContent = null;
    target.subjectFoot = null;

    // Detached through the saved views, since the activity fields are already null. Each saved
    // view is then dropped, so the binding keeps no views.
    detailCircleToolbarBackView.setOnClickListener(null);
    detailCircleToolbarBackView = null;
    detailCircleToolbarMenuView.setOnClickListener(null);
    detailCircleToolbarMenuView = null;
    detailCircleToolbarSearchView.setOnClickListener(null);
    detailCircleToolbarSearchView = null;
    newSubjectFeedView.setOnClickListener(null);
    newSubjectFeedView = null;
    nameListView.setOnClickListener(null);
    nameListView = null;
    creatorIconView.setOnClickListener(null);
    creatorIconView = null;
  }
}
