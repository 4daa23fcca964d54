package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;

/**
 * navigateToVideoView: opens a video in the short-video host app. The app has no such host
 * service, so the call answers as the base answers a handler with no service: "feature is not
 * supported in app".
 */
public class NavigateToVideoViewApiHandler extends ApiHandlerBase {
    public NavigateToVideoViewApiHandler(AppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }
}
