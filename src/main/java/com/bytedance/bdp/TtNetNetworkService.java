/*
 * Sends HTTP requests through OkHttp. buildCall derives a per-request client from one lazily
 * created base client, using the config's timeouts, normalizes the Content-Type header and
 * assembles the request. execute runs the call synchronously and turns the response into a
 * BdpResponse, mapping an IOException to status -1. executeAsync runs execute on the async
 * executor service and passes the result to the callback.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.retrofit2.client.OkClient;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TtNetNetworkService implements NetworkService {

    /**
     * Created on the first buildCall and reused after that; each request's client is derived from
     * it.
     */
    private OkHttpClient client = null;

    private Call buildCall(HttpRequestConfig config) {
        if (client == null) {
            client = new OkHttpClient.Builder().build();
        }
        // Deriving a new client applies this request's read and connect timeouts without changing
        // the base client.
        OkHttpClient build = client.newBuilder()
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .build();

        Request.Builder builder = new Request.Builder().url(OkClient.mapUrl(config.getUrl()));
        String contentType=config.getHeaders().get("Content-Type");
        // A lowercase key wins and is moved to the canonical key in the config's own map. For
        // example, {"content-type":"application/json"} becomes
        // {"Content-Type":"application/json"}.
        if (!TextUtils.isEmpty(config.getHeaders().get("content-type"))){
            contentType=config.getHeaders().get("content-type");
            config.getHeaders().put("Content-Type", contentType);
            config.getHeaders().remove("content-type");
        }
        // Falls back to text/html when neither spelling is present.
        if(TextUtils.isEmpty(contentType)){
            contentType="text/html";
        }
        // A body is attached only for POST, PUT, PATCH and DELETE; with no body the method is never
        // set, so the builder's default GET applies.
        if (config.getBody() != null) {
            switch (config.getMethod()) {
                case "POST":
                case "PUT":
                case "PATCH":
                case "DELETE":
                    builder.method(config.getMethod(), RequestBody.create(MediaType.parse(contentType), config.getBody()));
                    break;
                default:
                    builder.method(config.getMethod(), null);
            }
        }
        // Every header, including the normalized Content-Type, is copied onto the request.
        if (config.getHeaders() != null) {
            for (Map.Entry<String, String> entry : config.getHeaders().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Request request = builder.build();
        return build.newCall(request);
    }

    @Override
    public BdpResponse execute(Context context, HttpRequestConfig config) {
        try {
            Call call = buildCall(config);
            // Blocks the calling thread until the response headers arrive.
            Response response = call.execute();
            return toNetworkResponse(response);
        } catch (IOException e) {
            BdpManager.getInst().getService(LogService.class).logError("bdp_BdpNetworkServiceTTNetImpl",Log.getStackTraceString(e));
            // On failure the exception message is carried in the content-type field.
            return new BdpResponse().setStatusCode(-1).setContentType(e.getMessage()).setError(e);
        }
    }

    BdpResponse toNetworkResponse(Response response) {
        if (response == null) {
            return null;
        }
        BdpResponse networkResponse = new BdpResponse();

        ResponseBody body = response.body();
        if (body != null && body.source() != null) {
            try {
                // exhausted() waits until body bytes are buffered or the stream ends, so a read
                // error shows up here and becomes status -1 instead of reaching the caller's
                // stream.
                body.source().exhausted();
                networkResponse.setStatusCode(response.code());
                // The open body stream is handed to the caller, and it is not closed on this path.
                networkResponse.setInputStream(body.byteStream());
                // The HTTP reason phrase is stored in the content-type field.
                networkResponse.setContentType(response.message());
            } catch (IOException e) {
                body.close();
                networkResponse.setStatusCode(-1);
                networkResponse.setContentType(e.getMessage());
                networkResponse.setError(e);
            }
        }
        if (response.headers() != null) {
            for (int i = 0; i < response.headers().size(); i++) {
                String name = response.headers().name(i);
                String value = response.headers().value(i);
                networkResponse.getHeaders().put(name, value);
            }
        }
        return networkResponse;
    }

    @Override
    public void executeAsync(final Context context, final HttpRequestConfig config, final HttpCallback callback) {
        BdpManager.getInst().getService(AsyncExecutorService.class).execute(new Runnable() {
            @Override
            public void run() {
                // With a null callback the request is never sent.
                if (callback != null) {
                    BdpResponse networkService = execute(context, config);
                    callback.onResponse(networkService);
                }
            }
        });
    }

}
