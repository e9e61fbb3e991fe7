package com.veltetro.platform.model;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.veltetro.platform.share.WxShareDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares a ThirdShareInfo to the platform it names (0 = Weixin chat, 1 = Weixin moments, 2 = QQ,
 * 3 = QZone, 4 = Weibo). Weixin outcomes come back through WXEntryActivity and WxShareDispatcher,
 * QQ outcomes through the QQ listener; both reach ShareCallback as a WxShareResult (0 = shared,
 * 1 = cancelled, 2 = failed), once the sharing activity is in front again (onResume hands on what
 * came while it was not). Weibo is handed the content by a share intent and reports nothing.
 */
public class ShareHelper implements WxShareDispatcher.Listener {

    public interface ShareCallback {
        void onShareResult(WxShareResult result);
    }

    /** Weixin asks for a thumbnail of at most 32 KB; this side keeps it well under that. */
    static final int THUMB_SIZE = 120;

    private final Activity activity;
    private ShareCallback shareCallback;
    private IWXAPI wxApi;
    private Tencent qqApi;
    private final List<WxShareResult> pending = new ArrayList<>();

    public ShareHelper(Activity activity) {
        this.activity = activity;
        try {
            wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID", true);
            wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        } catch (Throwable th) {
            Log.e(getClass().getName(), "init wxApi failed", th);
        }
        try {
            qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        } catch (Throwable th) {
            Log.e(getClass().getName(), "init QQ api failed", th);
        }
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void share(ThirdShareInfo info) {
        if (info == null) {
            return;
        }
        switch (info.getPlatform()) {
            case 0:
            case 1:
                shareToWeixin(info, info.getPlatform() == 1);
                break;
            case 2:
            case 3:
                shareToQQ(info, info.getPlatform() == 3);
                break;
            case 4:
                shareToWeibo(info);
                break;
            default:
                Log.w(getClass().getName(), "unknown share platform " + info.getPlatform());
                break;
        }
    }

    public void shareThirdInfo(ThirdShareInfo info) {
        share(info);
    }

    @Override
    public void onShareResult(WxShareResult result) {
        pending.add(result);
        if (!(activity instanceof LifecycleOwner)
                || ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            onResume();
        }
    }

    /** Hands the results that came while the activity was not in front to the callback. */
    public void onResume() {
        List<WxShareResult> results = new ArrayList<>(pending);
        pending.clear();
        if (shareCallback != null) {
            for (WxShareResult result : results) {
                shareCallback.onShareResult(result);
            }
        }
    }

    private void shareToWeixin(ThirdShareInfo info, boolean timeline) {
        WXMediaMessage message = new WXMediaMessage();
        Bitmap picture = loadPicture(info);
        if (info.getShareType() == 1) {
            WXImageObject image = picture != null ? new WXImageObject(picture) : new WXImageObject();
            if (picture == null) {
                image.imagePath = info.getImagePath();
            }
            message.mediaObject = image;
        } else if (info.getShareType() == 3) {
            WXTextObject text = new WXTextObject();
            text.text = info.getContent();
            message.mediaObject = text;
            message.description = info.getContent();
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = info.getUrl();
            message.mediaObject = page;
            message.title = info.getTitle();
            message.description = info.getDescription();
        }
        if (picture != null && info.getShareType() != 3) {
            message.thumbData = thumbData(picture);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        WxShareDispatcher.getInstance(activity).register(req.transaction, this);
        if (wxApi == null || !wxApi.sendReq(req)) {
            WxShareResult failed = new WxShareResult();
            failed.setErrCode(2);
            failed.setErrStr("Weixin request not sent");
            failed.setTransaction(req.transaction);
            WxShareDispatcher.getInstance(activity).dispatch(failed);
        }
    }

    private void shareToQQ(ThirdShareInfo info, boolean qzone) {
        Bundle params = new Bundle();
        if (info.getShareType() == 1) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, info.getImagePath());
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, info.getTitle());
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, info.getShareType() == 3 ? info.getContent() : info.getDescription());
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, info.getUrl());
            if (!TextUtils.isEmpty(info.getImagePath())) {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, info.getImagePath());
            }
        }
        if (qzone) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        }
        if (qqApi == null) {
            qqListener.onError(new UiError(-1, "QQ api not ready", null));
            return;
        }
        qqApi.shareToQQ(activity, params, qqListener);
    }

    private void shareToWeibo(ThirdShareInfo info) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.sina.weibo");
        String text = info.getShareType() == 3 ? info.getContent()
                : joinText(info.getTitle(), info.getDescription(), info.getUrl());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(info.getImagePath())) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(info.getImagePath())));
        } else {
            intent.setType("text/plain");
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            WxShareResult failed = new WxShareResult();
            failed.setErrCode(2);
            failed.setErrStr("Weibo not installed");
            onShareResult(failed);
        }
    }

    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            onShareResult(qqResult(0, null));
        }

        @Override
        public void onError(UiError uiError) {
            onShareResult(qqResult(2, String.format("[%s][%s]", uiError.errorCode, uiError.errorMessage)));
        }

        @Override
        public void onCancel() {
            onShareResult(qqResult(1, null));
        }
    };

    private static WxShareResult qqResult(int code, String errStr) {
        WxShareResult result = new WxShareResult();
        result.setErrCode(code);
        result.setErrStr(errStr);
        return result;
    }

    /** The in-memory bitmap if there is one, else the image file decoded; null if neither. */
    private static Bitmap loadPicture(ThirdShareInfo info) {
        if (info.getBitmap() != null) {
            return info.getBitmap();
        }
        if (!TextUtils.isEmpty(info.getImagePath())) {
            return BitmapFactory.decodeFile(info.getImagePath());
        }
        return null;
    }

    static byte[] thumbData(Bitmap picture) {
        Bitmap thumb = Bitmap.createScaledBitmap(picture, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        if (thumb != picture) {
            thumb.recycle();
        }
        return out.toByteArray();
    }

    private static String joinText(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
