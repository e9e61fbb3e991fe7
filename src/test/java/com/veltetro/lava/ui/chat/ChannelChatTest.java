/*
 * Drives a text channel's chat on GlobalActivity as one signed-in member, while a second member
 * runs as a Peer that speaks the socket protocol directly. Each test first builds a space with two
 * members through AppDriver.spaceWithMembers, waits for the app's socket, and finds the channel
 * named General in the current space. Messages from the app are checked on the peer's side by
 * decoding the channel sync pushes in its inbox (heard). Messages from the peer are checked on the
 * app's side by finding their rows in the chat RecyclerView. Some steps reach into private
 * recorder fields by reflection, and some hand activity results back by hand through Robolectric
 * shadows.
 */
package com.veltetro.lava.ui.chat;

import static com.veltetro.lava.ui.chat.PrivateChatTest.send;
import static com.veltetro.lava.ui.chat.PrivateChatTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chinalwb.are.AREditor;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.Channel;
import com.veltetro.lava.media.AudioRecorder;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Peer;
import com.veltetro.lava.start.Views;
import com.veltetro.lava.ui.global.GlobalActivity;
import com.veltetro.lava.ui.global.GlobalActivityCreateChannelTest;
import com.google.protobuf.Any;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.im.AuvSnap;
import com.veltetro.proto.im.ImObject;
import com.veltetro.proto.lava.LavaChannel;
import com.veltetro.proto.lava.LavaObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The composer of a text channel on the global screen: messages reach another member, an empty
 * one is refused, a member is mentioned through AtSelectorActivity (a search matching no member or
 * role says so), a message is withdrawn, a picture shows at its size and a held voice message is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelChatTest {

    /**
     * Every test relies on this stub server for the HTTP API, the socket and the peer logins.
     */
    @Rule
    public final TestRule server = AppDriver.server();

    /**
     * Every test reaches the app's APIs, current space and socket through this single application
     * instance.
     */
    private final CCApplication app = CCApplication.getInstance2();

    /** The row of a list that holds text, clicked. */
    static void clickRow(RecyclerView rows, String text) {
        // The row may be drawn only after the list's data arrives, so this polls for up to 8000
        // ms. The row is then looked up again, because the view held by the poll's lambda is not
        // kept.
        assertTrue(AppDriver.waitFor(() -> row(rows, text) != null, 8000));
        row(rows, text).performClick();
    }

    /** What the channel's pushes brought the peer: texts (or "voice of Ns") added, "-" and the id of each withdrawn. */
    private static List<String> heard(Peer peer) throws Exception {
        // The whole inbox is re-read on each call, so a poll sees pushes that arrived since the
        // last call. For example, one sync that adds the text "hi" and deletes id 7 yields ["hi",
        // "-7"].
        List<String> out = new ArrayList<>();
        for (AuvMessage.Message m : peer.inbox) {
            // Only inbox messages with this category and type are read as channel sync pushes;
            // other messages are skipped.
            if (m.getMessageCate() == 3 && m.getMessageType() == 2005) {
                LavaObject.ChannelSnapSync sync = m.getMessageObject().unpack(LavaObject.ChannelSnapSync.class);
                for (ImObject.Snap s : sync.getAddList()) {
                    // A voice snap is written as its duration in seconds, such as "voice of 3s",
                    // so the voice step can be checked by text; any other snap contributes its
                    // text content.
                    out.add(s.getType() == ImObject.Snap.SnapType.VOICE_SNAP ? "voice of " + s.getVoice().getDuration() + "s" : s.getTextContent());
                }
                for (long id : sync.getDeleteList()) {
                    out.add("-" + id);
                }
            }
        }
        return out;
    }

    private static boolean heardText(Peer peer, String text) throws Exception {
        // The match uses contains rather than equals, so a mention marker that sits inside a
        // longer message still counts.
        return heard(peer).stream().anyMatch(t -> t.contains(text));
    }

    private static boolean waitHeard(Peer peer, String text) {
        // The inbox decoding throws checked exceptions. Wrapping them in an AssertionError keeps
        // the poll's lambda free of them and fails the test on a bad push instead of hiding it.
        return AppDriver.waitFor(() -> {
            try {
                return heardText(peer, text);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 8000);
    }

    /** A text message the peer sends to a channel, as its app would. */
    private static void say(Peer peer, long spaceId, long channelId, int localId, String text) throws Exception {
        // The local id is set by the caller and differs for each message a test sends (1 and 2, or
        // 1 to 45). The space and channel ids travel packed in the request's extensions.
        peer.request(1, 400, AuvSnap.CreateSnapReq.newBuilder().setLocalId(localId).setSnapType(ImObject.Snap.SnapType.TXT_SNAP)
                .setTextContent(text).setExtensions(Any.pack(LavaObject.CreateSnapReqExtensions.newBuilder()
                        .setSpaceId(spaceId).setChannelId(channelId).build())).build(), AuvSnap.CreateSnapRsp.class);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Unlike Views.touch, the event goes to the view itself at the point 10,10 of its own
        // coordinates rather than through the window. A down without an up therefore leaves the
        // button held for as long as the test waits.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void composerMessagesReachAMemberWithAMentionAWithdrawalAndAVoice() throws Exception {
        long spaceId = AppDriver.spaceWithMembers("Chat space", "+8613900000301", "+8613900000302");
        // Channel messages travel over the socket, so nothing is sent until it is connected and
        // the app reports special mode, with 10000 ms allowed.
        assertTrue(AppDriver.waitFor(() -> CCApplication.getSocketManager().isConnected() && app.isSpecialMode(), 10000));
        // get() throws if the new space has no channel named General, failing the test at this
        // point.
        Channel general = app.getCurrentSpace().getChannels().stream().filter(c -> "General".equals(c.getName())).findFirst().get();
        // The peer is closed when the block ends, whichever way the test leaves it.
        try (Peer bob = new Peer("+8613900000302")) {
            String bobName = bob.login.getUser().getNick_name();
            // Bob subscribes to General so that the pushes for this channel land in his inbox;
            // without this, heard would find nothing.
            bob.request(3, 2001, LavaChannel.SubscribeChannelReq.newBuilder().setSpaceId(spaceId)
                    .setChannelId(general.getId()).setRequireSnapCount(20).build(), LavaChannel.SubscribeChannelRsp.class);

            GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
            clickRow(global.findViewById(R.id.leftmenu_recyclerview), "General");
            assertTrue(GlobalActivityCreateChannelTest.slid(global.findViewById(R.id.bidirsliding_layout), GravityCompat.START, false));
            assertTrue(AppDriver.waitFor(() -> global.findViewById(R.id.edit_input) != null, 5000));
            AREditor editor = global.findViewById(R.id.edit_input);
            // An empty send must be refused with the composer's toast, and no message should be
            // sent.
            send(global, "");
            assertEquals("请输入将要发送的文字内容", ShadowToast.getTextOfLatestToast());
            send(global, "first words");
            send(global, "second words");
            // The second wait runs only if the first message arrived, because && stops at the
            // first false.
            assertTrue(waitHeard(bob, "first words") && waitHeard(bob, "second words"));

            // Typing "@" opens the picker; Bob is picked and mentioned.
            editor.getARE().setText("thanks ");
            // The "@" is appended as its own edit after setText, so the editor reacts to it as a
            // typed character and starts the picker.
            editor.getARE().append("@");
            // The picker's intent is kept, because it is needed again to hand the picker's result
            // back to the global screen.
            Intent pick = AppDriver.nextStarted(3000);
            Activity selector = AppDriver.open(pick).get();
            // Once the members are listed, a search that finds no one says so.
            assertTrue(AppDriver.waitFor(() -> row(selector.findViewById(R.id.list), bobName) != null, 8000));
            EditText search = selector.findViewById(R.id.at_selector_input);
            search.setText("nobody here");
            assertTrue(AppDriver.waitFor(() -> Views.text(selector.getWindow().getDecorView(), "No user matches") != null, 5000));
            // The roles tab has its own search and its own empty message; the short wait lets the
            // tab switch settle before new text is typed.
            Views.tap(selector.findViewById(R.id.at_selector_roles));
            AppDriver.waitFor(() -> false, 200);
            search.setText("no role");
            assertTrue(AppDriver.waitFor(() -> Views.text(selector.getWindow().getDecorView(), "No role matches") != null, 5000));
            Views.tap(selector.findViewById(R.id.at_selector_members));
            AppDriver.waitFor(() -> false, 200);
            // Clearing the search brings Bob's row back so it can be clicked.
            search.setText("");
            clickRow(selector.findViewById(R.id.list), bobName);
            // The two activities were opened separately, so Robolectric does not deliver the
            // picker's result by itself. It is handed over here with the pick intent as the
            // request.
            shadowOf(global).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
            assertTrue(editor.getARE().getText().toString().contains("@" + bobName));
            // The send comes from the keyboard's send action rather than a button.
            editor.getARE().onEditorAction(EditorInfo.IME_ACTION_SEND);
            // The mention reaches the peer inside the message text in this form, carrying Bob's
            // uid.
            assertTrue(waitHeard(bob, "at:0:" + bob.uid()));

            // The first message is withdrawn from its long-press menu.
            RecyclerView messages = global.findViewById(R.id.recycler_view);
            // The long press has to land on the message's text view for the menu to open.
            row(messages, "first words").findViewById(R.id.chat_text).performLongClick();
            MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
            View decor = menu.getWindow().getDecorView();
            // The dialog's list creates its rows only during layout, so the decor view is measured
            // and laid out at 600 by 800 pixels. Without this, getChildAt(2) would find no row.
            decor.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 600, 800);
            // The third row of the long-press menu is the one that withdraws the message.
            menu.getRecyclerView().getChildAt(2).performClick();
            assertTrue(AppDriver.waitFor(() -> row(messages, "first words") == null, 8000));
            // The withdrawal also has to reach the peer as a deleted id, which heard writes with a
            // leading "-".
            assertTrue(heard(bob).stream().anyMatch(t -> t.startsWith("-")));

            // A photo picked from the album shows on the sender's own screen at its size.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            // The first-recording prompt over the composer goes at the first tap.
            View prompt = global.findViewById(R.id.popup_frame);
            // The prompt covers the composer, so the album button below it could not be tapped
            // until the prompt is gone.
            Views.tap(prompt);
            assertTrue(AppDriver.waitFor(() -> prompt.getVisibility() == View.GONE, 2000));
            Views.tap(global.findViewById(R.id.fun_album));
            Intent album = AppDriver.nextStarted(3000);
            File photo = new File(app.getCacheDir(), "channel.png");
            // A blank 120 by 80 PNG is written to disk so the chat has a real file to load and
            // measure.
            ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", photo);
            // The album's result is delivered by hand, with the picked path in the "select_result"
            // list, as the picker would return it.
            shadowOf(global).receiveResult(album, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(photo.getPath()))));
            // Showing the picture is given 15000 ms, more than any other wait in this test.
            assertTrue(AppDriver.waitFor(() -> PrivateChatTest.showsAPicture(messages), 15000));

            // A voice message held on the button: the test writes the recording where the recorder writes.
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
            View voice = global.findViewById(R.id.fun_voice);
            // Pressing down on the voice button starts the recording, which then stays held until
            // the up event.
            touch(voice, MotionEvent.ACTION_DOWN);
            // The recording holds the audio focus.
            assertNotNull(shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest());
            // The MediaRecorder is reached through the chat fragment tagged "main_middle": first
            // its voiceRecorder field, then that AudioRecorder's private recorder field.
            Field recorder = AudioRecorder.class.getDeclaredField("recorder");
            recorder.setAccessible(true);
            Field held = Class.forName("com.veltetro.lava.ui.chat.BaseChatFragment").getDeclaredField("voiceRecorder");
            held.setAccessible(true);
            Object fragment = global.getSupportFragmentManager().findFragmentByTag("main_middle");
            MediaRecorder media = (MediaRecorder) recorder.get(held.get(fragment));
            try (InputStream clip = getClass().getResourceAsStream("/voice.3gp")) {
                // The shadow recorder writes no audio, so a real clip is copied to the recorder's
                // output path. Files.copy without options fails if a file already exists at that
                // path.
                Files.copy(clip, new File(shadowOf(media).getOutputPath()).toPath());
            }
            // The button stays held for 1500 ms before it is released. The duration the peer hears
            // comes from the copied clip, not from how long the button was held.
            AppDriver.waitFor(() -> false, 1500);
            // Releasing the button ends the recording and sends it.
            touch(voice, MotionEvent.ACTION_UP);
            // The server reads the recording's length from the file, as it reaches the member.
            assertTrue(waitHeard(bob, "voice of 3s"));
            // Its row shows the play picture at rest.
            assertTrue(AppDriver.waitFor(() -> {
                for (int i = 0; i < messages.getChildCount(); i++) {
                    View icon = messages.getChildAt(i).findViewById(R.id.chat_voice_icon);
                    // Only a shown voice icon that has a background counts, so a voice row that
                    // has not been bound yet does not pass the check.
                    if (icon != null && icon.isShown() && icon.getBackground() != null) {
                        return true;
                    }
                }
                return false;
            }, 8000));
        }
    }

    /** Another member's channel messages are headed with the name that member goes by in the space now. */
    @Test
    public void anotherMembersMessageShowsTheirNameInTheSpace() throws Exception {
        long spaceId = AppDriver.spaceWithMembers("Names", "+8613900000305", "+8613900000306");
        assertTrue(AppDriver.waitFor(() -> CCApplication.getSocketManager().isConnected() && app.isSpecialMode(), 10000));
        Channel general = app.getCurrentSpace().getChannels().stream().filter(c -> "General".equals(c.getName())).findFirst().get();
        try (Peer bob = new Peer("+8613900000306")) {
            // The early message is sent before the rename, so it carries Bob's old name when sent.
            say(bob, spaceId, general.getId(), 1, "early word");
            // The rename is the space-level nickname, set by the app's user on Bob's behalf.
            app.getLavaApi().editMemberNickName(spaceId, bob.uid(), "Bobby").blockingFirst();
            GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
            clickRow(global.findViewById(R.id.leftmenu_recyclerview), "General");
            assertTrue(AppDriver.waitFor(() -> global.findViewById(R.id.edit_input) != null, 5000));
            // The channel's first sync (which enters Ann into it on the server) lands first.
            AppDriver.waitFor(() -> false, 1000);
            // A distinct local id from the early message, sent after the channel has been entered.
            say(bob, spaceId, general.getId(), 2, "hi all");
            RecyclerView messages = global.findViewById(R.id.recycler_view);
            assertTrue(AppDriver.waitFor(() -> row(messages, "hi all") != null, 8000));
            TextView name = row(messages, "hi all").findViewById(R.id.chat_frame_name);
            // The header shows the space nickname, not Bob's account nick name.
            assertEquals("Bobby", name.getText().toString());
            // Their earlier message, sent under their old name, now shows the new one too.
            assertEquals("Bobby", ((TextView) row(messages, "early word").findViewById(R.id.chat_frame_name)).getText().toString());
        }
    }

    /** Pulled down, the channel shows its older messages above the ones it showed, on each pull. */
    @Test
    public void olderMessagesComeAboveOnEachPull() throws Exception {
        long spaceId = AppDriver.spaceWithMembers("Archive", "+8613900000307", "+8613900000308");
        assertTrue(AppDriver.waitFor(() -> CCApplication.getSocketManager().isConnected() && app.isSpecialMode(), 10000));
        Channel general = app.getCurrentSpace().getChannels().stream().filter(c -> "General".equals(c.getName())).findFirst().get();
        try (Peer bob = new Peer("+8613900000308")) {
            // Forty-five messages are more than the channel shows at first, so pulls have older
            // ones to load. The peer is closed before the app opens the channel.
            for (int i = 1; i <= 45; i++) {
                say(bob, spaceId, general.getId(), i, String.format("note %02d", i));
            }
        }
        GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
        clickRow(global.findViewById(R.id.leftmenu_recyclerview), "General");
        // The newest note being shown proves the first page has loaded before any pull.
        assertTrue(AppDriver.waitFor(() -> global.findViewById(R.id.recycler_view) != null
                && row(global.findViewById(R.id.recycler_view), "note 45") != null, 8000));
        RecyclerView messages = global.findViewById(R.id.recycler_view);
        SmartRefreshLayout pull = global.findViewById(R.id.refresh_layout);
        for (int i = 0; i < 2; i++) {
            // The count is taken before each pull, so each of the two pulls must add rows of its
            // own.
            int shown = messages.getAdapter().getItemCount();
            pull.autoRefresh();
            // Waiting for the refresh state to return to None lets each pull finish before the
            // next autoRefresh starts.
            assertTrue(AppDriver.waitFor(() -> messages.getAdapter().getItemCount() > shown && pull.getState() == RefreshState.None, 8000));
        }
        // After two pulls, both the oldest note and the newest are expected among the list's rows.
        assertNotNull(row(messages, "note 01"));
        assertNotNull(row(messages, "note 45"));
    }

    @Test
    public void aMemberOutsideTheRoleChosenToSendCannotSendOnAPublicChannel() throws Exception {
        long spaceId = AppDriver.spaceWithMembers("Choir", "+8613900000303", "+8613900000304");
        Channel general = app.getCurrentSpace().getChannels().stream().filter(c -> "General".equals(c.getName())).findFirst().get();
        app.getLavaApi().createRole(spaceId, "Scribes", "").blockingFirst();
        // The new role's id is looked up by name from the space's roles, since creating it does
        // not return that id here.
        long scribes = app.getLavaApi().getSpaceRoles(spaceId).blockingFirst().getData().getRoles().stream()
                .filter(r -> "Scribes".equals(r.getName())).findFirst().get().getId();
        // As the channel's "Who can send messages" screen saves Scribes.
        app.getLavaApi().operateRolePermissions(spaceId, general.getId(), String.valueOf(scribes), "", 0x100000L).blockingFirst();

        // The test then continues as the second member, who is not in Scribes.
        AppDriver.signIn("+8613900000304");
        // The current space is set from the server's detail of this space, so the global screen
        // opens it for this member.
        app.setCurrentSpace(app.getLavaApi().getSpaceDetail(spaceId).blockingFirst().getData().getSpace());
        GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
        clickRow(global.findViewById(R.id.leftmenu_recyclerview), "General");
        assertTrue(AppDriver.waitFor(() -> global.findViewById(R.id.no_permission_text) != null
                && global.findViewById(R.id.no_permission_text).isShown(), 5000));
        // The composer has to be hidden as well as the notice being shown.
        assertFalse(global.findViewById(R.id.edit_input).isShown());
    }
}
