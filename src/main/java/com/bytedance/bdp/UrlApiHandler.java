/*
 * Provides the base for API handlers whose one required argument is a string "url". handleApi
 * parses the invocation into UrlParams. If validation recorded an error, it is sent back through
 * callbackError; otherwise the subclass's handleRequest receives the parsed params together with
 * the raw invocation. CodeResultBuilder builds a result JSON holding an Integer under "code".
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class UrlApiHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final class CodeResultBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Integer code;

        private CodeResultBuilder() {
        }

        public static CodeResultBuilder newBuilder() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6157, new Class[0], CodeResultBuilder.class)) {
                return (CodeResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6157, new Class[0], CodeResultBuilder.class);
            }
            return new CodeResultBuilder();
        }

        public CodeResultBuilder setCode(Integer num) {
            this.code = num;
            return this;
        }

        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6158, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6158, new Class[0], JsonDataWrapper.class);
            }
            JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
            jsonDataWrapper.put("code", this.code);
            return jsonDataWrapper;
        }
    }

    @Override
    public final void handleApi(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 6156, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 6156, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        UrlParams urlParams = new UrlParams(apiInvokeInfo);
        // error is private to UrlParams but still readable here because UrlParams is nested inside
        // this class.
        if (urlParams.error != null) {
            callbackError(urlParams.error);
        } else {
            handleRequest(urlParams, apiInvokeInfo);
        }
    }

    /**
     * Reached only when url is a non-null, non-empty String, because every other case sets error
     * first.
     */
    public abstract void handleRequest(UrlParams urlParams, ApiInvokeInfo apiInvokeInfo);

    public final class UrlParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Null means url passed every check; otherwise it holds the failure that handleApi
         * reports.
         */
        private ApiResult error;
        public final String url;

        public UrlParams(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();
            // The returned object is type-checked below rather than assumed to be a String.
            Object param = apiInvokeInfo.getParam("url", String.class);
            String str = null;
            if (param instanceof String) {
                str = (String) param;
            } else {
                // missing parameter vs. parameter of the wrong type
                this.error = param == null ? ApiErrorHelper.INSTANCE.paramMissing(apiName, "url") : ApiErrorHelper.INSTANCE.paramTypeError(apiName, "url", "String");
            }
            // url stays null on both failure paths, so the empty-string check below can only fire
            // when a String was supplied.
            this.url = str;
            String str2 = this.url;
            // An empty string passes the type check but is still rejected: url "" yields
            // invalidParam, while any non-empty string leaves error null.
            if (str2 != null && str2.equals("")) {
                this.error = ApiErrorHelper.INSTANCE.invalidParam(apiName, "url");
            }
        }
    }

    public UrlApiHandler(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }
}
