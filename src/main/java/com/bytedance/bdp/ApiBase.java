package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

/**
 * Base of the host login API (HostLoginApi): the login runs in stages, and each stage answers the
 * call with its own result, whose "state" says which stage it is.
 */
public abstract class ApiBase extends ApiHandlerBase {
    public ApiBase(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public abstract void handleApi(ApiInvokeInfo apiInvokeInfo);

    public ApiResult makeStartResult() {
        return ApiResult.Builder.createOk(getApiName()).appendParam("state", "start").build();
    }

    public ApiResult makeCompleteResult() {
        return ApiResult.Builder.createOk(getApiName()).appendParam("state", "complete").build();
    }

    public void callbackCancel() {
        callbackApiResult(ApiResult.ErrorCodes.ErrorBuilder.createCancel(getApiName()).build());
    }
}
