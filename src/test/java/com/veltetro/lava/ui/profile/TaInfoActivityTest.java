/*
 * The first test has Bob create a circle under the first listed topic, then a second user opens
 * Bob's profile. That user follows the circle count into TaInfoActivity, joins "Rowers" from its
 * row, confirms the follow on the server, and then taps the row to open DetailCircleActivity. The
 * second test files a report on a member through the profile menu's dialogs and polls the space's
 * reports for that user until one appears.
 */
package com.veltetro.lava.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.data.ReportReason;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.rsp.TopicsListParams;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;
import com.veltetro.lava.ui.circle.DetailCircleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A member's circles, reached from his profile: one not joined yet is joined from its row. A report
 * on the member, made from his profile's menu, reaches the space's reports.
 */
@RunWith(RobolectricTestRunner.class)
public class TaInfoActivityTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void aCircleOnAMembersListIsJoinedFromItsRow() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        LavaApi api = app.getLavaApi();
        // Only the uid is kept; it becomes the profile intent's "user_id" extra.
        long bob = AppDriver.signIn("+8613900000191").getUid();
        // A circle needs a topic id, and the first topic returned is used; an empty topic list
        // would make get(0) throw.
        TopicsListParams<?> topics = api.listTopics().blockingFirst().getData();
        long circleId = api.createCircle(topics.topics.get(0).getId(), "Rowers", 0, 0, "", 0, 0)
                .blockingFirst().getData().getSpace().getId();
        // From here the app acts as the second user, so the followed-circles queries below read
        // his follows and start empty.
        AppDriver.signIn("+8613900000192");

        UserProfileActivity profile = (UserProfileActivity) AppDriver.open(
                new Intent(app, UserProfileActivity.class).putExtra("user_id", bob)).get();
        TextView count = profile.findViewById(R.id.circle_count_text);
        // contentEquals compares against the CharSequence that getText returns without converting
        // it first.
        assertTrue(AppDriver.waitFor(() -> "1".contentEquals(count.getText()), 5000));
        Views.tap(profile.findViewById(R.id.circle_count));
        Intent next = AppDriver.nextStarted(3000);
        assertEquals(TaInfoActivity.class.getName(), next.getComponent().getClassName());
        TaInfoActivity list = (TaInfoActivity) AppDriver.open(next).get();
        ViewGroup rows = list.findViewById(R.id.ta_recycler_view);
        assertTrue(AppDriver.waitFor(() -> Views.text(rows, "Rowers") != null, 5000));

        // The join button is looked up inside the "Rowers" row, so a different circle's button
        // can't be pressed.
        Views.tap(Views.row(rows, "Rowers").findViewById(R.id.recommend_item_join));
        // Polls the first page (size 10) of followed circles until the join has reached the
        // server, then checks the entry is the circle made above.
        assertTrue(AppDriver.waitFor(() -> !api.listMyFollowedCircles(1, 10).blockingFirst().getData().records.isEmpty(), 5000));
        assertEquals(circleId, api.listMyFollowedCircles(1, 10).blockingFirst().getData().records.get(0).getId());
        // Once the row shows the joined mark, it opens the circle. (The loading shown may end with
        // the screen's own list request, before the join's answer has reached the row.)
        assertTrue(AppDriver.waitFor(() -> shadowOf(((ImageView) Views.row(rows, "Rowers").findViewById(
                R.id.recommend_item_join_button)).getDrawable()).getCreatedFromResId() == R.drawable.recomend_joined_icon, 5000));
        // The joined mark is confirmed first, so this tap must open the circle rather than join
        // again.
        Views.tap(Views.row(rows, "Rowers"));
        assertEquals(DetailCircleActivity.class.getName(), AppDriver.nextStarted(3000).getComponent().getClassName());
    }

    @Test
    public void aMemberReportedFromHisProfileReachesTheSpacesReports() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        User bob = AppDriver.signIn("+8613900000193");
        // The space's id is what the report query below is keyed on, together with Bob's uid.
        long spaceId = AppDriver.spaceWithMembers("Scullers", "+8613900000194", "+8613900000193");
        UserProfileActivity profile = (UserProfileActivity) AppDriver.open(
                new Intent(app, UserProfileActivity.class).putExtra("user_id", bob.getUid())).get();
        assertTrue(AppDriver.waitFor(() -> Views.exactly(profile.userName, bob.getNick_name()) != null, 5000));

        // The menu offers Report, whose sheet sends the reason picked (Harassment, type 1).
        Views.tap(profile.findViewById(R.id.detail_circle_toolbar_menu));
        // Each label is tapped only after the latest dialog shows it: first Report, then the
        // reason. The enhanced-for variable is effectively final, so the lambda can read it.
        for (int label : new int[]{R.string.report, R.string.report_saorao}) {
            assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && Views.exactly(
                    ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(label)) != null, 3000));
            Views.clickInDialog(profile.getString(label));
        }
        // A raw List array holds the query result for the lambda, since Java cannot create an
        // array of List<ReportReason>.
        List<ReportReason>[] reports = new List[1];
        assertTrue(AppDriver.waitFor(() -> !(reports[0] = app.getLavaApi().getReportSpamDetailByUser(spaceId, bob.getUid())
                .blockingFirst().getData().records).isEmpty(), 5000));
        assertEquals(1, reports[0].get(0).type);
    }
}
