package com.bytedance.bdp;

import com.bytedance.bdp.ApiErrors.ErrorFactory;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

/**
 * Base of createVideoAd: checks that "adUnitId" is a String before handing the call to handleCall.
 */
public abstract class VideoAdApiBase extends ApiHandlerBase {

    public VideoAdApiBase(AppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }

    public abstract void handleCall(AdParams adParams, ApiInvokeInfo apiInvokeInfo);

    @Override
    public final void handleApi(ApiInvokeInfo apiInvokeInfo) {
        AdParams adParams = new AdParams(apiInvokeInfo);
        if (adParams.error != null) {
            callbackApiResult(adParams.error);
            return;
        }
        handleCall(adParams, apiInvokeInfo);
    }

    public final class AdParams {
        private ApiResult error;
        public final String adUnitId;

        public AdParams(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();
            Object adUnitIdVal = apiInvokeInfo.getParam("adUnitId", String.class);
            if (adUnitIdVal instanceof String) {
                adUnitId = (String) adUnitIdVal;
            } else {
                adUnitId = null;
                error = adUnitIdVal == null ? ErrorFactory.missingParam(apiName, "adUnitId")
                        : ErrorFactory.invalidParamType(apiName, "adUnitId", "String");
            }
        }
    }
}
