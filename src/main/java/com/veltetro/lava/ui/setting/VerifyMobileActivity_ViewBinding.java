package com.veltetro.lava.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.ui.view.IdentifyingCodeView;

/**
 * Binds the three pages of VerifyMobileActivity (code, phone and password) and wires their
 * buttons to the activity's @OnClick methods. Every id is required.
 */
public class VerifyMobileActivity_ViewBinding implements Unbinder {
  private VerifyMobileActivity target;

  private View showHidePswView;
  private View pwsReShowHidePswView;
  private View pswNextStepView;
  private View pageBackYanzhengmaView;
  private View resendBtnView;
  private View nextStepYanzhengmaView;
  private View nextStepView;
  private View pageBackPswSettingView;
  private View regionLayView;
  private View pageBackView;

  @UiThread
  public VerifyMobileActivity_ViewBinding(final VerifyMobileActivity target, View source) {
    this.target = target;

    View view;
    target.pswInputLay = Utils.findRequiredViewAsType(source, R.id.psw_input_lay, "field 'pswInputLay'", RelativeLayout.class);
    target.pwsInput = Utils.findRequiredViewAsType(source, R.id.pws_input, "field 'pwsInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.show_hide_psw, "field 'showHidePsw' and method 'togglePswDisplay'");
    target.showHidePsw = Utils.castView(view, R.id.show_hide_psw, "field 'showHidePsw'", ImageView.class);
    showHidePswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.togglePswDisplay();
      }
    });
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.pswReinputLay = Utils.findRequiredViewAsType(source, R.id.psw_reinput_lay, "field 'pswReinputLay'", RelativeLayout.class);
    target.pwsReInput = Utils.findRequiredViewAsType(source, R.id.pws_re_input, "field 'pwsReInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pws_re_show_hide_psw, "field 'pwsReShowHidePsw' and method 'toggleRePswDisplay'");
    target.pwsReShowHidePsw = Utils.castView(view, R.id.pws_re_show_hide_psw, "field 'pwsReShowHidePsw'", ImageView.class);
    pwsReShowHidePswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toggleRePswDisplay();
      }
    });
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    view = Utils.findRequiredView(source, R.id.psw_next_step, "field 'pswNextStep' and method 'pswNextStep'");
    target.pswNextStep = Utils.castView(view, R.id.psw_next_step, "field 'pswNextStep'", TextView.class);
    pswNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pswNextStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.page_back_yanzhengma, "field 'pageBackYanzhengma' and method 'pageBackYanzhengMa'");
    target.pageBackYanzhengma = Utils.castView(view, R.id.page_back_yanzhengma, "field 'pageBackYanzhengma'", ImageView.class);
    pageBackYanzhengmaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pageBackYanzhengMa();
      }
    });
    target.textViewYanzhengma = Utils.findRequiredViewAsType(source, R.id.textView_yanzhengma, "field 'textViewYanzhengma'", TextView.class);
    target.yanzhengmaSentTo = Utils.findRequiredViewAsType(source, R.id.yanzhengma_sent_to, "field 'yanzhengmaSentTo'", TextView.class);
    target.captcha = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'captcha'", IdentifyingCodeView.class);
    view = Utils.findRequiredView(source, R.id.resend_btn, "field 'resendBtn' and method 'resendCode'");
    target.resendBtn = Utils.castView(view, R.id.resend_btn, "field 'resendBtn'", TextView.class);
    resendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.resendCode();
      }
    });
    target.captchaLayout = Utils.findRequiredViewAsType(source, R.id.captcha_layout, "field 'captchaLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.next_step_yanzhengma, "field 'nextStepYanzhengma' and method 'yangzhengmaNextStep'");
    target.nextStepYanzhengma = Utils.castView(view, R.id.next_step_yanzhengma, "field 'nextStepYanzhengma'", TextView.class);
    nextStepYanzhengmaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.yangzhengmaNextStep();
      }
    });
    target.yanzhengmaPage = Utils.findRequiredViewAsType(source, R.id.yanzhengma_page, "field 'yanzhengmaPage'", ConstraintLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.regionView = Utils.findRequiredViewAsType(source, R.id.region_view, "field 'regionView'", ImageView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.quhao = Utils.findRequiredViewAsType(source, R.id.quhao, "field 'quhao'", TextView.class);
    target.phoneNumberLay = Utils.findRequiredViewAsType(source, R.id.phone_number_lay, "field 'phoneNumberLay'", LinearLayout.class);
    target.forgetPswBtn = Utils.findRequiredViewAsType(source, R.id.forget_psw_btn, "field 'forgetPswBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'nextStep'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", TextView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.nextStep();
      }
    });
    target.phonePage = Utils.findRequiredViewAsType(source, R.id.phone_page, "field 'phonePage'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.page_back_psw_setting, "field 'pageBackPswSetting' and method 'pageBackPsw'");
    target.pageBackPswSetting = Utils.castView(view, R.id.page_back_psw_setting, "field 'pageBackPswSetting'", ImageView.class);
    pageBackPswSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pageBackPsw();
      }
    });
    target.textViewPswSetting = Utils.findRequiredViewAsType(source, R.id.textView_psw_setting, "field 'textViewPswSetting'", TextView.class);
    target.pswLayout = Utils.findRequiredViewAsType(source, R.id.psw_layout, "field 'pswLayout'", LinearLayout.class);
    target.setPswDesc = Utils.findRequiredViewAsType(source, R.id.set_psw_desc, "field 'setPswDesc'", TextView.class);
    target.pswSettingPage = Utils.findRequiredViewAsType(source, R.id.psw_setting_page, "field 'pswSettingPage'", ConstraintLayout.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.regionLabel = Utils.findRequiredViewAsType(source, R.id.region_label, "field 'regionLabel'", TextView.class);
    target.regionText = Utils.findRequiredViewAsType(source, R.id.region_text, "field 'regionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.region_lay, "field 'regionLay' and method 'startCountryCode'");
    target.regionLay = Utils.castView(view, R.id.region_lay, "field 'regionLay'", RelativeLayout.class);
    regionLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startCountryCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.page_back, "method 'pageBack'");
    pageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pageBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyMobileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pswInputLay = null;
    target.pwsInput = null;
    target.showHidePsw = null;
    target.divider1 = null;
    target.pswReinputLay = null;
    target.pwsReInput = null;
    target.pwsReShowHidePsw = null;
    target.divider2 = null;
    target.pswNextStep = null;
    target.pageBackYanzhengma = null;
    target.textViewYanzhengma = null;
    target.yanzhengmaSentTo = null;
    target.captcha = null;
    target.resendBtn = null;
    target.captchaLayout = null;
    target.nextStepYanzhengma = null;
    target.yanzhengmaPage = null;
    target.textView = null;
    target.regionView = null;
    target.phoneNumber = null;
    target.quhao = null;
    target.phoneNumberLay = null;
    target.forgetPswBtn = null;
    target.nextStep = null;
    target.phonePage = null;
    target.pageBackPswSetting = null;
    target.textViewPswSetting = null;
    target.pswLayout = null;
    target.setPswDesc = null;
    target.pswSettingPage = null;
    target.textView2 = null;
    target.regionLabel = null;
    target.regionText = null;
    target.regionLay = null;

    showHidePswView.setOnClickListener(null);
    showHidePswView = null;
    pwsReShowHidePswView.setOnClickListener(null);
    pwsReShowHidePswView = null;
    pswNextStepView.setOnClickListener(null);
    pswNextStepView = null;
    pageBackYanzhengmaView.setOnClickListener(null);
    pageBackYanzhengmaView = null;
    resendBtnView.setOnClickListener(null);
    resendBtnView = null;
    nextStepYanzhengmaView.setOnClickListener(null);
    nextStepYanzhengmaView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    pageBackPswSettingView.setOnClickListener(null);
    pageBackPswSettingView = null;
    regionLayView.setOnClickListener(null);
    regionLayView = null;
    pageBackView.setOnClickListener(null);
    pageBackView = null;
  }
}
