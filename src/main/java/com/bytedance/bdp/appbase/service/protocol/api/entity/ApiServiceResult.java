/*
 * Immutable outcome of an API service call: a success flag and an optional ApiErrorEntity payload.
 * FAILURE and SUCCESS are shared constants whose data is null, so getData can return null whatever
 * isSuccess reports.
 */
package com.bytedance.bdp.appbase.service.protocol.api.entity;

import com.meituan.robust.ChangeQuickRedirect;

public final class ApiServiceResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final boolean success;
    private final ApiErrorEntity data;

    public static final ApiServiceResult FAILURE = new ApiServiceResult(false, null);
    public static final ApiServiceResult SUCCESS = new ApiServiceResult(true, null);

    public ApiServiceResult(boolean success, ApiErrorEntity result) {
        this.success = success;
        this.data = result;
    }

    public final ApiErrorEntity getData() {
        return this.data;
    }

    public final boolean isSuccess() {
        return success;
    }
}
