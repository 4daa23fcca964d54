package com.bytedance.polaris.model;

import android.net.Uri;

import com.bytedance.polaris.depend.IPolarisBundle;

/**
 * A React Native page url read without the React Native module: only its "fallback" web url is
 * used (sent URL-encoded inside the query, see PolarisUtils.react).
 */
public class WebBundle implements IPolarisBundle {
    private final Uri mUri;

    public WebBundle(Uri uri) {
        mUri = uri;
    }

    @Override
    public String getFullBackUrl() {
        String fallback = mUri != null ? mUri.getQueryParameter("fallback") : null;
        return fallback != null ? Uri.decode(fallback) : null;
    }
}
