/*
 * Follows a vote through the app's screens with two members. The first member starts a post from
 * GlobalActivity and picks an image in the picker grid to reach NewFeedActivity. From there the
 * vote tool opens NewVoteActivity, where a question, three options and the anonymous switch are
 * set. The test hands the vote screen's result back to the post screen itself, reopens the
 * attached vote to check it kept its values, and then posts. voteOf polls the server for the
 * posted vote. The second member then votes for the second option in the feed list, and the test
 * checks the server's count and the button label.
 */
package com.veltetro.lava.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.base.view.SettingItemView;
import com.veltetro.lava.data.Vote;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;
import com.veltetro.lava.ui.global.GlobalActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A vote made from the new-post screen's vote tool (anonymous) is posted with it and shown again as made; a member votes on it in the feed list. */
@RunWith(RobolectricTestRunner.class)
public class VoteFlowTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void voteAttachedPostedAndVotedOn() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        LavaApi api = app.getLavaApi();
        // A two-member space; the member who stays signed in makes the post, and the second number
        // votes later.
        long spaceId = AppDriver.spaceWithMembers("Votes", "+8613900007001", "+8613900007002");
        long channelId = app.getFeedChannelId();
        // Storage read permission is granted before the picker opens; its grid is then expected to
        // hold more than one cell.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
        global.findViewById(R.id.new_feed).performClick();
        RecyclerView cells = AppDriver.open(AppDriver.nextStarted(3000)).get().findViewById(R.id.mis_grid);
        assertTrue(AppDriver.waitFor(() -> cells.getAdapter().getItemCount() > 1, 5000));
        // Cell 1 is tapped, so the wait above needs at least two cells for it to exist.
        Views.cell(cells, 1).performClick();
        NewFeedActivity post = (NewFeedActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();

        Views.tap(post.findViewById(R.id.tool_vote));
        Intent started = AppDriver.nextStarted(3000);
        NewVoteActivity vote = (NewVoteActivity) AppDriver.open(started).get();
        // Without a calling activity on the vote screen, its result would have no target to be
        // read back from at 395.
        shadowOf(vote).setCallingActivity(post.getComponentName()); // as startActivityForResult sets it
        ((EditText) vote.findViewById(R.id.content_edit)).setText("Tea or coffee?");
        RecyclerView options = vote.findViewById(R.id.vote_option_list);
        ((EditText) options.getChildAt(0).findViewById(R.id.vote_text)).setText("tea");
        ((EditText) options.getChildAt(1).findViewById(R.id.vote_text)).setText("coffee");
        // The "Add option" row is found by its exact text and its vote_seq view is tapped. The
        // list grows from two option rows plus the add row to four children, with the new option
        // at index 2.
        Views.tap(((View) Views.exactly(options, "Add option").getParent()).findViewById(R.id.vote_seq));
        assertTrue(AppDriver.waitFor(() -> options.getChildCount() == 4, 3000));
        ((EditText) options.getChildAt(2).findViewById(R.id.vote_text)).setText("juice");
        // The anonymous switch may lie below the fold, hence scroll then tap; 401 checks that it
        // stays checked when the vote is reopened.
        Views.scrollToAndTap(((SettingItemView) vote.findViewById(R.id.niming_vote)).getSwitchView());
        assertTrue(AppDriver.waitFor(() -> vote.findViewById(R.id.right_btn).isEnabled(), 3000));
        Views.tap(vote.findViewById(R.id.right_btn));
        assertTrue(AppDriver.waitFor(vote::isFinishing, 3000));
        // The vote screen was opened by the test, not through the post screen, so its result code
        // and data are handed to the post screen against the same intent that started it.
        shadowOf(post).receiveResult(started, shadowOf(vote).getResultCode(), shadowOf(vote).getResultIntent());
        assertTrue(AppDriver.waitFor(() -> Views.exactly(post.findViewById(R.id.selected_vote), "Tea or coffee?") != null, 3000));
        Views.tap(post.findViewById(R.id.selected_vote));
        // Tapping the attached vote opens a fresh NewVoteActivity, which must come up filled from
        // the vote already attached to the post.
        NewVoteActivity again = (NewVoteActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        assertEquals("Tea or coffee?", ((EditText) again.findViewById(R.id.content_edit)).getText().toString());
        assertEquals("coffee", ((EditText) Views.cell(again.findViewById(R.id.vote_option_list), 1).findViewById(R.id.vote_text)).getText().toString());
        assertTrue(((SettingItemView) again.findViewById(R.id.niming_vote)).isChecked());
        Views.tap(post.findViewById(R.id.right_btn));
        // voteOf returns null until the posted feed with its vote reaches the server, which keeps
        // this wait polling for up to 10 s.
        assertTrue(AppDriver.waitFor(() -> voteOf(api, channelId) != null, 10000));
        // Three options: tea, coffee and juice; the add row is not one of them.
        assertEquals(3, voteOf(api, channelId).getOptions().size());

        AppDriver.signIn("+8613900007002");
        // Loading the space as the second member makes GlobalActivity show its feed.
        app.setCurrentSpace(api.getSpaceDetail(spaceId).blockingFirst().getData().getSpace());
        GlobalActivity member = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
        ((DrawerLayout) member.findViewById(R.id.bidirsliding_layout)).closeDrawer(Gravity.START, false);
        RecyclerView feeds = member.findViewById(R.id.feed_list);
        // Position 0 of the feed list is taken to be the vote post.
        assertTrue(AppDriver.waitFor(() -> feeds.findViewHolderForAdapterPosition(0) != null, 5000));
        RecyclerView choices = feeds.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vote_list);
        Views.tap(choices.getChildAt(1));
        // waitFor with a condition that is never true just pauses for 300 ms, letting the choice
        // settle before vote_btn is tapped.
        AppDriver.waitFor(() -> false, 300);
        Views.tap(feeds.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vote_btn));
        // Option index 1 is coffee; one vote on it shows the tapped choice was the one sent.
        assertTrue(AppDriver.waitFor(() -> voteOf(api, channelId).getOptions().get(1).getVote_count() == 1, 5000));
        assertTrue(AppDriver.waitFor(() -> "Voted".contentEquals(((TextView) feeds.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.vote_btn)).getText()), 3000));
    }

    /**
     * Takes the vote of the first feed in the channel's list that has one, or null when none does.
     * The list call's numeric arguments are passed as they stand.
     */
    private static Vote voteOf(LavaApi api, long channelId) {
        return api.listChannelFeeds(channelId, 0, 2, 1, 20).blockingFirst().getData().records.stream()
                .filter(f -> f.getVote() != null).map(f -> f.getVote()).findFirst().orElse(null);
    }
}
