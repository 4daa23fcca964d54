/*
 * Stand-in for the maker's image SDK ImageUrlInfo (not served by any registry), written from the
 * app's callers: one candidate URL of an image.
 */
package com.ss.android.image.model;

public class ImageUrlInfo {
    public final String mUrl;

    public ImageUrlInfo(String url) {
        mUrl = url;
    }
}
