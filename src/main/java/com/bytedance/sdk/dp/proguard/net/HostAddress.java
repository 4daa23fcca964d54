/*
 * Keeps a URL together with the IP its host resolved to when the object was built; the IP is never
 * refreshed afterwards.
 */
package com.bytedance.sdk.dp.proguard.net;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.URL;

/**
 * <HostAddress> 解析主机地址
 */
public final class HostAddress {

    private String url;
    private String ip;

    public HostAddress(String url) {
        this.url = url;
        this.ip = resolveIp(url);
    }

    /**
     * Performs a blocking DNS lookup. An empty, malformed or unresolvable URL, or any other
     * exception, yields an empty string rather than null.
     */
    private String resolveIp(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                URL u = new URL(url);
                InetAddress address = InetAddress.getByName(u.getHost());
                return address.getHostAddress();
            } catch (Exception ignored) {
            }
        }
        return "";
    }

    public String getUrl() {
        return url;
    }

    public String getIp() {
        return ip;
    }
}
