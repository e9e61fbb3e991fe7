/*
 * Robolectric tests of ImMessageRoomActivity on a party chatbox. party() creates the chatbox
 * through ImRequests as the signed-in user and waits until the local database holds it, so the
 * room can load it when opened with the chatbox id extra. Other members are Peer connections that
 * send requests by number and collect pushes in their inbox; carriesAVoice scans that inbox for a
 * voice snap. settle moves the main looper clock in steps so animations finish; the voice-channel
 * test alternates it with clicks and checks AgoraEngineManager's broadcasting flag.
 */
package com.veltetro.lava.ui.im;

import static com.veltetro.lava.ui.chat.PrivateChatTest.row;
import static com.veltetro.lava.ui.chat.PrivateChatTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.veltetro.agoralib.AgoraEngineManager;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.cache.FunDatabaseManager;
import com.veltetro.lava.data.User;
import com.veltetro.lava.socket.ImRequests;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Peer;
import com.veltetro.lava.start.Views;
import com.google.protobuf.InvalidProtocolBufferException;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.fun.FunParty;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.AuvSnap;
import com.veltetro.proto.im.ImObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

/**
 * A party room: its host joins and leaves the voice channel (agoralib, on the Agora stand-in); a
 * member's message shows; a member who joined before gets no join bar.
 */
@RunWith(RobolectricTestRunner.class)
public class ImMessageRoomActivityTest {

    @Rule
    public final TestRule server = AppDriver.server();

    private final CCApplication app = CCApplication.getInstance2();

