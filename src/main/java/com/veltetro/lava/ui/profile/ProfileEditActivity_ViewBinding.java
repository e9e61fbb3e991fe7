/*
 * Connects ProfileEditActivity to its layout with ButterKnife. The constructor finds each view in
 * source and stores it in the activity's fields. For the clickable views, it attaches listeners
 * that call the activity's handler methods and keeps the view in a field of its own. unbind may be
 * called once, and it clears both the fields and the listeners so the views stop referring to the
 * activity.
 */
package com.veltetro.lava.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.veltetro.lava.R;
import com.veltetro.lava.base.view.SettingItemView;
import com.veltetro.pictureservice.view.FCHeadImageView;

/**
 * Binds ProfileEditActivity's views (the fields marked @BindView) and wires its @OnClick methods to
 * the views' clicks.
 */
public class ProfileEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call then finds null and throws.
   */
  private ProfileEditActivity target;

  /**
   * These clickable views are held only so unbind can take their listeners off again.
   */
  private View viewUserHeadLay;

  private View viewName;

  private View viewGender;

  private View viewDistrict;

  private View viewSignatureLay;

  private View viewBirthdayLayout;

  /**
   * Each findRequired call throws when source lacks the id, and the message names the field or
   * method string passed in.
   */
  @UiThread
  public ProfileEditActivity_ViewBinding(final ProfileEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view and also checks that it is of the given class.
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    target.settingRightIcon = Utils.findRequiredViewAsType(source, R.id.setting_right_icon, "field 'settingRightIcon'", ImageView.class);
    // A view that is both a field and a click target is found once, cast into the field, and then
    // reused for its listener.
    view = Utils.findRequiredView(source, R.id.user_head_lay, "field 'userHeadLay'");
    target.userHeadLay = Utils.castView(view, R.id.user_head_lay, "field 'userHeadLay'", ConstraintLayout.class);
    viewUserHeadLay = view;
    // ButterKnife's DebouncingOnClickListener ignores a tap that arrives before the previous
    // debounced click has finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserHeadLayClicked();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, com.veltetro.push.R.id.name, "field 'name'", SettingItemView.class);
    view = Utils.findRequiredView(source, R.id.gender, "field 'gender'");
    target.gender = Utils.castView(view, R.id.gender, "field 'gender'", SettingItemView.class);
    viewGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenderClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.district, "field 'district'");
    target.district = Utils.castView(view, R.id.district, "field 'district'", SettingItemView.class);
    viewDistrict = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDistrictClicked();
      }
    });
    target.signatureText = Utils.findRequiredViewAsType(source, R.id.signature_text, "field 'signatureText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.signature_lay, "field 'signatureLay'");
    target.signatureLay = Utils.castView(view, R.id.signature_lay, "field 'signatureLay'", LinearLayout.class);
    viewSignatureLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignatureLayClicked();
      }
    });
    target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
    target.createCircleToolbarDivLine = Utils.findRequiredView(source, R.id.create_circle_toolbar_div_line, "field 'createCircleToolbarDivLine'");
    target.setting1 = Utils.findRequiredViewAsType(source, R.id.setting_1, "field 'setting1'", LinearLayout.class);
    target.setting2 = Utils.findRequiredViewAsType(source, R.id.setting_2, "field 'setting2'", LinearLayout.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", SettingItemView.class);
    // name and birthday_layout are looked up here only to attach click handlers; none of the
    // target's fields is set from these lookups.
    view = Utils.findRequiredView(source, R.id.name, "method 'onNameClicked'");
    viewName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_layout, "method 'onBirthdayLayoutClicked'");
    viewBirthdayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayLayoutClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and clearing the field first means a repeated call fails the null
    // check instead of clearing everything twice.
    ProfileEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is cleared, so the activity stops holding views from its layout.
    target.userHead = null;
    target.settingRightIcon = null;
    target.userHeadLay = null;
    target.name = null;
    target.gender = null;
    target.district = null;
    target.signatureText = null;
    target.signatureLay = null;
    target.createCircleToolbar = null;
    target.createCircleToolbarDivLine = null;
    target.setting1 = null;
    target.setting2 = null;
    target.birthday = null;

    // Each anonymous listener keeps a reference to target. Removing the listeners stops a view
    // that outlives the activity from keeping the activity reachable.
    viewUserHeadLay.setOnClickListener(null);
    viewUserHeadLay = null;
    viewName.setOnClickListener(null);
    viewName = null;
    viewGender.setOnClickListener(null);
    viewGender = null;
    viewDistrict.setOnClickListener(null);
    viewDistrict = null;
    viewSignatureLay.setOnClickListener(null);
    viewSignatureLay = null;
    viewBirthdayLayout.setOnClickListener(null);
    viewBirthdayLayout = null;
  }
}
