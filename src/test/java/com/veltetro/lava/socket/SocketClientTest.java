/*
 * Checks that SocketClient hands a reply to its request's emitter even when the reply arrives
 * inside send, before sendPacket returns. The test uses reflection to swap SocketClient's private
 * connection for AnsweringConnection. That connection feeds its echo into the client's own
 * connectionListener, so the reply takes the client's normal receive path.
 */
package com.veltetro.lava.socket;

import static org.junit.Assert.assertEquals;

import com.veltetro.lava.socket.connection.MessagePacket;
import com.veltetro.lava.socket.connection.SocketListener;
import com.veltetro.lava.socket.connection.WebSocketClient;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.proto.base.AuvCommon;
import com.veltetro.proto.base.AuvMessage;
import com.google.protobuf.Any;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/** SocketClient matching replies to requests by seqno. */
@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {

    /** A connection whose peer answers at once: the reply is heard before send returns. */
    static class AnsweringConnection extends WebSocketClient {
        /**
         * This must be set before send is called, or onPacket is called on null.
         */
        SocketListener heard;

        @Override
        public boolean isConnected() {
            return true;
        }

        @Override
        public void send(MessagePacket packet) {
            // toBuilder keeps the request's seqno, category and type, and only the payload becomes
            // a CommonRsp with code 0.
            heard.onPacket(new MessagePacket(packet.message.toBuilder()
                    .setMessageObject(Any.pack(AuvCommon.CommonRsp.newBuilder().setCode(0).build())).build()));
        }
    }

    @Test
    public void aReplyHeardBeforeSendReturnsReachesItsRequest() throws Exception {
        SocketClient client = new SocketClient();
        AnsweringConnection connection = new AnsweringConnection();
        // The client's listener is read first, then the fake connection is put in its place.
        connection.heard = (SocketListener) field("connectionListener").get(client);
        field("webSocketClient").set(client, connection);

        AuvMessage.Message request = AuvMessage.Message.newBuilder()
                .setSeqno(7).setMessageCate(1).setMessageType(100).build();
        List<SocketRsp> replies = new ArrayList<>();
        // Observable.create runs this lambda during subscribe on the calling thread, so replies is
        // already filled when subscribe returns and the assertions need no waiting.
        Observable.<SocketRsp>create(emitter -> client.sendPacket(new MessagePacket(request), emitter, false))
                .subscribe(replies::add);

        assertEquals(1, replies.size());
        // Request seqno 7 comes back as reply seqno 7, which is the key the client matches on.
        assertEquals(7, replies.get(0).getMessage().getSeqno());
    }

    private static Field field(String name) throws NoSuchFieldException {
        // getDeclaredField looks only at fields declared in SocketClient itself, and it throws
        // NoSuchFieldException if a name no longer exists.
        Field field = SocketClient.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
