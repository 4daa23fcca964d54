package com.tt.miniapp.util;

/** A page url as the runtime splits it: the whole url, and its path before the query. */
public class UrlPath {
    public String url;
    public String path;
}
