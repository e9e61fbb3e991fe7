package com.veltetro.lava.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.SplashActivity;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.data.User;
import com.veltetro.lava.ui.view.IdentifyingCodeView;
import com.veltetro.stubserver.LavaServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The start command (README): the server stand-in, then CCApplication and SplashActivity in
 * Robolectric; each screen the app opens is named and saved as a PNG under target/screens/. First
 * as a fresh install (the login screen), then signed in on the login screen through the server's
 * SMS code flow (the new account's profile screen), then, with a profile and a space, started
 * again (the global screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHarness {

    @Rule
    public final TestRule server = AppDriver.server();

    private static final File SCREENS = new File(System.getProperty("lava.screens", "target/screens"));
    private int shot;

    @Test
    public void start() throws Exception {
        System.out.println("[start] server stand-in at " + LavaServer.url());

        System.out.println("[start] fresh install");
        Activity login = follow(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));

        System.out.println("[start] sign-in on " + login.getClass().getSimpleName() + " by SMS code");
        follow(signInOnLoginScreen(login, "13900000001"));

        // The new account has no profile yet (the app asks for it on CreateProfileActivity) and no
        // space: both are made through the app's API, then the app starts again.
        System.out.println("[start] a profile and a space for the new account, then the app again");
        CCApplication app = CCApplication.getInstance2();
        PrefsHelper.saveMyUserInfo(new User(app.getHttpApi().createProfile("Start", "0", "1", "1990-01-01")
                .blockingFirst().getData().getUser()));
        app.loadUserInfo();
        app.getLavaApi().createSpace("Start space", 0, "made by the start command").blockingFirst();
        app.fetchSpaces();
        AppDriver.waitFor(() -> app.getSpaces2() != null && !app.getSpaces2().isEmpty(), 5000);
        follow(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /**
     * Phone number, the code the server sent (as its console shows it), a password: the login
     * screen's own pages and requests. Returns the screen it opens after sign-in.
     */
    private Intent signInOnLoginScreen(Activity login, String number) throws Exception {
        click(login, R.id.login_witg_phone);
        ((EditText) login.findViewById(R.id.phone_number)).setText(number);
        click(login, R.id.next_step);
        waitVisible(login, R.id.yanzhengma_page);
        Field phone = login.getClass().getDeclaredField("phoneNumber");
        phone.setAccessible(true);
        String code = LavaServer.smsCode((String) phone.get(login));
        ((IdentifyingCodeView) login.findViewById(R.id.captcha)).editText.setText(code);
        waitVisible(login, R.id.psw_setting_page);
        ((EditText) login.findViewById(R.id.pws_input)).setText("start-pw");
        AppDriver.waitFor(() -> login.findViewById(R.id.psw_next_step).isEnabled(), 3000);
        click(login, R.id.psw_next_step);
        return AppDriver.nextStarted(5000);
    }

    /** A tap, then the main looper run: ButterKnife takes the next tap only after that. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.waitFor(() -> true, 0);
    }

    private static void waitVisible(Activity activity, int id) {
        if (!AppDriver.waitFor(() -> activity.findViewById(id).getVisibility() == View.VISIBLE, 5000)) {
            throw new AssertionError(activity.getResources().getResourceEntryName(id) + " did not show");
        }
    }

    /**
     * Opens the screen, saves it, then each screen it opens in turn, until none opens (ten at
     * most). Returns the last screen.
     */
    private Activity follow(Intent intent) throws Exception {
        Activity screen = null;
        for (int screens = 0; intent != null && screens < 10; screens++) {
            screen = AppDriver.open(intent).get();
            // Lets the screen's first requests come back before it is drawn.
            AppDriver.waitFor(() -> false, 1500);
            File png = new File(SCREENS, String.format("%02d-%s.png", ++shot, screen.getClass().getSimpleName()));
            AppDriver.savePng(screen, png);
            System.out.println("[start] screen " + screen.getClass().getName() + " -> " + png);
            intent = AppDriver.nextStarted(2000);
        }
        return screen;
    }
}
