package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

/**
 * Base of an API that triggers a system action: it answers ok once the action is started (the action's outcome comes
 * later, as an event), or the refusal that kept it from starting.
 */
public abstract class BaseTriggerApi extends ApiHandlerBase {
    public BaseTriggerApi(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    /** The action could not start: a switch or permission it needs is off. */
    public void permissionDenied(ApiResult result) {
        callbackResult(result);
    }

    /** The action started. */
    public void triggerScan() {
        callbackOk();
    }
}
