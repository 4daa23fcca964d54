/*
 * Stand-in for the maker's retrofit fork / TTNet engine (not served by any registry): sends a
 * request through okhttp (served) and reads the whole answer. The hosts in the app end in
 * ".example"; when the system property "example.host" is set (host:port, e.g. 127.0.0.1:8080),
 * each such URL goes over plain HTTP to that address instead, path and query unchanged. Cookies
 * are kept as the engine keeps them, in the WebView's CookieManager (where the app puts its own
 * sessionid too): sent with each request to the URL's host and taken from each answer, a cookie's
 * Domain covering that domain's hosts.
 */
package com.bytedance.retrofit2.client;

import com.bytedance.frameworks.baselib.network.connectionclass.ConnectionClassManager;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.bytedance.ttnet.http.RequestContext;
import com.bytedance.ttnet.utils.RequestTicketUtil;

import org.json.JSONException;
import org.json.JSONObject;

import android.webkit.CookieManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

public class OkClient implements Client {
    public static final String EXAMPLE_HOST_PROPERTY = "example.host";

    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final OkClient sInstance = new OkClient();

    public static OkClient get() {
        return sInstance;
    }

    /** The URL to really request: *.example hosts go to the address the setting names. */
    public static String mapUrl(String url) {
        String target = System.getProperty(EXAMPLE_HOST_PROPERTY);
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null || target == null || target.isEmpty() || !parsed.host().endsWith(".example")) {
            return url;
        }
        String host = target;
        int port = 80;
        int colon = target.lastIndexOf(':');
        if (colon > 0) {
            host = target.substring(0, colon);
            port = Integer.parseInt(target.substring(colon + 1));
        }
        return parsed.newBuilder().scheme("http").host(host).port(port).build().toString();
    }

    @Override
    public Response execute(Request request) throws IOException {
        RequestContext rc = request.getExtraInfo() instanceof HttpRequestInfo
                && ((HttpRequestInfo) request.getExtraInfo()).reqContext instanceof RequestContext
                ? ((HttpRequestInfo) request.getExtraInfo()).reqContext : null;
        String requested = request.getUrl();
        if (rc != null && rc.force_no_https && requested.startsWith("https://")) {
            requested = "http://" + requested.substring("https://".length());
            rc.https_to_http = 1;
        }
        String url = mapUrl(requested);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        String userAgent = NetworkParams.getUserAgent();
        boolean hasUserAgent = false;
        boolean hasCookie = false;
        for (Header h : request.getHeaders()) {
            builder.addHeader(h.getName(), h.getValue());
            hasUserAgent |= "User-Agent".equalsIgnoreCase(h.getName());
            hasCookie |= "Cookie".equalsIgnoreCase(h.getName());
        }
        String cookies = hasCookie ? null : cookiesFor(requested);
        if (cookies != null) {
            builder.header("Cookie", cookies);
        }
        if (!hasUserAgent && userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        TypedOutput body = request.getBody();
        RequestBody requestBody = null;
        if (body != null) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer.outputStream());
            requestBody = RequestBody.create(body.mimeType() == null ? null : MediaType.parse(body.mimeType()),
                    buffer.readByteArray());
        } else if ("POST".equals(request.getMethod())) {
            requestBody = RequestBody.create(null, new byte[0]);
        }
        builder.method(request.getMethod(), requestBody);
        OkHttpClient client = clientFor(request.getExtraInfo());
        HttpRequestInfo info = request.getExtraInfo() instanceof HttpRequestInfo
                ? (HttpRequestInfo) request.getExtraInfo() : null;
        long start = System.currentTimeMillis();
        try (okhttp3.Response response = client.newCall(builder.build()).execute()) {
            if (info != null) {
                info.responseBack = System.currentTimeMillis();
            }
            keepCookies(requested, response.headers("Set-Cookie"));
            List<Header> headers = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new Header(response.headers().name(i), response.headers().value(i)));
            }
            ResponseBody responseBody = response.body();
            long readStart = System.currentTimeMillis();
            byte[] bytes = responseBody == null ? new byte[0] : read(responseBody.byteStream(), request.getMaxLength());
            String contentType = response.header("Content-Type");
            ConnectionClassManager.getInstance().addBandwidth(bytes.length, System.currentTimeMillis() - readStart);
            RequestTicketUtil.onRequestTicket("okhttp", response.request().url().host(),
                    response.header("X-SS-Req-Ticket"), info);
            if (rc != null) {
                rc.using_https = response.request().url().isHttps();
                rc.decode_time = System.currentTimeMillis() - readStart;
                rc.body_is_json = contentType != null && contentType.contains("json");
                if (rc.need_header) {
                    JSONObject json = new JSONObject();
                    for (int i = 0; i < response.headers().size(); i++) {
                        try {
                            json.put(response.headers().name(i).toUpperCase(java.util.Locale.US), response.headers().value(i));
                        } catch (JSONException ignored) {
                        }
                    }
                    rc.headers = json;
                }
            }
            if (info != null) {
                info.completeReadResponse = System.currentTimeMillis();
                info.totalTime = info.completeReadResponse - start;
                info.receivedByteCount = bytes.length;
            }
            NetworkParams.onApiOk(request.getUrl(), start, info);
            return new Response(response.request().url().toString(), response.code(), response.message(),
                    headers, new TypedByteArray(contentType, bytes));
        } catch (IOException e) {
            if (rc != null && url.startsWith("https://")) {
                rc.https_fail_times++;
            }
            NetworkParams.onApiError(request.getUrl(), start, info, e);
            throw e;
        }
    }

    /** The cookies for url's host and the domains above it, or null when there are none. */
    private static String cookiesFor(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return null;
        }
        Set<String> pairs = new LinkedHashSet<>();
        CookieManager manager = CookieManager.getInstance();
        for (String host = parsed.host(); ; host = host.substring(host.indexOf('.') + 1)) {
            String line = manager.getCookie(parsed.scheme() + "://" + host + "/");
            if (line != null) {
                for (String pair : line.split(";")) {
                    if (!pair.trim().isEmpty()) {
                        pairs.add(pair.trim());
                    }
                }
            }
            if (host.indexOf('.') < 0) {
                break;
            }
        }
        return pairs.isEmpty() ? null : String.join("; ", pairs);
    }

    /** Keeps an answer's cookies under its host, or under the domain a cookie names. */
    private static void keepCookies(String url, List<String> setCookies) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null || setCookies.isEmpty()) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        for (String cookie : setCookies) {
            String target = url;
            for (String attr : cookie.split(";")) {
                String a = attr.trim();
                if (a.regionMatches(true, 0, "Domain=", 0, 7)) {
                    String domain = a.substring(7);
                    target = parsed.scheme() + "://" + (domain.startsWith(".") ? domain.substring(1) : domain) + "/";
                }
            }
            manager.setCookie(target, cookie);
        }
    }

    private static OkHttpClient clientFor(Object extra) {
        Object ctx = extra instanceof HttpRequestInfo ? ((HttpRequestInfo) extra).reqContext : null;
        if (!(ctx instanceof RequestContext)) {
            return sClient;
        }
        RequestContext rc = (RequestContext) ctx;
        OkHttpClient.Builder b = sClient.newBuilder();
        if (rc.timeout_connect > 0) {
            b.connectTimeout(rc.timeout_connect, TimeUnit.MILLISECONDS);
        }
        if (rc.timeout_read > 0) {
            b.readTimeout(rc.timeout_read, TimeUnit.MILLISECONDS);
        }
        if (rc.timeout_write > 0) {
            b.writeTimeout(rc.timeout_write, TimeUnit.MILLISECONDS);
        }
        return b.build();
    }

    private static byte[] read(InputStream in, int maxLength) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            if (maxLength > 0 && out.size() > maxLength) {
                throw new IOException("response body longer than " + maxLength + " bytes");
            }
        }
        return out.toByteArray();
    }
}
