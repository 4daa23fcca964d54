/*
 * HTTP helper methods that turn a URL, headers and an optional body into an HttpRequestConfig and
 * pass it on. The synchronous requestGet and requestPost end in execute, and getAsync and
 * postAsync end in executeAsync; both of those hand the config to the NetworkService obtained from
 * BdpManager on every call. requestPost sends form-encoded key=value pairs, while postAsync sends
 * the JSON object's text as the body.
 */
package com.bytedance.bdp;

import android.content.Context;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class NetServiceImpl implements AppNetService {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Decodes first so that values which are already encoded are not encoded twice.
    private String encodeParam(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 8296, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 8296, new Class[]{String.class}, String.class);
        }
        try {
            String decoded;
            try {
                // Example: "a%20b" decodes to "a b" and then encodes to "a+b", the same as plain
                // "a b"; "100%" is not valid percent-encoding, so it is kept and encoded to
                // "100%25".
                decoded = URLDecoder.decode(value, kotlin.text.Charsets.UTF_8.name());
            } catch (IllegalArgumentException e) {
                // Text that is not valid percent-encoding is encoded as it is.
                decoded = value;
            }
            return URLEncoder.encode(decoded, kotlin.text.Charsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            // On this failure an error is logged and the raw value goes into the body unencoded.
            BdpManager.getInst().getService(LogService.class).logError("BdpAppNetServiceImpl", "encode post k,v error");
            return value;
        }
    }

    @Override
    public BdpResponse execute(Context context, HttpRequestConfig httpRequestConfig) {
        if (PatchProxy.isSupport(new Object[]{context, httpRequestConfig}, this, changeQuickRedirect, false, 8301, new Class[]{Context.class, HttpRequestConfig.class}, BdpResponse.class)) {
            return (BdpResponse) PatchProxy.accessDispatch(new Object[]{context, httpRequestConfig}, this, changeQuickRedirect, false, 8301, new Class[]{Context.class, HttpRequestConfig.class}, BdpResponse.class);
        }
        // The response is returned exactly as NetworkService gives it; no status or error handling
        // is done here.
        return BdpManager.getInst().getService(NetworkService.class).execute(context, httpRequestConfig);
    }

    @Override
    public BdpResponse requestGet(Context context, String url, Map<String, String> headers) {
        if (PatchProxy.isSupport(new Object[]{context, url, headers}, this, changeQuickRedirect, false, 8297, new Class[]{Context.class, String.class, Map.class}, BdpResponse.class)) {
            return (BdpResponse) PatchProxy.accessDispatch(new Object[]{context, url, headers}, this, changeQuickRedirect, false, 8297, new Class[]{Context.class, String.class, Map.class}, BdpResponse.class);
        }
        // A GET config gets no body, only method, URL and the caller's headers.
        HttpRequestConfig httpRequestConfig = new HttpRequestConfig();
        httpRequestConfig.setMethod("GET");
        httpRequestConfig.setUrl(url);
        httpRequestConfig.setHeaders(headers);
        return execute(context, httpRequestConfig);
    }

    @Override
    public void executeAsync(Context context, HttpRequestConfig httpRequestConfig, HttpCallback httpCallback) {
        if (PatchProxy.isSupport(new Object[]{context, httpRequestConfig, httpCallback}, this, changeQuickRedirect, false, 8302, new Class[]{Context.class, HttpRequestConfig.class, HttpCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, httpRequestConfig, httpCallback}, this, changeQuickRedirect, false, 8302, new Class[]{Context.class, HttpRequestConfig.class, HttpCallback.class}, Void.TYPE);
        } else {
            BdpManager.getInst().getService(NetworkService.class).executeAsync(context, httpRequestConfig, httpCallback);
        }
    }

    @Override
    public void getAsync(Context context, String url, Map<String, String> headers, HttpCallback httpCallback) {
        if (PatchProxy.isSupport(new Object[]{context, url, headers, httpCallback}, this, changeQuickRedirect, false, 8298, new Class[]{Context.class, String.class, Map.class, HttpCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url, headers, httpCallback}, this, changeQuickRedirect, false, 8298, new Class[]{Context.class, String.class, Map.class, HttpCallback.class}, Void.TYPE);
            return;
        }
        HttpRequestConfig httpRequestConfig = new HttpRequestConfig();
        httpRequestConfig.setMethod("GET");
        httpRequestConfig.setUrl(url);
        httpRequestConfig.setHeaders(headers);
        executeAsync(context, httpRequestConfig, httpCallback);
    }

    @Override
    public void postAsync(Context context, String url, Map<String, String> headers, JSONObject json, HttpCallback httpCallback) {
        if (PatchProxy.isSupport(new Object[]{context, url, headers, json, httpCallback}, this, changeQuickRedirect, false, 8300, new Class[]{Context.class, String.class, Map.class, JSONObject.class, HttpCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url, headers, json, httpCallback}, this, changeQuickRedirect, false, 8300, new Class[]{Context.class, String.class, Map.class, JSONObject.class, HttpCallback.class}, Void.TYPE);
            return;
        }
        HttpRequestConfig httpRequestConfig = new HttpRequestConfig();
        httpRequestConfig.setMethod("POST");
        httpRequestConfig.setUrl(url);
        httpRequestConfig.setHeaders(headers);
        // A null JSON object still sends a body, the text "{}"; getBytes uses the platform's
        // default charset.
        if (json == null) {
            httpRequestConfig.setBody(new JSONObject().toString().getBytes());
        } else {
            httpRequestConfig.setBody(json.toString().getBytes());
        }
        executeAsync(context, httpRequestConfig, httpCallback);
    }

    @Override
    public BdpResponse requestPost(Context context, String url, Map<String, String> headers, Map<String, String> params) {
        String body;
        if (PatchProxy.isSupport(new Object[]{context, url, headers, params}, this, changeQuickRedirect, false, 8299, new Class[]{Context.class, String.class, Map.class, Map.class}, BdpResponse.class)) {
            return (BdpResponse) PatchProxy.accessDispatch(new Object[]{context, url, headers, params}, this, changeQuickRedirect, false, 8299, new Class[]{Context.class, String.class, Map.class, Map.class}, BdpResponse.class);
        }
        HttpRequestConfig httpRequestConfig = new HttpRequestConfig();
        httpRequestConfig.setMethod("POST");
        httpRequestConfig.setUrl(url);
        httpRequestConfig.setHeaders(headers);
        // The form Content-Type is put after the caller's headers are set, so it replaces any
        // Content-Type entry in the map that getHeaders returns.
        httpRequestConfig.getHeaders().put("Content-Type", "application/x-www-form-urlencoded");
        // Null params give an empty body, but the form Content-Type header is still sent.
        if (params == null) {
            body = "";
        } else {
            StringBuilder sb = new StringBuilder();
            // Pairs come out in the map's iteration order, with "&" added only before the second
            // and later pairs; for example {"q":"a b","n":"1"} gives "q=a+b&n=1".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(encodeParam(entry.getKey()));
                sb.append('=');
                sb.append(encodeParam(entry.getValue()));
            }
            body = sb.toString();
        }
        httpRequestConfig.setBody(body.getBytes());
        return execute(context, httpRequestConfig);
    }
}
