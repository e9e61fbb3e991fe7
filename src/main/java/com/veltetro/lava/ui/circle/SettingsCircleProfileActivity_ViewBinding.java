/*
 * Puts the views of the circle settings layout into the fields of a SettingsCircleProfileActivity,
 * and later takes them back out. The constructor looks up each view by id under the given root,
 * casts it to its field's type and stores it on the activity. Five of those views also get a click
 * listener that calls a method on the activity. They are kept in this object's own fields so
 * unbind can detach the listeners again. unbind clears every field and listener it set, and it may
 * run only once; a second call throws.
 */
package com.veltetro.lava.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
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
import com.veltetro.lava.ui.circle.widget.view.ExpandTextView;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class SettingsCircleProfileActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is also how a second unbind
   * call is detected.
   */
  private SettingsCircleProfileActivity target;

  /**
   * Each of the five View fields holds a view that got a click listener in the constructor. They
   * are kept here only so unbind can remove those listeners.
   */
  private View viewHead;

  private View viewMembersHead;

  private View viewCardLayout;

  private View viewHighSettingLayout;

  private View viewDelete;

  /**
   * Runs on the UI thread because it touches views and sets listeners. Every lookup is a required
   * one, so a layout missing any of these ids, or holding a view of another type, fails here
   * rather than leaving a field null. The quoted names are only text for that failure; they do not
   * choose which field is set.
   */
  @UiThread
  public SettingsCircleProfileActivity_ViewBinding(final SettingsCircleProfileActivity target,
      View source) {
    this.target = target;

    // Reused for each of the five clickable views in turn. Each one is kept uncast so it can be
    // stored in a View field and given its listener.
    View view;
    target.persionCountTextView = Utils.findRequiredViewAsType(source, R.id.settings_circle_person_count, "field \'mPersonCount\'", TextView.class);
    target.articleCountTextView = Utils.findRequiredViewAsType(source, R.id.settings_circle_article_count, "field \'mArticleCount\'", TextView.class);
    target.headlayout = Utils.findRequiredViewAsType(source, R.id.settings_circle_headlayout, "field \'mHeadlayout\'", LinearLayout.class);
    // Looked up and cast in two steps. The same view is needed twice: once as FCHeadImageView for
    // the activity's field, and once as a plain View for viewHead and its listener.
    view = Utils.findRequiredView(source, R.id.settings_circle_head, "field \'mHead\' and method \'clickCreatorHead\'");
    target.mHead = Utils.castView(view, R.id.settings_circle_head, "field \'mHead\'", FCHeadImageView.class);
    viewHead = view;
    // Butter Knife's debouncing listener lets clicks that arrive in quick succession through only
    // once, so a double tap calls the activity method a single time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Calls through the final constructor parameter, not this.target. The call therefore keeps
        // reaching the activity until unbind removes the listener.
        target.clickCreatorHead();
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.settings_circle_name, "field \'mName\'", TextView.class);
    target.membersCountTextView = Utils.findRequiredViewAsType(source, R.id.settings_circle_members_count, "field \'mMembersCount\'", TextView.class);
    // The members header is stored in memberslayout, and its click opens the members screen
    // through startMembersActivity.
    view = Utils.findRequiredView(source, R.id.settings_circle_members_head, "field \'mMembersHead\' and method \'startMembersActivity\'");
    target.memberslayout = Utils.castView(view, R.id.settings_circle_members_head, "field \'mMembersHead\'", RelativeLayout.class);
    viewMembersHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.startMembersActivity();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.settings_circle_members_recyclerview, "field \'mMembersRecyclerview\'", RecyclerView.class);
    target.cardName = Utils.findRequiredViewAsType(source, R.id.settings_circle_card_name, "field \'mCardName\'", TextView.class);
    // The card row is stored in cardlayout, and a click on it calls startEditNameActivity.
    view = Utils.findRequiredView(source, R.id.settings_circle_card_layout, "field \'mCardLayout\' and method \'startEditNameActivity\'");
    target.cardlayout = Utils.castView(view, R.id.settings_circle_card_layout, "field \'mCardLayout\'", RelativeLayout.class);
    viewCardLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.startEditNameActivity();
      }
    });
    target.articlenoticeswitch = Utils.findRequiredViewAsType(source, R.id.settings_circle_article_notice_switch, "field \'mArticleNoticeSwitch\'", IosSwitchView.class);
    target.onlinenoticeswitch = Utils.findRequiredViewAsType(source, R.id.settings_circle_online_notice_switch, "field \'mOnlineNoticeSwitch\'", IosSwitchView.class);
    // The high settings row is stored in highsettingslayout, and its click calls
    // startHightSettingActivity.
    view = Utils.findRequiredView(source, R.id.settings_circle_high_setting_layout, "field \'mHighSettingLayout\' and method \'startHightSettingActivity\'");
    target.highsettingslayout = Utils.castView(view, R.id.settings_circle_high_setting_layout, "field \'mHighSettingLayout\'", RelativeLayout.class);
    viewHighSettingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.startHightSettingActivity();
      }
    });
    // The delete row is stored in delete, and its click calls deleteSettingActivity.
    view = Utils.findRequiredView(source, R.id.settings_circle_delete, "field \'mDelete\' and method \'deleteSettingActivity\'");
    target.delete = Utils.castView(view, R.id.settings_circle_delete, "field \'mDelete\'", RelativeLayout.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deleteSettingActivity();
      }
    });
    target.settingsCircleToolbar = Utils.findRequiredViewAsType(source, R.id.settings_circle_toolbar, "field \'settingsCircleToolbar\'", Toolbar.class);
    target.settings_circle_desc = Utils.findRequiredViewAsType(source, R.id.settings_circle_desc, "field \'settingsCircleDesc\'", TextView.class);
    target.highsettingstext = Utils.findRequiredViewAsType(source, R.id.settings_circle_high_setting_text, "field \'settingsHighText\'", TextView.class);
    // The target field is a plain View, so the view is taken as it is and not cast. The same holds
    // for the divider lookups at the end.
    target.membersdivline = Utils.findRequiredView(source, R.id.settings_circle_members_div_line, "field \'settingsCircleMembersDivLine\'");
    target.headimageview = Utils.findRequiredViewAsType(source, R.id.settings_circle_head_arrow, "field \'settingsCircleHeadArrow\'", ImageView.class);
    target.settingsCirclePerson = Utils.findRequiredViewAsType(source, R.id.settings_circle_person, "field \'settingsCirclePerson\'", TextView.class);
    target.settingsCircleArticle = Utils.findRequiredViewAsType(source, R.id.settings_circle_article, "field \'settingsCircleArticle\'", TextView.class);
    target.desctitle = Utils.findRequiredViewAsType(source, R.id.settings_circle_desc_title, "field \'settingsCircleDescTitle\'", TextView.class);
    target.desctextview = Utils.findRequiredViewAsType(source, R.id.settings_circle_desc_textview, "field \'settingsCircleDescTextview\'", ExpandTextView.class);
    target.desclayout = Utils.findRequiredViewAsType(source, R.id.settings_circle_desclayout, "field \'settingsCircleDesclayout\'", LinearLayout.class);
    target.membersarrow = Utils.findRequiredViewAsType(source, R.id.settings_circle_members_arrow, "field \'settingsCircleMembersArrow\'", ImageView.class);
    target.qrcodeArrow = Utils.findRequiredViewAsType(source, R.id.settings_circle_qrcode_arrow, "field \'settingsCircleQrcodeArrow\'", ImageView.class);
    target.qrcodeImageview = Utils.findRequiredViewAsType(source, R.id.settings_circle_qrcode_img, "field \'settingsCircleQrcodeImg\'", ImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.settings_circle_main_layout, "field \'settingsCircleMainLayout\'", ConstraintLayout.class);
    target.cardArrow = Utils.findRequiredViewAsType(source, R.id.settings_circle_card_arrow, "field \'settingsCircleCardArrow\'", ImageView.class);
    target.articlenoticelayout = Utils.findRequiredViewAsType(source, R.id.settings_circle_article_notice_layout, "field \'settingsCircleArticleNoticeLayout\'", RelativeLayout.class);
    target.onlinenoticelayout = Utils.findRequiredViewAsType(source, R.id.settings_circle_online_notice_layout, "field \'settingsCircleOnlineNoticeLayout\'", RelativeLayout.class);
    target.switchlayout = Utils.findRequiredViewAsType(source, R.id.settings_circle_switch_layout, "field \'settingsCircleSwitchLayout\'", ConstraintLayout.class);
    target.settingsarrow = Utils.findRequiredViewAsType(source, R.id.settings_circle_setting_arrow, "field \'settingsCircleSettingArrow\'", ImageView.class);
    target.divlayout = Utils.findRequiredView(source, R.id.settings_circle_div_layout, "field \'settingsCircleDivLayout\'");
    target.divdesclayout = Utils.findRequiredView(source, R.id.settings_circle_div_desclayout, "field \'settingsCircleDivDesclayout\'");
    target.maindivdesclayout = Utils.findRequiredView(source, R.id.settings_circle_main_div_desclayout, "field \'settingsCircleMainDivDesclayout\'");
    target.switchdivline = Utils.findRequiredView(source, R.id.settings_circle_switch_div_line, "field \'settingsCircleSwitchDivLine\'");
  }

  /**
   * Subclasses that override this must call it, or the fields and listeners set here stay in
   * place.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is cleared, so the lines below can still reach the
    // activity's fields.
    SettingsCircleProfileActivity target = this.target;
    // Guards against a second call: once this.target is null the bindings are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding counts as used from this point on.
    this.target = null;

    // From here on, every view field on the activity is null. Activity code that touches them
    // after unbind gets a NullPointerException, not a stale view.
    target.persionCountTextView = null;
    target.articleCountTextView = null;
    target.headlayout = null;
    target.mHead = null;
    target.mName = null;
    target.membersCountTextView = null;
    target.memberslayout = null;
    target.mRecyclerView = null;
    target.cardName = null;
    target.cardlayout = null;
    target.articlenoticeswitch = null;
    target.onlinenoticeswitch = null;
    target.highsettingslayout = null;
    target.delete = null;
    target.settingsCircleToolbar = null;
    target.settings_circle_desc = null;
    target.highsettingstext = null;
    target.membersdivline = null;
    target.headimageview = null;
    target.settingsCirclePerson = null;
    target.settingsCircleArticle = null;
    target.desctitle = null;
    target.desctextview = null;
    target.desclayout = null;
    target.membersarrow = null;
    target.qrcodeArrow = null;
    target.qrcodeImageview = null;
    target.mainLayout = null;
    target.cardArrow = null;
    target.articlenoticelayout = null;
    target.onlinenoticelayout = null;
    target.switchlayout = null;
    target.settingsarrow = null;
    target.divlayout = null;
    target.divdesclayout = null;
    target.maindivdesclayout = null;
    target.switchdivline = null;

    // Each listener holds the activity through its captured target. Removing the listeners, then
    // dropping the views, cuts every link from these views back to the activity.
    viewHead.setOnClickListener(null);
    viewHead = null;
    viewMembersHead.setOnClickListener(null);
    viewMembersHead = null;
    viewCardLayout.setOnClickListener(null);
    viewCardLayout = null;
    viewHighSettingLayout.setOnClickListener(null);
    viewHighSettingLayout = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
