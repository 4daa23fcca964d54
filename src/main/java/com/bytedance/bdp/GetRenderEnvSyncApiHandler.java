package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

/**
 * getRenderEnvSync: no service of the runtime describes the render environment, so the call
 * answers at once that the feature is not supported in this app.
 */
public class GetRenderEnvSyncApiHandler extends SyncApiHandlerBase {
    public GetRenderEnvSyncApiHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public ApiResult handleInvoke(ApiInvokeInfo apiInvokeInfo) {
        return ApiResult.Builder.createFail(getApiName(), "feature is not supported in app", ApiResult.FEATURE_NOT_SUPPORTED).build();
    }
}
