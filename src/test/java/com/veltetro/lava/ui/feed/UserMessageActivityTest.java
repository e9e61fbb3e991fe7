/*
 * Runs one notification scenario against the test server and checks what the first member sees.
 * She publishes a feed and comments on it. The second member follows her from her profile, likes
 * the feed, replies to her comment and reports the feed. The third member likes and reports the
 * feed and reports the second member. Each signIn switches whose account the later api calls act
 * for, so the order of these calls decides which notifications exist. Signed in as her again, the
 * test checks the rows and dialogs on both message screens and the screens their rows open; titles
 * and reasons read the lists.
 */
package com.veltetro.lava.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.data.User;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;
import com.veltetro.lava.ui.profile.UserProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A follow (made with the follow button on her profile), likes and a reply to her comment on Ann's feed are
 * listed on her UserMessageActivity (the joins and the feed's reports on the manager's AdminMessageActivity); the likes
 * open MessageDetailActivity with who liked, the reply the feed at her comment.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMessageActivityTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void likesAndAReplyShowOnAnnsActivities() throws Exception {
        // spaceWithMembers returns the new space's id; the user still signed in afterwards is the
        // one read as ann at 256 and who publishes the feed.
        long spaceId = AppDriver.spaceWithMembers("Echoes", "+8613900000101", "+8613900000102", "+8613900000103");
        CCApplication app = CCApplication.getInstance2();
        LavaApi api = app.getLavaApi();
        long channel = app.getFeedChannelId();
        // Only the feed's id is kept, because the likes, the reply and the reports below all
        // address the feed by that id.
        long feed = api.publishFeed(spaceId, channel, 1, "", "first light", "", 0, 0, "", "", 0, 0, 0, 0)
                .blockingFirst().getData().get("feed").getId();
        User ann = app.getCurrentUser();
        // Her own comment's id: the reply at 269 targets it, and the final assertion expects the
        // feed screen to open at this id rather than at the reply's.
        long hers = api.addComment(spaceId, channel, feed, 0, "dawn note").blockingFirst().getData().get("comment").getId();
        // From here the api acts as the second member; his nick name is matched in the follow row
        // and his uid is the target of the member report at 274.
        User him = AppDriver.signIn("+8613900000102");
        String follower = him.getNick_name();
        // He follows her with the follow button on her profile (the socket signs in as him).
        assertTrue(AppDriver.waitFor(app::isSpecialMode, 10000));
        // The profile is opened only after isSpecialMode turns true, within 10 s, so the follow
        // button acts for him.
        UserProfileActivity profile = (UserProfileActivity) AppDriver.open(
                new Intent(app, UserProfileActivity.class).putExtra("user_id", ann.getUid())).get();
        View follow = profile.findViewById(R.id.profile_top_btn);
        assertTrue(AppDriver.waitFor(() -> Views.exactly(follow, "Follow") != null, 5000));
        follow.performClick();
        // Waiting for the label to read "Following" makes sure the follow has gone through before
        // the later steps run.
        assertTrue(AppDriver.waitFor(() -> Views.exactly(follow, "Following") != null, 5000));
        api.likeFeed(feed).blockingFirst();
        api.replyComment(spaceId, channel, feed, hers, 0, "so bright").blockingFirst();
        api.reportFeedSpam(spaceId, feed, 2, "").blockingFirst(); // Fraud, as the report sheet sends it
        AppDriver.signIn("+8613900000103");
        api.likeFeed(feed).blockingFirst();
        // A second Fraud report on the same feed, from a different member, is what makes that
        // feed's report row read "Reported by 2 people" at 295.
        api.reportFeedSpam(spaceId, feed, 2, "").blockingFirst();
        api.reportSpam(spaceId, him.getUid(), 1, "").blockingFirst(); // Harassment, on the member
        AppDriver.signIn("+8613900000101");
        // The current space is reloaded from the server while signed in as her, so the screens
        // below start from her view of it.
        app.setCurrentSpace(api.getSpaceDetail(spaceId).blockingFirst().getData().getSpace());

        UserMessageActivity mine = (UserMessageActivity) AppDriver.open(new Intent(app, UserMessageActivity.class)).get();
        assertNotNull(Views.exactly(mine.findViewById(R.id.ta_toolbar_title), "Notifications")); // as the global screen's button reads
        RecyclerView list = mine.findViewById(R.id.list);
        // Three rows, in the order checked below: the two likes share one row, then the reply,
        // then the follow. The third member's like is the latest event and comes first.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 3, 5000));
        List<String> titles = titles(list);
        // Formatting like_feed with an empty name leaves only its fixed wording, which the first
        // title must contain whichever liker's name fills it.
        assertTrue(titles.toString(), titles.get(0).contains(mine.getString(R.string.like_feed, "")));
        assertTrue(titles.toString(), titles.get(1).contains("so bright"));
        assertTrue(titles.toString(), titles.get(2).contains(follower + " " + mine.getString(R.string.just_follow)));

        // A width above zero shows that the admin entry's label is laid out on screen, not merely
        // present in the view tree.
        assertTrue(Views.text(mine.findViewById(R.id.admin_lay), mine.getString(R.string.screens7_lbl_admin_messages)).getWidth() > 0);
        mine.findViewById(R.id.admin_lay).performClick();
        AdminMessageActivity admin = (AdminMessageActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        RecyclerView joins = admin.findViewById(R.id.list);
        // Three rows: the member report, the feed report, then the joins row at index 2.
        assertTrue(AppDriver.waitFor(() -> joins.getAdapter().getItemCount() == 3, 5000));
        assertTrue(titles(joins).get(2).contains(mine.getString(R.string.joined_circle)));
        // The reports' rows and their reasons: the member's Harassment, by one; the feed's Fraud, by both.
        reasons(joins, 0, "Harassment", "Reported by ");
        // Row 0 is matched only up to "Reported by ", which fits a single reporter whatever name
        // follows; the feed's row must state the count of two reporters.
        reasons(joins, 1, "Fraud", "Reported by 2 people");

        // The likes row is the first one; tapping its member-list area is what opens
        // MessageDetailActivity.
        AppDriver.row(list, 0).findViewById(R.id.activity_member_list).performClick();
        Intent next = AppDriver.nextStarted(3000);
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        MessageDetailActivity detail = (MessageDetailActivity) AppDriver.open(next).get();
        RecyclerView likers = detail.findViewById(R.id.recycler_view);
        // Two likers: the second and the third member.
        assertTrue(AppDriver.waitFor(() -> likers.getAdapter().getItemCount() == 2, 5000));

        // The reply's row opens the feed at her comment's thread.
        Views.tap(Views.row(list, "so bright").findViewById(R.id.title));
        // The intent from tapping the reply row's title is checked without opening the screen.
        next = AppDriver.nextStarted(3000);
        assertEquals(FeedDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(hers, next.getLongExtra("target_comment_id", 0));
    }

    /**
     * Taps a report row's reason, waits for a showing dialog with exactly that reason and text
     * containing by, then taps ok_btn and waits until the dialog is hidden. Closing it first keeps
     * getLatestDialog in the next call pointed at that call's own dialog. The row is taken from
     * laid-out children, so the row index must be one that is on screen.
     */
    private static void reasons(RecyclerView list, int row, String reason, String by) {
        Views.tap(list.getChildAt(row).findViewById(R.id.report_reason));
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog()
                .isShowing() && Views.exactly(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reason) != null, 5000));
        assertNotNull(Views.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), by));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 3000));
    }

    /**
     * Reads each adapter position's title through AppDriver.row, so the result follows the
     * adapter's item count, not only the rows on screen; an empty adapter gives an empty list.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) AppDriver.row(list, i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }
}
