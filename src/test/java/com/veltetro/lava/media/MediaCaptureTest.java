/*
 * Opens the capture screen, holds the record button with a down touch, waits up to three seconds
 * for the recording count view to be shown, then releases the button with an up touch.
 */
package com.veltetro.lava.media;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;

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
        Views.touch(button, MotionEvent.ACTION_DOWN);
        // waitFor polls until the condition holds or the time runs out; isShown is true only when
        // the view and all of its parents are visible.
        assertTrue(AppDriver.waitFor(count::isShown, 3000));
        // The up touch ends the hold so the button is not left pressed after the test.
        Views.touch(button, MotionEvent.ACTION_UP);
    }
}
