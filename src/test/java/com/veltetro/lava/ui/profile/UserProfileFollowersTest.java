/*
 * Checks that tapping another user's follower count on their profile opens a followers screen that
 * lists the follower. Two users sign in in turn, and the follow goes over HTTP with the secret and
 * session PrefsHelper holds after the second sign-in, so the second user follows the first. The
 * profile is then opened for the first user. Its count must read 1, and the click must start
 * UserFollowersActivity, whose list must show the second user's nickname.
 */
package com.veltetro.lava.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.veltetro.http.HttpClient;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.data.User;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Another user's follower count on the profile screen opens the list of their followers. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileFollowersTest {

    @Rule
    public final TestRule server = AppDriver.server();

    /** The server's follow, over HTTP (the app follows over the socket). */
    interface Follow {
        @FormUrlEncoded
        @POST("user_info/follow")
        Observable<CommonRsp<Object>> follow(@Field("uid") long uid);
    }

    @Test
    public void bobsFollowerCountOpensHisFollowers() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        User bob = AppDriver.signIn("+8613900002004");
        User ann = AppDriver.signIn("+8613900002005");
        // blockingFirst waits for the reply, so the follow is on the server before the profile
        // screen asks for the count.
        HttpClient.getInstance(PrefsHelper.getSecretKey(), PrefsHelper.getSession(), null, null)
                .createService(Follow.class).follow(bob.getUid()).blockingFirst();

        UserProfileActivity profile = (UserProfileActivity) AppDriver.open(new Intent(app, UserProfileActivity.class)
                .putExtra("user_id", bob.getUid())).get();
        TextView count = profile.findViewById(R.id.followed_count_text);
        // The count fills in after the profile's own request, so the test polls for up to 5000 ms
        // until it reads exactly "1", the one follower.
        assertTrue(AppDriver.waitFor(() -> "1".contentEquals(count.getText()), 5000));
        profile.findViewById(R.id.followed_count).performClick();
        // Under Robolectric the click only records the started intent. The test checks the
        // intent's target class and then opens that activity itself.
        Intent next = AppDriver.nextStarted(3000);
        assertEquals(UserFollowersActivity.class.getName(), next.getComponent().getClassName());
        UserFollowersActivity list = (UserFollowersActivity) AppDriver.open(next).get();
        // The followers list loads asynchronously. Views.text searches the recycler for the
        // follower's nickname until it appears or 5000 ms pass.
        assertTrue(AppDriver.waitFor(() -> Views.text(list.findViewById(R.id.ta_recycler_view),
                ann.getNick_name()) != null, 5000));
    }
}
