/*
 * Runs a multi-page sign-in screen inside one activity, over a looping background video: a cover
 * page with third-party and phone entry points, a phone-number page, a four-digit code page and a
 * shared password page. Pages are switched by toggling visibility and are recorded on pageStack,
 * which onBackPressed pops to step back one page at a time. The field flowAction ("login", "bind"
 * or "reset") decides how requestCode, submitCode and pswNextStep use the shared phoneNumber and
 * captchaCode. A successful password login, phone bind or platform login stores the user, session
 * and secret through PrefsHelper, notifies CCApplication, finishes this activity and opens the
 * global screen. Third-party auth results arrive through onResult, and a server answer with
 * need_bind set sends the user into the phone flow carrying bindToken.
 */
package com.veltetro.lava.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.model.ClientInfo;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.model.SnsLoginData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.rsp.RawDataRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.base.StatusBarUtil;
import com.veltetro.lava.data.CountryCode;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.event.OverdueSession;
import com.veltetro.lava.ui.view.IdentifyingCodeView;
import com.veltetro.lava.util.PhoneUtil;
import com.veltetro.platform.model.auth.AuthResult;
import com.veltetro.platform.model.auth.ThirdPartyAuth;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Stack;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the auth callback whose onResult hands each non-null result to handleAuthResult;
 * onCreate registers this activity through initPlatformHelper.
 */
public class LoginActivity extends CCActivity implements ThirdPartyAuth.AuthCallback {

    /**
     * Shows country.getRegion(this), while regionText shows the country name; setCountry is the
     * only place that writes either view.
     */
    @BindView(R.id.quhao)
    TextView quhao;
    @BindView(R.id.root_view)
    View rootVie;
    @BindView(R.id.qq_login)
    View qqLogin;
    @BindView(R.id.bg_loading_video)
    VideoView bgLoadingVideo;
    @BindView(R.id.region_text)
    TextView regionText;

    /**
     * The cover page, which is always at the bottom of pageStack; popping it falls through to the
     * default back handling and leaves the activity.
     */
    @BindView(R.id.reg_page)
    ConstraintLayout regPage;


    @BindView(R.id.phone_page)
    ConstraintLayout phonePage;
    @BindView(R.id.phone_number)
    EditText phoneInput;
    @BindView(R.id.next_step)
    TextView nextStep;

    /**
     * Code-entry page, shared by the "login", "bind" and "reset" flows; its title is changed for
     * reset.
     */
    @BindView(R.id.yanzhengma_page)
    ConstraintLayout yanzhengmaPage;
    @BindView(R.id.yanzhengma_sent_to)
    TextView yanzhengmaSentTo;
    /**
     * Code input view; its completion listener submits automatically once exactly four characters
     * have been entered.
     */
    @BindView(R.id.captcha)
    IdentifyingCodeView captcha;
    @BindView(R.id.captcha_layout)
    RelativeLayout captchaLayout;
    @BindView(R.id.resend_btn)
    TextView resendBtn;
    @BindView(R.id.next_step_yanzhengma)
    TextView nextStepYanzhengma;
    @BindView(R.id.textView_yanzhengma)
    TextView textViewYanzhengma;
    @BindView(R.id.forget_psw_btn)
    TextView forgetPsw;

    /**
     * One page with three roles: password login (showPasswordLoginPage), setting a password after
     * a login code (showSetPasswordPage), and reset (the reset branch of submitCode). Only the
     * reset role shows the reinput row.
     */
    @BindView(R.id.psw_setting_page)
    ConstraintLayout pswSettingPage;
    @BindView(R.id.pws_input)
    EditText pswInput;
    @BindView(R.id.pws_re_input)
    EditText pwsReInput;
    @BindView(R.id.textView_psw_setting)
    TextView textViewPswSetting;
    @BindView(R.id.set_psw_desc)
    TextView setPswDesc;
    @BindView(R.id.psw_next_step)
    TextView pswNextStep;

    /**
     * Tracks whether pswInput shows plain text. togglePswDisplay flips it before acting, so
     * callers set it to true first to force the masked state.
     */
    private boolean pswVisible = false;
    @BindView(R.id.show_hide_psw)
    ImageView showHidePsw;
    /**
     * Same flag for pwsReInput, flipped by toggleRePswDisplay.
     */
    private boolean rePswVisible = false;
    @BindView(R.id.pws_re_show_hide_psw)
    ImageView pwsReShowHidePsw;
    /**
     * Holds the second password field. Its visibility marks the reset role, which onBackPressed
     * checks when restoring the page.
     */
    @BindView(R.id.psw_reinput_lay)
    RelativeLayout pswReinputLay;
    @BindView(R.id.user_agreement)
    TextView userAgreement;

