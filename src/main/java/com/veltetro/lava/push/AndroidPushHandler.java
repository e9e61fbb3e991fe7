/*
 * Receives callbacks from the push client. On registration it binds the client to the logged-in
 * user's uid. When a notification is clicked it parses the message content as JSON and tries to
 * route its url, falling back to ActivityNavigator.openGlobal. The arrival, message and error
 * callbacks do nothing.
 */
package com.veltetro.lava.push;

import android.content.Context;
import android.text.TextUtils;

import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.push.PushCallback;
import com.veltetro.push.PushClient;
import com.veltetro.push.PushMessage;

import java.util.HashMap;

import org.json.JSONObject;

public class AndroidPushHandler implements PushCallback {

    @Override
    public void onRegister(Context context, String s) {
        Logger.log(  "AndroidPush", "onRegister:" + s);
        // Binding is skipped when nobody is logged in; the uid is sent as a decimal string.
        if (CCApplication.getInstance2().isLoggedIn()) {
            PushClient.bindUserId(context,  "" + CCApplication.getInstance2().getUid());
        }
    }

    @Override
    public void onMessageReceived(Context context, PushMessage message) {

    }

    @Override
    public void onError(Context context, String s) {

    }

    @Override
    public void onNotificationClicked(Context context, PushMessage message) {
        handlePushMessage(context, message);
    }

    @Override
    public void onNotificationArrived(Context context, PushMessage message) {

    }

    private void handlePushMessage(Context context, PushMessage message) {
        String url = message.getContent();
        String push_id =  "";
        String push_type =  "";
        HashMap<String, String> data = new HashMap<>();
        Logger.log(  "url:" + url);
        // Empty content or a logged-out app skips parsing and goes straight to the fallback.
        if (TextUtils.isEmpty(url) || !CCApplication.getInstance2().isLoggedIn()) {
            ActivityNavigator.openGlobal(context);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(url);
            // getString throws when the url key is missing, which lands in the catch and then the
            // fallback; push_id and push_type are optional and default to empty strings.
            String u = jsonObject.getString( "url");
            if (jsonObject.has( "push_id")) {
                    push_id = jsonObject.getString( "push_id");
            }
            if (jsonObject.has( "push_type")) {
                    push_type = jsonObject.getString( "push_type");
            }
            data.put( "push_id", ToastUtils.nonNull(push_id));
            data.put( "push_type", ToastUtils.nonNull(push_type));

            // Returns only when routeUrl reports that it handled the url; a false result or any
            // exception falls through to openGlobal.
            if (ActivityNavigator.routeUrl(context, u)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityNavigator.openGlobal(context);
    }
}
