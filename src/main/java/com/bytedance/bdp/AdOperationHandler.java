/*
 * Checks the arguments of an ad operation call before a subclass acts on it. buildResult builds an
 * AdOperationParams from the invocation, which checks adUnitId and then type and records an error
 * result. A recorded error is returned as it is, and onOperate runs only when no check failed.
 * Subclasses supply onOperate and receive the checked type.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AdOperationHandler extends ContextApiBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the checked type and an error result. The result stays null only when adUnitId is a
     * String and type is one of show, hide or destroy.
     */
    public final class AdOperationParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult result;
        public final String type;

        public AdOperationParams(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();
            Object adUnitIdValue = apiInvokeInfo.getParam("adUnitId", String.class);
            String typeString = null;
            if (adUnitIdValue instanceof String) {
                String adUnitId = (String) adUnitIdValue;
            } else {
                this.result = adUnitIdValue == null ? ApiParamErrors.DEFAULT.missingParam(apiName, "adUnitId") : ApiParamErrors.DEFAULT.typeMismatch(apiName, "adUnitId", "String");
            }
            Object typeValue = apiInvokeInfo.getParam("type", String.class);
            if (typeValue instanceof String) {
                typeString = (String) typeValue;
            } else {
                this.result = typeValue == null ? ApiParamErrors.DEFAULT.missingParam(apiName, "type") : ApiParamErrors.DEFAULT.typeMismatch(apiName, "type", "String");
            }
            this.type = typeString;
            String currentType = this.type;
            // The checks run in order and each failure overwrites result, so this last check
            // decides the error whenever type is absent or of another type. For example, a missing
            // type ends as invalidParam, not missingParam.
            if (!(currentType != null && (currentType.equals("show") || this.type.equals("hide") || this.type.equals("destroy")))) {
                this.result = ApiParamErrors.DEFAULT.invalidParam(apiName, "type");
            }
        }
    }

    /**
     * Called by buildResult only after every check passed, so params.type is one of the three
     * accepted values here.
     */
    public abstract ApiResult onOperate(AdOperationParams adOperationParams, ApiInvokeInfo apiInvokeInfo);

    public AdOperationHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public final ApiResult buildResult(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7803, new Class[]{ApiInvokeInfo.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7803, new Class[]{ApiInvokeInfo.class}, ApiResult.class);
        }
        AdOperationParams adOperationParams = new AdOperationParams(apiInvokeInfo);
        if (adOperationParams.result != null) {
            return adOperationParams.result;
        }
        return onOperate(adOperationParams, apiInvokeInfo);
    }
}
