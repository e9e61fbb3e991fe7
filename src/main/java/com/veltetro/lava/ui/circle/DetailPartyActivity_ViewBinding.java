/*
 * Connects a DetailPartyActivity to its settings-page views. The constructor looks up each row,
 * title, arrow, divider and switch by id under the source view, assigns it to an activity field,
 * and gives nine rows debounced click listeners that call activity methods such as showChoosePhoto
 * or deletePartyActivity. Those nine views are also kept in this object's fields, so unbind can
 * still remove their listeners after it has nulled the activity's fields. unbind must be called
 * only once. It clears the target reference first and throws if that reference is already gone.
 */
package com.veltetro.lava.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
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
import com.veltetro.lava.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.view.FCHeadImageView;

/**
 * Binds DetailPartyActivity's views (the fields marked @BindView) and wires its @OnClick methods to
 * the views' clicks.
 */
public class DetailPartyActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null after unbind, which makes a second unbind throw.
   */
  private DetailPartyActivity target;

  /**
   * One field per clickable row, nine in all, each matching one listener set in the constructor.
   * unbind uses them to detach the listeners, because by then the activity's own fields are
   * already null.
   */
  private View viewCommonToolbarLeft;

  private View viewDetailPartyUserlayout;

  private View viewDetailPartyHeadlayout;

  private View viewDetailPartyMemberslayout;

  private View viewDetailPartyDelete;

  private View viewDetailPartyClearrecodelayout;

  private View viewDetailPartyWarninglayout;

  private View viewDetailPartyIntrolayout;

  private View viewDetailPartyNamelayout;

  /**
   * Must run on the main thread with the inflated layout as source. A missing id, or a view whose
   * class differs from the requested type, throws IllegalStateException with the field description
   * in the message. Fields assigned before that point stay set.
   */
  @UiThread
  public DetailPartyActivity_ViewBinding(final DetailPartyActivity target, View source) {
    this.target = target;

    // Scratch holder, reused for each view that needs both a typed field and a listener, so that
    // view is looked up only once.
    View view;
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // Back arrow of the shared toolbar. It is fetched untyped so the same instance can be cast
    // into the field and also receive the outEvent listener.
    view = Utils.findRequiredView(source, R.id.common_toolbar_left, "field 'commonToolbarLeft'");
    target.commonToolbarLeft = Utils.castView(view, R.id.common_toolbar_left, "field 'commonToolbarLeft'", ImageView.class);
    viewCommonToolbarLeft = view;
    // DebouncingOnClickListener drops a click that comes before an earlier debounced click has
    // been re-enabled on the main thread. The flag is shared by every such listener, so two rows
    // tapped at once start only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener calls the captured constructor parameter target, not this.target. It keeps
        // working until unbind removes it, even though this.target is nulled first.
        target.outEvent();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    // The divider is bound as a plain View with no cast, so any view class at this id is accepted.
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    target.detailPartyHeadTitle = Utils.findRequiredViewAsType(source, R.id.detail_party_head_title, "field 'detailPartyHeadTitle'", TextView.class);
    target.detailPartyHeadImage = Utils.findRequiredViewAsType(source, R.id.detail_party_head_image, "field 'detailPartyHeadImage'", FCHeadImageView.class);
    target.detailPartyHeadArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_head_arrow, "field 'detailPartyHeadArrow'", ImageView.class);
    // Tapping the head-image row calls showChoosePhoto. The row is cast to RelativeLayout, so the
    // layout must declare that class at this id.
    view = Utils.findRequiredView(source, R.id.detail_party_headlayout, "field 'detailPartyHeadlayout'");
    target.detailPartyHeadlayout = Utils.castView(view, R.id.detail_party_headlayout, "field 'detailPartyHeadlayout'", RelativeLayout.class);
    viewDetailPartyHeadlayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChoosePhoto();
      }
    });
    target.detailPartyHeadlayoutDivline = Utils.findRequiredView(source, R.id.detail_party_headlayout_divline, "field 'detailPartyHeadlayoutDivline'");
    target.detailPartyNameTitle = Utils.findRequiredViewAsType(source, R.id.detail_party_name_title, "field 'detailPartyNameTitle'", TextView.class);
    target.detailPartyNameText = Utils.findRequiredViewAsType(source, R.id.detail_party_name_text, "field 'detailPartyNameText'", TextView.class);
    target.detailPartyNameArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_name_arrow, "field 'detailPartyNameArrow'", ImageView.class);
    // The name row calls startEditNameActivity.
    view = Utils.findRequiredView(source, R.id.detail_party_namelayout, "field 'detailPartyNamelayout'");
    target.detailPartyNamelayout = Utils.castView(view, R.id.detail_party_namelayout, "field 'detailPartyNamelayout'", RelativeLayout.class);
    viewDetailPartyNamelayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEditNameActivity();
      }
    });
    target.detailPartyNamelayoutDivline = Utils.findRequiredView(source, R.id.detail_party_namelayout_divline, "field 'detailPartyNamelayoutDivline'");
    target.detailPartyUserHeadTitle = Utils.findRequiredViewAsType(source, R.id.detail_party_user_head_title, "field 'detailPartyUserHeadTitle'", TextView.class);
    target.detailPartyUserHeadImage = Utils.findRequiredViewAsType(source, R.id.detail_party_user_head_image, "field 'detailPartyUserHeadImage'", FCHeadImageView.class);
    target.detailPartyUserHeadArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_user_head_arrow, "field 'detailPartyUserHeadArrow'", ImageView.class);
    target.detailPartyUserHeadDesc = Utils.findRequiredViewAsType(source, R.id.detail_party_user_head_desc, "field 'detailPartyUserHeadDesc'", TextView.class);
    // The user row calls startUserProfile.
    view = Utils.findRequiredView(source, R.id.detail_party_userlayout, "field 'detailPartyUserlayout'");
    target.detailPartyUserlayout = Utils.castView(view, R.id.detail_party_userlayout, "field 'detailPartyUserlayout'", RelativeLayout.class);
    viewDetailPartyUserlayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startUserProfile();
      }
    });
    target.detailPartyIntroTitle = Utils.findRequiredViewAsType(source, R.id.detail_party_intro_title, "field 'detailPartyIntroTitle'", TextView.class);
    target.detailPartyIntroArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_intro_arrow, "field 'detailPartyIntroArrow'", ImageView.class);
    target.detailPartyIntroDesc = Utils.findRequiredViewAsType(source, R.id.detail_party_intro_desc, "field 'detailPartyIntroDesc'", TextView.class);
    // Unlike the other rows, the intro row is cast to LinearLayout. If the layout changes this
    // row's container class, this cast must change with it, or binding fails.
    view = Utils.findRequiredView(source, R.id.detail_party_introlayout, "field 'detailPartyIntrolayout'");
    target.detailPartyIntrolayout = Utils.castView(view, R.id.detail_party_introlayout, "field 'detailPartyIntrolayout'", LinearLayout.class);
    viewDetailPartyIntrolayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEditIntroActivity();
      }
    });
    target.detailPartyMembersTitle = Utils.findRequiredViewAsType(source, R.id.detail_party_members_title, "field 'detailPartyMembersTitle'", TextView.class);
    target.detailPartyMembersArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_members_arrow, "field 'detailPartyMembersArrow'", ImageView.class);
    target.detailPartyMembersCount = Utils.findRequiredViewAsType(source, R.id.detail_party_members_count, "field 'detailPartyMembersCount'", TextView.class);
    target.detailPartyMembersPileLayout = Utils.findRequiredViewAsType(source, R.id.detail_party_members_pilelayout, "field 'detailPartyMembersPileLayout'", PileLayout.class);
    // The members row calls startMembersActivity.
    view = Utils.findRequiredView(source, R.id.detail_party_memberslayout, "field 'detailPartyMemberslayout'");
    target.detailPartyMemberslayout = Utils.castView(view, R.id.detail_party_memberslayout, "field 'detailPartyMemberslayout'", RelativeLayout.class);
    viewDetailPartyMemberslayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMembersActivity();
      }
    });
    target.detailPartyMemberslayoutDivline = Utils.findRequiredView(source, R.id.detail_party_memberslayout_divline, "field 'detailPartyMemberslayoutDivline'");
    target.detailPartyToplayoutDivLine = Utils.findRequiredView(source, R.id.detail_party_toplayout_div_line, "field 'detailPartyToplayoutDivLine'");
    // The two IosSwitchView switches and their RelativeLayout rows get only fields here. This
    // class attaches no listener to them.
    target.detailPartyToplayoutSwitch = Utils.findRequiredViewAsType(source, R.id.detail_party_toplayout_switch, "field 'detailPartyToplayoutSwitch'", IosSwitchView.class);
    target.detailPartyToplayout = Utils.findRequiredViewAsType(source, R.id.detail_party_toplayout, "field 'detailPartyToplayout'", RelativeLayout.class);
    target.detailPartyDisturbinglayoutDivLine = Utils.findRequiredView(source, R.id.detail_party_disturbinglayout_div_line, "field 'detailPartyDisturbinglayoutDivLine'");
    target.detailPartyDisturbinglayoutSwitch = Utils.findRequiredViewAsType(source, R.id.detail_party_disturbinglayout_switch, "field 'detailPartyDisturbinglayoutSwitch'", IosSwitchView.class);
    target.detailPartyDisturbinglayout = Utils.findRequiredViewAsType(source, R.id.detail_party_disturbinglayout, "field 'detailPartyDisturbinglayout'", RelativeLayout.class);
    target.detailPartyClearrecodelayoutArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_clearrecodelayout_arrow, "field 'detailPartyClearrecodelayoutArrow'", ImageView.class);
    // The clear-records row calls clearRecodersPartyActivity.
    view = Utils.findRequiredView(source, R.id.detail_party_clearrecodelayout, "field 'detailPartyClearrecodelayout'");
    target.detailPartyClearrecodelayout = Utils.castView(view, R.id.detail_party_clearrecodelayout, "field 'detailPartyClearrecodelayout'", RelativeLayout.class);
    viewDetailPartyClearrecodelayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearRecodersPartyActivity();
      }
    });
    target.detailPartyWarninglayoutTitle = Utils.findRequiredViewAsType(source, R.id.detail_party_warninglayout_title, "field 'detailPartyWarninglayoutTitle'", TextView.class);
    target.detailPartyWarninglayoutArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_warninglayout_arrow, "field 'detailPartyWarninglayoutArrow'", ImageView.class);
    target.detailPartyWarninglayoutOutText = Utils.findRequiredViewAsType(source, R.id.detail_party_warninglayout_out_text, "field 'detailPartyWarninglayoutOutText'", TextView.class);
    // The warning row calls dissolvedPartyActivity.
    view = Utils.findRequiredView(source, R.id.detail_party_warninglayout, "field 'detailPartyWarninglayout'");
    target.detailPartyWarninglayout = Utils.castView(view, R.id.detail_party_warninglayout, "field 'detailPartyWarninglayout'", RelativeLayout.class);
    viewDetailPartyWarninglayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dissolvedPartyActivity();
      }
    });
    // The delete text calls deletePartyActivity.
    view = Utils.findRequiredView(source, R.id.detail_party_delete, "field 'detailPartyDelete'");
    target.detailPartyDelete = Utils.castView(view, R.id.detail_party_delete, "field 'detailPartyDelete'", TextView.class);
    viewDetailPartyDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deletePartyActivity();
      }
    });
    // The head main layout is bound last and has no listener.
    target.detailPartyHeadMainlayout = Utils.findRequiredViewAsType(source, R.id.detail_party_head_mainlayout, "field 'detailPartyHeadMainlayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copy the target to a local and clear this.target before anything else. A repeated call then
    // stops at the check below instead of reaching listener fields that are already null.
    DetailPartyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields drops its references to the layout's views. Activity
    // code that reads them after unbind sees null.
    target.commonToolbar = null;
    target.commonToolbarLeft = null;
    target.commonToolbarTitle = null;
    target.commonToolbarDivLine = null;
    target.detailPartyHeadTitle = null;
    target.detailPartyHeadImage = null;
    target.detailPartyHeadArrow = null;
    target.detailPartyHeadlayout = null;
    target.detailPartyHeadlayoutDivline = null;
    target.detailPartyNameTitle = null;
    target.detailPartyNameText = null;
    target.detailPartyNameArrow = null;
    target.detailPartyNamelayout = null;
    target.detailPartyNamelayoutDivline = null;
    target.detailPartyUserHeadTitle = null;
    target.detailPartyUserHeadImage = null;
    target.detailPartyUserHeadArrow = null;
    target.detailPartyUserHeadDesc = null;
    target.detailPartyUserlayout = null;
    target.detailPartyIntroTitle = null;
    target.detailPartyIntroArrow = null;
    target.detailPartyIntroDesc = null;
    target.detailPartyIntrolayout = null;
    target.detailPartyMembersTitle = null;
    target.detailPartyMembersArrow = null;
    target.detailPartyMembersCount = null;
    target.detailPartyMembersPileLayout = null;
    target.detailPartyMemberslayout = null;
    target.detailPartyMemberslayoutDivline = null;
    target.detailPartyToplayoutDivLine = null;
    target.detailPartyToplayoutSwitch = null;
    target.detailPartyToplayout = null;
    target.detailPartyDisturbinglayoutDivLine = null;
    target.detailPartyDisturbinglayoutSwitch = null;
    target.detailPartyDisturbinglayout = null;
    target.detailPartyClearrecodelayoutArrow = null;
    target.detailPartyClearrecodelayout = null;
    target.detailPartyWarninglayoutTitle = null;
    target.detailPartyWarninglayoutArrow = null;
    target.detailPartyWarninglayoutOutText = null;
    target.detailPartyWarninglayout = null;
    target.detailPartyDelete = null;
    target.detailPartyHeadMainlayout = null;

    // Remove each of the nine listeners through the View kept at binding time, then drop that
    // reference. This also releases each listener's captured reference to the activity.
    viewCommonToolbarLeft.setOnClickListener(null);
    viewCommonToolbarLeft = null;
    viewDetailPartyUserlayout.setOnClickListener(null);
    viewDetailPartyUserlayout = null;
    viewDetailPartyHeadlayout.setOnClickListener(null);
    viewDetailPartyHeadlayout = null;
    viewDetailPartyMemberslayout.setOnClickListener(null);
    viewDetailPartyMemberslayout = null;
    viewDetailPartyDelete.setOnClickListener(null);
    viewDetailPartyDelete = null;
    viewDetailPartyClearrecodelayout.setOnClickListener(null);
    viewDetailPartyClearrecodelayout = null;
    viewDetailPartyWarninglayout.setOnClickListener(null);
    viewDetailPartyWarninglayout = null;
    viewDetailPartyIntrolayout.setOnClickListener(null);
    viewDetailPartyIntrolayout = null;
    viewDetailPartyNamelayout.setOnClickListener(null);
    viewDetailPartyNamelayout = null;
  }
}
