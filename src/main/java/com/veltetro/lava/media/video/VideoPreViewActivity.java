/*
 * Plays the "video_path" intent extra in a fullscreen GeneralVideoPlayer with an empty title, and
 * closes at once when the extra is missing or empty; back simply closes the screen.
 */
package com.veltetro.lava.media.video;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jzvd.JZVideoPlayerStandard;

import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.VideoPlayActivity;

public class VideoPreViewActivity extends VideoPlayActivity {

    String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        videoPath = getIntent().getStringExtra("video_path");
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }

        prepareVideoPlayback();
        JZVideoPlayerStandard.startFullscreen(this, GeneralVideoPlayer.class, videoPath, "");
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Because this runs inside finish, focus is released both on back and on the early exit
        // for a missing path.
        AppUtils.abandonAudioFocus();
    }
}
