package com.bytedance.bdp.serviceapi.defaults.ui.listener;

/** The outcome of one image load into its target view. */
public interface BdpBitmapLoadCallback {
    void onSuccess();

    void onFail(Exception e);
}
