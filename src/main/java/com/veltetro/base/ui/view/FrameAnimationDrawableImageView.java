package com.veltetro.base.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * An ImageView that plays a list of drawable ids as frames, one every frameDuration ms. With
 * looping on it starts again at the first frame, else it stays on the last. A frame id of 0 is
 * skipped.
 */
public class FrameAnimationDrawableImageView extends AppCompatImageView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Integer> frames = new ArrayList<>();
    private long frameDuration = 100;
    private boolean looping;
    private boolean running;
    private int index;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running || frames.isEmpty()) return;
            if (index >= frames.size()) {
                if (!looping) {
                    running = false;
                    return;
                }
                index = 0;
            }
            int resId = frames.get(index++);
            if (resId != 0) setImageResource(resId);
            handler.postDelayed(this, frameDuration);
        }
    };

    public FrameAnimationDrawableImageView(Context context) {
        super(context);
    }

    public FrameAnimationDrawableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameAnimationDrawableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFrames(List<Integer> frameIds, long frameDuration) {
        frames.clear();
        if (frameIds != null) frames.addAll(frameIds);
        this.frameDuration = frameDuration;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isRunning() {
        return running;
    }

    /** Starts at the first frame; a running animation starts over. */
    public void startAnimation(boolean looping) {
        this.looping = looping;
        handler.removeCallbacks(nextFrame);
        index = 0;
        running = true;
        nextFrame.run();
    }

    public void stopAnimation() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }

    /** setFrames then startAnimation; looping stays as setLooping left it. */
    public void startFrames(List<Integer> frameIds, long frameDuration) {
        setFrames(frameIds, frameDuration);
        startAnimation(looping);
    }

    public void stopFrames() {
        stopAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
