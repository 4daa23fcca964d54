/*
 * Stand-in for the maker's network SDK (not served by any registry), written from the app's
 * callers: splits a URL into its base ("scheme://host[:port]"), its path, and its query
 * parameters (decoded, put into the map given). Null for a URL without scheme or host. Also
 * writes a query string from parameters with several values each.
 */
package com.bytedance.frameworks.baselib.network.http.util;

import android.net.Uri;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class UrlUtils {
    public static Pair<String, String> parseUrl(String url, Map<String, String> params) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getEncodedAuthority() == null) {
            return null;
        }
        String base = uri.getScheme() + "://" + uri.getEncodedAuthority();
        String path = uri.getEncodedPath();
        if (params != null && uri.getEncodedQuery() != null) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return new Pair<>(base, path == null || path.isEmpty() ? "/" : path);
    }

    /** "name=value&..." with each name and value encoded in the charset given, in the map's order. */
    public static String format(Map<String, List<String>> params, String encoding) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                for (String value : e.getValue()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(e.getKey(), encoding)).append('=')
                            .append(value == null ? "" : URLEncoder.encode(value, encoding));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }
}
