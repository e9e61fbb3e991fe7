/*
 * Starts a login with Weixin, QQ or Weibo and turns each reply into an AuthResult handed to the
 * one registered AuthCallback. The constructor sets up all three SDK clients, each in its own try
 * block, so one failing setup leaves its field null while the others stay usable. QQ and Weibo
 * replies come back through listeners that depend on the host activity forwarding onActivityResult
 * here. No Weixin reply handler exists in this class; restoreCachedResult instead delivers any
 * result saved in AuthResultStore. setCallback has to come first, because results that arrive
 * while no callback is set are dropped.
 */
package com.veltetro.platform.model.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.c_2;
import com.sina.weibo.sdk.auth.e_2;
import com.sina.weibo.sdk.auth.f;
import com.sina.weibo.sdk.auth.a.a_2;
import com.sina.weibo.sdk.b_2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class ThirdPartyAuth {

    /**
     * The QQ listener calls this on the thread that delivers the QQ reply, while Weibo results are
     * first posted to the activity's UI thread.
     */
    public interface AuthCallback {

        void onResult(AuthResult result);
    }

    private Activity activity;
    /**
     * Left null when setup throws.
     */
    private IWXAPI wxApi;
    private Tencent qqApi;
    /**
     * Left null when Weibo setup throws; onActivityResult checks for that before forwarding.
     */
    private a_2 weiboApi;

    private AuthCallback callback;

    public ThirdPartyAuth(Activity activity) {
        this.activity = activity;

        initWxApi();

        initQqApi();

        initWeiboApi();
    }

    // Platforms: 1 = Weixin, 2 = QQ, 3 = Weibo
    public void startAuth(final int platform) {

        // Any platform value other than 1, 2 or 3 does nothing, so no callback follows.
        if (platform == 1) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // This fixed state string goes out with the request; nothing in this class compares it
            // on return.
            req.state = "com.veltetro.flashchat.auth";
            wxApi.sendReq(req);

            Log.i(getClass().getName(), "Send auth request to Weixin...");

        } else if (platform == 2) {

            // The reply reaches qqListener only after onActivityResult passes the returned intent
            // on.
            qqApi.login(activity, "get_simple_userinfo", qqListener);

            Log.i(getClass().getName(), "Send auth request to QQ...");

        } else if (platform == 3) {

            // A new WeiboAuthListener is created for each request.
            weiboApi.a(new WeiboAuthListener());

            Log.i(getClass().getName(), "Send auth request to Weibo...");
        }
    }

    /**
     * Replaces any earlier callback; with null, later results are logged by the listeners and then
     * dropped.
     */
    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    /**
     * Must be called from the host activity's onActivityResult. QQ data is dispatched only for the
     * two request codes below, while every result is offered to weiboApi when it exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // request codes used by the QQ SDK
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }

        if (weiboApi != null) {
            try {
                weiboApi.a(requestCode, resultCode, data);

            } catch (Exception e) {

                Log.e(getClass().getName(), "weibo sso callback exception", e);

                // The exception is logged here and is not reported to the callback.
                isAlwaysFinishActivities();
            }
        }
    }

    /**
     * Reads and clears any stored result and then delivers it. If no callback is set yet, the
     * result is removed from the store anyway and is lost.
     */
    public void restoreCachedResult() {

        AuthResult result = AuthResultStore.getInstance(activity.getApplicationContext()).readResult();

        if (result != null) {

            notifyResult(result);
        }
    }

    private void initWxApi() {
        // Catching Throwable keeps a missing or broken Weixin library from failing the
        // constructor.
        try {
            wxApi = WXAPIFactory.createWXAPI(activity,
                    "YOUR_WEIXIN_APP_ID", true);

            wxApi.registerApp("YOUR_WEIXIN_APP_ID");

        } catch (Throwable th) {

            Log.e(getClass().getName(), "init wxApi failed", th);
        }
    }

    private void initQqApi() {
        try {

            qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());

        } catch (Throwable th) {

            Log.e(getClass().getName(), "init QQ api failed", th);
        }
    }

    private void initWeiboApi() {
        try {
            // The arguments after the app key are the redirect URL and the comma-separated list of
            // requested scopes.
            AuthInfo weiboAuthInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY",
                    "http://www.sina.com",
                    "email,friendships_groups_read,statuses_to_me_read,follow_app_official_microblog");

            b_2.a(activity, weiboAuthInfo);

            // kept so that onActivityResult can forward SSO results to it
            weiboApi = new a_2(activity);

        } catch (Throwable th) {

            Log.e(getClass().getName(), "init Weibo api failed", th);
        }
    }

    /**
     * Reads the always-finish-activities setting, using the Global key from API 17 and the System
     * key below that. It returns true only for a stored 1, and an unset value defaults to 0.
     */
    private boolean isAlwaysFinishActivities() {
        int alwaysFinishActivitiesInt = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            alwaysFinishActivitiesInt = Settings.System.getInt(activity.getApplicationContext().getContentResolver(),
                    Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);

        } else {

            alwaysFinishActivitiesInt = Settings.System.getInt(activity.getApplicationContext().getContentResolver(),
                    Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
        }

        return alwaysFinishActivitiesInt == 1;
    }

    /**
     * Exceptions from the callback are logged and swallowed, so they never propagate into the SDK
     * listener that triggered them.
     */
    private void notifyResult(AuthResult result) {
        if (callback != null) {
            try {
                callback.onResult(result);

            } catch (Throwable th) {

                Log.e(getClass().getName(), "third auth callback error", th);
            }
        }
    }

    // Result codes: 0 = success, 1 = cancelled, 3 = failed
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Log.i(getClass().getName(), String.format("[tid:%s] QQ Auth listener [onComplete] with response: %s",
                    Thread.currentThread().getId(), o));

            AuthResult result = new AuthResult();
            result.setPlatform(2);

            // A null reply, an empty one, or one missing any of the three fields each ends as
            // result code 3, each with its own description.
            if (o == null) {
                result.setResultCode(3);
                result.setResultDescription("NULL response");

                notifyResult(result);
                return;
            }

            JSONObject jsonObject = (JSONObject) o;

            if (jsonObject.length() == 0) {
                result.setResultCode(3);
                result.setResultDescription("Zero-length response");

                notifyResult(result);
                return;
            }

            // optString returns an empty string for an absent key, which the isEmpty check below
            // then treats as missing.
            String accessToken = jsonObject.optString("access_token");
            String expireTime = jsonObject.optString("expires_in");
            String openId = jsonObject.optString("openid");

            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expireTime) ||
                    TextUtils.isEmpty(openId)) {
                result.setResultCode(3);
                // The order is openId, accessToken, expireTime; a reply with no openid but token
                // "abc" and expiry "60" gives "[][abc][60]".
                result.setResultDescription(String.format("[%s][%s][%s]", openId, accessToken, expireTime));

                notifyResult(result);
                return;
            }

            // The token and openid are also set on qqApi. expires_in is passed as received and is
            // not copied into the result.
            qqApi.setAccessToken(accessToken, expireTime);
            qqApi.setOpenId(openId);

            // QQ success fills only openId and accessToken; code stays unset.
            result.setResultCode(0);
            result.setOpenId(openId);
            result.setAccessToken(accessToken);

            notifyResult(result);
        }

        @Override
        public void onError(UiError uiError) {
            Log.i(getClass().getName(), String.format("[tid:%s] QQ Auth listener [onError] with error: [%s][%s][%s]",
                    Thread.currentThread().getId(), uiError.errorCode, uiError.errorMessage, uiError.errorDetail));

            AuthResult result = new AuthResult();
            result.setPlatform(2);
            result.setResultCode(3);
            // errorDetail is logged above but left out of the description.
            result.setResultDescription(String.format("[%s][%s]", uiError.errorCode, uiError.errorMessage));

            notifyResult(result);
        }

        @Override
        public void onCancel() {
            Log.i(getClass().getName(), String.format("[tid:%s] QQ Auth listener [onCancel]",
                    Thread.currentThread().getId()));

            AuthResult result = new AuthResult();
            result.setPlatform(2);
            result.setResultCode(1);

            notifyResult(result);
        }
    };

    /**
     * Each of the three a overloads builds a platform-3 AuthResult inside a Runnable posted to the
     * activity's UI thread, so the callback always runs there. The c_2 overload yields 0 or 3, the
     * no-argument one yields 1, and the f overload yields 3.
     */
    class WeiboAuthListener implements e_2 {

        @Override
        public void a(final c_2 response) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(getClass().getName(),
                            String.format("[tid:%s] Weibo Auth listener [onComplete] with response: %s",
                                    Thread.currentThread().getId(), response));

                    final AuthResult result = new AuthResult();
                    result.setPlatform(3);

                    // When response.a() is true, response.b() goes into openId and response.c()
                    // into accessToken. Otherwise the "code" value from response.f() is only
                    // logged, and the result is failure 3.
                    if (response.a()) {
                        String token = response.b();
                        String code = response.c();

                        result.setResultCode(0);
                        result.setOpenId(token);
                        result.setAccessToken(code);

                    } else {

                        String errCode = response.f().getString("code");

                        Log.i(getClass().getName(),
                                String.format("[tid:%s] Weibo Auth listener [onComplete] unexpected with code (no token) received: %s",
                                        Thread.currentThread().getId(), errCode));

                        result.setResultCode(3);
                        result.setResultDescription("signature mismatch");
                    }

                    notifyResult(result);
                }
            });
        }

        @Override
        public void a() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(getClass().getName(), String.format("[tid:%s] Weibo Auth listener [onCancel]",
                            Thread.currentThread().getId()));

                    AuthResult result = new AuthResult();
                    result.setPlatform(3);
                    result.setResultCode(1);

                    notifyResult(result);
                }
            });
        }

        @Override
        public void a(final f exception) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(getClass().getName(), String.format("[tid:%s] Weibo Auth listener [onWeiboException]: %s",
                            Thread.currentThread().getId(), exception.toString()));

                    AuthResult result = new AuthResult();
                    result.setPlatform(3);
                    result.setResultCode(3);
                    // The description wraps the exception's toString text, for example
                    // "[WeiboException][message]".
                    result.setResultDescription(String.format("[WeiboException][%s]", exception.toString()));

                    notifyResult(result);
                }
            });
        }
    }
}
