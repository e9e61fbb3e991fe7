/*
 * Connects the views of a GlobalActivity layout to the activity's fields, routes clicks and
 * search-box edits to its handler methods, and undoes all of it on unbind. The constructor looks
 * up each id under the given root view, casts the view to the field's type and assigns it. Views
 * that also get a listener are kept in private fields here. unbind first clears the activity's
 * fields and then detaches every listener from those kept views. The constructor must run before
 * unbind, and unbind may run only once per instance.
 */
package com.veltetro.lava.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.view.GreedySwipeMenuRecyclerView;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class GlobalActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled and whose handlers are called; unbind sets it to null, and
   * that null is how a second unbind is detected.
   */
  private GlobalActivity target;
  /**
   * This and the other private View fields exist only so unbind can reach the views that carry
   * listeners, because unbind nulls the activity's own fields before it detaches listeners.
   */
  private View commonToolbarLeftView;
  private View leftmenuUserView;
  private View leftmenuSettingView;
  private View leftmenuInvitedView;
  private View leftmenuFootlayoutMoreView;
  private View leftmenuFootlayoutArrowView;
  private View membersEdittextView;
  /**
   * Held so unbind can pass the same watcher object to removeTextChangedListener, which removes a
   * listener only by instance.
   */
  private TextWatcher searchTextWatcher;
  private View filtrateLayoutView;

  /**
   * Runs on the UI thread. ButterKnife's findRequired lookups throw when an id is absent under
   * source, and the quoted description names the field and method in that error, so a layout
   * missing any of these ids fails here rather than later.
   */
  @UiThread
  public GlobalActivity_ViewBinding(GlobalActivity target, View source) {
    this.target = target;

    // Reused scratch reference for each lookup that needs both a field assignment and a listener
    // on the same view.
    View view;
    target.leftMenu = Utils.findRequiredViewAsType(source, R.id.left_menu, "field 'leftMenu'", RelativeLayout.class);
    target.rightMenu = Utils.findRequiredViewAsType(source, R.id.right_menu, "field 'rightMenu'", RelativeLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.bidirsliding_layout, "field 'drawerLayout'", DrawerLayout.class);
    // Found untyped first so that one View object can be cast into the field and also given the
    // click listener below.
    view = Utils.findRequiredView(source, R.id.common_toolbar_left_main, "field 'commonToolbarLeft' and method 'showLeftEvent'");
    target.commonToolbarLeft = Utils.castView(view, R.id.common_toolbar_left_main, "field 'commonToolbarLeft'", ImageView.class);
    commonToolbarLeftView = view;
    // Forwards taps to showLeftEvent; ButterKnife's debouncing listener drops rapid repeat clicks,
    // so a double tap does not call the handler twice. This anonymous listener captures target, so
    // it keeps the activity reachable until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showLeftEvent();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title_main, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarMenu = Utils.findRequiredViewAsType(source, R.id.common_toolbar_menu_main, "field 'commonToolbarMenu'", ImageView.class);
    target.commonToolbarMenu2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_menu2, "field 'commonToolbarMenu2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar_main, "field 'commonToolbar'", Toolbar.class);
    // Looked up without a type because the field is a plain View, so no cast is needed.
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    target.hostContent = Utils.findRequiredViewAsType(source, R.id.host_content, "field 'hostContent'", RelativeLayout.class);
    target.hostContainer = Utils.findRequiredViewAsType(source, R.id.host_container, "field 'hostContainer'", FrameLayout.class);
    target.leftmenuBackground = Utils.findRequiredViewAsType(source, R.id.leftmenu_background, "field 'leftmenuBackground'", FCImageView.class);
    // Same find, cast and listener pattern as the toolbar button, here calling
    // onLeftMenuUserClick.
    view = Utils.findRequiredView(source, R.id.leftmenu_user, "field 'leftmenuUser' and method 'onLeftMenuUserClick'");
    target.leftmenuUser = Utils.castView(view, R.id.leftmenu_user, "field 'leftmenuUser'", FCHeadImageView.class);
    leftmenuUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftMenuUserClick();
      }
    });
    target.leftmenuMsg = Utils.findRequiredViewAsType(source, R.id.leftmenu_msg, "field 'leftmenuMsg'", ImageView.class);
    target.leftmenuTips = Utils.findRequiredViewAsType(source, R.id.leftmenu_tips, "field 'leftmenuTips'", TextView.class);
    target.leftmenuHeadimg = Utils.findRequiredViewAsType(source, R.id.leftmenu_headimg, "field 'leftmenuHeadimg'", FCHeadImageView.class);
    target.leftmenuTitle = Utils.findRequiredViewAsType(source, R.id.leftmenu_title, "field 'leftmenuTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.leftmenu_setting, "field 'leftmenuSetting' and method 'globalSettingEvent'");
    target.leftmenuSetting = Utils.castView(view, R.id.leftmenu_setting, "field 'leftmenuSetting'", IconTextBtn.class);
    leftmenuSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.globalSettingEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.leftmenu_invited, "field 'leftmenuInvited' and method 'globalInvitedEvent'");
    target.leftmenuInvited = Utils.castView(view, R.id.leftmenu_invited, "field 'leftmenuInvited'", IconTextBtn.class);
    leftmenuInvitedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.globalInvitedEvent();
      }
    });
    target.leftmenuHeadlayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_headlayout, "field 'leftmenuHeadlayout'", RelativeLayout.class);
    target.leftmenuRecyclerview = Utils.findRequiredViewAsType(source, R.id.leftmenu_recyclerview, "field 'leftmenuRecyclerview'", RecyclerView.class);
    target.leftmenuFootlayoutRecyclerview = Utils.findRequiredViewAsType(source, R.id.leftmenu_footlayout_recyclerview, "field 'leftmenuFootlayoutRecyclerview'", SwipeMenuRecyclerView.class);
    target.leftmenuFootlayoutRecyclerview2 = Utils.findRequiredViewAsType(source, R.id.leftmenu_footlayout_recyclerview2, "field 'leftmenuFootlayoutRecyclerview2'", GreedySwipeMenuRecyclerView.class);
    // One click runs showMoreLayout and then showAddGlobalEvent, in that order, because two
    // handlers are bound to this view.
    view = Utils.findRequiredView(source, R.id.leftmenu_footlayout_more, "field 'leftmenuFootlayoutMore', method 'showMoreLayout', and method 'showAddGlobalEvent'");
    target.leftmenuFootlayoutMore = Utils.castView(view, R.id.leftmenu_footlayout_more, "field 'leftmenuFootlayoutMore'", ImageView.class);
    leftmenuFootlayoutMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMoreLayout();
        target.showAddGlobalEvent();
      }
    });
    target.leftmenuFootlayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_footlayout, "field 'leftmenuFootlayout'", RelativeLayout.class);
    // The arrow runs only showMoreLayout, so it shares that behaviour with the more button but
    // skips showAddGlobalEvent.
    view = Utils.findRequiredView(source, R.id.leftmenu_footlayout_arrow, "field 'leftmenuFootlayoutArrow' and method 'showMoreLayout'");
    target.leftmenuFootlayoutArrow = Utils.castView(view, R.id.leftmenu_footlayout_arrow, "field 'leftmenuFootlayoutArrow'", ImageView.class);
    leftmenuFootlayoutArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMoreLayout();
      }
    });
    target.leftmenuFootlayoutConstraintlayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_footlayout_constraintlayout, "field 'leftmenuFootlayoutConstraintlayout'", LinearLayout.class);
    target.commonToolbarLeftText = Utils.findRequiredViewAsType(source, R.id.common_toolbar_left_text_main, "field 'commonToolbarLeftText'", TextView.class);
    target.commonToolbarRightText = Utils.findRequiredViewAsType(source, R.id.common_toolbar_right_text_main, "field 'commonToolbarRightText'", TextView.class);
    // The search field is kept in membersEdittextView so that unbind can remove the watcher added
    // below.
    view = Utils.findRequiredView(source, R.id.members_edittext, "field 'membersEdittext' and method 'searchEditEvent'");
    target.membersEdittext = Utils.castView(view, R.id.members_edittext, "field 'membersEdittext'", XEditText.class);
    membersEdittextView = view;
    // Only afterTextChanged forwards anything. searchEditEvent takes no arguments, so the activity
    // has to read the current text from membersEdittext itself.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.searchEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    target.membersDivLine = Utils.findRequiredView(source, R.id.members_div_line, "field 'membersDivLine'");
    target.memberAll = Utils.findRequiredViewAsType(source, R.id.member_all, "field 'memberAll'", TextView.class);
    target.memberCount = Utils.findRequiredViewAsType(source, R.id.member_count, "field 'memberCount'", TextView.class);
    // The handler is bound by the name filtrateEvnet; renaming it on the activity without changing
    // this call breaks compilation.
    view = Utils.findRequiredView(source, R.id.filtrate_layout, "field 'filtrateLayout' and method 'filtrateEvnet'");
    target.filtrateLayout = Utils.castView(view, R.id.filtrate_layout, "field 'filtrateLayout'", LinearLayout.class);
    filtrateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filtrateEvnet();
      }
    });
    target.memberHeadLayout = Utils.findRequiredViewAsType(source, R.id.member_head_layout, "field 'memberHeadLayout'", ConstraintLayout.class);
    target.membersRecyclerview = Utils.findRequiredViewAsType(source, R.id.members_recyclerview, "field 'membersRecyclerview'", SwipeMenuRecyclerView.class);
    target.membersRefreshLayout = Utils.findRequiredViewAsType(source, R.id.members_refresh_layout, "field 'membersRefreshLayout'", SmartRefreshLayout.class);
    target.leftmenuNotifications = Utils.findRequiredViewAsType(source, R.id.leftmenu_notifications, "field 'leftmenuNotifications'", IconTextBtn.class);
    target.leftmenuNotificationsUnread = Utils.findRequiredViewAsType(source, R.id.leftmenu_notifications_unread, "field 'leftmenuNotificationsUnread'", ImageView.class);
  }

  /**
   * Overriding subclasses must call this method. A second call finds target already null and
   * throws IllegalStateException instead of nulling fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    GlobalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field work, so even if a later step throws, a repeat call is still
    // rejected.
    this.target = null;

    // Nulls every field this binding set, so the activity stops holding references to the
    // torn-down view tree.
    target.leftMenu = null;
    target.rightMenu = null;
    target.content = null;
    target.drawerLayout = null;
    target.commonToolbarLeft = null;
    target.commonToolbarTitle = null;
    target.commonToolbarMenu = null;
    target.commonToolbarMenu2 = null;
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.hostContent = null;
    target.hostContainer = null;
    target.leftmenuBackground = null;
    target.leftmenuUser = null;
    target.leftmenuMsg = null;
    target.leftmenuTips = null;
    target.leftmenuHeadimg = null;
    target.leftmenuTitle = null;
    target.leftmenuSetting = null;
    target.leftmenuInvited = null;
    target.leftmenuHeadlayout = null;
    target.leftmenuRecyclerview = null;
    target.leftmenuFootlayoutRecyclerview = null;
    target.leftmenuFootlayoutRecyclerview2 = null;
    target.leftmenuFootlayoutMore = null;
    target.leftmenuFootlayout = null;
    target.leftmenuFootlayoutArrow = null;
    target.leftmenuFootlayoutConstraintlayout = null;
    target.commonToolbarLeftText = null;
    target.commonToolbarRightText = null;
    target.membersEdittext = null;
    target.membersDivLine = null;
    target.memberAll = null;
    target.memberCount = null;
    target.filtrateLayout = null;
    target.memberHeadLayout = null;
    target.membersRecyclerview = null;
    target.membersRefreshLayout = null;
    target.leftmenuNotifications = null;
    target.leftmenuNotificationsUnread = null;

    // Detaching each click listener releases the anonymous listeners, which hold the activity. The
    // view reference is dropped only after its listener is removed, since the removal needs it.
    commonToolbarLeftView.setOnClickListener(null);
    commonToolbarLeftView = null;
    leftmenuUserView.setOnClickListener(null);
    leftmenuUserView = null;
    leftmenuSettingView.setOnClickListener(null);
    leftmenuSettingView = null;
    leftmenuInvitedView.setOnClickListener(null);
    leftmenuInvitedView = null;
    leftmenuFootlayoutMoreView.setOnClickListener(null);
    leftmenuFootlayoutMoreView = null;
    leftmenuFootlayoutArrowView.setOnClickListener(null);
    leftmenuFootlayoutArrowView = null;
    ((TextView) membersEdittextView).removeTextChangedListener(searchTextWatcher);
    // The watcher is removed first and nulled afterwards, because removal needs the same instance
    // that was added.
    searchTextWatcher = null;
    membersEdittextView = null;
    filtrateLayoutView.setOnClickListener(null);
    filtrateLayoutView = null;
  }
}
