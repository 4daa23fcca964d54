package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

/**
 * showMorePanel: the title bar offers no more panel in this runtime, so the call answers that
 * the feature is not supported in this app.
 */
public class ShowMorePanelApiHandler extends ApiHandlerBase {
    public ShowMorePanelApiHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public void invoke(ApiInvokeInfo apiInvokeInfo) {
        fail();
    }
}
