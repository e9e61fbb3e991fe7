/*
 * Queues chat-box message work (create, upload media, delete, reload pages, mark read, leave) as
 * numbered Message codes that ImMessageHandler dispatches on the main looper, and drives channel
 * chat (subscribe, fetch, send, withdraw, forward) over socket requests. Chat-box sends are saved
 * through SyncManager, sent with ImRequests.createSnap, saved again with the server's answer, and
 * end in a reload of page 1 that reaches the OnMessagesLoadedListener. Channel snaps skip the
 * local database: they go straight to the UI listeners and into a static per-channel cache that a
 * later subscription resumes from. Every tracked Rx subscription lands in one CompositeDisposable
 * that release() clears, and stopThread() ends the shared instance.
 */
package com.veltetro.lava.ui.im;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.veltetro.base.util.GsonUtils;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.data.ChatJsonMessage;
import com.veltetro.lava.socket.SnapSocketRequests;
import com.veltetro.lava.socket.convert.ProtoConverter;
import com.veltetro.lava.ui.chat.model.ImageRequest;
import com.veltetro.lava.ui.chat.model.VideoRequest;
import com.veltetro.lava.ui.chat.model.VoiceRequest;
import com.veltetro.proto.lava.LavaChannel;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.base.cache.FunDatabaseManager;
import com.veltetro.lava.data.ChatBox;
import com.veltetro.lava.data.Snap;
import com.veltetro.lava.data.User;
import com.veltetro.lava.greendao.SnapDao;
import com.veltetro.lava.socket.ImRequests;
import com.veltetro.lava.socket.PartyRequests;
import com.veltetro.lava.socket.SyncManager;
import com.veltetro.lava.socket.rsp.SocketCommonObserver;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.lava.ui.im.data.ImImageMessage;
import com.veltetro.lava.ui.im.data.ImVideoMessage;
import com.veltetro.proto.im.AuvSnap;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * IM消息处理线程
 */
public class ImMessageThread extends HandlerThread {

    /**
     * Gets the chat box's snaps after each load, oldest first, together with the page asked for;
     * the list holds every row up to that page (up to 20 * page), not only the newest page.
     */
    public interface OnMessagesLoadedListener {
        void onLoaded(List<Snap> snaps, int page);
    }

    /**
     * The shared instance; stopThread() resets it to null, so the next getInstance() builds and
     * starts a fresh thread.
     */
    private static ImMessageThread instance;

    /**
     * Creates the instance lazily; the constructor starts the thread and the handler, so the first
     * call has that cost.
     */
    public static ImMessageThread getInstance() {
        if (instance == null) {
            instance = new ImMessageThread();
        }
        return instance;
    }

    /**
     * Set once in the constructor and nulled by stopThread(); every send and load method posts
     * through it, so none of them may be called on a stopped instance.
     */
    private ImMessageHandler handler;
    // 消息结果监听
    private OnMessagesLoadedListener listener;

    /**
     * True from construction until stopThread(); it keeps start() from running twice and stops
     * addDisposable from tracking anything after the stop.
     */
    private boolean initialized;
    // 所有请求的订阅
    private CompositeDisposable disposables;

    /**
     * Builds a usable instance at once: initHandler() starts the thread and creates the handler
     * before any send method can run.
     */
    public ImMessageThread() {
        super("IM_MESSAGE_HANDLER_THREAD");
        initHandler();
    }

