/*
 * Stand-in for the maker's network SDK (not served by any registry), written from the app's
 * callers: the hooks the app installs into the network layer (common parameters, monitoring,
 * bandwidth sampling, request encryption) and the user agent. The layer (NetworkUtils, the
 * retrofit client) calls them around each request.
 */
package com.bytedance.frameworks.baselib.network.http;

import android.util.Pair;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkParams {
    public interface ApiProcessHook<T> {
        void onTryInit();

        String addCommonParams(String url, boolean isPost);

        String addRequestVertifyParams(String url, boolean usePostCache, Object... needVertifyInfos);

        void putCommonParams(Map<String, String> params, boolean isSocketApi);

        void handleApiError(String url, Throwable e, long reqStart, T extra);

        void handleApiOk(String url, long reqStart, T extra);
    }

    public interface MonitorProcessHook<T> {
        void monitorApiOk(long start, long end, String apiName, String extraTag, T extra);

        void monitorApiError(long start, long end, String apiName, String extraTag, T extra, Throwable e);
    }

    public interface CdnConnectionQualitySamplerHook {
        boolean cdnShouldSampling(String url);
    }

    public interface HttpEncryptHook {
        boolean isHttpEncryptOpen(URI uri);

        Map<String, ?> getConfig();

        Pair<Boolean, String> sign(String data);

        Pair<Boolean, byte[]> encrypt(byte[] data);

        Pair<Boolean, byte[]> decrypt(byte[] data);

        void onSessionTokenVerifyError();
    }

    public interface HttpEncryptSessionTokenRevoke {
        void onRevoke(Map<String, ?> data);
    }

    private static volatile ApiProcessHook sApiProcessHook;
    private static volatile MonitorProcessHook sMonitorProcessHook;
    private static volatile CdnConnectionQualitySamplerHook sCdnHook;
    private static volatile HttpEncryptHook sEncryptHook;
    private static final List<HttpEncryptSessionTokenRevoke> sRevokes = new CopyOnWriteArrayList<>();
    private static volatile String sUserAgent;

    private NetworkParams() {
    }

    public static void setApiProcessHook(ApiProcessHook hook) {
        sApiProcessHook = hook;
    }

    public static ApiProcessHook getApiProcessHook() {
        return sApiProcessHook;
    }

    public static void setMonitorProcessHook(MonitorProcessHook hook) {
        sMonitorProcessHook = hook;
    }

    public static MonitorProcessHook getMonitorProcessHook() {
        return sMonitorProcessHook;
    }

    public static void setCdnConnectionQualitySamplerHook(CdnConnectionQualitySamplerHook hook) {
        sCdnHook = hook;
    }

    public static CdnConnectionQualitySamplerHook getCdnConnectionQualitySamplerHook() {
        return sCdnHook;
    }

    public static void setHttpEncryptHook(HttpEncryptHook hook) {
        sEncryptHook = hook;
    }

    public static HttpEncryptHook getHttpEncryptHook() {
        return sEncryptHook;
    }

    public static void addHttpEncryptSessionTokenRevoke(HttpEncryptSessionTokenRevoke revoke) {
        if (revoke != null && !sRevokes.contains(revoke)) {
            sRevokes.add(revoke);
        }
    }

    /** Tells every registered listener that the server revoked the session token. */
    public static void notifySessionTokenRevoked(Map<String, ?> data) {
        for (HttpEncryptSessionTokenRevoke revoke : sRevokes) {
            revoke.onRevoke(data);
        }
    }

    public static void setUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }

    public static String getUserAgent() {
        return sUserAgent;
    }

    /** The URL with the app's common parameters, through the installed hook; unchanged without one. */
    @SuppressWarnings("unchecked")
    public static String addCommonParams(String url, boolean isPost) {
        ApiProcessHook hook = sApiProcessHook;
        if (hook == null || url == null) {
            return url;
        }
        String result = hook.addCommonParams(url, isPost);
        return result == null ? url : result;
    }

    @SuppressWarnings("unchecked")
    public static void putCommonParams(Map<String, String> params, boolean isSocketApi) {
        ApiProcessHook hook = sApiProcessHook;
        if (hook != null && params != null) {
            hook.putCommonParams(params, isSocketApi);
        }
    }

    /** Trims the URL and drops a fragment, which is never sent. */
    public static String filterUrl(String url) {
        if (url == null) {
            return null;
        }
        String u = url.trim();
        int hash = u.indexOf('#');
        return hash >= 0 ? u.substring(0, hash) : u;
    }

    @SuppressWarnings("unchecked")
    public static void onApiOk(String url, long start, Object extra) {
        ApiProcessHook hook = sApiProcessHook;
        MonitorProcessHook monitor = sMonitorProcessHook;
        long end = System.currentTimeMillis();
        if (hook != null) {
            hook.handleApiOk(url, start, extra);
        }
        if (monitor != null) {
            monitor.monitorApiOk(start, end, url, null, extra);
        }
    }

    @SuppressWarnings("unchecked")
    public static void onApiError(String url, long start, Object extra, Throwable e) {
        ApiProcessHook hook = sApiProcessHook;
        MonitorProcessHook monitor = sMonitorProcessHook;
        long end = System.currentTimeMillis();
        if (hook != null) {
            hook.handleApiError(url, e, start, extra);
        }
        if (monitor != null) {
            monitor.monitorApiError(start, end, url, null, extra, e);
        }
    }
}