    /** Runs the main looper with its clock moving, for the live panel's animation. */
    private static void settle() {
        // Ten 50 ms steps add up to 500 ms of clock time, each step running the frames posted by
        // then. That covers an animation of about 300 ms.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The host's party, as CreatePartyActivity makes it, once the app has stored it. */
    private static long party(User host, String name, String intro) {
        // The host's uid is the only listed member and the source is FROM_PARTY. The call blocks
        // for the first response and keeps the new chatbox id.
        long party = ImRequests.createChatbox(0, null, Collections.singletonList(host.getUid()),
                AuvChatbox.CreateChatboxReq.SourceType.FROM_PARTY, 0, true, name, intro)
                .blockingFirst().getRsp(AuvChatbox.CreateChatboxRsp.class).getChatbox().getId();
        // Waits up to 8000 ms until the chatbox DAO loads a row for that id, so the room finds the
        // party locally.
        assertTrue(AppDriver.waitFor(() -> FunDatabaseManager.getInstance().getSession().getChatBoxDao().load(party) != null, 8000));
        return party;
    }

    /** Whether a push is a party's new snaps with a voice among them. */
    private static boolean carriesAVoice(AuvMessage.Message push) {
        try {
            // All three must hold: category 2, type 1003, and a VOICE_SNAP among the unpacked
            // snaps. && stops before unpack when the category or type differ.
            return push.getMessageCate() == 2 && push.getMessageType() == 1003 && push.getMessageObject()
                    .unpack(FunParty.PartySnapPSH.class).getSnapsList().stream().anyMatch(s -> s.getType() == ImObject.Snap.SnapType.VOICE_SNAP);
        } catch (InvalidProtocolBufferException e) {
            // A push that fails to unpack counts as carrying no voice, so the inbox stream keeps
            // going instead of throwing.
            return false;
        }
    }

    @Test
    public void theHostJoinsAndLeavesTheVoiceChannelAndAMembersMessageShows() throws Exception {
        User ann = signIn("+8613900000311");
        long party = party(ann, "Night talk", "late chat");

        ImMessageRoomActivity room = (ImMessageRoomActivity) AppDriver.open(new Intent(app, ImMessageRoomActivity.class)
                .putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_id_key", party)).get();
        // The top bar must be shown before its video view is clicked.
        assertTrue(AppDriver.waitFor(() -> room.imMessageTopLayout.isShown(), 5000));
        // Clicking the video view starts opening the live panel.
        room.imMessageTopLayoutVideoView.performClick();
        AgoraEngineManager agora = AgoraEngineManager.getInstance();
        // The live panel opens over 300 ms; the call starts once it is fully open.
        int open = DensityUtils.dpToPx(room, 300);
        // Each poll runs settle first, so the animation moves on between checks. The height must
        // equal the full value exactly and the join view must be shown.
        assertTrue(AppDriver.waitFor(() -> {
            settle();
            return room.IMLiveLayout.getLayoutParams().height == open && room.mLiveGroupJoinView.isShown();
        }, 8000));
        // Opening the panel alone does not start broadcasting.
        assertFalse(agora.isBroadcasting());
        settle();
        // The first click joins the voice channel and the second click leaves it. settle before
        // each click lets the previous change finish.
        room.mLiveGroupJoinView.performClick();
        assertTrue(AppDriver.waitFor(agora::isBroadcasting, 5000));
        settle();
        room.mLiveGroupJoinView.performClick();
        assertTrue(AppDriver.waitFor(() -> !agora.isBroadcasting(), 5000));

        // try-with-resources closes the guest's connection when the block ends.
        try (Peer guest = new Peer("+8613900000312")) {
            // The guest joins the party and must get code 0; it then joins the chatbox and posts a
            // text snap with local id 1.
            assertEquals(0, guest.request(2, 1001, FunParty.PartyOptReq.newBuilder().setChatboxId(party)
                    .setOpt(FunParty.PartyOptReq.Opt.JOIN_PARTY).build(), FunParty.PartyOptRsp.class).getCode());
            guest.request(1, 310, AuvChatbox.JoinChatboxReq.newBuilder().setChatboxId(party).build(), AuvChatbox.JoinChatboxRsp.class);
            guest.request(1, 400, AuvSnap.CreateSnapReq.newBuilder().setChatboxId(party).setLocalId(1)
                    .setSnapType(ImObject.Snap.SnapType.TXT_SNAP).setTextContent("evening, all").build(), AuvSnap.CreateSnapRsp.class);
            RecyclerView messages = room.findViewById(R.id.im_message_recycler_view);
            // PrivateChatTest.row waits for the text to appear among the room's messages.
            assertTrue(AppDriver.waitFor(() -> row(messages, "evening, all") != null, 8000));
            // Its row holds the guest's head beside the text, not stacked above it.
            assertTrue(AppDriver.waitFor(() -> Views.row(messages, "evening, all") != null, 3000));
            View line = Views.row(messages, "evening, all");
            // Stacked parts would make the row at least as tall as time, head and content
            // together. A height below that sum means head and text sit side by side.
            assertTrue(line.getHeight() < line.findViewById(R.id.chatroom_item_time).getHeight()
                    + line.findViewById(R.id.chatroom_item_head).getHeight() + line.findViewById(R.id.chatroom_item_content).getHeight());
        }
    }

    /** On a tall voice button, a voice held low and let go where it was pressed reaches the party. */
    @Test
    @Config(qualifiers = "xxxhdpi")
    public void aVoiceHeldLowOnTheButtonIsSent() throws Exception {
        User ann = signIn("+8613900000315");
        long party = party(ann, "Voices", "");
        try (Peer guest = new Peer("+8613900000316")) {
            // The guest joins first, so the party's pushes reach its inbox.
            guest.request(2, 1001, FunParty.PartyOptReq.newBuilder().setChatboxId(party)
                    .setOpt(FunParty.PartyOptReq.Opt.JOIN_PARTY).build(), FunParty.PartyOptRsp.class);
            ImMessageRoomActivity room = (ImMessageRoomActivity) AppDriver.open(new Intent(app, ImMessageRoomActivity.class)
                    .putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_id_key", party)).get();
            // Recording permissions are granted before the button is pressed.
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
            // The type view switches the input bar to the voice button.
            Views.tap(room.findViewById(R.id.im_message_func_layout_type_view));
            View voice = room.findViewById(R.id.im_message_func_layout_voice_view);
            assertTrue(AppDriver.waitFor(voice::isShown, 5000));
            // The press lands 10 px above the button's bottom. For example, a 150 px button gives
            // y 140, which also passes the check below.
            float low = voice.getHeight() - 10;
            // Above 100 px the press is far from the top edge; the xxxhdpi qualifier makes the
            // button tall enough for that.
            assertTrue(low > 100);
            long now = SystemClock.uptimeMillis();
            // ACTION_DOWN at x 10 starts recording; its downTime is reused by ACTION_UP so both
            // events form one gesture.
            voice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, low, 0));
            // recordPath is private and set once recording starts, so it is read by reflection
            // after the press.
            Field path = ImMessageRoomActivity.class.getDeclaredField("recordPath");
            path.setAccessible(true);
            try (InputStream clip = getClass().getResourceAsStream("/voice.3gp")) {
                // Copies the test resource voice.3gp to the recording path, so a real audio file
                // is there when the press ends. Files.copy without REPLACE_EXISTING throws if a
                // file already exists at that path.
                Files.copy(clip, new File((String) path.get(room)).toPath());
            }
            // Holds the press for 1.5 s; the condition never holds and the result is ignored.
            AppDriver.waitFor(() -> false, 1500);
            // The release comes at the press point, so it counts as sending, not cancelling.
            voice.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, low, 0));
            assertTrue(AppDriver.waitFor(() -> guest.inbox.stream().anyMatch(ImMessageRoomActivityTest::carriesAVoice), 10000));
        }
    }

    @Test
    public void aMemberWhoJoinedBeforeGetsNoJoinBar() throws Exception {
        signIn("+8613900000313");
        try (Peer host = new Peer("+8613900000314")) {
            // Here the peer creates the public party. The app user then joins it through
            // ImRequests and must get code 0.
            long party = host.request(1, 300, AuvChatbox.CreateChatboxReq.newBuilder().setName("Night talk").setIsPublic(true)
                    .setSourceType(AuvChatbox.CreateChatboxReq.SourceType.FROM_PARTY).build(), AuvChatbox.CreateChatboxRsp.class)
                    .getChatbox().getId();
            assertEquals(0, ImRequests.joinChatbox(party).blockingFirst().getRsp(AuvChatbox.JoinChatboxRsp.class).getCode());
            // The room needs the chatbox in the local database before it opens.
            assertTrue(AppDriver.waitFor(() -> FunDatabaseManager.getInstance().getSession().getChatBoxDao().load(party) != null, 8000));

            ImMessageRoomActivity room = (ImMessageRoomActivity) AppDriver.open(new Intent(app, ImMessageRoomActivity.class)
                    .putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_id_key", party)).get();
            // The host hears the party's update once the room has entered the party.
            assertTrue(AppDriver.waitFor(() -> host.inbox.stream().anyMatch(m -> m.getMessageType() == 1005)
                    && room.imMessageFuncLayout.isShown() && !room.imMessageFuncJoinLayout.isShown(), 8000));
        }
    }
}