    public void setListener(OnMessagesLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * The snap is built on the caller's thread, with the argument shapes buildSnap expects for the
     * type; datas needs at least one element, because the log reads datas[0] first. Code 257 saves
     * the snap, then sends it.
     */
    public void sendCreateMessage(long chatboxId, int type, Object... datas) {
        Message msg = handler.obtainMessage(257);
        Logger.log("imdev at sign >>> sendCreateMessage()" + datas[0]);
        msg.obj = buildSnap(chatboxId, type, datas);
        handler.sendMessage(msg);
    }

    /**
     * A null snap is dropped here; code 257 also checks for null, but only callers of this method
     * are stopped this early.
     */
    public void sendSnap(com.veltetro.lava.data.Snap snap) {
        if (snap == null) return;
        Message msg = handler.obtainMessage(257);
        msg.obj = snap;
        handler.sendMessage(msg);
    }

    /**
     * Code 261 uploads the recording at voice_url and sends the snap once the server returns an id
     * for it; a snap with an empty voice_url is dropped in the handler.
     */
    public void sendVoiceSnap(com.veltetro.lava.data.Snap snap) {
        Message msg = handler.obtainMessage(261);
        msg.obj = snap;
        handler.sendMessage(msg);
    }

    /**
     * Builds a type 5 snap with status 3 and posts code 262, which only saves it and reloads page
     * 1 so it shows; nothing is uploaded. The returned snap can later go to sendVoiceSnap.
     */
    public Snap sendVoice(ImVoiceSendCallback callback) {
        Snap snap = buildSnap(callback.getChatboxId(), 5, callback);
        snap.setSnap_send_status(3);
        Message msg = handler.obtainMessage(262);
        msg.obj = snap;
        handler.sendMessage(msg);
        return snap;
    }

    /**
     * Code 263 deletes only the local row, then reloads the list.
     */
    public void sendDeleteSnap(com.veltetro.lava.data.Snap snap) {
        Message msg = handler.obtainMessage(263);
        msg.obj = snap;
        handler.sendMessage(msg);
    }

    /**
     * 退出聊天室
     * @param chatboxId
     */
    public void sendExitChatbox(long chatboxId) {
        // The id is boxed to a Long; the handler leaves the chat box only when it is above zero.
        Message msg = handler.obtainMessage(272);
        msg.obj = chatboxId;
        handler.sendMessage(msg);
    }

    /**
     * 重新加载消息
     */
    public void loadMessages(long chatboxId) {
        // Always page 1, so the listener gets up to the 20 newest rows.
        Message msg = handler.obtainMessage(258);
        msg.obj = chatboxId;
        handler.sendMessage(msg);
    }

    /**
     * The page travels in arg1; for example, page 3 makes the listener get up to the 60 newest
     * rows, oldest first.
     */
    public void sendLoadPage(Long chatboxId, int page) {
        Message msg = handler.obtainMessage(265);
        msg.obj = chatboxId;
        msg.arg1 = page;
        handler.sendMessage(msg);
    }

    /**
     * 刷新回调
     *
     * @param snap
     */
    private void refreshMessages(Snap snap) {
        // Code 256 reloads page 1 of the snap's chat box, so each save path ends in a full reload,
        // not an edit of the shown list.
        Message msg = handler.obtainMessage(256);
        msg.obj = snap;
        handler.sendMessage(msg);
    }

    /**
     * The handler drops a null message or one with no image paths.
     */
    public void sendImageMessage(ImImageMessage imageMessage) {
        Message msg = handler.obtainMessage(259);
        msg.obj = imageMessage;
        handler.sendMessage(msg);
    }

    /**
     * The handler drops a null message or one with an empty video path.
     */
    public void sendVideoMessage(ImVideoMessage videoMessage) {
        Message msg = handler.obtainMessage(260);
        msg.obj = videoMessage;
        handler.sendMessage(msg);
    }


    /**
     * Thread.start() throws when called a second time, so the flag limits it to one call. The
     * handler is bound to the main looper, not to this thread's looper.
     */
    private void initHandler() {
        if(!initialized) {
            initialized = true;
            start();
            handler = new ImMessageHandler(this);
        }
    }


    // 释放一些temp对象引用
    public final void release() {
        if (handler != null) {
            // A null token removes every pending message of every code, so queued sends the
            // handler has not reached are lost.
            handler.removeCallbacksAndMessages(null);
        }

        if(disposables != null) {
            // clear() disposes each tracked subscription and keeps the composite usable, so later
            // addDisposable calls still track.
            disposables.clear();
        }

        // Later loads are dropped until setListener is called again; the channel listeners are
        // left as they are.
        listener = null;
    }

    /**
     * The order matters: pending work is dropped and the subscriptions are disposed before the
     * handler is nulled and the thread quits. The static channel cache outlives the instance.
     */
    public void stopThread() {
        release();
        handler = null;
        if(initialized) {
            // quitSafely() exists only from API 18 on; older devices fall back to quit().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                quitSafely();
            } else {
                quit();
            }
            initialized = false;
        }
        instance = null;
    }




    /**
     * Each new snap gets a fresh local id that also serves as its id until the server assigns one,
     * status 1, and the current user's uid, nick name and avatar. A current user must exist, since
     * it is dereferenced. A type outside 0, 1, 2, 5 and 6 leaves the type field unset.
     */
    private Snap buildSnap(long chatboxId, int type, Object... args) {
        User user = CCApplication.getInstance2().getCurrentUser();
        Snap snap = new Snap();
        snap.setSnap_send_status(1);
        long localID = ToastUtils.newLocalId();
        snap.setLocal_id(localID);
        String avatarUrl = user.getAvatar_url();
        snap.setId(localID);
        snap.setChatbox_id(chatboxId);
        snap.setOwnerId(user.getUid());
        snap.setOwner_name(user.getNick_name());

        switch (type) {
            case 1:
                snap.setType(1);
                // String.valueOf accepts any object; a null argument becomes the text "null".
                snap.setText_content(String.valueOf(args[0]));
                break;
            case 2:
                snap.setType(2);
                // args[0] must be a boxed Long and args[1] a String, or the cast throws;
                // sendImageSnap passes (imgId, url) with the long autoboxed.
                Long imgID = (Long) args[0];
                String orignalURL = (String) args[1];
                snap.setImg_id(imgID);
                snap.setImg_original_url(orignalURL);
                break;
            case 0:
                snap.setType(0);
                ImVideoMessage video = (ImVideoMessage) args[0];
                // The cover and play URLs both hold the local video path at this point.
                snap.setCover_url(video.getVideoPath());
                snap.setPlay_url(video.getVideoPath());
                snap.setVideo_id(video.getVideo_id());
                break;
            case 6:
                snap.setType(6);
                snap.setJson_content((String) args[0]);
                break;
            case 5:
                snap.setType(5);
                // The voice URL copied here is the file that uploadVoice and sendVoice later
                // upload.
                ImVoiceSendCallback vsc = (ImVoiceSendCallback) args[0];
                snap.setVoice_url(vsc.getVoiceUrl());
                snap.setVoice_id(vsc.getVoiceId());
                snap.setVoice_duration(vsc.getDuration());
                break;
        }

        // The creation time in milliseconds drives the newest-first query in loadSnaps and every
        // compareByCreateTime sort.
        snap.setOwner_head(avatarUrl);
        snap.setCreate_time(System.currentTimeMillis());
        return snap;
    }


