/*
 * Shows and changes which external accounts are linked to the signed-in user, with one switch per
 * platform code 1, 2 and 3. Bind status comes from a BindInfo passed in the intent or, failing
 * that, from a getBindInfo request, and showBindStatus turns it into switch positions. Turning a
 * switch on calls platformHelper.startAuth for that code; the outcome returns through onResult,
 * and a status of 0 sends the credentials to the server in submitBind. Turning a switch off asks
 * for confirmation in a shared InputDialog before requestUnbind calls unbindSns. Each request runs
 * on an io thread, delivers on the main thread, shows a loading dialog while active and is
 * registered with addDisposable.
 */
package com.veltetro.lava.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.data.BindInfo;
import com.veltetro.lava.data.User;
import com.veltetro.platform.model.auth.AuthResult;
import com.veltetro.platform.model.auth.ThirdPartyAuth;

import io.reactivex.Observable;

public class UserBindAccountActivity extends CCActivity implements ThirdPartyAuth.AuthCallback {

    @BindView(R.id.user_account_wx)
    ImageView userAccountWx;
    @BindView(R.id.user_account_qq)
    ImageView userAccountQq;
    @BindView(R.id.user_account_wb)
    ImageView userAccountWb;
    @BindView(R.id.user_bind_wx_swith)
    IosSwitchView userBindWxSwith;
    @BindView(R.id.user_bind_qq_swith)
    IosSwitchView userBindQqSwith;
    @BindView(R.id.user_bind_wb_swith)
    IosSwitchView userBindWbSwith;
    @BindView(R.id.user_account_qq_lay)
    RelativeLayout userAccountQqLay;
    /**
     * Last known bind flags; null until the intent extra or fetchBindInfo supplies them, and read
     * only by showBindStatus.
     */
    private BindInfo bindInfo;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_div_line)
    View commonToolbarDivLine;

    /**
     * Created on the first unbind prompt and reused after that, so its OK action is set again on
     * every show.
     */
    private InputDialog unbindDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This activity is passed to initPlatformHelper as the ThirdPartyAuth.AuthCallback, so
        // auth outcomes reach onResult; readBindInfo comes last because it may set the switches
        // straight away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        setupViews();
        initPlatformHelper(this);
        readBindInfo();
    }

    private void readBindInfo() {
        // A BindInfo extra under this key avoids the network; when the caller passed none, the
        // status is requested from the server instead.
        bindInfo = getIntent().getParcelableExtra("com.veltetro.fun.ui.setting.UserAccountActivity_data_key");
        if (bindInfo == null) {
            fetchBindInfo();
        } else {
            showBindStatus();
        }
    }

    private void showBindStatus() {
        // Only a value of exactly 1 shows as bound; 0 or any other value leaves the switch closed.
        userBindQqSwith.setOpened(bindInfo.getQq() == 1);
        userBindWxSwith.setOpened(bindInfo.getWx() == 1);
        userBindWbSwith.setOpened(bindInfo.getWb() == 1);
    }

    private void setupViews() {
        commonToolbar.setNavigationIcon(R.drawable.ic_page_back);
        commonToolbar.setNavigationOnClickListener(view -> onBackClick(view));
        commonToolbarTitle.setText(R.string.account_bind);

        // Codes used throughout this class are 1 for userBindWxSwith, 2 for userBindQqSwith and 3
        // for userBindWbSwith. The same numbers go to startAuth and unbindSns and pick the switch
        // in the response handlers.
        userBindWxSwith.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(IosSwitchView iosSwitchView) {
                bindWeixin();
            }

            @Override
            public void onClosed(IosSwitchView iosSwitchView) {
                // Closing the switch does not unbind anything yet; a request is sent only if the
                // dialog's OK button is pressed.
                showUnbindDialog(1);
            }
        });

        userBindQqSwith.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(IosSwitchView iosSwitchView) {
                bindQq();
            }

            @Override
            public void onClosed(IosSwitchView iosSwitchView) {
                showUnbindDialog(2);
            }
        });

        userBindWbSwith.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(IosSwitchView iosSwitchView) {
                bindWeibo();
            }

            @Override
            public void onClosed(IosSwitchView iosSwitchView) {
                showUnbindDialog(3);
            }
        });
        // 隐藏QQ绑定入口
        userAccountQqLay.setVisibility(View.GONE);
    }
    private void onBackClick(View view) {
        finish();
    }

    /**
     * The OK action is replaced on each call, so the reused dialog always targets the switch
     * closed most recently. For example, closing code 1 and then code 3 makes OK send 3.
     */
    private void showUnbindDialog(int platform) {
        if (unbindDialog == null) {
            unbindDialog = new InputDialog(this);
        }
        unbindDialog.setDesc(getString(R.string.un_bind_tips));
        unbindDialog.setOkButton(getString(R.string.un_bind), view -> onUnbindConfirmed(platform, view));
        unbindDialog.show();
    }

    private void onUnbindConfirmed(int platform, View view) {
        // The request starts before the dialog is dismissed; the switch is set closed again only
        // when the server's answer passes isFailed.
        requestUnbind(platform);
        unbindDialog.cancel();
    }

    private void requestUnbind(int platform) {
        addDisposable(CCApplication.getApp().getLavaApi().unbindSns(platform)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        UserBindAccountActivity.this.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(CommonRsp commonRsp) {
                        if (!isFailed(commonRsp)) {
                            // An unexpected code updates no switch but still refreshes the login
                            // state and shows the message.
                            switch (platform) {
                                case 1:
                                    userBindWxSwith.setOpened(false);
                                    break;
                                case 2:
                                    userBindQqSwith.setOpened(false);
                                    break;
                                case 3:
                                    userBindWbSwith.setOpened(false);
                                    break;
                            }
                            CCApplication.getApp().refreshLoginState();
                            showMessage(commonRsp);
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        UserBindAccountActivity.this.hideLoadingDialog();
                    }
                }));
    }

    private void fetchBindInfo() {
        // Runs only when the intent brought no BindInfo; a failed response or empty data leaves
        // the switches untouched.
        addDisposable(CCApplication.getApp().getLavaApi().getBindInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<BindInfo>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        UserBindAccountActivity.this.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(CommonRsp<BindInfo> bindInfoResponse) {
                        if (!isFailed(bindInfoResponse)) {
                            bindInfo = bindInfoResponse.getData();
                            if (bindInfo != null) {
                                showBindStatus();
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        UserBindAccountActivity.this.hideLoadingDialog();
                    }
                }));
    }

    protected void bindWeixin()
    {
        // Code 1 is checked for an installed client first; without one, a toast is shown and no
        // auth starts.
        if (!AppUtils.isWeChatInstalled(this)) {
            ToastUtils.showToast(R.string.third_login_uninstall_weixin);
        }else {
            platformHelper.startAuth(1);
        }
    }
    protected void bindQq()
    {
        // Codes 2 and 3 start auth with no install check.
        platformHelper.startAuth(2);
    }

    protected void bindWeibo()
    {
        platformHelper.startAuth(3);
    }

    @Override
    public void onResult(AuthResult authResult) {
        // A null result is dropped with no request and no message.
        if (authResult == null) {
            return;
        }

        handleAuthResult(authResult);
    }

    protected void handleAuthResult(AuthResult authResult) {
        // Status 0 submits the result to the server, status 1 is ignored silently, and any other
        // status shows the result's message as a failure toast.
        if (authResult.getStatus() == 0) {
            submitBind(authResult);
        } else if (authResult.getStatus() != 1) {
            showAuthFailedToast(authResult.getMessage());
        }
    }

    /**
     * Platform 1 sends the auth code through bindWechatByCode with two fixed arguments of 1;
     * platforms 2 and 3 send uid and token through bindSnsByOpenId with their own code.
     */
    private void submitBind(AuthResult authResult) {
        Observable observable = null;
        switch (authResult.getPlatform()) {
            case 1:
                observable = CCApplication.getApp()
                        .getLavaApi()
                        .bindWechatByCode(1,1, authResult.getAuthCode());
                break;
            case 2:
                observable = CCApplication.getApp().getLavaApi().bindSnsByOpenId(2, authResult.getUid(), authResult.getToken());
                break;
            case 3:
                observable = CCApplication.getApp().getLavaApi().bindSnsByOpenId(3, authResult.getUid(), authResult.getToken());
                break;
        }
         // The raw Observable makes subscribeWith return the erased Observer type, hence the cast.
         // Placing subscribeOn after observeOn still subscribes on the io scheduler, and results
         // still arrive on the main thread.
         addDisposable((io.reactivex.disposables.Disposable) observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpObserver<CommonRsp<User>>() {
                    @Override
                    public void onSuccess(CommonRsp<User> commonRsp) {
                        // Success here means getCode() equals 0, unlike the isFailed check in the
                        // unbind path. The switch is opened and the login state refreshed only
                        // then, but the server message is shown for every code.
                        if (commonRsp.getCode() == 0) {
                            CCApplication.getApp().refreshLoginState();
                            switch (authResult.getPlatform()) {
                                case 1:
                                    userBindWxSwith.setOpened(true);
                                    break;
                                case 2:
                                    userBindQqSwith.setOpened(true);
                                    break;
                                case 3:
                                    userBindWbSwith.setOpened(true);
                                    break;
                            }
                        }

                        showMessage(commonRsp);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Request failures show the message from HttpObserver directly as a toast.
                        ToastUtils.showText(message);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        UserBindAccountActivity.this.hideLoadingDialog();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        UserBindAccountActivity.this.showLoadingDialog();
                    }
                }));

    }
}
