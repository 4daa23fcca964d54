package com.tt.miniapp.manager;

import com.bytedance.bdp.BaseFileHolder;
import com.bytedance.bdp.HttpRequest;
import com.bytedance.retrofit2.client.OkClient;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the runtime's requests to its servers, synchronously (callers are on worker threads). A
 * failed request answers with no data and the error, never throws.
 */
public final class RequestManager {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static volatile RequestManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    private RequestManager() {
    }

    public static void init() {
        getInst();
    }

    public static RequestManager getInst() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public static RequestManager getInstance() {
        return getInst();
    }

    public BaseFileHolder get(String url) {
        return request(new HttpRequest(url, "GET", false));
    }

    public BaseFileHolder request(String url) {
        return get(url);
    }

    public BaseFileHolder sendRequest(HttpRequest request) {
        return request(request);
    }

    public BaseFileHolder request(HttpRequest request) {
        BaseFileHolder holder = new BaseFileHolder();
        try {
            Response response = clientFor(request).newCall(build(request)).execute();
            try {
                holder.setCode(response.code());
                holder.setMessage(response.message());
                if (response.body() != null) {
                    holder.setData(response.body().string());
                }
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            holder.setThrowable(e);
            holder.setMessage(e.getMessage());
        }
        return holder;
    }

    /** The shared client, or a copy of it with the request's own timeouts where it sets any. */
    private OkHttpClient clientFor(HttpRequest request) {
        if (request.getConnectTimeout() <= 0 && request.getReadTimeout() <= 0 && request.getWriteTimeout() <= 0) {
            return client;
        }
        OkHttpClient.Builder builder = client.newBuilder();
        if (request.getConnectTimeout() > 0) {
            builder.connectTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS);
        }
        if (request.getReadTimeout() > 0) {
            builder.readTimeout(request.getReadTimeout(), TimeUnit.MILLISECONDS);
        }
        if (request.getWriteTimeout() > 0) {
            builder.writeTimeout(request.getWriteTimeout(), TimeUnit.MILLISECONDS);
        }
        return builder.build();
    }

    static Request build(HttpRequest request) {
        Map<String, Object> params = request.getParams();
        if (!"POST".equalsIgnoreCase(request.getMethod())) {
            HttpUrl.Builder url = HttpUrl.get(OkClient.mapUrl(request.getUrl())).newBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
            return new Request.Builder().url(url.build()).tag(request.getExtra()).get().build();
        }
        RequestBody body;
        if (request.isJsonBody()) {
            body = RequestBody.create(JSON, new JSONObject(params).toString());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
            body = form.build();
        }
        return new Request.Builder().url(OkClient.mapUrl(request.getUrl())).tag(request.getExtra()).post(body).build();
    }
}
