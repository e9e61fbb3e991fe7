package com.veltetro.lava.socket.connection;

import com.veltetro.base.util.Logger;
import com.veltetro.proto.base.AuvMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One WebSocket connection on OkHttp. Each binary frame carries one AuvMessage.Message.
 * <p>
 * connect blocks until the connection is open and throws when it cannot be opened, so the caller
 * can go on to the next address. Once open, the listener hears of each packet, of the server
 * closing the connection and of failures. Closing it here is the caller's own doing and is not
 * reported; nor is anything from a connection that has been closed or replaced.
 */
public class WebSocketClient {

    private static final int CONNECT_TIMEOUT_SECONDS = 15;

    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    private SocketListener listener;
    private volatile Connection current;

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        Connection connection = current;
        return connection != null && connection.open;
    }

    /**
     * Closes any earlier connection, then opens one to the address and waits until it is open.
     */
    public void connect(SocketAddressPacket address) throws IOException {
        close();
        Request request = new Request.Builder().url(address.getUrl()).build();
        Connection connection = new Connection();
        current = connection;
        connection.webSocket = HTTP_CLIENT.newWebSocket(request, connection);
        boolean settled;
        try {
            settled = connection.settled.await(CONNECT_TIMEOUT_SECONDS * 2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            settled = false;
        }
        if (!settled || !connection.open) {
            if (current == connection) {
                current = null;
            }
            connection.webSocket.cancel();
            IOException failure = new IOException("webSocket connect failed: " + address);
            if (connection.failure != null) {
                failure.initCause(connection.failure);
            }
            throw failure;
        }
    }

    /**
     * Sends the packet's message as one binary frame.
     *
     * @throws IOException when not connected or when the connection takes no more frames
     */
    public void send(MessagePacket packet) throws IOException {
        Connection connection = current;
        if (connection == null || !connection.open) {
            throw new IOException("webSocket not connected");
        }
        if (!connection.webSocket.send(ByteString.of(packet.message.toByteArray()))) {
            throw new IOException("webSocket refused " + packet.getName());
        }
    }

    public void close() {
        Connection connection = current;
        current = null;
        if (connection == null) {
            return;
        }
        if (connection.open) {
            connection.open = false;
            connection.webSocket.close(1000, null);
        } else {
            connection.webSocket.cancel();
        }
    }

    private class Connection extends WebSocketListener {
        final CountDownLatch settled = new CountDownLatch(1);
        volatile WebSocket webSocket;
        volatile boolean open;
        volatile Throwable failure;

        private boolean isCurrent() {
            return current == this;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // Held here too: OkHttp can open it (and the listener send on it) before newWebSocket
            // has returned to connect.
            this.webSocket = webSocket;
            open = true;
            settled.countDown();
            if (isCurrent() && listener != null) {
                listener.onOpen(WebSocketClient.this);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            if (!isCurrent()) {
                return;
            }
            AuvMessage.Message message;
            try {
                message = AuvMessage.Message.parseFrom(bytes.toByteArray());
            } catch (InvalidProtocolBufferException e) {
                Logger.warn("socket", "unreadable frame of " + bytes.size() + " bytes");
                return;
            }
            if (listener != null) {
                listener.onPacket(new MessagePacket(message));
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Logger.warn("socket", "text frame ignored");
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            boolean wasOpen = open;
            open = false;
            settled.countDown();
            if (isCurrent()) {
                current = null;
                if (wasOpen && listener != null) {
                    listener.onClosed();
                }
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            boolean wasOpen = open;
            open = false;
            failure = t;
            settled.countDown();
            if (isCurrent()) {
                // A failure while connecting is thrown from connect, not reported.
                if (wasOpen) {
                    current = null;
                    if (listener != null) {
                        listener.onError(
                                t instanceof Exception ? (Exception) t : new IOException(t));
                    }
                }
            }
        }
    }
}
