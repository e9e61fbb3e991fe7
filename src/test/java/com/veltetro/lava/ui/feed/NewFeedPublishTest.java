/*
 * Publishes each kind of post from the feed channel's new-feed button and checks the server
 * afterward. The setup signs in, makes a space, fills the gallery with three pictures and grants
 * storage read so the grid can list them. tapInGrid drives every post: it opens the grid from
 * GlobalActivity, clicks cells, and opens whichever screen that started. Subjects are read back
 * through listChannelSubjects and feeds and votes through listChannelFeeds.
 */
package com.veltetro.lava.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Gallery;
import com.veltetro.lava.start.Views;
import com.veltetro.lava.ui.global.GlobalActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The feed channel's new-feed button opens the tool and photo grid (FeedToolSelectActivity): an
 * empty text post is refused, the subject tile makes a subject, two photos picked an image feed
 * (uploaded), the vote tile a vote.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFeedPublishTest {

    @Rule
    public final TestRule server = AppDriver.server();
    CCApplication app;
    LavaApi api;
    long channelId;
    GlobalActivity global;

    @Before
    public void adminOfASpace() throws Exception {
        app = CCApplication.getInstance2();
        api = app.getLavaApi();
        AppDriver.signIn("+8613900000261");
        AppDriver.newCurrentSpace("Notes");
        channelId = app.getFeedChannelId();
        Gallery.fill(3);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
    }

    /** Opens the grid from the channel and clicks the cell at position (tiles first, then photos). */
    private Activity tapInGrid(int... positions) throws Exception {
        AppDriver.waitFor(() -> true, 0);
        global.findViewById(R.id.new_feed).performClick();
        FeedToolSelectActivity grid = (FeedToolSelectActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        RecyclerView cells = grid.findViewById(R.id.mis_grid);
        // Eight cells are five tiles at positions 0 to 4 and the three gallery photos at 5 to 7;
        // waiting for the count makes sure the photos have loaded.
        assertTrue(AppDriver.waitFor(() -> cells.getAdapter().getItemCount() == 8, 5000));
        for (int position : positions) {
            View cell = Views.cell(cells, position);
            (position < 5 ? cell : cell.findViewById(R.id.checkmark)).performClick();
        }
        // positions must not be empty. Only a list that starts with a photo is committed; a tile
        // click is expected to start its screen at once.
        if (positions[0] >= 5) {
            grid.findViewById(R.id.mis_commit).performClick();
        }
        // The screen the last step started is opened and returned; callers cast it to the type
        // they expect.
        return AppDriver.open(AppDriver.nextStarted(3000)).get();
    }

    @Test
    public void emptyPostRefusedThenASubjectPublished() throws Exception {
        // Position 1 opens the text editor; Submit with nothing typed leaves it open, not
        // finishing.
        NewFeedActivity text = (NewFeedActivity) tapInGrid(1);
        text.findViewById(R.id.right_btn).performClick();
        assertFalse(text.isFinishing());

        // Position 4 is the subject tile.
        NewSubjectActivity subject = (NewSubjectActivity) tapInGrid(4);
        ((EditText) subject.findViewById(R.id.title_edit)).setText("Spring walks");
        ((EditText) subject.findViewById(R.id.content_edit)).setText("Where did you go?");
        assertTrue(AppDriver.waitFor(() -> subject.findViewById(R.id.right_btn).isEnabled(), 3000));
        subject.findViewById(R.id.right_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> !api.listChannelSubjects(channelId, 1, 10).blockingFirst().getData().records.isEmpty(), 10000));
        assertEquals("Spring walks", api.listChannelSubjects(channelId, 1, 10).blockingFirst().getData().records.get(0).getName());
        // The subject shows in the subject list only; no type 1 feed appears in the channel.
        assertTrue(feeds().stream().noneMatch(f -> f.getType() == 1));
    }

    @Test
    public void twoPhotosAndAVotePublished() throws Exception {
        // Positions 6 then 5 check two photos in that order before the commit.
        NewFeedActivity photos = (NewFeedActivity) tapInGrid(6, 5);
        RecyclerView picked = photos.findViewById(R.id.selected_img_list);
        // The picked photos must all be bound, over 50 px high and as wide as they are tall.
        assertTrue("the picked photos show as square cells", AppDriver.waitFor(() -> picked.getChildCount() == picked.getAdapter().getItemCount()
                && picked.getChildAt(0).getHeight() > 50 && picked.getChildAt(0).getHeight() == picked.getChildAt(0).getWidth(), 3000));
        ((EditText) photos.findViewById(R.id.content_edit)).setText("two swatches");
        photos.findViewById(R.id.right_btn).performClick();
        // isFinishing right after the click shows the editor closes without waiting; the server
        // poll then waits for the upload.
        assertTrue(photos.isFinishing());
        assertTrue(AppDriver.waitFor(() -> !feeds().isEmpty(), 10000));
        assertEquals("two swatches", feeds().get(0).getText());
        assertEquals(2, feeds().get(0).getImages().size());

        // Position 3 is the vote tile; its first two option rows exist without adding any.
        NewVoteActivity vote = (NewVoteActivity) tapInGrid(3);
        ((EditText) vote.findViewById(R.id.content_edit)).setText("Tea or coffee?");
        RecyclerView options = vote.findViewById(R.id.vote_option_list);
        ((EditText) options.getChildAt(0).findViewById(R.id.vote_text)).setText("tea");
        ((EditText) options.getChildAt(1).findViewById(R.id.vote_text)).setText("coffee");
        assertTrue(AppDriver.waitFor(() -> vote.findViewById(R.id.right_btn).isEnabled(), 3000));
        vote.findViewById(R.id.right_btn).performClick();
        // The vote feed becomes the newest, at index 0, once its vote is set.
        assertTrue(AppDriver.waitFor(() -> feeds().get(0).getVote() != null, 10000));
        assertEquals(2, feeds().get(0).getVote().getOptions().size());
    }

    private List<Feed> feeds() {
        return api.listChannelFeeds(channelId, 0, 2, 1, 20).blockingFirst().getData().records;
    }
}
