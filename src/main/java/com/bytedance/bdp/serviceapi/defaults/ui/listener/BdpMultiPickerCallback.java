package com.bytedance.bdp.serviceapi.defaults.ui.listener;

/** The answers of a picker of several columns: each turn of a wheel, the indexes confirmed, cancel. */
public interface BdpMultiPickerCallback {
    void onWheeled(int column, int index, Object item);

    void onConfirm(int[] indexes);

    void onCancel();
}
