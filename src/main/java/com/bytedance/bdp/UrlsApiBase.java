/*
 * Base for API handlers that take a required "urls" JSONArray and an optional "current" string.
 * invoke parses both into UrlsArgs and then calls the subclass's handle; if parsing set an error,
 * it reports that error through callbackResult instead. failInvalidUrls gives subclasses a fixed
 * error reply for when none of the given URLs can be used.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import org.json.JSONArray;

public abstract class UrlsApiBase extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handle(UrlsArgs urlsArgs, ApiInvokeInfo apiInvokeInfo);

    public UrlsApiBase(SandboxAppApiRuntime runtime, ApiInfoEntity methodName) {
        super(runtime, methodName);
    }

    public final class UrlsArgs {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final String current;
        private ApiResult error;
        public final JSONArray urls;

        public UrlsArgs(ApiInvokeInfo apiInvokeInfo) {
            String methodName = apiInvokeInfo.getApiName();
            // "current" is optional. A missing or non-string value becomes null and does not set
            // an error.
            Object currentObj = apiInvokeInfo.getParam("current", String.class);
            String currentStr = null;
            if (currentObj instanceof String) {
                currentStr = (String) currentObj;
            }
            this.current = currentStr;
            Object urlsObj = apiInvokeInfo.getParam("urls", JSONArray.class);
            JSONArray urlsValue = null;
            // "urls" is required. If it is absent, the error is a missing-parameter error; if it
            // has any other type, the error is an invalid-type error naming "JSONArray". In both
            // cases urls stays null, and invoke never reaches handle.
            if (urlsObj instanceof JSONArray) {
                urlsValue = (JSONArray) urlsObj;
            } else if (urlsObj == null) {
                this.error = ErrorFactory.Companion.missingParam(methodName, "urls");
            } else {
                this.error = ErrorFactory.Companion.invalidParamType(methodName, "urls", "JSONArray");
            }
            this.urls = urlsValue;
        }
    }

    /**
     * Final, so handle is only ever called with a non-null urls array.
     */
    @Override
    public final void invoke(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 4875, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 4875, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        UrlsArgs args = new UrlsArgs(apiInvokeInfo);
        if (args.error != null) {
            callbackResult(args.error);
        } else {
            handle(args, apiInvokeInfo);
        }
    }

    /**
     * Reports error code 21101 under the current API name. The format string has no placeholders,
     * so the message is passed through unchanged.
     */
    public final void failInvalidUrls() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4876, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4876, new Class[0], Void.TYPE);
            return;
        }
        ApiResult error = com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("urls has no valid files.", new Object[0]), 21101).build();
        callbackResult(error);
    }
}
