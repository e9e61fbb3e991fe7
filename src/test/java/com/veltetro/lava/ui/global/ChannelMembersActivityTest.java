/*
 * Checks that the owner can make a member manager of the General channel. The test signs in with
 * the member's number only to keep his User, then builds a two-member space. It opens
 * ChannelSettingActivity for General, where the manager count reads 0/5 and a single row opens
 * ChannelMembersActivity. There his row is picked by nick name and confirmed. The server's manager
 * list and the count on the still-open settings screen must both reflect him.
 */
package com.veltetro.lava.ui.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.Channel;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.data.User;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;
import com.veltetro.lava.ui.im.ChannelSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** The owner adds a member as a channel's manager: the channel settings' "+", then the member list. */
@RunWith(RobolectricTestRunner.class)
public class ChannelMembersActivityTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void aMemberTickedThereBecomesTheChannelsManager() throws Exception {
        // This sign-in only captures his uid and nick name for matching later; spaceWithMembers
        // sets up the space afterwards.
        User bob = AppDriver.signIn("+8613900000052");
        AppDriver.spaceWithMembers("Managed", "+8613900000051", "+8613900000052");
        CCApplication app = CCApplication.getInstance2();
        // General is looked up by name among the current space's channels; get() throws if it is
        // absent.
        Channel general = app.getCurrentSpace().getChannels().stream().filter(c -> "General".equals(c.getName())).findFirst().get();

        // The channel id goes under the extra key written out in full with the activity's class
        // name.
        Intent open = new Intent(app, ChannelSettingActivity.class).putExtra("com.veltetro.lava.ui.im.ChannelSettingActivity_id_key", general.getId());
        ChannelSettingActivity settings = (ChannelSettingActivity) AppDriver.open(open).get();
        TextView count = settings.findViewById(R.id.channel_manager_count);
        RecyclerView managers = settings.findViewById(R.id.channel_manager_rcv);
        // With no managers yet, the count reads 0/5 and the list's only row is the entry that
        // opens the member list.
        assertTrue(AppDriver.waitFor(() -> "0/5".contentEquals(count.getText()) && managers.getAdapter().getItemCount() == 1, 5000));
        AppDriver.row(managers, 0).performClick();

        Intent next = AppDriver.nextStarted(3000);
        assertEquals(ChannelMembersActivity.class.getName(), next.getComponent().getClassName());
        ChannelMembersActivity members = (ChannelMembersActivity) AppDriver.open(next).get();
        RecyclerView list = members.findViewById(R.id.members_recyclerview);
        // Two rows, one for each member of the space.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        // The names show, and the empty strip of picked members takes no room from the list.
        assertTrue(Views.cell(list, 0).findViewById(R.id.member_name).getWidth() > 0
                && members.findViewById(R.id.members_selected_buddy_recyclerview).getHeight() < list.getHeight() / 2);
        // Rows are matched by nick name rather than position, so only his row is clicked whatever
        // order the list uses.
        for (int i = 0; i < 2; i++) {
            View row = AppDriver.row(list, i);
            if (bob.getNick_name().contentEquals(((TextView) row.findViewById(R.id.member_name)).getText())) {
                row.performClick();
            }
        }
        // The toolbar's common_toolbar_deleted button confirms the picked members, and the screen
        // then finishes.
        members.findViewById(R.id.common_toolbar_deleted).performClick();

        assertTrue(AppDriver.waitFor(members::isFinishing, 5000));
        // The server must list exactly one manager, his uid, for General.
        assertEquals(List.of(bob.getUid()), app.getLavaApi().getChannelDetail(general.getId()).blockingFirst().getData().getChannel()
                .getManagers().stream().map(SpaceMember::getUid).collect(Collectors.toList()));
        // The settings screen stayed open underneath and must update its count to 1/5.
        assertTrue(AppDriver.waitFor(() -> "1/5".contentEquals(count.getText()), 5000));
    }
}
