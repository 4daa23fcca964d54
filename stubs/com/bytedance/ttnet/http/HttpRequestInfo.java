/*
 * Stand-in for the maker's TTNet SDK (not served by any registry), written from the app's callers:
 * what the network layer records about one request, handed to the app's monitor hooks and to
 * the response (Response.getExtraInfo()).
 */
package com.bytedance.ttnet.http;

import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo;

import org.json.JSONObject;

public class HttpRequestInfo extends BaseHttpRequestInfo {
    public boolean downloadFile;
    public int httpClientType;
    public long requestStart;
    public long requestEnd;
    public long responseBack;
    public long completeReadResponse;
    public int recycleCount;
    public long dnsTime;
    public long connectTime;
    public long sslTime;
    public long sendTime;
    public long ttfbMs;
    public long receiveTime;
    public long totalTime;
    public boolean isSocketReused;
    public long sentByteCount;
    public long receivedByteCount;
    public JSONObject extraInfo;
}
