package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;

/**
 * checkFollowAwemeState: whether the user follows an account in the short-video host app. The app
 * has no such host service, so the call answers as the base answers a handler with no service:
 * "feature is not supported in app".
 */
public class CheckFollowAwemeStateApiHandler extends ApiHandlerBase {
    public CheckFollowAwemeStateApiHandler(AppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }
}
