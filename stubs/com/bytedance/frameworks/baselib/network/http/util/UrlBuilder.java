/*
 * The maker's network SDK name (not served by any registry) for the app's own URL builder
 * (com.ss.android.common.util.UrlBuilder). Callers that use the SDK name get the app's class.
 */
package com.bytedance.frameworks.baselib.network.http.util;

public class UrlBuilder extends com.ss.android.common.util.UrlBuilder {
    public UrlBuilder() {
    }

    public UrlBuilder(String url) {
        super(url);
    }
}
