package com.veltetro.ui;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountDownTextViewTest {

    private int finished;

    private CountDownTextView.CountDownListener seconds() {
        return new CountDownTextView.CountDownListener() {
            @Override
            public String formatTime(long millisUntilFinished) {
                return String.valueOf((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                finished++;
            }
        };
    }

    @Test
    public void countsDownEachSecondAndFinishesOnce() {
        CountDownTextView view = new CountDownTextView(RuntimeEnvironment.getApplication());
        view.startCountDown(3000, 1000, seconds());
        assertEquals("3", view.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("2", view.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("0", view.getText().toString());
        assertEquals(1, finished);
    }

    @Test
    public void stoppedOrRestartedCountNeverFinishes() {
        CountDownTextView view = new CountDownTextView(RuntimeEnvironment.getApplication());
        view.startCountDown(2000, 1000, seconds());
        // Restarting replaces the first count; stopping ends the second one.
        view.startCountDown(5000, 1000, seconds());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        view.stopCountDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));

        assertEquals(0, finished);
        assertEquals("3", view.getText().toString());
    }
}
