/*
 * Shows the signed-in user's mobile number in masked form and lets the user begin changing it.
 * Tapping the fix button opens a confirmation dialog, and confirming opens VerifyMobileActivity
 * with the mode "unbind". The screen closes itself when an AccountRefreshEvent arrives on the main
 * thread.
 */
package com.veltetro.lava.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.IntentKeys;
import com.veltetro.lava.base.dlg.FunCenterDialog;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.event.AccountRefreshEvent;
import com.veltetro.lava.util.PhoneUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserSetPhoneActivity extends CCActivity {
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_div_line)
    View commonToolbarDivLine;
    @BindView(R.id.user_setphone_background)
    ImageView userSetphoneBackground;
    @BindView(R.id.user_setphone_tip)
    TextView userSetphoneTip;
    @BindView(R.id.user_setphone_number)
    TextView userSetphoneNumber;
    @BindView(R.id.user_setphone_fix)
    TextView userSetphoneFix;
    private User user;
    /**
     * Created on first use and reused; its texts and listeners are set again on every show.
     */
    private FunCenterDialog fixDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setphone);
        // Binds the fields and the fixNumEvent click handler. It must come after setContentView so
        // the views exist, and before initViews reads them.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // The login user is read once here, and showFixDialog reuses the same object for its
        // description.
        user = CCApplication.getApp().getLoginUser();
        commonToolbar.setNavigationIcon(R.drawable.ic_page_back);
        commonToolbar.setNavigationOnClickListener(view -> onBackClick(view));
        commonToolbarTitle.setText(R.string.fix_number);
        userSetphoneNumber.setText(PhoneUtil.maskPhoneNumber(user.getMobile()));
    }

    private void onBackClick(View view) {
        finish();
    }

    @OnClick(R.id.user_setphone_fix)
    void fixNumEvent() {
        showFixDialog();
    }

    private void showFixDialog() {
        if (fixDialog == null) {
            fixDialog = new FunCenterDialog(UserSetPhoneActivity.this);
        }
        fixDialog.setOkText(R.string.send);
        fixDialog.setTitleText(R.string.fix_number);
        // The masked number fills the format argument of the prepare_send_code string.
        fixDialog.setDesc(getString(R.string.prepare_send_code, PhoneUtil.maskPhoneNumber(user.getMobile())));
        fixDialog.setOkClickListener(view -> onConfirmFix(view));
        fixDialog.setCancelClickListener(view -> onCancelFix(view));
        fixDialog.show();
    }
    
    private void onConfirmFix(View view) {
        fixDialog.cancel();
        openVerifyMobile();
    }

    private void onCancelFix(View view) {
        fixDialog.cancel();
    }

    private void openVerifyMobile() {
        Intent intent = new Intent(this, VerifyMobileActivity.class);
        // The next screen receives the literal mode "unbind" under IntentKeys.userAccountModeKey.
        intent.putExtra(IntentKeys.userAccountModeKey, "unbind");
        startActivity(intent);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountRefreshEvent event) {
        finish();
    }
}
