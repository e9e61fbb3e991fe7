/*
 * Lets the user request a withdrawal up to a balance passed in the launching intent, and shows or
 * starts a WeChat account binding. Each edit of the amount field is debounced and passed to
 * updateWithdrawState. That method sets the hint text, whether the withdraw button is enabled, and
 * the pendingAmount field that the withdraw request sends. A successful withdraw response sets
 * RESULT_OK and closes the screen. The binding row gets a click handler only when the server
 * reports WeChat as unbound; its auth result comes back through onResult, becomes a bind request
 * chosen by type, and on success refreshes login state and reloads the bind status.
 */
package com.veltetro.lava.ui.profile;

import android.annotation.SuppressLint;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.BaseResponse;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.VideoPlayActivity;
import com.veltetro.lava.data.User;
import com.veltetro.platform.model.auth.AuthResult;
import com.veltetro.platform.model.auth.ThirdPartyAuth;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WithDrawActivity extends VideoPlayActivity implements ThirdPartyAuth.AuthCallback {

    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.page_title)
    TextView pageTitle;
    @BindView(R.id.right_btn)
    ImageView rightBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.with_draw_amount)
    EditText withDrawAmount;
    @BindView(R.id.with_draw_desc)
    TextView withDrawDesc;
    @BindView(R.id.redraw_money)
    TextView redrawMoney;
    @BindView(R.id.binded_wx_user)
    TextView bindedWxUser;
    @BindView(R.id.bind_wx_arrow)
    ImageView bindWxArrow;
    @BindView(R.id.bind_wx_lay)
    ConstraintLayout bindWxLay;

    /**
     * Upper limit for a withdrawal. It is read from the intent in initViews and defaults to 0 when
     * the extra is absent, so any positive amount then counts as over the limit. A successful
     * withdraw overwrites it with the server's available_balance.
     */
    private float availableBalance = 0.0f;
    /**
     * Amount the withdraw request sends. updateWithdrawState sets it to 0 whenever the button is
     * disabled and to the parsed input whenever the button is enabled.
     */
    private float pendingAmount = 0.0f;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews, which reads the view fields.
        setContentView(R.layout.ac_widthdraw_wallet);
        initViews();
        ToastUtils.showSoftInput(this, withDrawAmount);
        loadWxBindStatus();
        // Passes this activity as the auth callback, so the results of platformHelper.startAuth
        // arrive in onResult.
        initPlatformHelper(this);
    }

    private void initViews() {
        // The extra key is spelled exactly this way, and the launching code must use the same
        // spelling.
        availableBalance = getIntent().getFloatExtra("aviliableBalance", 0.0f);
        rightBtn.setVisibility(View.GONE);
        // Runs once before any typing, so the balance hint shows and the button starts disabled
        // for the empty field.
        updateWithdrawState();
        // debounce(200 ms) turns a burst of keystrokes into one update after the pause; typing
        // "12.5" quickly gives a single call. RxJava's debounce emits on its computation
        // scheduler, so observeOn moves the update back to the main thread before it touches
        // views.
        addDisposable(RxTextView.textChangeEvents(withDrawAmount)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<TextViewTextChangeEvent>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TextViewTextChangeEvent textChangeEvent) {
                        updateWithdrawState();
                    }
                })
        );
    }

    private void updateWithdrawState() {
        String withDrawText = withDrawAmount.getText().toString();
        // An empty field shows the balance tip, disables the button and clears pendingAmount.
        if (TextUtils.isEmpty(withDrawText)) {
            withDrawDesc.setTextColor(getResColor(R.color.b3));
            withDrawDesc.setText(Html.fromHtml(getString(R.string.with_draw_status_tips1, availableBalance)));
            redrawMoney.setEnabled(false);
            pendingAmount = 0.0f;
        } else {
            float amount;
            try {
                amount = Float.parseFloat(withDrawText);
            } catch (NumberFormatException e) {
                redrawMoney.setEnabled(false);
                pendingAmount = 0.0f;
                return;
            }
            // With a balance of 50.0, an input of 60 takes this branch, while exactly 50 is
            // allowed.
            if (amount > availableBalance) {
                withDrawDesc.setTextColor(getResColor(R.color.FF4E4E));
                withDrawDesc.setText(R.string.with_draw_exceed_limit);
                redrawMoney.setEnabled(false);
                pendingAmount = 0.0f;
            } else {
                withDrawDesc.setTextColor(getResColor(R.color.b3));
                // 3% fee on the requested amount
                withDrawDesc.setText(getString(R.string.redraw_fees, amount * 0.03f));
                // Enabling the button and setting pendingAmount happen together, so a click always
                // sends the amount the fee hint was shown for.
                redrawMoney.setEnabled(true);
                pendingAmount = amount;
            }
        }

    }

    @OnClick(R.id.redraw_money)
    public void onRedrawMoneyClicked() {
        // Checks the input again because the text may have changed inside the 200 ms debounce
        // window; this keeps pendingAmount in step with the current text.
        updateWithdrawState();
        if (!redrawMoney.isEnabled()) {
            return;
        }
        showLoading();
        // The request runs on the io scheduler and its callbacks on the main thread; onFinish
        // hides the loading indicator that was shown just before.
        addDisposable(CCApplication.getApp().getHttpApi().withdraw(pendingAmount)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                        new HttpObserver<CommonRsp<Map<String, Float>>>() {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissLoading();
                            }

                            @Override
                            @SuppressLint({"DefaultLocale"})
                            public void onSuccess(CommonRsp<Map<String, Float>> rsp) {
                                // The balance is updated and the screen closed only when the
                                // response has no error and its data map is non-empty; otherwise
                                // the screen stays open.
                                if (!hasError((BaseResponse) rsp)) {
                                    Map<String, Float> data = rsp.getData();
                                    if (AppUtils.isMapNotEmpty(data)) {
                                        availableBalance = data.get("available_balance");
                                        showResponseMessage(rsp);
                                        // RESULT_OK reaches the launching activity if it started
                                        // this one for a result.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            }
                        })
        );
    }

    @OnClick(R.id.cancel)
    public void onCancelClicked() {
        // Cancel behaves exactly like the back key.
        onBackPressed();
    }

    protected void bindWeixin() {
        if (!AppUtils.isWeChatInstalled(this)) {
            ToastUtils.showToast(R.string.third_login_uninstall_weixin);
        } else {
            // Auth type 1 matches case 1 in submitWithdraw, which binds WeChat with the returned
            // auth code.
            platformHelper.startAuth(1);
        }
    }

    @Override
    public void onResult(AuthResult authResult) {
        // A null result is ignored without feedback.
        if (authResult == null) {
            return;
        }

        handleAction(authResult);
    }

    protected void handleAction(AuthResult authResult) {
        // Status 0 goes on to binding, status 1 is dropped silently, and any other status shows
        // the error message.
        if (authResult.getStatus() == 0) {
            submitWithdraw(authResult);
        } else if (authResult.getStatus() != 1) {
            showAuthFailedToast(authResult.getErrorMsg());
        }
    }

    /**
     * Turns an auth result into an account-binding request chosen by its type: type 1 binds WeChat
     * by auth code, and types 2 and 3 bind by user id and token.
     */
    private void submitWithdraw(AuthResult authResult) {

        Observable<CommonRsp<User>> request = null;
        switch (authResult.getType()) {
            case 1:
                request = CCApplication.getApp().getLavaApi().bindWechatByCode(1, 1, authResult.getAuthCode());
                break;
            case 2:
                request = CCApplication.getApp().getLavaApi().bindSnsByOpenId(2, authResult.getUid(), authResult.getToken());
                break;
            case 3:
                request = CCApplication.getApp().getLavaApi().bindSnsByOpenId(3, authResult.getUid(), authResult.getToken());
                break;
        }

        // subscribeOn applies wherever it sits in the chain, so the request runs on io and the
        // callbacks run on the main thread.
        addDisposable(request.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpObserver<CommonRsp<User>>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.showTextToast(errorMsg);
                    }

                    @Override
                    public void onSuccess(CommonRsp<User> rsp) {
                        // A code of 0 refreshes the app's login state, and only a WeChat bind
                        // (type 1) reloads the row's status. The response message is shown whether
                        // or not the code is 0.
                        if (rsp.getCode() == 0) {
                            CCApplication.getApp().refreshLoginState();
                            if (authResult.getType() == 1) {
                                loadWxBindStatus();
                            }
                        }
                        showResponseMessage(rsp);
                    }
                })
        );
    }

    /**
     * Asks the server for the type-1 bind info. Called from onCreate and again after a successful
     * WeChat bind.
     */
    private void loadWxBindStatus() {
        addDisposable(CCApplication.getApp().getHttpApi().getThirdBindInfo(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp<Map<String, String>>>() {

            @Override
            protected void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(CommonRsp<Map<String, String>> rsp) {
                if (!hasError((BaseResponse) rsp)) {
                    Map<String, String> map = rsp.getData();
                    if (AppUtils.isMapNotEmpty(map)) {
                        // Status 1 means bound: the row shows the nickname, hides the arrow and
                        // drops its click listener, so a second bind cannot start. Any other
                        // status, including an unparsable one, shows the unbound text and wires
                        // the row to bindWeixin.
                        if (AppUtils.parseIntSafe(map.get("status")) == 1) {
                            bindedWxUser.setText(ToastUtils.emptyIfNull(map.get("nick_name")));
                            bindWxArrow.setVisibility(View.GONE);
                            bindWxLay.setOnClickListener(null);
                        } else {
                            bindedWxUser.setText(R.string.wx_not_bind);
                            bindWxArrow.setVisibility(View.VISIBLE);
                            bindWxLay.setOnClickListener(v -> bindWeixin());
                        }
                    }
                }
            }
        }));
    }
}
