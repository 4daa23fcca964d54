/*
 * Validates the arguments of ad-operation API calls before a subclass handles them. dispatch
 * builds AdOperationParams from the invocation and reports its error if one was recorded;
 * otherwise it passes the params and the invocation to handleCall. Subclasses only see calls whose
 * type is load, show or destroy and whose adUnitId is a String.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AdOperationApiBase extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AdOperationApiBase(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    public abstract void handleCall(AdOperationParams adOperationParams, ApiInvokeInfo apiInvokeInfo);

    @Override
    public final void dispatch(ApiInvokeInfo apiInvokeInfo2) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo2}, this, changeQuickRedirect, false, 4463, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo2}, this, changeQuickRedirect, false, 4463, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        AdOperationParams adOperationParams = new AdOperationParams(apiInvokeInfo2);
        if (adOperationParams.error != null) {
            handleError(adOperationParams.error);
        } else {
            handleCall(adOperationParams, apiInvokeInfo2);
        }
    }

    public final class AdOperationParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds only the last error assigned, because each later check overwrites the earlier
         * ones.
         */
        private ApiResult error;
        public final String type;

        public AdOperationParams(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();
            Object paramAdUnitId = apiInvokeInfo.getParam("adUnitId", String.class);
            // A String adUnitId passes the check, but no field keeps its value.
            if (paramAdUnitId instanceof String) {
                String str = (String) paramAdUnitId;
            } else if (paramAdUnitId == null) {
                this.error = ApiErrorHelper.ErrorFactory.missingParam(apiName, "adUnitId");
            } else {
                this.error = ApiErrorHelper.ErrorFactory.invalidType(apiName, "adUnitId", "String");
            }
            Object paramType = apiInvokeInfo.getParam("type", String.class);
            if (paramType instanceof String) {
                this.type = (String) paramType;
            } else {
                if (paramType == null) {
                    this.error = ApiErrorHelper.ErrorFactory.missingParam(apiName, "type");
                } else {
                    this.error = ApiErrorHelper.ErrorFactory.invalidType(apiName, "type", "String");
                }
                this.type = null;
            }
            String str2 = this.type;
            // A null type fails this check too, so a missing type ends as invalidParam rather than
            // missingParam. Likewise, a missing adUnitId with type "play" is reported only as
            // invalidParam for type.
            if (!(str2 != null && (str2.equals("load") || this.type.equals("show") || this.type.equals("destroy")))) {
                this.error = ApiErrorHelper.ErrorFactory.invalidParam(apiName, "type");
            }
        }
    }
}
