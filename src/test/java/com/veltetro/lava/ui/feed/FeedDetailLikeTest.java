/*
 * Runs the like flow end to end under Robolectric with the rule from AppDriver.server(). It signs
 * in, makes a space, publishes and sticks two feeds through LavaApi, then opens GlobalActivity and
 * taps the first zhiding_content row. It opens the detail screen from the intent that tap started,
 * clicks approve, and polls the server through likes until the count is 1. The feed id read from
 * that intent ties the UI tap to the server query.
 */
package com.veltetro.lava.ui.feed;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;
import com.veltetro.lava.ui.global.GlobalActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A pinned feed's row in the feed channel opens its detail screen with the feed shown; the
 * approve (like) there is counted on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailLikeTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void likeOnDetailIsCountedOnServer() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900002101");
        LavaApi api = app.getLavaApi();
        AppDriver.newCurrentSpace("Like space");
        // Two pinned feeds head the channel as pinned rows.
        for (String text : new String[]{"worth a like", "rules of the space"}) {
            // blockingFirst makes each publish and stickFeed call finish before the next, so both
            // feeds are stuck before GlobalActivity loads the channel; the returned feed id is
            // what stickFeed needs.
            long id = api.publishFeed(app.getCurrentSpaceId(), app.getFeedChannelId(), 1, "", text, "",
                    0, 0, "", "", 0, 0, 0, 0).blockingFirst().getData().get("feed").getId();
            api.stickFeed(app.getCurrentSpaceId(), app.getFeedChannelId(), id, 1).blockingFirst();
        }

        GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
        View[] pinned = new View[1];
        // pinned is a one-element array so the lambda can keep the view it finds; findViewById
        // returns the first zhiding_content in the tree, so the tap lands on whichever pinned row
        // comes first.
        assertTrue(AppDriver.waitFor(() -> (pinned[0] = global.findViewById(R.id.zhiding_content)) != null, 8000));
        // Each pinned row and the pinned feed's page say it is pinned.
        assertTrue(Views.exactly(pinned[0], app.getString(R.string.zhiding_label)).getHeight() > 0);
        Views.tap(pinned[0]);
        // The tap only starts the detail screen, so the test takes the started intent and opens it
        // itself; feed_id reads -1 if the extra is missing.
        Intent next = AppDriver.nextStarted(3000);
        long feedId = next.getLongExtra("feed_id", -1);
        FeedDetailActivity detail = (FeedDetailActivity) AppDriver.open(next).get();
        TextView created = detail.findViewById(R.id.feed_create_time);
        // A non-empty feed_create_time is taken as the sign that the feed has loaded before
        // approve is clicked.
        assertTrue("the feed is shown", AppDriver.waitFor(() -> created.length() > 0, 5000));
        assertTrue(Views.exactly(detail.findViewById(R.id.lable_zhiding), app.getString(R.string.zhiding_label)).getHeight() > 0);
        detail.findViewById(R.id.approve).performClick();

        // Polls the server rather than the screen, so the like must have been sent; exactly 1 also
        // fails if the click counted twice.
        assertTrue(AppDriver.waitFor(() -> likes(api, feedId) == 1, 5000));
    }

    private static long likes(LavaApi api, long feedId) {
        return api.getFeedDetail(feedId).blockingFirst().getData().get("feed").getLike_count();
    }
}
