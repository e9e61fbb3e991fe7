package com.veltetro.lava.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.veltetro.base.AppConfig;
import com.veltetro.base.model.ClientInfo;
import com.veltetro.http.ApiService;
import com.veltetro.http.HttpClient;
import com.veltetro.http.RequestSigner;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.lava.socket.connection.MessagePacket;
import com.veltetro.lava.socket.connection.SocketAddressPacket;
import com.veltetro.lava.socket.connection.SocketListener;
import com.veltetro.lava.socket.connection.SocketPacket;
import com.veltetro.lava.socket.connection.WebSocketClient;
import com.veltetro.proto.base.AuvAuth;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.AuvSnap;
import com.veltetro.proto.im.AuvSync;
import com.veltetro.proto.im.ImObject;
import com.veltetro.stubserver.LavaServer;
import com.google.protobuf.Any;
import com.google.protobuf.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A chat message sent on the stand-in server's WebSocket by one signed-in user reaches the other
 * through a sync. The packets go through the app's WebSocketClient (SocketClient itself needs
 * CCApplication, which the default build does not hold yet).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {

    private Object previousClient;
    private HttpClient client;
    private final WebSocketClient ann = new WebSocketClient();
    private final WebSocketClient bob = new WebSocketClient();
    private final BlockingQueue<AuvMessage.Message> annInbox = new LinkedBlockingQueue<>();
    private final BlockingQueue<AuvMessage.Message> bobInbox = new LinkedBlockingQueue<>();
    private int seqno = 1;

    @Before
    public void start() throws Exception {
        AppConfig.init(false, true, LavaServer.start(0));
        Field field = HttpClient.class.getDeclaredField("instance");
        field.setAccessible(true);
        previousClient = field.get(null);
        field.set(null, null);
        client = HttpClient.getInstance("app-key", "", AppConfig.getBaseUrl(), null);
    }

    @After
    public void stop() throws Exception {
        ann.close();
        bob.close();
        Field field = HttpClient.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, previousClient);
        LavaServer.stop();
    }

    private CommonLoginData signIn(String mobile) {
        ApiService api = client.getApiService();
        client.setCredentials("app-key", "");
        api.sendCode(mobile, "login").blockingFirst();
        return api.loginWithPassword(mobile, LavaServer.smsCode(mobile), "pw", "{}").blockingFirst().getData();
    }

    private void connect(WebSocketClient socket, BlockingQueue<AuvMessage.Message> inbox, CommonLoginData login)
            throws Exception {
        assertEquals(0, auth(socket, inbox, login.getSession(), login.getSecret()).getCode());
    }

    private AuvAuth.AuthRsp auth(WebSocketClient socket, BlockingQueue<AuvMessage.Message> inbox, String session,
                                 String secret) throws Exception {
        socket.setListener(new SocketListener() {
            @Override
            public void onPacket(SocketPacket packet) {
                inbox.add(((MessagePacket) packet).message);
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onOpen(WebSocketClient client) {
            }
        });
        socket.connect(new SocketAddressPacket(AppConfig.getBaseUrl().replace("http://", "ws://") + "ws"));
        ClientInfo info = ClientInfo.getClientInfo("test");
        String timestamp = String.valueOf(System.currentTimeMillis());
        AuvAuth.AuthReq auth = AuvAuth.AuthReq.newBuilder().setSession(session).setVersion(info.getVersion())
                .setDeviceId(info.getDevice_id()).setModel(info.getModel()).setOs(info.getSystem()).setTimestamp(timestamp)
                .setSig(RequestSigner.sign(session, secret, info, timestamp, 1)).setPVer(1).build();
        return request(socket, inbox, 0, 4, auth).getMessageObject().unpack(AuvAuth.AuthRsp.class);
    }

    /** Sends a request and waits for the message with its seqno, as SocketClient matches replies. */
    private AuvMessage.Message request(WebSocketClient socket, BlockingQueue<AuvMessage.Message> inbox, int cate, int type,
                                       Message payload) throws Exception {
        int mine = ++seqno;
        socket.send(new MessagePacket(AuvMessage.Message.newBuilder().setSeqno(mine).setMessageCate(cate)
                .setMessageType(type).setMessageObject(Any.pack(payload)).build()));
        return awaitMessage(inbox, m -> m.getSeqno() == mine);
    }

    interface Match {
        boolean test(AuvMessage.Message m);
    }

    /** Waits for a matching message; the others stay in the inbox. */
    private static AuvMessage.Message awaitMessage(BlockingQueue<AuvMessage.Message> inbox, Match match) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        List<AuvMessage.Message> skipped = new ArrayList<>();
        try {
            AuvMessage.Message m;
            while ((m = inbox.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
                if (match.test(m)) {
                    return m;
                }
                skipped.add(m);
            }
            throw new AssertionError("no such message");
        } finally {
            inbox.addAll(skipped);
        }
    }

    @Test
    public void aChatMessageOfOneUserIsSyncedToTheOther() throws Exception {
        CommonLoginData annLogin = signIn("+8613800000011");
        CommonLoginData bobLogin = signIn("+8613800000012");
        connect(ann, annInbox, annLogin);
        connect(bob, bobInbox, bobLogin);

        long chatbox = request(ann, annInbox, 1, 300, AuvChatbox.CreateChatboxReq.newBuilder()
                .addMemberIds(bobLogin.getUser().getUid())
                .setSourceType(AuvChatbox.CreateChatboxReq.SourceType.FROM_BUDDY).build())
                .getMessageObject().unpack(AuvChatbox.CreateChatboxRsp.class).getChatbox().getId();
        AuvSnap.CreateSnapRsp sent = request(ann, annInbox, 1, 400, AuvSnap.CreateSnapReq.newBuilder().setChatboxId(chatbox)
                .setLocalId(77).setSnapType(ImObject.Snap.SnapType.TXT_SNAP).setTextContent("hello Bob").build())
                .getMessageObject().unpack(AuvSnap.CreateSnapRsp.class);
        assertEquals(0, sent.getCode());

        // Bob hears there is news, and his snap sync from key 0 brings the message.
        assertNotNull(awaitMessage(bobInbox, m -> m.getMessageCate() == 1 && m.getMessageType() == 701));
        AuvSync.Sync sync = request(bob, bobInbox, 1, 700, AuvSync.Sync.newBuilder().setType(AuvSync.SyncType.SNAP)
                .setLastKey(0).build()).getMessageObject().unpack(AuvSync.Sync.class);
        assertEquals(0, sync.getBaseKey());
        assertEquals(1, sync.getAddCount());
        ImObject.Snap snap = sync.getAdd(0).unpack(ImObject.Snap.class);
        assertEquals(sent.getSnapId(), snap.getId());
        assertEquals("hello Bob", snap.getTextContent());
        assertEquals(annLogin.getUser().getUid(), snap.getOwner());

        // Synced from its last key, nothing more comes.
        assertEquals(0, request(bob, bobInbox, 1, 700, AuvSync.Sync.newBuilder().setType(AuvSync.SyncType.SNAP)
                .setLastKey(sync.getLastKey()).build()).getMessageObject().unpack(AuvSync.Sync.class).getAddCount());
    }

    /** An unknown session is refused, and the session-invalid notice SocketClient turns into OverdueSession comes. */
    @Test
    public void anUnknownSessionIsToldItIsInvalid() throws Exception {
        assertNotEquals(0, auth(ann, annInbox, "no-such-session", "x").getCode());
        assertNotNull(awaitMessage(annInbox, m -> m.getMessageCate() == 0 && m.getMessageType() == 9));
    }
}
