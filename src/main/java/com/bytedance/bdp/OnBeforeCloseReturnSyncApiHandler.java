package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

/**
 * onBeforeCloseReturnSync: no service of the runtime asks the app before it closes, so the call
 * answers at once that the feature is not supported in this app.
 */
public class OnBeforeCloseReturnSyncApiHandler extends SyncApiHandlerBase {
    public OnBeforeCloseReturnSyncApiHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public ApiResult handleInvoke(ApiInvokeInfo apiInvokeInfo) {
        return ApiResult.Builder.createFail(getApiName(), "feature is not supported in app", ApiResult.FEATURE_NOT_SUPPORTED).build();
    }
}
