package com.ss.android.image.fresco;

import com.bytedance.retrofit2.client.OkClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The okhttp client the image fetcher uses when images do not go through TTNet. Requests for the
 * app's *.example hosts go where the network layer's setting points them.
 */
public class FrescoOkHttpClient {
    private static volatile OkHttpClient sClient;

    public static OkHttpClient getIns() {
        if (sClient == null) {
            synchronized (FrescoOkHttpClient.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(new Interceptor() {
                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    Request request = chain.request();
                                    String mapped = OkClient.mapUrl(request.url().toString());
                                    return chain.proceed(request.newBuilder().url(mapped).build());
                                }
                            })
                            .build();
                }
            }
        }
        return sClient;
    }
}
