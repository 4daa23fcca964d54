package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

/**
 * getTimingSettings: no service of the runtime holds timing settings, so the call answers that
 * the feature is not supported in this app.
 */
public class GetTimingSettingsApiHandler extends ApiHandlerBase {
    public GetTimingSettingsApiHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public void invoke(ApiInvokeInfo apiInvokeInfo) {
        fail();
    }
}
