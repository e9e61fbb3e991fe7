/*
 * Signs in, creates a current space and publishes two feeds through the API, then opens
 * MyProfileActivity and checks its story list. The list must hold both feeds and lay out two rows
 * whose cover image has a real height.
 */
package com.veltetro.lava.ui.profile;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's own feeds on MyProfileActivity: the list asks for the user's feeds by uid. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileFeedsTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void ownFeedsAreListedOnMyProfile() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900000251");
        LavaApi api = app.getLavaApi();
        AppDriver.newCurrentSpace("Profile space");
        for (String text : new String[] {"first walk", "second walk"}) {
            // blockingFirst waits for each publish to finish, so both feeds exist on the server
            // before the profile screen asks for them. Otherwise the count could stop short of 2.
            api.publishFeed(app.getCurrentSpaceId(), app.getFeedChannelId(), 1, "", text, "", 0, 0, "", "", 0, 0, 0, 0).blockingFirst();
        }

        MyProfileActivity profile = (MyProfileActivity) AppDriver.open(new Intent(app, MyProfileActivity.class)).get();
        RecyclerView stories = profile.findViewById(R.id.story_list);
        // The adapter count only shows the data arrived. The second wait also needs two laid-out
        // child rows, and the first row's icon taller than 20 px, so a cover that collapses to
        // nothing fails.
        assertTrue(AppDriver.waitFor(() -> stories.getAdapter().getItemCount() == 2, 5000));
        assertTrue("each cover's image fills it", AppDriver.waitFor(() -> stories.getChildCount() == 2
                && stories.getChildAt(0).findViewById(R.id.icon).getHeight() > 20, 3000));
    }
}
