package com.veltetro.lava.ui.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Peer;
import com.veltetro.lava.start.Views;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.lava.LavaChannel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The owner edits the space (the settings screen and left menu show the new name), then removes
 * Bob on GlobalMembersActivity: Bob (on a socket of his own) is told he was removed, and of
 * nothing else; the owner's screens are told nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalMembersActivityTest {

    @Rule
    public final TestRule server = AppDriver.server();

    private Peer bobSocket;

    @After
    public void stop() throws Exception {
        if (bobSocket != null) {
            bobSocket.close();
        }
    }

    @Test
    public void theRemovedMemberAloneIsToldAndAnEditTellsNobody() throws Exception {
        String bob = AppDriver.signIn("+8613900000062").getNick_name();
        String session = PrefsHelper.getSession();
        String secret = PrefsHelper.getSecretKey();
        long spaceId = AppDriver.spaceWithMembers("Kept", "+8613900000061", "+8613900000062");
        CCApplication app = CCApplication.getInstance2();
        bobSocket = new Peer(session, secret);

        GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
        GlobalSettingActivity setting = (GlobalSettingActivity) AppDriver.open(new Intent(app, GlobalSettingActivity.class)).get();
        GlobalEditInfoActivity edit = (GlobalEditInfoActivity) AppDriver.open(new Intent(app, GlobalEditInfoActivity.class)).get();
        ((EditText) edit.findViewById(R.id.global_edit_name)).setText("Kept well");
        ((EditText) edit.findViewById(R.id.global_edit_desc)).setText("A space the owner keeps in good order");
        edit.findViewById(R.id.global_edit_save).performClick();
        assertTrue(AppDriver.waitFor(() -> "Kept well".equals(app.getLavaApi().getSpaceDetail(spaceId).blockingFirst()
                .getData().getSpace().getName()), 5000));
        assertTrue(AppDriver.waitFor(() -> "Kept well".contentEquals(setting.globalSettingName.getText())
                && "Kept well".contentEquals(global.leftmenuTitle.getText()), 5000));

        // The settings' member grid shows the latest members' heads (Bob's, the owner's, then the add
        // tile); a head opens that member's panel (on a settings screen of its own, which the panel covers).
        String owner = app.getCurrentUser().getNick_name();
        GlobalSettingActivity grid = (GlobalSettingActivity) AppDriver.open(new Intent(app, GlobalSettingActivity.class)).get();
        RecyclerView heads = grid.findViewById(R.id.leftmenu_setting_member_group);
        assertTrue(AppDriver.waitFor(() -> heads.getChildCount() == 3
                && heads.getChildAt(0).findViewById(R.id.view_head).getHeight() > 20, 5000));
        Views.tap(heads.getChildAt(1));
        assertTrue(AppDriver.waitFor(() -> Views.exactly(grid.getWindow().getDecorView(), owner) != null
                && grid.findViewById(R.id.user_name).isShown(), 5000));
        // The settings' Members row opens the members screen.
        Views.tap(Views.exactly(setting.getWindow().getDecorView(), setting.getString(R.string.member)));
        GlobalMembersActivity members = (GlobalMembersActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        RecyclerView list = members.findViewById(R.id.members_recyclerview);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        // Picking Bob to remove shows his head in the strip above the list.
        Views.tap(members.findViewById(R.id.common_toolbar_menu));
        assertTrue(AppDriver.waitFor(() -> Views.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                members.getString(R.string.delete_buddy)) != null, 3000));
        Views.clickInDialog(members.getString(R.string.delete_buddy));
        assertTrue(AppDriver.waitFor(() -> Views.row(list, bob) != null, 5000));
        Views.row(list, bob).performClick();
        RecyclerView picked = members.findViewById(R.id.members_selected_buddy_recyclerview);
        assertTrue("Bob's head shows", AppDriver.waitFor(() -> picked.getChildCount() == 1
                && picked.getChildAt(0).findViewById(R.id.user_icon).isShown()
                && picked.getChildAt(0).findViewById(R.id.user_icon).getHeight() > 20, 5000));
        members.findViewById(R.id.common_toolbar_cancle).performClick();
        for (int i = 0; i < 2; i++) {
            View row = AppDriver.row(list, i);
            if (bob.contentEquals(((TextView) row.findViewById(R.id.member_name)).getText())) {
                row.performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_member_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertFalse("a confirmation has no input box", confirm.findViewById(R.id.input).isShown());
        confirm.findViewById(R.id.ok_btn).performClick();

        assertTrue(AppDriver.waitFor(() -> bobSocket.inbox.stream().anyMatch(m -> m.getMessageType() == 2006), 5000));
        AppDriver.waitFor(() -> false, 1000);
        // Space changes (2006) are what Bob may be told; replies and other pushes aside.
        List<AuvMessage.Message> bobHeard = bobSocket.inbox.stream().filter(m -> m.getMessageType() == 2006)
                .collect(Collectors.toList());
        assertEquals(1, bobHeard.size());
        LavaChannel.SpaceModificationNotify told = bobHeard.get(0).getMessageObject().unpack(LavaChannel.SpaceModificationNotify.class);
        assertEquals(spaceId, told.getSpaceId());
        assertEquals(2, told.getType());
        // The owner's screens stay as they are: no notice of a removal or a dissolve.
        assertFalse(members.isFinishing());
        assertNotNull(app.getCurrentSpace());
        assertEquals(1, app.getLavaApi().listSpaceMembers(spaceId, 1, 10).blockingFirst().getData().getTotal());
    }
}
