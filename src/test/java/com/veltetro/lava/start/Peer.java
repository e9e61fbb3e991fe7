/*
 * A second socket user for tests. The constructors either log in over HTTP or take a given
 * session, and then connect. connect opens this user's own WebSocketClient at the first socket
 * address the server lists and sends a signed AuthReq, which must come back with code 0. request
 * frames a protobuf payload with a fresh seqno and polls inbox for the message carrying that
 * seqno. inbox keeps every message received, replies and pushes, and nothing is ever removed from
 * it.
 */
package com.veltetro.lava.start;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.Any;
import com.google.protobuf.Message;
import com.veltetro.base.model.ClientInfo;
import com.veltetro.http.ApiService;
import com.veltetro.http.RequestSigner;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.socket.connection.MessagePacket;
import com.veltetro.lava.socket.connection.SocketAddressPacket;
import com.veltetro.lava.socket.connection.SocketListener;
import com.veltetro.lava.socket.connection.SocketPacket;
import com.veltetro.lava.socket.connection.WebSocketClient;
import com.veltetro.proto.base.AuvAuth;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.stubserver.LavaServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A second user beside the app: signed in over HTTP with the app's ApiService (the app's own
 * sign-in is left alone) and on a socket of its own (the app's WebSocketClient).
 */
public final class Peer implements AutoCloseable {

    /**
     * This is null after the session constructor, so uid() throws NullPointerException on such a
     * Peer.
     */
    public final CommonLoginData login;
    /** Everything the server sent this user, replies and pushes, in order. */
    public final List<AuvMessage.Message> inbox = new CopyOnWriteArrayList<>();
    private final WebSocketClient socket = new WebSocketClient();
    /**
     * request pre-increments this counter, so the auth request in connect uses 2 and the first
     * test request uses 3.
     */
    private int seqno = 1;

    public Peer(String mobile) throws Exception {
        ApiService api = CCApplication.getInstance2().getHttpApi();
        api.sendCode(mobile, "login").blockingFirst();
        // The SMS code is read back from the server after sendCode has made it.
        login = api.loginWithPassword(mobile, LavaServer.smsCode(mobile), "pw", "{}").blockingFirst().getData();
        connect(login.getSession(), login.getSecret());
    }

    /** On a session already made, e.g. the one AppDriver.signIn stored (login stays null). */
    public Peer(String session, String secret) throws Exception {
        login = null;
        connect(session, secret);
    }

    private void connect(String session, String secret) throws Exception {
        // The listener is set before connect, so no early packet is lost. Only onPacket records
        // anything, and it casts each packet to MessagePacket.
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
        // The address is the first entry under "socket_addresses" in the server's answer.
        socket.connect(new SocketAddressPacket(CCApplication.getInstance2().getHttpApi().getSocketAddresses()
                .blockingFirst().getData().get("socket_addresses").get(0).getUrl()));
        ClientInfo info = ClientInfo.getClientInfo("test");
        // The same timestamp string goes into both the request and its signature.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // If the auth reply code is not 0, the constructor fails with an AssertionError.
        assertEquals(0, request(0, 4, AuvAuth.AuthReq.newBuilder().setSession(session).setVersion(info.getVersion())
                .setDeviceId(info.getDevice_id()).setModel(info.getModel()).setOs(info.getSystem()).setTimestamp(timestamp)
                .setSig(RequestSigner.sign(session, secret, info, timestamp, 1)).setPVer(1).build(),
                AuvAuth.AuthRsp.class).getCode());
    }

    public long uid() {
        return login.getUser().getUid();
    }

    /** Sends a request and waits for the reply with its seqno, read as the type given. */
    public <T extends Message> T request(int cate, int type, Message payload, Class<T> reply) throws Exception {
        int mine = ++seqno;
        socket.send(new MessagePacket(AuvMessage.Message.newBuilder().setSeqno(mine).setMessageCate(cate)
                .setMessageType(type).setMessageObject(Any.pack(payload)).build()));
        // The loop makes 500 rounds of 20 ms, so it gives up after about 10 seconds.
        for (int i = 0; i < 500; i++) {
            // Each round scans the whole inbox. Messages with other seqnos, such as pushes, are
            // skipped, and the order they arrived in does not matter.
            for (AuvMessage.Message m : inbox) {
                if (m.getSeqno() == mine) {
                    // unpack throws InvalidProtocolBufferException if the reply holds a type other
                    // than the one asked for.
                    return m.getMessageObject().unpack(reply);
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no reply to " + cate + "/" + type);
    }

    @Override
    public void close() {
        socket.close();
    }
}
