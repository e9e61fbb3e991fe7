/*
 * Keeps one WebSocket connection to the server alive and turns its traffic into request replies
 * and app events. A connect attempt first fetches socket addresses over HTTP, then tries them in
 * order on a background thread, dropping each one that throws. Outgoing packets are tracked by
 * sequence number in two places: the caller's emitter in pendingEmitters and a timed DelayedPacket
 * in delayedPackets. An incoming message with the same seqNo completes that emitter, while a
 * keep-alive tick sends pings and fails or resends packets whose 15-second expiry has passed.
 * Incoming messages are routed by category and type to sync, party and event-bus handlers.
 */
package com.veltetro.lava.socket;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.model.SocketUrl;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.data.ChannelActivityNotify;
import com.veltetro.lava.data.event.ChannelDetailSync;
import com.veltetro.lava.data.event.OverdueSession;
import com.veltetro.lava.data.event.RoleSync;
import com.veltetro.lava.data.event.SpaceModifySync;
import com.veltetro.lava.socket.connection.MessagePacket;
import com.veltetro.lava.socket.connection.SocketAddressPacket;
import com.veltetro.lava.socket.connection.SocketListener;
import com.veltetro.lava.socket.connection.SocketPacket;
import com.veltetro.lava.socket.connection.WebSocketClient;
import com.veltetro.lava.socket.model.ActivityNotifyEvent;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.proto.base.AuvAuth;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.im.AuvSync;
import com.veltetro.proto.lava.LavaChannel;
import com.veltetro.proto.lava.LavaObject;
import com.veltetro.proto.lava.LavaRole;
import com.google.protobuf.InvalidProtocolBufferException;

