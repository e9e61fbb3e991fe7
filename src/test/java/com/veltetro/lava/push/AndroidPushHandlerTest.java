package com.veltetro.lava.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.DeepLinkMiddleActivity;
import com.veltetro.lava.api.LavaApi;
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

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void aNotificationWithAFeedLinkOpensThatFeed() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        LavaApi api = app.getLavaApi();
        AppDriver.signIn("+8613900002006");
        long spaceId = api.createSpace("Push space", 0, "").blockingFirst().getData().getSpace().getId();
        Space space = api.getSpaceDetail(spaceId).blockingFirst().getData().getSpace();
        Feed feed = api.publishFeed(spaceId, space.getFeedChanelId(), 1, "", "rain on the roof", "", 0, 0, "", "", 0, 0, 0, 0)
                .blockingFirst().getData().get("feed");
        String link = SecretKeys.FEED_URL + "s=" + spaceId + "&ch=" + space.getFeedChanelId() + "&f=" + feed.getId();

        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("url", link).toString()));
        Intent next = AppDriver.nextStarted(3000);
        assertEquals(DeepLinkMiddleActivity.class.getName(), next.getComponent().getClassName());
        AppDriver.open(next);
        next = AppDriver.nextStarted(5000);
        assertEquals(StoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(feed.getId(), next.getLongExtra("feed_id", -1));
        StoryActivity story = (StoryActivity) AppDriver.open(next).get();
        assertTrue(AppDriver.waitFor(() -> Views.text(story.findViewById(android.R.id.content),
                "rain on the roof") != null, 8000));

        // A channel link (the stand-in's address) opens the global screen at that channel.
        app.setCurrentSpace(space);
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("url", SecretKeys.getBaseUrl() + "channel?s=" + spaceId
                        + "&ch=" + space.getFeedChanelId()).toString()));
        AppDriver.open(AppDriver.nextStarted(3000));
        next = AppDriver.nextStarted(5000);
        assertEquals(GlobalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(space.getFeedChanelId(), next.getLongExtra("com.veltetro.lava.ui.global.GlobalActivity_select_param_channel_id", -1));
    }
}
