/*
 * Checks that a one-to-one chat started from another user's profile appears in the private chat
 * list under that user's nickname. Two accounts sign in in turn, so the second is current while it
 * views the first one's profile. The profile's share action must start ImMessageRoomActivity; that
 * intent is only checked, not opened. The list screen is then opened fresh and polled until a
 * drawn row holds the nickname. A subscriber on the app's event bus is registered before each test
 * and removed after it.
 */
package com.veltetro.lava.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.User;
import com.veltetro.lava.socket.ServerSyncTest;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.ui.im.ImMessageRoomActivity;
import com.veltetro.lava.ui.profile.UserProfileActivity;
import com.veltetro.lava.start.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chat started from Bob's profile is listed under Bob's name among the private chats. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatListActivityTest {

    @Rule
    public final TestRule server = AppDriver.server();

    /** Applies the socket sign-in as GlobalActivity does, which hands it on in the app. */
    private final ServerSyncTest.Heard heard = new ServerSyncTest.Heard();

    @Before
    public void listen() throws Exception {
        // Registered before any sign-in so the socket sign-in event is not missed.
        CCApplication.getEventBus().register(heard);
    }

    @After
    public void stopListening() throws Exception {
        // Removing it keeps this test's listener from hearing later tests' events.
        CCApplication.getEventBus().unregister(heard);
    }

    @Test
    public void aOneToOneChatShowsTheOtherMembersName() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        User bob = AppDriver.signIn("+8613900002008");
        AppDriver.signIn("+8613900002009");
        // Polls up to 10 seconds for special mode before any screen opens.
        assertTrue(AppDriver.waitFor(app::isSpecialMode, 10000));

        UserProfileActivity profile = (UserProfileActivity) AppDriver.open(new Intent(app, UserProfileActivity.class)
                .putExtra("user_id", bob.getUid())).get();
        // The profile's name view must hold the nickname before its share action is used.
        assertTrue(AppDriver.waitFor(() -> Views.text(profile.findViewById(R.id.user_name), bob.getNick_name()) != null, 5000));
        profile.findViewById(R.id.detail_circle_functioin_share).performClick();
        // The next started intent must name the room activity.
        Intent room = AppDriver.nextStarted(10000);
        assertEquals(ImMessageRoomActivity.class.getName(), room.getComponent().getClassName());

        PrivateChatListActivity chats = (PrivateChatListActivity) AppDriver.open(new Intent(app, PrivateChatListActivity.class)).get();
        // Views.text gives non-null when the root holds the messages title.
        assertNotNull(Views.text(chats.findViewById(R.id.root), chats.getString(R.string.screens7_lbl_messages)));
        View list = chats.findViewById(R.id.private_chat_list_recycler);
        // This polls the drawn views, not the adapter, so the row has to be laid out.
        assertTrue(AppDriver.waitFor(() -> Views.text(list, bob.getNick_name()) != null, 5000));
    }
}
