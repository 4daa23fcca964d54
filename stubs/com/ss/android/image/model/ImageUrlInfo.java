/*
 * Stand-in for the maker's image SDK ImageUrlInfo (not served by any registry), written from the
 * app's callers: one candidate URL of an image.
 */
package com.ss.android.image.model;

import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.List;

public class ImageUrlInfo {
    public final String mUrl;
    /** Headers sent with this url's request; null for none. */
    public List<BasicNameValuePair> mHeaders;

    public ImageUrlInfo(String url) {
        mUrl = url;
    }
}
