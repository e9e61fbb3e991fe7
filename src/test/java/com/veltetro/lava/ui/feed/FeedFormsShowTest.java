package com.veltetro.lava.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forms that write a feed, a vote and a topic show what their user fills in. */
@RunWith(RobolectricTestRunner.class)
public class FeedFormsShowTest {

    @Rule
    public final TestRule server = AppDriver.server();

    private CCApplication app;

    @Before
    public void signInWithASpace() throws Exception {
        AppDriver.signIn("+8613900001702");
        app = CCApplication.getInstance2();
        AppDriver.newCurrentSpace("Forms space");
    }

    private Activity open(Class<? extends Activity> screen) throws Exception {
        return AppDriver.open(new Intent(app, screen)).get();
    }

    /** A title and two options enable Submit; the vote reaches the space's feed channel. */
    @Test
    public void voteWithTitleAndTwoOptionsIsSubmitted() throws Exception {
        Activity vote = open(NewVoteActivity.class);
        // The title is typed in content_edit, the one box the screen reads it from.
        assertFalse(vote.findViewById(R.id.title_edit).isShown());
        ((EditText) vote.findViewById(R.id.content_edit)).setText("Lunch?");
        RecyclerView options = vote.findViewById(R.id.vote_option_list);
        for (int i = 0; i < 2; i++) {
            assertTrue(options.findViewHolderForAdapterPosition(i).itemView.isShown());
            ((EditText) options.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.vote_text)).setText("Dish " + i);
        }
        assertTrue(AppDriver.waitFor(() -> vote.findViewById(R.id.right_btn).isEnabled(), 3000));
        vote.findViewById(R.id.right_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> !app.getLavaApi().listChannelFeeds(app.getFeedChannelId(), 0, 2, 1, 20)
                .blockingFirst().getData().records.isEmpty(), 8000));
    }

    /** A bonus topic's deadline is picked on wheels under the deadline row. */
    @Test
    public void bonusTopicDeadlineShowsWheels() throws Exception {
        Activity topic = open(NewSubjectActivity.class);
        topic.findViewById(R.id.setting_switch).performClick();
        topic.findViewById(R.id.dead_line).performClick();
        AppDriver.waitFor(() -> false, 300);
        ViewGroup picker = topic.findViewById(R.id.time_picker_container);
        NumberPicker[] wheel = new NumberPicker[1];
        AppDriver.waitFor(() -> (wheel[0] = findWheel(picker)) != null, 2000);
        assertTrue(wheel[0].isShown() && wheel[0].getHeight() > 0);
    }

    private static NumberPicker findWheel(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof NumberPicker) {
                return (NumberPicker) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup && findWheel((ViewGroup) group.getChildAt(i)) != null) {
                return findWheel((ViewGroup) group.getChildAt(i));
            }
        }
        return null;
    }

    /** The vote, link and audio panels stay out of sight until used; the editor shows (no title box, which is never posted). */
    @Test
    public void newFeedShowsItsEditorAlone() throws Exception {
        Activity feed = open(NewFeedActivity.class);
        for (int id : new int[] {R.id.title_edit, R.id.selected_vote, R.id.selected_link, R.id.selected_audio, R.id.link_tool}) {
            assertFalse(feed.findViewById(id).isShown());
        }
        assertTrue(feed.findViewById(R.id.content_edit).isShown() && feed.findViewById(R.id.content_edit).getHeight() > 0);
        assertTrue(feed.findViewById(R.id.tool_vote).getHeight() > 0);
        // The recording's play button starts on the play icon it returns to after playing.
        ImageView play = feed.findViewById(R.id.audio_btn_play);
        assertEquals(R.drawable.ic_audio_btn_start, shadowOf(play.getDrawable()).getCreatedFromResId());
        // The text tool's background strip marks its picked (first) entry with a frame round the thumbnail.
        Views.tap(feed.findViewById(R.id.tool_text));
        RecyclerView strip = feed.findViewById(R.id.text_bg_list);
        assertTrue(AppDriver.waitFor(() -> strip.getChildCount() > 1, 3000));
        View mark = strip.getChildAt(0).findViewById(R.id.selected_bg);
        assertTrue(mark.isShown() && mark.getWidth() >= strip.getChildAt(0).findViewById(R.id.thumb).getWidth());
        // The audio tool's panel tells how to record before the first take.
        Views.tap(feed.findViewById(R.id.tool_audio));
        assertTrue(AppDriver.waitFor(() -> Views.exactly(feed.findViewById(R.id.audio_record_lay), "Tap to start recording") != null, 3000));
    }
}
