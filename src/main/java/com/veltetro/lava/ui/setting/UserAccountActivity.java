/*
 * Shows account security details for the current user: a masked phone number, whether a password
 * is set, and which linked accounts are bound. refreshUserInfo reads the user from CCApplication,
 * fills the phone and password rows, then fetches bind info from the server into bindInfo. The
 * bind and phone screens later receive bindInfo as an intent extra. The password row opens a
 * confirmation dialog whose OK button starts VerifyMobileActivity in reset mode, and a
 * UserInfoChangeEvent delivered on the main thread reruns refreshUserInfo.
 */
package com.veltetro.lava.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.IntentKeys;
import com.veltetro.lava.base.dlg.FunCenterDialog;
import com.veltetro.lava.data.BindInfo;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.event.UserInfoChangeEvent;
import com.veltetro.lava.util.PhoneUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserAccountActivity extends CCActivity {

    @BindView(R.id.user_account_bind_layout)
    RelativeLayout userAccountBindLayout;
    @BindView(R.id.user_account_bind_WX)
    ImageView userAccountBindWX;
    @BindView(R.id.user_account_bind_QQ)
    ImageView userAccountBindQQ;
    @BindView(R.id.user_account_bind_WB)
    ImageView userAccountBindWB;
    @BindView(R.id.user_account_bind_arrow)
    ImageView userAccountBindArrow;
    @BindView(R.id.user_account_phone_layout)
    RelativeLayout userAccountPhoneLayout;
    @BindView(R.id.user_account_phone)
    TextView userAccountPhone;
    @BindView(R.id.user_account_phone_arrow)
    ImageView userAccountPhoneArrow;
    @BindView(R.id.user_account_password_layout)
    RelativeLayout userAccountPasswordLayout;
    @BindView(R.id.user_account_password_title)
    TextView userAccountPasswordTitle;
    @BindView(R.id.user_account_password)
    TextView userAccountPassword;
    @BindView(R.id.user_account_password_arrow)
    ImageView userAccountPasswordArrow;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_div_line)
    View commonToolbarDivLine;

    /**
     * Copy of the current user taken by the last refreshUserInfo. It is null when there is no
     * current user, and in that case the password row does nothing.
     */
    private User user;
    /**
     * Created on the first password click and reused. Its texts and listeners are set again each
     * time it opens.
     */
    private FunCenterDialog passwordDialog;
    /**
     * Stays null until a bind info reply succeeds, so the bind and phone screens can receive a
     * null extra before then.
     */
    private BindInfo bindInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account);
        initToolbar();
    }

    private void initToolbar() {
        commonToolbar.setNavigationIcon(R.drawable.ic_page_back);
        commonToolbar.setNavigationOnClickListener(this::onNavigationClick);
        commonToolbarTitle.setText(R.string.account_safe);
        // refreshUserInfo runs from here during onCreate, which means the first bind info request
        // starts as the screen opens.
        refreshUserInfo();
        // Hidden after refreshUserInfo has run. loadBindInfo still sets its selected state when
        // the reply arrives.
        userAccountBindQQ.setVisibility(View.GONE);
    }

    private void onNavigationClick(View v) {
        finish();
    }

    private void refreshUserInfo() {
        user = CCApplication.getInstance2().getCurrentUser();
        // With no current user, the rows keep their layout defaults and bind info is not
        // requested.
        if (user == null) {
            return;
        }
        // Only the masked form of the number is shown, both here and in the password dialog text.
        userAccountPhone.setText(PhoneUtil.maskPhoneNumber(user.getMobile()));

        // isHas_pwd decides the row wording: a change-password title with an empty value, or a
        // set-password title with an unset label.
        if (user.isHas_pwd()) {
            userAccountPasswordTitle.setText(R.string.fix_password);
            userAccountPassword.setText("");
        } else {
            userAccountPasswordTitle.setText(R.string.set_psw);
            userAccountPassword.setText(R.string.un_set);
        }
        loadBindInfo();
    }

    @OnClick(R.id.user_account_bind_layout)
    void bindClickEvent() {
        Intent intent = new Intent(this, UserBindAccountActivity.class);
        // UserSetPhoneActivity receives the same key string, so both screens read bindInfo under
        // one name.
        intent.putExtra("com.veltetro.fun.ui.setting.UserAccountActivity_data_key", bindInfo);
        startActivity(intent);
    }

    @OnClick(R.id.user_account_password_layout)
    void setPasswordClickEvent() {
        if (user == null) {
            return;
        }
        if (passwordDialog == null) {
            passwordDialog = new FunCenterDialog(this);
        }
        passwordDialog.setOkText(R.string.send);
        passwordDialog.setTitleText(R.string.set_psw_login);
        passwordDialog.setDesc(getString(R.string.prepare_send_code, PhoneUtil.maskPhoneNumber(user.getMobile())));
        passwordDialog.setOkClickListener(this::onPasswordDialogConfirm);
        passwordDialog.setCancelClickListener(this::onPasswordDialogCancel);
        passwordDialog.show();
    }

    private void onPasswordDialogConfirm(View view) {
        // The dialog is closed before the next screen is started.
        passwordDialog.cancel();
        openResetPassword();
    }

    private void onPasswordDialogCancel(View view) {
        passwordDialog.cancel();
    }

    private void openResetPassword() {
        Intent intent;
        intent = new Intent(this, VerifyMobileActivity.class);
        // The mode extra is the literal string reset, stored under IntentKeys.userAccountModeKey.
        intent.putExtra(IntentKeys.userAccountModeKey, "reset");
        startActivity(intent);
    }

    @OnClick(R.id.user_account_phone_layout)
    void setPhoneClickEvent() {
        Intent intent = new Intent(this, UserSetPhoneActivity.class);
        intent.putExtra("com.veltetro.fun.ui.setting.UserAccountActivity_data_key", bindInfo);
        startActivity(intent);
    }

    private void loadBindInfo() {
        // Subscribes on an io thread and observes on the main thread, where the icons' selected
        // states are set.
        addDisposable(CCApplication.getInstance2().getLavaApi()
                .getBindInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<BindInfo>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp<BindInfo> bindInfoCommonRsp) {
                        if (hasError(bindInfoCommonRsp)) {
                            return;
                        }
                        bindInfo = bindInfoCommonRsp.getData();
                        // Each flag equal to 1 selects its icon, and any other value clears the
                        // selection. Example: getWx() of 1 with getWb() of 0 leaves only
                        // userAccountBindWX selected.
                        userAccountBindQQ.setSelected(bindInfo.getQq() == 1);
                        userAccountBindWB.setSelected(bindInfo.getWb() == 1);
                        userAccountBindWX.setSelected(bindInfo.getWx() == 1);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        hideLoading();
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangeEvent event) {
        refreshUserInfo();
    }
}
