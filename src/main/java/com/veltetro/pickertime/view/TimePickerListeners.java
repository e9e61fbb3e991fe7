package com.veltetro.pickertime.view;

import java.util.Date;

/**
 * Listeners of TimePickerView.
 */
public class TimePickerListeners {

    /** The chosen time changed (embedded pickers, or auto-confirming ones) or was confirmed. */
    public interface OnTimeChangeListener {
        void onTimeChange(Date date);
    }

    /** The dialog's date was set by the user. */
    public interface OnDateSetListener {
        void onDateSet(Date date);
    }
}
