package com.bytedance.bdp;

/**
 * The JS bridge's answer channel for one call: the result JSON goes back to the caller under the
 * call's callback id.
 */
public interface ApiCallback4 {
    void onResult(int callbackId, String result);
}
