/*
 * Shows a GlobalSettingActivity layout's views through the activity's fields and sends taps on
 * eleven views to the activity's event methods; unbind undoes all of it. The constructor looks up
 * each view by id under the source view, casts it to the field's type and stores it on the target.
 * Each clickable view is also kept in a private field here so unbind can detach its listener
 * later. Three views (member count, member arrow and member title) all call memberEvent. unbind
 * may run only once; after it, the target's bound fields and this object's view fields are all
 * null.
 */
package com.veltetro.lava.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lava.R;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.ui.circle.widget.view.ExpandTextView;
import com.veltetro.pictureservice.view.FCHeadImageView;

/**
 * Holds the activity between construction and unbind; a null target means the bindings are already
 * cleared.
 */
public class GlobalSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind, so a second unbind call can detect
   * the cleared state.
   */
  private GlobalSettingActivity target;

  /**
   * This View field and the ten after it keep clickable views only so unbind can remove their
   * listeners; nothing else in this class reads them.
   */
  private View nicknameContentView;

  private View statisticsContentView;

  private View managerRoleContentView;

  private View dissolveLayoutView;

  private View outView;

  private View createView;

  private View roleContentView;

  private View memberCountView;

  private View welcomeContentView;

  /**
   * memberArrowView and memberTitleView have no matching field on the activity, because those two
   * views are bound only to route clicks.
   */
  private View memberArrowView;

  private View memberTitleView;

  /**
   * Every lookup here is required: if an id is missing, Butter Knife throws an
   * IllegalStateException that quotes the description string, so the layout must contain all these
   * ids.
   */
  @UiThread
  public GlobalSettingActivity_ViewBinding(final GlobalSettingActivity target, View source) {
    this.target = target;

    // Reused scratch reference for each clickable view between its lookup, its cast and its
    // listener setup.
    View view;
    // findRequiredViewAsType finds and casts in one step; a view of the wrong type fails here
    // instead of at first use in the activity.
    target.leftmenuSettingHeadlayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_headlayout, "field 'leftmenuSettingHeadlayout'", RelativeLayout.class);
    target.globalSettingHead = Utils.findRequiredViewAsType(source, R.id.global_setting_head, "field 'globalSettingHead'", FCHeadImageView.class);
    target.globalSettingName = Utils.findRequiredViewAsType(source, R.id.global_setting_name, "field 'globalSettingName'", TextView.class);
    target.leftmenuSettingDescTitle = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_desc_title, "field 'leftmenuSettingDescTitle'", TextView.class);
    target.leftmenuSettingDescContent = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_desc_content, "field 'leftmenuSettingDescContent'", ExpandTextView.class);
    target.leftmenuSettingDescLayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_desc_layout, "field 'leftmenuSettingDescLayout'", ConstraintLayout.class);
    target.leftmenuSettingSetTitle = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_set_title, "field 'leftmenuSettingSetTitle'", TextView.class);
    target.leftmenuSettingNicknameContentArrow = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_nickname_content_arrow, "field 'leftmenuSettingNicknameContentArrow'", ImageView.class);
    // The lookup is split into findRequiredView and castView so the raw View can be both stored
    // for listener removal and cast for the field; the description names both the field and the
    // method, so a failure message points at either.
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_nickname_content, "field 'leftmenuSettingNicknameContent' and method 'fixNicknameEvent'");
    target.leftmenuSettingNicknameContent = Utils.castView(view, R.id.leftmenu_setting_nickname_content, "field 'leftmenuSettingNicknameContent'", RelativeLayout.class);
    nicknameContentView = view;
    // Butter Knife's debouncing listener ignores further clicks until it re-enables itself on the
    // main thread, so a rapid double tap calls fixNicknameEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fixNicknameEvent();
      }
    });
    target.leftmenuSettingNoticeContent = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_notice_content, "field 'leftmenuSettingNoticeContent'", RelativeLayout.class);
    target.leftmenuSettingSetContentlayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_set_contentlayout, "field 'leftmenuSettingSetContentlayout'", ConstraintLayout.class);
    target.leftmenuSettingSetLayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_set_layout, "field 'leftmenuSettingSetLayout'", ConstraintLayout.class);
    target.leftmenuSettingManagerTitle = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_manager_title, "field 'leftmenuSettingManagerTitle'", TextView.class);
    target.leftmenuSettingStatisticsArrow = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_statistics_arrow, "field 'leftmenuSettingStatisticsArrow'", ImageView.class);
    // The id is leftmenu_setting_statistics_content, but it fills the field
    // leftmenuSettingStatisticsManagerContent; the description string uses the field name, so
    // errors show that name.
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_statistics_content, "field 'leftmenuSettingStatisticsManagerContent' and method 'statisticsEvent'");
    target.leftmenuSettingStatisticsManagerContent = Utils.castView(view, R.id.leftmenu_setting_statistics_content, "field 'leftmenuSettingStatisticsManagerContent'", RelativeLayout.class);
    statisticsContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.statisticsEvent();
      }
    });
    // Divider views are fetched without a type, so these fields are plain View and any widget in
    // the layout satisfies them.
    target.leftmenuSettingManagerContentDivline = Utils.findRequiredView(source, R.id.leftmenu_setting_manager_content_divline, "field 'leftmenuSettingManagerContentDivline'");
    target.leftmenuSettingManagerMemberArrow = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_manager_member_arrow, "field 'leftmenuSettingManagerMemberArrow'", ImageView.class);
    target.leftmenuSettingManagerRoleContentDivline = Utils.findRequiredView(source, R.id.leftmenu_setting_manager_role_content_divline, "field 'leftmenuSettingManagerRoleContentDivline'");
    target.leftmenuSettingRoleArrow = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_role_arrow, "field 'leftmenuSettingRoleArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_manager_role_content, "field 'leftmenuSettingManagerRoleContent' and method 'roleEvent'");
    target.leftmenuSettingManagerRoleContent = Utils.castView(view, R.id.leftmenu_setting_manager_role_content, "field 'leftmenuSettingManagerRoleContent'", RelativeLayout.class);
    managerRoleContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roleEvent();
      }
    });
    target.leftmenuSettingManagerLayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_manager_layout, "field 'leftmenuSettingManagerLayout'", ConstraintLayout.class);
    target.leftmenuSettingManageLayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_manage_layout, "field 'leftmenuSettingManageLayout'", ConstraintLayout.class);
    // A tap on the dissolve layout calls showQuitDialog on the activity; no separate dissolve
    // handler is bound.
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_dissolve_layout, "field 'leftmenuSettingDissolveLayout' and method 'showQuitDialog'");
    target.leftmenuSettingDissolveLayout = Utils.castView(view, R.id.leftmenu_setting_dissolve_layout, "field 'leftmenuSettingDissolveLayout'", ConstraintLayout.class);
    dissolveLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showQuitDialog();
      }
    });
    target.leftmenuSettingMainLayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_main_layout, "field 'leftmenuSettingMainLayout'", ConstraintLayout.class);
    // Tapping the out image calls outEvent, and tapping the create button below calls editEvent.
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_out, "field 'leftmenuSettingOut' and method 'outEvent'");
    target.leftmenuSettingOut = Utils.castView(view, R.id.leftmenu_setting_out, "field 'leftmenuSettingOut'", ImageView.class);
    outView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_create, "field 'leftmenuSettingCreate' and method 'editEvent'");
    target.leftmenuSettingCreate = Utils.castView(view, R.id.leftmenu_setting_create, "field 'leftmenuSettingCreate'", IconTextBtn.class);
    createView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editEvent();
      }
    });
    target.leftmenuSettingNoticeSwitch = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_notice_switch, "field 'leftmenuSettingNoticeSwitch'", IosSwitchView.class);
    target.settingNicknameView = Utils.findRequiredViewAsType(source, R.id.setting_nickname_view, "field 'settingNicknameView'", TextView.class);
    target.settingRoleGroup = Utils.findRequiredViewAsType(source, R.id.setting_role_group, "field 'settingRoleGroup'", LinearLayout.class);
    // This role row, which calls myRoleShowEvent, is separate from the manager role row above,
    // which calls roleEvent; the two use different ids and handlers.
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_role_content, "field 'leftmenuSettingRoleContent' and method 'myRoleShowEvent'");
    target.leftmenuSettingRoleContent = Utils.castView(view, R.id.leftmenu_setting_role_content, "field 'leftmenuSettingRoleContent'", RelativeLayout.class);
    roleContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myRoleShowEvent();
      }
    });
    target.leftmenuSettingRoleContentDivline = Utils.findRequiredView(source, R.id.leftmenu_setting_role_content_divline, "field 'leftmenuSettingRoleContentDivline'");
    target.leftmenuSettingRoleContentArrow = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_role_content_arrow, "field 'leftmenuSettingRoleContentArrow'", ImageView.class);
    target.leftmenuSettingQuit = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_quit, "field 'leftmenuSettingQuit'", TextView.class);
    target.settingManagerRoleGroup = Utils.findRequiredViewAsType(source, R.id.setting_manager_role_group, "field 'settingManagerRoleGroup'", LinearLayout.class);
    // The member count text is both a field and a click target; it shares memberEvent with the
    // arrow and the title bound at the end.
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_member_count, "field 'leftmenuSettingMemberCount' and method 'memberEvent'");
    target.leftmenuSettingMemberCount = Utils.castView(view, R.id.leftmenu_setting_member_count, "field 'leftmenuSettingMemberCount'", TextView.class);
    memberCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.memberEvent();
      }
    });
    target.leftmenuSettingMemberGroup = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_member_group, "field 'leftmenuSettingMemberGroup'", RecyclerView.class);
    target.leftmenuSettingMemberLayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_member_layout, "field 'leftmenuSettingMemberLayout'", ConstraintLayout.class);
    target.welcomeDesc = Utils.findRequiredViewAsType(source, R.id.welcome_desc, "field 'welcomeDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_welcome_content, "field 'leftmenuSettingWelcomeContent' and method 'welcomeEditEvent'");
    target.leftmenuSettingWelcomeContent = Utils.castView(view, R.id.leftmenu_setting_welcome_content, "field 'leftmenuSettingWelcomeContent'", RelativeLayout.class);
    welcomeContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.welcomeEditEvent();
      }
    });
    // The description names only the method, and nothing is assigned to the target, so this view
    // exists here just for its click.
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_member_arrow, "method 'memberEvent'");
    memberArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.memberEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_member_title, "method 'memberEvent'");
    memberTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.memberEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set on the activity, so the activity no longer holds these
    // views after unbinding.
    target.leftmenuSettingHeadlayout = null;
    target.globalSettingHead = null;
    target.globalSettingName = null;
    target.leftmenuSettingDescTitle = null;
    target.leftmenuSettingDescContent = null;
    target.leftmenuSettingDescLayout = null;
    target.leftmenuSettingSetTitle = null;
    target.leftmenuSettingNicknameContentArrow = null;
    target.leftmenuSettingNicknameContent = null;
    target.leftmenuSettingNoticeContent = null;
    target.leftmenuSettingSetContentlayout = null;
    target.leftmenuSettingSetLayout = null;
    target.leftmenuSettingManagerTitle = null;
    target.leftmenuSettingStatisticsArrow = null;
    target.leftmenuSettingStatisticsManagerContent = null;
    target.leftmenuSettingManagerContentDivline = null;
    target.leftmenuSettingManagerMemberArrow = null;
    target.leftmenuSettingManagerRoleContentDivline = null;
    target.leftmenuSettingRoleArrow = null;
    target.leftmenuSettingManagerRoleContent = null;
    target.leftmenuSettingManagerLayout = null;
    target.leftmenuSettingManageLayout = null;
    target.leftmenuSettingDissolveLayout = null;
    target.leftmenuSettingMainLayout = null;
    target.leftmenuSettingOut = null;
    target.leftmenuSettingCreate = null;
    target.leftmenuSettingNoticeSwitch = null;
    target.settingNicknameView = null;
    target.settingRoleGroup = null;
    target.leftmenuSettingRoleContent = null;
    target.leftmenuSettingRoleContentDivline = null;
    target.leftmenuSettingRoleContentArrow = null;
    target.leftmenuSettingQuit = null;
    target.settingManagerRoleGroup = null;
    target.leftmenuSettingMemberCount = null;
    target.leftmenuSettingMemberGroup = null;
    target.leftmenuSettingMemberLayout = null;
    target.welcomeDesc = null;
    target.leftmenuSettingWelcomeContent = null;

    // Each anonymous listener captures the activity through target, so removing it from the view
    // ends that link; the stored reference is then cleared too.
    nicknameContentView.setOnClickListener(null);
    nicknameContentView = null;
    statisticsContentView.setOnClickListener(null);
    statisticsContentView = null;
    managerRoleContentView.setOnClickListener(null);
    managerRoleContentView = null;
    dissolveLayoutView.setOnClickListener(null);
    dissolveLayoutView = null;
    outView.setOnClickListener(null);
    outView = null;
    createView.setOnClickListener(null);
    createView = null;
    roleContentView.setOnClickListener(null);
    roleContentView = null;
    memberCountView.setOnClickListener(null);
    memberCountView = null;
    welcomeContentView.setOnClickListener(null);
    welcomeContentView = null;
    memberArrowView.setOnClickListener(null);
    memberArrowView = null;
    memberTitleView.setOnClickListener(null);
    memberTitleView = null;
  }
}
