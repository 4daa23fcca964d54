/*
 * Base for API handlers whose call carries a string "method" parameter and an optional JSONObject
 * "extra". dispatchRequest parses the invoke info into ApiParams and checks "method": if it is
 * missing or not a String, the matching param error goes to reportError and handleRequest is never
 * reached. Otherwise the subclass's handleRequest receives the parsed params together with the
 * original invoke info. Because dispatchRequest is final, subclasses cannot bypass this check.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractApiHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final class ApiParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stays null when "method" parsed as a String; it is only read by dispatchRequest to
         * decide between reporting and handling.
         */
        private ApiResult methodError;
        public final String method;
        public final JSONObject extra;

        public ApiParams(ApiInvokeInfo arg) throws JSONException {
            String apiName = arg.getApiName();
            Object methodObj = arg.getParam("method", String.class);
            if (methodObj instanceof String) {
                this.method = (String) methodObj;
            } else {
                // A null result from getParam means the parameter is absent (missing-param error);
                // any other non-String value gets an invalid-type error naming String as expected.
                this.methodError = methodObj == null ? ApiErrors.ParamErrorFactory.missingParam(apiName, "method") : ApiErrors.ParamErrorFactory.invalidParamType(apiName, "method", "String");
                this.method = null;
            }
            // "extra" is optional: an absent or non-JSONObject value becomes null with no error,
            // so handleRequest implementations must null-check it.
            Object extraObj = arg.getParam("extra", JSONObject.class);
            if (extraObj instanceof JSONObject) {
                this.extra = (JSONObject) extraObj;
            } else {
                this.extra = null;
            }
        }
    }

    /**
     * Called only when "method" is a non-null String; apiParams.extra may still be null.
     */
    public abstract void handleRequest(ApiParams apiParams, ApiInvokeInfo apiCallInfo);

    public AbstractApiHandler(AppApiRuntime apiContext, ApiInfoEntity apiInfoEntity) {
        super(apiContext, apiInfoEntity);
    }

    @Override
    public final void dispatchRequest(ApiInvokeInfo arg) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{arg}, this, changeQuickRedirect, false, 3122, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arg}, this, changeQuickRedirect, false, 3122, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        ApiParams apiParams = new ApiParams(arg);
        // Only the "method" check can stop the request here; "extra" never causes an error.
        if (apiParams.methodError != null) {
            reportError(apiParams.methodError);
        } else {
            handleRequest(apiParams, arg);
        }
    }
}
