package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;

/**
 * showDouyinOpenAuth: the short-video host app's authorization page. The app has no such host
 * service, so the call answers as the base answers a handler with no service: "feature is not
 * supported in app".
 */
public class ShowDouyinOpenAuthApiHandler extends ApiHandlerBase {
    public ShowDouyinOpenAuthApiHandler(AppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }
}
