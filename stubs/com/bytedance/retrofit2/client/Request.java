/*
 * Stand-in for the maker's retrofit fork (not served by any registry), written from the app's
 * callers: an HTTP request: method, URL, headers and body.
 */
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.mime.TypedOutput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final TypedOutput body;
    private final int maxLength;
    private final Object extraInfo;

    public Request(String method, String url, List<Header> headers, TypedOutput body) {
        this(method, url, headers, body, -1, null);
    }

    Request(String method, String url, List<Header> headers, TypedOutput body, int maxLength, Object extraInfo) {
        if (method == null || url == null) {
            throw new NullPointerException("method and url");
        }
        this.method = method;
        this.url = url;
        this.headers = headers == null ? Collections.<Header>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(headers));
        this.body = body;
        this.maxLength = maxLength;
        this.extraInfo = extraInfo;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public TypedOutput getBody() {
        return body;
    }

    /** Most bytes of the response body to read; not positive means no cap. */
    public int getMaxLength() {
        return maxLength;
    }

    /** Data of the app's network layer (an HttpRequestInfo) handed through to the response. */
    public Object getExtraInfo() {
        return extraInfo;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private String method = "GET";
        private String url;
        private List<Header> headers = new ArrayList<>();
        private TypedOutput body;
        private int maxLength = -1;
        private Object extraInfo;

        public Builder() {
        }

        Builder(Request request) {
            method = request.method;
            url = request.url;
            headers = new ArrayList<>(request.headers);
            body = request.body;
            maxLength = request.maxLength;
            extraInfo = request.extraInfo;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method, TypedOutput body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder headers(List<Header> headers) {
            this.headers = headers == null ? new ArrayList<Header>() : new ArrayList<>(headers);
            return this;
        }

        public Builder maxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder extraInfo(Object extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Request build() {
            return new Request(method, url, headers, body, maxLength, extraInfo);
        }
    }
}
