/*
 * Stand-in for the maker's retrofit fork (not served by any registry), written from the app's
 * callers: a response with its converted body.
 */
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.mime.TypedInput;

import java.util.List;

public final class SsResponse<T> {
    private final Response rawResponse;
    private final T body;
    private final TypedInput errorBody;

    private SsResponse(Response rawResponse, T body, TypedInput errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.errorBody = errorBody;
    }

    public static <T> SsResponse<T> success(T body, Response rawResponse) {
        if (rawResponse == null) {
            throw new NullPointerException("rawResponse");
        }
        return new SsResponse<>(rawResponse, body, null);
    }

    public static <T> SsResponse<T> error(TypedInput body, Response rawResponse) {
        if (rawResponse == null) {
            throw new NullPointerException("rawResponse");
        }
        return new SsResponse<>(rawResponse, null, body);
    }

    public Response raw() {
        return rawResponse;
    }

    public int code() {
        return rawResponse.getStatus();
    }

    public List<Header> headers() {
        return rawResponse.getHeaders();
    }

    public boolean isSuccessful() {
        return rawResponse.getStatus() >= 200 && rawResponse.getStatus() < 300;
    }

    public T body() {
        return body;
    }

    public TypedInput errorBody() {
        return errorBody;
    }
}
