/*
 * API module check that asks the host's extension API creator whether it can build the requested
 * API by name. It returns ContextServiceResult.FAILURE when it can, and null otherwise.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppbrandContext;

public class ExtensionServiceApi extends ApiModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExtensionServiceApi(AppApiRuntime runtime) {
        super(runtime);
    }

    @Override
    public ContextServiceResult a(ApiInvokeInfo invokeInfo, ApiErrorHelper helper) {
        if (PatchProxy.isSupport(new Object[]{invokeInfo, helper}, this, changeQuickRedirect, false, 5244, new Class[]{ApiInvokeInfo.class, ApiErrorHelper.class}, ContextServiceResult.class)) {
            return (ContextServiceResult) PatchProxy.accessDispatch(new Object[]{invokeInfo, helper}, this, changeQuickRedirect, false, 5244, new Class[]{ApiInvokeInfo.class, ApiErrorHelper.class}, ContextServiceResult.class);
        }
        // If getExtensionApiCreator returns null, both lookups are skipped and the method returns
        // null.
        ExtensionApiFactory.BaseExtensionApiProcessor processor = AppbrandContext.getInst().getExtensionApiCreator();
        // The api is served by the host extension if either creator variant returns an instance.
        if (processor != null && (processor.a(helper.getApiName(), null) != null || processor.createApi(helper.getApiName(), null, 0, null) != null)) {
            return ContextServiceResult.FAILURE;
        }
        return null;
    }
}
