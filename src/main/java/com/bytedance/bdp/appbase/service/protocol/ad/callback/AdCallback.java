package com.bytedance.bdp.appbase.service.protocol.ad.callback;

/** The outcome of one ad operation asked of the host. */
public interface AdCallback {
    void onSuccess();

    void onFailure(int errCode, String errMsg, Throwable throwable);

    /** The host offers no such ad. */
    void onNotSupported();

    /** No host screen to show the ad in. */
    void onContextException();
}
