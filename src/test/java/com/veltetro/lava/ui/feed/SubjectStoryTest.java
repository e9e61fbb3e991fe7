package com.veltetro.lava.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltetro.http.model.HttpImage;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;
import com.veltetro.stubserver.Stall;
import com.veltetro.stubserver.Moderation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * A subject with Ann's, Bob's, Carl's and Dan's entries: Ann likes Bob's (which Bob liked too) on
 * its story screen, sees both likers, then the subject's screen lists the entries, ranks Bob's
 * first and copies its link; its flow page counts the four and opens the ranking, and a prize
 * subject's flow page opens the feed tools to join it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SubjectStoryTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void storyLikeListsLikersAndSubjectRanksEntries() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        LavaApi api = app.getLavaApi();
        String ann = AppDriver.signIn("+8613900000241").getNick_name();
        AppDriver.newCurrentSpace("Photo club");
        long spaceId = app.getCurrentSpace().getId();
        long channelId = app.getFeedChannelId();
        // A banner, which the subject's share sheet fetches before it opens.
        Feed subjectFeed = api.createSubject(spaceId, channelId, "Autumn", "leaves", uploadedImage(app, "banner.jpg"), 0, 0, 0, 3)
                .blockingFirst().getData().get("feed");
        long subjectId = subjectFeed.getSubject().getId();
        String code = api.createSpaceInvite(spaceId).blockingFirst().getData().getInvite().getCode();
        // Two more members' entries, older than Ann's and Bob's, so listed (newest first) and ranked after them.
        for (String mobile : new String[]{"+8613900000243", "+8613900000244"}) {
            AppDriver.signIn(mobile);
            api.joinSpace(code).blockingFirst();
            api.publishFeed(spaceId, channelId, 1, "", "pine", "", 0, 0, "", "", subjectId, 0, 0, 0).blockingFirst();
        }
        AppDriver.signIn("+8613900000241");
        api.likeFeed(api.publishFeed(spaceId, channelId, 1, "", "ann's maple", "", 0, 0, "", "", subjectId, 0, 0, 0)
                .blockingFirst().getData().get("feed").getId()).blockingFirst();
        String bob = AppDriver.signIn("+8613900000242").getNick_name();
        api.joinSpace(code).blockingFirst();
        Feed bobs = api.publishFeed(spaceId, channelId, 1, "", "bob's oak", "", 0, 0, "", "", subjectId, 0, 0, 0)
                .blockingFirst().getData().get("feed");
        api.likeFeed(bobs.getId()).blockingFirst();
        AppDriver.signIn("+8613900000241");
        assertTrue(AppDriver.waitFor(() -> app.getFeedChannelId() == channelId, 5000));
        Feed prizeFeed = api.createSubject(spaceId, channelId, "Snow", "flakes", 0, 0, System.currentTimeMillis() + 3600000, 1, 3)
                .blockingFirst().getData().get("feed");

        ActivityNavigator.openStory(Robolectric.setupActivity(android.app.Activity.class), spaceId, bobs.getId(), false, "");
        StoryActivity story = (StoryActivity) AppDriver.open(AppDriver.nextStarted(1000)).get();
        assertTrue(AppDriver.waitFor(() -> Views.text(story.getWindow().getDecorView(), "bob's oak") != null, 5000));
        story.findViewById(R.id.approve).performClick();
        assertTrue(AppDriver.waitFor(() -> Views.text(story.findViewById(R.id.like_count), "2") != null, 5000));
        story.findViewById(R.id.like_count).performClick();
        StarDetailActivity stars = (StarDetailActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        View likers = stars.findViewById(R.id.recycler_view);
        assertTrue(AppDriver.waitFor(() -> Views.text(likers, ann) != null && Views.text(likers, bob) != null, 5000));

        story.findViewById(R.id.subject_text).performClick();
        // While the subject itself is on its way, its Ranking button can't be tapped.
        SubjectDetailActivity subject = Stall.holdingBack(request -> request.contains("feeds/subject_detail"), () -> {
            SubjectDetailActivity opened = (SubjectDetailActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
            AppDriver.waitFor(() -> false, 300);
            assertFalse(opened.nameList.isShown());
            return opened;
        });
        assertTrue(AppDriver.waitFor(() -> subject.getFeedListFragment() != null && subject.getFeedListFragment().feedList != null
                && Views.row(subject.getFeedListFragment().feedList, "ann's maple") != null
                && Views.row(subject.getFeedListFragment().feedList, "bob's oak") != null, 10000));
        // The subject's own Take part and Ranking buttons, as its binding holds them (its feed row in the list has them too).
        assertTrue(AppDriver.waitFor(subject.nameList::isShown, 5000));
        Views.tap(subject.newSubjectFeed);
        Intent takePart = AppDriver.nextStarted(3000);
        assertEquals(FeedToolSelectActivity.class.getName(), takePart.getComponent().getClassName());
        assertEquals(subjectId, takePart.getLongExtra("extra_subject_id", 0));
        Views.tap(subject.nameList);
        SubjectPrideNameListAc ranks = (SubjectPrideNameListAc) AppDriver.open(AppDriver.nextStarted(3000)).get();
        RecyclerView list = ranks.findViewById(R.id.recycler_view);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 4, 5000));
        assertNotNull(Views.text(list.getChildAt(0), bob));
        assertEquals("2", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.star_count)).getText().toString());
        assertNotNull(Views.text(list.getChildAt(1), ann));
        // A head, in its ranked frame, opens that member's panel.
        Views.tap(list.getChildAt(0).findViewById(R.id.user_head));
        assertTrue(AppDriver.waitFor(() -> ranks.findViewById(R.id.user_name) != null
                && ranks.findViewById(R.id.more_option) != null && ranks.findViewById(R.id.more_option).isShown(), 5000));

        // The subject's share sheet: Copy link copies it and shares it nowhere.
        View subjectWindow = subject.getWindow().getDecorView();
        Views.tap(subject.detailCircleToolbarMenu);
        assertTrue(AppDriver.waitFor(() -> Views.text(subjectWindow, "Copy link") != null, 5000));
        Views.tap(Views.text(subjectWindow, "Copy link"));
        assertTrue(AppDriver.waitFor(() -> Views.text(subjectWindow, "Link copied") != null, 5000));
        assertFalse(ShadowToast.showedToast("Sharing failed"));

        // The flow page counts the four who joined in its foot, whose Ranking opens the ranking;
        // a prize subject's flow page has Join, which opens the feed tools for that subject.
        ActivityNavigator.openSubjectFlowStyle(story, 0, subjectFeed.getId(), -1, "");
        SubjectDetailFlowStyleAc counted = (SubjectDetailFlowStyleAc) AppDriver.open(AppDriver.nextStarted(1000)).get();
        assertTrue(AppDriver.waitFor(() -> Views.text(counted.getWindow().getDecorView(), "4 joined") != null, 5000));
        apart(counted);
        // Tapping the topic shown (its title) opens the topic's screen.
        Views.tap(counted.subjectTitle);
        Intent topic = AppDriver.nextStarted(3000);
        assertEquals(SubjectDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(subjectId, topic.getLongExtra("subject_id", 0));
        Views.tap(counted.nameList);
        Intent ranking = AppDriver.nextStarted(3000);
        assertEquals(SubjectPrideNameListAc.class.getName(), ranking.getComponent().getClassName());
        assertEquals(subjectId, ranking.getLongExtra("subject_id", 0));
        ActivityNavigator.openSubjectFlowStyle(story, 0, prizeFeed.getId(), -1, "");
        SubjectDetailFlowStyleAc prize = (SubjectDetailFlowStyleAc) AppDriver.open(AppDriver.nextStarted(1000)).get();
        assertTrue(AppDriver.waitFor(() -> Views.text(prize.getWindow().getDecorView(), "Snow") != null, 5000));
        Views.tap(prize.newSubjectFeed);
        Intent join = AppDriver.nextStarted(3000);
        assertEquals(FeedToolSelectActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(prizeFeed.getSubject().getId(), join.getLongExtra("extra_subject_id", 0));

        // An entry opened from a shared link shows its space's card.
        ActivityNavigator.openStory(story, spaceId, bobs.getId(), true, "");
        StoryActivity shared = (StoryActivity) AppDriver.open(AppDriver.nextStarted(1000)).get();
        assertTrue(AppDriver.waitFor(() -> Views.text(shared.findViewById(R.id.detail_circle_name), "Photo club") != null, 5000));
        apart(shared);
        assertNotNull(Views.text(shared.findViewById(R.id.circle_member_count), "4 members"));

        // Once an admin removes them, the entry's story and the subject's page say so in their banner.
        Moderation.removeByAdmin(bobs.getId());
        Moderation.removeByAdmin(subjectFeed.getId());
        ActivityNavigator.openStory(story, spaceId, bobs.getId(), false, "");
        StoryActivity removed = (StoryActivity) AppDriver.open(AppDriver.nextStarted(1000)).get();
        View banner = removed.findViewById(R.id.report_deleted_container);
        assertTrue(AppDriver.waitFor(() -> Views.text(banner, "removed by an admin") != null, 5000));
        ActivityNavigator.openSubjectFlowStyle(story, 0, subjectFeed.getId(), -1, "");
        SubjectDetailFlowStyleAc flow = (SubjectDetailFlowStyleAc) AppDriver.open(AppDriver.nextStarted(1000)).get();
        View flowBanner = flow.findViewById(R.id.report_deleted_container);
        assertTrue(AppDriver.waitFor(() -> Views.text(flowBanner, "removed by an admin") != null, 5000));
    }

    /** On a phone-sized screen an image entry's story shows its image in sight (no empty text or link box above it); a tap opens the viewer. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void storyImageOpensTheViewer() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900000245");
        AppDriver.newCurrentSpace("Photo walk");
        Feed feed = app.getLavaApi().publishFeed(app.getCurrentSpaceId(), app.getFeedChannelId(), 2, "", "walk", "[" + uploadedImage(app, "walk.jpg") + "]",
                0, 0, "", "", 0, 0, 0, 0).blockingFirst().getData().get("feed");
        ActivityNavigator.openStory(Robolectric.setupActivity(android.app.Activity.class), app.getCurrentSpaceId(), feed.getId(), false, "");
        StoryActivity story = (StoryActivity) AppDriver.open(AppDriver.nextStarted(1000)).get();
        android.support.v4.view.ViewPager images = story.findViewById(R.id.img_list);
        assertTrue(AppDriver.waitFor(() -> images.getChildCount() > 0, 5000));
        Views.tap(images.getChildAt(0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("me.nereo.multi_image_selector.MISImageBrowserActivity", AppDriver.nextStarted(3000).getComponent().getClassName());
    }

    /** The id the server gave an image file uploaded as the app uploads one. */
    private static long uploadedImage(CCApplication app, String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        HttpImage[] image = new HttpImage[1];
        UploadHelper.uploadImage(file.getPath()).subscribe(e -> image[0] = e.getImage());
        assertTrue(AppDriver.waitFor(() -> image[0] != null, 10000));
        return image[0].getId();
    }

    /** The space card's online count and member count read apart, not run together. */
    private static void apart(android.app.Activity screen) {
        View online = screen.findViewById(R.id.online_member_count);
        android.widget.TextView members = screen.findViewById(R.id.circle_member_count);
        assertTrue(members.isShown() && members.getLeft() + members.getTotalPaddingLeft() > online.getRight());
    }
}
