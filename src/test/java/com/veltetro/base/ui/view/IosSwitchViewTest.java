package com.veltetro.base.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IosSwitchViewTest {

    @Test
    public void tapAsksListenerUnderWhicheverNameItUsesAndStateWaitsForIt() {
        IosSwitchView view = new IosSwitchView(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        view.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onSwitchOpened(IosSwitchView v) {
                heard.add("open");
            }

            @Override
            public void onSwitchClosed(IosSwitchView v) {
                heard.add("close");
                v.setOpened(false);
            }
        });

        view.performClick();
        // The listener did not agree, so the switch stays off and the next tap asks to open again.
        assertFalse(view.isOpened());
        view.setOpened(true);
        view.performClick();
        assertFalse(view.isOpened());
        view.setEnabled(false);
        view.performClick();

        List<String> expected = new ArrayList<>();
        expected.add("open");
        expected.add("close");
        assertEquals(expected, heard);
    }

    @Test
    public void withoutListenerTapFlips() {
        IosSwitchView view = new IosSwitchView(RuntimeEnvironment.getApplication());
        view.performClick();
        assertTrue(view.isOpened());
    }
}
