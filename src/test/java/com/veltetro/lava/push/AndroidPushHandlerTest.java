/*
 * Sends notification-opened broadcasts to the app and follows the activities they start: first
 * DeepLinkMiddleActivity, then StoryActivity for a feed link or GlobalActivity for a channel link.
 * Each test signs in with a number of its own on the server that the rule provides, and creates
 * its spaces and feeds through LavaApi. The second test checks that a pushed channel link wins
 * over a chat channel the user opened before, and that a link to a different space makes that
 * space current and keeps it.
 */
package com.veltetro.lava.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.DeepLinkMiddleActivity;
import com.veltetro.lava.R;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.base.BaseFragment;
import com.veltetro.lava.base.SecretKeys;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.ui.feed.StoryActivity;
import com.veltetro.lava.ui.global.GlobalActivity;
import com.veltetro.lava.start.Views;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

/**
 * A notification opened with a feed link opens that feed, one with a channel link that channel
 * (the push receiver hands them on).
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidPushHandlerTest {

    /**
     * The rule from AppDriver.server() is applied around each test.
     */
    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void aNotificationWithAFeedLinkOpensThatFeed() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        LavaApi api = app.getLavaApi();
        // A number of its own keeps this test's account and spaces apart from the other test's.
        AppDriver.signIn("+8613900002006");
        long spaceId = api.createSpace("Push space", 0, "").blockingFirst().getData().getSpace().getId();
        Space space = api.getSpaceDetail(spaceId).blockingFirst().getData().getSpace();
        // The created feed is read from the reply's data under the key "feed", and its id goes
        // into the link below.
        Feed feed = api.publishFeed(spaceId, space.getFeedChanelId(), 1, "", "rain on the roof", "", 0, 0, "", "", 0, 0, 0, 0)
                .blockingFirst().getData().get("feed");
        // The link is FEED_URL followed by the space (s), channel (ch) and feed (f) ids as query
        // parameters.
        String link = SecretKeys.FEED_URL + "s=" + spaceId + "&ch=" + space.getFeedChanelId() + "&f=" + feed.getId();

        // setPackage limits the broadcast to this app's receivers; the link travels as the "url"
        // field of the JSON in EXTRA_EXTRA.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("url", link).toString()));
        // nextStarted waits up to three seconds for the next started activity; that must be the
        // middle activity, not the story screen.
        Intent next = AppDriver.nextStarted(3000);
        assertEquals(DeepLinkMiddleActivity.class.getName(), next.getComponent().getClassName());
        // Starting the middle activity lets it read the link and start the real target, which the
        // next line waits for.
        AppDriver.open(next);
        next = AppDriver.nextStarted(5000);
        assertEquals(StoryActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes the check fail if the feed_id extra is missing.
        assertEquals(feed.getId(), next.getLongExtra("feed_id", -1));
        StoryActivity story = (StoryActivity) AppDriver.open(next).get();
        // The screen loads the feed on its own, so the test polls up to eight seconds for the text
        // anywhere under the content view.
        assertTrue(AppDriver.waitFor(() -> Views.text(story.findViewById(android.R.id.content),
                "rain on the roof") != null, 8000));

        // A channel link (the stand-in's address) opens the global screen at that channel.
        app.setCurrentSpace(space);
        // The space is made current before this broadcast.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("url", SecretKeys.getBaseUrl() + "channel?s=" + spaceId
                        + "&ch=" + space.getFeedChanelId()).toString()));
        // Here the middle activity is started without its class being checked; only the screen it
        // leads to is checked.
        AppDriver.open(AppDriver.nextStarted(3000));
        next = AppDriver.nextStarted(5000);
        assertEquals(GlobalActivity.class.getName(), next.getComponent().getClassName());
        // The channel id travels under this full extra key, again with -1 as the default.
        assertEquals(space.getFeedChanelId(), next.getLongExtra("com.veltetro.lava.ui.global.GlobalActivity_select_param_channel_id", -1));
    }

    /** The global screen that a pushed channel link opens (through DeepLinkMiddleActivity). */
    private static GlobalActivity openPushed(long spaceId, long channelId) throws Exception {
        CCApplication app = CCApplication.getInstance2();
        // The link has the base URL's channel form with the space and channel ids, the same shape
        // as in the first test.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("url", SecretKeys.getBaseUrl() + "channel?s=" + spaceId
                        + "&ch=" + channelId).toString()));
        // The first activity started is the middle one; opening it makes it start the channel
        // screen, which the next line opens.
        AppDriver.open(AppDriver.nextStarted(3000));
        return (GlobalActivity) AppDriver.open(AppDriver.nextStarted(5000)).get();
    }

    /** The channel the global screen shows, or -1. */
    private static long shown(GlobalActivity global) {
        // The channel's page is the fragment tagged "main_middle".
        BaseFragment main = (BaseFragment) global.getSupportFragmentManager().findFragmentByTag("main_middle");
        // It returns -1 while the fragment is missing or not yet added, so the waits that call
        // shown keep polling.
        return main != null && main.isAdded() ? main.getPageId() : -1;
    }

    private static long general(Space space) {
        // This takes the first channel named "General"; get() throws if the space has none.
        return space.getChannels().stream().filter(c -> "General".equals(c.getName())).findFirst().get().getId();
    }

    @Test
    public void aChannelLinkShowsThatChannelAfterAChatChannelWasOpenAndInAnotherSpace() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900002007");
        // This makes a new space named "Home space" and it becomes the current space, read on the
        // next line.
        AppDriver.newCurrentSpace("Home space");
        Space home = app.getCurrentSpace();
        long otherId = app.getLavaApi().createSpace("Other space", 0, "").blockingFirst().getData().getSpace().getId();
        // fetchSpaces refreshes the app's space list, and the wait below polls until the new space
        // can be found in it.
        app.fetchSpaces();
        assertTrue(AppDriver.waitFor(() -> app.findSpaceById(otherId) != null, 5000));
        Space other = app.findSpaceById(otherId);

        // The user opens the home space's chat channel, then leaves the app.
        GlobalActivity first = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
        // The left menu fills in after the screen opens, so the "General" row is waited for before
        // it is clicked.
        assertTrue(AppDriver.waitFor(() -> Views.row(first.findViewById(R.id.leftmenu_recyclerview), "General") != null, 5000));
        Views.row(first.findViewById(R.id.leftmenu_recyclerview), "General").performClick();
        // The chat input appears once the channel is open, which shows the chat channel was really
        // entered.
        assertTrue(AppDriver.waitFor(() -> first.findViewById(R.id.edit_input) != null, 5000));
        // The screen is finished before the push, as when the user leaves the app.
        first.finish();

        GlobalActivity global = openPushed(home.getId(), general(home));
        // Both the shown page and the chat input must match before the test goes on.
        assertTrue(AppDriver.waitFor(() -> shown(global) == general(home) && global.findViewById(R.id.edit_input) != null, 5000));
        // Only one fragment may remain, so the pushed channel must not be stacked on top of the
        // channel opened earlier.
        assertEquals(1, global.getSupportFragmentManager().getFragments().size());
        global.finish();

        // A link to the other space's channel lands there, also once the home space's detail is in.
        GlobalActivity landed = openPushed(otherId, general(other));
        // The screen first has to show the other space's General channel.
        assertTrue(AppDriver.waitFor(() -> shown(landed) == general(other), 5000));
        // waitFor returns false only if its condition never held for the full three seconds, so
        // the current space and the shown channel must both stay on the other space the whole
        // time.
        assertFalse(AppDriver.waitFor(() -> app.getCurrentSpaceId() != otherId || shown(landed) != general(other), 3000));
    }
}
