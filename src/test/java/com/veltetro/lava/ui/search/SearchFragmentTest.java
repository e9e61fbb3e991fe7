/*
 * Drives the search fragment reached from the main screen and checks what its tabs list. One user
 * signs in and creates a circle under the first topic the server lists, then a second user signs
 * in to search, and the first user's nickname is kept as the user query. Each search sets text on
 * the query field and fires the editor's search action. Results are awaited by polling the current
 * tab's adapter or view for a few seconds.
 */
package com.veltetro.lava.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.MainActivity;
import com.veltetro.lava.R;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.data.rsp.TopicsListParams;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search screen's users tab finds a user, its circles tab a circle; a blank query sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void eachTabFindsWhatItLists() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        String ann = AppDriver.signIn("+8613900000091").getNick_name();
        LavaApi api = app.getLavaApi();
        TopicsListParams<?> topics = api.listTopics().blockingFirst().getData();
        // The later query "chess" differs in case from this name, so the circles tab is expected
        // to match regardless of case.
        api.createCircle(topics.topics.get(0).getId(), "Chess club", 0, 0, "Openings", 0, 0).blockingFirst();
        AppDriver.signIn("+8613900000092");

        MainActivity main = (MainActivity) AppDriver.open(new Intent(app, MainActivity.class)).get();
        main.findViewById(R.id.circle_search_layout).performClick();
        assertTrue(AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("search_fragment") != null, 5000));
        SearchFragment search = (SearchFragment) main.getSupportFragmentManager().findFragmentByTag("search_fragment");
        EditText query = search.getView().findViewById(R.id.edit_search);
        // Tab indexes as this test uses them: 0 lists posts, 1 circles, 2 users.
        search.searchResultViewpager.setCurrentItem(2);
        RecyclerView users = search.userFragment.getView().findViewById(R.id.recycler_view);
        RecyclerView circles = search.circleFragment.getView().findViewById(R.id.recycler_view);

        query.setText("   ");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The condition is always false, so this waits the full 1500 ms, giving any request the
        // blank query sent time to come back before the count is read.
        AppDriver.waitFor(() -> false, 1500);
        // Sent, a blank query would list every user.
        assertEquals(0, users.getAdapter().getItemCount());

        query.setText(ann);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Passes only once exactly one row is listed and the first row's view tree holds a
        // TextView whose text equals the nickname exactly.
        assertTrue(AppDriver.waitFor(() -> users.getAdapter().getItemCount() == 1 && shows(AppDriver.row(users, 0), ann), 5000));

        search.searchResultViewpager.setCurrentItem(1);
        query.setText("chess");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Same two-part check on the circles tab: exactly one row, and that row shows the circle's
        // full name.
        assertTrue(AppDriver.waitFor(() -> circles.getAdapter().getItemCount() == 1 && shows(AppDriver.row(circles, 0), "Chess club"), 5000));

        // A query that finds nothing says so on each tab it is sent to.
        query.setText("quokka");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The query is sent while the circles tab is current. The other tabs are checked after
        // switching to them, so each must show its own empty message for the same query.
        assertTrue(AppDriver.waitFor(() -> Views.text(search.circleFragment.getView(), "No circle matches quokka") != null, 5000));
        search.searchResultViewpager.setCurrentItem(2);
        assertTrue(AppDriver.waitFor(() -> Views.text(search.userFragment.getView(), "No user matches quokka") != null, 5000));
        search.searchResultViewpager.setCurrentItem(0);
        assertTrue(AppDriver.waitFor(() -> Views.text(search.feedFragment.getView(), "No posts found for quokka") != null, 5000));
    }

    /**
     * Depth-first search. A TextView matches only on exactly equal text, and a ViewGroup matches
     * if any descendant does. Any other view, or a group with no children, gives false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        // The instanceof test sits in the loop condition, so a view that is not a group ends the
        // loop before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
