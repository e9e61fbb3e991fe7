package com.veltetro.video;

import android.content.Context;
import android.media.AudioManager;

import com.veltetro.base.BaseApplication;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

/**
 * Holds the app's audio focus for its players: one listener at a time gets the focus changes;
 * requesting again replaces it.
 */
public class AudioFocusManager {

    private static AudioManager.OnAudioFocusChangeListener holder;

    /** Asks for lasting focus on the music stream; true when granted. */
    public static synchronized boolean requestFocus(AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager audioManager = audioManager();
        if (audioManager == null) {
            return false;
        }
        if (holder != null && holder != listener) {
            audioManager.abandonAudioFocus(holder);
        }
        int result = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        holder = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? listener : null;
        return holder != null;
    }

    public static synchronized void abandonFocus() {
        AudioManager audioManager = audioManager();
        if (holder != null && audioManager != null) {
            audioManager.abandonAudioFocus(holder);
        }
        holder = null;
    }

    public static synchronized boolean isFocusHeld() {
        return holder != null;
    }

    /**
     * After the player took a back press (leaving fullscreen): the focus is given up unless a
     * video still plays.
     */
    public static void handleBackPress() {
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        if (current == null || current.currentState != JZVideoPlayer.CURRENT_STATE_PLAYING) {
            abandonFocus();
        }
    }

    private static AudioManager audioManager() {
        Context context = BaseApplication.getApp();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
