package com.bytedance.bdp.serviceapi.defaults.ui.listener;

/** Answer of a modal dialog: the confirm or the cancel button. */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
