package com.veltetro.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view that counts down: each tick shows the time left as the listener formats it, and the
 * listener is told when the time is up. Starting again, or stopping, cancels the running count.
 */
public class CountDownTextView extends AppCompatTextView {

    public interface CountDownListener {
        /** Text for the time left, in milliseconds. */
        String formatTime(long millisUntilFinished);

        void onFinish();
    }

    /** The same listener under its other name: format gets the time left in milliseconds. */
    public interface TickListener {
        String format(long millisUntilFinished);

        void onFinish();
    }

    private CountDownTimer timer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Counts millisInFuture down in steps of intervalMillis, showing listener.formatTime of the time
     * left now and on each step; at the end listener.onFinish runs.
     */
    public void startCountDown(long millisInFuture, long intervalMillis, final CountDownListener listener) {
        stopCountDown();
        setText(listener.formatTime(millisInFuture));
        timer = new CountDownTimer(millisInFuture, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(listener.formatTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(listener.formatTime(0));
                listener.onFinish();
            }
        };
        timer.start();
    }

    public void start(long millisInFuture, long intervalMillis, final TickListener listener) {
        startCountDown(millisInFuture, intervalMillis, new CountDownListener() {
            @Override
            public String formatTime(long millisUntilFinished) {
                return listener.format(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }

    /** Cancels the running count, if any; the text stays as it is. */
    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void cancelCountDown() {
        stopCountDown();
    }

    public void stop() {
        stopCountDown();
    }

    public boolean isCounting() {
        return timer != null;
    }
}
