/*
 * Base class for API handlers whose calls carry a code parameter. invoke parses the call into
 * ContextCodeParams, then either reports that object's error through callbackFailure or hands the
 * params to the subclass's handle. invoke is final, so parsing runs before every handle call made
 * through it, and subclasses only implement handle.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ContextHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handle(ContextCodeParams contextCodeParams, ApiInvokeInfo apiInvokeInfo);

    public ContextHandler(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    @Override
    public final void invoke(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 1892, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 1892, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        // Parsing happens before dispatch so that handle is never reached with params whose error
        // is set.
        ContextCodeParams contextCodeParams = new ContextCodeParams(apiInvokeInfo);
        if (contextCodeParams.error != null) {
            callbackFailure(contextCodeParams.error);
        } else {
            handle(contextCodeParams, apiInvokeInfo);
        }
    }

    public static final class ContextCodeParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds the failure result when parsing fails. When it is null, the params are usable and
         * invoke moves on to handle.
         */
        private ApiResult error;

        public ContextCodeParams(ApiInvokeInfo apiInvokeInfo) {
            this.error = null;
            apiInvokeInfo.getParams();
            Object codeValue = apiInvokeInfo.getParam("code", Integer.class);
            if (codeValue instanceof Integer) {
                Integer num = (Integer) codeValue;
            }
        }
    }
}
