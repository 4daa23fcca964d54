/*
 * Checks the parameters of a banner ad API call before a subclass acts on them. onInvoke builds an
 * AdBannerParams from the invocation info. If ad_unit_id is missing or not a string, onInvoke
 * reports the stored error through callbackResult and does not call handle; otherwise the
 * subclass's handle gets the parsed params. ResultBuilder wraps a JSONObject under the "data" key
 * of a JsonDataWrapper to build a result payload. Each patchable method first asks PatchProxy
 * whether a hot patch is installed, and if so returns the patched result instead of running its
 * own body.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import org.json.JSONObject;

public abstract class AdBannerHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final static class ResultBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private JSONObject data;

        private ResultBuilder() {
        }

        public static ResultBuilder create() {
            // When a patch is present, its dispatch supplies the builder, and the private
            // constructor below is skipped.
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3197, new Class[0], ResultBuilder.class)) {
                return (ResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3197, new Class[0], ResultBuilder.class);
            }
            return new ResultBuilder();
        }

        public ResultBuilder setData(JSONObject data) {
            this.data = data;
            // Returning the same builder lets create().setData(obj).build() be chained.
            return ResultBuilder.this;
        }

        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], ResultBuilder.this, changeQuickRedirect, false, 3198, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], ResultBuilder.this, changeQuickRedirect, false, 3198, new Class[0], JsonDataWrapper.class);
            }
            JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
            // Stores whatever setData last set, so a build without setData puts the field's
            // initial null under "data".
            jsonDataWrapper.put("data", data);
            return jsonDataWrapper;
        }
    }

    public final class AdBannerParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final String adUnitId;
        public final Number bannerType;
        public final JSONObject extraData;
        private ApiResult error;

        /**
         * Only ad_unit_id can set error; banner_type and extra_data are optional and become null
         * when absent or of another type.
         */
        public AdBannerParams(ApiInvokeInfo invokeInfo) {
            Object obj;
            String apiName = invokeInfo.getApiName();
            Object adUnitIdValue = invokeInfo.getParam("ad_unit_id", String.class);
            if (adUnitIdValue instanceof String) {
                this.adUnitId = (String) adUnitIdValue;
            } else {
                ApiResult apiError;
                // A null value means the key was absent, while any other non-String value, such as
                // 5, is reported as a type mismatch that expects "String".
                if (adUnitIdValue == null) {
                    apiError = ApiErrors.PARAMS.paramMissing(apiName, "ad_unit_id");
                } else {
                    apiError = ApiErrors.PARAMS.paramTypeMismatch(apiName, "ad_unit_id", "String");
                }
                this.error = apiError;
                // Every final field must be assigned on every path, so a failed ad_unit_id is
                // still set to null.
                this.adUnitId = null;
            }
            obj = invokeInfo.getParam("banner_type", Number.class);
            if (obj instanceof Number) {
                this.bannerType = (Number) obj;
            } else {
                this.bannerType = null;
            }
            obj = invokeInfo.getParam("extra_data", JSONObject.class);
            if (obj instanceof JSONObject) {
                this.extraData = (JSONObject) obj;
            } else {
                this.extraData = null;
            }
        }
    }

    public AdBannerHandler(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    /**
     * Called only from onInvoke, and only when the parsed params carry no error.
     */
    public abstract void handle(AdBannerParams params, ApiInvokeInfo invokeInfo);

    @Override
    public final void onInvoke(ApiInvokeInfo invokeInfo) {
        if (PatchProxy.isSupport(new Object[]{invokeInfo}, this, changeQuickRedirect, false, 3196, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{invokeInfo}, this, changeQuickRedirect, false, 3196, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        AdBannerParams adBannerParams = new AdBannerParams(invokeInfo);
        // Errors are sent back through callbackResult, so handle never sees params with a missing
        // or mistyped ad unit id.
        if (adBannerParams.error != null) {
            callbackResult(adBannerParams.error);
        } else {
            handle(adBannerParams, invokeInfo);
        }
    }
}
