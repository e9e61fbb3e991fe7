/*
 * Publishes one text feed through the API into a new current space, opens the feed channel screen,
 * and sends a comment from the panel that the feed's comment icon opens. The result is checked on
 * the server, by polling the feed's comment list until the text appears.
 */
package com.veltetro.lava.ui.feed;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.Comment;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.ui.global.GlobalActivity;
import com.veltetro.lava.start.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The comment icon of a feed in the feed channel opens CommentPanel; what is sent there is stored
 * on the server, its case kept, and comes back in the feed's comment list.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedCommentTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void commentFromPanelIsListedForTheFeed() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900000032");
        AppDriver.newCurrentSpace("Comment space");
        Space space = app.getCurrentSpace();
        Feed feed = app.getLavaApi().publishFeed(space.getId(), app.getFeedChannelId(), 1, "", "a quiet morning", "",
                0, 0, "", "", 0, 0, 0, 0).blockingFirst().getData().get("feed");

        GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
        FeedChannelFragment channel = (FeedChannelFragment) global.getSupportFragmentManager().findFragmentByTag("main_middle");
        assertTrue(AppDriver.waitFor(() -> Views.text(channel.feedList, "a quiet morning") != null, 8000));
        // The first row is taken as the feed's, after the wait above has seen its text in the
        // list.
        View item = channel.feedList.getChildAt(0);
        item.findViewById(R.id.comment).performClick();
        assertTrue("the comment panel is shown", AppDriver.waitFor(() -> global.findViewById(R.id.comment_edit) != null, 3000));

        EditText edit = global.findViewById(R.id.comment_edit);
        // Padded with spaces on purpose, because the check below looks for the trimmed text in the
        // same mixed case.
        edit.setText("  Lovely Light  ");
        // The comment is sent through the keyboard's send action rather than a button.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);

        assertTrue(AppDriver.waitFor(() -> hasComment(app, feed.getId(), "Lovely Light"), 8000));
    }

    private static boolean hasComment(CCApplication app, long feedId, String text) {
        List<Comment> comments = app.getLavaApi().listComments(feedId, 0, 0, 10).blockingFirst().getData().root_comments;
        // A null root_comments list counts as no match, and the comparison is exact, so a
        // lowercased or untrimmed copy would not match.
        return comments != null && comments.stream().anyMatch(c -> text.equals(c.getContent()));
    }
}
