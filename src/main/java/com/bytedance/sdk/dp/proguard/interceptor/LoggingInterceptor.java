package com.bytedance.sdk.dp.proguard.interceptor;

import com.bytedance.sdk.dp.proguard.util.DPLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each API call (method, url, status and time taken) to the SDK's debug log.
 */
public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        DPLog.debug("LoggingInterceptor", request.method() + " " + request.url() + " -> " + response.code()
                + " in " + (System.currentTimeMillis() - start) + "ms");
        return response;
    }
}