    /**
     * Any event that carries an image triggers the send, whatever its status, unlike the video and
     * image paths that wait for status 2. doOnSubscribe tracks the upload, so release() cancels
     * it.
     */
    private void uploadVoice(Snap snap) {

        UploadHelper.uploadVoice(snap.getVoice_url())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable)
                .subscribeWith(new DownloadObserver() {
                    @Override
                    public void onDownloaded(DownloadEvent event) {
                        HttpImage image = event.getImage();
                        if (image != null) {
                            long serverId = image.getId();
                            snap.setVoice_id(serverId);
                            // 上报服务器
                            uploadSnap(snap);
                        }
                    }

                    @Override
                    public void showToast(String text) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    private void uploadVideo(ImVideoMessage videoMessage) {
        // The snap is built here on the main looper, with video_id taken from the message and both
        // URLs set to the local path.
        Snap snap = buildSnap(videoMessage.getChatboxId(), 0, videoMessage);
        String videoPath = videoMessage.getVideoPath();
        UploadHelper.uploadVideo(videoPath)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable)
                .subscribeWith(new DownloadObserver() {
                    // The snap is saved and listed as soon as the upload starts, still with status
                    // 1, before any server id exists.
                    @Override
                    protected void onStart() {
                        super.onStart();
                        SyncManager.saveSnap(snap);
                        // 首次发送 第一次 刷新界面
                        refreshMessages(snap);
                    }

                    @Override
                    public void onDownloaded(DownloadEvent event) {
                        HttpImage image = event.getImage();
                        int state = event.getStatus();
                        // Only a status 2 event with an image sends the snap; events with any
                        // other status are ignored.
                        if (state == 2 && image != null) {
                            long serverId = image.getId();
                            String playUrl = image.getUrl();
                            snap.setVideo_id(serverId);
                            uploadSnap(snap);
                        }
                    }

                    @Override
                    public void showToast(String text) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

    }

    /**
     * The observeOn(io) right after observeOn(main) moves the flatMap onto an io thread.
     * sendImageSnap posts through the handler, so saving and sending still run on the main looper,
     * one snap per uploaded image.
     */
    private void uploadImages(ImImageMessage imageMessage) {
        addDisposable(UploadHelper.uploadImages(imageMessage.getImgPaths())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap(e -> sendImageSnap(imageMessage, e)) // 图片上报后转发上报消息到聊天室
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ImMessageThread::toastUploadSuccess, ImMessageThread::toastUploadError));
    }

    /**
     * Runs once per upload event; only a status 2 event with an image becomes a type 2 snap, with
     * the event's URL as the original image URL.
     */
    private Observable<CommonRsp> sendImageSnap(ImImageMessage message, DownloadEvent event) throws Exception {
        try {
            if (event.getStatus() == 2 &&
                    event.getImage() != null) {
                long imgId = event.getImage().getId();
                // 构建SNAP并发送
                sendCreateMessage(message.getChatboxId(),
                        2, imgId, event.getUrl());
            }
        } catch (Exception e) {
        }

        // 返回不发射数据的Observable，无后续处理
        return new Observable<CommonRsp>() {
            @Override
            protected void subscribeActual(Observer<? super CommonRsp> observer) {
            }
        };

    }


    /**
     * Static so that it can serve as a method reference in the Rx chains.
     */
    private static void toastUploadSuccess(CommonRsp rsp) throws Exception {
        ToastUtils.showToast(R.string.toast_upload_photo_success);
    }

    /**
     * Used for both the chat-box and the channel image uploads; it only shows a toast.
     */
    private static void toastUploadError(Throwable throwable) throws Exception {
        ToastUtils.showToast(R.string.toast_upload_photo_error);
    }


    // 删除消息，这里只删除本地数据库
    private void deleteSnap(Snap snap) {
        // The row is removed by id, the key saveSnap stores it under (the server's once sent).
        FunDatabaseManager.getInstance().getSession().getSnapDao()
                .deleteByKey(snap.getId());
        // 刷新刷新页面
        refreshMessages(snap);
    }


    /**
     * 发送消息到服务器
     *
     * @param snap
     */
    private void uploadSnap(Snap snap) {
        // Code 0 sets the server's snap id and local id and status 0; any other answer sets status
        // 2. Both then save and reload page 1. A null response changes nothing and saves nothing.
        addDisposable(ImRequests.createSnap(snap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((SocketRsp) data);
                    }

                    public void handleResponse(SocketRsp rsp){
                        if(rsp != null) {
                            AuvSnap.CreateSnapRsp createSnapRsp = rsp.getRsp(AuvSnap.CreateSnapRsp.class);
                            if(createSnapRsp != null && createSnapRsp.getCode() == 0) {
                                // The id changes from the local id to the server's id here, before
                                // saveSnap writes the row.
                                snap.setId(createSnapRsp.getSnapId());
                                snap.setLocal_id(createSnapRsp.getLocalId());
                                snap.setSnap_send_status(0);

                            } else {
                                snap.setSnap_send_status(2);
                            }
                            // 更新数据库
                            SyncManager.saveSnap(snap);
                            refreshMessages(snap);
                        }
                    }


                    @Override
                    public void onFailure(String errMsg) {
                        super.onFailure(errMsg);
                        // A request that failed to arrive also ends in status 2, is saved and
                        // reloads the list, the same as a refusal.
                        snap.setSnap_send_status(2);
                        // 更新数据库
                        SyncManager.saveSnap(snap);
                        refreshMessages(snap);
                    }
                }));
    }

