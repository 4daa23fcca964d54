/*
 * Stand-in for the Lynx renderer's network request (the Lynx host is not served by any registry), written from the Lynx host (LynxHost, BdpLynxProvider):
 * a url, b method, c headers, d body.
 */
package com.lynx.tasm.provider;

import java.util.Map;

public class c {
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final String body;

    public c(String url, String method, Map<String, String> headers, String body) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }

    public String a() { return url; }

    public String b() { return method; }

    public Map<String, String> c() { return headers; }

    public String d() { return body; }
}
