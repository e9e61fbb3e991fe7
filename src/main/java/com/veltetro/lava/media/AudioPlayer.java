/*
 * Wraps one MediaPlayer at a time to play an audio file or URL, taking audio focus while sound
 * plays and giving it up on pause or release. load replaces any current player, prepares the new
 * one asynchronously and starts it once it is prepared. Pause, resume, the queries and the
 * completion listener act on the player load last created, and do nothing or return 0 or false
 * when there is none.
 */
package com.veltetro.lava.media;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.veltetro.lava.base.AppUtils;

import java.io.IOException;

public class AudioPlayer {

    /**
     * Null until load gets a non-empty path, and null again after release.
     */
    private MediaPlayer player;

    public AudioPlayer load(String path) {
        // A null or empty path leaves the current player untouched.
        if (TextUtils.isEmpty(path)) return this;

        if (player != null) release();
        player = new MediaPlayer();
        try {

            player.setDataSource(path);
            player.prepareAsync();
            player.setOnPreparedListener(this::onPrepared);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    private void onPrepared(MediaPlayer mediaPlayer) {
        // The focus-change callback is empty, so losing focus later does not pause playback.
        AppUtils.requestAudioFocus(focusChange -> { });
        player.start();
    }

    public void release() {
        try {
            AppUtils.abandonAudioFocus();
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        player = null;
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public void pause() {
        if (player != null) {
            try {
                AppUtils.abandonAudioFocus();
                player.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void resume() {
        if (player != null) {
            try {
                AppUtils.requestAudioFocus(focusChange -> { });
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 unless the player is playing, so a paused track also reports 0.
     */
    public int getDuration() {
        if (isPlaying())
            return player.getDuration();
        return 0;
    }

    public int getPosition() {
        if (isPlaying())
            return player.getCurrentPosition();
        return 0;
    }

    public void stopIfPlaying() {
        if(isPlaying()) {
            release();
        }
    }

    /**
     * Must be called after load; before that there is no player and the listener is dropped.
     */
    public AudioPlayer setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        if(player != null) {
            try {
                player.setOnCompletionListener(l);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }
}
