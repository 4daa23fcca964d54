package com.bytedance.bdp;

import android.content.Context;

/**
 * The host's HTTP client, looked up through BdpManager: runs one request, at once or in the
 * background.
 */
public interface NetworkService {
    BdpResponse execute(Context context, HttpRequestConfig config);

    void executeAsync(Context context, HttpRequestConfig config, HttpCallback callback);
}
