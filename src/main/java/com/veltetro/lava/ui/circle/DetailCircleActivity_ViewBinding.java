/*
 * Connects a DetailCircleActivity to the views of its inflated layout. The constructor looks up
 * each view by id under the source view, stores it in an activity field, and attaches debounced
 * click listeners that call activity methods such as startCircleSettingActivity or onNewFeedClick.
 * The views that carry a listener are also kept in this object's own fields, because unbind needs
 * them after the activity's fields are cleared. unbind is the one teardown step: it nulls each
 * field the constructor set and removes those listeners. It works once per binding, since the
 * target reference it checks is cleared on the first call.
 */
package com.veltetro.lava.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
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
import com.veltetro.lava.base.view.PullRefreshNestedScrollView;
import com.veltetro.lava.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds DetailCircleActivity's views (the fields marked @BindView) and wires its @OnClick methods to
 * the views' clicks.
 */
public class DetailCircleActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, and a null here is how a repeated
   * unbind is detected.
   */
  private DetailCircleActivity target;

  /**
   * Each of these eight View fields holds one view with a click listener, so unbind can detach
   * that listener. Three clickable views (online float button, out, update cover) have no activity
   * field at all, so these fields are the only place they are kept.
   */
  private View viewDetailCircleFunctioinEditView;

  private View viewDetailCircleToolbarMenu;

  private View viewDetailCircleFunctioinShare;

  private View viewDetailCircleOnlineFloatButton;

  private View viewDetailCircleFloatButton;

  private View viewDetailCircleOut;

  private View viewDetailCircleAll;

  private View viewDetailCircleUpdateCover;

  /**
   * Runs on the main thread after the activity's layout is inflated, and source must contain every
   * id used below. A missing id, or a view of another class, stops binding with an
   * IllegalStateException whose message includes the description string (for example "field
   * 'collapse'"). Fields assigned before the failing line stay set.
   */
  @UiThread
  public DetailCircleActivity_ViewBinding(final DetailCircleActivity target, View source) {
    this.target = target;

    // Scratch holder, reused for each view that needs both a typed activity field and a click
    // listener, so the view is looked up once and then cast.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one call. It is used for views that
    // only need a field and no listener.
    target.collapse = Utils.findRequiredViewAsType(source, R.id.collapse, "field 'collapse'", CollapsingToolbarLayout.class);
    target.detailCircleAppbarHead = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head, "field 'detailCircleAppbarHead'", FCImageView.class);
    target.detailCircleToolbarBack = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack'", ImageView.class);
    target.detailCircleToolbarTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_title, "field 'detailCircleToolbarTitle'", TextView.class);
    // A clickable view is fetched untyped first, so the same View instance can be cast into the
    // field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu'");
    target.detailCircleToolbarMenu = Utils.castView(view, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu'", ImageView.class);
    // Kept for unbind, which clears the listener after the activity field is already null.
    viewDetailCircleToolbarMenu = view;
    // DebouncingOnClickListener ignores a click that arrives before the re-enable of an earlier
    // debounced click has run on the main thread. That flag is shared by all such listeners, so a
    // fast double tap, even across the menu and share icons, reaches only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by the listener, not this.target. The
        // handler therefore still reaches the activity after unbind nulls this.target, until
        // unbind removes the listener itself.
        target.startCircleSettingActivity();
      }
    });
    target.detailCircleToolbar = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar, "field 'detailCircleToolbar'", Toolbar.class);
    target.detailCircleAppbarHeadMask = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_mask, "field 'detailCircleAppbarHeadMask'", FCImageView.class);
    target.detailCircleName = Utils.findRequiredViewAsType(source, R.id.detail_circle_name, "field 'detailCircleName'", TextView.class);
    // The edit icon uses the same find, cast and keep steps as the menu, and calls
    // startEditActivity.
    view = Utils.findRequiredView(source, R.id.detail_circle_functioin_edit_view, "field 'detailCircleFunctioinEditView'");
    target.detailCircleFunctioinEditView = Utils.castView(view, R.id.detail_circle_functioin_edit_view, "field 'detailCircleFunctioinEditView'", ImageView.class);
    viewDetailCircleFunctioinEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEditActivity();
      }
    });
    // The share icon calls shareCircleEvent.
    view = Utils.findRequiredView(source, R.id.detail_circle_functioin_share, "field 'detailCircleFunctioinShare'");
    target.detailCircleFunctioinShare = Utils.castView(view, R.id.detail_circle_functioin_share, "field 'detailCircleFunctioinShare'", ImageView.class);
    viewDetailCircleFunctioinShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareCircleEvent();
      }
    });
    target.topContent = Utils.findRequiredViewAsType(source, R.id.top_content, "field 'topContent'", LinearLayout.class);
    target.detailCircleIndicator = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator, "field 'detailCircleIndicator'", MagicIndicator.class);
    target.detailCircleIndicatorViewpager = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_viewpager, "field 'detailCircleIndicatorViewpager'", FunViewPager.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullRefreshNestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.flActivity = Utils.findRequiredViewAsType(source, R.id.fl_activity, "field 'flActivity'", FrameLayout.class);
    target.detailCircleSubtitleImg = Utils.findRequiredViewAsType(source, R.id.detail_circle_subtitle_img, "field 'detailCircleSubtitleImg'", ImageView.class);
    target.detailCircleSubtitleText = Utils.findRequiredViewAsType(source, R.id.detail_circle_subtitle_text, "field 'detailCircleSubtitleText'", TextView.class);
    target.detailCircleDesc = Utils.findRequiredViewAsType(source, R.id.detail_circle_desc, "field 'detailCircleDesc'", TextView.class);
    target.detailCirclePersonImg = Utils.findRequiredViewAsType(source, R.id.detail_circle_person_img, "field 'detailCirclePersonImg'", ImageView.class);
    target.detailCirclePersonCount = Utils.findRequiredViewAsType(source, R.id.detail_circle_person_count, "field 'detailCirclePersonCount'", TextView.class);
    target.detailCircleCommentImg = Utils.findRequiredViewAsType(source, R.id.detail_circle_comment_img, "field 'detailCircleCommentImg'", ImageView.class);
    target.detailCircleCommentCount = Utils.findRequiredViewAsType(source, R.id.detail_circle_comment_count, "field 'detailCircleCommentCount'", TextView.class);
    // The new-feed button is cast to FloatingActionButton. If the layout holds any other class at
    // this id, binding fails here.
    view = Utils.findRequiredView(source, R.id.detail_circle_float_button, "field 'detailCircleFloatButton'");
    target.detailCircleFloatButton = Utils.castView(view, R.id.detail_circle_float_button, "field 'detailCircleFloatButton'", FloatingActionButton.class);
    viewDetailCircleFloatButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewFeedClick();
      }
    });
    // The field is named for a pile, but its id is detail_circle_online_head. The id, not the
    // field name, decides which view is bound.
    target.detailCircleOnlinePile = Utils.findRequiredViewAsType(source, R.id.detail_circle_online_head, "field 'detailCircleOnlinePile'", PileLayout.class);
    target.detailCircleOnlinePerson = Utils.findRequiredViewAsType(source, R.id.detail_circle_online_person, "field 'detailCircleOnlinePerson'", TextView.class);
    target.detailCircleOnlinePoint = Utils.findRequiredViewAsType(source, R.id.detail_circle_online_point, "field 'detailCircleOnlinePoint'", ImageView.class);
    // This RelativeLayout comes from detail_circle_online_layout. The startCirclePartyActivity
    // listener is attached further down to a different id, detail_circle_online_float_button, so
    // this class attaches no listener to the view held in this field.
    target.detailCircleOnlineFloatButton = Utils.findRequiredViewAsType(source, R.id.detail_circle_online_layout, "field 'detailCircleOnlineFloatButton'", RelativeLayout.class);
    // Bound as a plain View with findRequiredView, so there is no cast and no type check. Any view
    // class at this id is accepted.
    target.detailCircleItemDivLine = Utils.findRequiredView(source, R.id.detail_circle_item_div_line, "field 'detailCircleItemDivLine'");
    target.detailCircleIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_layout, "field 'detailCircleIndicatorLayout'", RelativeLayout.class);
    target.detailCircleIndicatorTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_title, "field 'detailCircleIndicatorTitle'", MagicIndicator.class);
    // The "all" text view calls subjuctAllEvent on click. The method name is used exactly as the
    // activity declares it.
    view = Utils.findRequiredView(source, R.id.detail_circle_all, "field 'detailCircleAll'");
    target.detailCircleAll = Utils.castView(view, R.id.detail_circle_all, "field 'detailCircleAll'", TextView.class);
    viewDetailCircleAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subjuctAllEvent();
      }
    });
    target.circleRecommendGroup = Utils.findRequiredViewAsType(source, R.id.circle_recommend_group, "field 'circleRecommendGroup'", LinearLayout.class);
    target.circleRecommendTitle = Utils.findRequiredViewAsType(source, R.id.circle_recommend_title, "field 'circleRecommendTitle'", TextView.class);
    target.circleRecommendCount = Utils.findRequiredViewAsType(source, R.id.circle_recommend_count, "field 'circleRecommendCount'", TextView.class);
    target.detailCircleAppbarHeadLayout = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_layout, "field 'detailCircleAppbarHeadLayout'", LinearLayout.class);
    target.groupMsgTipsCount = Utils.findRequiredViewAsType(source, R.id.group_msg_tips_count, "field 'groupMsgTipsCount'", TextView.class);
    target.groupMsgTipsLayout = Utils.findRequiredViewAsType(source, R.id.group_msg_tips_layout, "field 'groupMsgTipsLayout'", LinearLayout.class);
    target.groupMsgImg = Utils.findRequiredViewAsType(source, R.id.group_msg_img, "field 'groupMsgImg'", ImageView.class);
    target.groupMsgLayout = Utils.findRequiredViewAsType(source, R.id.group_msg_layout, "field 'groupMsgLayout'", LinearLayout.class);
    target.playerTipsCount = Utils.findRequiredViewAsType(source, R.id.player_tips_count, "field 'playerTipsCount'", TextView.class);
    target.playerTipsLayout = Utils.findRequiredViewAsType(source, R.id.player_tips_layout, "field 'playerTipsLayout'", LinearLayout.class);
    target.playerImg = Utils.findRequiredViewAsType(source, R.id.player_img, "field 'playerImg'", ImageView.class);
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'playerLayout'", LinearLayout.class);
    target.soundVideoTipsCount = Utils.findRequiredViewAsType(source, R.id.sound_video_tips_count, "field 'soundVideoTipsCount'", TextView.class);
    target.soundVideoTipsLayout = Utils.findRequiredViewAsType(source, R.id.sound_video_tips_layout, "field 'soundVideoTipsLayout'", LinearLayout.class);
    target.soundVideoImg = Utils.findRequiredViewAsType(source, R.id.sound_video_img, "field 'soundVideoImg'", ImageView.class);
    target.soundVideoLayout = Utils.findRequiredViewAsType(source, R.id.sound_video_layout, "field 'soundVideoLayout'", LinearLayout.class);
    // The appbar head view is typed FCHeadImageView, while the other appbar images above and below
    // are FCImageView. Each cast must match the class the layout declares.
    target.detailCircleAppbarHeadview = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_headview, "field 'detailCircleAppbarHeadview'", FCHeadImageView.class);
    target.detailCircleAppbarHeadBg = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_bg, "field 'detailCircleAppbarHeadBg'", FCImageView.class);
    target.recommendViewpager = Utils.findRequiredViewAsType(source, R.id.recommend_viewpager, "field 'recommendViewpager'", FunViewPager.class);
    // The last three clickable views get no activity field. Their description reads "method
    // '...'", so a missing id names the handler in the error, and the View lives only in this
    // object's field.
    view = Utils.findRequiredView(source, R.id.detail_circle_online_float_button, "method 'startCirclePartyActivity'");
    viewDetailCircleOnlineFloatButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCirclePartyActivity();
      }
    });
    // Exit control. It is only a click target and calls outEvent.
    view = Utils.findRequiredView(source, R.id.detail_circle_out, "method 'outEvent'");
    viewDetailCircleOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    // Cover-update control. It is only a click target and calls updateCoverEvent.
    view = Utils.findRequiredView(source, R.id.detail_circle_update_cover, "method 'updateCoverEvent'");
    viewDetailCircleUpdateCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateCoverEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copy the target to a local and null this.target before any cleanup. A second unbind then
    // fails fast with IllegalStateException instead of reaching the listener fields, which are
    // already null.
    DetailCircleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops the activity's references to the layout's views.
    // Any activity code that reads these fields after unbind sees null.
    target.collapse = null;
    target.detailCircleAppbarHead = null;
    target.detailCircleToolbarBack = null;
    target.detailCircleToolbarTitle = null;
    target.detailCircleToolbarMenu = null;
    target.detailCircleToolbar = null;
    target.detailCircleAppbarHeadMask = null;
    target.detailCircleName = null;
    target.detailCircleFunctioinEditView = null;
    target.detailCircleFunctioinShare = null;
    target.topContent = null;
    target.detailCircleIndicator = null;
    target.detailCircleIndicatorViewpager = null;
    target.scrollView = null;
    target.refreshLayout = null;
    target.flActivity = null;
    target.detailCircleSubtitleImg = null;
    target.detailCircleSubtitleText = null;
    target.detailCircleDesc = null;
    target.detailCirclePersonImg = null;
    target.detailCirclePersonCount = null;
    target.detailCircleCommentImg = null;
    target.detailCircleCommentCount = null;
    target.detailCircleFloatButton = null;
    target.detailCircleOnlinePile = null;
    target.detailCircleOnlinePerson = null;
    target.detailCircleOnlinePoint = null;
    target.detailCircleOnlineFloatButton = null;
    target.detailCircleItemDivLine = null;
    target.detailCircleIndicatorLayout = null;
    target.detailCircleIndicatorTitle = null;
    target.detailCircleAll = null;
    target.circleRecommendGroup = null;
    target.circleRecommendTitle = null;
    target.circleRecommendCount = null;
    target.detailCircleAppbarHeadLayout = null;
    target.groupMsgTipsCount = null;
    target.groupMsgTipsLayout = null;
    target.groupMsgImg = null;
    target.groupMsgLayout = null;
    target.playerTipsCount = null;
    target.playerTipsLayout = null;
    target.playerImg = null;
    target.playerLayout = null;
    target.soundVideoTipsCount = null;
    target.soundVideoTipsLayout = null;
    target.soundVideoImg = null;
    target.soundVideoLayout = null;
    target.detailCircleAppbarHeadview = null;
    target.detailCircleAppbarHeadBg = null;
    target.recommendViewpager = null;

    // Listeners are removed after the fields are cleared, using the Views kept at binding time.
    // Removing them also releases each anonymous listener's captured reference to the activity.
    viewDetailCircleFunctioinEditView.setOnClickListener(null);
    viewDetailCircleFunctioinEditView = null;
    viewDetailCircleToolbarMenu.setOnClickListener(null);
    viewDetailCircleToolbarMenu = null;
    viewDetailCircleFunctioinShare.setOnClickListener(null);
    viewDetailCircleFunctioinShare = null;
    viewDetailCircleOnlineFloatButton.setOnClickListener(null);
    viewDetailCircleOnlineFloatButton = null;
    viewDetailCircleFloatButton.setOnClickListener(null);
    viewDetailCircleFloatButton = null;
    viewDetailCircleOut.setOnClickListener(null);
    viewDetailCircleOut = null;
    viewDetailCircleAll.setOnClickListener(null);
    viewDetailCircleAll = null;
    viewDetailCircleUpdateCover.setOnClickListener(null);
    viewDetailCircleUpdateCover = null;
  }
}
