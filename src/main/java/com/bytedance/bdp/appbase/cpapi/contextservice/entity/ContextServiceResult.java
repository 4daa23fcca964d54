/*
 * Immutable outcome of a context service call: a success flag and an optional ApiResult payload.
 * FAILURE and SUCCESS are shared constants whose data is null, so getData can return null even
 * when isSuccess is true.
 */
package com.bytedance.bdp.appbase.cpapi.contextservice.entity;

import com.meituan.robust.ChangeQuickRedirect;

public final class ContextServiceResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final boolean success;
    private final ApiResult data;

    public static final ContextServiceResult FAILURE = new ContextServiceResult(false, null);
    public static final ContextServiceResult SUCCESS = new ContextServiceResult(true, null);

    public ContextServiceResult(boolean success, ApiResult data) {
        this.success = success;
        this.data = data;
    }

    public final ApiResult getData() {
        return this.data;
    }

    public final boolean isSuccess() {
        return this.success;
    }
}
