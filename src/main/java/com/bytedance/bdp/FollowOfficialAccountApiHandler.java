package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;

/**
 * followOfficialAccount: follows the mini app's official account in the host. The app has no such
 * host service, so the call answers as the base answers a handler with no service: "feature is not
 * supported in app".
 */
public class FollowOfficialAccountApiHandler extends ApiHandlerBase {
    public FollowOfficialAccountApiHandler(AppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }
}
