/*
 * Drives the main screen's circle tab against the stub server. One test taps the create button and
 * checks which activity starts. The other has one user make a circle and a second user join it,
 * then posts twice to the circle. It reopens the main screen so the tile can count the posts made
 * since the last visit. Finally it posts a RefreshCircleEvent, expects the reloaded tile to drop
 * the count, and checks that a tap opens the circle's detail with its id.
 */
package com.veltetro.lava.ui.circle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.MainActivity;
import com.veltetro.lava.R;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.data.event.RefreshCircleEvent;
import com.veltetro.lava.data.rsp.TopicsListParams;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;
import com.veltetro.lava.ui.circle.DetailCircleActivity;
import com.veltetro.lava.ui.circle.CreateCircleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The circle tab: its create button opens the screen that makes a circle; a joined circle's tile. */
@RunWith(RobolectricTestRunner.class)
public class CircleMainFragmentTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void createButtonOpensCircleCreation() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900001703");
        MainActivity main = (MainActivity) AppDriver.open(new Intent(app, MainActivity.class)).get();
        View create = main.findViewById(R.id.circle_create_image);
        // The button must be visible and laid out with a real size, not only present, before the
        // click proves anything.
        assertTrue(create.isShown() && create.getWidth() > 0 && create.getHeight() > 0);
        create.performClick();
        assertEquals(CreateCircleActivity.class.getName(), AppDriver.nextStarted(3000).getComponent().getClassName());
    }

    /** A joined circle's tile tells, on the next visit, of the posts made since; a tap opens the circle. */
    @Test
    public void aTileCountsNewPostsAndOpensItsCircle() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        LavaApi api = app.getLavaApi();
        AppDriver.signIn("+8613900001704");
        TopicsListParams<?> topics = api.listTopics().blockingFirst().getData();
        long circleId = api.createCircle(topics.topics.get(0).getId(), "Runners", 0, 0, "", 0, 0).blockingFirst().getData().getSpace().getId();
        // The creator's session is replaced by a second user, who joins; from here on the tile is
        // seen from this member's side.
        AppDriver.signIn("+8613900001705");
        api.joinCircle(circleId, "").blockingFirst();
        RecyclerView tiles = tiles(app);
        View badge = Views.row(tiles, "Runners").findViewById(R.id.classify_item_feedcount_layuout);
        // No posts exist yet, so on the first visit the count badge stays hidden.
        assertFalse(badge.isShown());

        long channelId = api.getSpaceDetail(circleId).blockingFirst().getData().getSpace().getFeedChanelId();
        for (String text : new String[]{"Lap one", "Lap two"}) {
            // Both posts are made by the joined member, in the circle's own feed channel, so the
            // count expected below is 2.
            api.publishFeed(circleId, channelId, 1, "", text, "", 0, 0, "", "", 0, 0, 0, -1).blockingFirst();
        }
        RecyclerView later = tiles(app);
        View tile = Views.row(later, "Runners");
        assertTrue(tile.findViewById(R.id.classify_item_feedcount_layuout).isShown());
        // The expected text is the dynamic_count string formatted with 2L, one for each post
        // above.
        assertNotNull(Views.exactly(tile, app.getString(R.string.dynamic_count, 2L)));
        // The tab reloads its tiles, as after a circle's edit: the posts now seen, the tile tells of none.
        CCApplication.getEventBus().post(new RefreshCircleEvent(null));
        assertTrue(AppDriver.waitFor(() -> Views.text(later, app.getString(R.string.dynamic_count, 2L)) == null, 5000));
        Views.tap(Views.row(later, "Runners"));
        Intent next = AppDriver.nextStarted(3000);
        assertEquals(DetailCircleActivity.class.getName(), next.getComponent().getClassName());
        // The circle id travels as an intent extra; with -1 as the default, a missing extra fails
        // the check.
        assertEquals(circleId, next.getLongExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", -1));
    }

    /** The circle tab, opened anew, once its tiles show the circle. */
    private static RecyclerView tiles(CCApplication app) throws Exception {
        // Each call opens a fresh MainActivity, which is what turns the second call into a next
        // visit.
        MainActivity main = (MainActivity) AppDriver.open(new Intent(app, MainActivity.class)).get();
        RecyclerView tiles = main.findViewById(R.id.circle_recommend_reclyclerview);
        assertTrue(AppDriver.waitFor(() -> Views.exactly(tiles, "Runners") != null, 5000));
        return tiles;
    }
}
