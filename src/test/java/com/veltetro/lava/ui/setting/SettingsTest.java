/*
 * Exercises the settings screens against the stub server. One test flips the switch that hides the
 * follow list and checks the server and a reopened screen. It then logs out and polls until the
 * old credentials are refused. Another follows About to the user agreement page and checks the
 * loaded URL, the copy-link item and the share chooser. The third reaches Settings from the
 * profile and turns on General's three switches, checking PrefsHelper and a reopened screen. It
 * then clears the image cache and checks the intents for notification settings and rating.
 */
package com.veltetro.lava.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.FuH5PageAc;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.base.view.SettingItemView;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;
import com.veltetro.lava.ui.profile.MyProfileActivity;
import com.veltetro.lava.ui.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen: the follow-list privacy switch reaches the server; logging out ends the session. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void privacySwitchThenLogout() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900000231");
        SettingActivity settings = (SettingActivity) AppDriver.open(new Intent(app, SettingActivity.class)).get();
        settings.findViewById(R.id.privacy).performClick();
        Intent next = AppDriver.nextStarted(3000);
        assertEquals(PrivacylSettingActivity.class.getName(), next.getComponent().getClassName());
        PrivacylSettingActivity privacy = (PrivacylSettingActivity) AppDriver.open(next).get();
        // switchOf finds the switch among the row's direct children, since the row gives no
        // accessor for it here.
        IosSwitchView hide = switchOf(privacy);
        assertNotNull(Views.exactly(privacy.findViewById(R.id.create_circle_toolbar), "Privacy"));
        assertTrue(hide.isShown());
        // Each row shown has its label.
        ViewGroup rows = privacy.findViewById(R.id.setting_1);
        // Each row's second child is taken as its label. Rows not shown are skipped, and a shown
        // row with an empty label fails.
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue(!rows.getChildAt(i).isShown() || ((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(1)).length() > 0);
        }
        // The screen's own load (its reply sets the switch) ends before the tap.
        assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        hide.performClick();
        assertTrue(AppDriver.waitFor(() -> hide.isChecked(), 5000));
        // Checking the switch sets show_follow to 0 on the server, so checked means the follow
        // list is hidden.
        assertEquals(0, (int) app.getLavaApi().getPrivacySettings().blockingFirst().getData().get("show_follow"));
        // Opening the same intent again builds a new activity, which must load the saved value to
        // show the switch checked.
        IosSwitchView reopened = switchOf((PrivacylSettingActivity) AppDriver.open(next).get());
        assertTrue(AppDriver.waitFor(reopened::isChecked, 5000));

        // Saved before logout so the test can later put them back on the client and ask whether
        // the server still accepts them.
        String session = PrefsHelper.getSession();
        String secret = PrefsHelper.getSecretKey();
        settings.findViewById(R.id.quit).performClick();
        next = AppDriver.nextStarted(3000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        AppDriver.open(next);
        // The logout is sent without waiting for its reply: the old session is refused once it lands.
        assertTrue(AppDriver.waitFor(() -> {
            // Each poll sets the saved credentials again before asking, so the check always uses
            // the session from before logout. A reply code other than 0 means it was refused.
            app.getApiClient().setCredentials(secret, session);
            return app.getLavaApi().getPrivacySettings().blockingFirst().getCode() != 0;
        }, 5000));
    }

    /** About, then the user agreement: the page opens in FuH5PageAc, whose menu copies and shares its link. */
    @Test
    public void agreementPageOpensAndItsLinkIsCopied() throws Exception {
        // No one signs in here: the agreement page is reached from About without a session.
        CCApplication app = CCApplication.getInstance2();
        SettingActivity settings = (SettingActivity) AppDriver.open(new Intent(app, SettingActivity.class)).get();
        settings.findViewById(R.id.about).performClick();
        AboutActivity about = (AboutActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        assertNotNull(Views.exactly(about.findViewById(R.id.create_circle_toolbar), "About"));
        about.findViewById(R.id.user_privacy).performClick();
        Intent next = AppDriver.nextStarted(3000);
        assertEquals(FuH5PageAc.class.getName(), next.getComponent().getClassName());
        FuH5PageAc page = (FuH5PageAc) AppDriver.open(next).get();
        // The page's WebView is read as the first child of its container, and the shadow reports
        // the last URL passed to loadUrl.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.html_web_container)).getChildAt(0);
        assertEquals("https://app.example/EULA.html", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.html_menu).performClick();
        page.findViewById(R.id.link_copy_item).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is compared as text against the first item of the primary clip.
        assertTrue(AppDriver.waitFor(() -> clipboard.hasPrimaryClip()
                && "https://app.example/EULA.html".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()), 3000));
        // Its "More" shares the link as text through the chooser.
        page.findViewById(R.id.html_menu).performClick();
        page.findViewById(R.id.action_more).performClick();
        Intent chooser = AppDriver.nextStarted(3000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent under EXTRA_INTENT, and that intent carries the link
        // as EXTRA_TEXT.
        assertEquals("https://app.example/EULA.html", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * From the user's profile: General's three switches are stored and shown again; Clear cache
     * empties the image cache; Notifications and Rate us open the system's pages; each row shown
     * has its label; each screen has its title.
     */
    @Test
    public void generalSwitchesAndCacheFromTheProfile() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900000273");
        // Writes a 5000-byte entry into Fresco's main disk cache so the Clear cache row has a size
        // in KB to show before clearing.
        Fresco.getImagePipelineFactory().getMainFileCache().insert(new SimpleCacheKey("seen"), out -> out.write(new byte[5000]));
        MyProfileActivity mine = (MyProfileActivity) AppDriver.open(new Intent(app, MyProfileActivity.class)).get();
        Views.tap(mine.findViewById(R.id.profile_setting));
        Intent next = AppDriver.nextStarted(3000);
        SettingActivity settings = (SettingActivity) AppDriver.open(next).get();
        assertNotNull(Views.exactly(settings.findViewById(R.id.create_circle_toolbar), "Settings"));
        // The same label check as on the privacy screen, repeated over the three row groups.
        for (int id : new int[] {R.id.setting_1, R.id.setting_2, R.id.setting_3}) {
            ViewGroup rows = settings.findViewById(id);
            for (int i = 0; i < rows.getChildCount(); i++) {
                assertTrue(!rows.getChildAt(i).isShown() || ((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(1)).length() > 0);
            }
        }
        Views.tap(settings.findViewById(R.id.general));
        next = AppDriver.nextStarted(3000);
        // A single tap on each switch must leave all three prefs true, so these switches start
        // off.
        int[] ids = {R.id.play_video, R.id.water_img, R.id.shake_screen};
        GeneralSettingActivity general = (GeneralSettingActivity) AppDriver.open(next).get();
        assertNotNull(Views.exactly(general.findViewById(R.id.create_circle_toolbar), "General"));
        for (int id : ids) {
            Views.tap(((SettingItemView) general.findViewById(id)).getSwitchView());
        }
        assertTrue(AppDriver.waitFor(() -> PrefsHelper.isPlayVideoAuto() && PrefsHelper.isWaterUploadImg() && PrefsHelper.isShakeScreen(), 3000));
        // A new screen from the same intent must show each switch checked, read back from what was
        // stored.
        GeneralSettingActivity again = (GeneralSettingActivity) AppDriver.open(next).get();
        for (int id : ids) {
            assertTrue(((SettingItemView) again.findViewById(id)).isChecked());
        }

        View cache = settings.findViewById(R.id.clear_cache);
        // The size text must first contain "KB", from the entry inserted above. After the tap it
        // must read exactly "0B" with the screen no longer loading.
        assertTrue(AppDriver.waitFor(() -> Views.text(cache, "KB") != null, 3000));
        Views.scrollToAndTap(cache);
        assertTrue(AppDriver.waitFor(() -> Views.exactly(cache, "0B") != null && !settings.isLoading(), 5000));
        Views.tap(settings.findViewById(R.id.msg_notify));
        // Notifications starts the system's app notification settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, AppDriver.nextStarted(3000).getAction());
        Views.scrollToAndTap(settings.findViewById(R.id.star));
        // Rate us starts a market URI built from the app's package name.
        assertEquals("market://details?id=" + app.getPackageName(), AppDriver.nextStarted(3000).getDataString());
    }

    /**
     * Returns the first IosSwitchView among the row's direct children, and fails the test with an
     * AssertionError if there is none.
     */
    private static IosSwitchView switchOf(PrivacylSettingActivity privacy) {
        ViewGroup item = privacy.findViewById(R.id.not_other_see_my_focus);
        for (int i = 0; i < item.getChildCount(); i++) {
            if (item.getChildAt(i) instanceof IosSwitchView) {
                return (IosSwitchView) item.getChildAt(i);
            }
        }
        throw new AssertionError("no switch");
    }
}
