package com.bytedance.bdp;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request of the runtime to its servers: URL, method and named parameters. A POST sends the
 * parameters as a JSON body when jsonBody is set, else as a form; a GET puts them in the query.
 * Timeouts (ms) of 0 keep the sender's defaults; extra rides along as the request's tag.
 */
public class HttpRequest {
    private final String url;
    private final String method;
    private final boolean jsonBody;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    private JSONObject extra;

    public HttpRequest(String url, String method, boolean jsonBody) {
        this.url = url;
        this.method = method;
        this.jsonBody = jsonBody;
    }

    public HttpRequest addParam(String name, Object value) {
        params.put(name, value);
        return this;
    }

    public HttpRequest put(String name, Object value) {
        return addParam(name, value);
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public boolean isJsonBody() {
        return jsonBody;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setConnectTimeout(long millis) {
        connectTimeout = millis;
    }

    public void setReadTimeout(long millis) {
        readTimeout = millis;
    }

    public void setWriteTimeout(long millis) {
        writeTimeout = millis;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public JSONObject getExtra() {
        return extra;
    }
}
