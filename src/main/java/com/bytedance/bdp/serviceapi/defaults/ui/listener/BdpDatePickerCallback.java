package com.bytedance.bdp.serviceapi.defaults.ui.listener;

/** The answer of a date picker: the date picked (the parts its mode has, else null), or cancel. */
public interface BdpDatePickerCallback<T> {
    void onDatePicked(T year, T month, T day);

    void onCancel();
}
