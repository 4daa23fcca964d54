/*
 * Base for API handlers that take an optional extraData string. handle wraps the invocation in
 * ExtraDataParams and answers through callback when that wrapper carries an error. Otherwise it
 * passes the parsed parameters and the original invocation to the subclass's handleRequest. handle
 * is final, so subclasses plug in only through handleRequest.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

public abstract class ExtraDataHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the parameters already parsed; extraData is null when the caller sent none or sent
     * a non-string value.
     */
    public abstract void handleRequest(ExtraDataParams extraDataParams, ApiInvokeInfo apiInvokeInfo);

    public ExtraDataHandler(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    @Override
    public final void handle(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5111, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5111, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        ExtraDataParams extraDataParams = new ExtraDataParams(apiInvokeInfo);
        // An error response ends the call here through callback, and handleRequest is not invoked.
        if (extraDataParams.errorResponse != null) {
            callback(extraDataParams.errorResponse);
        } else {
            handleRequest(extraDataParams, apiInvokeInfo);
        }
    }

    /**
     * Inner class, so each instance is tied to the handler that builds it in handle.
     */
    public final class ExtraDataParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult errorResponse;
        public final String extraData;

        public ExtraDataParams(ApiInvokeInfo apiInvokeInfo) {
            apiInvokeInfo.getParams();
            Object value = apiInvokeInfo.getParam("extraData", String.class);
            // Any value that is not a String, including a missing one, leaves extraData null
            // rather than failing.
            this.extraData = value instanceof String ? (String) value : null;
        }
    }
}
