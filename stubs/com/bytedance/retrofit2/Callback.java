/*
 * Stand-in for the maker's retrofit fork (not served by any registry), written from the app's
 * callers: the result of an enqueued call, on the main thread.
 */
package com.bytedance.retrofit2;

public interface Callback<T> {
    void onResponse(Call<T> call, SsResponse<T> response);

    void onFailure(Call<T> call, Throwable t);
}
