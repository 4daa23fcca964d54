/*
 * Stand-in for the maker's retrofit fork (not served by any registry), written from the app's
 * callers: a step around each request of a Retrofit: it may change the request and look at the response.
 */
package com.bytedance.retrofit2.intercept;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;

public interface Interceptor {
    SsResponse intercept(Chain chain) throws Exception;

    interface Chain {
        Request request();

        SsResponse proceed(Request request) throws Exception;
    }
}
