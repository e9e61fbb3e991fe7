/*
 * Sets up a home space that holds one subject, signs a member in, and has that member make a
 * circle with its own subject. It then drives the circle's detail screen and its subjects list
 * against the stub server. The detail screen is opened while the circle's detail request is held
 * back, to show that the All button works from the circle id alone. Later steps reuse that same
 * activity once the answer lands. The subjects list must show the circle's subject and not the
 * home space's, and a delete in edit mode must also empty the circle's channel on the server.
 */
package com.veltetro.lava.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.rsp.TopicsListParams;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;
import com.veltetro.lava.ui.feed.SubjectDetailActivity;

import com.veltetro.stubserver.Stall;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A circle's "all subjects" opens the list of that circle's subjects, not the current space's. */
@RunWith(RobolectricTestRunner.class)
public class SubJectsCircleActivityTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void theCirclesSubjectsAreListed() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        LavaApi api = app.getLavaApi();
        // The current space is another's, where the circle's creator may not manage feeds.
        long home = AppDriver.spaceWithMembers("Home space", "+8613900002008", "+8613900002007");
        // Made before the sign-in below, in the channel that app.getFeedChannelId() returns at
        // that moment; it is only the subject that must stay out of the circle's list at the end.
        api.createSubject(home, app.getFeedChannelId(), "Space chores", "", 0, 0, 0, 0, 0).blockingFirst();
        AppDriver.signIn("+8613900002007");
        // Makes the home space current, so a list drawn from the current space would show Space
        // chores instead of Night walks.
        app.setCurrentSpace(api.getSpaceDetail(home).blockingFirst().getData().getSpace());
        TopicsListParams<?> topics = api.listTopics().blockingFirst().getData();
        // The circle goes under the first listed topic; its id is read from the space inside the
        // create answer.
        long circleId = api.createCircle(topics.topics.get(0).getId(), "Walkers", 0, 0, "", 0, 0)
                .blockingFirst().getData().getSpace().getId();
        Space circle = api.getSpaceDetail(circleId).blockingFirst().getData().getSpace();
        // The circle's own feed channel id comes from the detail fetched just above, not from the
        // app's current channel.
        api.createSubject(circleId, circle.getFeedChanelId(), "Night walks", "", 0, 0, 0, 0, 0).blockingFirst();

        // "All" opens the circle's subjects even before the circle's details come.
        DetailCircleActivity detail = Stall.holdingBack(request -> request.contains("spaces/detail"), () -> {
            DetailCircleActivity open = (DetailCircleActivity) AppDriver.open(new Intent(app, DetailCircleActivity.class)
                    .putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", circleId)).get();
            Views.tap(open.findViewById(R.id.detail_circle_all));
            // Checked inside the held block, so the subjects screen must start while the detail
            // request is still held back.
            assertEquals(SubJectsCircleActivity.class.getName(), AppDriver.nextStarted(3000).getComponent().getClassName());
            return open;
        });
        TextView name = detail.findViewById(R.id.detail_circle_name);
        // Once the block has returned, the held request goes through; the name filling in shows
        // the detail answer reached the screen.
        assertTrue(AppDriver.waitFor(() -> "Walkers".contentEquals(name.getText()), 5000));
        // The circle's topics, under their title: a tap on a topic's card opens the topic.
        assertTrue(AppDriver.waitFor(() -> detail.findViewById(R.id.circle_card_cardview) != null, 5000));
        assertTrue(((TextView) detail.findViewById(R.id.circle_recommend_title)).length() > 0);
        Views.tap(detail.findViewById(R.id.circle_card_cardview));
        assertEquals(SubjectDetailActivity.class.getName(), AppDriver.nextStarted(3000).getComponent().getClassName());
        Views.tap(detail.findViewById(R.id.detail_circle_all));
        Intent next = AppDriver.nextStarted(3000);
        assertEquals(SubJectsCircleActivity.class.getName(), next.getComponent().getClassName());
        SubJectsCircleActivity subjects = (SubJectsCircleActivity) AppDriver.open(next).get();
        View list = subjects.findViewById(R.id.subjects_circle_reclerview);
        assertTrue(AppDriver.waitFor(() -> Views.text(list, "Night walks") != null, 5000));
        View banner = Views.row((ViewGroup) list, "Night walks").findViewById(R.id.circle_card_head);
        assertTrue("the topic's banner shows", AppDriver.waitFor(() -> banner.isShown() && banner.getHeight() > 20, 5000));
        // The home space's subject must be absent, which shows the list comes from the circle and
        // not from the current space.
        assertNull(Views.text(list, "Space chores"));

        // Edit shows each card's tools; its delete asks first, then the topic leaves the list and
        // the server.
        Views.tap(subjects.findViewById(R.id.common_toolbar_right_text));
        View delete = Views.row((ViewGroup) list, "Night walks").findViewById(R.id.del);
        assertTrue(AppDriver.waitFor(delete::isShown, 3000));
        Views.tap(delete);
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).getHeight() > 0, 3000));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        assertTrue(AppDriver.waitFor(() -> Views.text(list, "Night walks") == null, 5000));
        // The first page (size 10) of the circle's channel is empty, so the delete reached the
        // server and did not only leave the list.
        assertTrue(api.listChannelSubjects(circle.getFeedChanelId(), 1, 10).blockingFirst().getData().records.isEmpty());
    }
}
