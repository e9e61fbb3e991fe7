/*
 * Wires CreateProfileActivity's fields and click handlers to views in the given layout, and undoes
 * that wiring in unbind. The constructor looks up each required view by id, casts it to the field
 * type and stores it on the target. Five clickable views get a DebouncingOnClickListener that
 * forwards to the matching handler, and the binding keeps references to those views so unbind can
 * detach their listeners.
 */
package com.veltetro.lava.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class CreateProfileActivity_ViewBinding implements Unbinder {
  private CreateProfileActivity target;

  private View sexFemaleView;
  private View sexMaleView;
  private View nextStepView;
  private View touxiangLayout;
  private View birthdayLayout;

  @UiThread
  public CreateProfileActivity_ViewBinding(CreateProfileActivity target, View source) {
    this.target = target;

    // Butter Knife's required lookups throw if the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.touxiangImg = Utils.findRequiredViewAsType(source, R.id.touxiang_img, "field 'touxiangImg'", FCHeadImageView.class);
    target.nameInput = Utils.findRequiredViewAsType(source, R.id.name_input, "field 'nameInput'", EditText.class);
    target.birthdayText = Utils.findRequiredViewAsType(source, R.id.birthday_text, "field 'birthdayText'", TextView.class);
    target.sexText = Utils.findRequiredViewAsType(source, R.id.sex_text, "field 'sexText'", TextView.class);
    View view;
    // One lookup serves both the sexFemale field and the click listener, so the view is found once
    // and cast separately.
    view = Utils.findRequiredView(source, R.id.sex_female, "field 'sexFemale' and method 'onSexFemaleClicked'");
    target.sexFemale = Utils.castView(view, R.id.sex_female, "field 'sexFemale'", ImageView.class);
    sexFemaleView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSexFemaleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_male, "field 'sexMale' and method 'onSexMaleClicked'");
    target.sexMale = Utils.castView(view, R.id.sex_male, "field 'sexMale'", ImageView.class);
    sexMaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSexMaleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.psw_next_step, "field 'pswNextStep' and method 'onPswNextStepClicked'");
    target.pswNextStep = Utils.castView(view, R.id.psw_next_step, "field 'pswNextStep'", TextView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPswNextStepClicked();
      }
    });
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.modifyHeadImg = Utils.findRequiredView(source, R.id.bg_modify_head_img, "field 'modifyHeadImg'");
    // touxiang_lay and birthday_layout are bound for clicks only; no field receives them.
    view = Utils.findRequiredView(source, R.id.touxiang_lay, "method 'onTouxiangLayClicked'");
    touxiangLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTouxiangLayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_layout, "method 'onBirthdayLayoutClicked'");
    birthdayLayout = view;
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
    CreateProfileActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every injected field so the activity no longer holds its views.
    target.touxiangImg = null;
    target.nameInput = null;
    target.birthdayText = null;
    target.sexText = null;
    target.sexFemale = null;
    target.sexMale = null;
    target.pswNextStep = null;
    target.rootView = null;
    target.modifyHeadImg = null;

    // Listeners are removed before the saved views are dropped, so these views stop calling into
    // the activity.
    sexFemaleView.setOnClickListener(null);
    sexFemaleView = null;
    sexMaleView.setOnClickListener(null);
    sexMaleView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    touxiangLayout.setOnClickListener(null);
    touxiangLayout = null;
    birthdayLayout.setOnClickListener(null);
    birthdayLayout = null;
  }
}
