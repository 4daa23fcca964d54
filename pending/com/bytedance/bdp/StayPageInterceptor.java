/*
 * Intercepts route requests whose event name is "stay_page" and lets every other event pass by
 * returning false. A synchronous request is answered at once with a response built from it and
 * reported as consumed, while an asynchronous one is passed to handle.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StayPageInterceptor extends BaseInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StayPageInterceptor(InterceptorChain chain) {
        super(chain);
    }

    @Override
    public boolean intercept(RouteRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 6997, new Class[]{RouteRequest.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 6997, new Class[]{RouteRequest.class}, Boolean.TYPE);
        } else if (!"stay_page".equals(request.eventName)) {
            return false;
        } else {
            if (request.isSyncDispatch) {
                this.sendResponse(this.createResponse(request));
                return true;
            } else {
                // The result is inverted: the request counts as consumed here only when handle
                // returns false.
                return !this.handle(request);
            }
        }
    }


}
