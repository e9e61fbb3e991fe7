/*
 * Uploads image, video and voice files through the Qiniu SDK as Observables of DownloadEvent
 * progress and result events. Each per-type entry point reuses the token cached in PrefsHelper
 * while the stored expire time is still ahead of the clock. Otherwise it fetches fresh tokens from
 * the API, stores all three plus the expire time, and then uploads. uploadFile compresses images
 * first, emits progress percentages, then emits one result event before completing or erroring.
 * refreshQiniuToken performs the same token refresh without uploading.
 */
package com.veltetro.lava.base;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.compress.ImageCompressor;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.data.QiNiuToken;
import com.veltetro.lava.data.rsp.UploadJsonResp;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.veltetro.base.AppConfig;

import okhttp3.HttpUrl;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UploadHelper {

    public static Observable<DownloadEvent> uploadImage(String filePath) {
        // The expire time is compared with System.currentTimeMillis(), so it is treated as epoch
        // milliseconds. An empty cached token forces a refresh even before expiry. Only the
        // refresh path is given subscribeOn(io).
        if (System.currentTimeMillis() < PrefsHelper.getUploadTokenExpireTime() && !TextUtils.isEmpty(PrefsHelper.getUploadImgToken())) {
            Logger.debug("UploadHelper", "token valid upload directly");
            return uploadFile(filePath, PrefsHelper.getUploadImgToken(), 1);
        } else {
            return CCApplication.getInstance2().getLavaApi().getQiniuToken()
                .flatMap(uploadAfterToken(filePath, 1))
                .subscribeOn(Schedulers.io());
        }
    }

    /**
     * uploadImage runs for every path while the list is built, so the cached-or-refresh choice is
     * made for all files at this call, not as each upload starts. concat then subscribes to them
     * one at a time in list order, and an error stops the rest. An empty list completes with no
     * events.
     */
    public static Observable<DownloadEvent> uploadImages(List<String> imgs) {
        List<Observable<DownloadEvent>> list = new ArrayList<>();
        for (String img : imgs) {
            list.add(uploadImage(img));
        }
        return Observable.concat(list);
    }

    /**
     * Same flow as uploadImage, but with the video token and type 2, so no compression is applied.
     */
    public static Observable<DownloadEvent> uploadVideo(String filePath) {
        if (System.currentTimeMillis() < PrefsHelper.getUploadTokenExpireTime() && !TextUtils.isEmpty(PrefsHelper.getUploadVideoToken())) {
            Logger.debug("UploadHelper", "token valid upload directly");
            return uploadFile(filePath, PrefsHelper.getUploadVideoToken(), 2);
        } else {
            return CCApplication.getInstance2().getLavaApi().getQiniuToken()
                .flatMap(uploadAfterToken(filePath, 2))
                .subscribeOn(Schedulers.io());
        }
    }

    /**
     * Same flow with the voice token and type 3, again uncompressed.
     */
    public static Observable<DownloadEvent> uploadVoice(String filePath) {
        if (System.currentTimeMillis() < PrefsHelper.getUploadTokenExpireTime() && !TextUtils.isEmpty(PrefsHelper.getUploadVoiceToken())) {
            Logger.debug("UploadHelper", "token valid upload directly");
            return uploadFile(filePath, PrefsHelper.getUploadVoiceToken(), 3);
        } else {
            return CCApplication.getInstance2().getLavaApi().getQiniuToken()
                .flatMap(uploadAfterToken(filePath, 3))
                .subscribeOn(Schedulers.io());
        }
    }

    // type: 1 = image, 2 = video, 3 = voice
    public static io.reactivex.functions.Function<CommonRsp<QiNiuToken>, Observable<DownloadEvent>> uploadAfterToken(String filePath, int type) {
        // A non-zero code or null data leaves the stored tokens untouched, yet the upload still
        // proceeds with whatever token is stored. Any type other than 2 or 3 uses the image token.
        return rsp -> {
            if (rsp.getCode() == 0) {
                QiNiuToken token = rsp.getData();
                if (token != null) {
                    PrefsHelper.setUploadImgToken(token.getImage_token());
                    PrefsHelper.setUploadVideoToken(token.getVideo_token());
                    PrefsHelper.setUploadVoiceToken(token.getVoice_token());
                    PrefsHelper.setUploadTokenExpireTime(token.getExpire_time());
                }
            }
            return type == 2 ? uploadFile(filePath, PrefsHelper.getUploadVideoToken(), type) :
                type == 3 ? uploadFile(filePath, PrefsHelper.getUploadVoiceToken(), type) :
                uploadFile(filePath, PrefsHelper.getUploadImgToken(), type);
        };

    }

    /**
     * Nothing runs until subscription; compression, the upload call and all events happen per
     * subscriber. Each emit is skipped once the subscriber has disposed.
     */
    public static Observable<DownloadEvent> uploadFile(String filePath, String token, int type) {
        return Observable.create(emitter -> {
            // Only type 1 is compressed, and the compressed path is the one uploaded.
            String filePathNew = compressIfNeeded(filePath, type);
            Logger.debug("UploadHelper", "compress file:" + filePath + ">>>" + filePathNew);
            File file = new File(filePathNew);
            UploadOptions opt = new UploadOptions(null, null, false, (key, percent) -> {
                if(!emitter.isDisposed()) {
                    // The SDK reports a fraction that is scaled to a whole percent, so 0.376
                    // becomes 37 after truncation.
                    emitter.onNext(DownloadEvent.ofProgress((int) (percent * 100)));
                }
                Logger.debug("UploadHelper", "percent:" + percent);
            }, null);
            String finalFilePathNew = filePathNew;
            new UploadManager(uploadConfiguration()).put(file, null, token, (String key, ResponseInfo info, JSONObject jsondata) -> {
                // Success needs both an OK response and a JSON body; anything else ends the stream
                // with info.error as the message.
                if (info.isOK() && jsondata != null) {
                    Logger.debug("UploadHelper", "jsondata:" + jsondata + ",filePath=" + finalFilePathNew);
                    UploadJsonResp rsp = GsonUtils.fromJson(jsondata.toString(), UploadJsonResp.class);
                    // The result event is built with 2 and carries the image value from the
                    // response plus the caller's original path rather than the compressed one, so
                    // results can be matched to the input list.
                    DownloadEvent event = new DownloadEvent(2);
                    event.setImage(rsp.getData().getImg());
                    event.setPath(filePath);
                    if(!emitter.isDisposed()) {
                        emitter.onNext(event);
                        emitter.onComplete();
                    }
                } else {
                    if(!emitter.isDisposed()) {
                        emitter.onError(new Throwable(info.error));
                    }
                }
            }, opt);
        });
    }

    /** Files go to the app's server (the base URL setting), which stores and serves them. */
    private static Configuration uploadConfiguration() {
        // Uploads go to the host and port of AppConfig's base URL as a single fixed zone, with
        // HTTPS following its scheme. HttpUrl reports the default port when none is written, so an
        // https base URL without a port yields host:443.
        HttpUrl server = HttpUrl.parse(AppConfig.getBaseUrl());
        return new Configuration.Builder().useHttps(server.isHttps())
                .zone(new FixedZone(new String[]{server.host() + ":" + server.port()})).build();
    }

    /**
     * Returns filePath unchanged for video, voice and any type other than 1.
     */
    private static String compressIfNeeded(String filePath, int type) {
        String filePathNew;
        if (type == 1) {
            filePathNew = ImageCompressor.compress(filePath);
        } else {
            filePathNew = filePath;
        }
        return filePathNew;
    }

    @SuppressLint("CheckResult")
    public static void refreshQiniuToken() {
        // Fire-and-forget refresh on the io scheduler. Stored tokens change only when the response
        // code is 0 and the data is non-null, the same rule uploadAfterToken applies.
        CCApplication.getInstance2().getLavaApi().getQiniuToken().subscribeOn(Schedulers.io())
            .subscribe(new HttpObserver<CommonRsp<QiNiuToken>>() {
                @Override
                public void onSuccess(CommonRsp<QiNiuToken> qiNiuTokenCommonRsp) {
                    if (qiNiuTokenCommonRsp.getCode() == 0) {
                        QiNiuToken token = qiNiuTokenCommonRsp.getData();
                        if (token != null) {
                            PrefsHelper.setUploadImgToken(token.getImage_token());
                            PrefsHelper.setUploadVideoToken(token.getVideo_token());
                            PrefsHelper.setUploadVoiceToken(token.getVoice_token());
                            PrefsHelper.setUploadTokenExpireTime(token.getExpire_time());
                        }
                    }
                }
            });
    }

}
