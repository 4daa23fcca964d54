package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

/**
 * openSetting: the runtime has no settings page for an app's permissions, so the call answers
 * that the feature is not supported in this app.
 */
public class OpenSettingApiHandler extends ApiHandlerBase {
    public OpenSettingApiHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public void invoke(ApiInvokeInfo apiInvokeInfo) {
        fail();
    }
}
