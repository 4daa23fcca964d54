package com.bytedance.bdp.appbase.service.protocol.request.entity.http;

/**
 * Hears how one HTTP request task of the request service ends: with its result, or aborted before
 * any result came.
 */
public interface HttpRequestCallback {
    void onRequestAborted(HttpRequestTask requestTask);

    void onRequestFinished(HttpRequestResult result);
}
