package com.bytedance.bdp.bdpplatform.adapter;

/** The outcome of one share through the host. */
public interface ShareEventListener {
    void onSuccess(String data);

    void onFail(String errMsg);

    void onCancel(String extraInfo);
}
