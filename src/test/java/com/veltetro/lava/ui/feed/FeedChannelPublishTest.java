package com.veltetro.lava.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.event.FeedPublishProgress;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.ui.feed.publish.FeedPaperPublisher;
import com.veltetro.lava.ui.global.GlobalActivity;
import com.veltetro.lava.ui.global.GlobalActivityCreateChannelTest;
import com.veltetro.lava.start.Views;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A text feed published with FeedPaperPublisher shows in the space's feed channel screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedChannelPublishTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void publishedFeedIsListedInFeedChannel() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900000031");
        AppDriver.newCurrentSpace("Feed space");

        FeedChannelFragment channel = openFeedChannel(app);
        Space space = app.getCurrentSpace();
        assertTrue(new FeedPaperPublisher(space.getId()).setType(1).setText("first light over the hill").publish());
        assertFalse(FeedPaperPublisher.loadLocalFeeds(space.getId(), 0).isEmpty());
        // The open screen shows it at once; once the server took it, the stored paper is gone...
        assertTrue(AppDriver.waitFor(() -> Views.text(channel.feedList, "first light over the hill") != null
                && FeedPaperPublisher.loadLocalFeeds(space.getId(), 0).isEmpty(), 8000));
        // ...so a screen opened afterwards lists it from the server alone.
        FeedChannelFragment reopened = openFeedChannel(app);
        assertTrue(AppDriver.waitFor(() -> Views.text(reopened.feedList, "first light over the hill") != null, 8000));
    }

    /** The server refuses an anonymous post (the space allows none): the paper stays for a retry. */
    @Test
    public void refusedPublishEndsInFailureAndKeepsThePaper() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900000033");
        AppDriver.newCurrentSpace("Named only");
        Space space = app.getCurrentSpace();
        Ends ends = new Ends();
        CCApplication.getEventBus().register(ends);
        try {
            assertTrue(new FeedPaperPublisher(space.getId()).setType(1).setText("who said it").setAnonymous(true).publish());
            assertTrue(AppDriver.waitFor(() -> ends.last != null, 8000));
        } finally {
            CCApplication.getEventBus().unregister(ends);
        }
        assertEquals(FeedPublishProgress.Status.END_FAILURE, ends.last.status);
        assertEquals(1, FeedPaperPublisher.loadLocalFeeds(space.getId(), 0).size());
        assertTrue(app.getLavaApi().listChannelFeeds(app.getFeedChannelId(), 0, 2, 1, 20).blockingFirst().getData().records.isEmpty());
        // Sent again (as the app retries a stored paper) and refused again, it is a failed paper:
        // the feed channel lists it, and its delete drops it.
        CCApplication.getEventBus().register(ends);
        ends.last = null;
        new FeedPaperPublisher(space.getId()).setFeedLocal(FeedPaperPublisher.loadLocalFeeds(space.getId(), 0).get(0)).publish();
        assertTrue(AppDriver.waitFor(() -> ends.last != null, 8000));
        CCApplication.getEventBus().unregister(ends);
        RecyclerView papers = openFeedChannel(app).getView().findViewById(R.id.feed_paper_list);
        assertTrue(AppDriver.waitFor(() -> papers.getChildCount() == 1, 5000));
        // The channel menu, open over the channel at first, shut by picking Feeds.
        View menu = papers.getRootView();
        AppDriver.row(menu.findViewById(R.id.leftmenu_recyclerview), 3).performClick();
        assertTrue(GlobalActivityCreateChannelTest.slid(menu.findViewById(R.id.bidirsliding_layout), GravityCompat.START, false));
        Views.tap(papers.getChildAt(0).findViewById(R.id.delete));
        assertTrue(AppDriver.waitFor(() -> papers.getChildCount() == 0, 3000));
        assertTrue(FeedPaperPublisher.loadLocalFeeds(space.getId(), 0).isEmpty());
    }

    /** Back from a video row's fullscreen player returns to the list, with the channel menu still shut. */
    @Test
    public void backLeavesAListVideosFullscreen() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900000034");
        AppDriver.newCurrentSpace("Video space");
        FeedDetailActivityTest.publishVideo(app.getCurrentSpace());
        FeedChannelFragment channel = openFeedChannel(app);
        View screen = channel.feedList.getRootView();
        AppDriver.row(screen.findViewById(R.id.leftmenu_recyclerview), 3).performClick();
        DrawerLayout drawer = screen.findViewById(R.id.bidirsliding_layout);
        assertTrue(GlobalActivityCreateChannelTest.slid(drawer, GravityCompat.START, false));
        assertTrue(AppDriver.waitFor(() -> Views.row(channel.feedList, "waves") != null, 5000));
        JZVideoPlayer player = Views.row(channel.feedList, "waves").findViewById(R.id.video_player);
        Views.tap(player.findViewById(R.id.video_play_flag));
        // Off Wi-Fi the player asks first.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null, 3000));
        Views.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // It loads (under Robolectric it gets no further); fullscreen, then back a moment later.
        assertTrue(AppDriver.waitFor(() -> player.currentState == JZVideoPlayer.CURRENT_STATE_PREPARING, 3000));
        Views.tap(player.findViewById(R.id.fullscreen_btn));
        assertTrue(AppDriver.waitFor(() -> screen.findViewById(cn.jzvd.R.id.jz_fullscreen_id) != null, 3000));
        AppDriver.waitFor(() -> false, 500);
        channel.getActivity().onBackPressed();
        assertTrue(AppDriver.waitFor(() -> screen.findViewById(cn.jzvd.R.id.jz_fullscreen_id) == null, 3000));
        assertFalse(GlobalActivityCreateChannelTest.slid(drawer, GravityCompat.START, true));
    }

    public static class Ends {
        volatile FeedPublishProgress last;

        @Subscribe
        public void onProgress(FeedPublishProgress progress) {
            if (progress.status == FeedPublishProgress.Status.END_SUCCESS || progress.status == FeedPublishProgress.Status.END_FAILURE) {
                last = progress;
            }
        }
    }

    private static FeedChannelFragment openFeedChannel(CCApplication app) throws Exception {
        GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
        FeedChannelFragment channel = (FeedChannelFragment) global.getSupportFragmentManager().findFragmentByTag("main_middle");
        assertNotNull(channel);
        // Its first page lands (an answer that comes later replaces the list).
        AppDriver.waitFor(() -> false, 1000);
        return channel;
    }
}
