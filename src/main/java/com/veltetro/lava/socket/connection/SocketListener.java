package com.veltetro.lava.socket.connection;

/**
 * What a WebSocketClient reports: its connection opened, a packet arrived, the server closed it,
 * or it failed (also when a connect attempt fails).
 */
public interface SocketListener {

    void onOpen(WebSocketClient socketClient);

    void onPacket(SocketPacket socketPacket);

    void onClosed();

    void onError(Exception e);
}
