/*
 * Tests of the screen that ticks roles for a space member. One test opens the screen directly for
 * the signed-in owner, ticks the only role offered, saves, and asks the server which roles the
 * owner holds. The other test reaches the screen through a member's row and the dialog on the
 * members screen. There it finds the held role already ticked and counted on Done, unticks it,
 * saves, and checks on the server that the member holds no roles. Both tests wait for the screen
 * to finish as the sign that saving is done.
 */
package com.veltetro.lava.ui.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

/** A member is given a role by ticking it on the member's role screen and saving. */
@RunWith(RobolectricTestRunner.class)
public class MemberRoleActivityTest {

    @Rule
    public final TestRule server = AppDriver.server();

    private CCApplication app;

    @Before
    public void signInWithASpace() throws Exception {
        AppDriver.signIn("+8613900000012");
        app = CCApplication.getInstance2();
        // Each test gets a fresh space as the current one, owned by the user just signed in.
        AppDriver.newCurrentSpace("Role space");
    }

    @Test
    public void tickedRoleIsGivenToTheMember() throws Exception {
        long spaceId = app.getCurrentSpaceId();
        // The role is made through the API before the screen opens, so the screen's first load
        // already lists it.
        app.getLavaApi().createRole(spaceId, "Editors", "").blockingFirst();
        SpaceMember me = app.getCurrentSpace().getMe();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberRoleActivity.class);
        // The screen reads the member from this extra, whose key is the activity's full class name
        // followed by "_data_key".
        intent.putExtra("com.veltetro.lava.ui.global.MemberRoleActivity_data_key", me);
        Activity screen = AppDriver.open(intent).get();
        RecyclerView list = screen.findViewById(R.id.member_role_rcv);
        // The owner's own role and the admin role are not offered to the owner: only Editors.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null, 5000));
        View head = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.head);
        // A height above 20 pixels rules out an icon that was laid out with no size or nearly
        // none.
        assertTrue("the role's icon shows", AppDriver.waitFor(() -> head.isShown() && head.getHeight() > 20, 5000));
        // apart is shared with SpaceLifecycleTest; it checks that the title text does not run into
        // Cancel or Save.
        assertTrue(AppDriver.waitFor(() -> SpaceLifecycleTest.apart(screen, R.id.common_toolbar_cancle, R.id.common_toolbar_save), 3000));

        // A tap on the row ticks the role; only the save below sends it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.findViewById(R.id.common_toolbar_save).performClick();

        assertTrue(AppDriver.waitFor(screen::isFinishing, 5000));
        // The roles are read back from the server, not from the screen.
        List<String> held = app.getLavaApi().getMemberRoles(spaceId, me.getUid(), false).blockingFirst()
                .getData().getRoles().stream().map(Role::getName).collect(Collectors.toList());
        assertTrue(held.toString(), held.contains("Editors"));
        // Two roles: Editors plus the role the owner held before, which the list did not offer and
        // which stays.
        assertEquals(2, held.size());
    }

    /**
     * From the members screen, a member's Edit role opens with the role he holds ticked and counted
     * on Done; unticked and saved, the role is taken from him.
     */
    @Test
    public void aHeldRoleIsCountedAndTakenAwayFromTheMembersScreen() throws Exception {
        // signIn returns the account's data; the nick name is what finds this member's row on each
        // screen.
        String bob = AppDriver.signIn("+8613900004802").getNick_name();
        // spaceWithMembers returns the id of a space that both accounts belong to.
        long spaceId = AppDriver.spaceWithMembers("Held", "+8613900004801", "+8613900004802");
        app.getLavaApi().createRole(spaceId, "Editors", "").blockingFirst();
        long editors = GlobalScreensShowTest.role(spaceId, "Editors").getId();
        // The member listing is asked with the nick name, page 1 of size 5, and its first record
        // is taken as that member.
        long bobId = app.getLavaApi().listMembers(spaceId, bob, 1, 5).blockingFirst().getData().records.get(0).getUid();
        // The member ids go as a string, which is why the id is joined to an empty string.
        app.getLavaApi().addRoleMembers(spaceId, editors, "" + bobId).blockingFirst();

        Activity members = AppDriver.open(new Intent(app, GlobalMembersActivity.class)).get();
        RecyclerView list = members.findViewById(R.id.members_recyclerview);
        assertTrue(AppDriver.waitFor(() -> Views.row(list, bob) != null, 5000));
        Views.tap(Views.row(list, bob));
        // A tap on a member's row opens a dialog; the test waits until it shows before reading its
        // buttons.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.edit_role_btn));
        // The edit button starts the role screen by intent; it is caught and launched here.
        Activity screen = AppDriver.open(AppDriver.nextStarted(3000)).get();
        RecyclerView roles = screen.findViewById(R.id.member_role_rcv);
        TextView done = screen.findViewById(R.id.common_toolbar_save);
        assertTrue(AppDriver.waitFor(() -> Views.row(roles, "Editors") != null, 5000));
        assertTrue(((CheckBox) Views.row(roles, "Editors").findViewById(R.id.checkbox)).isChecked());
        // Done carries the count of ticked roles, formatted through done_2; the held role makes it
        // 1.
        assertEquals(screen.getString(R.string.done_2, 1), done.getText().toString());

        Views.tap(Views.row(roles, "Editors"));
        // Unticking lowers the count on Done to 0 before anything is saved.
        assertTrue(AppDriver.waitFor(() -> screen.getString(R.string.done_2, 0).contentEquals(done.getText()), 3000));
        Views.tap(done);
        assertTrue(AppDriver.waitFor(screen::isFinishing, 5000));
        // An empty role list on the server shows the save removed the role rather than only
        // unticking it on screen.
        assertTrue(app.getLavaApi().getMemberRoles(spaceId, bobId, false).blockingFirst().getData().getRoles().isEmpty());
    }
}
