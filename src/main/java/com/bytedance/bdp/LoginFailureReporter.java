/*
 * Base for API handlers that can end a call with a failed-login error, which they deliver through
 * the handler's callback.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LoginFailureReporter extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final void reportLoginFailure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3857, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3857, new Class[0], Void.TYPE);
            return;
        }
        // The result is passed to callback instead of being returned, so the caller of this method
        // gets nothing back; String.format with no arguments leaves the message as it is.
        callback(ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format("user login failed"), 10400).build());
    }

    public LoginFailureReporter(SandboxAppApiRuntime sandboxAppApiRuntime, ApiInfoEntity apiInvokeInfo) {
        super(sandboxAppApiRuntime, apiInvokeInfo);
    }
}
