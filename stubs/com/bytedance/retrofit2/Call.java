/*
 * Stand-in for the maker's retrofit fork (not served by any registry), written from the app's
 * callers: one request of a service method, run at once (execute) or on a worker (enqueue).
 */
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Request;

public interface Call<T> extends Cloneable {
    SsResponse<T> execute() throws Exception;

    void enqueue(Callback<T> callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();

    Call<T> clone();

    Request request();
}
