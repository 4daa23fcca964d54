/*
 * Base for scheme-opening API handlers. invoke parses the call into SchemeParams, sends any parse
 * error back via callbackResult, and otherwise passes the params to the subclass's handleRequest.
 * "scheme" is required and must be a non-empty string. "packageName" is optional and never causes
 * an error.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class SchemeApiBase extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called only when SchemeParams holds no error, so scheme here is a non-empty string.
     */
    public abstract void handleRequest(SchemeParams schemeParams, ApiInvokeInfo apiInfo);

    public SchemeApiBase(AppApiRuntime runtime, ApiInfoEntity apiInfo) {
        super(runtime, apiInfo);
    }

    @Override
    public final void invoke(ApiInvokeInfo apiInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInfo}, this, changeQuickRedirect, false, 4299, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInfo}, this, changeQuickRedirect, false, 4299, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        SchemeParams params = new SchemeParams(apiInfo);
        if (params.error != null) {
            callbackResult(params.error);
        } else {
            handleRequest(params, apiInfo);
        }
    }

    public final class SchemeParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult error;
        public final String packageName;
        public final String scheme;

        public SchemeParams(ApiInvokeInfo invokeInfo) {
            String apiName = invokeInfo.getApiName();
            Object urlObj = invokeInfo.getParam("scheme", String.class);
            if (urlObj instanceof String) {
                this.scheme = (String) urlObj;
            } else {
                // A missing scheme yields missingParam; a value of another type yields
                // invalidParamType with String as the expected type.
                this.error = urlObj == null ? ApiErrors.ErrorFactory.missingParam(apiName, "scheme") : ApiErrors.ErrorFactory.invalidParamType(apiName, "scheme", "String");
                this.scheme = null;
            }
            if (this.scheme != null ? this.scheme.equals("") : false) {
                this.error = ApiErrors.ErrorFactory.invalidParam(apiName, "scheme");
            }
            // packageName is read even when scheme already failed; a missing or non-string value
            // just leaves it null.
            Object packageNameObj = invokeInfo.getParam("packageName", String.class);
            if (packageNameObj instanceof String) {
                this.packageName = (String) packageNameObj;
            } else {
                this.packageName = null;
            }
        }
    }
}
