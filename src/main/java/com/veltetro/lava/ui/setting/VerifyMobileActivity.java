/*
 * Runs a phone verification flow on one screen with three pages: code entry, new number and new
 * password, switched by visibility. The mode string from the launching intent decides where a
 * correct code leads. "unbind" opens the new-number page, "bind" calls changeMobile with both the
 * earlier unbind code and the new code, and "reset" opens the password page and later calls
 * resetPassword. Fields carry state between steps: mobile is the number codes go to, unbindCode
 * and resetCode keep verified codes, and countdown with canResend controls the resend button.
 * Network calls subscribe on the io scheduler, report on the main thread and show a loading
 * indicator for their duration.
 */
package com.veltetro.lava.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.rsp.RawDataRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.IntentKeys;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.data.CountryCode;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.event.AccountRefreshEvent;
import com.veltetro.lava.ui.login.CountryCodeActivity;
import com.veltetro.lava.ui.view.IdentifyingCodeView;
import com.veltetro.lava.util.PhoneUtil;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import io.reactivex.Flowable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;

/**
 * The three pages share this activity's fields, so a step on one page can depend on values saved
 * by an earlier page.
 */
public class VerifyMobileActivity extends CCActivity {

    @BindView(R.id.psw_input_lay)
    RelativeLayout pswInputLay;
    @BindView(R.id.pws_input)
    EditText pwsInput;
    @BindView(R.id.show_hide_psw)
    ImageView showHidePsw;
    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.psw_reinput_lay)
    RelativeLayout pswReinputLay;
    @BindView(R.id.pws_re_input)
    EditText pwsReInput;
    @BindView(R.id.pws_re_show_hide_psw)
    ImageView pwsReShowHidePsw;
    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.psw_next_step)
    TextView pswNextStep;

    /**
     * Mode string read from the intent; verifyCode compares it with "unbind", "bind" and "reset".
     * nextStep overwrites it with "bind" once a new number is entered.
     */
    private String action;
    /**
     * Number that codes are sent to and checked against. The first requestCode fills it from the
     * current user, and nextStep replaces it with the formatted new number.
     */
    private String mobile;
    /**
     * Set to true only when a countdown reaches zero; resendCode returns at once while it is
     * false.
     */
    private boolean canResend;
    /**
     * Seconds left before a resend is allowed. Each tick decrements it before it is shown, so the
     * interval's immediate first tick displays 59.
     */
    private int countdown = 60;
    private User user;
    @BindView(R.id.page_back_yanzhengma)
    ImageView pageBackYanzhengma;
    @BindView(R.id.textView_yanzhengma)
    TextView textViewYanzhengma;
    @BindView(R.id.yanzhengma_sent_to)
    TextView yanzhengmaSentTo;
    @BindView(R.id.captcha)
    IdentifyingCodeView captcha;
    @BindView(R.id.resend_btn)
    TextView resendBtn;
    @BindView(R.id.captcha_layout)
    RelativeLayout captchaLayout;
    @BindView(R.id.next_step_yanzhengma)
    TextView nextStepYanzhengma;
    @BindView(R.id.yanzhengma_page)
    ConstraintLayout yanzhengmaPage;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.region_view)
    ImageView regionView;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.quhao)
    TextView quhao;
    @BindView(R.id.phone_number_lay)
    LinearLayout phoneNumberLay;
    @BindView(R.id.forget_psw_btn)
    TextView forgetPswBtn;
    @BindView(R.id.next_step)
    TextView nextStep;
    @BindView(R.id.phone_page)
    ConstraintLayout phonePage;
    @BindView(R.id.page_back_psw_setting)
    ImageView pageBackPswSetting;
    @BindView(R.id.textView_psw_setting)
    TextView textViewPswSetting;
    @BindView(R.id.psw_layout)
    LinearLayout pswLayout;
    @BindView(R.id.set_psw_desc)
    TextView setPswDesc;
    @BindView(R.id.psw_setting_page)
    ConstraintLayout pswSettingPage;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.region_label)
    TextView regionLabel;
    @BindView(R.id.region_text)
    TextView regionText;
    @BindView(R.id.region_lay)
    RelativeLayout regionLay;

    /**
     * countdownObserver holds the tick logic; countdownDisposable is the running interval
     * subscription built from it. resendCode replaces both.
     */
    private DisposableSubscriber<Long> countdownObserver;
    private DisposableSubscriber<Long> countdownDisposable;

    private CountryCode countryCode;
    /**
     * Code verified in "reset" mode, sent with the new password in pswNextStep.
     */
    private String resetCode;
    /**
     * Code verified in "unbind" mode, sent later by bindPhone together with the code for the new
     * number.
     */
    private String unbindCode;
    /**
     * Becomes true once the new-number page has been shown; after that, back from a later page
     * returns to that page instead of closing the screen.
     */
    private boolean canBackToPhone = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);
        ButterKnife.bind(this);
        // initListeners reads user.getMobile() through showCodePage, so the user must be loaded
        // before that call.
        user = CCApplication.getInstance().getCurrentUser();
        // initListeners shows the code page before loadExtras reads the mode, so action is still
        // null during that first showCodePage call.
        initListeners();
        loadExtras();
    }

    private void loadExtras() {
        action = getIntent().getStringExtra(IntentKeys.userAccountModeKey);
        // Sends the first code to the user's current number in the mode from the intent.
        requestCode(action);
        addDisposable(countdownDisposable);
        ToastUtils.showSoftInput(this, captcha.editText);
    }

    private boolean pswVisible = false;
    private boolean rePswVisible = false;

    /**
     * Starts the resend countdown and shows the code page, then wires the text watchers for the
     * phone and password fields.
     */
    private void initListeners() {
        // Ticks once per second until the code may be sent again
        countdownObserver = new DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long tick) {
                Logger.debug("jsmith at sign >>> onNext()" + countdown);
                countdown--;
                canResend = false;
                // Worked example: countdown starts at 60 and ticks arrive at 0 s, 1 s, … 59 s. The
                // 60th tick, about 59 s after the first, brings it to 0 and re-enables resend.
                if (countdown == 0) {
                    // Ends the interval so countdown never goes below zero and the label stops
                    // updating.
                    dispose();
                    canResend = true;
                    resendBtn.setEnabled(true);
                    resendBtn.setText(getString(R.string.resend));
                    resendBtn.setTextColor(getResColor(R.color.app_primary_color));
                } else {
                    resendBtn.setText(getString(R.string.resend2, countdown + ""));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // An initial delay of 0 makes the first tick fire right away, so the countdown starts in
        // onCreate together with the first send.
        countdownDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(countdownObserver);

        showCodePage(user.getMobile());

        // Debounced by 200 ms; the button is enabled for any non-empty untrimmed text. A number of
        // only spaces enables it, but nextStep trims it to empty and shows a toast.
        addDisposable(RxTextView.textChangeEvents(phoneNumber)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<TextViewTextChangeEvent>() {
                    @Override
                    public void onNext(TextViewTextChangeEvent textViewTextChangeEvent) {
                        nextStep.setEnabled(!TextUtils.isEmpty(phoneNumber.getText().toString()));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
        // Both password fields feed the same check, so the save button reflects the latest state
        // of each.
        addDisposable(RxTextView.textChangeEvents(pwsInput)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<TextViewTextChangeEvent>() {
                    @Override
                    public void onNext(TextViewTextChangeEvent textViewTextChangeEvent) {
                        updatePswButtonState();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
        addDisposable(RxTextView.textChangeEvents(pwsReInput)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<TextViewTextChangeEvent>() {
                    @Override
                    public void onNext(TextViewTextChangeEvent textViewTextChangeEvent) {
                        updatePswButtonState();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Enables save only when both fields hold 6 to 16 characters inclusive. For example, 5 or 17
     * characters in either field disables it. Matching is checked later, in pswNextStep.
     */
    void updatePswButtonState() {
        String pwsInputTextContent = pwsInput.getText().toString();
        String pwsReInputTextContent = pwsReInput.getText().toString();
        if (!TextUtils.isEmpty(pwsInputTextContent) &&
            pwsInputTextContent.length() >= 6 &&
            pwsInputTextContent.length() <= 16 &&
            !TextUtils.isEmpty(pwsReInputTextContent) &&
            pwsReInputTextContent.length() >= 6 &&
            pwsReInputTextContent.length() <= 16) {
            pswNextStep.setEnabled(true);
        } else {
            pswNextStep.setEnabled(false);
        }
    }

    /**
     * Shows the code page for the given number and resets the captcha and resend label. It does
     * not send a code; the callers do that.
     */
    private void showCodePage(String mobile) {
        // Only "bind" changes the confirm label to OK; other modes keep the layout's default text.
        if (!TextUtils.isEmpty(action) && action.equals("bind")) {
            nextStepYanzhengma.setText(R.string.ok);
        }

        yanzhengmaPage.setVisibility(View.VISIBLE);
        phonePage.setVisibility(View.GONE);
        pswSettingPage.setVisibility(View.GONE);
        // Confirm stays disabled here; with four digits, the captcha's input-complete listener
        // submits the code directly.
        nextStepYanzhengma.setEnabled(false);
        nextStepYanzhengma.setClickable(false);

        captcha.clearContent();

        yanzhengmaSentTo.setText(getString(R.string.yanzhengma_sent_to, PhoneUtil.formatInternational(mobile, null)));
        textViewYanzhengma.setText(R.string.input_yanzhengma);

        // Resets the count without restarting the ticker. A ticker still running carries on down
        // from 60. If it has already stopped, the label stays at 60 until resendCode starts a new
        // one.
        countdown = 60;
        resendBtn.setEnabled(false);
        resendBtn.setTextColor(getResColor(R.color.c1));
        resendBtn.setText(getString(R.string.resend2, countdown + ""));
        addDisposable(countdownDisposable);
        ToastUtils.showSoftInput(this, captcha.editText);
    }

    /**
     * Records the mode and asks the server to send a code. It also re-registers the captcha
     * listener, so calls made again simply replace it.
     */
    private void requestCode(String action) {
        this.action = action;
        // Only the first call falls back to the user's number; after nextStep, mobile already
        // holds the new number.
        if (TextUtils.isEmpty(mobile)) {
            mobile = user.getMobile();
        }
        addDisposable(CCApplication.getInstance().getApiService().sendCode(mobile, action)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<RawDataRsp>() {
                    @Override
                    public void onSuccess(RawDataRsp response) {
                        // A non-zero reply only shows the server message; the page and countdown
                        // are left as they are.
                        if (response.getCode() != 0) {
                            String msg = response.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String cause) {
                        ToastUtils.showToast(cause);
                    }

                    @Override
                    public void onDone() {
                        super.onDone();
                        dismissLoading();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }
                }));

        // When all captcha digits are filled, this submits through the same path as the confirm
        // button.
        captcha.setInputCompleteListener(new IdentifyingCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                yangzhengmaNextStep();
            }

            @Override
            public void onInputIncomplete() {

            }
        });
    }

    /**
     * Resets the region to China (+86) on every call, so a region picked earlier is lost when the
     * user comes back to this page.
     */
    private void showPhonePage() {
        setCountryCode(new CountryCode("CN", "中国", "China", 86));
        phonePage.setVisibility(View.VISIBLE);
        textView2.setText(getString(R.string.phone_fix_bind, PhoneUtil.formatInternational(user.getMobile(), null)));
        yanzhengmaPage.setVisibility(View.GONE);
        pswSettingPage.setVisibility(View.GONE);
        canBackToPhone = true;
        ToastUtils.showSoftInput(this, phoneNumber);
    }

    @Override
    public void onBackPressed() {
        // Example: after unbind, the user enters a new number and reaches the code page, where
        // phonePage is GONE. Back then returns to the number page, and a second back closes the
        // screen.
        if (canBackToPhone && phonePage.getVisibility() == View.GONE) {
            showPhonePage();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Checks the entered code for mobile and routes by mode. Only a reply code of 0 moves the flow
     * on; any other code shows the server message.
     */
    private void verifyCode(String code, String action) {
        addDisposable(CCApplication.getInstance().getApiService()
                .checkCode(mobile, action, code)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpObserver<RawDataRsp>() {
                    @Override
                    public void onSuccess(RawDataRsp response) {
                        if (response.getCode() == 0) {
                            if (action.equals("unbind")) {
                                if (action.equals("unbind")) {
                                    // Kept for bindPhone; this is the only place unbindCode is
                                    // set, so in a flow started directly with "bind" it is still
                                    // null there.
                                    unbindCode = code;
                                }
                                showPhonePage();
                            } else if (action.equals("bind")) {
                                // The verified new-number code is passed straight to changeMobile
                                // instead of being stored.
                                bindPhone(code);
                            } else if (action.equals("reset")) {
                                resetCode = code;
                                showPswSettingPage();
                            }
                        } else {
                            String msg = response.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String cause) {
                        ToastUtils.showToast(cause);
                    }

                    @Override
                    public void onDone() {
                        super.onDone();
                        dismissLoading();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }
                }));
    }

    /**
     * Replaces the account's number with mobile, sending the old-number unbind code and the
     * new-number code together.
     */
    private void bindPhone(String code) {
        addDisposable(CCApplication.getInstance().getApiService()
                .changeMobile(mobile, unbindCode, code)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpObserver<RawDataRsp>() {
                    @Override
                    public void onSuccess(RawDataRsp response) {
                        if (response.getCode() == 0) {
                            ToastUtils.showToastRes(R.string.toast_fix_bind_phone_success);
                            // Posts an account refresh event and reloads user info before closing,
                            // so other screens can pick up the new number.
                            CCApplication.getEventBus().post(new AccountRefreshEvent());
                            CCApplication.getInstance().refreshUserInfo();
                            finish();
                        } else {
                            String msg = response.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String cause) {
                        ToastUtils.showToast(cause);
                    }

                    @Override
                    public void onDone() {
                        super.onDone();
                        dismissLoading();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }
                }));
    }

    /**
     * Shows the password page. The title changes only for users who already have a password; the
     * button always reads save password.
     */
    private void showPswSettingPage() {
        pswSettingPage.setVisibility(View.VISIBLE);
        phonePage.setVisibility(View.GONE);
        yanzhengmaPage.setVisibility(View.GONE);
        if (user.isHas_pwd()) {
            textViewPswSetting.setText(R.string.fix_password);
        }
        pswNextStep.setText(R.string.save_password);
        // Requests the keyboard 300 ms after the visibility change above.
        pswNextStep.postDelayed(() -> focusPswInput(), 300);
    }

    private void focusPswInput() {
        ToastUtils.showSoftInput(this, pwsInput);
    }

    @OnClick(R.id.next_step_yanzhengma)
    void yangzhengmaNextStep() {
        String textContent = captcha.getTextContent();
        // Only a code of exactly 4 characters is sent; shorter or longer input is ignored
        // silently.
        if (!TextUtils.isEmpty(textContent) && textContent.length() == 4) {
            verifyCode(textContent, action);
        }
    }

    @OnClick(R.id.next_step)
    void nextStep() {
        String content = phoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(getString(R.string.please_enter_your_phone_number));
            return;
        }
        // Combines the trimmed input with the selected region code, +86 unless the picker returned
        // another, into the international form used for the send and later checks.
        mobile = PhoneUtil.formatInternational(content, countryCode.getCode());
        action = "bind";
        showCodePage(mobile);
        // If the earlier countdown has finished, resendCode sends the code and starts a new
        // ticker. Otherwise the code is sent and the ticker still running counts on from the 60
        // set by showCodePage.
        if (canResend) {
            resendCode();
        } else {
            requestCode("bind");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one used by startCountryCode; a cancelled pick leaves the region
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setCountryCode((CountryCode) data.getParcelableExtra("countryCode"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Updates both the dial-code label and the region name from the chosen entry.
     */
    public void setCountryCode(CountryCode countryCode) {
        this.countryCode = countryCode;
        quhao.setText(countryCode.getRegion(this));
        regionText.setText(countryCode.getName());
    }

    @OnClick(R.id.region_lay)
    void startCountryCode() {
        startActivityForResult(new Intent(this, CountryCodeActivity.class), 1);
    }

    @OnClick(R.id.psw_next_step)
    void pswNextStep() {
        // Length rules are enforced only through the button state; this method checks just for
        // empty input and that the two entries match.
        String pwsInputText = pwsInput.getText().toString();
        if (TextUtils.isEmpty(pwsInputText)) {
            return;
        }
        String pwsRepeatText = pwsReInput.getText().toString();
        if (!pwsInputText.equals(pwsRepeatText)) {
            ToastUtils.showToastRes(R.string.psw_not_equal);
            return;
        }
        // Sends the new password with the number and the code verified in "reset" mode.
        addDisposable(CCApplication.getInstance().getApiService()
                .resetPassword(mobile, resetCode, pwsInputText)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<CommonLoginData>>() {
                    @Override
                    public void onSuccess(CommonRsp<CommonLoginData> response) {
                        if (response.getCode() == 0) {
                            // A successful reset returns new login data, which is stored before
                            // the screen closes.
                            onLoginSuccess(response);
                            finish();
                        } else {
                            String msg = response.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String cause) {
                        ToastUtils.showToast(cause);
                    }

                    @Override
                    public void onDone() {
                        super.onDone();
                        dismissLoading();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }
                }));
    }

    /**
     * The reset reply signs the user in again: the user, session and secret are stored, then the
     * app reloads its user info (which posts UserInfoChangeEvent).
     */
    private void onLoginSuccess(CommonRsp<CommonLoginData> response) {
        PrefsHelper.saveMyUserInfo(new User(response.getData().getUser()));
        PrefsHelper.setSession(response.getData().getSession());
        PrefsHelper.setSecretKey(response.getData().getSecret());
        CCApplication.getInstance2().loadUserInfo();
    }

    /**
     * All back buttons go through onBackPressed so they follow the same page-return rule.
     */
    @OnClick(R.id.page_back)
    void pageBack() {
        onBackPressed();
    }

    @OnClick(R.id.page_back_yanzhengma)
    void pageBackYanzhengMa() {
        onBackPressed();
    }

    @OnClick(R.id.page_back_psw_setting)
    void pageBackPsw() {
        onBackPressed();
    }

    @OnClick(R.id.show_hide_psw)
    void togglePswDisplay() {
        // Flips between plain text and masked display; the field starts masked, so the first tap
        // shows the password.
        pswVisible = !pswVisible;
        if (pswVisible) {
            pwsInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwsInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @OnClick(R.id.pws_re_show_hide_psw)
    void toggleRePswDisplay() {
        // Same toggle for the repeat field, tracked by its own flag so the two fields switch
        // independently.
        rePswVisible = !rePswVisible;
        if (rePswVisible) {
            pwsReInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwsReInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Does nothing until a countdown has reached zero. canResend goes false again only when the
     * new ticker's first tick arrives.
     */
    @OnClick(R.id.resend_btn)
    void resendCode() {
        if (!canResend) {
            return;
        }

        // Resends in the current mode, which is "bind" after nextStep and otherwise the mode from
        // the intent.
        requestCode(action);

        countdown = 60;
        resendBtn.setTextColor(getResources().getColor(R.color.c1));
        // A new subscriber is needed because the previous one disposed itself at zero and cannot
        // be reused. The tick logic is the same as in initListeners.
        countdownObserver = new DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long tick) {
                countdown--;
                canResend = false;
                if (countdown == 0) {
                    dispose();
                    canResend = true;
                    resendBtn.setEnabled(true);
                    resendBtn.setText(getString(R.string.resend));
                    resendBtn.setTextColor(getResColor(R.color.app_primary_color));
                } else {
                    resendBtn.setText(getString(R.string.resend2, countdown + ""));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // As in initListeners, the first tick fires at once, so the label drops to 59 right away.
        countdownDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(countdownObserver);
        addDisposable(countdownDisposable);
    }
}
