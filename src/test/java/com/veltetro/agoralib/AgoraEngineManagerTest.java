/*
 * Drives the AgoraEngineManager singleton under Robolectric: after init and addEventListener,
 * joinChannel sets the broadcast flag at once, while the join itself goes to the engine thread.
 * Its answer is posted to the main looper, which the test pumps until the listener records it. The
 * engine thread's channel config is then read through reflection once that thread has set it.
 */
package com.veltetro.agoralib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgoraEngineManagerTest {

    /**
     * Each entry is channel/uid/whether the callback ran on the main looper, so "42/7/true" checks
     * the values and the thread together.
     */
    private final List<String> joined = new ArrayList<>();

    private final AgoraEventListener listener = new AgoraEventListener() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            joined.add(channel + "/" + uid + "/" + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
        }

        @Override
        public void onUserOffline(int uid, int reason) {
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        }

        @Override
        public void onAudioVolumeIndication(HashMap<Integer, Integer> speakers) {
        }
    };

    /** The join goes through the engine thread; the engine's answer reaches the screen on the main thread. */
    @Test
    public void joinReachesListenerOnMainThreadAndBroadcastStateFollowsCalls() throws InterruptedException {
        AgoraEngineManager agora = AgoraEngineManager.getInstance();
        agora.init(RuntimeEnvironment.getApplication());
        agora.addEventListener(listener);

        agora.joinChannel("token", "42", 7);
        assertTrue(agora.isBroadcasting());
        agora.stopBroadcast();
        assertFalse(agora.isBroadcasting());

        // Up to 100 rounds of 20 ms, about two seconds: the sleep gives the engine thread time,
        // and idle runs the tasks it has posted to the main looper.
        for (int i = 0; i < 100 && joined.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[42/7/true]", joined.toString());
        assertEquals("42", waitForChannel(agora));

        // The manager is a singleton, so the listener is removed to keep it out of other tests.
        agora.removeEventListener(listener);
    }

    private static String waitForChannel(AgoraEngineManager agora) throws InterruptedException {
        AgoraEngineThread thread = engineThread(agora);
        // channelName is set on the engine thread, so it is polled for up to about two seconds;
        // after that whatever is there, possibly null, is returned and the assertion fails.
        for (int i = 0; i < 100 && thread.getChannelConfig().channelName == null; i++) {
            Thread.sleep(20);
        }
        return thread.getChannelConfig().channelName;
    }

    private static AgoraEngineThread engineThread(AgoraEngineManager agora) {
        try {
            // engineThread is a private field; renaming it turns into an AssertionError here.
            java.lang.reflect.Field field = AgoraEngineManager.class.getDeclaredField("engineThread");
            field.setAccessible(true);
            return (AgoraEngineThread) field.get(agora);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
