package com.veltetro.lava.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.veltetro.http.ApiService;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.data.Snap;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.event.OverdueSession;
import com.veltetro.lava.socket.model.SnapSyncDone;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Peer;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.AuvSnap;
import com.veltetro.proto.im.AuvSync;
import com.veltetro.proto.im.ImObject;
import com.veltetro.stubserver.LavaServer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's SocketClient against the stand-in server: Ann is the app (signed in, connected and
 * authenticated through SocketClient and SocketSender); Bob chats from a socket of his own (the
 * app's WebSocketClient). What Bob sends reaches Ann through SyncManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {

    @Rule
    public final TestRule server = AppDriver.server();

    /** What the app's event bus carries. */
    public static class Heard {
        final List<Snap> snaps = new CopyOnWriteArrayList<>();
        volatile OverdueSession overdue;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSnaps(SnapSyncDone done) {
            snaps.addAll(done.addList);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onOverdue(OverdueSession event) {
            overdue = event;
        }
    }

    private final Heard heard = new Heard();
    private Peer bob;

    @Before
    public void start() throws Exception {
        CCApplication.getEventBus().register(heard);
    }

    @After
    public void stop() throws Exception {
        CCApplication.getEventBus().unregister(heard);
        if (bob != null) {
            bob.close();
        }
    }

    /**
     * Signs the app in as LoginActivity does (code, then password; user, session and secret
     * stored, then the app told); SocketClient connects to the address the server hands out.
     */
    private User signInApp(String mobile) {
        CCApplication app = CCApplication.getInstance2();
        CommonLoginData login = signIn(mobile);
        PrefsHelper.saveMyUserInfo(new User(login.getUser()));
        PrefsHelper.setSession(login.getSession());
        PrefsHelper.setSecretKey(login.getSecret());
        app.loadUserInfo();
        app.onUserLoggedIn();
        assertTrue(AppDriver.waitFor(() -> CCApplication.getSocketManager().isConnected(), 10000));
        return app.getCurrentUser();
    }

    private CommonLoginData signIn(String mobile) {
        ApiService api = CCApplication.getInstance2().getHttpApi();
        api.sendCode(mobile, "login").blockingFirst();
        return api.loginWithPassword(mobile, LavaServer.smsCode(mobile), "pw", "{}").blockingFirst().getData();
    }

    @Test
    public void aMessageFromAnotherUserIsSyncedIntoTheApp() throws Exception {
        CommonLoginData bobLogin = signIn("+8613900000012");
        User ann = signInApp("+8613900000011");
        // The app signs in on the socket as soon as it connects.
        assertTrue(AppDriver.waitFor(() -> CCApplication.getInstance2().isSpecialMode(), 10000));
        bob = new Peer(bobLogin.getSession(), bobLogin.getSecret());

        long chatbox = bob.request(1, 300, AuvChatbox.CreateChatboxReq.newBuilder().addMemberIds(ann.getUid())
                .setSourceType(AuvChatbox.CreateChatboxReq.SourceType.FROM_BUDDY).build(), AuvChatbox.CreateChatboxRsp.class)
                .getChatbox().getId();
        AuvSnap.CreateSnapRsp sent = bob.request(1, 400, AuvSnap.CreateSnapReq.newBuilder().setChatboxId(chatbox)
                .setLocalId(77).setSnapType(ImObject.Snap.SnapType.TXT_SNAP).setTextContent("hi Ann").build(),
                AuvSnap.CreateSnapRsp.class);
        assertEquals(0, sent.getCode());

        // The server's sync notice makes SyncManager fetch the snaps; they come in as SnapSyncDone.
        assertTrue(AppDriver.waitFor(() -> heard.snaps.stream().anyMatch(s -> s.getId() == sent.getSnapId()), 10000));
        Snap snap = heard.snaps.stream().filter(s -> s.getId() == sent.getSnapId()).findFirst().get();
        assertEquals("hi Ann", snap.getText_content());
        assertEquals(chatbox, snap.getChatbox_id());
        // The key is kept, so the next sync starts after this snap.
        assertTrue(AppDriver.waitFor(() -> SyncManager.snapKey() > 0, 5000));
        assertEquals(1, bob.request(1, 700, AuvSync.Sync.newBuilder().setType(AuvSync.SyncType.SNAP).build(),
                AuvSync.Sync.class).getAddCount());
    }

    /** A session the server does not know is told so, and the app hears OverdueSession. */
    @Test
    public void anUnknownSessionEndsInOverdueSession() {
        signInApp("+8613900000013");
        PrefsHelper.setSession("no-such-session");
        SocketSender.sendAuth(true);
        assertTrue(AppDriver.waitFor(() -> heard.overdue != null, 10000));
        assertNotNull(heard.overdue.message);
    }
}
