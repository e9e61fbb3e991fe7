package com.veltetro.pickertime.view;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * TimePickerView under the name most screens use, with its own names for the type and the
 * settings: a dialog (no container) or a picker built into a container.
 */
public class TimePickerDialog extends TimePickerView {

    public enum PickerType {
        YEAR_MONTH_DAY, YEAR_MONTH_DAY_HOUR, MONTH_DAY_HOUR_MIN
    }

    public TimePickerDialog(Context context, PickerType type) {
        this(context, type, 1, true, null, null);
    }

    public TimePickerDialog(Context context, PickerType type, int minuteInterval, boolean showTitleBar,
                            ViewGroup container, TimePickerListeners.OnTimeChangeListener listener) {
        super(context, Type.valueOf(type.name()), minuteInterval, showTitleBar, container, listener);
    }

    public void setDate(Calendar date) {
        setTime(date);
    }

    public void setDefaultDate(Calendar date) {
        setTime(date);
    }

    /** The earliest time to pick; the picker starts there if it showed an earlier one. */
    public void setStartDate(Calendar date) {
        setMinTime(date);
    }

    public void setShowLabel(boolean showLabel) {
        setShowUnits(showLabel);
    }
}
