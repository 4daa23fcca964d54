package com.bytedance.bdp;

/**
 * Hears the response of an asynchronous request of the mini-app's network services.
 */
public interface HttpCallback {
    void onResponse(BdpResponse response);
}
