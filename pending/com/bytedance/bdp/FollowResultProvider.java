/*
 * Sends a stored HTTP request through the shared RequestManager, logs the response body at debug
 * level and returns that body as the task result. The request is fixed at construction. This class
 * keeps no copy of the result, so each getRequestResult call goes through RequestManager again.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.manager.RequestManager;
import com.tt.miniapphost.AppBrandLogger;

public class FollowResultProvider implements TaskCallable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final HttpRequest requestInfo;

    @Override
    public Object getRequestResult() {
        // When a hot patch is registered for this method, the patched body runs and the request
        // below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5043, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5043, new Class[0], Object.class);
        }
        String requestResult = RequestManager.getInstance().request(this.requestInfo).getData();
        AppBrandLogger.d("FollowMethodImpl", "requestResult = ", requestResult);
        return requestResult;
    }

    FollowResultProvider(AppContext2 context, HttpRequest requestInfo) {
        this.requestInfo = requestInfo;
    }
}
