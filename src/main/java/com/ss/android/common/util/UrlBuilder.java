package com.ss.android.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a request URL: the base URL and the parameters added, in order, URL-encoded, after "?"
 * (or "&" when the base already has a query).
 */
public class UrlBuilder {
    private String mUrl;
    private final List<String[]> mParams = new ArrayList<>();

    public UrlBuilder() {
    }

    public UrlBuilder(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public UrlBuilder addParam(String name, String value) {
        if (name != null) {
            mParams.add(new String[]{name, value == null ? "" : value});
        }
        return this;
    }

    public UrlBuilder addParam(String name, int value) {
        return addParam(name, String.valueOf(value));
    }

    public UrlBuilder addParam(String name, long value) {
        return addParam(name, String.valueOf(value));
    }

    public UrlBuilder addParam(String name, double value) {
        return addParam(name, String.valueOf(value));
    }

    /** The parameters added so far, by name (a later one of the same name wins). */
    public Map<String, String> getParams() {
        Map<String, String> map = new LinkedHashMap<>();
        for (String[] p : mParams) {
            map.put(p[0], p[1]);
        }
        return map;
    }

    /** The parameters added so far, in order. */
    public List<BasicNameValuePair> getParamList() {
        List<BasicNameValuePair> list = new ArrayList<>();
        for (String[] p : mParams) {
            list.add(new BasicNameValuePair(p[0], p[1]));
        }
        return list;
    }

    public String build() {
        StringBuilder sb = new StringBuilder(mUrl == null ? "" : mUrl);
        boolean first = sb.indexOf("?") < 0;
        for (String[] p : mParams) {
            if (first) {
                sb.append('?');
                first = false;
            } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            sb.append(encode(p[0])).append('=').append(encode(p[1]));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return build();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