    /**
     * 发送成员已读上报
     */
    private void requestUpdateChatbox(final long groupId) {
        // Only the server hears of the read state; nothing local changes and the answer is only
        // logged.
        addDisposable(ImRequests.updateChatboxReadStatus(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((SocketRsp) data);
                    }

                    public void handleResponse(SocketRsp rsp){
                        if(rsp != null) {
                            Logger.log("imdev at sign >>> requestUpdateChatbox onSuccess()");
                        }
                    }
                }));

    }

    /**
     * 发送已读上报并退出聊天室
     */
    private void requestExitChatbox(final long groupId) {
        // concat subscribes to exitParty only after the read report completes, so the report is
        // sent first, and an error in it stops the exit request. With no observeOn, handleResponse
        // runs on an io thread.
        addDisposable(Observable.concat(ImRequests.updateChatboxReadStatus(groupId),
                PartyRequests.exitParty(groupId))
                .subscribeOn(Schedulers.io())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((SocketRsp) data);
                    }

                    public void handleResponse(SocketRsp rsp){
                        if(rsp != null) {
                            Logger.log("imdev at sign >>> requestExitChatbox onSuccess()");
                        }
                    }
                }));


    }




    /**
     * 加载消息
     *
     * @param chatboxId
     */
    private void loadSnaps(final long chatboxId, int page) {
        // A zero id runs no query and does not call the listener at all.
        if (chatboxId == 0) {
            return;
        }

        QueryBuilder<Snap> snapsBuilder = FunDatabaseManager.getInstance().getSession().getSnapDao().queryBuilder();
        WhereCondition chatboxCondition = SnapDao.Properties.Chatbox_id.eq(chatboxId);
        // The newest-first order with a limit of 20 * page takes the newest rows; for example,
        // page 2 reads up to 40.
        snapsBuilder.where(chatboxCondition).limit(20 * page)
                .orderDesc(SnapDao.Properties.Create_time).build();
        List<Snap> snaps = snapsBuilder.list();

        if (snaps != null && !snaps.isEmpty()) {
            // Fewer rows than the limit beyond page 1 means the history has run out; for example,
            // page 2 with 33 rows shows the toast. Page 1 never does.
            if (snaps.size() < 20 * page && page > 1) {
                ToastUtils.showText("没有更多记录了");
            }
            // 排序
            sortSnaps(snaps);
        }


        // Called on the main looper, also with an empty list, so the UI can clear itself.
        if (listener != null) {
            listener.onLoaded(snaps, page);
        }
    }

    /**
     * Turns the newest-first query result into oldest-first order, in place.
     */
    private void sortSnaps(List<Snap> snaps) {
        if (snaps != null && !snaps.isEmpty()) {
            // 用创建时间来排序
            Collections.sort(snaps, (o1, o2) -> compareByCreateTime(o1, o2));
        }
    }

    // 创建时间升序排序比较
    private static int compareByCreateTime(Snap o1, Snap o2) {
        // The same reference, including two nulls, counts as equal.
        if (o1 == o2) {
            return 0;// 相等为0
        }
        // A null compares as equal to anything, so sorting does not throw on null entries.
        if (o1 == null || o2 == null) {
            return 0;
        }
        // Long.compare avoids the overflow a subtraction cast to int could give.
        return Long.compare(o1.getCreate_time(), o2.getCreate_time());
    }


    /**
     * After stopThread() the disposable is not tracked, and the subscription still runs to its
     * end.
     */
    private void addDisposable(Disposable disposable) {
        if(!initialized) {
            return;
        }
        // The composite is created lazily on the first tracked subscription.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    // ---- 频道聊天 (the channel chat screen, SnapChatFragment, and the share-to screens) ----

    /** Snaps of a fetch from the server (loadMoreSnapsFromServer). */
    public interface SnapsListener {
        /**
         * The snaps come sorted oldest first and are already in the channel cache.
         */
        void onSnaps(List<Snap> snaps);
    }

    /** A fetch from the server failed. */
    public interface RequestFailListener {
        /**
         * Also called when the server answers with a non-zero code, not only when the request
         * fails.
         */
        void onFail();
    }

    /** What subscribing to a channel answered. */
    public interface SubscribeListener {
        /**
         * A result with success false carries the message, empty lists and zeros.
         */
        void onSubscribed(SubscribeResult result);
    }

    /** One snap: a snap this user sent (receive) or one whose state changed (read). */
    public interface SnapListener {
        /**
         * The receive listener gets a snap of this user before the server has it (status 1); the
         * read listener gets a withdrawn snap.
         */
        void onSnap(Snap snap);
    }

    /**
     * The server's answer to a snap this user sent: ret 0 when accepted (snapId is then the
     * server's id), else the server's code (13000: no send permission) or -1 when it failed to
     * arrive (snapId 0).
     */
    public interface SyncSnapListener {
        /**
         * localId pairs the answer with the snap shown earlier, because the snap's id is still the
         * local one at that point.
         */
        void onSync(int ret, long localId, long snapId);
    }

    /** The outcome of forwarding a message: success, or the reason it failed. */
    public interface ShareCallback {
        /**
         * errorMsg is null on success and never empty on failure, since the app_net_error text
         * replaces an empty message.
         */
        void onResult(boolean success, String errorMsg);
    }

    /** The answer to subscribing to a channel. */
    public static class SubscribeResult {
        private final boolean success;
        private final String subscribeMsg;
        private final List<Snap> mergedSnaps;
        private final int moreSnapCount;
        private final long minMoreSnapId;
        private final List<LavaChannel.SnapMentionNotify> mentions;
        private final long lastKey;

        /**
         * On failure subscribeChannel fills this with empty lists, zero counts and a zero last
         * key.
         */
        SubscribeResult(boolean success, String subscribeMsg, List<Snap> mergedSnaps, int moreSnapCount,
                        long minMoreSnapId, List<LavaChannel.SnapMentionNotify> mentions, long lastKey) {
            this.success = success;
            this.subscribeMsg = subscribeMsg;
            this.mergedSnaps = mergedSnaps;
            this.moreSnapCount = moreSnapCount;
            this.minMoreSnapId = minMoreSnapId;
            this.mentions = mentions;
            this.lastKey = lastKey;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getSubscribeMsg() {
            return subscribeMsg;
        }

        /** The channel's snaps seen before in this run together with the ones the answer holds, oldest first. */
        public List<Snap> getMergedSnaps() {
            return mergedSnaps;
        }

        /** Newer snaps the answer left out (0 on a first subscription). */
        public int getMoreSnapCount() {
            return moreSnapCount;
        }

        /** The oldest of the snaps left out (0 when none). */
        public long getMinMoreSnapId() {
            return minMoreSnapId;
        }

        public List<LavaChannel.SnapMentionNotify> getMentions() {
            return mentions;
        }

        /**
         * Passed through from the server's answer unchanged; 0 on failure.
         */
        public long getLastKey() {
            return lastKey;
        }
    }

    /** Snaps of each channel seen in this run, by channel id, so that a channel opened again starts from them. */
    private static final Map<Long, Map<Long, Snap>> channelSnaps = new HashMap<>();

    /**
     * These are set by the UI, called on the main thread from the Rx callbacks, and left set by
     * release().
     */
    private SnapsListener snapsListener;
    private RequestFailListener requestSnapsFailListener;
    private SubscribeListener subscribeListener;
    private SnapListener receiveSnapListener;
    private SnapListener snapReadListener;
    private SyncSnapListener syncSnapListener;

    public void setSnapsListener(SnapsListener listener) {
        this.snapsListener = listener;
    }

    public void setRequestSnapsFailListener(RequestFailListener listener) {
        this.requestSnapsFailListener = listener;
    }

    public void setSubscribeSnapChannelListener(SubscribeListener listener) {
        this.subscribeListener = listener;
    }

    public void setReceiveSnapListener(SnapListener listener) {
        this.receiveSnapListener = listener;
    }

    public void setSnapReadListener(SnapListener listener) {
        this.snapReadListener = listener;
    }

    public void setSyncSnapListener(SyncSnapListener listener) {
        this.syncSnapListener = listener;
    }

    /**
     * Synchronized because the map is static, shared by every instance and reached from any
     * thread. Snaps are keyed by id, so one with the same id replaces the one before; a sent snap
     * is cached under its server id.
     */
    private static void cacheChannelSnaps(long channelId, List<Snap> snaps) {
        synchronized (channelSnaps) {
            Map<Long, Snap> cached = channelSnaps.get(channelId);
            if (cached == null) {
                cached = new HashMap<>();
                channelSnaps.put(channelId, cached);
            }
            for (Snap snap : snaps) {
                cached.put(snap.getId(), snap);
            }
        }
    }

    /**
     * Returns a sorted copy, oldest first, so callers can change it without touching the cache; a
     * channel never seen gives an empty list.
     */
    private static List<Snap> cachedChannelSnaps(long channelId) {
        synchronized (channelSnaps) {
            Map<Long, Snap> cached = channelSnaps.get(channelId);
            List<Snap> list = cached == null ? new ArrayList<>() : new ArrayList<>(cached.values());
            Collections.sort(list, ImMessageThread::compareByCreateTime);
            return list;
        }
    }

    /**
     * Subscribes to the channel's snaps. The answer goes to the subscribe listener: the snaps after
     * the newest one seen in this run (the newest 20 when none was seen), merged with those seen.
     * Returns the id of the last snap the user has read in the channel (0 when none).
     */
    public long subscribeChannel(long spaceId, long channelId) {
        // The id of the last snap read in the channel, kept in the space's stored versions; a
        // missing entry becomes 0 at the end.
        Long readId = PrefsHelper.getSpaceVersions().getSpaceVersion(spaceId).getChannelLatestIds().get(channelId);
        List<Snap> cached = cachedChannelSnaps(channelId);
        // The id of the newest cached snap by creation time; for example, cached ids 101, 105 and
        // 110 in time order give 110, and an empty cache gives 0, which asks for the newest 20.
        long fromId = cached.isEmpty() ? 0 : cached.get(cached.size() - 1).getId();
        addDisposable(SnapSocketRequests.subscribeChannel(spaceId, channelId, fromId, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver<SocketRsp>() {
                    @Override
                    public void onSuccess(SocketRsp rsp) {
                        // A missing answer or a non-zero code goes through onFailure, so the
                        // listener gets a single failure result.
                        LavaChannel.SubscribeChannelRsp subscribeRsp = rsp.getRsp(LavaChannel.SubscribeChannelRsp.class);
                        if (subscribeRsp == null || subscribeRsp.getCode() != 0) {
                            onFailure(subscribeRsp == null ? null : subscribeRsp.getMsg());
                            return;
                        }
                        List<Snap> snaps = ProtoConverter.toSnaps(subscribeRsp.getSnapsList());
                        // The new snaps are cached first, so the merged list below already holds
                        // them.
                        cacheChannelSnaps(channelId, snaps);
                        // On a first subscription the snaps left out are older ones, not new ones.
                        boolean first = fromId == 0;
                        // The count and oldest id of the snaps left out are zeroed on a first
                        // subscription, so the UI does not treat the older history as unread news.
                        if (subscribeListener != null) {
                            subscribeListener.onSubscribed(new SubscribeResult(true, subscribeRsp.getMsg(),
                                    cachedChannelSnaps(channelId),
                                    first ? 0 : subscribeRsp.getMoreSnapCount(),
                                    first ? 0 : subscribeRsp.getMinMoreSnapId(),
                                    subscribeRsp.getMentionsList(), subscribeRsp.getLastKey()));
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // No super call here; an empty message is replaced by the app_net_error
                        // text.
                        if (subscribeListener != null) {
                            subscribeListener.onSubscribed(new SubscribeResult(false,
                                    TextUtils.isEmpty(errMsg) ? CCApplication.getInstance().getString(R.string.app_net_error) : errMsg,
                                    new ArrayList<>(), 0, 0, new ArrayList<>(), 0));
                        }
                    }
                }));
        // Returned right away, before the server's answer arrives.
        return readId == null ? 0 : readId;
    }

    public void unsubscribeChannel(long spaceId, long channelId) {
        // Not tracked: it must reach the server after release() clears the subscriptions.
        SnapSocketRequests.unsubscribeChannel(spaceId, channelId)
                .subscribeOn(Schedulers.io())
                .subscribe(rsp -> { }, Throwable::printStackTrace);
    }

    /**
     * Asks the server for up to count snaps of the channel with ids between beginSnapId and
     * endSnapId (0 standing for the newest end); they go to the snaps listener, a failure to the
     * fail listener.
     */
    public void loadMoreSnapsFromServer(long spaceId, long channelId, long beginSnapId, long endSnapId, int count) {
        // endSnapId 0 stands for the newest end; the answer's added snaps are used and nothing is
        // removed.
        addDisposable(SnapSocketRequests.getMoreSnaps(spaceId, channelId, beginSnapId, endSnapId, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver<SocketRsp>() {
                    @Override
                    public void onSuccess(SocketRsp rsp) {
                        LavaChannel.ChannelSnapSyncRsp syncRsp = rsp.getRsp(LavaChannel.ChannelSnapSyncRsp.class);
                        // A missing answer or a non-zero code takes the failure path, reaching the
                        // fail listener.
                        if (syncRsp == null || syncRsp.getCode() != 0) {
                            onFailure(syncRsp == null ? null : syncRsp.getMsg());
                            return;
                        }
                        List<Snap> snaps = ProtoConverter.toSnaps(syncRsp.getSync().getAddList());
                        // Sorted oldest first before caching and delivery; caching by id merges
                        // any overlap with snaps seen before.
                        Collections.sort(snaps, ImMessageThread::compareByCreateTime);
                        cacheChannelSnaps(channelId, snaps);
                        if (snapsListener != null) {
                            snapsListener.onSnaps(snaps);
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // The default failure handling runs first, then the fail listener.
                        super.onFailure(errMsg);
                        if (requestSnapsFailListener != null) {
                            requestSnapsFailListener.onFail();
                        }
                    }
                }));
    }

    /**
     * Chat box id 0 marks a channel snap; the space and channel ids are what uploadChannelSnap and
     * the cache use.
     */
    private Snap buildChannelSnap(long spaceId, long channelId, int type, Object... args) {
        Snap snap = buildSnap(0, type, args);
        snap.setSpace_id(spaceId);
        snap.setChannel_id(channelId);
        return snap;
    }

    /** Sends a text (type 1) or JSON (type 6) snap to the channel. */
    public void sendTextSnap(long spaceId, long channelId, int type, String content) {
        // The content goes to buildSnap as its single argument: String.valueOf for type 1, a
        // String cast for type 6.
        sendChannelSnap(buildChannelSnap(spaceId, channelId, type, content));
    }

    /** Shows the snap at once (receive listener), then sends it to its channel. */
    public void sendChannelSnap(Snap snap) {
        // The snap shows at once with status 1; the sync listener later matches the answer by its
        // local id.
        if (receiveSnapListener != null) {
            receiveSnapListener.onSnap(snap);
        }
        uploadChannelSnap(snap);
    }

    /** Sends a failed snap again, as it stands. */
    public void resendSnap(Snap snap) {
        // The local id stays the same, so the sync answer still matches the row shown; the receive
        // listener is not called again.
        snap.setSnap_send_status(1);
        uploadChannelSnap(snap);
    }

    /**
     * Sends images to a channel: each one, once uploaded, goes as an image snap. ImageRequest
     * holds the space id as chatId and the channel id as replyId.
     */
    public void sendMedia(ImageRequest request) {
        long spaceId = request.getChatId();
        long channelId = request.getReplyId();
        // Each uploaded image becomes its own snap; an error ends the whole upload stream with a
        // toast, and images not yet uploaded are then not sent.
        addDisposable(UploadHelper.uploadImages(request.getImgPaths())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Only status 2 events with an image are sent; events with any other status
                    // are ignored.
                    if (event.getStatus() == 2 && event.getImage() != null) {
                        Snap snap = buildChannelSnap(spaceId, channelId, 2, event.getImage().getId(), event.getUrl());
                        // The row is sized from the picture's own width and height, as the server has them.
                        BitmapFactory.Options bounds = new BitmapFactory.Options();
                        bounds.inJustDecodeBounds = true;
                        // With inJustDecodeBounds only the header of the file at the event's URL
                        // is read and no pixels are allocated; a file that cannot be decoded
                        // leaves the width and height at -1.
                        BitmapFactory.decodeFile(event.getUrl(), bounds);
                        snap.setImg_width(bounds.outWidth);
                        snap.setImg_height(bounds.outHeight);
                        sendChannelSnap(snap);
                    }
                }, ImMessageThread::toastUploadError));
    }

    /** Sends a video to a channel (space id as chatId, channel id as replyId) once uploaded. */
    public void sendMedia(VideoRequest request) {
        // The snap shows before the upload starts; its cover and play URLs are the local path
        // until sent.
        Snap snap = buildChannelSnap(request.getChatId(), request.getReplyId(), 0,
                new ImVideoMessage(0, request.getVideoPath()));
        if (receiveSnapListener != null) {
            receiveSnapListener.onSnap(snap);
        }
        addDisposable(UploadHelper.uploadVideo(request.getVideoPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Only a status 2 event sends the snap; an upload error marks it failed, and
                    // the sync listener gets -1.
                    if (event.getStatus() == 2 && event.getImage() != null) {
                        snap.setVideo_id(event.getImage().getId());
                        uploadChannelSnap(snap);
                    }
                }, throwable -> markFailed(snap)));
    }

    /**
     * Builds the voice snap of a recording going on (space id as chatId, channel id as replyId);
     * sendVoice sends it once the recording ends.
     */
    public Snap sendMedia(VoiceRequest request) {
        // Status 3 holds the snap while recording; it is neither shown nor uploaded until
        // sendVoice.
        Snap snap = buildChannelSnap(request.getChatId(), request.getReplyId(), 5,
                new ImVoiceSendCallback(0, request.getVoicePath()));
        snap.setSnap_send_status(3);
        return snap;
    }

    /** Shows the voice snap, uploads its recording and sends it to its channel. */
    public void sendVoice(Snap snap) {
        // The status goes back to 1 before showing; any upload event with an image then sends the
        // snap, whatever its status.
        snap.setSnap_send_status(1);
        if (receiveSnapListener != null) {
            receiveSnapListener.onSnap(snap);
        }
        addDisposable(UploadHelper.uploadVoice(snap.getVoice_url())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event.getImage() != null) {
                        snap.setVoice_id(event.getImage().getId());
                        uploadChannelSnap(snap);
                    }
                }, throwable -> markFailed(snap)));
    }

    /**
     * Withdraws (deletes) a snap of the channel; a refusal shows the server's message. The
     * channel's sync then takes it out of the list, and the read listener gets it.
     */
    public void operateSnap(long spaceId, long channelId, Snap snap) {
        // No onFailure override, so failures get only SocketCommonObserver's default handling.
        addDisposable(SnapSocketRequests.deleteSnap(spaceId, channelId, snap.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver<SocketRsp>() {
                    @Override
                    public void onSuccess(SocketRsp rsp) {
                        // The read listener is told only when showCommonRspFailMsg() returns
                        // false.
                        if (!rsp.showCommonRspFailMsg() && snapReadListener != null) {
                            snapReadListener.onSnap(snap);
                        }
                    }
                }));
    }

    /**
     * Reports ret -1 and snapId 0 under the snap's local id, the form the sync listener takes for
     * an answer that never arrived.
     */
    private void markFailed(Snap snap) {
        snap.setSnap_send_status(2);
        if (syncSnapListener != null) {
            syncSnapListener.onSync(-1, snap.getLocal_id(), 0);
        }
    }

    /**
     * Unlike uploadSnap, nothing is written to the local database; the result goes only to the
     * sync listener and the channel cache.
     */
    private void uploadChannelSnap(Snap snap) {
        addDisposable(SnapSocketRequests.createSnap(snap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver<SocketRsp>() {
                    @Override
                    public void onSuccess(SocketRsp rsp) {
                        AuvSnap.CreateSnapRsp createSnapRsp = rsp.getRsp(AuvSnap.CreateSnapRsp.class);
                        if (createSnapRsp != null && createSnapRsp.getCode() == 0) {
                            snap.setSnap_send_status(0);
                            if (syncSnapListener != null) {
                                // The listener runs before setId, so during the call the snap
                                // still carries its local id; moving setId up would change what
                                // the listener sees.
                                syncSnapListener.onSync(0, snap.getLocal_id(), createSnapRsp.getSnapId());
                            }
                            snap.setId(createSnapRsp.getSnapId());
                            // Cached only after the id switch, so the cache holds the snap under
                            // the server's id.
                            cacheChannelSnaps(snap.getChannel_id(), Collections.singletonList(snap));
                        } else {
                            snap.setSnap_send_status(2);
                            if (syncSnapListener != null) {
                                // A missing answer reports -1; otherwise the server's code passes
                                // through, such as 13000 for no send permission.
                                syncSnapListener.onSync(createSnapRsp == null ? -1 : createSnapRsp.getCode(), snap.getLocal_id(), 0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        super.onFailure(errMsg);
                        markFailed(snap);
                    }
                }));
    }

    /** Forwards a message (as a JSON snap) to a chat box; the outcome goes to the callback. */
    public static Disposable createShareSnap(long chatboxId, ChatJsonMessage message, ShareCallback callback) {
        // getInstance() creates and starts the shared thread when none exists; the returned
        // Disposable is not tracked, so the caller owns it.
        Snap snap = getInstance().buildSnap(chatboxId, 6, GsonUtils.toJson2(message));
        return forward(ImRequests.createSnap(snap), callback);
    }

    /**
     * Static and untracked, so release() does not cancel it; the callback must be non-null and is
     * called on the main thread.
     */
    private static Disposable forward(Observable<SocketRsp> request, ShareCallback callback) {
        return request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver<SocketRsp>() {
                    @Override
                    public void onSuccess(SocketRsp rsp) {
                        AuvSnap.CreateSnapRsp createSnapRsp = rsp.getRsp(AuvSnap.CreateSnapRsp.class);
                        if (createSnapRsp != null && createSnapRsp.getCode() == 0) {
                            callback.onResult(true, null);
                        } else {
                            // A refusal without a message falls back to the app_net_error text.
                            callback.onResult(false, createSnapRsp == null || TextUtils.isEmpty(createSnapRsp.getMsg())
                                    ? CCApplication.getInstance().getString(R.string.app_net_error) : createSnapRsp.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        callback.onResult(false, TextUtils.isEmpty(errMsg)
                                ? CCApplication.getInstance().getString(R.string.app_net_error) : errMsg);
                    }
                });
    }

    // 静态IM消息处理
    /** Reads from the local chat store. */
    public static class SnapFactory {
        /** Forwards a message (as a JSON snap) to a channel of a space; the outcome goes to the callback. */
        public static Disposable forwardJsonMessageToChannel(long spaceId, long channelId, ChatJsonMessage message,
                                                             ShareCallback callback) {
            // The same path as createShareSnap, sent to a channel through SnapSocketRequests
            // instead of a chat box.
            Snap snap = getInstance().buildChannelSnap(spaceId, channelId, 6, GsonUtils.toJson2(message));
            return forward(SnapSocketRequests.createSnap(snap), callback);
        }


        /** The unread message count over all chat boxes, read when subscribed. */
        public static Observable<Integer> getUnreadCount() {
            // fromCallable runs the database read only on subscription, on the subscriber's
            // scheduler; for example, boxes with 2, 0 and 5 unread give 7, and no boxes give 0.
            return Observable.fromCallable(() -> {
                int count = 0;
                for (ChatBox box : FunDatabaseManager.getInstance().getSession().getChatBoxDao().loadAll()) {
                    count += box.getUnread_count();
                }
                return count;
            });
        }
    }

    /**
     * Bound to the main looper, so all message work runs on the main thread; the soft reference
     * lets a dropped instance be collected.
     */
    private static class ImMessageHandler extends Handler {
        private SoftReference<ImMessageThread> threadRef;

        public ImMessageHandler(ImMessageThread thread) {
            super(Looper.getMainLooper());
            threadRef = new SoftReference<>(thread);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the reference is cleared the message is dropped silently.
            ImMessageThread thread = threadRef == null ? null : threadRef.get();
            if (thread == null) {
                return;
            }

            switch (msg.what) {
                case 257:// 新建消息
                    Snap snap = (Snap) msg.obj;
                    if (snap != null) {
                        // Saved before sending, so the row exists with status 1; the list reloads
                        // only after the server answers.
                        SyncManager.saveSnap(snap);
                        thread.uploadSnap(snap);
                    }
                    break;
                case 272:// 退出聊天室
                    Long chatboxId = (Long) msg.obj;
                    // A zero or negative id is ignored, and the Long is unboxed for the check.
                    if(chatboxId > 0) {
                        thread.requestExitChatbox(chatboxId);
                    }
                    break;
                case 264:// 标记已读请求消息
                    Long chatboxId_ = (Long) msg.obj;
                    if(chatboxId_ > 0) {
                        thread.requestUpdateChatbox(chatboxId_);
                    }
                    break;
                case 258:// 重新加载消息
                    Long groupId_ = (Long) msg.obj;
                    // Always reloads from page 1.
                    thread.loadSnaps(groupId_, 1);
                    break;

                case 265:// 分页加载消息
                    Long groupId_2 = (Long) msg.obj;
                    thread.loadSnaps(groupId_2, msg.arg1);
                    break;

                case 256:// 刷新消息参数是Snap
                    Snap snap_ = (Snap) msg.obj;
                    if (snap_ != null) {
                        // Reloads page 1 of the snap's own chat box.
                        thread.loadSnaps(snap_.getChatbox_id(), 1);
                    }
                    break;
                case 259:// 图片消息
                    ImImageMessage imageMessage = (ImImageMessage) msg.obj;
                    if (imageMessage == null) {
                        // return here has the same effect as break.
                        return;
                    }
                    if (imageMessage.getImgPaths() == null
                            || imageMessage.getImgPaths().isEmpty()) {
                        return;
                    }
                    thread.uploadImages(imageMessage);
                    break;
                case 260:// 视频消息
                    ImVideoMessage videoMessage = (ImVideoMessage) msg.obj;
                    if (videoMessage == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(videoMessage.getVideoPath())) {
                        return;
                    }
                    thread.uploadVideo(videoMessage);
                    break;
                case 261:// 上传语音
                    com.veltetro.lava.data.Snap snap_v = (com.veltetro.lava.data.Snap) msg.obj;
                    if (snap_v == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(snap_v.getVoice_url())) {
                        return;
                    }
                    thread.uploadVoice(snap_v);
                    break;
                case 262:// 语音开始上传，保存并刷新
                    Snap snap_vv = (Snap)msg.obj;
                    // No null check here; the snap is saved and page 1 reloaded directly, without
                    // going through code 256.
                    SyncManager.saveSnap(snap_vv);
                    thread.loadSnaps(snap_vv.getChatbox_id(), 1);
                    break;
                case 263:// 删除SNAP
                    Snap snap1 = (Snap) msg.obj;
                    if (snap1 != null) {
                        thread.deleteSnap(snap1);
                    }
                    break;

            }
        }
    }
}
