package com.bytedance.common.plugin.framework.util;

/**
 * A host to send a request to: name, port (-1 for the scheme's default) and scheme.
 */
public class HttpHost {
    public final String hostName;
    public final int port;
    public final String schemeName;

    public HttpHost(String hostName, int port, String schemeName) {
        this.hostName = hostName;
        this.port = port;
        this.schemeName = schemeName;
    }
}
