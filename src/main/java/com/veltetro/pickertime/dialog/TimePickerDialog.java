package com.veltetro.pickertime.dialog;

import android.content.Context;

/**
 * The same picker as com.veltetro.pickertime.view.TimePickerDialog, under the package some
 * screens import it from.
 */
public class TimePickerDialog extends com.veltetro.pickertime.view.TimePickerDialog {

    public TimePickerDialog(Context context, PickerType type) {
        super(context, type);
    }
}
