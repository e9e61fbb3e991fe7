/*
 * Robolectric tests of ChannelSettingActivity. Setup signs in, makes a new current space and keeps
 * its channel named General. Each test opens that channel's settings screen, acts through its
 * views and dialogs, then reads the channel back through getLavaApi to check what the server kept.
 * openGeneral relies on the general field, so it must run after setup. choose drives the
 * permission screen that a settings row starts and waits for that screen to finish. held fetches
 * the channel again on every call, so each assertion sees the server's current state rather than
 * the object captured at setup.
 */
package com.veltetro.lava.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.Channel;
import com.veltetro.lava.data.Role;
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

/** A space owner renames, mutes, limits and removes a channel on its settings screen; the server keeps each change. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSettingActivityTest {

    /**
     * JUnit applies this rule around setup and every test, so the sign-in and all API calls below
     * run inside it.
     */
    @Rule
    public final TestRule server = AppDriver.server();

    private CCApplication app;
    /**
     * Read once in setup. Only its id is used afterwards: to open the screen and to fetch the
     * channel from the server again.
     */
    private Channel general;

    @Before
    public void signInWithASpace() throws Exception {
        // The order matters: sign in first, then take the application, then make the space whose
        // channels are read below.
        AppDriver.signIn("+8613900000011");
        app = CCApplication.getInstance2();
        AppDriver.newCurrentSpace("Channel space");
        // findFirst().get() throws if the new space has no channel named exactly General, which
        // fails setup before any test runs.
        general = app.getCurrentSpace().getChannels().stream().filter(c -> "General".equals(c.getName())).findFirst().get();
    }

    private ChannelSettingActivity openGeneral() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelSettingActivity.class);
        // The extra key must match the string the activity reads; its value is the channel id.
        intent.putExtra("com.veltetro.lava.ui.im.ChannelSettingActivity_id_key", general.getId());
        ChannelSettingActivity screen = (ChannelSettingActivity) AppDriver.open(intent).get();
        TextView name = screen.findViewById(R.id.channel_name);
        // Waits up to 5000 ms for the bound name. Callers therefore get a screen whose channel
        // details have already arrived.
        assertTrue(AppDriver.waitFor(() -> "General".contentEquals(name.getText()), 5000));
        return screen;
    }

    @Test
    public void ownerRenamesChannel() throws Exception {
        ChannelSettingActivity screen = openGeneral();
        TextView name = screen.findViewById(R.id.channel_name);
        // Bound to the end: no one holds the channel's manager role yet.
        assertEquals("0/5", ((TextView) screen.findViewById(R.id.channel_manager_count)).getText().toString());
        // The manager grid shows its add tile.
        RecyclerView managers = screen.findViewById(R.id.channel_manager_rcv);
        // getChildAt(0) is null until the grid has laid out a child, so this waits for a shown
        // grid with at least one child of non-zero height.
        assertTrue(AppDriver.waitFor(() -> managers.isShown() && managers.getChildCount() > 0 && managers.getChildAt(0).getHeight() > 0, 5000));
        assertTrue("the add tile's image shows", managers.getChildAt(0).findViewById(R.id.view_head).isShown()
                && managers.getChildAt(0).findViewById(R.id.view_head).getHeight() > 20);

        // Tapping the name row opens the rename dialog, which getLatestDialog returns.
        screen.findViewById(R.id.name_layout).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_name)).setText("Readers");
        dialog.findViewById(R.id.ok_btn).performClick();

        assertTrue(AppDriver.waitFor(() -> "Readers".contentEquals(name.getText()), 5000));
        // This is a fresh server fetch, not the cached channel, so it proves the rename was stored
        // and not only drawn.
        Channel renamed = app.getLavaApi().getChannelDetail(general.getId()).blockingFirst().getData().getChannel();
        assertEquals("Readers", renamed.getName());
        // The rename sends is_private -1, "left as it is": the channel stays public.
        assertEquals(0, renamed.getIs_private());
    }

    @Test
    public void privateSwitchMakesTheChannelPrivateAndShowsItsSections() throws Exception {
        ChannelSettingActivity screen = openGeneral();
        // The switch carries its label while the channel is still public.
        TextView privateName = screen.findViewById(R.id.private_name);
        assertEquals(screen.getString(R.string.settings_private_channel), privateName.getText().toString());
        // Turning the switch on sends the private flag to the server.
        screen.findViewById(R.id.channel_private_swith).performClick();

        // The visibility section appears only once the channel is private.
        assertTrue(AppDriver.waitFor(() -> screen.findViewById(R.id.channel_visible_layout).getVisibility() == View.VISIBLE, 5000));
        // The server must now hold is_private as 1, the reverse of the 0 the rename test keeps.
        assertEquals(1, app.getLavaApi().getChannelDetail(general.getId()).blockingFirst().getData().getChannel().getIs_private());
    }

    @Test
    public void ownerMutesTheChannelAndTheSwitchStaysOn() throws Exception {
        ChannelSettingActivity screen = openGeneral();
        IosSwitchView messages = screen.findViewById(R.id.channel_swith);
        // Turning messages off asks for confirmation; pressing OK in that dialog sends the change.
        Views.tap(messages);
        Views.clickInDialog(screen.getString(R.string.ok));
        // held() fetches from the server on each poll, so this waits until notify_disable is 1
        // there.
        assertTrue(AppDriver.waitFor(() -> held().getNotify_disable() == 1, 5000));
        // The condition never holds and the result is ignored, so this only lets 500 ms of queued
        // work run. A late refresh that turned the switch back off would show below.
        AppDriver.waitFor(() -> false, 500);
        assertTrue(messages.isOpened());
    }

    @Test
    public void ownerRemovesTheChannelFromTheToolbarMenu() throws Exception {
        ChannelSettingActivity screen = openGeneral();
        // The toolbar menu opens a dialog holding the remove option.
        Views.tap(screen.findViewById(R.id.common_toolbar_menu));
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null, 3000));
        Views.clickInDialog(screen.getString(R.string.remove_this_channel));
        // Removing asks a second time; this waits for the confirmation text inside the newest
        // dialog's window.
        assertTrue(AppDriver.waitFor(() -> Views.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.delete_channel_confrim)) != null, 3000));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        // The screen closes once removal succeeds.
        assertTrue(AppDriver.waitFor(screen::isFinishing, 5000));
        // Reads the space from the server again; no remaining channel may carry General's id.
        assertTrue(app.getLavaApi().getSpaceDetail(app.getCurrentSpaceId()).blockingFirst().getData().getSpace()
                .getChannels().stream().noneMatch(c -> c.getId() == general.getId()));
    }

    /** On the permission screen a row opens, Everyone ticked or not: Everyone, or the Readers role checked; then Done. */
    private void choose(ChannelSettingActivity screen, int row, boolean ticked, boolean everyone) throws Exception {
        Views.scrollToAndTap(screen.findViewById(row));
        // The row starts the permission screen; that screen is taken from the next started intent
        // within 3000 ms and opened here.
        Activity perm = AppDriver.open(AppDriver.nextStarted(3000)).get();
        RecyclerView roles = perm.findViewById(R.id.perm_rcv);
        View tick = perm.findViewById(R.id.layout1_head);
        // With Everyone ticked the wait is for the tick. Otherwise it waits for the Readers row in
        // the role list.
        assertTrue(AppDriver.waitFor(() -> ticked ? tick.isShown() : Views.row(roles, "Readers") != null, 5000));
        // Checks the tick's shown state against the caller's expectation in both cases.
        assertEquals(ticked, tick.isShown());
        // layout1 picks Everyone. layout2 is tapped before a role row is picked.
        Views.tap(perm.findViewById(everyone ? R.id.layout1 : R.id.layout2));
        if (!everyone) {
            // Gives the role list up to 1000 ms to show Readers before its row is tapped.
            AppDriver.waitFor(() -> Views.row(roles, "Readers") != null, 1000);
            Views.tap(Views.row(roles, "Readers"));
        }
        // A 200 ms pause before Done lets the pick land.
        AppDriver.waitFor(() -> false, 200);
        Views.tap(perm.findViewById(R.id.common_toolbar_done));
        // Done must close the permission screen within 5000 ms before the caller checks the
        // settings screen.
        assertTrue(AppDriver.waitFor(perm::isFinishing, 5000));
    }

    private long readers() {
        // Creates the role in the current space, then lists the space's roles and returns the id
        // of the first one named Readers.
        app.getLavaApi().createRole(app.getCurrentSpaceId(), "Readers", "").blockingFirst();
        return app.getLavaApi().getSpaceRoles(app.getCurrentSpaceId()).blockingFirst().getData().getRoles().stream()
                .filter(r -> "Readers".equals(r.getName())).findFirst().get().getId();
    }

    private Channel held() {
        // Fetches from the server on every call; callers never hold the result across changes.
        return app.getLavaApi().getChannelDetail(general.getId()).blockingFirst().getData().getChannel();
    }

    private static boolean shows(View group, String name) {
        // Returns whether exactly that text appeared in the group within 5000 ms; callers assert
        // the result.
        return AppDriver.waitFor(() -> Views.exactly(group, name) != null, 5000);
    }

    /** Send messages, then @all, for Readers: each right is held apart; then Everyone; then who sees it, made private. */
    @Test
    public void ownerChoosesWhoMaySendMessagesAtAllAndSeeIt() throws Exception {
        // The role is made before the screen opens, so the permission screen lists it.
        long readers = readers();
        ChannelSettingActivity screen = openGeneral();
        // Every member sends on a public channel until roles are chosen: Everyone is ticked.
        choose(screen, R.id.permission_msg_layout, true, false);
        assertTrue(shows(screen.findViewById(R.id.permission_msg_group), "Readers"));
        // The @all right starts unticked, unlike sending, so the two rights are not shared.
        choose(screen, R.id.permission_all_layout, false, false);
        assertTrue(shows(screen.findViewById(R.id.permission_all_group), "Readers"));
        // Each right keeps its own role list on the server; both now start with Readers.
        assertEquals(readers, held().getChannelMsgAllRoles().get(0).getId());
        assertEquals(readers, held().getChannelSendMsgRoles().get(0).getId());
        // Everyone in place of the chosen roles.
        choose(screen, R.id.permission_msg_layout, false, true);
        assertTrue(shows(screen.findViewById(R.id.permission_msg_group), "Everyone"));
        List<Role> now = held().getChannelSendMsgRoles();
        // Everyone is stored as a single role flagged isAllRole, not alongside Readers.
        assertTrue(now.size() == 1 && now.get(0).isAllRole());

        // The who-may-see row exists only on a private channel, so the channel is made private
        // first.
        screen.findViewById(R.id.channel_private_swith).performClick();
        assertTrue(AppDriver.waitFor(() -> screen.findViewById(R.id.in_permission_layout).isShown(), 5000));
        choose(screen, R.id.in_permission_layout, false, false);
        assertTrue(shows(screen.findViewById(R.id.channel_in_group), "Readers"));
        // The server keeps Readers as the first role allowed into the channel.
        assertEquals(readers, held().getChannelInRoles().get(0).getId());
    }
}
