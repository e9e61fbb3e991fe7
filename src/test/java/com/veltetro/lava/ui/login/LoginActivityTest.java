/*
 * Robolectric tests of LoginActivity's own pages, each ending on GlobalActivity. The first signs
 * up by phone with a country chosen in CountryCodeActivity, makes a profile, then joins a space by
 * invite code. The second delivers a WeChat answer through WXEntryActivity and binds a phone. The
 * third resets a forgotten password. Each first signs a user in through AppDriver and then calls
 * signOut, so LoginActivity starts signed out. next checks and opens the next started screen;
 * phoneAndCode makes sure a wrong code is refused before the right one is typed.
 */
package com.veltetro.lava.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Gallery;
import com.veltetro.lava.start.Views;
import com.veltetro.lava.ui.global.GlobalActivity;
import com.veltetro.lava.ui.setting.UserBindAccountActivity;
import com.veltetro.lava.util.PhoneUtil;
import com.veltetro.lava.wxapi.WXEntryActivity;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.stubserver.LavaServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Signing in on LoginActivity's own pages: by phone (with a picked country), and through WeChat with a phone bound. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final TestRule server = AppDriver.server();

    private final CCApplication app = CCApplication.getInstance2();

    private static <T extends Activity> T next(Class<T> type) throws Exception {
        // Waits up to 5000 ms for a started intent, fails unless it names the expected class, then
        // opens it and casts it.
        Intent next = AppDriver.nextStarted(5000);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return type.cast(AppDriver.open(next).get());
    }

    /** Signs out; the global screen the sign-out opens is not followed. */
    private void signOut() {
        app.logout();
        // getNextStartedActivity removes each entry it returns, so this loop ends with the queue
        // empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** Types the number on the phone page, then a wrong code (refused) and the right one on the code page. */
    private void phoneAndCode(LoginActivity login, String number, String mobile) {
        login.phoneInput.setText(number);
        login.nextStep.performClick();
        // Next on the phone page leads to the code page for these numbers.
        assertTrue(AppDriver.waitFor(() -> login.yanzhengmaPage.isShown(), 5000));
        String code = LavaServer.smsCode(mobile);
        // The wrong code always differs from the real one: a real code of 0000 gets 1111, and any
        // other code gets 0000.
        login.captcha.editText.setText(code.equals("0000") ? "1111" : "0000");
        assertTrue(AppDriver.waitFor(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A refused code leaves the user on the code page.
        assertTrue(login.yanzhengmaPage.isShown());
        // Clears the refused code before typing the right one. Callers then wait for the page that
        // follows.
        login.captcha.editText.setText("");
        login.captcha.editText.setText(code);
    }

    @Test
    public void phoneSignInWithAPickedCountryThenAnInviteCodeJoinsASpace() throws Exception {
        // Another user's space, whose invite code the new account joins at the end.
        AppDriver.signIn("+8613900000221");
        // The sign-in's own (empty) space list lands first: answered after the space is made and
        // landing after the sign-out, it would make the space current for the next user.
        assertTrue(AppDriver.waitFor(() -> app.getSpaces2() != null, 5000));
        // The space's invite code is kept for the new account to join at the end.
        String code = app.getLavaApi().createSpace("Chess club", 0, "").blockingFirst().getData().getInvite().getCode();
        signOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.loginWithPhone.performClick();
        assertTrue(login.phonePage.isShown());
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click per main loop pass
        // Opening the region row starts CountryCodeActivity, whose intent is taken and opened
        // next.
        login.findViewById(R.id.region_lay).performClick();
        Intent pickIntent = AppDriver.nextStarted(3000);
        CountryCodeActivity picker = (CountryCodeActivity) AppDriver.open(pickIntent).get();
        RecyclerView list = picker.findViewById(R.id.country_code_list);
        // Only rows laid out at this moment are checked, so +44 must be among the first visible
        // rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("+44".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.country_code_number)).getText())) {
                list.getChildAt(i).performClick();
            }
        }
        // A picked country closes the picker.
        assertTrue(picker.isFinishing());
        // The picker's result is handed back to the login screen by hand, with the intent it was
        // started by.
        shadowOf(login).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+44", login.quhao.getText().toString());

        // The stored mobile is the international form of the national number typed below.
        String mobile = PhoneUtil.formatInternational("7700900123", "GB");
        phoneAndCode(login, "7700900123", mobile);
        // A number new to the server goes from the code page to the password page.
        assertTrue(AppDriver.waitFor(() -> login.pswSettingPage.isShown(), 5000));
        login.pswInput.setText("secret-pw");
        login.pswNextStep.performClick();
        // A new account makes its profile first: picture (as the crop screen hands it back), name, birthday, sex.
        CreateProfileActivity profile = next(CreateProfileActivity.class);
        // Delivers a picture under request code 6709 directly. The file comes from
        // Gallery.fill(1), as a crop result would carry it.
        shadowOf(profile).callOnActivityResult(6709, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Gallery.fill(1).get(0)))));
        ((TextView) profile.findViewById(R.id.name_input)).setText("Nell");
        profile.findViewById(R.id.birthday_layout).performClick();
        Views.clickInDialog(profile.getString(android.R.string.ok));
        // Lets the date dialog's OK take effect before the next click.
        ShadowLooper.idleMainLooper();
        profile.findViewById(R.id.sex_female).performClick();
        View done = profile.findViewById(R.id.psw_next_step);
        // Done enables once the picture, name, birthday and sex are all set; the picture may take
        // up to 10000 ms.
        assertTrue(AppDriver.waitFor(done::isEnabled, 10000));
        done.performClick();
        GlobalActivity global = next(GlobalActivity.class);
        assertEquals(mobile, app.getCurrentUser().getMobile());
        assertEquals("Nell", app.getCurrentUser().getNick_name());
        // The password set on the password page signs the same account in through the HTTP API.
        assertEquals(app.getCurrentUser().getUid(), app.getHttpApi().loginWithPassword(mobile, null, "secret-pw", "{}")
                .blockingFirst().getData().getUser().getUid());

        // The new account has no space: the global screen hands over to the invite code screen.
        assertTrue(AppDriver.waitFor(global::isFinishing, 5000));
        // A wrong invite code shows a toast and keeps the screen open.
        InviteCodeActivity invite = next(InviteCodeActivity.class);
        EditText input = invite.findViewById(R.id.invite_code_input);
        input.setText("no-such-code");
        invite.findViewById(R.id.invite_code_join).performClick();
        assertTrue(AppDriver.waitFor(() -> "invite code invalid or expired".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(invite.isFinishing());

        input.setText(code);
        invite.findViewById(R.id.invite_code_join).performClick();
        // The real code joins the space and opens the global screen again, with that space
        // current.
        next(GlobalActivity.class);
        assertEquals("Chess club", app.getCurrentSpace().getName());
        // The server also lists the joined space for this account.
        assertTrue(app.getLavaApi().listSpaces().blockingFirst().getData().getSpaces().stream()
                .map(Space::getName).anyMatch("Chess club"::equals));
    }

    @Test
    public void weChatSignInBindsAPhoneAndShowsBound() throws Exception {
        // The phone's account, which the WeChat account is bound to.
        String mobile = PhoneUtil.formatInternational("13900000231", "CN");
        AppDriver.signIn(mobile);
        signOut();
        // The controller is kept so the login screen can be paused and resumed after WeChat
        // answers.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        // WeChat hands its answer to WXEntryActivity, which keeps it until the login screen resumes.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        resp.state = "com.veltetro.flashchat.auth";
        // The answer is given to a freshly created WXEntryActivity, not to the login screen.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        // Pausing and resuming lets the login screen pick up the kept answer.
        controller.pause().resume();
        // After the WeChat answer the login screen asks for a phone number.
        assertTrue(AppDriver.waitFor(() -> login.phonePage.isShown(), 5000));

        // The code confirms the number, which binds it to the account signed in through WeChat.
        phoneAndCode(login, "13900000231", mobile);
        next(GlobalActivity.class);
        assertEquals(mobile, app.getCurrentUser().getMobile());

        UserBindAccountActivity bind = (UserBindAccountActivity) AppDriver.open(
                new Intent(app, UserBindAccountActivity.class)).get();
        IosSwitchView wx = bind.findViewById(R.id.user_bind_wx_swith);
        IosSwitchView wb = bind.findViewById(R.id.user_bind_wb_swith);
        // WeChat shows as bound; the other switch stays off.
        assertTrue(AppDriver.waitFor(wx::isOpened, 5000));
        assertFalse(wb.isOpened());
    }

    @Test
    public void aForgottenPasswordIsResetOnTheLoginPages() throws Exception {
        String mobile = PhoneUtil.formatInternational("13900000241", "CN");
        AppDriver.signIn(mobile);
        signOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.loginWithPhone.performClick();
        ShadowLooper.idleMainLooper();
        login.phoneInput.setText("13900000241");
        login.nextStep.performClick();
        // An existing account goes from the phone page straight to the password page; a new number
        // gets the code page instead.
        assertTrue(AppDriver.waitFor(() -> login.pswSettingPage.isShown(), 5000));
        ShadowLooper.idleMainLooper();
        // Forgot-password opens the code page for the same number.
        Views.tap(login.forgetPsw);
        assertTrue(AppDriver.waitFor(() -> login.yanzhengmaPage.isShown(), 5000));
        // Resend and Next stand below the code boxes, not squeezed out by them.
        assertTrue(login.resendBtn.getHeight() > 0 && login.nextStepYanzhengma.getHeight() > 0);
        // The right code opens the reset form with its repeat field.
        login.captcha.editText.setText(LavaServer.smsCode(mobile));
        assertTrue(AppDriver.waitFor(() -> login.pwsReInput.isShown(), 5000));
        login.pswInput.setText("new-secret");
        login.pwsReInput.setText("new-secret");
        // Next enables once both fields hold the same password.
        assertTrue(AppDriver.waitFor(login.pswNextStep::isEnabled, 5000));
        Views.tap(login.pswNextStep);
        next(GlobalActivity.class);
        // The server now accepts the new password and returns code 0.
        assertEquals(0, app.getHttpApi().loginWithPassword(mobile, null, "new-secret", "{}").blockingFirst().getCode());
    }
}
