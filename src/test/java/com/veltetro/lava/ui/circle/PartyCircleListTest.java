/*
 * Robolectric tests of a circle's parties and online members, run against the server from the
 * rule. Helpers sign in and create a circle once the app reports the socket signed in, open the
 * circle's party screen from its detail screen, and wait until the party list shows exactly one
 * named party. Parties are made either on CreatePartyActivity, with the gallery pick and crop
 * answered through Robolectric shadows, or directly over the socket through ImRequests. Extra
 * online members are Peer connections kept in a list and closed after each test.
 */
package com.veltetro.lava.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.base.cache.FunDatabaseManager;
import com.veltetro.lava.data.rsp.TopicsListParams;
import com.veltetro.lava.socket.ImRequests;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Peer;
import com.veltetro.lava.ui.im.ImMessageRoomActivity;
import com.veltetro.lava.start.Views;
import com.veltetro.proto.im.AuvChatbox;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A party made on CreatePartyActivity (from the circle's party screen) is listed on
 * PartyCircleActivity; its row opens the party's room for a member of the circle, and offers anyone
 * else to join the circle first. With five online, the circle's online row opens the party screen,
 * whose All opens the online members.
 */
@RunWith(RobolectricTestRunner.class)
public class PartyCircleListTest {

    @Rule
    public final TestRule server = AppDriver.server();

    /**
     * Shared by the helpers and tests; online holds the peer sockets so stop can close them.
     */
    private final CCApplication app = CCApplication.getInstance2();
    private final LavaApi api = app.getLavaApi();
    private final List<Peer> online = new ArrayList<>();

    @After
    public void stop() {
        // Runs after every test, passed or failed, so no peer stays connected into the next test.
        online.forEach(Peer::close);
    }

    /** Signs in and makes a circle; returns its id. */
    private long circle(String mobile) {
        AppDriver.signIn(mobile);
        // Waits up to 10 s on isSpecialMode, which the message takes as the socket's sign-in; only
        // then is the circle created.
        assertTrue("the socket has signed in", AppDriver.waitFor(app::isSpecialMode, 10000));
        TopicsListParams<?> topics = api.listTopics().blockingFirst().getData();
        // Each circle takes the first topic and the name that parties and the online test wait
        // for.
        return api.createCircle(topics.topics.get(0).getId(),
                "Night walkers", 0, 0, "Walks", 0, 0).blockingFirst().getData().getSpace().getId();
    }

    /** The circle's party screen, opened from its detail screen. */
    private PartyCircleActivity parties(long circleId) throws Exception {
        DetailCircleActivity circle = (DetailCircleActivity) AppDriver.open(new Intent(app, DetailCircleActivity.class)
                .putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", circleId)).get();
        TextView name = circle.findViewById(R.id.detail_circle_name);
        // Waits for the circle's name, that is its loaded details, before the online float button
        // must start the party screen.
        assertTrue(AppDriver.waitFor(() -> "Night walkers".contentEquals(name.getText()), 5000));
        circle.findViewById(R.id.detail_circle_online_float_button).performClick();
        return (PartyCircleActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
    }

    /** The party list once it shows the one party named. */
    private static RecyclerView listed(PartyCircleActivity parties, String party) {
        // Polls until exactly one row is laid out with a height and shows the party's name, so an
        // empty list or another party times out.
        RecyclerView list = parties.findViewById(R.id.detail_content_notice_recyclerview);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1 && list.getHeight() > 0
                && party.contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.party_content_name)).getText()), 5000));
        return list;
    }

    @Test
    public void aPartyMadeIsListedAndAMembersTapOpensItsRoom() throws Exception {
        long circleId = circle("+8613900002103");
        PartyCircleActivity parties = parties(circleId);

        assertNotNull(Views.exactly(parties.findViewById(R.id.common_toolbar), parties.getString(R.string.circle_parties)));
        assertNotNull("the create button has its icon", ((ImageView) parties.findViewById(R.id.party_circle_create_btn)).getDrawable());
        parties.findViewById(R.id.party_circle_create_btn).performClick();
        CreatePartyActivity create = (CreatePartyActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        TextView done = create.findViewById(R.id.create_party_done);
        assertEquals("Done shows its word", done, Views.exactly(create.getWindow().getDecorView(), create.getString(R.string.done)));
        // The background's current drawable while Done is disabled, kept to check by identity that
        // enabling Done changes its look.
        Drawable disabledLook = done.getBackground().getCurrent();
        ((EditText) create.findViewById(R.id.create_party_name_editext)).setText("Moon walk");
        ((EditText) create.findViewById(R.id.create_party_intro_editext)).setText("Up the hill at ten");
        create.findViewById(R.id.create_party_notice_img).performClick();
        AppDriver.waitFor(() -> true, 0); // the click debounce ends on the main looper
        // The head image: picked from the gallery, then cropped by the device's crop screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        create.findViewById(R.id.create_party_head).performClick();
        // A one-element array lets the lambda hand out the view it found.
        View[] album = new View[1];
        assertTrue(AppDriver.waitFor(() -> (album[0] = Views.exactly(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                create.getString(R.string.select_from_phont))) != null, 3000));
        album[0].performClick();
        // The gallery screen's answer lists this file's path under select_result.
        File picture = png(new File(app.getCacheDir(), "moon.png"));
        shadowOf(create).receiveResult(AppDriver.nextStarted(3000), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(java.util.List.of(picture.getPath()))));
        // The pick must start a crop screen; a picture is written to the cache's cropped file,
        // then the crop answers with the output Uri that its own request carried.
        Intent crop = AppDriver.nextStarted(3000);
        png(new File(app.getCacheDir(), "cropped"));
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, (android.os.Parcelable) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // Done enables only after the head image is uploaded, within 8 s.
        assertTrue("the head image is uploaded", AppDriver.waitFor(done::isEnabled, 8000));
        assertNotSame("an enabled Done looks enabled", disabledLook, done.getBackground().getCurrent());
        // Clearing the intro disables Done at once and restoring it enables it again, checked with
        // no wait.
        EditText intro = create.findViewById(R.id.create_party_intro_editext);
        intro.setText("");
        assertFalse("Done follows the intro", done.isEnabled());
        intro.setText("Up the hill at ten");
        assertTrue(done.isEnabled());
        done.performClick();
        // Done must create the party and finish the screen, after which the party screen lists it.
        assertTrue(AppDriver.waitFor(create::isFinishing, 8000));

        RecyclerView list = listed(parties, "Moon walk");
        // The tap must open the room with the party's id as its chatbox id, that is the first
        // party the server lists for the circle.
        list.getChildAt(0).performClick();
        Intent room = AppDriver.nextStarted(3000);
        assertEquals(ImMessageRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(api.listCircleParties(circleId, -1, 1, 20).blockingFirst().getData().records.get(0).getId(),
                room.getLongExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_id_key", 0));
        // The room's menu opens the party's settings screen.
        ImMessageRoomActivity opened = (ImMessageRoomActivity) AppDriver.open(room).get();
        // The room title must be the formatted string built from the party's name and 1.
        assertTrue(AppDriver.waitFor(() -> Views.exactly(opened.getWindow().getDecorView(), opened.getString(R.string.im_message_room_title, "Moon walk", 1)) != null, 5000));
        opened.findViewById(R.id.common_toolbar_menu).performClick();
        DetailPartyActivity party = (DetailPartyActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        assertTrue(AppDriver.waitFor(() -> Views.exactly(party.getWindow().getDecorView(), "Moon walk") != null, 5000));
        // The owner's name row takes a tap through the window and opens the name editor.
        Views.tap(party.findViewById(R.id.detail_party_namelayout));
        // The intent must target the editor and carry the party name title as its title extra.
        Intent rename = AppDriver.nextStarted(3000);
        assertEquals(EditCircleInfoActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals(party.getString(R.string.party_name_title), rename.getStringExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key"));
    }

    @Test
    public void aNonMembersTapOffersTheCircleAndJoiningOpensTheRoom() throws Exception {
        long circleId = circle("+8613900002105");
        // The party is made over the socket with the owner as its only listed member and tied to
        // the circle; no screen is involved, and its chatbox id is kept.
        long box = ImRequests.createChatbox(0, null, java.util.List.of(app.getCurrentUserId()), AuvChatbox.CreateChatboxReq.SourceType.FROM_PARTY,
                circleId, true, "Sun walk", "At dawn").blockingFirst().getRsp(AuvChatbox.CreateChatboxRsp.class).getChatbox().getId();
        CCApplication.getSocketManager().disconnect(); // as signing out does
        // A second account, not a member of the circle, opens the party screen.
        AppDriver.signIn("+8613900002106");
        PartyCircleActivity parties = parties(circleId);
        // Its tap on the row must show the offer to join the circle instead of opening the room.
        listed(parties, "Sun walk").getChildAt(0).performClick();
        assertNotNull(Views.exactly(parties.getWindow().getDecorView(), parties.getString(R.string.party_add_circle)));
        // Accepting must start the room with the party's chatbox id and make the server list the
        // circle first among this account's followed circles.
        parties.getWindow().getDecorView().findViewById(R.id.notify_add).performClick();
        Intent room = AppDriver.nextStarted(5000);
        assertEquals(ImMessageRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(box, room.getLongExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_id_key", 0));
        assertEquals(circleId, api.listMyFollowedCircles(1, 10).blockingFirst().getData().records.get(0).getId());
        // The room, not yet synced, fetches the party and offers its join bar; joining gives the input bar.
        ImMessageRoomActivity opened = (ImMessageRoomActivity) AppDriver.open(room).get();
        // The join bar must show within 8 s; its join button must swap it for the input bar.
        View join = opened.findViewById(R.id.im_message_func_join_layout);
        assertTrue(AppDriver.waitFor(join::isShown, 8000));
        opened.findViewById(R.id.im_message_join_layout_join_view).performClick();
        assertTrue(AppDriver.waitFor(() -> opened.findViewById(R.id.im_message_func_layout).isShown() && !join.isShown(), 8000));
        // The party's settings screen, from the room's menu: its Leave takes the member out, so the
        // room offers its join bar again.
        opened.findViewById(R.id.common_toolbar_menu).performClick();
        DetailPartyActivity party = (DetailPartyActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        // Leave shows once the settings have loaded; leaving must finish the screen.
        View leave = party.findViewById(R.id.detail_party_delete);
        assertTrue(AppDriver.waitFor(leave::isShown, 5000));
        // Leave sits below the fold.
        Views.scrollToAndTap(leave);
        assertTrue(AppDriver.waitFor(party::isFinishing, 8000));
        // Reopening the same room intent must show the join bar again.
        View joinAgain = AppDriver.open(room).get().findViewById(R.id.im_message_func_join_layout);
        assertTrue(AppDriver.waitFor(joinAgain::isShown, 8000));
    }

    /** Pin and Do not disturb, switched on the party's settings screen, are still on when it is opened again. */
    @Test
    public void aPartysPinAndMuteStayOnWhenItsSettingsAreReopened() throws Exception {
        long circleId = circle("+8613900002112");
        long box = ImRequests.createChatbox(0, null, java.util.List.of(app.getCurrentUserId()), AuvChatbox.CreateChatboxReq.SourceType.FROM_PARTY,
                circleId, true, "Star walk", "At night").blockingFirst().getRsp(AuvChatbox.CreateChatboxRsp.class).getChatbox().getId();
        // Waits until the app's local database holds the chatbox, since the settings screen is
        // opened by that id.
        assertTrue(AppDriver.waitFor(() -> FunDatabaseManager.getInstance().getSession().getChatBoxDao().load(box) != null, 5000));
        // Opened straight by intent with the chatbox id under this key; the same intent is reused
        // to reopen the screen.
        Intent settings = new Intent(app, DetailPartyActivity.class).putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", box);
        DetailPartyActivity party = (DetailPartyActivity) AppDriver.open(settings).get();
        // Each switch is scrolled to and tapped, and must read as opened within 3 s.
        for (int id : new int[]{R.id.detail_party_toplayout_switch, R.id.detail_party_disturbinglayout_switch}) {
            Views.scrollToAndTap(party.findViewById(id));
            assertTrue(AppDriver.waitFor(() -> ((IosSwitchView) party.findViewById(id)).isOpened(), 3000));
        }
        // Reopened once the app's copy of the party is synced.
        AppDriver.waitFor(() -> FunDatabaseManager.getInstance().getSession().getChatBoxDao().load(box).getMuted(), 5000);
        DetailPartyActivity again = (DetailPartyActivity) AppDriver.open(settings).get();
        // The reopened screen must show both switches on at once, without waiting.
        assertTrue(((IosSwitchView) again.findViewById(R.id.detail_party_toplayout_switch)).isOpened());
        assertTrue(((IosSwitchView) again.findViewById(R.id.detail_party_disturbinglayout_switch)).isOpened());
    }

    @Test
    public void theOnlineRowOpensThePartiesWhoseAllOpensTheOnlineMembers() throws Exception {
        long circleId = circle("+8613900002107");
        // Four members besides the owner come online, each on a socket of its own.
        for (String mobile : new String[]{"+8613900002108", "+8613900002109", "+8613900002110", "+8613900002111"}) {
            AppDriver.signIn(mobile);
            api.joinCircle(circleId, "").blockingFirst();
            // Each Peer takes the session and secret key stored by the sign-in just made, so it
            // connects as that member; it is kept in online for stop.
            online.add(new Peer(PrefsHelper.getSession(), PrefsHelper.getSecretKey()));
        }
        // The owner signs back in last, so the screens that follow are the owner's.
        AppDriver.signIn("+8613900002107");
        DetailCircleActivity circle = (DetailCircleActivity) AppDriver.open(new Intent(app, DetailCircleActivity.class)
                .putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", circleId)).get();
        TextView name = circle.findViewById(R.id.detail_circle_name);
        TextView[] row = new TextView[1];
        // Tapped once the screen shows the circle (its detail, which the party screen is handed).
        assertTrue(AppDriver.waitFor(() -> "Night walkers".contentEquals(name.getText()) && (row[0] = Views.exactly(
                circle.getWindow().getDecorView(), circle.getString(R.string.online_user, 5))) != null, 5000));
        Views.tap(row[0]);
        PartyCircleActivity parties = (PartyCircleActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        // All on the party screen must start the members screen.
        Views.tap(Views.exactly(parties.getWindow().getDecorView(), parties.getString(R.string.all)));
        MembersCircleActivity members = (MembersCircleActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        // Cancel ends editing the list, and another Cancel ends a search.
        View toolbar = members.findViewById(R.id.members_circle_toolbar);
        View more = members.findViewById(R.id.members_circle_toolbar_more);
        String cancel = members.getString(R.string.cancel);
        // More brings a Cancel into the toolbar; tapping it must bring More back and remove that
        // Cancel.
        Views.tap(more);
        assertTrue(AppDriver.waitFor(() -> Views.exactly(toolbar, cancel) != null, 3000));
        Views.tap(Views.exactly(toolbar, cancel));
        assertTrue(AppDriver.waitFor(() -> more.isShown() && Views.exactly(toolbar, cancel) == null, 3000));
        View search = members.findViewById(R.id.search_lay);
        EditText key = members.findViewById(R.id.members_circle_selected_buddy_edittext);
        // Typing a key brings a Cancel into the search bar; tapping it must empty the key and
        // remove that Cancel.
        key.setText("Bo");
        assertTrue(AppDriver.waitFor(() -> Views.exactly(search, cancel) != null, 3000));
        Views.tap(Views.exactly(search, cancel));
        assertTrue(AppDriver.waitFor(() -> key.length() == 0 && Views.exactly(search, cancel) == null, 3000));
        // The party screen's back arrow closes it.
        Views.tap(parties.findViewById(R.id.common_toolbar_left));
        assertTrue(AppDriver.waitFor(parties::isFinishing, 3000));
    }

    /**
     * Writes a blank 64x64 ARGB_8888 bitmap to the file as PNG and returns the same file;
     * try-with-resources closes the stream, and PNG ignores the quality value 100.
     */
    private static File png(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
