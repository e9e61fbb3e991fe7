/*
 * Walks through changing the signed-in user's phone number. The path runs from the account screen
 * through the set-phone screen and a confirm dialog to the verify screen. That screen first takes
 * the code sent to the old number, then, after a new number is entered, the code sent to that one.
 * Codes are read from the stub server through LavaServer.smsCode once they exist. The result is
 * checked three ways: the server's refreshed login, the masked number on the still-open account
 * screen, and the app's current user.
 */
package com.veltetro.lava.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.User;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.ui.view.IdentifyingCodeView;
import com.veltetro.lava.start.Views;
import com.veltetro.stubserver.LavaServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A phone number changed from the account screen: the old number's code, the new number, its
 * code; the server holds the new number and the account screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneChangeTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void aNumberChangedThroughTheVerifyScreenShowsOnTheAccountScreen() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        User ann = AppDriver.signIn("+8613900000185");
        UserAccountActivity account = (UserAccountActivity) AppDriver.open(new Intent(app, UserAccountActivity.class)).get();
        TextView phone = account.findViewById(R.id.user_account_phone);
        // The account screen masks the middle digits: the number signed in with shows as country
        // code, first three digits, four stars, then the last four.
        assertEquals("+86 139****0185", phone.getText().toString());

        account.findViewById(R.id.user_account_phone_layout).performClick();
        UserSetPhoneActivity setPhone = (UserSetPhoneActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        setPhone.findViewById(R.id.user_setphone_fix).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming the dialog is what starts the verify screen, whose intent is taken next.
        confirm.findViewById(R.id.ok_btn).performClick();
        VerifyMobileActivity verify = (VerifyMobileActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();

        // The old number's code, then the new number and its code.
        IdentifyingCodeView captcha = verify.findViewById(R.id.captcha);
        // The test waits until the server holds a code for the old number before typing it, so it
        // never types a missing code.
        assertTrue(AppDriver.waitFor(() -> LavaServer.smsCode(ann.getMobile()) != null, 5000));
        captcha.editText.setText(LavaServer.smsCode(ann.getMobile()));
        assertTrue(AppDriver.waitFor(() -> verify.findViewById(R.id.phone_page).isShown(), 5000));
        ((EditText) verify.findViewById(R.id.phone_number)).setText("13900000186");
        verify.findViewById(R.id.next_step).performClick();
        // The number is typed without its country code, and the server keys the new code and
        // stores the number in this spaced form, which the checks below compare against.
        String fresh = "+86 139 0000 0186";
        assertTrue(AppDriver.waitFor(() -> LavaServer.smsCode(fresh) != null, 5000));
        captcha.editText.setText(LavaServer.smsCode(fresh));
        // Typing the second code completes the change, and the verify screen finishes itself.
        assertTrue(AppDriver.waitFor(verify::isFinishing, 5000));

        // A fresh refreshLogin reply shows the server's stored number, not the app's cached user.
        assertEquals(fresh, app.getHttpApi().refreshLogin().blockingFirst().getData().getUser().getMobile());
        assertTrue(AppDriver.waitFor(() -> Views.exactly(phone, "+86 139****0186") != null, 5000));
        assertEquals(fresh, app.getCurrentUser().getMobile());
    }
}
