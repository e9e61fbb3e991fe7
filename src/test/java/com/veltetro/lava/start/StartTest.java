/*
 * Each test drives SplashActivity under Robolectric against the stub server that the
 * AppDriver.server() rule provides, then reads the intent the app started next from
 * AppDriver.nextStarted and compares its component class name with the expected screen. Tests that
 * need a signed-in user call AppDriver.signIn first, and any space they need is made through the
 * app's own API. The link test opens each screen in the chain itself with AppDriver.open, because
 * each screen's start only shows up as a started intent.
 */
package com.veltetro.lava.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.DeepLinkMiddleActivity;
import com.veltetro.lava.R;
import com.veltetro.lava.SplashActivity;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.ui.global.GlobalActivity;
import com.veltetro.lava.ui.global.adapter.LeftMenuFootAdapter;
import com.veltetro.lava.ui.login.InviteCodeActivity;
import com.veltetro.lava.ui.login.LoginActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeAdapterWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** From SplashActivity: where a fresh install, a lavagogo link and a signed-in user land. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Each test gets the stub server from this rule, so the app's requests have somewhere to go.
     */
    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void freshInstallReachesLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // No sign-in has happened in this test, so the intent the splash starts is the one for a
        // user with no account.
        Intent next = AppDriver.nextStarted(5000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void lavagogoJoinLinkEndsOnInviteCodeWithItsCode() throws Exception {
        // The link only leads to the invite screen once the app has a signed-in user.
        AppDriver.signIn("+8613900002102");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lavagogo://open?page=join&c=K7Q2ZP"));
        // Asks the package manager which activity takes the lavagogo link, proving that
        // SplashActivity is the link's entry point before the test hands it the intent.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // The splash opens no screen itself: LinkedME hands the link to DeepLinkMiddleActivity.
        Intent middle = AppDriver.nextStarted(5000);
        assertEquals(DeepLinkMiddleActivity.class.getName(), middle.getComponent().getClassName());
        // The splash must finish itself as well as handing the link on; otherwise it would stay
        // under the invite screen.
        assertTrue(splash.isFinishing());
        // Opening the middle screen is what makes it read the link and start the next screen.
        AppDriver.open(middle);
        Intent next = AppDriver.nextStarted(3000);
        assertEquals(InviteCodeActivity.class.getName(), next.getComponent().getClassName());
        InviteCodeActivity invite = (InviteCodeActivity) AppDriver.open(next).get();
        // The c parameter of the link has to appear in the invite field as the code.
        assertEquals("K7Q2ZP", ((TextView) invite.findViewById(R.id.invite_code_input)).getText().toString());
    }

    @Test
    public void signedInUserReachesGlobalWithSpacesFromServer() throws Exception {
        AppDriver.signIn("+8613900000002");
        CCApplication app = CCApplication.getInstance2();
        // The space is made on the server and then fetched, so the splash sees a user who already
        // has a space.
        app.getLavaApi().createSpace("Ann's space", 0, "").blockingFirst();
        app.fetchSpaces();
        // The splash is started only after the fetched list holds the space, so the route it picks
        // does not depend on a fetch still in flight.
        assertTrue(AppDriver.waitFor(() -> hasAnnsSpace(app.getSpaces2()), 5000));

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = AppDriver.nextStarted(5000);
        assertEquals(GlobalActivity.class.getName(), next.getComponent().getClassName());

        GlobalActivity global = (GlobalActivity) AppDriver.open(next).get();
        // The left menu's footer list holds the spaces; its adapter is unwrapped on the next line
        // to reach the app's own adapter.
        RecyclerView list = global.findViewById(R.id.leftmenu_footlayout_recyclerview);
        // The swipe list wraps the adapter it is given.
        LeftMenuFootAdapter spaces = (LeftMenuFootAdapter) ((SwipeAdapterWrapper) list.getAdapter()).getOriginAdapter();
        assertTrue(hasAnnsSpace(spaces.getSpaces()));
    }

    private static boolean hasAnnsSpace(List<Space> spaces) {
        // A null list counts as no match, so the poll above can run before the first fetch fills
        // the spaces; a space with a null name is also skipped.
        return spaces != null && spaces.stream().anyMatch(s -> "Ann's space".equals(s.getName()));
    }
}
