/*
 * Binds the login screen's views from a layout root into the fields of a LoginActivity and
 * attaches click handlers to them, following ButterKnife's Unbinder contract. The constructor
 * looks up each view by resource id. Where the activity has a field for the view, it stores the
 * view there. It also keeps its own reference to every clickable view so that listener can be
 * removed later. Each listener is a DebouncingOnClickListener that forwards to one no-argument
 * method on the activity. unbind() may be called once after construction; it nulls the activity's
 * view fields and detaches every listener.
 */
package com.veltetro.lava.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.ui.view.IdentifyingCodeView;

/**
 * Remembers the activity and every view it gave a listener, so unbind can undo exactly what the
 * constructor set up.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first thing in unbind; a null here is how a repeated unbind
   * is detected.
   */
  private LoginActivity target;

  /**
   * Each viewXxx field mirrors one view that gets a click listener below, including views the
   * activity has no field for, so that listener can be cleared in unbind.
   */
  private View viewLoginWithPhone;

  private View viewPhonePage;

  private View viewYanzhengmaPage;

  private View viewPswSettingPage;

  private View viewResendBtn;

  private View viewNextStep;

  private View viewForgetPsw;

  private View viewNextStepYanzhengma;

  private View viewShowHidePsw;

  private View viewPswNextStep;

  private View viewUserAgreement;

  private View viewPwsReShowHidePsw;

  private View viewQqLogin;

  private View viewWxLogin;

  private View viewWeiboLogin;

  private View viewPageBack;

  private View viewPageBackYanzhengma;

  private View viewPageBackPswSetting;

  private View viewRegionLay;

  /**
   * Must run on the UI thread, with source as the root of the activity's layout. Every lookup is
   * required, so one missing id aborts the whole binding with an IllegalStateException that quotes
   * the field or method from the description string.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // rootVie is stored as a plain View, so no type check is made for it.
    target.rootVie = Utils.findRequiredView(source, R.id.root_view, "field 'rootVie'");
    // Reused for each clickable view: it takes the found view, hands it to the activity's field if
    // there is one, copies it into the matching viewXxx field, and then receives its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.login_witg_phone, "field 'loginWithPhone' and method 'loginPhone'");
    target.loginWithPhone = view;
    viewLoginWithPhone = view;
    // The anonymous listener captures the final target parameter, so it keeps the activity
    // reachable until unbind removes it. DebouncingOnClickListener drops a repeat click that
    // arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginPhone();
      }
    });
    // Views without click handlers are found and type-checked in one findRequiredViewAsType call,
    // and this class keeps no other reference to them.
    target.regionText = Utils.findRequiredViewAsType(source, R.id.region_text, "field 'regionText'", TextView.class);
    target.quhao = Utils.findRequiredViewAsType(source, R.id.quhao, "field 'quhao'", TextView.class);
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneInput'", EditText.class);
    target.pswInput = Utils.findRequiredViewAsType(source, R.id.pws_input, "field 'pswInput'", EditText.class);
    target.regPage = Utils.findRequiredViewAsType(source, R.id.reg_page, "field 'regPage'", ConstraintLayout.class);
    // phonePage, yanzhengmaPage and pswSettingPage all forward taps to the same emptyClick method,
    // so a change to that method affects all three pages.
    view = Utils.findRequiredView(source, R.id.phone_page, "field 'phonePage' and method 'emptyClick'");
    // castView checks that the found view is a ConstraintLayout before storing it in the activity;
    // the untyped view variable is the one kept for listener removal.
    target.phonePage = Utils.castView(view, R.id.phone_page, "field 'phonePage'", ConstraintLayout.class);
    viewPhonePage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.yanzhengma_page, "field 'yanzhengmaPage' and method 'emptyClick'");
    target.yanzhengmaPage = Utils.castView(view, R.id.yanzhengma_page, "field 'yanzhengmaPage'", ConstraintLayout.class);
    viewYanzhengmaPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.psw_setting_page, "field 'pswSettingPage' and method 'emptyClick'");
    target.pswSettingPage = Utils.castView(view, R.id.psw_setting_page, "field 'pswSettingPage'", ConstraintLayout.class);
    viewPswSettingPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyClick();
      }
    });
    target.yanzhengmaSentTo = Utils.findRequiredViewAsType(source, R.id.yanzhengma_sent_to, "field 'yanzhengmaSentTo'", TextView.class);
    // From here on the same pattern repeats: find, cast to the field's type, remember, then attach
    // a listener that calls the activity method named in the description.
    view = Utils.findRequiredView(source, R.id.resend_btn, "field 'resendBtn' and method 'resendCode'");
    target.resendBtn = Utils.castView(view, R.id.resend_btn, "field 'resendBtn'", TextView.class);
    viewResendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'nextStep'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", TextView.class);
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    target.textViewYanzhengma = Utils.findRequiredViewAsType(source, R.id.textView_yanzhengma, "field 'textViewYanzhengma'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forget_psw_btn, "field 'forgetPsw' and method 'forgetPsw'");
    target.forgetPsw = Utils.castView(view, R.id.forget_psw_btn, "field 'forgetPsw'", TextView.class);
    viewForgetPsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPsw();
      }
    });
    // captcha is cast to the app's own IdentifyingCodeView, so the layout must use that class for
    // this id.
    target.captcha = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'captcha'", IdentifyingCodeView.class);
    target.captchaLayout = Utils.findRequiredViewAsType(source, R.id.captcha_layout, "field 'captchaLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.next_step_yanzhengma, "field 'nextStepYanzhengma' and method 'yangzhengmaNextStep'");
    target.nextStepYanzhengma = Utils.castView(view, R.id.next_step_yanzhengma, "field 'nextStepYanzhengma'", TextView.class);
    viewNextStepYanzhengma = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yangzhengmaNextStep();
      }
    });
    target.textViewPswSetting = Utils.findRequiredViewAsType(source, R.id.textView_psw_setting, "field 'textViewPswSetting'", TextView.class);
    target.setPswDesc = Utils.findRequiredViewAsType(source, R.id.set_psw_desc, "field 'setPswDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_hide_psw, "field 'showHidePsw' and method 'togglePswDisplay'");
    target.showHidePsw = Utils.castView(view, R.id.show_hide_psw, "field 'showHidePsw'", ImageView.class);
    viewShowHidePsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePswDisplay();
      }
    });
    view = Utils.findRequiredView(source, R.id.psw_next_step, "field 'pswNextStep' and method 'pswNextStep'");
    target.pswNextStep = Utils.castView(view, R.id.psw_next_step, "field 'pswNextStep'", TextView.class);
    viewPswNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pswNextStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'userAgreement' and method 'userAgreement'");
    target.userAgreement = Utils.castView(view, R.id.user_agreement, "field 'userAgreement'", TextView.class);
    viewUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userAgreement();
      }
    });
    target.pwsReInput = Utils.findRequiredViewAsType(source, R.id.pws_re_input, "field 'pwsReInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pws_re_show_hide_psw, "field 'pwsReShowHidePsw' and method 'toggleRePswDisplay'");
    target.pwsReShowHidePsw = Utils.castView(view, R.id.pws_re_show_hide_psw, "field 'pwsReShowHidePsw'", ImageView.class);
    viewPwsReShowHidePsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleRePswDisplay();
      }
    });
    target.pswReinputLay = Utils.findRequiredViewAsType(source, R.id.psw_reinput_lay, "field 'pswReinputLay'", RelativeLayout.class);
    target.bgLoadingVideo = Utils.findRequiredViewAsType(source, R.id.bg_loading_video, "field 'bgLoadingVideo'", VideoView.class);
    // qqLogin is the last clickable view the activity has a field for; wx_login through region_lay
    // below are bound only for their click handlers.
    view = Utils.findRequiredView(source, R.id.qq_login, "field 'qqLogin' and method 'loginQQ'");
    target.qqLogin = view;
    viewQqLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginQQ();
      }
    });
    // No activity field here: this view lives only in viewWxLogin, and unbind is the only place
    // its listener is removed.
    view = Utils.findRequiredView(source, R.id.wx_login, "method 'loginWechat'");
    viewWxLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo_login, "method 'loginWeibo'");
    viewWeiboLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWeibo();
      }
    });
    view = Utils.findRequiredView(source, R.id.page_back, "method 'pageBack'");
    viewPageBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pageBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.page_back_yanzhengma, "method 'pageBackYanzhengMa'");
    viewPageBackYanzhengma = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pageBackYanzhengMa();
      }
    });
    view = Utils.findRequiredView(source, R.id.page_back_psw_setting, "method 'pageBackPsw'");
    viewPageBackPswSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pageBackPsw();
      }
    });
    // Adding a new clickable view means a new viewXxx field, a block like this one and matching
    // lines at the end of unbind.
    view = Utils.findRequiredView(source, R.id.region_lay, "method 'startCountryCode'");
    viewRegionLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCountryCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws here, before any view field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields the constructor set on the activity are nulled; the click-only views never
    // had activity fields.
    target.rootVie = null;
    target.loginWithPhone = null;
    target.regionText = null;
    target.quhao = null;
    target.phoneInput = null;
    target.pswInput = null;
    target.regPage = null;
    target.phonePage = null;
    target.yanzhengmaPage = null;
    target.pswSettingPage = null;
    target.yanzhengmaSentTo = null;
    target.resendBtn = null;
    target.nextStep = null;
    target.textViewYanzhengma = null;
    target.forgetPsw = null;
    target.captcha = null;
    target.captchaLayout = null;
    target.nextStepYanzhengma = null;
    target.textViewPswSetting = null;
    target.setPswDesc = null;
    target.showHidePsw = null;
    target.pswNextStep = null;
    target.userAgreement = null;
    target.pwsReInput = null;
    target.pwsReShowHidePsw = null;
    target.pswReinputLay = null;
    target.bgLoadingVideo = null;
    target.qqLogin = null;

    // Removing each listener drops the view's reference to the activity held by the anonymous
    // listener, and nulling the field releases the view itself.
    viewLoginWithPhone.setOnClickListener(null);
    viewLoginWithPhone = null;
    viewPhonePage.setOnClickListener(null);
    viewPhonePage = null;
    viewYanzhengmaPage.setOnClickListener(null);
    viewYanzhengmaPage = null;
    viewPswSettingPage.setOnClickListener(null);
    viewPswSettingPage = null;
    viewResendBtn.setOnClickListener(null);
    viewResendBtn = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
    viewForgetPsw.setOnClickListener(null);
    viewForgetPsw = null;
    viewNextStepYanzhengma.setOnClickListener(null);
    viewNextStepYanzhengma = null;
    viewShowHidePsw.setOnClickListener(null);
    viewShowHidePsw = null;
    viewPswNextStep.setOnClickListener(null);
    viewPswNextStep = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
    viewPwsReShowHidePsw.setOnClickListener(null);
    viewPwsReShowHidePsw = null;
    viewQqLogin.setOnClickListener(null);
    viewQqLogin = null;
    viewWxLogin.setOnClickListener(null);
    viewWxLogin = null;
    viewWeiboLogin.setOnClickListener(null);
    viewWeiboLogin = null;
    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
    viewPageBackYanzhengma.setOnClickListener(null);
    viewPageBackYanzhengma = null;
    viewPageBackPswSetting.setOnClickListener(null);
    viewPageBackPswSetting = null;
    viewRegionLay.setOnClickListener(null);
    viewRegionLay = null;
  }
}
