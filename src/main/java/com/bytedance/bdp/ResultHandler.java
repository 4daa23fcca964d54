/*
 * Base for context APIs that need the string parameters app_name, pkg_name and download_url.
 * buildResult checks them with RequiredParamsChecker and returns the checker's error as the
 * result, or hands the request to the subclass's handleRequest. ResultBuilder puts a JSONObject
 * under the key "data" in a new JsonDataWrapper, for building success payloads.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class ResultHandler extends ContextApiBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called only after all three parameters are present as strings; its return value is the API's
     * result.
     */
    public abstract ApiResult handleRequest(RequiredParamsChecker requiredParamsChecker, ApiInvokeInfo apiInvokeInfo);

    @Override
    public final ApiResult buildResult(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 8485, new Class[]{ApiInvokeInfo.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 8485, new Class[]{ApiInvokeInfo.class}, ApiResult.class);
        }
        // The checker does all its validation in its constructor, so it is ready to read as soon
        // as it is built.
        RequiredParamsChecker requiredParamsChecker = new RequiredParamsChecker(apiInvokeInfo);
        if (requiredParamsChecker.error != null) {
            return requiredParamsChecker.error;
        }
        return handleRequest(requiredParamsChecker, apiInvokeInfo);
    }

    public ResultHandler(AppApiRuntime runtime, ApiInfoEntity apiInfo) {
        super(runtime, apiInfo);
    }

    public final class RequiredParamsChecker {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stays null only when every required parameter is present and is a String.
         */
        private ApiResult error;

        /**
         * The parameters are checked in a fixed order and each failure overwrites the error, so
         * the last failing one is reported. For example, if app_name is missing and download_url
         * is an Integer, the result is a type mismatch on download_url. A null from getParam
         * counts as missing; any non-String value counts as a type mismatch against "String".
         */
        public RequiredParamsChecker(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();
            Object appNameParam = apiInvokeInfo.getParam("app_name", String.class);
            String str = null;
            if (appNameParam instanceof String) {
                str = (String) appNameParam;
            } else {
                this.error = appNameParam == null ? ApiErrorHelper.ErrorFactory.missingParam(apiName, "app_name") : ApiErrorHelper.ErrorFactory.typeMismatch(apiName, "app_name", "String");
            }
            Object pkgNameParam = apiInvokeInfo.getParam("pkg_name", String.class);
            if (pkgNameParam instanceof String) {
                str = (String) pkgNameParam;
            } else {
                this.error = pkgNameParam == null ? ApiErrorHelper.ErrorFactory.missingParam(apiName, "pkg_name") : ApiErrorHelper.ErrorFactory.typeMismatch(apiName, "pkg_name", "String");
            }
            Object downloadUrlParam = apiInvokeInfo.getParam("download_url", String.class);
            if (downloadUrlParam instanceof String) {
                str = (String) downloadUrlParam;
            } else {
                this.error = downloadUrlParam == null ? ApiErrorHelper.ErrorFactory.missingParam(apiName, "download_url") : ApiErrorHelper.ErrorFactory.typeMismatch(apiName, "download_url", "String");
            }
        }
    }

    public static final class ResultBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private JSONObject data;

        /**
         * The constructor is private, so this factory is the only way to get a builder.
         */
        public static ResultBuilder create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8486, new Class[0], ResultBuilder.class)) {
                return (ResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8486, new Class[0], ResultBuilder.class);
            }
            return new ResultBuilder();
        }

        private ResultBuilder() {
        }

        /**
         * Returns the builder itself so calls can be chained before build.
         */
        public ResultBuilder setData(JSONObject jSONObject) {
            this.data = jSONObject;
            return this;
        }

        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8487, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8487, new Class[0], JsonDataWrapper.class);
            }
            // Each build makes a fresh wrapper, so one builder can produce several results that
            // share the same data object.
            JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
            jsonDataWrapper.put("data", this.data);
            return jsonDataWrapper;
        }
    }
}
