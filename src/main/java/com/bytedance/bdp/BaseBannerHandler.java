/*
 * Validates the arguments of a banner API call and then hands them to a subclass. The final
 * handleInvoke wraps the invoke info in a BannerRequest, whose constructor reads type, callFrom,
 * bannerId, style and appLaunchOptions and stores an error result when type is not one of create,
 * show, update, hide or destroy. A request with an error is answered with that error at once;
 * otherwise the abstract handle receives the parsed request. Subclasses also get two ready-made
 * not-found results, with codes 21103 and 21102.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseBannerHandler extends SyncApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called only when validation passed, so type is one of the five accepted values; every other
     * BannerRequest field may still be null.
     */
    public abstract ApiResult handle(BannerRequest bannerRequest, ApiInvokeInfo apiInvokeInfo);

    public BaseBannerHandler(SandboxAppApiRuntime sandboxAppApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(sandboxAppApiRuntime, apiInfoEntity);
    }

    /** The sandbox runtime the banner call runs in. */
    public SandboxAppApiRuntime getRuntime() {
        return (SandboxAppApiRuntime) getApiRuntime();
    }

    /** The answer when no banner has the given id. */
    public ApiResult buildNoTargetBannerFound() {
        return ApiResult.Builder.create(getApiName(), "no target banner found", 21103).build();
    }

    @Override
    public final ApiResult handleInvoke(ApiInvokeInfo apiInvokeInfo) {
        // When PatchProxy reports a registered replacement for this method, that replacement's
        // result is returned and the validation below is skipped.
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 6117, new Class[]{ApiInvokeInfo.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 6117, new Class[]{ApiInvokeInfo.class}, ApiResult.class);
        }
        BannerRequest bannerRequest = new BannerRequest(apiInvokeInfo);
        // A non-null result means the type check failed; handle is never reached in that case.
        if (bannerRequest.result != null) {
            return bannerRequest.result;
        }
        return handle(bannerRequest, apiInvokeInfo);
    }

    /**
     * Filled once per call in the constructor; every field is final except result, which the outer
     * handler reads to decide whether to call handle.
     */
    public final class BannerRequest {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final JSONArray appLaunchOptions;
        public final Integer bannerId;
        public final String callFrom;
        private ApiResult result;
        public final JSONObject style;
        public final String type;

        public BannerRequest(ApiInvokeInfo apiInvokeInfo) {
            JSONArray jSONArray;
            String apiName = apiInvokeInfo.getApiName();
            Object typeValue = apiInvokeInfo.getParam("type", String.class);
            if (typeValue instanceof String) {
                this.type = (String) typeValue;
            } else {
                this.result = typeValue == null ? ApiErrors.ErrorFactory.buildParamMissing(apiName, "type") : ApiErrors.ErrorFactory.buildParamTypeInvalid(apiName, "type", "String");
                this.type = null;
            }
            // only the known banner operations are accepted; a missing type ends up here as well
            String currentType = this.type;
            if (!(currentType != null && (currentType.equals("create") || currentType.equals("show") || currentType.equals("update")
                    || currentType.equals("hide") || currentType.equals("destroy")))) {
                this.result = ApiErrors.ErrorFactory.buildParamInvalid(apiName, "type");
            }
            // The remaining parameters are optional: a missing or wrongly typed value leaves the
            // field null and adds no error.
            Object callFromValue = apiInvokeInfo.getParam("callFrom", String.class);
            if (callFromValue instanceof String) {
                this.callFrom = (String) callFromValue;
            } else {
                this.callFrom = null;
            }
            // If getParam yields anything but an Integer here, bannerId is null, so subclasses
            // must check it before unboxing.
            Object bannerIdValue = apiInvokeInfo.getParam("bannerId", Integer.class);
            if (bannerIdValue instanceof Integer) {
                this.bannerId = (Integer) bannerIdValue;
            } else {
                this.bannerId = null;
            }
            Object styleValue = apiInvokeInfo.getParam("style", JSONObject.class);
            if (styleValue instanceof JSONObject) {
                this.style = (JSONObject) styleValue;
            } else {
                this.style = null;
            }
            Object launchOptionsValue = apiInvokeInfo.getParam("appLaunchOptions", JSONArray.class);
            if (launchOptionsValue instanceof JSONArray) {
                jSONArray = (JSONArray) launchOptionsValue;
            } else {
                jSONArray = null;
            }
            this.appLaunchOptions = jSONArray;
        }
    }

    /**
     * Same shape as buildNoTargetBannerFound but with code 21102 and its own message;
     * String.format with no arguments returns the text unchanged.
     */
    public final ApiResult getTargetNotFoundResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6118, new Class[0], ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6118, new Class[0], ApiResult.class);
        }
        return ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("cannot find target banner", new Object[0]), 21102).build();
    }
}
