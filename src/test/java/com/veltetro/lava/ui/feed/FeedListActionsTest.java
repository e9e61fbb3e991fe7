/*
 * Builds a space with two feeds by two accounts through LavaApi, then acts on the rows of the
 * channel's feed list in GlobalActivity and checks each action on the server. Accounts are
 * switched by signing in again: Ann makes the space and an invite, Bob joins with the code and
 * posts, then Ann posts and the screen opens as her. Each step looks its row up afresh by text
 * through row rather than holding a view. The server reads in likes and reports are polled until
 * they match.
 */
package com.veltetro.lava.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.SecretKeys;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.ReportReason;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;
import com.veltetro.lava.ui.global.GlobalActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The feed list of a space's feed channel, as its admin Ann uses it, with a feed of her own and
 * one of Bob's, a member: like and unlike, pin, delete, report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FeedListActionsTest {

    @Rule
    public final TestRule server = AppDriver.server();
    CCApplication app;
    LavaApi api;
    long spaceId;
    long channelId;
    /**
     * Bob's feed as the server returned it on publish; its id is the target of the like, pin,
     * share and report checks.
     */
    Feed bobs;
    /**
     * The fragment tagged "main_middle" in GlobalActivity; row searches its feedList.
     */
    FeedChannelFragment channel;

    @Before
    public void twoFeedsInASpace() throws Exception {
        app = CCApplication.getInstance2();
        api = app.getLavaApi();
        AppDriver.signIn("+8613900000221");
        AppDriver.newCurrentSpace("Garden");
        spaceId = app.getCurrentSpace().getId();
        channelId = app.getFeedChannelId();
        // The invite is made while Ann is signed in as the space's creator; the next signIn
        // switches the account the api calls run as, so Bob joins and posts as himself.
        String code = api.createSpaceInvite(spaceId).blockingFirst().getData().getInvite().getCode();
        AppDriver.signIn("+8613900000222");
        api.joinSpace(code).blockingFirst();
        bobs = api.publishFeed(spaceId, channelId, 1, "", "bob's roses", "", 0, 0, "", "", 0, 0, 0, 0)
                .blockingFirst().getData().get("feed");
        // Signing back in as Ann makes her note hers; fetchSpaces reloads the spaces, and the wait
        // is for a current space before the screen opens.
        AppDriver.signIn("+8613900000221");
        api.publishFeed(spaceId, channelId, 1, "", "ann's note", "", 0, 0, "", "", 0, 0, 0, 0).blockingFirst();
        app.fetchSpaces();
        assertTrue(AppDriver.waitFor(() -> app.getCurrentSpace() != null, 5000));
        GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
        channel = (FeedChannelFragment) global.getSupportFragmentManager().findFragmentByTag("main_middle");
        assertTrue(AppDriver.waitFor(() -> row("bob's roses") != null && row("ann's note") != null, 8000));
    }

    @Test
    public void likeUnlikePinAndDeleteOwn() {
        row("bob's roses").findViewById(R.id.approve).performClick();
        // Each approve click toggles the like: the first gives one record in listFeedLikes and the
        // row shows like2 filled with "1", the second brings the count back to 0.
        assertTrue(AppDriver.waitFor(() -> likes() == 1 && Views.text(row("bob's roses"), app.getString(R.string.like2, "1")) != null, 5000));
        row("bob's roses").findViewById(R.id.approve).performClick();
        assertTrue(AppDriver.waitFor(() -> likes() == 0, 5000));

        // The arrow opens a menu dialog; picking the zhiding entry there should set channel_stick
        // on Bob's feed on the server.
        row("bob's roses").findViewById(R.id.feed_arrow_down).performClick();
        Views.clickInDialog(app.getString(R.string.zhiding));
        assertTrue(AppDriver.waitFor(() -> api.getFeedDetail(bobs.getId()).blockingFirst().getData().get("feed").getChannel_stick(), 5000));

        // Deleting Ann's own note removes its row, and the server list then holds exactly one feed
        // with Bob's id, so the delete hit the right feed.
        row("ann's note").findViewById(R.id.feed_arrow_down).performClick();
        Views.clickInDialog(app.getString(R.string.delete));
        assertTrue(AppDriver.waitFor(() -> row("ann's note") == null, 5000));
        List<Feed> left = api.listChannelFeeds(channelId, 0, 2, 1, 20).blockingFirst().getData().records;
        assertEquals(1, left.size());
        assertEquals(bobs.getId(), left.get(0).getId());

        // A text feed's share sheet takes the bundled logo for its picture; its Copy link copies
        // the feed's link on the feed share base.
        row("bob's roses").findViewById(R.id.share).performClick();
        // The logo file appearing in the share temp dir shows the sheet has made its picture
        // before the link item is used.
        assertTrue(AppDriver.waitFor(() -> new File(AppUtils.getShareTempDir(), "share_logo.png").length() > 0, 3000));
        View global = row("bob's roses").getRootView();
        assertTrue(AppDriver.waitFor(() -> global.findViewById(R.id.link_copy_item) != null && global.findViewById(R.id.link_copy_item).isShown(), 3000));
        // Advancing the main looper a second before and after the tap lets delayed main-thread
        // work, such as the sheet's show and the copy, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Views.tap(global.findViewById(R.id.link_copy_item));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.hasPrimaryClip());
        // (with the space's invite code after it, once the sheet has it)
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // startsWith rather than equals because the invite code may follow; the message is the
        // link itself so a failure shows what was copied.
        assertTrue(link, link.startsWith(SecretKeys.getBaseUrl() + "feed?s=" + spaceId + "&ch=" + channelId + "&f=" + bobs.getId()));
    }

    /** "Other" asks for a reason: an empty one keeps the dialog and sends nothing; "Fraud" is sent at once. */
    @Test
    public void reportAnotherUsersFeedWithAReason() {
        row("bob's roses").findViewById(R.id.feed_arrow_down).performClick();
        Views.clickInDialog(app.getString(R.string.report));
        Views.clickInDialog(app.getString(R.string.report_other));
        InputDialog reason = (InputDialog) ShadowDialog.getLatestDialog();
        // OK on an empty input must keep the dialog showing and send nothing; the 300 ms wait
        // gives a stray send time to reach the server first.
        reason.findViewById(R.id.ok_btn).performClick();
        AppDriver.waitFor(() -> false, 300);
        assertTrue(reason.isShowing());
        assertTrue(reports().isEmpty());
        reason.getInputView().setText("thorns in the photo");
        reason.findViewById(R.id.ok_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> !reports().isEmpty(), 5000));
        assertEquals("thorns in the photo", reports().get(0).type_desc);
        // A fixed reason, Fraud (sent as type 2, no text), is named in the admin's report detail.
        row("bob's roses").findViewById(R.id.feed_arrow_down).performClick();
        Views.clickInDialog(app.getString(R.string.report));
        Views.clickInDialog(app.getString(R.string.report_cheat));
        // The second report makes two records and the newest sits at index 0, so that record names
        // Fraud with a count of 1.
        assertTrue(AppDriver.waitFor(() -> reports().size() == 2, 5000));
        assertEquals("Fraud", reports().get(0).type_desc);
        assertEquals(1, reports().get(0).count);
    }

    private View row(String text) {
        // Views.row gives the row in feedList that shows this text, or null when none does, which
        // the setup wait and the delete check rely on.
        return Views.row(channel.feedList, text);
    }

    private int likes() {
        // Counts like records on the first page of up to ten.
        return api.listFeedLikes(bobs.getId(), 1, 10).blockingFirst().getData().records.size();
    }

    private List<ReportReason> reports() {
        return api.getReportSpamDetail(spaceId, bobs.getId()).blockingFirst().getData().records;
    }
}
