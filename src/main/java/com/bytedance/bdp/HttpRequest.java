package com.bytedance.bdp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request of the runtime to its servers: URL, method and named parameters. A POST sends the
 * parameters as a JSON body when jsonBody is set, else as a form; a GET puts them in the query.
 */
public class HttpRequest {
    private final String url;
    private final String method;
    private final boolean jsonBody;
    private final Map<String, Object> params = new LinkedHashMap<>();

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
}
