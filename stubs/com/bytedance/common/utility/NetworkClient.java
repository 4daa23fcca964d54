/*
 * Stand-in for the maker's utility SDK NetworkClient (not served by any registry), written from
 * the app's callers: the HTTP client behind the simple request helpers. The app installs its own
 * with setDefault(); until then a client that sends through the okhttp engine answers.
 */
package com.bytedance.common.utility;

import android.util.Pair;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.OkClient;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.mime.FormUrlEncodedTypedOutput;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public abstract class NetworkClient {
    /** Options of one request. */
    public static class ReqContext {
        public boolean addCommonParams;
    }

    private static volatile NetworkClient sDefault;

    public static void setDefault(NetworkClient client) {
        sDefault = client;
    }

    public static NetworkClient getDefault() {
        NetworkClient client = sDefault;
        return client != null ? client : DirectClient.INSTANCE;
    }

    public abstract String get(String url, Map<String, String> headers, ReqContext context) throws Exception;

    public abstract String post(String url, List<Pair<String, String>> nameValuePairs, Map<String, String> headers,
                                ReqContext context) throws CommonHttpException;

    public abstract String post(String url, byte[] data, Map<String, String> headers, ReqContext context)
            throws CommonHttpException;

    public String get(String url) throws Exception {
        return get(url, null, context(true));
    }

    public String post(String url, List<Pair<String, String>> nameValuePairs) throws CommonHttpException {
        return post(url, nameValuePairs, null, context(true));
    }

    /** Posts the bytes, gzipped when asked (the body then says Content-Encoding: gzip). */
    public String post(String url, byte[] data, boolean gzip, String contentType, boolean addCommonParams)
            throws CommonHttpException {
        Map<String, String> headers = new HashMap<>();
        if (contentType != null) {
            headers.put("Content-Type", contentType);
        }
        byte[] body = data;
        if (gzip && data != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
                    gz.write(data);
                }
                body = out.toByteArray();
                headers.put("Content-Encoding", "gzip");
            } catch (IOException e) {
                throw new CommonHttpException(0, e.getMessage());
            }
        }
        return post(url, body, headers, context(addCommonParams));
    }

    private static ReqContext context(boolean addCommonParams) {
        ReqContext ctx = new ReqContext();
        ctx.addCommonParams = addCommonParams;
        return ctx;
    }

    /** Sends straight through the okhttp engine. */
    static final class DirectClient extends NetworkClient {
        static final DirectClient INSTANCE = new DirectClient();

        @Override
        public String get(String url, Map<String, String> headers, ReqContext context) throws Exception {
            return send("GET", url, headers, null, context);
        }

        @Override
        public String post(String url, List<Pair<String, String>> pairs, Map<String, String> headers,
                           ReqContext context) throws CommonHttpException {
            FormUrlEncodedTypedOutput form = new FormUrlEncodedTypedOutput();
            if (pairs != null) {
                for (Pair<String, String> p : pairs) {
                    form.addField(p.first, p.second == null ? "" : p.second);
                }
            }
            return sendChecked(url, headers, form, context);
        }

        @Override
        public String post(String url, byte[] data, Map<String, String> headers, ReqContext context)
                throws CommonHttpException {
            String type = headers == null ? null : headers.get("Content-Type");
            return sendChecked(url, headers, new TypedByteArray(type, data), context);
        }

        private String sendChecked(String url, Map<String, String> headers, TypedOutput body, ReqContext context)
                throws CommonHttpException {
            try {
                return send("POST", url, headers, body, context);
            } catch (HttpResponseException e) {
                throw new CommonHttpException(e.getStatusCode(), e.getMessage());
            } catch (IOException e) {
                throw new CommonHttpException(0, e.getMessage());
            }
        }

        private static String send(String method, String url, Map<String, String> headers, TypedOutput body,
                                   ReqContext context) throws IOException {
            if (context != null && context.addCommonParams) {
                url = NetworkParams.addCommonParams(url, "POST".equals(method));
            }
            List<Header> list = new ArrayList<>();
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (!"Content-Type".equalsIgnoreCase(e.getKey())) {
                        list.add(new Header(e.getKey(), e.getValue()));
                    }
                }
            }
            Response response = OkClient.get().execute(new Request(method, url, list, body));
            if (response.getStatus() < 200 || response.getStatus() >= 300) {
                throw new HttpResponseException(response.getStatus(), response.getReason());
            }
            try (InputStream in = response.getBody().in()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        }
    }
}
