package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

/**
 * stopPullDownRefresh: no service of the runtime runs a page's pull-down refresh, so the call
 * answers that the feature is not supported in this app.
 */
public class StopPullDownRefreshApiHandler extends ApiHandlerBase {
    public StopPullDownRefreshApiHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public void invoke(ApiInvokeInfo apiInvokeInfo) {
        fail();
    }
}
