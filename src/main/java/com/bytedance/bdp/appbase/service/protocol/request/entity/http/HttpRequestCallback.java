package com.bytedance.bdp.appbase.service.protocol.request.entity.http;

/**
 * Hears one HTTP request task of the request service: when it starts, and its result when it ends.
 */
public interface HttpRequestCallback {
    void onRequestStarted(HttpRequestTask requestTask);

    void onRequestFinished(HttpRequestResult result);
}
