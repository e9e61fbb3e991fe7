package com.veltetro.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private final List<String> calls = new ArrayList<>();
    private PushMessage clicked;

    private final PushCallback recorder = new PushCallback() {
        @Override
        public void onRegister(Context context, String registrationId) {
            calls.add("register " + registrationId);
        }

        @Override
        public void onMessageReceived(Context context, PushMessage message) {
            calls.add("message " + message.getContent());
        }

        @Override
        public void onError(Context context, String error) {
            calls.add("error");
        }

        @Override
        public void onNotificationClicked(Context context, PushMessage message) {
            clicked = message;
        }

        @Override
        public void onNotificationArrived(Context context, PushMessage message) {
            calls.add("arrived " + message.getDescription());
        }
    };

    /** The handler routes a clicked notification by the "url" of the JSON the server attached. */
    @Test
    public void broadcastsReachTheCallbackWithTheAttachedDataAsContent() {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.init(app, false, recorder);
        PushReceiver receiver = new PushReceiver();

        receiver.onReceive(app, new Intent(JPushInterface.ACTION_REGISTRATION_ID)
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-1"));
        receiver.onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_ALERT, "New reply"));
        receiver.onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "silent"));
        receiver.onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "7")
                .putExtra(JPushInterface.EXTRA_ALERT, "New reply")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"lava://feed?f=1\"}"));
        receiver.onReceive(app, new Intent("some.other.ACTION"));

        assertEquals("register reg-1", calls.get(calls.size() - 3));
        assertEquals("arrived New reply", calls.get(calls.size() - 2));
        assertEquals("message silent", calls.get(calls.size() - 1));
        assertEquals("{\"url\":\"lava://feed?f=1\"}", clicked.getContent());
        assertEquals("7", clicked.getMessageId());
        assertNull(clicked.getTitle());
    }
}
