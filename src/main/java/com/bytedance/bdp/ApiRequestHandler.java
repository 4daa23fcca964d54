/*
 * Handles an API call by passing its context and call info to BdpUtils.createServiceApi and
 * returning that result.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

final class ApiRequestHandler implements ApiHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    ApiRequestHandler() {
    }

    @Override
    public ApiErrors2 handle(ApiContext apiContext, ApiCallInfo apiCallInfo) {
        // A redirect registered through PatchProxy for this method replaces the default handling
        // and supplies the returned ApiErrors2.
        if (PatchProxy.isSupport(new Object[]{apiContext, apiCallInfo}, this, changeQuickRedirect, false, 3410, new Class[]{ApiContext.class, ApiCallInfo.class}, ApiErrors2.class)) {
            return (ApiErrors2) PatchProxy.accessDispatch(new Object[]{apiContext, apiCallInfo}, this, changeQuickRedirect, false, 3410, new Class[]{ApiContext.class, ApiCallInfo.class}, ApiErrors2.class);
        }
        // The result of BdpUtils.createServiceApi is returned unchanged.
        return BdpUtils.createServiceApi(apiContext, apiCallInfo);
    }
}
