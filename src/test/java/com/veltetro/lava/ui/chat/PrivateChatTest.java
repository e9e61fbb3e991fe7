/*
 * Holds the private-conversation scenario and the static helpers that FeedShareTest also uses. A
 * peer client opens a chatbox with the signed-in user and posts two text snaps through protocol
 * requests. The list screen must show an unread count of 2, and the chat screen must list both
 * snaps. The chat screen then sends replies through the editor's send action, withdraws one from
 * the long-press menu, and sends an album picture. The peer's own SNAP sync confirms what reached
 * the server. The helpers wait on the next started intent, walk view trees for text and rebind
 * adapter rows off-screen.
 */
package com.veltetro.lava.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chinalwb.are.AREditor;
import com.google.protobuf.Any;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.User;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Peer;
import com.veltetro.lava.start.Views;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.AuvSnap;
import com.veltetro.proto.im.AuvSync;
import com.veltetro.proto.im.ImObject;
import com.yanzhenjie.recyclerview.swipe.SwipeAdapterWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * A private conversation: another user's two messages are listed with their unread count on
 * PrivateChatListActivity; PrivateChatActivity shows them, sends two replies (withdrawing one) and a picture from
 * the album, shown at its size; the count clears.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

    @Rule
    public final TestRule server = AppDriver.server();

    private final CCApplication app = CCApplication.getInstance2();

    /** Signs the app in; its socket connects and signs in as well (the app mode follows). */
    public static User signIn(String mobile) {
        // The poll needs the socket connection and special mode together; a sign-in alone can
        // return before the socket is up.
        User user = AppDriver.signIn(mobile);
        assertTrue(AppDriver.waitFor(() -> CCApplication.getSocketManager().isConnected()
                && CCApplication.getInstance2().isSpecialMode(), 10000));
        return user;
    }

    /**
     * Waits up to 8 seconds for the next started intent and asserts that it targets type. It then
     * opens the intent through AppDriver and returns the activity cast to type.
     */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent next = AppDriver.nextStarted(8000);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return type.cast(AppDriver.open(next).get());
    }

    /**
     * Puts the text into the rich editor and fires the IME send action, the same path a keyboard's
     * send key takes.
     */
    static void send(Activity chat, String text) {
        AREditor editor = chat.findViewById(R.id.edit_input);
        editor.getARE().setText(text);
        editor.getARE().onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** Whether a text view under view holds text. */
    public static boolean holds(View view, String text) {
        // The match is by substring, so a view holding "hello there" also matches "hello". The
        // walk is depth-first and stops at the first hit.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The row of the list that holds text, as its adapter binds it (a swipe list's own rows), or null. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, String text) {
        // A SwipeAdapterWrapper is unwrapped so positions and view types are those of the original
        // adapter.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter() instanceof SwipeAdapterWrapper
                ? ((SwipeAdapterWrapper) list.getAdapter()).getOriginAdapter() : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each position gets a new holder, created and bound against the list, so a row is
            // found even when scrolled out of view. The returned view is not one of the list's
            // children.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (holds(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /**
     * True only when each text has a row; with no texts it is true.
     */
    static boolean lists(RecyclerView list, String... texts) {
        for (String text : texts) {
            if (row(list, text) == null) {
                return false;
            }
        }
        return true;
    }

    /** Whether a shown row of the messages draws a picture at a size. */
    static boolean showsAPicture(RecyclerView messages) {
        for (int i = 0; i < messages.getChildCount(); i++) {
            View image = messages.getChildAt(i).findViewById(R.id.chat_image);
            // A width above zero means the image view has been laid out with a size, not just
            // present in the row.
            if (image != null && image.isShown() && image.getWidth() > 0) {
                return true;
            }
        }
        return false;
    }

    /** Whether a picture has reached the peer. */
    static boolean hasImage(Peer peer) {
        try {
            // Asks the server, as the peer, for its SNAP sync and returns true at the first added
            // item that unpacks as an image snap.
            for (Any add : peer.request(1, 700, AuvSync.Sync.newBuilder().setType(AuvSync.SyncType.SNAP).build(),
                    AuvSync.Sync.class).getAddList()) {
                if (add.unpack(ImObject.Snap.class).getType() == ImObject.Snap.SnapType.IMG_SNAP) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // A failed request or unpack is rethrown as an AssertionError, which fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void twoMessagesAreListedUnreadUntilReadAndTheRepliesReachTheSender() throws Exception {
        User ann = signIn("+8613900000281");
        try (Peer bob = new Peer("+8613900000282")) {
            // The chatbox id is compared later with the chatId extra of the chat screen.
            long box = bob.request(1, 300, AuvChatbox.CreateChatboxReq.newBuilder().addMemberIds(ann.getUid())
                    .setSourceType(AuvChatbox.CreateChatboxReq.SourceType.FROM_BUDDY).build(),
                    AuvChatbox.CreateChatboxRsp.class).getChatbox().getId();
            for (String text : new String[]{"hello Ann", "are you there?"}) {
                // Local ids are the text lengths, 9 and 14, so the two snaps carry different local
                // ids.
                bob.request(1, 400, AuvSnap.CreateSnapReq.newBuilder().setChatboxId(box).setLocalId(text.length())
                        .setSnapType(ImObject.Snap.SnapType.TXT_SNAP).setTextContent(text).build(), AuvSnap.CreateSnapRsp.class);
            }

            ActivityController<?> listScreen = AppDriver.open(new Intent(app, PrivateChatListActivity.class));
            RecyclerView list = listScreen.get().findViewById(R.id.private_chat_list_recycler);
            String bobName = bob.login.getUser().getNick_name();
            // This wait's result is not asserted; the next line asserts the count, which gives a
            // clearer failure message.
            AppDriver.waitFor(() -> row(list, bobName) != null
                    && ((TextView) row(list, bobName).findViewById(R.id.chatbox_item_unread)).getText().toString().equals("2"), 10000);
            assertEquals("2", ((TextView) row(list, bobName).findViewById(R.id.chatbox_item_unread)).getText().toString());
            row(list, bobName).performClick();
            Intent next = AppDriver.nextStarted(5000);
            // 0 is what comes back when the extra is absent.
            assertEquals(box, next.getLongExtra("chatId", 0));
            ActivityController<?> chatScreen = AppDriver.open(next);
            RecyclerView messages = chatScreen.get().findViewById(R.id.recycler_view);
            assertTrue(AppDriver.waitFor(() -> lists(messages, "hello Ann", "are you there?"), 8000));
            // Both sends happen first, and both rows must appear before either is inspected.
            send(chatScreen.get(), "hi Bob");
            send(chatScreen.get(), "yes, here");
            assertTrue(AppDriver.waitFor(() -> lists(messages, "hi Bob", "yes, here"), 8000));
            // The reply follows Bob's message, so its row shows its own time.
            assertTrue(((TextView) row(messages, "hi Bob").findViewById(R.id.chat_frame_time)).getText().length() > 0);
            // Once sent, the reply is withdrawn from its long-press menu and leaves the list.
            assertTrue(AppDriver.waitFor(() -> row(messages, "yes, here").findViewById(R.id.item_frame).getAlpha() == 1f, 8000));
            // The long press goes to the list's attached child, because row returns a detached
            // copy rather than the view on screen.
            for (int i = 0; i < messages.getChildCount(); i++) {
                if (holds(messages.getChildAt(i), "yes, here")) {
                    messages.getChildAt(i).findViewById(R.id.chat_text).performLongClick();
                }
            }
            // The latest dialog is the long-press menu. It is measured and laid out at 600×800 by
            // hand so its list creates child views that can be clicked.
            MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
            menu.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            menu.getWindow().getDecorView().layout(0, 0, 600, 800);
            // The menu's third entry is clicked as the withdraw action, so this depends on the
            // menu's item order.
            menu.getRecyclerView().getChildAt(2).performClick();
            assertTrue(AppDriver.waitFor(() -> row(messages, "yes, here") == null, 5000));

            // A photo picked from the album is sent and shown at its size.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            // The first-recording prompt over the composer goes at the first tap.
            View prompt = chatScreen.get().findViewById(R.id.popup_frame);
            // The album button under the prompt is tapped only once the prompt is GONE.
            Views.tap(prompt);
            assertTrue(AppDriver.waitFor(() -> prompt.getVisibility() == View.GONE, 2000));
            Views.tap(chatScreen.get().findViewById(R.id.fun_album));
            Intent pick = AppDriver.nextStarted(3000);
            // A 120×80 PNG is written to the cache and returned as the album result, a one-path
            // list under the select_result key.
            File photo = new File(app.getCacheDir(), "chat.png");
            ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", photo);
            shadowOf(chatScreen.get()).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(photo.getPath()))));
            // Once Bob has it he answers, and Ann's next sync brings the picture as the server holds it.
            assertTrue(AppDriver.waitFor(() -> hasImage(bob), 15000));
            // The reply uses local id 1, which differs from the 9 and 14 used before.
            bob.request(1, 400, AuvSnap.CreateSnapReq.newBuilder().setChatboxId(box).setLocalId(1)
                    .setSnapType(ImObject.Snap.SnapType.TXT_SNAP).setTextContent("nice picture").build(), AuvSnap.CreateSnapRsp.class);
            assertTrue(AppDriver.waitFor(() -> lists(messages, "nice picture"), 8000));
            assertTrue(AppDriver.waitFor(() -> showsAPicture(messages), 15000));
            // The unread badge is checked only after the chat screen is destroyed and the list
            // screen is resumed.
            chatScreen.pause().stop().destroy();
            listScreen.pause().resume();
            assertTrue(AppDriver.waitFor(() -> row(list, bobName).findViewById(R.id.chatbox_item_unread).getVisibility() == View.GONE, 5000));

            StringBuilder received = new StringBuilder();
            // The condition is always false, so this simply waits a second before the peer's sync.
            AppDriver.waitFor(() -> false, 1000);
            for (Any add : bob.request(1, 700, AuvSync.Sync.newBuilder().setType(AuvSync.SyncType.SNAP).build(),
                    AuvSync.Sync.class).getAddList()) {
                received.append(add.unpack(ImObject.Snap.class).getTextContent());
            }
            // The checks use indexOf > 0, not >= 0: each reply has to come after some earlier text
            // in the joined string. On failure the message shows the joined text.
            assertTrue(received.toString(), received.indexOf("hi Bob") > 0 && received.indexOf("yes, here") > 0);
        }
    }
}