    @BindView(R.id.login_witg_phone)
    View loginWithPhone;

    /**
     * Seconds left before resend is allowed. showCaptchaPage resets it to 60 and each timer tick
     * decrements it.
     */
    private int resendCountdown = 60;

    /**
     * Kept so that showing the code page again disposes the previous countdown before starting a
     * new one.
     */
    private io.reactivex.disposables.Disposable resendTimer;

    /**
     * The "status" value from the last successful sendCode. For "login", 1 routes to password
     * entry and any other value to the code page.
     */
    private int loginStatus = 0;

    /**
     * Set to a default with country code 86 in onCreate before any input, so nextStep always has a
     * code to format with.
     */
    private CountryCode country;
    /**
     * The internationally formatted number built in nextStep. sendCode, checkCode, bindPhone,
     * resetPassword and loginWithPassword all reuse it.
     */
    private String phoneNumber = "";
    /**
     * Changed only after a successful sendCode, and set back to "login" when the code page is
     * popped.
     */
    private String flowAction = "login";

    /**
     * The last four-character code submitted. It is cleared when leaving the code page, and
     * loginWithPassword receives null when it is empty.
     */
    private String captchaCode = "";
    /**
     * Set from a platform login that requires binding, and passed to bindPhone after the bind code
     * has been verified.
     */
    private String bindToken = "";

    /**
     * Becomes 1 after a platform login that needs a phone bind, and loginPhone resets it to 0.
     * nextStep chooses between a "bind" and a "login" code request from it.
     */
    private int needBind = 0;

    /**
     * The visible page is always the top entry. Pages below it stay on the stack but are hidden.
     */
    private Stack<View> pageStack = new Stack<>();

