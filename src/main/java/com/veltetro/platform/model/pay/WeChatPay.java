/*
 * Sends a Weixin payment request built from a PayInfo. pay creates and registers an IWXAPI on the
 * calling thread, then queues the send on a single-thread executor shared by every WeChatPay
 * object. As a result, requests from all instances go out one at a time, in the order they were
 * queued.
 */
package com.veltetro.platform.model.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WeChatPay {

    public interface PayCallback {}

    private Activity activity;

    private static final ExecutorService PAY_EXECUTOR = Executors.newSingleThreadExecutor();

    private ExecutorService executor;

    private PayCallback callback;

    private Handler handler;

    public WeChatPay(Activity activity) {

        this.activity = activity;

        executor = PAY_EXECUTOR;

        handler = new Handler(Looper.getMainLooper());
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void pay(final PayInfo payInfo) {

        // A new client is made on every pay call; it is created with a null app id, and the id is
        // then given through registerApp.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, null);

        wxApi.registerApp("YOUR_WEIXIN_APP_ID");

        // pay returns as soon as the task is queued, before the request is sent.
        executor.execute(() -> {
            sendPayRequest(payInfo, wxApi);
        });
    }

    private static void sendPayRequest(PayInfo payInfo, IWXAPI iwxapi) {
        PayReq req = new PayReq();
        req.appId = payInfo.getAppId();
        req.partnerId = payInfo.getPartnerId();
        req.prepayId = payInfo.getPrepay_id();
        req.nonceStr = payInfo.getNonceStr();
        req.timeStamp = String.valueOf(payInfo.getTimeStamp());
        req.packageValue = payInfo.getPackageValue();
        req.sign = payInfo.getPaySign();
        // The same fixed extData string goes with every request, whatever the PayInfo holds.
        req.extData = "app data";
        iwxapi.sendReq(req);
    }
}
