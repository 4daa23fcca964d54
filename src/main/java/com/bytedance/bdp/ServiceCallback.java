package com.bytedance.bdp;

/**
 * Outcome of a service call made for an API: success, or failure with a code and a message.
 */
public interface ServiceCallback {
    void onSuccess();

    void onFailed(int errorCode, String extraMsg);
}
