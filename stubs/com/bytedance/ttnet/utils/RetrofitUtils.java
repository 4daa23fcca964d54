/*
 * Stand-in for the maker's TTNet SDK (not served by any registry), written from the app's callers:
 * one Retrofit per base URL (answers as String, TypedInput, or JSON through Gson), built over
 * the okhttp engine, and a file download helper.
 */
package com.bytedance.ttnet.utils;

import com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson.GsonConverterFactory;
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.retrofit2.Converter;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.client.OkClient;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RetrofitUtils {
    private static final Map<String, Retrofit> sRetrofits = new ConcurrentHashMap<>();

    private RetrofitUtils() {
    }

    public static Retrofit getSsRetrofit(String baseUrl) {
        Retrofit retrofit = sRetrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = createOkRetrofit(baseUrl, null, GsonConverterFactory.create(), null);
            sRetrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    public static Retrofit getOkRetrofit(String baseUrl) {
        return getSsRetrofit(baseUrl);
    }

    public static <S> S createSsService(String baseUrl, Class<S> service) {
        return createService(getSsRetrofit(baseUrl), service);
    }

    public static <S> S createOkService(String baseUrl, Class<S> service) {
        return createService(getOkRetrofit(baseUrl), service);
    }

    public static <S> S createService(Retrofit retrofit, Class<S> service) {
        return retrofit == null ? null : retrofit.create(service);
    }

    /** A new Retrofit with the interceptors and converter factory given (the client is the engine's). */
    public static Retrofit createOkRetrofit(String baseUrl, List<Interceptor> interceptors, Converter.Factory factory,
                                            Object clientOptions) {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl).client(OkClient.get());
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        builder.addConverterFactory(factory != null ? factory : GsonConverterFactory.create());
        return builder.build();
    }

    /** Downloads url into dir/fileName; see NetworkUtils.downloadFile. */
    public static boolean downloadFile(int maxLength, String url, String dir, String internalDir, String fileName,
                                       IDownloadPublisher<String> publisher, String tag, TaskInfo taskInfo,
                                       List<BasicNameValuePair> headers, String[] cookies, int[] outResponseCode)
            throws Exception {
        return NetworkUtils.downloadFile(maxLength, url, dir, internalDir, fileName, publisher, tag, taskInfo, headers, cookies,
                outResponseCode);
    }
}
