/*
 * Shows a FunCenterDialog on a plain Robolectric activity and checks that the title and
 * description setters fill the layout's title and desc views, and that clicking the cancel button
 * dismisses the dialog.
 */
package com.veltetro.lava.base.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.veltetro.lava.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FunCenterDialogTest {

    @Test
    public void boundLayoutTakesTextsAndCancelDismisses() {
        // setup() takes the activity through create, start and resume, so the dialog has a resumed
        // window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FunCenterDialog dialog = new FunCenterDialog(activity);
        dialog.setTitleText("Leave the space?");
        dialog.setDesc("You can join again later.");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("Leave the space?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("You can join again later.", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());

        dialog.findViewById(R.id.cancel_btn).performClick();
        // Idling the main looper runs any work the click queued there before isShowing is read.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
