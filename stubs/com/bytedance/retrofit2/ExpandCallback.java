/*
 * Stand-in for the maker's retrofit fork (not served by any registry), written from the app's
 * callers: a Callback also told, on the worker thread, before the request goes out and when the response is in.
 */
package com.bytedance.retrofit2;

public interface ExpandCallback<T> extends Callback<T> {
    void onAsyncPreRequest(RequestBuilder builder);

    void onAsyncResponse(Call<T> call, SsResponse<T> response);
}