import io.reactivex.Flowable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class SocketClient {

    /**
     * Lifetime in ms of each DelayedPacket. It is static, so it is shared by all instances and
     * read by the DelayedPacket constructor.
     */
    private static int packetTimeout = 15 * 1000;
    /**
     * Minimum gap in ms between pings. It is also the base of the no-reply limit: 30000 * 6 =
     * 180000 ms between the last pong and the latest ping.
     */
    private static int pingInterval = 30 * 1000;
    /**
     * Period of the keep-alive tick. With a 30 s ping gap, a ping goes out on about every second
     * tick.
     */
    private static int keepAliveInterval = 15 * 1000;
    /**
     * Zero means unset. A zero lastPongTime turns the no-reply check in checkPingTimeout off.
     */
    private static long lastPingSentTime = 0L;
    private static long lastPongTime = 0L;
    /**
     * seqLock guards seqNo for callers on any thread.
     */
    private static final Object seqLock = new Object();
    private static int seqNo = 1;

    /**
     * True from the start of a connect attempt until open, close or exhaustion of the address
     * list. While it is set, fetchUrlsAndConnect returns early, so a second attempt cannot start
     * alongside the first.
     */
    private boolean connecting = false;
    /**
     * Serializes connect and close on webSocketClient so they cannot interleave across the
     * background and main threads.
     */
    private Object connectLock = new Object();
    /**
     * The running keep-alive interval. It is disposed on close, disconnect and failed connect, and
     * replaced on open.
     */
    private DisposableSubscriber<Long> keepAliveDisposable;
    private DisposableSubscriber<Long> timeoutDisposable;
    /**
     * The in-flight address request. While it is non-null and not disposed, fetchUrlsAndConnect
     * starts no second fetch. onFinish clears it.
     */
    private HttpObserver connectDisposable;
    /**
     * Replaced with a new holder on each transition rather than mutated.
     */
    private ConnectionStateHolder connectionState = new ConnectionStateHolder(ConnectionStateHolder.ConnectionState.DISCONNECTED);
    /**
     * Candidate addresses from the last fetch. The head is the one being tried, and
     * onConnectFailed drops the head before trying the next.
     */
    private List<SocketUrl> socketUrls = new ArrayList<>();
    /**
     * Emitters waiting for a reply, keyed by seqNo. This map is touched from the listener thread,
     * the computation thread of the keep-alive ticks and the main thread, so it is concurrent.
     */
    private ConcurrentHashMap<Integer, ObservableEmitter<SocketRsp>> pendingEmitters = new ConcurrentHashMap<>();
    /**
     * Timers for sent packets. poll hands back only entries whose expiry has passed. Equality is
     * by seqNo, so remove(new DelayedPacket(seqNo)) drops the tracked entry whatever its expiry.
     */
    private DelayQueue<DelayedPacket> delayedPackets = new DelayQueue<>();
    private WebSocketClient webSocketClient;
    /**
     * WebSocketClient callbacks. Open and close are handed to the main thread, while packets are
     * parsed directly on the calling thread.
     */
    private SocketListener connectionListener = new SocketListener() {
        @Override
        public void onPacket(SocketPacket socketPacket) {
            handleIncomingPacket(socketPacket);
        }

        @Override
        public void onClosed() {
            Logger.info("socket","connectionClosed");
            // The close code is only logged; 0x1 marks a normal close and -1 an error.
            onWebSocketClosed(0x1);
        }

        @Override
        public void onError(Exception e) {
            Logger.info("socket","connectionClosedOnError", e);
            onWebSocketClosed(-1);
        }

        @Override
        public void onOpen(WebSocketClient socketClient) {
            onWebSocketOpen();
        }
    };

    /**
     * Registers the listener once. The same WebSocketClient is reused across every connect and
     * close.
     */
    public SocketClient() {
        webSocketClient = new WebSocketClient();
        webSocketClient.setListener(connectionListener);
    }

    /**
     * Increments before returning and wraps from Integer.MAX_VALUE to 1. After a reset the first
     * value returned is 2, then 3. The result is never below 1, which matches the seqNo >= 1 check
     * that sendPacketInternal uses before storing an emitter.
     */
    public static int nextSeqNo() {
        synchronized (seqLock) {
            if (seqNo < Integer.MAX_VALUE) {
                seqNo += 1;
            } else {
                seqNo = 1;
            }
            return seqNo;
        }
    }

    /**
     * Called on each open, so numbering restarts with every connection.
     */
    public static void resetSeqNo() {
        synchronized (seqLock) {
            seqNo = 1;
        }
    }

    /**
     * Runs on each keep-alive tick. It sends a ping once pingInterval has passed since the last
     * one, then checks how long the server has been silent.
     */
    private void checkPingTimeout() {
        if (System.currentTimeMillis() - lastPingSentTime >= pingInterval) {
            SocketSender.sendPing();
            lastPingSentTime = System.currentTimeMillis();
        }

        // lastPongTime moves on a received ping and on any reply matched to an emitter. Example: a
        // pong at time T and a ping sent at T + 181000 give 181000 > 180000, so the connection is
        // closed and rebuilt. Both timestamps are zeroed first so the new connection starts
        // unchecked.
        if (lastPongTime > 0L && lastPingSentTime - lastPongTime > (long) (pingInterval * 6)) {
            Logger.info("socket", "5次ping未收到消息,断开重连");
            lastPongTime = 0L;
            lastPingSentTime = 0L;
            closeWebSocket();
            scheduleConnect();
        }
    }

    private void updateLastPongTime() {
        lastPongTime = System.currentTimeMillis();
    }

    /**
     * Drains every expired entry on each tick. For a retryable packet it resends with one fewer
     * retry; sendPacket starts at 5, so a packet gets up to five resends before its emitter fails
     * and the link is rebuilt. A packet that is not retryable only fails its emitter with
     * STATUS_TIMEOUT.
     */
    private void timeoutPendingPackets() {
        while (true) {
            DelayedPacket packet;
            ObservableEmitter<SocketRsp> emitter;
            int privSeqNo;

            // A null poll means no remaining entry has expired yet, which ends this sweep.
            if ((packet = this.delayedPackets.poll()) == null) {
                break;
            }
            privSeqNo = packet.getSeqNo();
            emitter = this.pendingEmitters.get(privSeqNo);
            if (packet.retryOnTimeout) {
                if (packet.retriesLeft > 0) {
                    // The resend passes the same packet and seqNo together with the emitter
                    // already stored. The expired entry was just polled, so a fresh DelayedPacket
                    // with a new 15 s expiry gets queued.
                    sendPacketInternal(packet.packet, emitter, true, packet.retriesLeft - 1);
                } else {
                    if (emitter != null) {
                        dispatchResponse(null, SocketStatusException.SocketStatus.STATUS_TIMEOUT, privSeqNo);
                    }
                    //重试5次,应该是网络不好，进行断网重连
                    disconnect();
                    // After the retries are used up, the link is torn down and a fresh address
                    // fetch and connect is queued.
                    scheduleConnect();
                }
            } else if (emitter != null) {
                dispatchResponse(null, SocketStatusException.SocketStatus.STATUS_TIMEOUT, privSeqNo);
            }
        }
    }

    private void runConnectCheck() throws Exception {
        fetchUrlsAndConnect();
    }

    /**
     * Hands the check to the main thread, so connecting, socketUrls and connectDisposable are read
     * and written there.
     */
    public void scheduleConnect() {
        SocketClient self = this;
        AppUtils.subscribeOnMainThread(() -> {
            self.runConnectCheck();
        });
    }

    /**
     * Does nothing unless the user is logged in, the socket is not connected, no attempt is
     * running and no address fetch is in flight.
     */
    private void fetchUrlsAndConnect() {
        if (!CCApplication.getInstance2().isLoggedIn()) {
            return;
        }
        if (webSocketClient.isConnected()) {
            Logger.warn("socket", "already connected");
            return;
        }
        if (connecting) {
            return;
        }
        Logger.info("connectCheck ");
        if (connectDisposable == null || connectDisposable.isDisposed()) {
            // The request runs on the io scheduler and its result arrives on the main thread.
            connectDisposable = CCApplication.getInstance2().getHttpApi().getSocketAddresses()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpObserver<CommonRsp<Map<String, List<SocketUrl>>>>() {
                        @Override
                        public void onSuccess(CommonRsp<Map<String, List<SocketUrl>>> rsp) {
                            // Cleared on each result so old and new addresses never mix. A
                            // non-zero code or an empty list leaves it empty, and no connect is
                            // attempted.
                            SocketClient.this.socketUrls.clear();
                            if (rsp.getCode() == 0) {
                                Map<String, List<SocketUrl>> map = rsp.getData();
                                List<SocketUrl> list = map.get("socket_addresses");
                                if (AppUtils.isNotEmpty(list)) {
                                    SocketClient.this.socketUrls.addAll(list);
                                    // Only the head address is tried here. Later ones are tried
                                    // one by one in onConnectFailed.
                                    SocketClient.this.connectToUrl(
                                            new SocketAddressPacket(SocketClient.this.socketUrls.get(0)));
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {
                            SocketClient.this.socketUrls.clear();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Clearing the field lets the next scheduleConnect start a new fetch.
                            AppUtils.disposeQuietly(connectDisposable);
                            connectDisposable = null;
                        }
                    });
        }
    }

    /**
     * The connect runs off the main thread because webSocketClient.connect may block.
     */
    private void connectToUrl(SocketAddressPacket address) {
        SocketClient self = this;
        AppUtils.subscribeOnBackground(() -> {
            self.connectWebSocket(address);
        });
    }

    /**
     * connecting is set before connect so that a scheduleConnect arriving meanwhile returns early.
     * If the socket is already connected, the flag is simply cleared. A thrown exception hands off
     * to the address failover.
     */
    private void connectWebSocket(SocketAddressPacket address) throws Exception {
        synchronized (connectLock) {
            if (isConnected()) {
                connecting = false;
            } else {
                try {
                    Logger.info("socket", "webSocket connectReal:" + address);
                    connecting = true;
                    webSocketClient.connect(address);
                } catch (Exception e) {
                    e.printStackTrace();
                    handleConnectError();
                }
            }
        }
    }

    /**
     * Moves failure handling back to the main thread, where socketUrls is managed.
     */
    private void handleConnectError() {
        SocketClient self = this;
        AppUtils.subscribeOnMainThread(() -> {
            self.onConnectFailed();
        });
    }

    /**
     * Example with three addresses: the first throws, so it is dropped and the second is tried,
     * and so on. After the third fails the list is empty, so the client disconnects and waits for
     * the next scheduleConnect. If connecting was already cleared, for example by a close, only
     * keep-alive is stopped.
     */
    private void onConnectFailed() throws Exception {
        if (connecting) {
            if (socketUrls.size() > 0) {
                socketUrls.remove(0);
            }
            if (socketUrls.isEmpty()) {
                connecting = false;
                disconnect();
                AppUtils.disposeQuietly(keepAliveDisposable);
            } else {
                connectToUrl(new SocketAddressPacket(socketUrls.get(0)));
            }
        } else {
            AppUtils.disposeQuietly(keepAliveDisposable);
        }
    }

    /**
     * The open callback may arrive off the main thread, so handling moves there.
     */
    private void onWebSocketOpen() {
        AppUtils.subscribeOnMainThread(() -> {
            handleWebSocketOpen();
        });
    }

    /**
     * Order matters. Emitters left from the earlier connection are failed with
     * STATUS_NO_CONNECTION because their replies cannot arrive on this socket. The timers are
     * cleared so no old packet is resent, and seqNo is reset before auth takes a number.
     * ConcurrentHashMap lets dispatchResponse remove entries while keySet is being iterated.
     */
    private void handleWebSocketOpen() throws Exception {
        Logger.info("socket", "webSocket onOpen:");
        connecting = false;
        connectionState = new ConnectionStateHolder(ConnectionStateHolder.ConnectionState.CONNECTED);
        CCApplication.getEventBus().post(new ConnectionStateHolder(ConnectionStateHolder.ConnectionState.CONNECTED));
        for (Integer pendingSeqNo : pendingEmitters.keySet()) {
            dispatchResponse(null, SocketStatusException.SocketStatus.STATUS_NO_CONNECTION, pendingSeqNo);
        }
        delayedPackets.clear();
        resetSeqNo();
        // A new connection signs in again before anything else is sent on it.
        SocketSender.sendAuth(true);
        //socket开始保活
        AppUtils.disposeQuietly(this.keepAliveDisposable);
        // The first tick fires at once. Ticks then run checkPingTimeout and timeoutPendingPackets
        // on the computation scheduler.
        keepAliveDisposable = Flowable.interval(0L, keepAliveInterval, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.computation()).subscribeWith(createKeepAliveObserver());
        AppUtils.disposeQuietly(timeoutDisposable);
    }

    /**
     * The code is only logged. The state change runs on the main thread.
     */
    private void onWebSocketClosed(int code) {
        Logger.info("socket", "webSocket onClosed:" + code);
        SocketClient self = this;
        AppUtils.subscribeOnMainThread(() -> {
            self.handleWebSocketClosed();
        });
    }

    /**
     * Does not reconnect by itself, and leaves pending emitters in place with keep-alive stopped.
     * The next open fails those emitters with STATUS_NO_CONNECTION.
     */
    private void handleWebSocketClosed() throws Exception {
        connecting = false;
        connectionState = new ConnectionStateHolder(ConnectionStateHolder.ConnectionState.DISCONNECTED);
        CCApplication.getEventBus().post(new ConnectionStateHolder(ConnectionStateHolder.ConnectionState.DISCONNECTED));
        AppUtils.disposeQuietly(keepAliveDisposable);
        closeWebSocket();
    }

    /**
     * Callable from any thread. The close runs on a background thread, the ping timestamps are
     * zeroed so the no-reply check is off, and keep-alive stops. No state event is posted and no
     * reconnect is scheduled.
     */
    public void disconnect() {
        Logger.info("socket", "webSocket disconnect:");
        connecting = false;
        connectionState = new ConnectionStateHolder(ConnectionStateHolder.ConnectionState.DISCONNECTED);
        SocketClient self = this;
        AppUtils.subscribeOnBackground(() -> {
            self.closeWebSocketAsync();
        });
        lastPongTime = 0L;
        lastPingSentTime = 0L;
        AppUtils.disposeQuietly(keepAliveDisposable);
    }

    private void closeWebSocketAsync() throws Exception {
        closeWebSocket();
    }

    public boolean isConnected() {
        return webSocketClient.isConnected();
    }

    /**
     * Retryable packets get five resends. The result is true whenever the send path ran without
     * throwing, including the not-connected branch, and false only when an exception was caught.
     */
    public boolean sendPacket(MessagePacket packet, ObservableEmitter<SocketRsp> emitter, boolean retryOnTimeout) {
        return this.sendPacketInternal(packet, emitter, retryOnTimeout, 5);
    }

    private boolean sendPacketInternal(MessagePacket packet, ObservableEmitter<SocketRsp> emitter, boolean retryOnTimeout, int retriesLeft) {
        boolean sendResult = false;
        try {
            // Not connected: any emitter fails at once and a reconnect is queued.
            if (webSocketClient != null && isConnected()) {
                Logger.info("socket",
                        "sendPacket real:" + packet.getName() + ",emitter=" + (emitter == null));
                // The seqNo comes from the message itself, so callers must number the packet, for
                // example with nextSeqNo.
                int messageSeqNo = packet.message.getSeqno();
                // Only the emitter is stored here; a packet is still tracked for timeout even with
                // no emitter. Both are stored before the send, as the reply may come back before
                // send returns.
                if (emitter != null && messageSeqNo >= 1) {
                    pendingEmitters.put(messageSeqNo, emitter);
                }
                DelayedPacket delayedPacket = new DelayedPacket(
                        messageSeqNo, retryOnTimeout, retriesLeft, packet);
                // contains compares by seqNo. If an entry with this seqNo is already queued, it
                // keeps its older expiry and retry count.
                if (!delayedPackets.contains(delayedPacket)) {
                    delayedPackets.put(delayedPacket);
                }
                webSocketClient.send(packet);
            } else {
                if (emitter != null) {
                    // The error status depends on whether the device has a network at all.
                    if (ToastUtils.isNetworkAvailable(BaseApplication.getApp())) {
                        emitter.onError(
                                new SocketStatusException(SocketStatusException.SocketStatus.STATUS_NO_CONNECTION));
                    } else {
                        emitter.onError(
                                new SocketStatusException(SocketStatusException.SocketStatus.STATUS_NETWORK_UNAVALIABLE));
                    }
                }
                scheduleConnect();
            }
            sendResult = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendResult;
    }

    /**
     * Taken under connectLock so a close cannot run in the middle of connectWebSocket. Exceptions
     * are printed and swallowed.
     */
    private void closeWebSocket() {
        try {
            synchronized (connectLock) {
                webSocketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new subscriber is built on each open because a disposed one cannot be subscribed again.
     * Errors and completion are ignored.
     */
    private DisposableSubscriber<Long> createKeepAliveObserver() {
        return new DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                handleKeepAliveTick(aLong);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            // The ping check runs before the timeout sweep on each tick.
            public void handleKeepAliveTick(Long time) {
                checkPingTimeout();
                timeoutPendingPackets();
            }
        };
    }

    /**
     * With a non-null rsp the emitter gets onNext then onComplete, and with null rsp it gets
     * onError carrying status. The entry is removed either way, so each stored emitter ends once.
     * The result tells whether an emitter was waiting. A matched reply also counts as a pong.
     */
    private boolean dispatchResponse(SocketRsp rsp, SocketStatusException.SocketStatus status, int seqNo) {
        ObservableEmitter<SocketRsp> emitter = pendingEmitters.get(seqNo);
        Logger.info("socket", "seqNo=" + seqNo + ",emitter=" + (emitter == null));
        if (emitter != null) {
            if (rsp != null) {
                updateLastPongTime();
                emitter.onNext(rsp);
                emitter.onComplete();
            } else {
                Logger.info("socket", "seqNo=" + seqNo);
                emitter.onError(new SocketStatusException(status));
            }
            pendingEmitters.remove(seqNo);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs on the listener's thread. Only a non-null MessagePacket with a message goes on, and
     * exceptions from the handlers are logged so one bad message does not break the listener.
     */
    private void handleIncomingPacket(SocketPacket socketPacket) {
        //解析消息
        if (socketPacket == null || !(socketPacket instanceof MessagePacket)) {
            Logger.warn("socket", "recv packet error!");
            return;
        }
        try {
            AuvMessage.Message message = ((MessagePacket) socketPacket).message;
            if (message == null) {
                return;
            }
            Logger.info("socket", "parsePacket:" + message.getMessageType());
            dispatchMessage(message);
        } catch (Exception e) {
            Logger.warn("socket", "recv packet error!");
            e.printStackTrace();
        }
    }

    /**
     * A ping from the server refreshes the same timestamp used by the no-reply check.
     */
    private void onPingReceived() {
        lastPongTime = System.currentTimeMillis();
        Logger.info("socket", "receive ping:" + System.currentTimeMillis());
    }

    /**
     * Unpacks the Any payload; a payload of another type throws and is only printed.
     */
    private void handleSyncMessage(AuvMessage.Message message) {
        try {
            AuvSync.Sync sync = message.getMessageObject().unpack(AuvSync.Sync.class);
            SyncManager.handleSync(sync);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * A zero code applies the sync. Otherwise the server's message is shown as a toast, which is
     * posted to the main thread.
     */
    private void handleChannelSnapSyncRsp(AuvMessage.Message message) {
        try {
            LavaChannel.ChannelSnapSyncRsp rsp = message.getMessageObject().unpack(LavaChannel.ChannelSnapSyncRsp.class);
            if (rsp.getCode() == 0) {
                SyncManager.handleChannelSnapSync(rsp.getSync());
            } else {
                AppUtils.subscribeOnMainThread(() -> {
                    showChannelSyncError(rsp);
                });
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private static void showChannelSyncError(LavaChannel.ChannelSnapSyncRsp rsp) throws Exception {
        ToastUtils.show(rsp.getMsg());
    }

    private void handleChannelSnapSync(AuvMessage.Message message) {
        try {
            LavaObject.ChannelSnapSync snapSync = message.getMessageObject().unpack(LavaObject.ChannelSnapSync.class);
            SyncManager.handleChannelSnapSync(snapSync);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer is removed first, so a tick cannot time out or resend a packet whose reply has
     * already arrived. After the category handler runs, any emitter under the same seqNo is
     * completed with this message, whatever its category. STATUS_UNKONWN is unused here because
     * rsp is non-null.
     */
    private void dispatchMessage(AuvMessage.Message message) {
        Logger.info("socket", "parseMessage:" + message);
        //最先处理客户端的seqNo
        int seqNo = message.getSeqno();
        delayedPackets.remove(new DelayedPacket(seqNo));

        //command model 处理
        if (message.getMessageCate() == 0) {
            handleSystemMessage(message);
        } else if (message.getMessageCate() == 2) {
            handleResponseMessage(message);
        } else if (message.getMessageCate() == 1) {
            handleNotifyMessage(message);
        } else if (message.getMessageCate() == 3) {
            handleSyncCategory(message);
        }
        if (dispatchResponse(new SocketRsp(message), SocketStatusException.SocketStatus.STATUS_UNKONWN, seqNo)) {
            return;
        }
    }

    /**
     * Only types 700 and 701 are handled; any other type is ignored.
     */
    private void handleNotifyMessage(AuvMessage.Message message) {
        switch (message.getMessageType()) {
            case 700: {
                handleSyncMessage(message);
                break;
            }
            case 701: {
                handleSyncNotify(message);
                break;
            }
        }
    }

    /**
     * Unknown types fall through the switch with no action.
     */
    private void handleSyncCategory(AuvMessage.Message message) {
        final int type = message.getMessageType();
        switch (type) {
            case 2006: {
                handleSpaceModification(message); //空间相关操作
                break;
            }
            case 2007: {
                handleChannelModification(message); //频道相关操作
                break;
            }
            case 2009: {
                handleRoleModification(message);//身份类操作
                break;
            }
            case 2004:
                handleChannelSnapSyncRsp(message);
                break;
            case 2005:
                handleChannelSnapSync(message);
                break;
            case 2000: {
                handleChannelActivity(message);
                break;
            }
            case 2008: {
                handleRefreshEvent(message);
                break;
            }
        }
    }

    /**
     * Membership is refreshed before the payload is unpacked, so a payload that fails to parse
     * still triggers the refresh but posts no RoleSync.
     */
    private void handleRoleModification(AuvMessage.Message message) {
        CCApplication.getInstance2().joinCircleWithSocket();

        try {
            LavaRole.RoleModificationNotify modificationNotify = message.getMessageObject().unpack(LavaRole.RoleModificationNotify.class);
            CCApplication.getEventBus().post(new RoleSync());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private void handleRefreshEvent(AuvMessage.Message message) {
        CCApplication.getInstance2().joinCircleWithSocket();
    }

    /**
     * Forwards the space id and change type to event-bus listeners.
     */
    private void handleSpaceModification(AuvMessage.Message message) {
        try {
            LavaChannel.SpaceModificationNotify modificationNotify = message.getMessageObject().unpack(LavaChannel.SpaceModificationNotify.class);
            CCApplication.getEventBus().post(new SpaceModifySync(modificationNotify.getSpaceId(), modificationNotify.getType()));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the change, then rejoins via joinCircle. A parse failure skips both.
     */
    private void handleChannelModification(AuvMessage.Message message) {
        try {
            LavaChannel.ChannelModificationNotify modificationNotify = message.getMessageObject().unpack(LavaChannel.ChannelModificationNotify.class);
            CCApplication.getEventBus().post(new ChannelDetailSync(modificationNotify.getSpaceId(), modificationNotify.getChannelId(), modificationNotify.getType()));

            CCApplication.getInstance2().joinCircle();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * The notice is stored in prefs under its space and channel ids before ActivityNotifyEvent is
     * posted, so listeners can read the stored value.
     */
    private void handleChannelActivity(AuvMessage.Message message) {
        try {
            Logger.info("parseChannelActivityNotifyMsg");
            LavaChannel.ChannelActivityNotify message1 = message.getMessageObject().unpack(LavaChannel.ChannelActivityNotify.class);

            ChannelActivityNotify activityNotify = new ChannelActivityNotify();
            activityNotify.avatar_url = message1.getAvatarUrl();
            activityNotify.channel_id = message1.getChannelId();
            activityNotify.space_id = message1.getSpaceId();
            activityNotify.unread_count = message1.getUnreadCount();

            PrefsHelper.setChannelActivityNotify(activityNotify.space_id, activityNotify.channel_id, activityNotify);

            CCApplication.getEventBus().post(new ActivityNotifyEvent());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Types 1003 and 1005 are acknowledged with status 0, echoing the category, type and seqno.
     * 1004 is handled without an ack, and 1000 marks activity as unread.
     */
    private void handleResponseMessage(AuvMessage.Message message) {
        final int type = message.getMessageType();
        switch (type) {
            case 1003: {
                PartyMessageHandler.handlePartySnap(message);
                SocketSender.sendAck(0, message.getMessageCate(), message.getMessageType(), message.getSeqno());
                break;
            }
            case 1005: {
                PartyMessageHandler.handlePartyUpdate(message);
                SocketSender.sendAck(0, message.getMessageCate(), message.getMessageType(), message.getSeqno());
                break;
            }
            case 1004: {
                PartyMessageHandler.handlePartyRestore(message);
                break;
            }
            case 1000: {
                PrefsHelper.setActivityHasUnread(true);
                CCApplication.getEventBus().post(new ActivityNotifyEvent());
                break;
            }
        }
    }

    /**
     * Type 0 is the server ping, 9 ends the session and 11 shows a toast. Other types are ignored.
     */
    private void handleSystemMessage(AuvMessage.Message message) {
        final int type = message.getMessageType();
        switch (type) {
            case 0: {
                onPingReceived();
                break;
            }
            case 9: {
                handleSessionInvalid(message);
                break;
            }
            case 11: {
                SocketSender.handleToastNotify(message);
                break;
            }
        }
    }

    /**
     * Posts an OverdueSession carrying the server's text so listeners can end the session.
     */
    private void handleSessionInvalid(AuvMessage.Message message) {
        try {
            Logger.info("BuddyOnlineNotify");
            AuvAuth.SessionInvalidNotify messageObject = message.getMessageObject().unpack(AuvAuth.SessionInvalidNotify.class);
            OverdueSession session = new OverdueSession();
            session.message = messageObject.getMsg();
            CCApplication.getEventBus().post(session);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each set bit requests one full sync. For example, types = 5 (binary 101) requests BUDDY and
     * SNAP.
     */
    private void handleSyncNotify(AuvMessage.Message message) {
        try {
            Logger.info("parseSyncNotify");
            AuvSync.SyncNotify notify = message.getMessageObject().unpack(AuvSync.SyncNotify.class);
            final int types = notify.getTypes();
            Logger.info("notify.type:" + types);
            if ((types & (1 << 0)) > 0) { //好友同步
                SyncManager.requestFullSync(AuvSync.SyncType.BUDDY);
            }
            if ((types & (1 << 1)) > 0) { //聊天列表
                SyncManager.requestFullSync(AuvSync.SyncType.CHATBOX);
            }
            if ((types & (1 << 2)) > 0) { //摇人同步
                SyncManager.requestFullSync(AuvSync.SyncType.SNAP);
            }
            if ((types & (1 << 3)) > 0) { //好友申请同步
                SyncManager.requestFullSync(AuvSync.SyncType.BUDDY_REQUEST);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    // Pending packet that expires packetTimeout ms after creation; equality is by seqNo only.
    public static class DelayedPacket implements Delayed {
        /**
         * Absolute expiry in ms, fixed at construction.
         */
        private long expireTime;
        private int seqNo;
        /**
         * Retry state read by timeoutPendingPackets. Lookup-only instances leave these at false, 0
         * and null.
         */
        public boolean retryOnTimeout;
        public int retriesLeft;
        public MessagePacket packet;

        /**
         * DelayQueue orders entries by this, so the earliest expiry comes out first.
         */
        @Override
        public int compareTo(Delayed delayed) {
            return compareExpireTime(delayed);
        }

        /**
         * Used alone to build lookup keys for remove. Its expiry does not matter there because
         * equality ignores it.
         */
        public DelayedPacket(int seqNo) {
            this.seqNo = seqNo;
            this.expireTime = System.currentTimeMillis() + (long) packetTimeout;
        }

        public DelayedPacket(int seqNo, boolean retryOnTimeout, int retriesLeft, MessagePacket packet) {
            this(seqNo);
            this.retryOnTimeout = retryOnTimeout;
            this.retriesLeft = retriesLeft;
            this.packet = packet;
        }

        /**
         * Reaches zero or below once expireTime has passed, and only then does DelayQueue hand the
         * entry out.
         */
        @Override
        public long getDelay(TimeUnit timeUnit) {
            return timeUnit.convert(this.expireTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        public int getSeqNo() {
            return this.seqNo;
        }

        /**
         * Orders by expiry time. Anything that is not a DelayedPacket, including null, gets -1, so
         * this entry sorts before it.
         */
        public int compareExpireTime(Delayed delayed) {
            if (delayed != null && delayed instanceof DelayedPacket) {
                if (delayed == this) {
                    return 0;
                } else {
                    DelayedPacket delayedPacket = (DelayedPacket) delayed;
                    if (expireTime > delayedPacket.expireTime) {
                        return 1;
                    } else {
                        return expireTime == delayedPacket.expireTime ? 0 : -1;
                    }
                }
            }
            return -1;
        }

        /**
         * Equal when seqNo matches, regardless of expiry or payload. This is what lets contains
         * and remove on delayedPackets work with a fresh lookup key.
         */
        @Override
        public boolean equals(Object other) {
            if (other == null || !(other instanceof DelayedPacket)) {
                return false;
            }
            if (other == this) {
                return true;
            }
            DelayedPacket otherPacket = (DelayedPacket) other;
            if (this.seqNo == otherPacket.seqNo) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return seqNo;
        }
    }

}
