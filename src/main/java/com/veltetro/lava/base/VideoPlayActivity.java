package com.veltetro.lava.base;

import android.content.pm.ActivityInfo;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.video.AudioFocusManager;

/**
 * Base of the screens that play videos inline (JiaoZi players): back first leaves a fullscreen
 * player, leaving the screen pauses the playing video and coming back resumes it, and a page of
 * videos going out of sight (VideoPlayFragment) stops them.
 */
public class VideoPlayActivity extends CCActivity {

    private boolean hasResumed;
    /** Whether the screen offers its content for sharing; a screen whose content may not be shared clears it. */
    protected boolean canShare = true;

    /**
     * Whether a video starts on its own, by the rule of the feed list: always on Wi-Fi, on mobile
     * data only when the user's auto-play setting is on.
     */
    protected boolean shouldAutoPlay() {
        return ToastUtils.isWifi(this) || (ToastUtils.isMobileNetwork(this) && PrefsHelper.isPlayVideoAuto());
    }

    /** Sets the orientations the player's fullscreen and normal modes use. */
    protected void prepareVideoPlayback() {
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        if (!playerTookBack()) {
            super.onBackPressed();
        }
    }

    /** Hands a back press to the players first; whether one took it (leaving its fullscreen). */
    protected boolean playerTookBack() {
        if (JZVideoPlayer.backPress()) {
            AudioFocusManager.handleBackPress();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate; only later ones resume playback.
        if (hasResumed) {
            try {
                JZVideoPlayer.goOnPlayOnResume();
            } catch (Throwable e) {
                Logger.log(e);
            }
        }
        hasResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            JZVideoPlayer.goOnPlayOnPause();
        } catch (Throwable e) {
            Logger.log(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            JZVideoPlayer.releaseAllVideos();
        } catch (Throwable e) {
            Logger.log(e);
        }
    }

    /** A page holding videos came into sight. */
    public void onVideoPageVisible() {
    }

    /** A page holding videos went out of sight: its players stop, unless one plays fullscreen. */
    public void onVideoPageInvisible() {
        releaseVideos();
    }

    protected void releaseVideos() {
        try {
            JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
            if (current != null && current.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                JZVideoPlayer.releaseAllVideos();
            }
        } catch (Throwable e) {
            Logger.log(e);
        }
    }
}
