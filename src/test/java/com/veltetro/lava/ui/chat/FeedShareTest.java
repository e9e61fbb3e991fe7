/*
 * Shares one published feed through the app's share pickers against the test server. The test
 * signs in, makes a space, publishes a text feed, waits until the local pending list is empty, and
 * reads the feed back from the feed channel. Then, from a host screen, the navigator opens the
 * channel picker and the private-chat picker. The helpers reused from PrivateChatTest find each
 * started screen and the rows to tap. Before its picker is used, the conversation with the peer is
 * opened once and closed.
 */
package com.veltetro.lava.ui.chat;

import static com.veltetro.lava.ui.chat.PrivateChatTest.next;
import static com.veltetro.lava.ui.chat.PrivateChatTest.holds;
import static com.veltetro.lava.ui.chat.PrivateChatTest.row;
import static com.veltetro.lava.ui.chat.PrivateChatTest.signIn;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Peer;
import com.veltetro.lava.ui.feed.publish.FeedPaperPublisher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A feed shared from its share sheet to a text channel of the space and to a conversation. */
@RunWith(RobolectricTestRunner.class)
public class FeedShareTest {

    @Rule
    public final TestRule server = AppDriver.server();

    /**
     * The application singleton. Its current space and feed channel come from the sign-in and
     * space creation done in the test.
     */
    private final CCApplication app = CCApplication.getInstance2();

    /** Taps the row holding text, then waits for the "shared to" notice and the screen to close. */
    private static void shareTo(CCActivity screen, String text) {
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        // The row helper binds adapter positions off-screen, so this passes once the adapter holds
        // the item, even if no row is laid out.
        assertTrue(AppDriver.waitFor(() -> row(rows, text) != null, 5000));
        row(rows, text).performClick();
        View decor = screen.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> holds(decor, screen.getString(R.string.shared_to, text)), 8000));
        // The screen closes two seconds after the notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFeedIsSharedToAChannelAndToAConversation() throws Exception {
        signIn("+8613900000291");
        try (Peer bob = new Peer("+8613900000292")) {
            AppDriver.newCurrentSpace("Share space");
            new FeedPaperPublisher(app.getCurrentSpaceId()).setType(1).setText("worth a read").publish();
            // An empty local list marks the publish as uploaded; the channel read below relies on
            // that.
            assertTrue(AppDriver.waitFor(() -> FeedPaperPublisher.loadLocalFeeds(app.getCurrentSpaceId(), 0).isEmpty(), 8000));
            // Takes the first record of a page of 20, relying on the just-published feed coming
            // first.
            Feed feed = app.getLavaApi().listChannelFeeds(app.getFeedChannelId(), 0, 2, 1, 20).blockingFirst().getData().records.get(0);
            // The chat list serves only as a CCActivity host for the navigator calls.
            CCActivity host = (CCActivity) AppDriver.open(new Intent(app, PrivateChatListActivity.class)).get();

            // As the feed's share sheet does.
            ActivityNavigator.openChannelRewardForFeed(host, feed);
            shareTo(next(ChannelRewardActivity.class), "General");
            ActivityNavigator.openPrivateChatDefault(host, bob.uid());
            next(PrivateChatActivity.class).finish();
            ActivityNavigator.openPrivateChatRewardForFeed(host, feed);
            shareTo(next(PrivateChatRewardActivity.class), bob.login.getUser().getNick_name());
        }
    }
}
