/*
 * End-to-end Robolectric tests of circles, run against the server that the rule supplies. Each
 * test signs in through AppDriver and sets up circles, members or posts over LavaApi. It then
 * reaches each screen by tapping through the previous one: nextStarted hands over the intent of
 * the next activity started, and open launches it. After each step the test checks both what the
 * screens show and what the server reports back. The helpers post and failedPost go from the
 * detail screen's post button to a sent post and to its failure popup, and JoinEnded hears the
 * event the detail screen posts when a join ends.
 */
package com.veltetro.lava.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.MainActivity;
import com.veltetro.lava.R;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.data.UserSetting;
import com.veltetro.lava.data.event.ClassifyCircleSyncDone;
import com.veltetro.lava.data.rsp.TopicsListParams;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;
import com.veltetro.lava.ui.feed.NewFeedActivity;
import com.veltetro.lava.ui.feed.publish.FeedPaperPublisher;
import com.veltetro.stubserver.Stall;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Circles as the app joins them: Bob makes a public circle; Ann finds it among the circle tab's
 * recommendations, opens it, joins on its detail screen, and the tab lists it among her circles.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleJoinTest {

    /**
     * Every sign-in, circle and post in these tests goes to the server that this rule provides.
     */
    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void aCircleJoinedOnItsDetailScreenIsListedOnTheCircleTab() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        // The first account creates the circle, and the second sign-in makes another account the
        // one that browses, so the circle is not yet among that account's own.
        AppDriver.signIn("+8613900000031");
        LavaApi api = app.getLavaApi();
        // A circle needs a topic and takes the first one the server lists, so an empty topic list
        // would throw here rather than fail an assertion.
        TopicsListParams<?> topics = api.listTopics().blockingFirst().getData();
        long topic = topics.topics.get(0).getId();
        // Created over the API, not the screens; its id is kept to check the detail intent and the
        // followed list later.
        long circleId = api.createCircle(topic, "Chess club", 0, 0, "Openings", 0, 0)
                .blockingFirst().getData().getSpace().getId();
        AppDriver.signIn("+8613900000032");

        MainActivity main = (MainActivity) AppDriver.open(new Intent(app, MainActivity.class)).get();
        // Both lists sit on the main screen's circle tab: the recommendations and, under the
        // second id, the user's own circles, which must not hold the new circle before the join.
        RecyclerView recommended = main.findViewById(R.id.circle_recommend_list);
        RecyclerView mine = main.findViewById(R.id.circle_recommend_reclyclerview);
        // Waits up to 5 s for a recommendation showing exactly this title.
        assertTrue(AppDriver.waitFor(() -> Views.exactly(recommended, "Chess club") != null, 5000));
        assertNull(Views.exactly(mine, "Chess club"));
        assertTrue("the recommendations have their title", ((TextView) main.findViewById(R.id.circle_recommend_like_title)).length() > 0);
        // Position 0 is taken as the new circle's row; its cover must be shown and laid out taller
        // than 20 px.
        View cover = recommended.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.circle_cover);
        assertTrue("the circle's cover shows", cover.isShown() && cover.getHeight() > 20);

        // The row's click must start the detail screen carrying the circle's id; -1 is the
        // default, so a missing extra fails the id check.
        recommended.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = AppDriver.nextStarted(3000);
        assertEquals(DetailCircleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(circleId, next.getLongExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", -1));

        DetailCircleActivity detail = (DetailCircleActivity) AppDriver.open(next).get();
        TextView name = detail.findViewById(R.id.detail_circle_name);
        // Waits until the screen shows the circle's name, that is until its details have come,
        // before the join button is clicked.
        assertTrue(AppDriver.waitFor(() -> "Chess club".contentEquals(name.getText()), 5000));
        detail.findViewById(R.id.detail_circle_functioin_edit_view).performClick();

        // The join tells the circle tab, which lists the circle among the user's own.
        assertTrue(AppDriver.waitFor(() -> Views.exactly(mine, "Chess club") != null, 5000));
        // The server must now list this circle first among the second account's followed circles;
        // an empty list would throw rather than fail an assertion.
        assertEquals(circleId, api.listMyFollowedCircles(1, 10).blockingFirst().getData().records.get(0).getId());
        // Joined, the screen offers its post button at once.
        View postButton = detail.findViewById(R.id.detail_circle_float_button);
        assertTrue(postButton.isShown());
        assertNotNull("the post button has its icon", ((ImageView) postButton).getDrawable());
        Views.tap(postButton);
        // The post button must start the new-post screen.
        assertEquals(NewFeedActivity.class.getName(), AppDriver.nextStarted(3000).getComponent().getClassName());
        // Its settings' card row: the member's name in the circle is saved, the notice switches kept.
        Views.tap(detail.findViewById(R.id.detail_circle_toolbar_menu));
        // The toolbar menu opens the settings screen, whose toolbar must show the settings label.
        SettingsCircleProfileActivity settings = (SettingsCircleProfileActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        assertNotNull(Views.exactly(settings.findViewById(R.id.settings_circle_toolbar), settings.getString(R.string.screens7_lbl_settings)));
        Views.tap(settings.findViewById(R.id.settings_circle_card_layout));
        EditCircleInfoActivity card = (EditCircleInfoActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        ((EditText) card.findViewById(R.id.edit_info_mode2_edittext)).setText("Knight");
        // Saving the card returns to settings, which must show the new name within 5 s.
        Views.tap(card.findViewById(R.id.edit_info_toolbar_save));
        assertTrue(AppDriver.waitFor(() -> Views.exactly(settings.getWindow().getDecorView(), "Knight") != null, 5000));
        // Reads the member's setting for this circle back from the server, so the check covers
        // what was stored and not only what the screen shows.
        UserSetting setting = api.getSpaceDetail(circleId).blockingFirst().getData().getSpace().getUser_setting();
        assertEquals("Knight", setting.getNick_name());
        assertEquals("1", setting.getFeed_notify());
        ViewGroup bar = settings.findViewById(R.id.settings_circle_toolbar);
        // Taps every ImageButton child of the toolbar, taken to be the back arrow alone; settings
        // must then finish within 3 s.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) Views.tap(bar.getChildAt(i)); // its back arrow
        assertTrue(AppDriver.waitFor(settings::isFinishing, 3000));
    }

    /** A private circle refuses a join without its code: the detail screen stays a non-member's. */
    @Test
    public void aRefusedJoinLeavesThePrivateCircleUnjoined() throws Exception {
        // The circle differs from the first test's public one only in the argument after its
        // intro.
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900000033");
        LavaApi api = app.getLavaApi();
        TopicsListParams<?> topics = api.listTopics().blockingFirst().getData();
        long circleId = api.createCircle(topics.topics.get(0).getId(), "Inner ring", 0, 0, "Invite only", 1, 0)
                .blockingFirst().getData().getSpace().getId();
        // A second account opens the circle directly by intent, not from the recommendations.
        AppDriver.signIn("+8613900000034");

        Intent open = new Intent(app, DetailCircleActivity.class)
                .putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", circleId);
        DetailCircleActivity detail = (DetailCircleActivity) AppDriver.open(open).get();
        TextView name = detail.findViewById(R.id.detail_circle_name);
        assertTrue(AppDriver.waitFor(() -> "Inner ring".contentEquals(name.getText()), 5000));
        View menu = detail.findViewById(R.id.detail_circle_toolbar_menu);
        // A non-member's detail screen keeps the toolbar menu invisible; the same check after the
        // refused join shows the screen stayed a non-member's.
        assertEquals(View.INVISIBLE, menu.getVisibility());

        // A refusal changes nothing visible to wait on, so the test waits for the event the detail
        // screen posts when the join ends; registering before the click keeps the event from being
        // missed.
        JoinEnded ended = new JoinEnded();
        CCApplication.getEventBus().register(ended);
        try {
            detail.findViewById(R.id.detail_circle_functioin_edit_view).performClick();
            assertTrue(AppDriver.waitFor(() -> ended.heard, 5000));
        } finally {
            // Unregisters in finally, so a timed-out wait does not leave the subscriber on the
            // application's bus.
            CCApplication.getEventBus().unregister(ended);
        }
        assertEquals(View.INVISIBLE, menu.getVisibility());
        // The refused join must leave this account with no followed circle on the server.
        assertTrue(api.listMyFollowedCircles(1, 10).blockingFirst().getData().records.isEmpty());
    }

    /** The creator opens the circle's members from its settings, picks a member and deletes it. */
    @Test
    public void theCreatorRemovesAMemberOnTheMembersScreen() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        LavaApi api = app.getLavaApi();
        // The creator's nickname is kept to count its rows in the member list, and the member's to
        // find and delete its row.
        String owner = AppDriver.signIn("+8613900000036").getNick_name();
        TopicsListParams<?> topics = api.listTopics().blockingFirst().getData();
        long circleId = api.createCircle(topics.topics.get(0).getId(), "Rowers", 0, 0, "", 0, 0)
                .blockingFirst().getData().getSpace().getId();
        String member = AppDriver.signIn("+8613900000037").getNick_name();
        // The member joins over the API with an empty code, then the creator signs back in to
        // drive the screens.
        api.joinCircle(circleId, "").blockingFirst();
        AppDriver.signIn("+8613900000036");

        DetailCircleActivity detail = (DetailCircleActivity) AppDriver.open(new Intent(app, DetailCircleActivity.class)
                .putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", circleId)).get();
        TextView name = detail.findViewById(R.id.detail_circle_name);
        assertTrue(AppDriver.waitFor(() -> "Rowers".contentEquals(name.getText()), 5000));
        Views.tap(detail.findViewById(R.id.detail_circle_toolbar_menu));
        // The menu opens settings; the members head row must be laid out with a height before it
        // is scrolled to and tapped.
        View row = AppDriver.open(AppDriver.nextStarted(3000)).get().findViewById(R.id.settings_circle_members_head);
        assertTrue(AppDriver.waitFor(() -> row.getHeight() > 0, 3000));
        Views.scrollToAndTap(row);
        MembersCircleActivity members = (MembersCircleActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        ViewGroup list = members.findViewById(R.id.members_circle_list);
        assertTrue(AppDriver.waitFor(() -> Views.row(list, member) != null, 5000));
        // Counts the list's visible rows that show the creator's name; exactly one means the host
        // is not listed a second time as an ordinary member.
        int owners = 0;
        for (int i = 0; i < list.getChildCount(); i++) owners += Views.text(list.getChildAt(i), owner) != null ? 1 : 0;
        assertEquals("the creator is listed once, as host", 1, owners);
        // More enters selection, the row tap selects the member and Delete removes it; each 200 ms
        // wait has a condition that never holds, so it only pauses between steps.
        Views.tap(members.findViewById(R.id.members_circle_toolbar_more));
        AppDriver.waitFor(() -> false, 200);
        Views.tap(Views.row(list, member));
        AppDriver.waitFor(() -> false, 200);
        Views.tap(members.findViewById(R.id.members_circle_toolbar_delete));
        // With the member removed the server lists only the creator, 1 record; then the row must
        // leave the screen and the title must show the count 1.
        assertTrue(AppDriver.waitFor(() -> api.listCircleMembers(circleId, 1, 10).blockingFirst().getData().records.size() == 1, 5000));
        assertTrue(AppDriver.waitFor(() -> Views.row(list, member) == null, 3000));
        assertNotNull("the others stay listed", Views.row(list, owner));
        assertEquals(members.getString(R.string.circle_members_title, 1),
                ((TextView) members.findViewById(R.id.members_circle_toolbar_title)).getText().toString());
    }

    /**
     * The circle's screen lists the posts of the circle's feed channel; its own post button, another
     * space current: the post is stored under the circle, on that channel, and the screen lists it;
     * a failed post is deleted or retried from the screen.
     */
    @Test
    public void aPostFromTheCirclesButtonIsTheCircles() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900000035");
        // Another space is made current first, so a post landing in the circle shows the circle's
        // own button chose it, not the current space.
        AppDriver.newCurrentSpace("Home");
        LavaApi api = app.getLavaApi();
        TopicsListParams<?> topics = api.listTopics().blockingFirst().getData();
        long circleId = api.createCircle(topics.topics.get(0).getId(), "Runners", 0, 0, "", 0, 1)
                .blockingFirst().getData().getSpace().getId();
        // Posts must land on the circle's feed channel, read from its detail.
        long channelId = api.getSpaceDetail(circleId).blockingFirst().getData().getSpace().getFeedChanelId();
        // One post exists before the screen opens, so the list has something to show while answers
        // are held back.
        api.publishFeed(circleId, channelId, 1, "", "First run", "", 0, 0, "", "", 0, 0, 0, -1).blockingFirst();

        // The circle's details come late, so its lists first ask for channel 0; that answer comes
        // last, after the circle's own, and the list still shows the circle's post.
        DetailCircleActivity detail = Stall.holdingBack(request -> request.contains("feeds/channel_feeds")
                && request.contains("\"channel_id\":\"0\""), () -> {
            // While this inner block runs, the circle's detail requests are held back; the screen
            // opens and 500 ms pass, so its lists first ask for channel 0.
            DetailCircleActivity opened = Stall.holdingBack(request -> request.contains("spaces/detail"), () -> {
                DetailCircleActivity open = (DetailCircleActivity) AppDriver.open(new Intent(app, DetailCircleActivity.class)
                        .putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", circleId)).get();
                AppDriver.waitFor(() -> false, 500);
                return open;
            });
            View feeds = opened.findViewById(R.id.detail_circle_indicator_viewpager);
            // Still inside the outer hold, the channel-0 answer is outstanding, yet the list must
            // already show the post from the circle's own channel.
            assertTrue(AppDriver.waitFor(() -> Views.text(feeds, "First run") != null, 5000));
            return opened;
        });
        View feeds = detail.findViewById(R.id.detail_circle_indicator_viewpager);
        // Once the outer hold ends, the late channel-0 answer can arrive; after a 1 s pause the
        // post must still be listed, so that answer must not replace the list.
        AppDriver.waitFor(() -> false, 1000);
        assertNotNull(Views.text(feeds, "First run"));
        Views.tap(detail.findViewById(R.id.detail_circle_toolbar_menu));
        Intent settings = AppDriver.nextStarted(3000);
        assertEquals(SettingsCircleProfileActivity.class.getName(), settings.getComponent().getClassName());
        // The creator's Advanced settings make the circle private.
        View advanced = AppDriver.open(settings).get().findViewById(R.id.settings_circle_high_setting_layout);
        // Waits for layout so the row can be scrolled into view.
        assertTrue(AppDriver.waitFor(() -> advanced.getHeight() > 0, 3000));
        Views.scrollToAndTap(advanced); // below the fold
        CircleHighSettingActivity high = (CircleHighSettingActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        assertNotNull(Views.exactly(high.findViewById(R.id.high_settings_circle_toolbar), high.getString(R.string.high_settting)));
        Views.tap(high.findViewById(R.id.high_settings_circle_private_switch));
        // The switch must make the server report is_private as 1.
        assertTrue(AppDriver.waitFor(() -> api.getSpaceDetail(circleId).blockingFirst().getData().getSpace().getIs_private() == 1, 5000));
        // A post that is not anonymous; the channel then holds 2 posts, the first tagged with the
        // circle's id rather than the current space's, and the screen lists it.
        post(detail, "Ten laps", false);

        assertTrue(AppDriver.waitFor(() -> api.listChannelFeeds(channelId, 0, 2, 1, 20).blockingFirst().getData().records.size() == 2, 10000));
        assertEquals(circleId, api.listChannelFeeds(channelId, 0, 2, 1, 20).blockingFirst().getData().records.get(0).getSpace_id());
        assertTrue(AppDriver.waitFor(() -> Views.text(feeds, "Ten laps") != null, 5000));

        // Anonymous posts turned off meanwhile, an anonymous post fails: the screen's Delete drops
        // its paper; after another, Retry (allowed again) sends that paper on the circle's channel.
        api.editCircle(circleId, "Runners", 0, 0, "", 0, 0).blockingFirst();
        // Delete on the first failed post's popup must drop its locally kept paper, leaving no
        // local feeds for the circle.
        Views.tap(failedPost(detail, "Secret laps").findViewById(R.id.delete));
        assertTrue(AppDriver.waitFor(() -> FeedPaperPublisher.loadLocalFeeds(circleId, 0).isEmpty(), 3000));
        // The second failed post is retried only after anonymous posts are allowed again; the
        // channel must then reach 3 posts.
        View failed = failedPost(detail, "Secret laps");
        api.editCircle(circleId, "Runners", 0, 0, "", 0, 1).blockingFirst();
        Views.tap(failed.findViewById(R.id.restore));
        assertTrue(AppDriver.waitFor(() -> api.listChannelFeeds(channelId, 0, 2, 1, 20).blockingFirst().getData().records.size() == 3, 10000));
    }

    /** An anonymous post that the circle refuses: the popup that its screen shows for it. */
    private static View failedPost(DetailCircleActivity detail, String text) throws Exception {
        // Sends the post anonymously, then waits up to 10 s for the publish_failed text anywhere
        // in the window.
        post(detail, text, true);
        View decor = detail.getWindow().getDecorView();
        String failed = detail.getString(R.string.publish_failed);
        assertTrue(AppDriver.waitFor(() -> Views.exactly(decor, failed) != null, 10000));
        // The popup is the text's grandparent, the view holding the delete and restore buttons the
        // test taps.
        return (View) Views.exactly(decor, failed).getParent().getParent();
    }

    /** The circle's post button, then the text typed (anonymous if asked) and Send. */
    private static void post(DetailCircleActivity detail, String text, boolean anonymous) throws Exception {
        // The float button must start the new-post screen, which is opened to type into.
        Views.tap(detail.findViewById(R.id.detail_circle_float_button));
        NewFeedActivity post = (NewFeedActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        ((EditText) post.findViewById(R.id.content_edit)).setText(text);
        AppDriver.waitFor(() -> false, 500); // as long as typing takes
        if (anonymous) {
            // The anonymous switch is tapped only when asked; otherwise it stays as the screen
            // sets it.
            Views.tap(post.findViewById(R.id.niming_switch));
        }
        // right_btn sends the post; callers wait for its outcome themselves.
        Views.tap(post.findViewById(R.id.right_btn));
    }

    /** The detail screen tells the circle tab when a join has ended, refused or not. */
    public static class JoinEnded {
        /**
         * Set by the bus on the main thread and read by the polling lambda; volatile so the write
         * is seen there.
         */
        volatile boolean heard;

        /**
         * Any ClassifyCircleSyncDone counts, whatever the join's result.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(ClassifyCircleSyncDone done) {
            heard = true;
        }
    }
}
