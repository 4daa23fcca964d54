package com.ss.android.newmedia.model;

/**
 * A page fetched for the web view: the URL asked for and the one it ended at after redirects,
 * the status (HTTP status, or the app's error code), the bytes and their content type.
 */
public class HttpResponseData {
    public final String url;
    public String end_url;
    public int status;
    public byte[] data;
    public String content_type;

    public HttpResponseData(String url) {
        this.url = url;
        this.end_url = url;
    }
}
