package com.bytedance.sdk.dp.proguard.call;

import com.bytedance.sdk.dp.proguard.callback.RequestCallback;
import com.bytedance.sdk.dp.proguard.client.HttpClientHolder;
import com.bytedance.sdk.dp.proguard.network.ApiResult;
import com.bytedance.sdk.dp.proguard.network.RequestBuilder;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One API request: posts its params as a form to its url through the shared client, and hands
 * the answer's text (or the failure) to the callback on the main thread.
 */
public class Dispatcher extends RequestBuilder<Dispatcher> {

    public Dispatcher url(String url) {
        return setUrl(url);
    }

    public Dispatcher addParams(Map<String, String> argParams) {
        if (argParams != null) {
            for (Map.Entry<String, String> entry : argParams.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public void enqueue(final RequestCallback<String> callback) {
        Request request;
        try {
            request = buildRequest();
        } catch (Throwable e) {
            postCallback(callback, -1, String.valueOf(e.getMessage()), e);
            return;
        }
        HttpClientHolder.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postCallback(callback, -1, String.valueOf(e.getMessage()), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        postCallback(callback, response.code(), response.message(), null);
                        return;
                    }
                    final ApiResult<String> result = ApiResult.of(Dispatcher.this, ResponseUtils.bodyToString(response.body()));
                    result.setCode(response.code()).setMessage(response.message()).setHeaders(ResponseUtils.toHeaderMap(response));
                    HttpClientHolder.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(Dispatcher.this, result);
                            }
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        if (params != null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() != null && param.getValue() != null) {
                    form.add(param.getKey(), param.getValue());
                }
            }
            builder.post(form.build());
        }
        return builder.build();
    }
}
