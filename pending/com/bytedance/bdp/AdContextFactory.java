/*
 * Builds a ServiceRequest from the application context held by the AppbrandContext singleton and
 * the request service from HostDependManager, using a new builder on each buildContext call.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppbrandContext;

public class AdContextFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ServiceRequest buildContext() {
        // When a Robust patch is registered for method 4468, the patched code runs and its result
        // is returned instead.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4468, new Class[0], ServiceRequest.class)) {
            return (ServiceRequest) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4468, new Class[0], ServiceRequest.class);
        }
        return new ServiceRequest.Builder().setContext(AppbrandContext.getInst().getApplicationContext()).setRequestService(HostDependManager.getInstance().getRequestService()).build();
    }
}
