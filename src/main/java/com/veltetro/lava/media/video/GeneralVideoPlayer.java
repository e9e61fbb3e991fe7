/*
 * Extends the JiaoZi standard player with its own layout and controls. setUp sends a remote URL
 * that does not end in ".m3u8" through the app's cache proxy, sets the title and the controls for
 * the current screen mode, then hides controls this player does not use. Screen mode decides the
 * audio: screen value 1 is muted once prepared, while fullscreen and screen value 0 request audio
 * focus and full volume when playback starts. While the view is attached it listens on the
 * application event bus and, in fullscreen only, turns the hosting CCActivity to match
 * ScreenOrientationEvents.
 */
package com.veltetro.lava.media.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerManager;

import com.veltetro.base.util.Logger;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.event.ScreenOrientationEvent;
import com.veltetro.pictureservice.view.FCImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GeneralVideoPlayer extends JZVideoPlayerStandard {

    /**
     * Bound in init to the layout's thumb view as an FCImageView and handed out by
     * thumbImageView().
     */
    protected FCImageView thumbImageView;

    /**
     * The last orientation event that was acted on; it drives both the one-second debounce and the
     * skip of repeated orientations in onEventMainThread.
     */
    private ScreenOrientationEvent lastEvent;

    public GeneralVideoPlayer(Context context) {
        super(context);
    }

    public GeneralVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id looked up in init, because each result is cast and used
        // without a null check.
        return R.layout.general_video_player;
    }

    @Override
    public void init(Context context) {
        // The base init runs first, and the lookups below then point the shared control fields at
        // this layout's views.
        super.init(context);

        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progress);
        titleTextView = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        thumbImageView = (FCImageView) findViewById(R.id.thumb);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
        tinyBackImageView = (ImageView) findViewById(R.id.back_tiny);

        // Thumbnail clicks go through onClick below, so the base handling runs and the unused
        // controls are hidden again.
        thumbImageView.setOnClickListener(this);
        // The back button finishes the hosting activity instead of leaving fullscreen.
        backButton.setOnClickListener(v -> this.getCCActivity().finish());
    }


    @Override
    public void setUp(String url, int screen, Object... objects) {
        String videoUrl = url;
        // m3u8 URLs and local paths go to the player unchanged; any other URL is replaced by the
        // video cache proxy's URL for it.
        if (!isM3u8Url(url) && !AppUtils.isLocalPath(url)) {
            videoUrl = CCApplication.getAppComponent().getProxyUrl(url);
        }
        // The base player gets the URL that may have been proxied, and objects[0], when given,
        // becomes the title.
        super.setUp(videoUrl, screen, objects);
        // With no extra objects there is no title, and the per-screen setup and hideUnUsedView are
        // skipped.
        if (objects.length == 0) {
            return;
        }
        titleTextView.setText(objects[0].toString());
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            fullscreenButton.setImageResource(R.drawable.jz_shrink);
            backButton.setVisibility(VISIBLE);
            tinyBackImageView.setVisibility(INVISIBLE);
            // Fullscreen lets the activity rotate, and onDetachedFromWindow turns this off again.
            getCCActivity().enableOrientation();
        } else if (currentScreen == 1) {
            fullscreenButton.setImageResource(R.drawable.jz_enlarge);
            backButton.setVisibility(GONE);
            tinyBackImageView.setVisibility(INVISIBLE);
        } else if (currentScreen == SCREEN_WINDOW_TINY) {
            tinyBackImageView.setVisibility(VISIBLE);
            setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        }
        // This runs last, so it overrides the visibility set above; the title text is still set
        // but its view is hidden.
        hideUnUsedView();
    }

    private boolean isM3u8Url(String url) {
        // Only the suffix is checked: "a/v.m3u8" matches, but "a/v.m3u8?t=1" does not and so goes
        // through the proxy.
        return url != null && url.endsWith(".m3u8");
    }

    /**
     * Hides the fullscreen toggle, clarity, title and battery/time views; it is reapplied after
     * setUp, after each click and on fullscreen completion.
     */
    protected void hideUnUsedView() {
        fullscreenButton.setVisibility(GONE);
        clarity.setVisibility(GONE);
        titleTextView.setVisibility(GONE);
        batteryTimeLayout.setVisibility(GONE);
    }

    @Override
    public void startWindowTiny() {
        // Tiny window mode is disabled for this player
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first, and the re-hide follows so it has the final say.
        super.onClick(v);
        Logger.log("currentState:" + currentState);
        hideUnUsedView();
    }

    @Override
    public void changeStartButtonSize(int size) {
        // Start button keeps its laid-out size
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        Logger.log("onInfo:" + currentState + "," + what + "," + extra);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        Logger.log("onStateNormal:" + currentState + ",currentScreen=" + currentScreen);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Screen value 1 plays muted; a failure to reach the media interface is logged and
        // playback carries on.
        if (currentScreen == 1) {
            try {
                JZMediaManager.instance().jzMediaInterface.setVolume(0f, 0f);
            } catch (Throwable e) {
                Logger.log(e);
            }
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Fullscreen and screen value 0 take audio focus and set both channels to full volume,
        // which undoes a mute from onPrepared.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN || currentScreen == 0) {
            AppUtils.requestAudioFocus(onAudioFocusChangeListener);
            try {
                JZMediaManager.instance().jzMediaInterface.setVolume(1f, 1f);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStatePreparingChangingUrl(int urlMapIndex, long seekToInAdvance) {
        super.onStatePreparingChangingUrl(urlMapIndex, seekToInAdvance);
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {

        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
        }
    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();
        // Playing shows the pause icon, and every other state except error shows the start icon;
        // the error state keeps the image set by the base class.
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setImageResource(R.drawable.ic_video_player_btm_pause);
        } else if (currentState == CURRENT_STATE_ERROR) {
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButton.setImageResource(R.drawable.ic_video_player_btm_start);
        } else {
            startButton.setImageResource(R.drawable.ic_video_player_btm_start);
        }
    }

    @Override
    public void startVideo() {
        Logger.log("startVideo:" + currentState);
        // Starting while already playing does nothing. Both branches do the same setup; only the
        // non-fullscreen one calls JZVideoPlayerManager.completeAll() first.
        if (currentState == CURRENT_STATE_PLAYING) {
            return;
        } else if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            Log.d("JiaoZiVideoPlayer", "startVideo [" + this.hashCode() + "] ");
            // The texture view is created and attached before the data sources and current URL
            // index are given to JZMediaManager, and setFirstFloor then records this player as the
            // active one.
            initTextureView();
            addTextureView();
            JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            JZMediaManager.setDataSource(dataSourceObjects);

            JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects,
                    currentUrlMapIndex));
            JZMediaManager.instance().positionInList = positionInList;
            onStatePreparing();
            JZVideoPlayerManager.setFirstFloor(this);
        } else {

            JZVideoPlayerManager.completeAll();
            Log.d("JiaoZiVideoPlayer", "startVideo [" + this.hashCode() + "] ");
            initTextureView();
            addTextureView();
            JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            JZMediaManager.setDataSource(dataSourceObjects);
            JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects,
                    currentUrlMapIndex));
            JZMediaManager.instance().positionInList = positionInList;
            onStatePreparing();
            JZVideoPlayerManager.setFirstFloor(this);
        }
    }

    @Override
    public void onAutoCompletion() {
        // In fullscreen the base completion handling is skipped: audio focus is released and the
        // player moves straight to the auto-complete state.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            AppUtils.abandonAudioFocus();
            onStateAutoComplete();
        } else {
            super.onAutoCompletion();
        }
        // Screen value 0 also releases focus after the base handling, so among the screen values
        // tested here only value 1 keeps focus after completion.
        if (currentScreen == 0) {
            AppUtils.abandonAudioFocus();
        }
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            // On fullscreen completion, top, bottom, start button and bottom progress are shown,
            // while loading, thumbnail and cover are hidden.
            setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, GONE, GONE, GONE, VISIBLE);
            hideUnUsedView();
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int
            thumbImg, int coverImg, int bottomPro) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, coverImg, bottomPro);
    }

    public FCImageView thumbImageView() {
        return thumbImageView;
    }

    /**
     * Returns the context as a CCActivity, or null when the view is hosted in any other kind of
     * context.
     */
    protected CCActivity getCCActivity() {
        if (getContext() instanceof CCActivity) {
            return (CCActivity) getContext();
        } else {
            return null;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log("onConfigurationChanged view");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Paired with getEventBus().unregister(this) in onDetachedFromWindow; onEventMainThread is this
        // class's @Subscribe method.
        CCApplication.getEventBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here matches the register call in onAttachedToWindow, so a detached player
        // gets no more orientation events.
        CCApplication.getEventBus().unregister(this);

        // Turns off the rotation that setUp enabled for fullscreen.
        getCCActivity().disableOrientation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScreenOrientationEvent event) {
        // Orientation events are ignored outside fullscreen and after playback has finished.
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            return;
        }
        if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            return;
        }
        // lastEvent only changes when an event is applied, so ignored events do not restart the
        // window: after an event at 5000 ms, one at 5600 is dropped (600 < 1000), and one at 6200
        // with a new orientation is applied.
        if (lastEvent != null && (event.eventTime - lastEvent.eventTime < 1000L || event.currOrientation == lastEvent.currOrientation)) {
            return;
        }

        // Device rotation is mapped to the requested screen orientation, so 90 gives reverse
        // landscape and 270 gives landscape.
        switch (event.currOrientation) {
            case d_0:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case d_90:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case d_180:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case d_270:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                break;
        }

        // This is also recorded for an orientation that no case handles, and it resets the
        // debounce window.
        lastEvent = event;
    }
}
