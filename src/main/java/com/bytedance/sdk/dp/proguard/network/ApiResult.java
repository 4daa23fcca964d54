/*
 * Holds the outcome of one request: the builder that issued it, the parsed payload, and a status
 * code, message and response headers that are filled in afterwards through chained setters. The
 * constructor is private, so instances come only from the static of factory. code starts at 0, and
 * message and headers start at null, until their setters are called.
 */
package com.bytedance.sdk.dp.proguard.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ApiResult<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RequestBuilder builder;
    public int code;
    public Map<String, String> headers;
    public String message;
    public T data;

    /**
     * Runs the PatchProxy check first, so a loaded patch can supply the instance instead.
     */
    public static <T> ApiResult<T> of(RequestBuilder requestBuilder, T t) {
        if (PatchProxy.isSupport(new Object[]{requestBuilder, t}, null, changeQuickRedirect, true, 23900, new Class[]{RequestBuilder.class, Object.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{requestBuilder, t}, null, changeQuickRedirect, true, 23900, new Class[]{RequestBuilder.class, Object.class}, ApiResult.class);
        }
        return new ApiResult<>(requestBuilder, t);
    }

    private ApiResult(RequestBuilder requestBuilder, T t) {
        this.builder = requestBuilder;
        this.data = t;
    }

    /**
     * Each setter returns the same instance, which lets calls chain such as of(b,
     * d).setCode(0).setMessage("ok").
     */
    public ApiResult setCode(int i) {
        this.code = i;
        return this;
    }

    public ApiResult setMessage(String message) {
        this.message = message;
        return this;
    }

    public ApiResult setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }
}
