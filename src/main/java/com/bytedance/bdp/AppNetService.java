package com.bytedance.bdp;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * The runtime's own requests (NetRequestManager): plain GET and POST forms over NetworkService.
 */
public interface AppNetService {
    BdpResponse execute(Context context, HttpRequestConfig config);

    BdpResponse requestGet(Context context, String url, Map<String, String> headers);

    BdpResponse requestPost(Context context, String url, Map<String, String> headers, Map<String, String> params);

    void executeAsync(Context context, HttpRequestConfig config, HttpCallback callback);

    void getAsync(Context context, String url, Map<String, String> headers, HttpCallback callback);

    void postAsync(Context context, String url, Map<String, String> headers, JSONObject json, HttpCallback callback);
}