    /**
     * Video for the cover page. onCreate replaces this initial value before anything plays, and
     * onBackPressed replays it when returning to the cover.
     */
    private int defaultVideoResId = R.raw.login_loading_bg_width_star1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login);
        // The default country is set before any number can be typed, so country is never null when
        // nextStep reads it.
        setCountry(new CountryCode("CN", "中国", "China", 86));
        Logger.debug("dev", "login");
        initInputListeners();
        initPageStyle();
        userAgreement.setText(Html.fromHtml(getString(R.string.user_agreement2)));
        // The cover page is pushed first so it is the bottom entry; pushPage skips the video
        // switch for it.
        pushPage(regPage);
        // Replaced before the first playVideo, so the cover plays join_space_bg, and later
        // comparisons in onBackPressed use this value.
        defaultVideoResId = R.raw.join_space_bg;
        playVideo(defaultVideoResId);
        // Starts the cover page transparent and fades it in over three seconds.
        regPage.setAlpha(0);
        regPage.animate().alpha(1f).setDuration(3000).start();
        // Registers this activity with the platformHelper used by startWeixinLogin, startQqLogin
        // and startWeiboLogin.
        initPlatformHelper(this);

        // The qq_login entry starts hidden, and nothing in this class makes it visible again.
        qqLogin.setVisibility(View.GONE);
    }

    /**
     * Playback position saved in onPause and restored in onResume.
     */
    private int videoPosition;
    /**
     * Resource last passed to playVideo. pushPage and onBackPressed compare against it so the same
     * video is not restarted.
     */
    private int currentVideoResId;

    /**
     * Plays a raw resource through an android.resource URI built from the package name and id.
     * Looping is switched on only once the player is prepared, so each background repeats until
     * the next playVideo call.
     */
    void playVideo(int id) {
        currentVideoResId = id;
        bgLoadingVideo.setVideoPath("android.resource://" + getPackageName() + "/" + id);
        bgLoadingVideo.setOnPreparedListener(mp -> onVideoPrepared(mp));
        bgLoadingVideo.start();
    }

    private static void onVideoPrepared(MediaPlayer mp) {
        mp.setLooping(true);
    }

    /** The pages draw under the status bar; the root view keeps their content below it. */
    private void initPageStyle() {
        StatusBarUtil.applyStatusBarPadding(this, rootVie);
        applyCoverPageStyle();
    }

    /** The cover page shows the video under a fully clear status bar. */
    private void applyCoverPageStyle() {
        StatusBarUtil.setTranslucent(this, Color.BLACK, 0f);
    }

    /** The form pages dim the status bar so its icons stay readable over the video. */
    private void applyFormPageStyle() {
        StatusBarUtil.setTranslucentDefault(this);
    }

    @Override
    protected void onDestroy() {
        // Playback errors during teardown are printed and swallowed so they do not interrupt
        // destruction.
        super.onDestroy();
        try {
            bgLoadingVideo.stopPlayback();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The position is read before pausing so that onResume can seek back to it.
            videoPosition = bgLoadingVideo.getCurrentPosition();
            bgLoadingVideo.pause();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cover status-bar style is reapplied on every resume, whichever page is currently
        // showing.
        applyCoverPageStyle();
        try {
            // Restarts the background video and seeks to the position onPause saved.
            bgLoadingVideo.start();
            bgLoadingVideo.seekTo(videoPosition);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @OnClick(2131298205)
    void loginWechat() {
        // When the phone-state permission is missing, only the request (code 1) is made. Auth
        // starts on a later tap, once the check passes.
        if (!PermissionUtils.hasPhoneStatePermission(this)) {
            PermissionUtils.requestPhoneStatePermission(this, 1);
        } else {
            startWeixinLogin();
        }
    }

    /**
     * Wires three debounced text watchers and the code-completion listener; each Rx subscription
     * is handed to addDisposable.
     */
    private void initInputListeners() {
        // Enables next_step 200 ms after typing stops, whenever the phone field is non-empty. The
        // text is re-read from the view rather than taken from the event.
        addDisposable(RxTextView.textChangeEvents(phoneInput)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                        new io.reactivex.observers.DisposableObserver() {

                            @Override
                            public void onNext(Object o) {
                                onTextChanged((TextViewTextChangeEvent) o);
                            }

                            public void onTextChanged(TextViewTextChangeEvent textViewTextChangeEvent) {
                                String number = phoneInput.getText().toString();
                                nextStep.setEnabled(!TextUtils.isEmpty(number));
                            }

                            @Override
                            public void onError(Throwable t) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        }));

        // Any entry that is not exactly four characters is ignored. A three-character entry does
        // nothing, while "1234" is stored and checked under the current flowAction.
        captcha.setInputCompleteListener(new IdentifyingCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                String textContent = captcha.getTextContent();
                if (TextUtils.isEmpty(textContent) || textContent.length() != 4) {
                    return;
                }
                // Stored before the check so that pswNextStep can later send it with resetPassword
                // or loginWithPassword.
                captchaCode = textContent;
                submitCode(textContent, flowAction);
            }

            @Override
            public void onInputDeleted() {
            }
        });

        // Both password fields re-run updateNextButton after the same 200 ms debounce, because in
        // reset mode the button depends on both.
        addDisposable(RxTextView.textChangeEvents(pswInput)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                        new io.reactivex.observers.DisposableObserver() {

                            @Override
                            public void onNext(Object o) {
                                onTextChanged((TextViewTextChangeEvent) o);
                            }

                            public void onTextChanged(TextViewTextChangeEvent textViewTextChangeEvent) {
                                updateNextButton();
                            }

                            @Override
                            public void onError(Throwable t) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        }));

        addDisposable(RxTextView.textChangeEvents(pwsReInput)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                        new io.reactivex.observers.DisposableObserver() {

                            @Override
                            public void onNext(Object o) {
                                onTextChanged((TextViewTextChangeEvent) o);
                            }

                            public void onTextChanged(TextViewTextChangeEvent textViewTextChangeEvent) {
                                updateNextButton();
                            }

                            @Override
                            public void onError(Throwable t) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

    /**
     * Enables psw_next_step only when the password is 6 to 16 characters long, inclusive. In the
     * reset flow the second field must also be 6 to 16 characters; whether the two match is
     * checked only on click. For example, "abc12" (5) disables the button and "abc123" (6) enables
     * it.
     */
    void updateNextButton() {
        String psw = pswInput.getText().toString();
        if ("reset".equals(flowAction)) {
            String repsw = pwsReInput.getText().toString();
            if (TextUtils.isEmpty(psw) || psw.length() < 6 || psw.length() > 16
                    || TextUtils.isEmpty(repsw) || repsw.length() < 6 || repsw.length() > 16) {
                pswNextStep.setEnabled(false);
            } else {
                pswNextStep.setEnabled(true);
            }
        } else {
            if (TextUtils.isEmpty(psw) || psw.length() < 6 || psw.length() > 16) {
                pswNextStep.setEnabled(false);
            } else {
                pswNextStep.setEnabled(true);
            }
        }
    }


    @OnClick(R.id.qq_login)
    void loginQQ() {
        // Uses the same permission gate as loginWechat before starting auth for platform 2.
        if (!PermissionUtils.hasPhoneStatePermission(this)) {
            PermissionUtils.requestPhoneStatePermission(this, 1);
        } else {
            startQqLogin();
        }
    }


    // consumes clicks on these views
    @OnClick({2131297473, 2131298206, 2131297519})
    void emptyClick() {

    }

    /**
     * Starts the plain phone flow. needBind is cleared so that nextStep requests a "login" code,
     * and the phone page goes on top of the cover, which switches to the loading video.
     */
    @OnClick(R.id.login_witg_phone)
    void loginPhone() {
        needBind = 0;
        regPage.setVisibility(View.GONE);
        phonePage.setVisibility(View.VISIBLE);
        pushPage(phonePage);
        applyFormPageStyle();
        ToastUtils.showKeyboard(LoginActivity.this, phoneInput);
        // Clearing the field also fires the debounced watcher, which leaves next_step disabled.
        phoneInput.setText("");
    }

    @OnClick(2131298193)
    void loginWeibo() {
        if (!PermissionUtils.hasPhoneStatePermission(this)) {
            PermissionUtils.requestPhoneStatePermission(this, 1);
        } else {
            startWeiboLogin();
        }
    }

    @OnClick(R.id.next_step)
    void nextStep() {
        // An empty or whitespace-only number shows a toast and sends nothing.
        String number = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showToast(getString(R.string.please_enter_your_phone_number));
            return;
        }
        // Stored in the field before the code request, because requestCode reads phoneNumber
        // rather than taking it as an argument.
        phoneNumber = PhoneUtil.formatInternational(number, country.getCode());
        // A needBind of 1, left by a platform login, turns this into a "bind" code request.
        requestCode(needBind == 0 ? "login" : "bind");
    }

    @OnClick(R.id.next_step_yanzhengma)
    void yangzhengmaNextStep() {
        // Manual counterpart of the completion listener, with the same four-character check.
        String textContent = captcha.getTextContent();
        if (TextUtils.isEmpty(textContent) || textContent.length() != 4) {
            return;
        }
        captchaCode = textContent;
        submitCode(textContent, flowAction);
    }

    @OnClick(R.id.psw_next_step)
    void pswNextStep() {
        String psw = pswInput.getText().toString();
        if (TextUtils.isEmpty(psw)) {
            return;
        }

        // Chooses resetPassword or loginWithPassword from flowAction. Both answer with login data,
        // which the shared observer below handles.
        Observable obs;
        if ("reset".equals(flowAction)) {
            String repsw = pwsReInput.getText().toString();
            // In reset mode both fields must match exactly; a mismatch shows psw_not_equal and
            // sends nothing.
            if (!psw.equals(repsw)) {
                ToastUtils.showToastRes(R.string.psw_not_equal);
                return;
            }
            obs = CCApplication.getInstance2().getHttpApi().resetPassword(phoneNumber, captchaCode, psw);
        } else {
            // After a "login" code check, captchaCode holds the verified code. When status 1 led
            // straight to password entry, captchaCode is empty and null is sent instead.
            obs = CCApplication.getInstance2().getHttpApi().loginWithPassword(phoneNumber,
                    TextUtils.isEmpty(captchaCode) ? null : captchaCode, psw,
                    ClientInfo.getClientInfo("qh360").toJson());
        }

        addDisposable((io.reactivex.disposables.Disposable) obs
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<CommonLoginData>>() {
                    @Override
                    public void onSuccess(CommonRsp<CommonLoginData> commonRsp) {
                        // On success the user, session and secret are stored before loadUserInfo
                        // and onUserLoggedIn run. finish() comes before openGlobal, which still
                        // starts because finish only marks the activity as finishing.
                        if (commonRsp.getCode() == 0) {
                            PrefsHelper.saveMyUserInfo(new User(commonRsp.getData().getUser()));
                            PrefsHelper.setSession(commonRsp.getData().getSession());
                            PrefsHelper.setSecretKey(commonRsp.getData().getSecret());
                            CCApplication.getInstance2().loadUserInfo();
                            CCApplication.getInstance2().onUserLoggedIn();
                            ToastUtils.hideKeyboard(LoginActivity.this, pswInput);
                            LoginActivity.this.finish();
                            ActivityNavigator.openGlobal(LoginActivity.this);
                        } else {
                            String msg = commonRsp.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                    }

                    // onFinish hides the loading indicator that onStart shows, so each request
                    // gets exactly one loading cycle; the other request observers follow the same
                    // pattern.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LoginActivity.this.hideLoading();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        LoginActivity.this.showLoading();
                    }
                }));
    }

    /**
     * All three page back buttons call onBackPressed and share its stack handling.
     */
    @OnClick(R.id.page_back)
    void pageBack() {
        onBackPressed();
    }

    @OnClick(R.id.page_back_yanzhengma)
    void pageBackYanzhengMa() {
        onBackPressed();
    }

    @OnClick(R.id.page_back_psw)
    void pageBackPsw() {
        onBackPressed();
    }

    /**
     * Pops the visible page and shows the one beneath it. An empty stack, or popping the cover,
     * uses the default behaviour, which leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (pageStack.isEmpty()) {
            super.onBackPressed();
            return;
        }
        View popView = pageStack.pop();
        if (popView == regPage) {
            super.onBackPressed();
            return;
        }
        popView.setVisibility(View.GONE);
        if (popView == pswSettingPage) {
            // The reinput row is visible only in the reset role. This resets the page to its login
            // shape: both fields are cleared, both are masked (each flag is set to true so its
            // toggle flips to hidden), and the button text goes back to login.
            if (pswReinputLay.getVisibility() == View.VISIBLE) {
                pswReinputLay.setVisibility(View.GONE);
                pswInput.setText("");
                pswVisible = true;
                togglePswDisplay();
                pwsReInput.setText("");
                rePswVisible = true;
                toggleRePswDisplay();
                pswNextStep.setText(R.string.login);
            }
        }
        // Leaving the code page abandons the flow it served, so a later password login sends no
        // stale code.
        if (popView == yanzhengmaPage) {
            flowAction = "login";
            captchaCode = "";
        }
        // The stack cannot be empty here, since the cover sits at the bottom and popping it
        // already returned above.
        View stackTop = pageStack.peek();
        stackTop.setVisibility(View.VISIBLE);
        // Returning to the cover restores its status-bar style and its own video, and hides the
        // keyboard.
        if (stackTop == regPage) {
            applyCoverPageStyle();
            if (currentVideoResId != defaultVideoResId) {
                playVideo(defaultVideoResId);
            }
            ToastUtils.hideKeyboard(LoginActivity.this, phoneInput);
        }
    }

    @OnClick(R.id.forget_psw_btn)
    void forgetPsw() {
        // Requests a "reset" code for the phoneNumber already entered; flowAction changes only if
        // sending succeeds.
        requestCode("reset");
    }

    @OnClick(R.id.region)
    void startCountryCode() {
        // Request code 1 is matched in onActivityResult to read the chosen country.
        startActivityForResult(new Intent(this, CountryCodeActivity.class), 1);
    }

    @OnClick(R.id.user_agreement)
    void userAgreement() {
        ActivityNavigator.openH5Page(this, "https://app.example/EULA.html");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The "countryCode" extra is read only for request 1 with RESULT_OK, so a cancelled pick
        // keeps the current country.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            CountryCode countryCode = data.getParcelableExtra("countryCode");
            setCountry(countryCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Updates the country used by nextStep and the two labels that show it.
     */
    public void setCountry(CountryCode country) {
        this.country = country;
        quhao.setText(country.getRegion(this));
        regionText.setText(country.getName());
    }

    /**
     * Overrides the base OverdueSession handler with an empty one, so the event has no effect on
     * this activity.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OverdueSession event) {
        // do nothing
    }

    @OnClick(R.id.resend_btn)
    void resendCode() {
        // Resends for the current flowAction. On success, showCaptchaPage restarts the countdown
        // without pushing the page again.
        requestCode(flowAction);
    }

    @OnClick(R.id.show_hide_psw)
    void togglePswDisplay() {
        // Switches between plain and masked display and sets the matching icon. Callers that set
        // pswVisible to true beforehand always end up masked.
        pswVisible = !pswVisible;
        if (pswVisible) {
            pswInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showHidePsw.setImageResource(R.drawable.ic_psw_show);
        } else {
            pswInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showHidePsw.setImageResource(R.drawable.ic_psw_hide);
        }
    }

    @OnClick(R.id.pws_re_show_hide_psw)
    void toggleRePswDisplay() {
        // Mirror of togglePswDisplay for the reinput field, using rePswVisible.
        rePswVisible = !rePswVisible;
        if (rePswVisible) {
            pwsReInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwsReShowHidePsw.setImageResource(R.drawable.ic_psw_show);
        } else {
            pwsReInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwsReShowHidePsw.setImageResource(R.drawable.ic_psw_hide);
        }
    }

    /**
     * Asks the server to send a code to phoneNumber for the given action. On success it routes by
     * action and, for "login", by the returned status; otherwise any server message is shown.
     */
    private void requestCode(String action) {
        Logger.log("getMessageCode:number:" + phoneNumber);
        addDisposable(CCApplication.getInstance2().getHttpApi().sendCode(phoneNumber, action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<RawDataRsp>() {
                    @Override
                    public void onSuccess(RawDataRsp rawDataRsp) {
                        if (rawDataRsp.getCode() == 0) {
                            // The flow is updated only once the code has been sent.
                            flowAction = action;
                            // The phone page is hidden but stays on pageStack, so back from the
                            // next page returns to it.
                            phonePage.setVisibility(View.GONE);
                            String status = rawDataRsp.getValueByKey("status");
                            loginStatus = Integer.parseInt(status);
                            if ("login".equals(action)) {
                                // For example, a "login" request answering status 1 opens password
                                // entry, and status 0 opens the code page with its countdown.
                                if (loginStatus == 1) {
                                    showPasswordLoginPage();
                                } else {
                                    showCaptchaPage();
                                }
                            } else if ("bind".equals(action)) {
                                showCaptchaPage();
                            } else if ("reset".equals(action)) {
                                // When reset starts from the password page, that page is hidden
                                // but stays on the stack under the code page, so back returns to
                                // it.
                                pswSettingPage.setVisibility(View.GONE);
                                showCaptchaPage();
                                // Set after showCaptchaPage, because that method writes the
                                // default input_yanzhengma title.
                                textViewYanzhengma.setText(R.string.reset_psw);
                            }
                        } else {
                            String msg = rawDataRsp.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LoginActivity.this.hideLoading();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        LoginActivity.this.showLoading();
                    }
                }));
    }

    // every page after the first one uses the loading video as background
    private void pushPage(View page) {
        pageStack.push(page);
        // The video changes only when it differs; for example, pushing the code page over the
        // phone page keeps the loading video running.
        if (page != regPage && currentVideoResId != R.raw.login_loading_bg) {
            playVideo(R.raw.login_loading_bg);
        }
    }

    /**
     * Configures the shared page for password login: one field, the forget-password link shown,
     * and a login button. Keyboard display is posted 300 ms later on pswInput.
     */
    private void showPasswordLoginPage() {
        pushPage(pswSettingPage);
        pswSettingPage.setVisibility(View.VISIBLE);
        textViewPswSetting.setText(R.string.input_psw);
        forgetPsw.setVisibility(View.VISIBLE);
        pswNextStep.setText(R.string.login);
        pswReinputLay.setVisibility(View.GONE);
        pswInput.setText("");
        // Forced to true so the toggle call below leaves the field masked.
        pswVisible = true;
        togglePswDisplay();
        pswInput.postDelayed(() -> {
            showLoginPswKeyboard();
        }, 300);
    }

    private void showLoginPswKeyboard() {
        ToastUtils.showKeyboard(LoginActivity.this, pswInput);
    }

    /**
     * Configures the same page after a verified "login" code: a set_psw title, no forget link and
     * a next_step label. pswNextStep then calls loginWithPassword with the verified captchaCode.
     */
    private void showSetPasswordPage() {
        pushPage(pswSettingPage);
        pswSettingPage.setVisibility(View.VISIBLE);
        textViewPswSetting.setText(R.string.set_psw);
        forgetPsw.setVisibility(View.GONE);
        pswNextStep.setText(R.string.next_step);
        pswReinputLay.setVisibility(View.GONE);
        pswInput.setText("");
        pswVisible = true;
        togglePswDisplay();
        pswInput.postDelayed(() -> {
            showSetPswKeyboard();
        }, 300);
    }


    private void showSetPswKeyboard() {
        ToastUtils.showKeyboard(LoginActivity.this, pswInput);
    }

    private void showCaptchaPage() {
        // Pushed only when not already on top, so a resend or a second send reuses the same stack
        // entry.
        if (pageStack.peek() != yanzhengmaPage) {
            pushPage(yanzhengmaPage);
        }
        yanzhengmaPage.setVisibility(View.VISIBLE);
        yanzhengmaSentTo.setText(getString(R.string.yanzhengma_sent_to, phoneNumber));
        textViewYanzhengma.setText(R.string.input_yanzhengma);
        // The countdown restarts at 60 each time the page is shown, with resend disabled and its
        // label showing the full count.
        resendCountdown = 60;
        resendBtn.setEnabled(false);
        resendBtn.setTextColor(getResources().getColor(R.color.c1));
        resendBtn.setText(getString(R.string.resend2, resendCountdown + ""));
        // Clears any previously typed code so the new one starts empty.
        captcha.clearContent();

        // one tick per second for the resend countdown
        AppUtils.disposeQuietly(resendTimer);
        // With an initial delay of 0, the first tick fires at once, so the label drops to 59 right
        // away. The tick one second later shows 58, and the tick at 59 seconds reaches 0, disposes
        // the subscriber and re-enables resend.
        resendTimer = io.reactivex.Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber() {

                    public void onTick(Long tick) {
                        resendCountdown--;
                        if (resendCountdown == 0) {
                            dispose();
                            resendBtn.setEnabled(true);
                            resendBtn.setText(getString(R.string.resend));
                            resendBtn.setTextColor(getResources().getColor(R.color.app_primary_color));
                        } else {
                            resendBtn.setText(getString(R.string.resend2, resendCountdown + ""));
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onTick((Long) o);
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Also handed to addDisposable along with the other subscriptions.
        addDisposable(resendTimer);
        // Opens the keyboard on the code view's inner editText so the user can type the code
        // straight away.
        ToastUtils.showKeyboard(LoginActivity.this, captcha.editText);
    }

    /**
     * Verifies the code for phoneNumber under action. On success the code page is hidden but stays
     * on pageStack, and the next step depends on action.
     */
    private void submitCode(String code, String action) {

        addDisposable(CCApplication.getInstance2().getHttpApi().checkCode(phoneNumber,
                action, code).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpObserver<RawDataRsp>() {
                    @Override
                    public void onSuccess(RawDataRsp rawDataRsp) {
                        if (rawDataRsp.getCode() == 0) {
                            yanzhengmaPage.setVisibility(View.GONE);
                            // "login" leads to setting a password, "bind" to bindPhone with the
                            // token from the platform login, and "reset" to the password page in
                            // its reset shape.
                            if ("login".equals(action)) {
                                showSetPasswordPage();
                            } else if ("bind".equals(action)) {
                                finishBindLogin(code, bindToken);
                            } else if ("reset".equals(action)) {
                                yanzhengmaPage.setVisibility(View.GONE);
                                pswSettingPage.setVisibility(View.VISIBLE);
                                // When reset began on the password page, that page is pushed a
                                // second time here, so back from the reset shape first shows the
                                // code page again.
                                pushPage(pswSettingPage);
                                textViewPswSetting.setText(R.string.input_new_psw);
                                pswNextStep.setText(R.string.reset_psw_login);
                                pswReinputLay.setVisibility(View.VISIBLE);
                                forgetPsw.setVisibility(View.GONE);
                                pswInput.setText("");
                                // Both flags are forced to true so the toggles leave both
                                // new-password fields masked.
                                pswVisible = true;
                                togglePswDisplay();
                                pwsReInput.setText("");
                                rePswVisible = true;
                                toggleRePswDisplay();
                            }
                        } else {
                            String msg = rawDataRsp.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LoginActivity.this.hideLoading();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        LoginActivity.this.showLoading();
                    }
                }));
    }


    /**
     * Binds phoneNumber to the pending platform account using the verified code and bindToken. On
     * success it runs the same store-and-leave sequence as password login.
     */
    private void finishBindLogin(String code, String bindToken) {

        addDisposable(CCApplication.getInstance2().getHttpApi().bindPhone(phoneNumber, code, bindToken)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(new HttpObserver<CommonRsp<CommonLoginData>>() {
                    @Override
                    public void onSuccess(CommonRsp<CommonLoginData> commonRsp) {
                        if (commonRsp.getCode() == 0) {
                            PrefsHelper.saveMyUserInfo(new User(commonRsp.getData().getUser()));
                            PrefsHelper.setSession(commonRsp.getData().getSession());
                            PrefsHelper.setSecretKey(commonRsp.getData().getSecret());
                            CCApplication.getInstance2().loadUserInfo();
                            CCApplication.getInstance2().onUserLoggedIn();
                            LoginActivity.this.finish();
                            ActivityNavigator.openGlobal(LoginActivity.this);
                        } else {
                            String msg = commonRsp.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LoginActivity.this.hideLoading();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        LoginActivity.this.showLoading();
                    }
                }));
    }

    protected void handleAuthResult(AuthResult response) {
        // Result code 0 goes on to server login, 1 is ignored, and any other code shows the
        // result's message as an auth failure.
        if (response.getResultCode() == 0) {
            loginWithPlatform(response);
        } else if (response.getResultCode() == 1) {
            // do nothing
        } else {
            showAuthFailedToast(response.getMessage());
        }
    }

    @Override
    public void onResult(AuthResult result) {
        // A null result is dropped before it reaches handleAuthResult.
        if (result == null) {
            return;
        }
        handleAuthResult(result);
    }

    /**
     * Exchanges the platform result for a server login. Platform 1 sends its auth code, while
     * platforms 2 and 3 send open id and access token with an empty fourth argument; each attaches
     * client info serialised as JSON.
     */
    private void loginWithPlatform(AuthResult response) {
        Observable obs = null;
        switch (response.getPlatform()) {
            case 1:
                obs = CCApplication.getInstance2().getHttpApi().loginWithAuthCode(1,
                        1, response.getAuthCode(),
                        ClientInfo.getClientInfo("qh360").toJson());
                break;
            case 2:
                obs = CCApplication.getInstance2().getHttpApi().loginWithAccessToken(2,
                        response.getOpenId(), response.getAccessToken(), "",
                        ClientInfo.getClientInfo("qh360").toJson());
                break;
            case 3:
                obs = CCApplication.getInstance2().getHttpApi().loginWithAccessToken(3,
                        response.getOpenId(), response.getAccessToken(), "",
                        ClientInfo.getClientInfo("qh360").toJson());
                break;
        }

        addDisposable((io.reactivex.disposables.Disposable) obs
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpObserver<CommonRsp<SnsLoginData>>() {
                    @Override
                    public void onSuccess(CommonRsp<SnsLoginData> commonRsp) {
                        if (commonRsp.getCode() == 0) {
                            // need_bind decides between binding a phone and completing login right
                            // away.
                            needBind = commonRsp.getData().getNeed_bind();
                            // A value of 1 keeps the bind token and opens the phone page as
                            // loginPhone does. needBind stays 1, so nextStep then requests a
                            // "bind" code.
                            if (needBind == 1) {
                                bindToken = commonRsp.getData().getBind_token();
                                regPage.setVisibility(View.GONE);
                                phonePage.setVisibility(View.VISIBLE);
                                pushPage(phonePage);
                                applyFormPageStyle();
                                phoneInput.setText("");
                            } else {
                                PrefsHelper.saveMyUserInfo(new User(commonRsp.getData().getUser()));
                                PrefsHelper.setSession(commonRsp.getData().getSession());
                                PrefsHelper.setSecretKey(commonRsp.getData().getSecret());
                                CCApplication.getInstance2().loadUserInfo();
                                CCApplication.getInstance2().onUserLoggedIn();
                                LoginActivity.this.finish();
                                ActivityNavigator.openGlobal(LoginActivity.this);
                            }
                        } else {
                            String msg = commonRsp.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LoginActivity.this.hideLoading();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        LoginActivity.this.showLoading();
                    }
                }));
    }


    protected void startWeixinLogin() {
        // Auth for platform 1 starts only when isWeChatInstalled passes; otherwise a toast is
        // shown. Platforms 2 and 3 start without such a check.
        if (!AppUtils.isWeChatInstalled(this)) {
            ToastUtils.showToastRes(R.string.third_login_uninstall_weixin);
            return;
        }
        platformHelper.startAuth(1);
    }

    protected void startQqLogin() {
        platformHelper.startAuth(2);
    }

    protected void startWeiboLogin() {
        platformHelper.startAuth(3);
    }

    @Override
    public void startActivity(Intent intent) {
        // Activities opened through this method open without a transition animation.
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Covers the country picker opened by startCountryCode, which also appears without
        // animation.
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Closes without a transition animation, including the finish before openGlobal.
        overridePendingTransition(0, 0);
    }
}
