/*
 * Stand-in for the maker's legacy HTTP utilities (not served by any registry; a repackaged copy of
 * the old Apache HTTP client helpers), written from the app's callers: name=value pairs joined
 * with '&', both URL-encoded in the given charset.
 */
package com.ss.android.http.legacy.utils;

import com.ss.android.http.legacy.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class URLEncodedUtils {

    public static String format(List<? extends NameValuePair> parameters, String encoding) {
        StringBuilder result = new StringBuilder();
        for (NameValuePair parameter : parameters) {
            if (result.length() > 0) {
                result.append('&');
            }
            result.append(encode(parameter.getName(), encoding));
            if (parameter.getValue() != null) {
                result.append('=').append(encode(parameter.getValue(), encoding));
            }
        }
        return result.toString();
    }

    private static String encode(String content, String encoding) {
        try {
            return URLEncoder.encode(content, encoding != null ? encoding : "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
