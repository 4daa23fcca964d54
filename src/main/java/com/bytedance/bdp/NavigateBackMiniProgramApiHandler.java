package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

/**
 * navigateBackMiniProgram: no service of the runtime returns to the mini app that opened this
 * one (with its extraData), so the call answers that the feature is not supported in this app.
 */
public class NavigateBackMiniProgramApiHandler extends ApiHandlerBase {
    public NavigateBackMiniProgramApiHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public void invoke(ApiInvokeInfo apiInvokeInfo) {
        fail();
    }
}
