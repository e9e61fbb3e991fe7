/*
 * Copies the fragment's views out of its inflated layout into the fragment's fields and turns
 * clicks on eight of those views into calls on the fragment's handler methods. The constructor
 * looks up each view by id in the source view and casts it to the field's type. For each clickable
 * view it also keeps its own reference, so that unbind can later detach the listener. unbind
 * clears every field it set and every listener it added, and it may run only once per binding,
 * because the first call nulls target and a second call throws.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veltetro.lava.R;
import com.veltetro.lava.base.FunViewPager;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.base.view.PullRefreshNestedScrollView;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds ProfileFragment's views (the fields marked @BindView) and wires its @OnClick methods to
 * the views' clicks.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is set in the constructor and nulled by unbind, which also uses
   * it to detect a second call.
   */
  private ProfileFragment target;

  /**
   * These eight fields hold the views that got a click listener, so unbind can remove each
   * listener after the fragment's own fields are already null.
   */
  private View viewProfileTopBtn;

  private View viewDetailCircleAppbarHeadview;

  private View viewCircleCount;

  private View viewFollowCount;

  private View viewFollowedCount;

  private View viewDetailCircleAppbarHeadLayout;

  private View viewDetailCircleFunctioinShare;

  private View viewDetailCircleToolbarMenu;

  /**
   * source is the root of the fragment's layout. A view id that is missing, or a view of the wrong
   * type, makes the lookup fail with an exception whose message carries the quoted field
   * description, so any layout change must keep every id and type listed here.
   */
  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // This is a scratch variable reused for each clickable view: the view is fetched untyped, cast
    // into the fragment's field, kept in a binding field, and then given its listener.
    View view;
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.profileSlogen = Utils.findRequiredViewAsType(source, R.id.profile_slogen, "field 'profileSlogen'", TextView.class);
    target.sexLabel = Utils.findRequiredViewAsType(source, R.id.sex_label, "field 'sexLabel'", IconTextBtn.class);
    target.circleCountText = Utils.findRequiredViewAsType(source, R.id.circle_count_text, "field 'circleCountText'", TextView.class);
    target.circleCountTextLabel = Utils.findRequiredViewAsType(source, R.id.circle_count_text_label, "field 'circleCountTextLabel'", TextView.class);
    // The view is looked up and cast in two steps rather than with findRequiredViewAsType, because
    // the same untyped reference is also stored in viewCircleCount for unbind.
    view = Utils.findRequiredView(source, R.id.circle_count, "field 'circleCount'");
    target.circleCount = Utils.castView(view, R.id.circle_count, "field 'circleCount'", ConstraintLayout.class);
    viewCircleCount = view;
    // A debouncing listener ignores further clicks until it re-enables itself on the main thread,
    // so a quick double tap runs onCircleCountClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleCountClicked();
      }
    });
    target.followCountText = Utils.findRequiredViewAsType(source, R.id.follow_count_text, "field 'followCountText'", TextView.class);
    target.followCountTextLabel = Utils.findRequiredViewAsType(source, R.id.follow_count_text_label, "field 'followCountTextLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow_count, "field 'followCount'");
    target.followCount = Utils.castView(view, R.id.follow_count, "field 'followCount'", ConstraintLayout.class);
    viewFollowCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowCountClicked();
      }
    });
    target.followedCountText = Utils.findRequiredViewAsType(source, R.id.followed_count_text, "field 'followedCountText'", TextView.class);
    target.followedCountTextLabel = Utils.findRequiredViewAsType(source, R.id.followed_count_text_label, "field 'followedCountTextLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.followed_count, "field 'followedCount'");
    target.followedCount = Utils.castView(view, R.id.followed_count, "field 'followedCount'", ConstraintLayout.class);
    viewFollowedCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowedCountClicked();
      }
    });
    target.flActivity = Utils.findRequiredViewAsType(source, R.id.fl_activity, "field 'flActivity'", FrameLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.detailCircleToolbarBack = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack'", ImageView.class);
    target.detailCircleToolbarTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_title, "field 'detailCircleToolbarTitle'", TextView.class);
    // The resource id, the field and the handler all use the spelling "functioin", and they must
    // keep matching the layout and the fragment exactly as written.
    view = Utils.findRequiredView(source, R.id.detail_circle_functioin_share, "field 'detailCircleFunctioinShare'");
    target.detailCircleFunctioinShare = Utils.castView(view, R.id.detail_circle_functioin_share, "field 'detailCircleFunctioinShare'", ImageView.class);
    viewDetailCircleFunctioinShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDetailCircleFunctioinShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu'");
    target.detailCircleToolbarMenu = Utils.castView(view, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu'", ImageView.class);
    viewDetailCircleToolbarMenu = view;
    // A tap on the toolbar menu icon calls the fragment's openSetting.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSetting();
      }
    });
    target.detailCircleToolbarSearch = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_search, "field 'detailCircleToolbarSearch'", ImageView.class);
    target.detailCircleToolbar = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar, "field 'detailCircleToolbar'", Toolbar.class);
    target.detailCircleIndicator = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator, "field 'detailCircleIndicator'", MagicIndicator.class);
    target.detailCircleIndicatorViewpager = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_viewpager, "field 'detailCircleIndicatorViewpager'", FunViewPager.class);
    view = Utils.findRequiredView(source, R.id.detail_circle_appbar_headview, "field 'detailCircleAppbarHeadview'");
    target.detailCircleAppbarHeadview = Utils.castView(view, R.id.detail_circle_appbar_headview, "field 'detailCircleAppbarHeadview'", FCHeadImageView.class);
    viewDetailCircleAppbarHeadview = view;
    // Two handlers are bound to the head image, and both run on one tap, emptyClick first and then
    // onProfileHeadnClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyClick();
        target.onProfileHeadnClicked();
      }
    });
    target.detailCircleAppbarHead = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head, "field 'detailCircleAppbarHead'", FCImageView.class);
    target.detailCircleAppbarHeadMask = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_mask, "field 'detailCircleAppbarHeadMask'", FCImageView.class);
    target.detailCircleAppbarHeadBg = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_bg, "field 'detailCircleAppbarHeadBg'", FCImageView.class);
    view = Utils.findRequiredView(source, R.id.detail_circle_appbar_head_layout, "field 'detailCircleAppbarHeadLayout'");
    target.detailCircleAppbarHeadLayout = Utils.castView(view, R.id.detail_circle_appbar_head_layout, "field 'detailCircleAppbarHeadLayout'", LinearLayout.class);
    viewDetailCircleAppbarHeadLayout = view;
    // A tap on the head layout calls updateCoverEvent, which is separate from the head image's own
    // handlers above.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateCoverEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_top_btn, "field 'profileTopBtn'");
    target.profileTopBtn = Utils.castView(view, R.id.profile_top_btn, "field 'profileTopBtn'", IconTextBtn.class);
    viewProfileTopBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileTopBtnClicked();
      }
    });
    target.collapse = Utils.findRequiredViewAsType(source, R.id.collapse, "field 'collapse'", CollapsingToolbarLayout.class);
    target.detailCircleIndicatorTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_title, "field 'detailCircleIndicatorTitle'", MagicIndicator.class);
    target.detailCircleIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_layout, "field 'detailCircleIndicatorLayout'", RelativeLayout.class);
    target.detailCircleIndicatorLayoutTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_layout_title, "field 'detailCircleIndicatorLayoutTitle'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullRefreshNestedScrollView.class);
  }

  /**
   * This must be called exactly once, after the fragment's views are no longer in use; a second
   * call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before any field is cleared, so a second call is rejected even if this one
    // fails partway through.
    this.target = null;

    // Every field the constructor assigned is set back to null, so the fragment keeps no reference
    // to the old view tree.
    target.userName = null;
    target.profileSlogen = null;
    target.sexLabel = null;
    target.circleCountText = null;
    target.circleCountTextLabel = null;
    target.circleCount = null;
    target.followCountText = null;
    target.followCountTextLabel = null;
    target.followCount = null;
    target.followedCountText = null;
    target.followedCountTextLabel = null;
    target.followedCount = null;
    target.flActivity = null;
    target.refreshLayout = null;
    target.detailCircleToolbarBack = null;
    target.detailCircleToolbarTitle = null;
    target.detailCircleFunctioinShare = null;
    target.detailCircleToolbarMenu = null;
    target.detailCircleToolbarSearch = null;
    target.detailCircleToolbar = null;
    target.detailCircleIndicator = null;
    target.detailCircleIndicatorViewpager = null;
    target.detailCircleAppbarHeadview = null;
    target.detailCircleAppbarHead = null;
    target.detailCircleAppbarHeadMask = null;
    target.detailCircleAppbarHeadBg = null;
    target.detailCircleAppbarHeadLayout = null;
    target.profileTopBtn = null;
    target.collapse = null;
    target.detailCircleIndicatorTitle = null;
    target.detailCircleIndicatorLayout = null;
    target.detailCircleIndicatorLayoutTitle = null;
    target.scrollView = null;

    // Each anonymous listener captures the fragment, so removing the listeners drops the views'
    // references to it; after that the binding's own view fields are cleared as well.
    viewProfileTopBtn.setOnClickListener(null);
    viewProfileTopBtn = null;
    viewDetailCircleAppbarHeadview.setOnClickListener(null);
    viewDetailCircleAppbarHeadview = null;
    viewCircleCount.setOnClickListener(null);
    viewCircleCount = null;
    viewFollowCount.setOnClickListener(null);
    viewFollowCount = null;
    viewFollowedCount.setOnClickListener(null);
    viewFollowedCount = null;
    viewDetailCircleAppbarHeadLayout.setOnClickListener(null);
    viewDetailCircleAppbarHeadLayout = null;
    viewDetailCircleFunctioinShare.setOnClickListener(null);
    viewDetailCircleFunctioinShare = null;
    viewDetailCircleToolbarMenu.setOnClickListener(null);
    viewDetailCircleToolbarMenu = null;
  }
}
