/*
 * Callback pair that EPHttpClient.enqueueGet uses to deliver either a transport failure or a
 * received HTTP response.
 */
package com.bytedance.pangolin.empower;

import java.io.IOException;

import okhttp3.Response;

public interface HttpCallback {
    void onFailure(IOException exception);

    void onResponse(Response response);
}
