package com.veltetro.lava.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltetro.lava.socket.connection.MessagePacket;
import com.veltetro.lava.socket.connection.SocketAddressPacket;
import com.veltetro.lava.socket.connection.WebSocketClient;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.proto.base.AuvCommon;
import com.veltetro.proto.base.AuvMessage;
import com.google.protobuf.Any;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

/**
 * SocketClient's packets over a WebSocket on 127.0.0.1 whose server first pushes a message with
 * another seqno and then answers with the request's own: only the answer completes the request.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {

    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    private final MockWebServer server = new MockWebServer();
    private final SocketClient socketClient = new SocketClient();
    private WebSocketClient webSocketClient;

    @After
    public void tearDown() throws IOException {
        webSocketClient.close();
        server.shutdown();
    }

    private static byte[] reply(int seqno, String msg) {
        return AuvMessage.Message.newBuilder()
                .setSeqno(seqno)
                .setMessageCate(2)
                .setMessageType(999)
                .setMessageObject(Any.pack(AuvCommon.CommonRsp.newBuilder().setMsg(msg).build()))
                .build().toByteArray();
    }

    @Test
    public void theReplyIsMatchedToItsRequestBySeqno() throws Exception {
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                try {
                    int seqno = AuvMessage.Message.parseFrom(bytes.toByteArray()).getSeqno();
                    webSocket.send(ByteString.of(reply(seqno + 1, "someone else's")));
                    webSocket.send(ByteString.of(reply(seqno, "yours")));
                } catch (IOException e) {
                    webSocket.cancel();
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }
        }));
        server.start(LOOPBACK, 0);
        // The address SocketClient would get from the server's socket_addresses.
        Field field = SocketClient.class.getDeclaredField("webSocketClient");
        field.setAccessible(true);
        webSocketClient = (WebSocketClient) field.get(socketClient);
        webSocketClient.connect(
                new SocketAddressPacket(LOOPBACK.getHostAddress() + ":" + server.getPort()));
        assertTrue(socketClient.isConnected());

        MessagePacket packet = new MessagePacket();
        packet.message = AuvMessage.Message.newBuilder()
                .setSeqno(SocketClient.nextSeqNo()).setMessageCate(1).setMessageType(315).build();
        TestObserver<SocketRsp> observer = Observable.<SocketRsp>create(
                emitter -> socketClient.sendPacket(packet, emitter, false)).test();

        observer.awaitDone(5, TimeUnit.SECONDS);
        observer.assertComplete().assertValueCount(1);
        assertEquals(packet.message.getSeqno(), observer.values().get(0).getMessage().getSeqno());
        assertEquals("yours", observer.values().get(0).getCommonRsp().getMsg());
    }
}
