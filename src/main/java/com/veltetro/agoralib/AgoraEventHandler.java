/*
 * Bridges the engine's callbacks to the app's listeners. The engine calls the listener field on
 * whatever thread it uses. Each override wraps its arguments in an Event, and post runs that Event
 * on the main looper, sending it to every listener registered when the runnable runs. The list is
 * copy-on-write, so listeners can be added or removed from any thread while a delivery loop walks
 * its snapshot.
 */
package com.veltetro.agoralib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the engine's events (listener is what RtcEngine.create gets) and passes them on to the
 * registered AgoraEventListeners on the main thread.
 */
public class AgoraEventHandler {

    private final Context context;
    private final ChannelConfig channelConfig;
    private final List<AgoraEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so every Event reaches listeners on the main thread, in the order
     * the callbacks posted them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    final IRtcEngineEventHandler listener = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
            post(new Event() {
                @Override
                public void send(AgoraEventListener l) {
                    l.onJoinChannelSuccess(channel, uid, elapsed);
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, final int elapsed) {
            post(new Event() {
                @Override
                public void send(AgoraEventListener l) {
                    l.onUserJoined(uid, elapsed);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, final int reason) {
            post(new Event() {
                @Override
                public void send(AgoraEventListener l) {
                    l.onUserOffline(uid, reason);
                }
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, final int elapsed) {
            post(new Event() {
                @Override
                public void send(AgoraEventListener l) {
                    l.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
                }
            });
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            // Built on the callback's thread before posting, so listeners get a map keyed by uid
            // instead of the engine's array. A null array gives an empty map, and a repeated uid
            // keeps its last volume.
            final HashMap<Integer, Integer> volumes = new HashMap<>();
            if (speakers != null) {
                for (AudioVolumeInfo speaker : speakers) {
                    volumes.put(speaker.uid, speaker.volume);
                }
            }
            post(new Event() {
                @Override
                public void send(AgoraEventListener l) {
                    l.onAudioVolumeIndication(volumes);
                }
            });
        }
    };

    public AgoraEventHandler(Context context, ChannelConfig channelConfig) {
        this.context = context;
        this.channelConfig = channelConfig;
    }

    public void addEventListener(AgoraEventListener listener) {
        // Null, or a listener already present by equals, is ignored, so each listener gets an
        // event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeEventListener(AgoraEventListener listener) {
        listeners.remove(listener);
    }

    private interface Event {
        void send(AgoraEventListener listener);
    }

    private void post(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the runnable runs, so a listener removed between the
                // callback and this point misses the event.
                for (AgoraEventListener l : listeners) {
                    event.send(l);
                }
            }
        });
    }
}
