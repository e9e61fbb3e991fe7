/*
 * Customizes the jzvd standard player for a feed item. It inflates its own layout, wires
 * feed-specific views, and changes which controls are visible for each screen mode (list,
 * fullscreen, tiny and others). In list mode playback is muted and a mask with a play flag covers
 * the video; fullscreen playback unmutes and takes audio focus. The bound Feed supplies a fallback
 * duration and the countdown label on durationBtn, which also toggles mute. While attached, the
 * view listens on the app event bus for ScreenOrientationEvent and, in fullscreen only, turns
 * device rotation into requested activity orientations, at most one change per second.
 */
package com.veltetro.lava.media.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserAction;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.event.ScreenOrientationEvent;
import com.veltetro.base.util.Logger;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FunVideoPlayer extends JZVideoPlayerStandard {

    protected FCImageView thumbView;

    protected TextView feedTextView;
    protected TextView approveView;
    protected TextView commentView;
    protected TextView shareView;
    protected FCHeadImageView userHeadView;
    protected TextView circleNameView;
    protected TextView createTimeView;
    protected ConstraintLayout userHeadLayout;
    protected View commentListView;
    protected RelativeLayout commentContainer;
    protected View resizeContainer;
    protected View playerRoot;
    protected View bottomLayout;
    protected View maskTool;
    protected IconTextBtn durationBtn;
    protected View playFlag;
    protected IconTextBtn poiBtn;
    protected View locDivider;
    protected ImageView fullscreenBtn;
    private Feed feed;

    /**
     * Changes only when setVolume succeeds, so the mute icon matches the volume last applied.
     */
    protected boolean muted = false;

    public FunVideoPlayer(Context context) {
        super(context);
    }

    public FunVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fun_video_player;
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // Re-binds parent-class fields to the views that carry these ids in this layout.
        bottomProgressBar = findViewById(R.id.bottom_progress);
        titleTextView = findViewById(R.id.title);

        backButton = findViewById(R.id.back);
        thumbView = findViewById(R.id.thumb);
        loadingProgressBar = findViewById(R.id.loading);
        tinyBackImageView = findViewById(R.id.back_tiny);

        feedTextView = findViewById(R.id.feed_text_content);
        approveView = findViewById(R.id.approve_video);
        commentView = findViewById(R.id.comment_video);
        shareView = findViewById(R.id.share_video);
        userHeadView = findViewById(R.id.user_head);
        circleNameView = findViewById(R.id.circle_name);
        createTimeView = findViewById(R.id.feed_create_time);
        userHeadLayout = findViewById(R.id.feed_user_head);
        commentListView = findViewById(R.id.feed_comment_list);
        commentContainer = findViewById(R.id.comment_fragment_container);
        resizeContainer = findViewById(R.id.resize_container);
        playerRoot = findViewById(R.id.video_player_root);
        bottomLayout = findViewById(R.id.feed_btm_lay);
        maskTool = findViewById(R.id.video_mask_tool);
        durationBtn = findViewById(R.id.video_duration);
        playFlag = findViewById(R.id.video_play_flag);
        locDivider = findViewById(R.id.loc_divider);
        poiBtn = findViewById(R.id.loc_poi);
        fullscreenBtn = findViewById(R.id.fullscreen_btn);

        // Tapping the duration label toggles mute.
        durationBtn.setOnClickListener(this::onMuteClick);

        // These clicks go to onClick, which dispatches on the view id.
        playFlag.setOnClickListener(this);
        thumbView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        tinyBackImageView.setOnClickListener(this);
        fullscreenBtn.setOnClickListener(this);
        userHeadView.setOnClickListener(this::onUserHeadClick);

        setVideoImageDisplayType(2);
    }

    private void onMuteClick(View v) {
        setMuted(!muted);
    }

    private void onUserHeadClick(View v) {
        if (feed != null && feed.getUser() != null) {
            ActivityNavigator.openUserProfile(getContext(), feed.getUser().getUid());
        }
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        // Playlists ending in .m3u8 go to the parent unchanged; any other URL is first swapped for
        // the proxy URL from the app component.
        if(isM3u8(url)){
            super.setUp(url, screen, objects);
        } else {
            super.setUp(CCApplication.getAppComponent().getProxyUrl(url), screen, objects);
        }
        // Without extra arguments, both the screen-specific setup below and hideExtraViews are
        // skipped.
        if (objects.length == 0) {
            return;
        }

        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            fullscreenButton.setImageResource(R.drawable.jz_shrink);
            backButton.setVisibility(VISIBLE);
            userHeadLayout.setVisibility(VISIBLE);
            tinyBackImageView.setVisibility(INVISIBLE);
            maskTool.setVisibility(GONE);
            // Rotation is enabled once the view is in fullscreen, and onDetachedFromWindow
            // disables it again.
            getCCActivity().enableOrientation();
        } else if (currentScreen == SCREEN_WINDOW_LIST) {
            fullscreenButton.setImageResource(R.drawable.jz_enlarge);
            backButton.setVisibility(GONE);
            tinyBackImageView.setVisibility(INVISIBLE);
            userHeadLayout.setVisibility(GONE);
        } else if (currentScreen == SCREEN_WINDOW_TINY) {
            tinyBackImageView.setVisibility(VISIBLE);
            setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        }

        hideExtraViews();
    }

    private boolean isM3u8(String url) {
        return url != null && url.endsWith(".m3u8");
    }

    /**
     * Reapplied after setUp, after each click and on fullscreen completion, so these parent
     * controls stay hidden after later visibility changes.
     */
    protected void hideExtraViews() {
        fullscreenButton.setVisibility(GONE);
        clarity.setVisibility(GONE);
        titleTextView.setVisibility(GONE);
        batteryTimeLayout.setVisibility(GONE);
    }

    /**
     * Overrides the parent with an empty body, so calls to startWindowTiny do nothing.
     */
    @Override
    public void startWindowTiny() {
    }

    @Override
    public void onClick(View v) {
        // The parent handles the click first; the id checks below add to its handling.
        super.onClick(v);
        Logger.log("currentState:" + currentState);
        if (v.getId() == R.id.fullscreen_btn) {
            if (currentScreen != SCREEN_WINDOW_FULLSCREEN) {
                onEvent(JZUserAction.ON_ENTER_FULLSCREEN);
                startWindowFullscreen();
            }
        } else if (v.getId() == R.id.video_play_flag) {
            // The overlay play flag forwards to the start button, so both use the parent's start
            // logic.
            startButton.performClick();
        } else if (v.getId() == R.id.surface_container) {
            if (currentScreen != SCREEN_WINDOW_FULLSCREEN) {
                // Outside fullscreen, a tap on the video toggles play and pause. Playing is read
                // before the click, so the flag appears once playback pauses and hides once it
                // resumes.
                if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
                    boolean playing = currentState == CURRENT_STATE_PLAYING;
                    startButton.performClick();
                    playFlag.setVisibility(playing ? VISIBLE : GONE);
                }
            }
        }

        // Re-applying the feed refreshes the duration label and hands the feed to the current
        // player.
        if (feed != null) {
            setFeed(feed);
        }
        hideExtraViews();

        if (v.getId() == R.id.back) {
            AppUtils.abandonAudioFocus();
        }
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
        // List previews start silent.
        if (currentScreen == SCREEN_WINDOW_LIST) {
            setMuted(true);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // In fullscreen, or when currentScreen is 0, playback unmutes, takes audio focus and
        // refreshes the feed label; list playback stays as onPrepared left it.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN || currentScreen == 0) {
            AppUtils.requestAudioFocus(onAudioFocusChangeListener);
            this.setMuted(false);
            if (feed != null)
                setFeed(feed);
        }
    }

    @Override
    public void onStatePreparingChangingUrl(int urlMapIndex, long seekToInAdvance) {
        super.onStatePreparingChangingUrl(urlMapIndex, seekToInAdvance);
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            maskTool.setVisibility(GONE);
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            maskTool.setVisibility(GONE);
        }
    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
    }

    @Override
    public void changeStartButtonSize(int size) {
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();
        // In the error state the image the parent set is kept; every other state except playing
        // shows the start icon.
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
        // A start request while already playing is ignored.
        if(currentState == CURRENT_STATE_PLAYING){
            return;
        }
        // Both branches prepare the texture view and data source in the same way. Only the
        // non-fullscreen branch first completes all other players and then registers this view as
        // the first floor, so a fullscreen start leaves the other players and that registration
        // alone.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            Log.d(TAG, "startVideo SCREEN_WINDOW_FULLSCREEN [" + this.hashCode() + "] ");
            initTextureView();
            addTextureView();

            JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            JZMediaManager.setDataSource(dataSourceObjects);
            JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
            JZMediaManager.instance().positionInList = positionInList;
            onStatePreparing();
        } else {
            JZVideoPlayerManager.completeAll();
            Log.d(TAG, "startVideo [" + this.hashCode() + "] ");
            initTextureView();
            addTextureView();

            JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            JZMediaManager.setDataSource(dataSourceObjects);
            JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
            JZMediaManager.instance().positionInList = positionInList;
            onStatePreparing();
            JZVideoPlayerManager.setFirstFloor(this);
        }
    }

    @Override
    public void onAutoCompletion() {
        // Fullscreen completion gives up audio focus and switches to the complete state here
        // instead of using the parent's completion handling.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            AppUtils.abandonAudioFocus();
            onStateAutoComplete();
        } else {
            super.onAutoCompletion();
        }

        // In the normal screen, audio focus is also released after the parent's completion
        // handling.
        if (currentScreen == SCREEN_WINDOW_NORMAL) {
            AppUtils.abandonAudioFocus();
        }
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        // In fullscreen, completion shows the top bar, bottom bar, start button and retry layout,
        // and hides loading, thumbnail and bottom progress.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, GONE, GONE, GONE, VISIBLE);
            hideExtraViews();
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);

        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            maskTool.setVisibility(GONE);

            if (bottomCon == VISIBLE) {
                // In landscape the bottom feed bar stays hidden
                if (lastOrientationEvent != null && (lastOrientationEvent.currOrientation == ScreenOrientationEvent.Degree.d_90
                        || lastOrientationEvent.currOrientation == ScreenOrientationEvent.Degree.d_270)) {
                    bottomLayout.setVisibility(GONE);
                } else {
                    bottomLayout.setVisibility(VISIBLE);
                }
            }
        } else {
            // Outside fullscreen the feed header and bottom controls are always hidden. The mask
            // shows only when neither retry nor loading is visible, and the play flag then follows
            // the thumbnail's visibility.
            userHeadLayout.setVisibility(GONE);
            bottomContainer.setVisibility(GONE);
            if (retryLayout == VISIBLE || loadingPro == VISIBLE) {
                maskTool.setVisibility(GONE);
            } else {
                maskTool.setVisibility(VISIBLE);
                playFlag.setVisibility(thumbImg);
            }
        }

    }

    @Override
    public void playOnThisJzvd() {
        super.playOnThisJzvd();
        if(currentScreen == SCREEN_WINDOW_LIST){
            try {
                // A list-mode replay is forced silent; a failure in the media interface is logged,
                // not thrown.
                JZMediaManager.instance().jzMediaInterface.setVolume(0,0);
            } catch (Throwable e) {
                Logger.logError(e);
            }
        }
    }

    /**
     * Stores the feed and also passes it to whichever player the manager holds as current, which
     * may be another FunVideoPlayer.
     */
    public void setFeed(Feed feed) {
        this.feed = feed;

        if (feed.getVideo() != null) {
            // The feed duration is multiplied by 1000 before formatting, for example 75 becomes
            // 75000.
            durationBtn.setLabel(JZUtils.stringForTime(feed.getVideo().getDuration() * 1000));
        }

        JZVideoPlayer p = JZVideoPlayerManager.getCurrentJzvd();
        if (p != null && p instanceof FunVideoPlayer) {
            ((FunVideoPlayer) p).assignFeed(this.feed);
        }
    }

    /**
     * Sets the feed without going back through the manager, so it cannot recurse the way setFeed
     * would.
     */
    protected void assignFeed(Feed feed) {
        this.feed = feed;
    }

    public FCImageView getThumbView() {
        return thumbView;
    }

    /**
     * Returns null when the view's context is not a CCActivity; callers here dereference it
     * directly and so rely on a CCActivity host.
     */
    protected CCActivity getCCActivity() {
        if (getContext() instanceof CCActivity) {
            return (CCActivity) getContext();
        } else {
            return null;
        }
    }

    /**
     * The last orientation event acted on. It throttles rotations and decides whether the bottom
     * bar shows in landscape.
     */
    private ScreenOrientationEvent lastOrientationEvent;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log("onConfigurationChanged view");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration on attach pairs with unregistration on detach, so orientation events reach
        // the view only while it is in a window.
        CCApplication.getEventBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CCApplication.getEventBus().unregister(this);
        getCCActivity().disableOrientation();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // After completion the label shows the full length again.
        durationBtn.setLabel(JZUtils.stringForTime(getDuration()));
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        // The label counts down the remaining time: a duration of 60000 at position 15000 shows
        // 45000 ms left. A position of 0 leaves the label unchanged.
        if (position != 0) {
            durationBtn.setLabel(JZUtils.stringForTime(duration - position));
        }
    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
        durationBtn.setLabel(JZUtils.stringForTime(getDuration()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (fromUser) {
            long duration = getDuration();
            // While dragging, the label previews the remaining time from the seek percentage: a
            // duration of 60000 at progress 25 gives 60000 - 25*60000/100 = 45000.
            durationBtn.setLabel(JZUtils.stringForTime(duration - progress * duration / 100));
        }
    }

    @Override
    public long getDuration() {
        long duration = super.getDuration();
        // Until the media reports a length, the feed's duration times 1000 is returned instead.
        if (duration == 0 && feed != null && feed.getVideo() != null) {
            return feed.getVideo().getDuration() * 1000;
        }

        return duration;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScreenOrientationEvent event) {

        // Rotation is handled only in fullscreen and only while playback has not completed.
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            return;
        }

        if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            return;
        }

        // Ignore rotations within a second of the last one and repeated orientations
        if (this.lastOrientationEvent != null) {
            if (event.eventTime - this.lastOrientationEvent.eventTime < 1000) {
                return;
            }
            if (event.currOrientation == this.lastOrientationEvent.currOrientation) {
                return;
            }
        }

        // 90 degrees requests reverse landscape, 270 requests landscape, 180 requests reverse
        // portrait and 0 requests portrait.
        switch (event.currOrientation) {
            case d_90:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case d_270:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case d_180:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case d_0:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }

        // Saved only after passing the filters above, so the one-second window counts from the
        // last rotation that was applied.
        this.lastOrientationEvent = event;
    }

    protected void setMuted(boolean muted) {
        // Volume 0 mutes and 1 restores, applied to both channels of the shared media interface.
        float vol = muted ? 0 : 1;
        try {
            JZMediaManager.instance().jzMediaInterface.setVolume(vol, vol);
            this.muted = muted;
            updateMuteIcon();
        } catch (Throwable e) {
            Logger.logError(e);
        }
    }

    protected void updateMuteIcon() {
        durationBtn.setIconRes(muted ? R.drawable.ic_video_mute_desc : R.drawable.ic_video_audio_on);
    }
}
