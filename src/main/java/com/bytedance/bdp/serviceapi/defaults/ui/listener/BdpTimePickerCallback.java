package com.bytedance.bdp.serviceapi.defaults.ui.listener;

/** The answer of a time picker: the time picked, cancel, and the picker gone. */
public interface BdpTimePickerCallback<T> {
    void onTimePicked(T hour, T minute);

    void onCancel();

    void onDismiss();
}
