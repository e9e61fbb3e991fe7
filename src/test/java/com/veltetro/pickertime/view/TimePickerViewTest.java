package com.veltetro.pickertime.view;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimePickerViewTest {

    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute);
        return c;
    }

    @Test
    public void embeddedPickerStepsMinutesKeepsBoundsAndReportsEachChange() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        final List<Date> reported = new ArrayList<>();
        TimePickerView picker = new TimePickerView(RuntimeEnvironment.getApplication(),
                TimePickerView.Type.MONTH_DAY_HOUR_MIN, 5, false, container, reported::add);
        picker.setTime(at(2030, Calendar.JANUARY, 31, 10, 7));
        picker.setMaxTime(at(2030, Calendar.FEBRUARY, 20, 12, 0));
        picker.show();
        assertEquals(1, container.getChildCount());
        assertEquals(at(2030, Calendar.JANUARY, 31, 10, 5).getTime(), picker.getTime());

        // The third minute step is 15; February has no 31st, so the day becomes the 20th (the max).
        picker.onWheelChanged(TimePickerView.MINUTE, 3);
        picker.onWheelChanged(TimePickerView.MONTH, 2);

        assertEquals(2, reported.size());
        assertEquals(at(2030, Calendar.JANUARY, 31, 10, 15).getTime(), reported.get(0));
        assertEquals(at(2030, Calendar.FEBRUARY, 20, 12, 0).getTime(), reported.get(1));
        assertEquals(reported.get(1), picker.getSelectedDate());
    }
}
