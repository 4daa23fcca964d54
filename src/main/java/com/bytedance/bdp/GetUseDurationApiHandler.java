package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;

/**
 * getUseDuration: how long the user has used the mini app, as the host counts it. The app has no
 * such host service, so the call answers as the base answers a handler with no service: "feature
 * is not supported in app".
 */
public class GetUseDurationApiHandler extends AbstractDurationHandler {
    public GetUseDurationApiHandler(AppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }
}
