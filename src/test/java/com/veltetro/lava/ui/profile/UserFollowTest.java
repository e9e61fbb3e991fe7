package com.veltetro.lava.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.MainActivity;
import com.veltetro.lava.R;
import com.veltetro.lava.data.User;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.ui.login.LoginActivity;
import com.veltetro.lava.ui.setting.SettingActivity;
import com.veltetro.lava.start.Views;
import com.veltetro.stubserver.LavaServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Following over the socket: after Carl signs out, Ann signs in and follows Bob on his profile
 * screen (no GlobalActivity open to hear the socket's sign-in), he is listed on her follows
 * screen, where his row's button unfollows and follows him again; the unfollow undoes it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFollowTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void aUserFollowedOnHisProfileIsListedAmongTheFollows() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        User bob = stranger(app, "+8613900000181");
        // Carl signs in, then out with the settings screen's button: his socket closes.
        AppDriver.signIn("+8613900000187");
        assertTrue(AppDriver.waitFor(app::isSpecialMode, 10000));
        AppDriver.open(new Intent(app, SettingActivity.class)).get().findViewById(R.id.quit).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(3000).getComponent().getClassName());
        assertTrue(AppDriver.waitFor(() -> !CCApplication.getSocketManager().isConnected(), 5000));
        User ann = AppDriver.signIn("+8613900000182");
        // The app signs the socket in (as Ann) whichever screen is open.
        assertTrue(AppDriver.waitFor(CCApplication.getSocketManager()::isConnected, 10000));

        UserProfileActivity profile = (UserProfileActivity) AppDriver.open(
                new Intent(app, UserProfileActivity.class).putExtra("user_id", bob.getUid())).get();
        View button = profile.findViewById(R.id.profile_top_btn);
        assertTrue(AppDriver.waitFor(() -> Views.exactly(profile.userName, bob.getNick_name()) != null, 5000));
        assertNotNull(Views.exactly(button, "Follow"));
        button.performClick();
        assertTrue(AppDriver.waitFor(() -> Views.exactly(button, "Following") != null, 5000));
        assertNotEquals("Network error, please try again later", ShadowToast.getTextOfLatestToast());

        // Her own profile tab leads to the users she follows.
        MainActivity main = (MainActivity) AppDriver.open(new Intent(app, MainActivity.class)).get();
        main.findViewById(R.id.tab_profile).performClick();
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.follow_count) != null && main.findViewById(R.id.follow_count).isShown(), 5000));
        main.findViewById(R.id.follow_count).performClick();
        Intent next = AppDriver.nextStarted(3000);
        assertEquals(UserFollowsActivity.class.getName(), next.getComponent().getClassName());
        UserFollowsActivity follows = (UserFollowsActivity) AppDriver.open(next).get();
        RecyclerView list = follows.findViewById(R.id.ta_recycler_view);
        assertTrue(AppDriver.waitFor(() -> Views.exactly(list, bob.getNick_name()) != null, 5000));
        // The server's relation reads as followed: the row's button says so, apart from his name.
        assertNotNull(Views.exactly(list, "Following"));
        int[] name = new int[2];
        int[] btn = new int[2];
        Views.exactly(list, bob.getNick_name()).getLocationInWindow(name);
        Views.exactly(list, "Following").getLocationInWindow(btn);
        assertTrue(btn[0] > name[0] + Views.exactly(list, bob.getNick_name()).getWidth());
        // The row's button unfollows (after asking) and follows again; the screen is left usable.
        Views.tap(Views.exactly(list, "Following"));
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null, 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> Views.exactly(list, "Follow") != null, 5000));
        assertTrue(app.getLavaApi().listFollows(ann.getUid(), 1, 30).blockingFirst().getData().records.isEmpty());
        assertTrue(AppDriver.waitFor(() -> !follows.isLoading(), 3000));
        Views.tap(Views.exactly(list, "Follow"));
        assertTrue(AppDriver.waitFor(() -> Views.exactly(list, "Following") != null, 5000));
        assertEquals(1, app.getLavaApi().listFollows(ann.getUid(), 1, 30).blockingFirst().getData().records.size());
        assertTrue(AppDriver.waitFor(() -> !follows.isLoading(), 3000));

        // Unfollowing asks first; its OK sends the request and the button turns back.
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> Views.exactly(button, "Follow") != null, 5000));
        assertTrue(app.getLavaApi().listFollows(ann.getUid(), 1, 30).blockingFirst().getData().records.isEmpty());
    }

    /** A user made on the server through the app's API, the app not signed in as him. */
    static User stranger(CCApplication app, String mobile) {
        app.getHttpApi().sendCode(mobile, "login").blockingFirst();
        return new User(app.getHttpApi().loginWithPassword(mobile, LavaServer.smsCode(mobile), "pw", "{}")
                .blockingFirst().getData().getUser());
    }
}
