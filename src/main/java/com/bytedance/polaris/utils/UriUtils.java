package com.bytedance.polaris.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.polaris.depend.IPolarisFoundationDepend;
import com.bytedance.polaris.depend.Polaris;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Polaris urls are sslocal://polaris?url=<encoded page url>&... (or the polaris_react_native
 * host); this tells them apart from plain web urls and adds the request parameters.
 */
public class UriUtils {

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private static boolean isSelfScheme(String scheme) {
        return Constants.SCHEME_SSLOCAL.equals(scheme) || Constants.SCHEME_LOCALSDK.equals(scheme)
                || (scheme != null && scheme.startsWith(Constants.SCHEME_SNSSDK));
    }

    public static boolean isPolarisUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return isSelfScheme(uri.getScheme())
                && (Constants.HOST_POLARIS.equals(host) || Constants.HOST_POLARIS_REACTNATIVE.equals(host));
    }

    public static boolean isPolarisReactNativeUrl(String url) {
        return isPolarisUrl(url) && Constants.HOST_POLARIS_REACTNATIVE.equals(Uri.parse(url).getHost());
    }

    /** The page url a polaris url carries in its "url" query (sent URL-encoded once more). */
    public static String getPolarisOriginUrl(Uri uri) {
        String url = uri != null ? uri.getQueryParameter(Constants.KEY_QUERY_URL) : null;
        return url != null ? Uri.decode(url) : null;
    }

    /** The polaris url with its carried page url replaced by originUrl; the other queries stay. */
    public static String replaceOriginUrl(String polarisUrl, String originUrl) {
        if (TextUtils.isEmpty(polarisUrl) || TextUtils.isEmpty(originUrl)) {
            return polarisUrl;
        }
        Uri uri = Uri.parse(polarisUrl);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        boolean replaced = false;
        for (String name : uri.getQueryParameterNames()) {
            if (Constants.KEY_QUERY_URL.equals(name)) {
                builder.appendQueryParameter(name, URLEncoder.encode(originUrl));
                replaced = true;
            } else {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        if (!replaced) {
            builder.appendQueryParameter(Constants.KEY_QUERY_URL, URLEncoder.encode(originUrl));
        }
        return builder.build().toString();
    }

    public static String wrapCommonParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Map<String, String> params = new LinkedHashMap<>();
        appendCommonParams(params, false);
        return appendQuery(url, params);
    }

    /** Only the Polaris version, for pages opened without the app's common parameters. */
    public static String wrapPolarisParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("polaris_version", Polaris.VERSION);
        return appendQuery(url, params);
    }

    public static void appendCommonParams(Map<String, String> params, boolean isApi) {
        IPolarisFoundationDepend depend = Polaris.getFoundationDepend();
        if (params != null && depend != null) {
            depend.addCommonParams(params, isApi);
        }
    }

    /** Appends the common parameters as a query; afterwards the url always has a '?'. */
    public static void appendCommonParams(StringBuilder url, boolean isApi) {
        if (url == null) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        appendCommonParams(params, isApi);
        if (url.indexOf("?") < 0) {
            url.append('?');
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            char last = url.charAt(url.length() - 1);
            if (last != '?' && last != '&') {
                url.append('&');
            }
            url.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
    }

    private static String appendQuery(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
