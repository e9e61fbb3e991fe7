package com.veltetro.lava.media;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The capture screen's record button is held to record: the recording time shows. */
@RunWith(RobolectricTestRunner.class)
public class MediaCaptureTest {

    @Test
    public void holdingTheRecordButtonCountsTheRecording() throws Exception {
        MedaiCaptureActivity capture = (MedaiCaptureActivity) AppDriver.open(
                new Intent(CCApplication.getInstance2(), MedaiCaptureActivity.class)).get();
        View button = capture.findViewById(R.id.start_btn);
        View count = capture.findViewById(R.id.record_count_down);
        touch(button, MotionEvent.ACTION_DOWN);
        assertTrue(AppDriver.waitFor(count::isShown, 3000));
        touch(button, MotionEvent.ACTION_UP);
    }

    /** A finger put on (or lifted from) the middle of a shown view. */
    private static void touch(View view, int action) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
    }
}
