/*
 * Sends protobuf messages over the application's socket and handles the authentication replies.
 * Every outgoing message goes through sendRequest, which returns a deferred Observable whose
 * subscription calls sendWhenReady. That method either fails the emitter and triggers a reconnect
 * or an auth event, or hands a MessagePacket and the emitter to the socket manager so the
 * subscriber can be signalled. Regular sends check socket state, while the ping and auth sends
 * pass checkState false and skip those checks. Auth picks a logged-in or a guest request, and the
 * static authInProgress flag drops overlapping non-retry auth calls until the observer's onEnd
 * clears it.
 */
package com.veltetro.lava.socket;

import android.text.TextUtils;

import com.veltetro.base.model.ClientInfo;
import com.veltetro.base.util.ErrorHandler;
import com.veltetro.base.util.Logger;
import com.veltetro.http.RequestSigner;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.socket.convert.ProtoConverter;
import com.veltetro.lava.socket.connection.MessagePacket;
import com.veltetro.lava.socket.model.SocketAuthSucess;
import com.veltetro.lava.socket.model.TcpAuthEvent;
import com.veltetro.lava.socket.rsp.SocketCommonObserver;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.proto.base.AuvAuth;
import com.veltetro.proto.base.AuvCommon;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.im.AuvSync;
import com.google.protobuf.InvalidProtocolBufferException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class SocketSender {

    private static int sendCount = 0;

    private static int retryCount = 0;

    /**
     * Public entry for regular traffic, with retry off and state checks on, so it errors with
     * SocketStatusException when the socket is unconnected or unauthenticated. Nothing is sent
     * until the returned Observable is subscribed.
     */
    public static Observable<SocketRsp> send(AuvMessage.Message message) {
        return sendRequest(message, false, true);
    }

    /**
     * Observable.create defers the work, so each subscription calls sendWhenReady again and
     * subscribing twice sends the packet twice. The retry flag is passed through to sendPacket
     * unchanged.
     */
    private static Observable<SocketRsp> sendRequest(AuvMessage.Message message, boolean retry, boolean checkState) {
        Observable<SocketRsp> observable = Observable.create(emitter -> {
            sendWhenReady(checkState, message, retry, emitter);
        });

        return observable;
    }

    /**
     * This method signals the emitter itself only on the two failure paths; otherwise the emitter
     * goes to sendPacket along with the packet.
     */
    private static void sendWhenReady(boolean checkState, AuvMessage.Message message, boolean retry, ObservableEmitter e) throws Exception {
        // Fail fast and trigger reconnect / re-auth when the socket is not usable yet
        if (checkState) {
            // The error is emitted before connectSocket is requested, so this subscriber fails at
            // once instead of waiting for the reconnect, and the caller must send again later.
            if (!CCApplication.getSocketManager().isConnected()) {
                e.onError(new SocketStatusException(SocketStatusException.SocketStatus.STATUS_NO_CONNECTION));
                CCApplication.getInstance2().connectSocket();
                return;
            }
            // A connected socket with isSpecialMode false is treated as unauthenticated: the send
            // fails with STATUS_NOT_AUTH and a TcpAuthEvent is posted on the event bus.
            if (!CCApplication.getInstance2().isSpecialMode()) {
                e.onError(new SocketStatusException(SocketStatusException.SocketStatus.STATUS_NOT_AUTH));
                CCApplication.getEventBus().post(new TcpAuthEvent());
                return;
            }
        }
        // Only the message field of the packet is set here.
        MessagePacket packet = new MessagePacket();
        packet.message = message;
        CCApplication.getSocketManager().sendPacket(packet, e, retry);
    }

    /**
     * Heartbeat with category 0, the HEARTBEAT type, no payload and no sequence number. checkState
     * is false so it skips the connection and auth checks, and any error goes to ErrorHandler.
     */
    public static void sendPing() {
        AuvMessage.Message message = AuvMessage.Message.newBuilder()
                .setMessageCate(0)
                .setMessageType(AuvMessage.Message.Type.HEARTBEAT.getNumber())
                .build();
        Logger.log("socket", "sendPing");
        sendRequest(message, false, false).subscribeWith(new ErrorHandler());
    }

    // Set while an auth request is pending; cleared when it ends
    private static boolean authInProgress = false;
    public static void sendAuth(boolean retry) {
        // A call made while a request is pending is dropped unless retry is true. With retry the
        // flag is already true, and a fresh request goes out anyway.
        if (authInProgress && !retry) {
            return;
        }
        authInProgress = true;
        Logger.log("sendAuth");
        // Logged-in users authenticate with the stored session, and everyone else gets a guest
        // request keyed by a random UUID.
        if (CCApplication.getInstance2().isLoggedIn()) {
            sendLoginAuth();
        } else {
            sendGuideAuth();
        }
    }

    /**
     * Builds an AuthReq with category 0 and type 4, signed by RequestSigner over the session,
     * secret key, client info, a millisecond timestamp and protocol version 1. It is sent with
     * retry true and checkState false, subscribed on the io scheduler, and its results are
     * delivered on the main thread.
     */
    public static void sendLoginAuth() {
        ClientInfo info = ClientInfo.getClientInfo("qh360");
        String session = PrefsHelper.getSession();
        String version = info.getVersion();
        String deviceId = info.getDevice_id();

        String model = info.getModel();
        String os = info.getSystem();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sig = RequestSigner.sign(session, PrefsHelper.getSecretKey(),
                info,
                timestamp,
                1);
        Logger.log("sendAuth sig=" + sig);
        sendRequest(ProtoConverter.buildMessage(0, 4,
                AuvAuth.AuthReq.newBuilder()
                        .setSession(session)
                        .setVersion(version)
                        .setDeviceId(deviceId)
                        .setModel(model)
                        .setOs(os)
                        .setTimestamp(timestamp)
                        .setSig(sig)
                        .setPVer(1)
                        .setLang(info.getLang())
                        .build()), true, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new SocketCommonObserver() {

                // Replies are decoded by handleAuthResponse on the main thread.
                @Override
                public void onSuccess(Object response) {
                    handleAuthResponse((SocketRsp)response);
                }

                @Override
                public void onFailure(String errMsg) {
                }

                // onEnd is where authInProgress is cleared, so a later sendAuth(false) can
                // proceed.
                @Override
                public void onEnd() {
                    super.onEnd();
                    authInProgress = false;
                }
            });
    }

    /**
     * Guest variant of sendLoginAuth: a new UUID takes the place of the session on every call, and
     * RequestSigner.sign gets an extra true argument. It shares message type 4 and the
     * authInProgress flag with the login path.
     */
    public static void sendGuideAuth() {
        Logger.log("sendGuideAuth");
        String uuid = UUID.randomUUID().toString();
        ClientInfo info = ClientInfo.getClientInfo("qh360");
        String version = info.getVersion();
        String deviceId = info.getDevice_id();

        String model = info.getModel();
        String os = info.getSystem();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sig = RequestSigner.sign(uuid, PrefsHelper.getSecretKey(),
                info,
                    timestamp,
                    1, true);
        Logger.log("sendAuth sig=" + sig);
        sendRequest(ProtoConverter.buildMessage(0, 4,
                AuvAuth.GuideAuthReq.newBuilder()
                        .setUuid(uuid)
                        .setVersion(version)
                        .setDeviceId(deviceId)
                        .setModel(model)
                        .setOs(os)
                        .setTimestamp(timestamp)
                        .setSig(sig)
                        .setPVer(1)
                        .setLang(info.getLang())
                        .build()), true, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {

                    @Override
                    public void onSuccess(Object response) {
                        // Guest replies are read as a CommonRsp, not as an AuthRsp.
                        handleGuideAuthResponse((SocketRsp)response);
                    }

                    @Override
                    public void onFailure(String errMsg) {

                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        authInProgress = false;
                    }
                });
    }

    /**
     * Category 1 and type 700. It goes through send, so it fails with SocketStatusException unless
     * the socket is connected and authenticated.
     */
    public static void sendSync(AuvSync.SyncType type, long lastKey) {
        AuvSync.Sync sync = AuvSync.Sync.newBuilder()
                .setType(type)
                .setLastKey(lastKey)
                .build();
        Logger.log("sendSync:" + type + ",last_key=" + lastKey);
        send(ProtoConverter.buildMessage(1, 700, sync)).subscribeWith(new ErrorHandler());
    }

    /**
     * Carries the same type and lastKey fields as sendSync but uses type 702; the log line reuses
     * the sendSync tag.
     */
    public static void sendSyncKeyConfirm(AuvSync.SyncType type, long lastKey) {
        AuvSync.SyncKeyConfirmNotify sync = AuvSync.SyncKeyConfirmNotify.newBuilder()
                .setType(type)
                .setLastKey(lastKey)
                .build();
        Logger.log("sendSync:" + type + ",last_key=" + lastKey);
        send(ProtoConverter.buildMessage(1,
                702,
                sync)).subscribeWith(new ErrorHandler());
    }

    /**
     * The ack reuses the seqno of the acknowledged message through buildMessageWithSeq instead of
     * taking a new one, and it echoes that message's cate and type under category 0, type 2.
     */
    public static void sendAck(int code, int cate, int type, int seqno) {
        send(ProtoConverter.buildMessageWithSeq(0,
                                                        2,
                                                        AuvCommon.CommonACK.newBuilder()
                                                                .setCode(code)
                                                                .setOriginalMsgType(type)
                                                                .setOriginalMsgCate(cate)
                                                                .build(), seqno)
                                            ).subscribeWith(new ErrorHandler());
    }

    private static void handleAuthResponse(SocketRsp response) {
        try {
            // unpack throws InvalidProtocolBufferException when the Any does not hold an AuthRsp;
            // that is caught below and nothing is posted.
            AuvAuth.AuthRsp rsp = response.getMessage().getMessageObject().unpack(AuvAuth.AuthRsp.class);
            Logger.log("sendAuth:rsp:" + rsp);
            // Only code 0 posts SocketAuthSucess(2), while the guest path posts 1. Nonzero codes
            // are logged and otherwise ignored.
            if (rsp.getCode() == 0) {
                CCApplication.getEventBus().post(new SocketAuthSucess(2));
                Logger.log("auth sucessed");
                Logger.log("update:" + rsp.getNeedUpdate());
                // A positive needUpdate stores the level, the URL and the intro. The dialog-shown
                // flag is reset only when a stored intro exists and differs, so with stored "v1
                // notes" and received "v2 notes" it resets, but an empty stored intro leaves it
                // unchanged.
                if (rsp.getNeedUpdate() > 0) {
                    PrefsHelper.setAppUpdateNeeded(rsp.getNeedUpdate());
                    String updateIntro = PrefsHelper.getAppUpdateDesc();
                    if (!TextUtils.isEmpty(updateIntro)) {
                        if (!updateIntro.equals(rsp.getUpdateIntro())) {
                            PrefsHelper.setAppUpdateDlgShowed(false);
                        }
                    }
                    PrefsHelper.setAppUpdateInfo(rsp.getAppUrl(), rsp.getUpdateIntro());
                } else {
                    // Zero or a negative value clears the stored update level and info.
                    PrefsHelper.setAppUpdateNeeded(0);
                    PrefsHelper.setAppUpdateInfo("", "");
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private static void handleGuideAuthResponse(SocketRsp response) {
        // toCommonRsp returns null when parsing fails, so the null check below is required.
        AuvCommon.CommonRsp rsp = ProtoConverter.toCommonRsp(response.getMessage());
        if (rsp != null) {
            Logger.log("sendAuth:rsp:" + rsp.getCode() + ",msg:" + rsp.getMsg());
            if (rsp.getCode() == 0) {
                CCApplication.getEventBus().post(new SocketAuthSucess(1));
            }
        }
    }

    /**
     * Unpacks a CommonToastNotify and posts the proto object itself to the event bus; parse
     * failures are only printed.
     */
    public static void handleToastNotify(AuvMessage.Message message) {
        try {
            Logger.log("parseCommonToastNotify");
            AuvCommon.CommonToastNotify notify = message.getMessageObject().unpack(AuvCommon.CommonToastNotify.class);
            CCApplication.getEventBus().post(notify);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
