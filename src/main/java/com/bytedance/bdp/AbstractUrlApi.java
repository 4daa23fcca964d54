/*
 * Base for API handlers that take a single non-empty string url. handleRequest builds UrlParams
 * from the invocation. If parsing left an error, it sends that through callbackResult; otherwise
 * it calls the subclass's handleUrl. ResultBuilder is a small chained builder that produces a
 * ParamMap2 holding a "code" entry.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractUrlApi extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created only through create(). Calls to setCode can be chained before build.
     */
    public static final class ResultBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Integer code;

        private ResultBuilder() {
        }

        public static ResultBuilder create() {
            ResultBuilder resultBuilder;
            if (!PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6426, new Class[0], ResultBuilder.class)) {
                resultBuilder = new ResultBuilder();
            } else {
                resultBuilder = (ResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6426, new Class[0], ResultBuilder.class);
            }
            return resultBuilder;
        }

        /**
         * Puts whatever code holds, which is null if setCode was never called.
         */
        public ParamMap2 build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6427, new Class[0], ParamMap2.class)) {
                return (ParamMap2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6427, new Class[0], ParamMap2.class);
            }
            ParamMap2 result = new ParamMap2();
            result.put("code", this.code);
            return result;
        }

        public ResultBuilder setCode(Integer num) {
            this.code = num;
            return this;
        }
    }

    /**
     * The empty-string check runs after the type check, so it overrides no earlier error; url is
     * null in that case. Only an exact empty string is caught, so a url of a single space passes.
     */
    public final class UrlParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult error;
        public final String url;

        public UrlParams(ApiInvokeInfo apiInvokeInfo) {
            String str;
            String apiName = apiInvokeInfo.getApiName();
            Object urlParam = apiInvokeInfo.getParam("url", String.class);
            if (urlParam instanceof String) {
                str = (String) urlParam;
            } else {
                this.error = urlParam == null ? ApiErrors.ErrorFactory.missingParam(apiName, "url") : ApiErrors.ErrorFactory.wrongParamType(apiName, "url", "String");
                str = null;
            }
            this.url = str;
            // An empty url is rejected as an invalid parameter
            if (this.url != null && this.url.equals("")) {
                this.error = ApiErrors.ErrorFactory.invalidParam(apiName, "url");
            }
        }
    }

    /**
     * Receives only a url that is a non-null String and not equal to "".
     */
    public abstract void handleUrl(UrlParams urlParams, ApiInvokeInfo apiInvokeInfo);

    public AbstractUrlApi(SandboxAppApiRuntime sandboxAppApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(sandboxAppApiRuntime, apiInfoEntity);
    }

    /**
     * Final, so every subclass goes through UrlParams validation before handleUrl.
     */
    @Override
    public final void handleRequest(ApiInvokeInfo apiInvokeInfo) {
        if (!PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 6425, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            UrlParams urlParams = new UrlParams(apiInvokeInfo);
            if (urlParams.error != null) {
                callbackResult(urlParams.error);
            } else {
                handleUrl(urlParams, apiInvokeInfo);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 6425, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
        }
    }
}
