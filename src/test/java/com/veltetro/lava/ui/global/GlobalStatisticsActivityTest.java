/*
 * Checks the statistics screen's counts against a space built through the API. Two accounts each
 * make a profile with a different gender value, one of them makes a space, posts two feeds and
 * waits for them to leave the local queue, and the other joins with the invite code. The test then
 * taps the statistics row on the settings screen, checks that the started intent targets the
 * statistics activity, and reads its member, message and gender texts.
 */
package com.veltetro.lava.ui.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.ui.feed.publish.FeedPaperPublisher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The statistics screen, opened from the space settings, counts the members and feeds made through the app. */
@RunWith(RobolectricTestRunner.class)
public class GlobalStatisticsActivityTest {

    /**
     * Every test in the class runs against the server this rule provides.
     */
    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void membersAndFeedsOfTheSpaceAreCounted() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900000272");
        // Each profile is created right after its sign-in, so that it belongs to the account just
        // signed in.
        app.getHttpApi().createProfile("Bob", "", "1", "1986-05-01").blockingFirst();
        AppDriver.signIn("+8613900000271");
        app.getHttpApi().createProfile("Ann", "", "2", "1992-03-01").blockingFirst();
        // The invite code is kept so the second account can join later with it.
        String code = app.getLavaApi().createSpace("Stats space", 0, "").blockingFirst().getData().getInvite().getCode();
        app.fetchSpaces();
        // fetchSpaces settles in the background; waitFor polls for up to 5000 ms until a current
        // space and a feed channel are both set, because the publishers need the space id.
        assertTrue(AppDriver.waitFor(() -> app.getCurrentSpace() != null && app.getFeedChannelId() > 0, 5000));
        Space space = app.getCurrentSpace();
        new FeedPaperPublisher(space.getId()).setType(1).setText("first post").publish();
        new FeedPaperPublisher(space.getId()).setType(1).setText("second post").publish();
        // The local list for the space empties only once both posts have gone out, so the message
        // count on the screen can reach 2.
        assertTrue(AppDriver.waitFor(() -> FeedPaperPublisher.loadLocalFeeds(space.getId(), 0).isEmpty(), 8000));
        AppDriver.signIn("+8613900000272");
        app.getLavaApi().joinSpace(code).blockingFirst();
        AppDriver.signIn("+8613900000271");
        // The space is set again after switching accounts, so that the settings screen reads this
        // space for this account.
        app.setCurrentSpace(space);

        GlobalSettingActivity setting = (GlobalSettingActivity) AppDriver.open(new Intent(app, GlobalSettingActivity.class)).get();
        // The statistics row only starts an intent here; AppDriver.nextStarted catches it and
        // AppDriver.open launches it.
        setting.leftmenuSettingStatisticsManagerContent.performClick();
        Intent next = AppDriver.nextStarted(3000);
        assertEquals(GlobalStatisticsActivity.class.getName(), next.getComponent().getClassName());
        GlobalStatisticsActivity stats = (GlobalStatisticsActivity) AppDriver.open(next).get();
        // The result of this wait is not asserted; the equality check below fails anyway if the
        // count never reached 2.
        AppDriver.waitFor(() -> "2".contentEquals(stats.memberCount.getText()), 5000);
        assertEquals("2", stats.memberCount.getText().toString());
        assertEquals("2", stats.msgCount.getText().toString());
        assertEquals(stats.getString(R.string.male_count, "1"), stats.maleCount.getText().toString());
        assertEquals(stats.getString(R.string.female_count, "1"), stats.femaleCount.getText().toString());
        assertEquals(stats.getString(R.string.other_count, "0"), stats.otherCount.getText().toString());
        // One male of two members gives 1 / 2 = 50%.
        assertEquals("50%", stats.genderBarManPercent.getText().toString());
        // isShown and a height above zero show that the rows were laid out, not just filled.
        assertTrue(stats.memberCount.isShown() && stats.maleCount.getHeight() > 0);
    }
}
