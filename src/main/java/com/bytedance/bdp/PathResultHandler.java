/*
 * Base for context APIs whose input is a protocolPath string. The final buildResult parses that
 * parameter into ProtocolPathParams and returns its error result when the parameter is missing or
 * not a string. Otherwise it delegates to the subclass's parseResult. AbsPathResultBuilder lets
 * subclasses shape a success payload that carries an absolute path under the key "absPath".
 * Because buildResult cannot be overridden, the parameter check always comes before parseResult.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

public abstract class PathResultHandler extends ContextApiBase {
    /**
     * Robust patch hook that PatchProxy.isSupport consults at the start of buildResult.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reached only when ProtocolPathParams holds no error response, and its result becomes the API
     * result directly.
     */
    public abstract ApiResult parseResult(ProtocolPathParams protocolPathParams, ApiInvokeInfo apiInvokeInfo);

    public PathResultHandler(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    @Override
    public final ApiResult buildResult(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5112, new Class[]{ApiInvokeInfo.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5112, new Class[]{ApiInvokeInfo.class}, ApiResult.class);
        }
        ProtocolPathParams protocolPathParams = new ProtocolPathParams(apiInvokeInfo);
        // For a call whose protocolPath is 42, the value is neither a String nor null. The
        // constructor stores a paramTypeInvalid result naming "String" and leaves protocolPath
        // null, and that result is returned here without reaching parseResult.
        if (protocolPathParams.errorResponse != null) {
            return protocolPathParams.errorResponse;
        }
        return parseResult(protocolPathParams, apiInvokeInfo);
    }

    public static final class AbsPathResultBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String absPath;

        /**
         * The private constructor keeps create as the single entry point, as in
         * create().setAbsPath(path).build().
         */
        private AbsPathResultBuilder() {
        }

        public static AbsPathResultBuilder create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5113, new Class[0], AbsPathResultBuilder.class)) {
                return (AbsPathResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5113, new Class[0], AbsPathResultBuilder.class);
            }
            return new AbsPathResultBuilder();
        }

        public AbsPathResultBuilder setAbsPath(String absPath) {
            this.absPath = absPath;
            return this;
        }

        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5114, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5114, new Class[0], JsonDataWrapper.class);
            }
            JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
            // absPath is whatever setAbsPath last stored, or null if it was never called.
            jsonDataWrapper.put("absPath", this.absPath);
            return jsonDataWrapper;
        }
    }

    /**
     * Inner class, so each instance belongs to a handler. It reads protocolPath once at
     * construction and keeps either the string or an error result.
     */
    public final class ProtocolPathParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult errorResponse;
        public final String protocolPath;

        public ProtocolPathParams(ApiInvokeInfo apiInvokeInfo) {
            apiInvokeInfo.getParams();
            Object value = apiInvokeInfo.getParam("protocolPath", String.class);
            // A missing or non-string protocolPath sets the error that buildResult returns.
            this.protocolPath = value instanceof String ? (String) value : null;
            if (!(value instanceof String)) {
                // A null value means the parameter was absent and yields paramMissing. Any other
                // non-string type yields paramTypeInvalid with the expected type "String".
                this.errorResponse = value == null ? ErrorFactory.paramMissing(apiInvokeInfo.getApiName(), "protocolPath") : ErrorFactory.paramTypeInvalid(apiInvokeInfo.getApiName(), "protocolPath", "String");
            }
        }
    }
}
