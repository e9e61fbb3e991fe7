/*
 * Finds the views of a UserProfileActivity inside an already inflated root view and stores them in
 * the activity's fields. Seven of those views also get debouncing click listeners, each calling
 * one activity method, such as onProfileTopBtnClicked or openSetting. Each listened-to view is
 * also kept in its own viewSource field, so unbind can detach it after the target's fields are
 * gone. The constructor must run once the layout exists. unbind may run only once, and it clears
 * the fields before it removes the listeners.
 */
package com.veltetro.lava.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CollapsingToolbarLayout;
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
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; its null value marks the binding as spent.
   */
  private UserProfileActivity target;

  /**
   * Each of the seven viewSource fields holds one clickable view in constructor order: the views
   * with ids profile_top_btn, detail_circle_functioin_share, circle_count, follow_count,
   * followed_count, detail_circle_toolbar_back and detail_circle_toolbar_menu.
   */
  private View viewSource;

  private View viewSource2;

  private View viewSource3;

  private View viewSource4;

  private View viewSource5;

  private View viewSource6;

  private View viewSource7;

  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    // view is reused as scratch for every view that needs both a field and a listener. Each one is
    // found once, cast into its field, stored in a viewSource field and then given its listener.
    View view;
    // The quoted text is only a description for the exception that the lookup throws when the id
    // is absent or the view is not an FCImageView.
    target.detailCircleAppbarHead = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head, "field 'detailCircleAppbarHead'", FCImageView.class);
    view = Utils.findRequiredView(source, R.id.profile_top_btn, "field 'profileTopBtn' and method 'onProfileTopBtnClicked'");
    // castView checks the found view against IconTextBtn and throws if it has another class, so
    // the layout and the field type must agree.
    target.profileTopBtn = Utils.castView(view, R.id.profile_top_btn, "field 'profileTopBtn'", IconTextBtn.class);
    viewSource = view;
    // DebouncingOnClickListener calls doClick, which calls onProfileTopBtnClicked, and ignores a
    // second tap that comes in too quickly after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileTopBtnClicked();
      }
    });
    // The id, field and method names keep the spelling "Functioin" as declared on the activity and
    // in the layout; renaming any one of them alone breaks the lookup or the compile.
    view = Utils.findRequiredView(source, R.id.detail_circle_functioin_share, "field 'detailCircleFunctioinShare' and method 'onDetailCircleFunctioinShareClicked'");
    target.detailCircleFunctioinShare = Utils.castView(view, R.id.detail_circle_functioin_share, "field 'detailCircleFunctioinShare'", ImageView.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDetailCircleFunctioinShareClicked();
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.sexLabel = Utils.findRequiredViewAsType(source, R.id.sex_label, "field 'sexLabel'", IconTextBtn.class);
    target.profileSlogen = Utils.findRequiredViewAsType(source, R.id.profile_slogen, "field 'profileSlogen'", TextView.class);
    target.circleCountText = Utils.findRequiredViewAsType(source, R.id.circle_count_text, "field 'circleCountText'", TextView.class);
    target.circleCountTextLabel = Utils.findRequiredViewAsType(source, R.id.circle_count_text_label, "field 'circleCountTextLabel'", TextView.class);
    // The circle_count container is clickable, not its text views, so a tap anywhere in the block
    // calls onCircleCountClicked.
    view = Utils.findRequiredView(source, R.id.circle_count, "field 'circleCount' and method 'onCircleCountClicked'");
    target.circleCount = Utils.castView(view, R.id.circle_count, "field 'circleCount'", ConstraintLayout.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleCountClicked();
      }
    });
    target.followCountText = Utils.findRequiredViewAsType(source, R.id.follow_count_text, "field 'followCountText'", TextView.class);
    target.followCountTextLabel = Utils.findRequiredViewAsType(source, R.id.follow_count_text_label, "field 'followCountTextLabel'", TextView.class);
    // The follow and followed blocks repeat the circle_count pattern: two text fields, then a
    // clickable container with its own listener and viewSource field.
    view = Utils.findRequiredView(source, R.id.follow_count, "field 'followCount' and method 'onFollowCountClicked'");
    target.followCount = Utils.castView(view, R.id.follow_count, "field 'followCount'", ConstraintLayout.class);
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowCountClicked();
      }
    });
    target.followedCountText = Utils.findRequiredViewAsType(source, R.id.followed_count_text, "field 'followedCountText'", TextView.class);
    target.followedCountTextLabel = Utils.findRequiredViewAsType(source, R.id.followed_count_text_label, "field 'followedCountTextLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.followed_count, "field 'followedCount' and method 'onFollowedCountClicked'");
    target.followedCount = Utils.castView(view, R.id.followed_count, "field 'followedCount'", ConstraintLayout.class);
    viewSource5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowedCountClicked();
      }
    });
    target.detailCircleAppbarHeadLayout = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_layout, "field 'detailCircleAppbarHeadLayout'", LinearLayout.class);
    target.detailCircleAppbarHeadview = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_headview, "field 'detailCircleAppbarHeadview'", FCHeadImageView.class);
    target.collapse = Utils.findRequiredViewAsType(source, R.id.collapse, "field 'collapse'", CollapsingToolbarLayout.class);
    // FunViewPager, PullRefreshNestedScrollView and SmartRefreshLayout are cast like platform
    // views, so the layout must declare these exact classes or a subclass.
    target.detailCircleIndicatorViewpager = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_viewpager, "field 'detailCircleIndicatorViewpager'", FunViewPager.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullRefreshNestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.detailCircleAppbarHeadBg = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_bg, "field 'detailCircleAppbarHeadBg'", FCImageView.class);
    // A tap on the back icon calls the activity's own onBackPressed directly, so it runs the same
    // path as the system back button.
    view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack' and method 'onBackPressed'");
    target.detailCircleToolbarBack = Utils.castView(view, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack'", ImageView.class);
    viewSource6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    target.detailCircleToolbarTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_title, "field 'detailCircleToolbarTitle'", TextView.class);
    // This view's field name, detailCircleToolbarMenu, differs from the method it calls,
    // openSetting.
    view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu' and method 'openSetting'");
    target.detailCircleToolbarMenu = Utils.castView(view, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu'", ImageView.class);
    viewSource7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSetting();
      }
    });
    // The search icon and the toolbar are bound to fields only; any click handling for them has to
    // be set up elsewhere.
    target.detailCircleToolbarSearch = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_search, "field 'detailCircleToolbarSearch'", ImageView.class);
    target.detailCircleToolbar = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar, "field 'detailCircleToolbar'", Toolbar.class);
    target.flActivity = Utils.findRequiredViewAsType(source, R.id.fl_activity, "field 'flActivity'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileActivity target = this.target;
    // A second unbind throws here, because the line below has already cleared the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are nulled in the order they were bound. Nulling them lets the activity outlive
    // its view tree without holding on to it.
    target.detailCircleAppbarHead = null;
    target.profileTopBtn = null;
    target.detailCircleFunctioinShare = null;
    target.userName = null;
    target.sexLabel = null;
    target.profileSlogen = null;
    target.circleCountText = null;
    target.circleCountTextLabel = null;
    target.circleCount = null;
    target.followCountText = null;
    target.followCountTextLabel = null;
    target.followCount = null;
    target.followedCountText = null;
    target.followedCountTextLabel = null;
    target.followedCount = null;
    target.detailCircleAppbarHeadLayout = null;
    target.detailCircleAppbarHeadview = null;
    target.collapse = null;
    target.detailCircleIndicatorViewpager = null;
    target.scrollView = null;
    target.refreshLayout = null;
    target.detailCircleAppbarHeadBg = null;
    target.detailCircleToolbarBack = null;
    target.detailCircleToolbarTitle = null;
    target.detailCircleToolbarMenu = null;
    target.detailCircleToolbarSearch = null;
    target.detailCircleToolbar = null;
    target.flActivity = null;

    // The viewSource fields are needed here because the target's fields are already null. Removing
    // each listener releases the activity that the listener captured.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    viewSource5.setOnClickListener(null);
    viewSource5 = null;
    viewSource6.setOnClickListener(null);
    viewSource6 = null;
    viewSource7.setOnClickListener(null);
    viewSource7 = null;
  }
}
