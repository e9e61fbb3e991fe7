package com.veltetro.pickertime.listener;

/**
 * Told when the user confirms the picker; value is the chosen java.util.Date.
 */
public interface OnConfirmListener {
    void onConfirm(Object value);
}
