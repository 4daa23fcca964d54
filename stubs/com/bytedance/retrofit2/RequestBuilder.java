/*
 * Stand-in for the maker's retrofit fork (not served by any registry), written from the app's
 * callers: collects what a service method's arguments give (URL, query, form fields, parts,
 * headers) and builds the request from it. ExpandCallback.onAsyncPreRequest sees it before the
 * request is built.
 */
package com.bytedance.retrofit2;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.mime.FormUrlEncodedTypedOutput;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class RequestBuilder {
    private final String method;
    private final String baseUrl;
    private String relativeUrl;
    private final StringBuilder query = new StringBuilder();
    private final List<Header> headers = new ArrayList<>();
    private final FormUrlEncodedTypedOutput form;
    private final Map<String, TypedOutput> parts;
    private TypedOutput body;
    private boolean addCommonParams;
    private int maxLength = -1;
    private Object extraInfo;

    RequestBuilder(String method, String baseUrl, String relativeUrl, boolean formEncoded, boolean multipart) {
        this.method = method;
        this.baseUrl = baseUrl;
        this.relativeUrl = relativeUrl;
        this.form = formEncoded ? new FormUrlEncodedTypedOutput() : null;
        this.parts = multipart ? new LinkedHashMap<String, TypedOutput>() : null;
    }

    public String getMethod() {
        return method;
    }

    /** The full URL the request goes to, without the common parameters. */
    public String getUrl() {
        String url = resolve(baseUrl, relativeUrl);
        if (query.length() > 0) {
            url += (url.indexOf('?') >= 0 ? "&" : "?") + query;
        }
        return url;
    }

    public void setRelativeUrl(String url) {
        relativeUrl = url;
    }

    public void addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.add(new Header(name, value));
        }
    }

    public void addQueryParam(String name, String value, boolean encoded) {
        if (name == null || value == null) {
            return;
        }
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(encoded ? name : encode(name)).append('=').append(encoded ? value : encode(value));
    }

    public void addFormField(String name, String value, boolean encoded) {
        if (form != null && name != null && value != null) {
            form.addField(name, !encoded, value, !encoded);
        }
    }

    public void addPart(String name, TypedOutput part) {
        if (parts != null && name != null && part != null) {
            parts.put(name, part);
        }
    }

    public void setBody(TypedOutput body) {
        this.body = body;
    }

    public void setAddCommonParams(boolean add) {
        addCommonParams = add;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    Request build() {
        String url = getUrl();
        if (addCommonParams) {
            url = NetworkParams.addCommonParams(url, !"GET".equals(method));
        }
        TypedOutput requestBody = body;
        if (form != null) {
            requestBody = form;
        } else if (parts != null) {
            requestBody = new MultipartBody(parts);
        }
        return new Request.Builder().url(url).method(method, requestBody).headers(headers)
                .maxLength(maxLength).extraInfo(extraInfo).build();
    }

    static String resolve(String baseUrl, String url) {
        if (url == null || url.isEmpty()) {
            return baseUrl;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (baseUrl == null) {
            return url;
        }
        if (baseUrl.endsWith("/") && url.startsWith("/")) {
            return baseUrl + url.substring(1);
        }
        if (!baseUrl.endsWith("/") && !url.startsWith("/")) {
            return baseUrl + "/" + url;
        }
        return baseUrl + url;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** A multipart/form-data body of named parts. */
    static final class MultipartBody implements TypedOutput {
        private final String boundary = UUID.randomUUID().toString();
        private final byte[] content;

        MultipartBody(Map<String, TypedOutput> parts) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                for (Map.Entry<String, TypedOutput> e : parts.entrySet()) {
                    TypedOutput part = e.getValue();
                    StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                            .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append('"');
                    if (part.fileName() != null) {
                        head.append("; filename=\"").append(part.fileName()).append('"');
                    }
                    head.append("\r\nContent-Type: ").append(part.mimeType()).append("\r\n\r\n");
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                    part.writeTo(out);
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                }
                out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            content = out.toByteArray();
        }

        @Override
        public String fileName() {
            return null;
        }

        @Override
        public String mimeType() {
            return "multipart/form-data; boundary=" + boundary;
        }

        @Override
        public long length() {
            return content.length;
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            out.write(content);
        }
    }
}
