/*
 * Stand-in for the maker's network SDK (not served by any registry), written from the app's
 * callers: what every request record holds, the server's address and the request's context.
 */
package com.bytedance.frameworks.baselib.network.http;

import com.bytedance.ttnet.http.RequestContext;

public class BaseHttpRequestInfo {
    public String remoteIp;
    public RequestContext reqContext;
}
