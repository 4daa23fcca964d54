package com.ss.android.video.core.playersdk;

import com.ss.ttvideoengine.net.TTVNetClient;
import com.ss.ttvideoengine.utils.Error;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * The network client the player's video engine fetches its play info with: the url and headers
 * it is given, a JSON body posted when method is 1, the answer handed back as JSON.
 */
public class TTMediaPlayerNetClient extends TTVNetClient {
    private static final String ERROR_DOMAIN = "kTTVideoErrorDomainFetchingInfo";
    private static final MediaType JSON = MediaType.parse("application/json");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

    private Call mCall;

    @Override
    public void startTask(String url, Map<String, String> headers, JSONObject body, int method, final CompletionListener listener) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        if (method == 1) {
            builder.post(RequestBody.create(JSON, String.valueOf(body)));
        }
        Call call = CLIENT.newCall(builder.build());
        synchronized (this) {
            mCall = call;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && listener != null) {
                    listener.onCompletion(null, new Error(ERROR_DOMAIN, -9994, String.valueOf(e)));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject result = null;
                Error error = null;
                try {
                    String text = response.body() != null ? response.body().string() : null;
                    if (!response.isSuccessful()) {
                        error = new Error(ERROR_DOMAIN, response.code(), "http " + response.code());
                    } else {
                        result = new JSONObject(text);
                    }
                } catch (Exception e) {
                    error = new Error(ERROR_DOMAIN, -9979, String.valueOf(e));
                } finally {
                    response.close();
                }
                if (!call.isCanceled() && listener != null) {
                    listener.onCompletion(result, error);
                }
            }
        });
    }

    @Override
    public void cancel() {
        Call call;
        synchronized (this) {
            call = mCall;
            mCall = null;
        }
        if (call != null) {
            call.cancel();
        }
    }
}
