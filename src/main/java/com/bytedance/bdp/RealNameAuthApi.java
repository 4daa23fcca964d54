package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

/**
 * authenticateRealName: opens the anti-addiction login and real-name verify guide (start type
 * "api"); RealNameVerifyCallback answers once the user has verified, refused or failed.
 */
public class RealNameAuthApi extends AbstractRealNameAuthApi {
    public RealNameAuthApi(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    @Override
    public void invoke(ApiInvokeInfo apiInvokeInfo) {
        AntiAddictionManager.getInst().dispatchFrom("api", new RealNameVerifyCallback(this));
    }

    public void onVerifySuccess() {
        callbackOk();
    }
}
