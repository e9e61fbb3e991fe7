package com.veltetro.lava.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.http.model.CommonLoginData;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.ui.global.GlobalMembersActivity;
import com.veltetro.lava.start.Views;
import com.veltetro.stubserver.LavaServer;
import com.veltetro.stubserver.Stall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Blocking over the socket: Ann blocks Bob, a member of her space, from his profile panel (after
 * setting his name in the space there); her block list screen lists him, and unblocking him there
 * empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockListTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void aUserBlockedFromHisPanelIsListedAndUnblockedOnTheBlockList() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        String mobile = "+8613900000183";
        app.getHttpApi().sendCode(mobile, "login").blockingFirst();
        CommonLoginData bob = app.getHttpApi().loginWithPassword(mobile, LavaServer.smsCode(mobile), "pw", "{}")
                .blockingFirst().getData();
        AppDriver.signIn("+8613900000184");
        LavaApi api = app.getLavaApi();
        long spaceId = api.createSpace("Block space", 0, "").blockingFirst().getData().getSpace().getId();
        String code = api.createSpaceInvite(spaceId).blockingFirst().getData().getInvite().getCode();
        // Bob joins with the invite, on his own session.
        app.getApiClient().setCredentials(bob.getSecret(), bob.getSession());
        assertEquals(0, api.joinSpace(code).blockingFirst().getCode());
        app.getApiClient().setCredentials(PrefsHelper.getSecretKey(), PrefsHelper.getSession());
        app.fetchSpaces();
        assertTrue(AppDriver.waitFor(() -> app.getCurrentSpace() != null && app.isSpecialMode(), 10000));

        // The space's member list: Bob's head opens his profile panel.
        GlobalMembersActivity screen = (GlobalMembersActivity) AppDriver.open(new Intent(app, GlobalMembersActivity.class)).get();
        RecyclerView members = screen.findViewById(R.id.members_recyclerview);
        String nick = bob.getUser().getNick_name();
        assertTrue(AppDriver.waitFor(() -> Views.exactly(members, nick) != null, 5000));
        for (int i = 0; i < members.getChildCount(); i++) {
            if (Views.exactly(members.getChildAt(i), nick) != null) {
                members.getChildAt(i).findViewById(R.id.member_head).performClick();
            }
        }
        View more = screen.findViewById(R.id.more_option);
        // The panel has loaded Bob (its options read him) once it shows his name.
        assertTrue(AppDriver.waitFor(() -> more != null && more.isShown()
                && ((TextView) screen.findViewById(R.id.user_name)).getText().length() > 0, 5000));
        more.performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        // The options, then the nickname edit; after its Cancel, more offers the options again.
        assertTrue(AppDriver.waitFor(() -> options.findViewById(R.id.block_user).getHeight() > 0, 3000));
        Views.tap(options.findViewById(R.id.edit_nick_name));
        assertTrue(AppDriver.waitFor(() -> options.findViewById(R.id.cancel_edit).getHeight() > 0, 3000));
        Views.tap(options.findViewById(R.id.cancel_edit));
        assertTrue(AppDriver.waitFor(() -> !options.isShowing(), 3000));
        Views.tap(more);
        assertTrue(AppDriver.waitFor(() -> options.findViewById(R.id.block_user).isShown() && options.findViewById(R.id.block_user).getHeight() > 0, 3000));

        // Bob's name in the space, set from the edit: the server holds it and the panel shows it.
        Views.tap(options.findViewById(R.id.edit_nick_name));
        assertTrue(AppDriver.waitFor(() -> options.findViewById(R.id.save).getHeight() > 0, 3000));
        ((EditText) options.findViewById(R.id.input_name)).setText("Bobby");
        Views.tap(options.findViewById(R.id.save));
        assertTrue(AppDriver.waitFor(() -> !options.isShowing()
                && "Bobby".contentEquals(((TextView) screen.findViewById(R.id.user_name)).getText()), 5000));
        assertEquals("Bobby", api.getMemberInfo(spaceId, bob.getUser().getUid()).blockingFirst().getData().getSpace_member().getNick_name());

        // The options, then in their place the block confirm, as the dialog shows them.
        Views.tap(more);
        assertTrue(AppDriver.waitFor(() -> options.findViewById(R.id.block_user).isShown() && options.findViewById(R.id.block_user).getHeight() > 0, 3000));
        Views.tap(options.findViewById(R.id.block_user));
        assertTrue(AppDriver.waitFor(() -> options.findViewById(R.id.save_block).isShown() && !options.findViewById(R.id.block_user).isShown(), 3000));
        Views.tap(options.findViewById(R.id.save_block));
        assertTrue(AppDriver.waitFor(() -> !options.isShowing(), 5000));
        assertNotEquals("Network error, please try again later", ShadowToast.getTextOfLatestToast());

        // The privacy settings lead to the block list.
        PrivacylSettingActivity privacy = (PrivacylSettingActivity) AppDriver.open(new Intent(app, PrivacylSettingActivity.class)).get();
        privacy.findViewById(R.id.black_list).performClick();
        Intent next = AppDriver.nextStarted(3000);
        assertEquals(BlcokingListActivity.class.getName(), next.getComponent().getClassName());
        BlcokingListActivity blocks = (BlcokingListActivity) AppDriver.open(next).get();
        assertNotNull(Views.exactly(blocks.toolbar, "Blocked users"));
        RecyclerView list = blocks.findViewById(R.id.blocking_list);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 1 && Views.exactly(list, nick) != null, 5000));

        // Manage, pick Bob, remove.
        blocks.rightBtn.performClick();
        // The rows are bound again in manage mode, each with its tick box.
        assertTrue(AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.blocked_user_select).isShown(), 5000));
        // The row's own view, inside the swipe menu's frame.
        ((View) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.blocked_user_name).getParent()).performClick();
        assertTrue(AppDriver.waitFor(() -> blocks.getString(R.string.remove2, 1).contentEquals(blocks.rightBtn.getText()), 5000));
        blocks.rightBtn.performClick();
        assertTrue(AppDriver.waitFor(() -> Views.exactly(blocks.getWindow().getDecorView(), "No blocked users") != null, 5000));
        assertTrue(api.listBlockedUsers(1, 30).blockingFirst().getData().records.isEmpty());
    }

    /** When the first page cannot be had, the list shows no one, and says so. */
    @Test
    public void aFailedFirstPageListsNoOne() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900000185");
        BlcokingListActivity blocks = Stall.failing(request -> request.contains("user_info/block_list"), () -> {
            BlcokingListActivity opened = (BlcokingListActivity) AppDriver.open(new Intent(app, BlcokingListActivity.class)).get();
            assertTrue(AppDriver.waitFor(() -> Views.exactly(opened.getWindow().getDecorView(), "No blocked users") != null, 5000));
            return opened;
        });
        assertEquals(0, ((RecyclerView) blocks.findViewById(R.id.blocking_list)).getAdapter().getItemCount());
    }
}
