/*
 * Tests WebSocketClient against an OkHttp MockWebServer on the loopback address. One listener, set
 * in the instance initializer, puts every callback into a single queue: "open" and "closed" as
 * strings, packets and exceptions as they are. The tests poll that queue to check both what was
 * reported and the order it came in. The first test does a round trip and then a close by the
 * server; the second refuses the upgrade.
 */
package com.veltetro.lava.socket.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.veltetro.proto.base.AuvCommon;
import com.veltetro.proto.base.AuvMessage;
import com.google.protobuf.Any;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

/**
 * WebSocketClient against a WebSocket on 127.0.0.1 that answers each frame with its seqno. Under
 * Robolectric, as OkHttp takes android-all for Android and reads Build.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketClientTest {

    /**
     * Loopback keeps the test off the network, and port 0 on start lets the system pick a free
     * port, which getPort reads back.
     */
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    private final MockWebServer server = new MockWebServer();
    /**
     * The queue is typed Object because strings, packets and exceptions all share it.
     */
    private final BlockingQueue<Object> heard = new LinkedBlockingQueue<>();
    private final WebSocketClient client = new WebSocketClient();

    {
        // JUnit makes a new instance for each test, so every test gets a fresh client, queue and
        // listener.
        client.setListener(new SocketListener() {
            @Override
            public void onOpen(WebSocketClient socketClient) {
                heard.add("open");
            }

            @Override
            public void onPacket(SocketPacket socketPacket) {
                heard.add(socketPacket);
            }

            @Override
            public void onClosed() {
                heard.add("closed");
            }

            @Override
            public void onError(Exception e) {
                heard.add(e);
            }
        });
    }

    @After
    public void tearDown() throws IOException {
        // close runs after both tests: after the server has closed the connection in the first,
        // and after a refused connect in the second.
        client.close();
        server.shutdown();
    }

    @Test
    public void framesGoBothWaysAndTheServersCloseIsReported() throws Exception {
        BlockingQueue<AuvMessage.Message> received = new LinkedBlockingQueue<>();
        // The server answers one frame: it copies the seqno and type, sets the category to 2 and
        // packs a CommonRsp with "ok", then closes.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                try {
                    AuvMessage.Message request = AuvMessage.Message.parseFrom(bytes.toByteArray());
                    received.add(request);
                    webSocket.send(ByteString.of(AuvMessage.Message.newBuilder()
                            .setSeqno(request.getSeqno())
                            .setMessageCate(2)
                            .setMessageType(request.getMessageType())
                            .setMessageObject(Any.pack(
                                    AuvCommon.CommonRsp.newBuilder().setMsg("ok").build()))
                            .build().toByteArray()));
                    // This close is what drives the "closed" callback checked near the end of the
                    // test.
                    webSocket.close(1000, "bye");
                } catch (IOException e) {
                    // On a frame that does not parse, the socket is cancelled, so the polls below
                    // time out and fail rather than hang.
                    webSocket.cancel();
                }
            }
        }));
        server.start(LOOPBACK, 0);

        // No scheme: the address is taken as ws://.
        client.connect(new SocketAddressPacket(LOOPBACK.getHostAddress() + ":" + server.getPort()));
        // The test expects connect to return only after the upgrade, so isConnected is already
        // true.
        assertTrue(client.isConnected());
        assertEquals("open", heard.poll(5, TimeUnit.SECONDS));

        AuvMessage.Message request = AuvMessage.Message.newBuilder()
                .setSeqno(7).setMessageCate(1).setMessageType(400).build();
        client.send(new MessagePacket(request));

        // The server thread fills received, and each poll waits at most 5 seconds.
        assertEquals(request, received.poll(5, TimeUnit.SECONDS));
        Object reply = heard.poll(5, TimeUnit.SECONDS);
        // If something else arrives, such as an exception or "closed", the message shows what it
        // was.
        assertTrue(String.valueOf(reply), reply instanceof MessagePacket);
        AuvMessage.Message message = ((MessagePacket) reply).message;
        assertEquals(7, message.getSeqno());
        assertEquals("ok", message.getMessageObject().unpack(AuvCommon.CommonRsp.class).getMsg());

        assertEquals("closed", heard.poll(5, TimeUnit.SECONDS));
        assertFalse(client.isConnected());
        try {
            // After the close, send must throw IOException rather than drop the frame without a
            // word.
            client.send(new MessagePacket(request));
            fail("sent on a closed connection");
        } catch (IOException expected) {
        }
    }

    @Test
    public void aFailedConnectIsThrownAndNotReported() throws Exception {
        // A 404 to the upgrade request makes the handshake fail.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start(LOOPBACK, 0);

        try {
            client.connect(new SocketAddressPacket(
                    "ws://" + LOOPBACK.getHostAddress() + ":" + server.getPort() + "/"));
            fail("connected to a server that refused the upgrade");
        } catch (IOException expected) {
            // The handshake failure is carried as the cause of the thrown IOException.
            assertNotNull(expected.getCause());
        }
        assertFalse(client.isConnected());
        // Nothing reaches the listener within 500 ms: a failed connect is only thrown, with no
        // onError and no onClosed.
        assertEquals(null, heard.poll(500, TimeUnit.MILLISECONDS));
    }
}
