/*
 * Receives the Weixin SDK callbacks for sign-in and sharing: handleIntent passes the launching
 * intent on to onReq or onResp. onResp turns the SDK response into the app's own result object,
 * then the activity finishes. A sign-in response becomes an AuthResult holding a mapped error
 * code, the code on success or a formatted error text otherwise, and the state, and is saved in
 * AuthResultStore. A share response becomes a WxShareResult that is handed to WxShareDispatcher,
 * and other response types are only logged.
 */
package com.veltetro.lava.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.veltetro.platform.share.WxShareDispatcher;
import com.veltetro.platform.model.WxShareResult;
import com.veltetro.platform.model.auth.AuthResult;
import com.veltetro.platform.model.auth.AuthResultStore;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initWxApi();

        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent current when a running instance is reused for
        // another SDK callback.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(getClass().getName(), String.format("Received response from Weixin (in WXEntryActivity). type: %s, errCode: %s, errStr: %s", resp.getType(), resp.errCode, resp.errStr));

        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            AuthResult authResult = new AuthResult();
            authResult.setErrCode(convertAuthErrCode(authResp.errCode));
            authResult.setType(ConstantsAPI.COMMAND_SENDAUTH);
            // 成功
            if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {
                authResult.setCode(authResp.code);
            } else {
                // The text joins the raw SDK code and message as "[code][message]", and a null
                // errStr prints as null.
                authResult.setErrStr(String.format("[%s][%s]", authResp.errCode, authResp.errStr));
            }
            // The state sent with the request is copied back on both success and failure.
            authResult.setState(authResp.state);
            AuthResultStore.getInstance(getApplicationContext()).saveResult(authResult);
        }
        else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            WxShareResult shareResult = new WxShareResult();
            shareResult.setErrCode(convertShareErrCode(resp.errCode));
            // Unlike the sign-in path, the error text is set here even on success.
            shareResult.setErrStr(String.format("[%s][%s]", resp.errCode, resp.errStr));
            shareResult.setTransaction(resp.transaction);
            WxShareDispatcher.getInstance(getApplicationContext()).dispatch(shareResult);
        }
        finish();
    }

    private void initWxApi() {
        try {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
            wxApi.registerApp("YOUR_WX_APP_ID");
        }catch (Throwable e) {
            Log.e(getClass().getName(), "init wxApi failed", e);
        }
    }

    /**
     * Maps SDK sign-in codes to the app's scale: 0 for success, 1 for user cancel, 2 for denied,
     * and 3 for any other code.
     */
    private int convertAuthErrCode(int err) {
        switch (err) {
            case BaseResp.ErrCode.ERR_OK:
                return 0;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return 1;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * Sharing uses a shorter scale: 0 for success, 1 for user cancel, and 2 for anything else, so
     * a denied share also maps to 2.
     */
    private int convertShareErrCode(int err) {
        switch (err) {
            case BaseResp.ErrCode.ERR_OK:
                return 0;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return 1;
            default:
                return 2;
        }
    }
}
