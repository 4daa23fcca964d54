/*
 * Base for real-name authentication handlers that gives subclasses fixed ways to end a call with
 * an error. Each report method builds an error result through ApiResult.ErrorCodes.ErrorBuilder
 * and hands it to callback. The result carries the API name from getApiName, a fixed message and
 * that method's own numeric code. A subclass calls the one matching the failure it met.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractRealNameAuthApi extends ApiHandlerBase {
    /**
     * Robust patch hook, checked at the start of every report method before any callback is sent.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The only report method that takes a detail: str is inserted into the message, so "timeout"
     * gives "real name auth service fail timeout". The early return after a patch dispatch keeps
     * the default error from also being sent.
     */
    public final void reportAuthFailure(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 4623, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 4623, new Class[]{String.class}, Void.TYPE);
            return;
        }
        callback(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("real name auth service fail %s", str), 21111).build());
    }

    public final void reportAlreadyVerified() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4621, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4621, new Class[0], Void.TYPE);
        } else {
            callback(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("user already verified", new Object[0]), 21103).build());
        }
    }

    public final void reportInternalError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4624, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4624, new Class[0], Void.TYPE);
        } else {
            callback(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("internal error", new Object[0]), 21120).build());
        }
    }

    public final void reportNetworkError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4622, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4622, new Class[0], Void.TYPE);
        } else {
            callback(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("network error", new Object[0]), 21110).build());
        }
    }

    public AbstractRealNameAuthApi(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }
}
