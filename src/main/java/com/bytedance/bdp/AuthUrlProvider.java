/*
 * Fetches the mini app's authorization response when run as a task. call builds a URL from the
 * configured authorize prefix, the current app id, an optional aid and the stored session, sends
 * it through RequestManager, and returns the response data as text.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapp.manager.RequestManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.AppbrandContext;

public class AuthUrlProvider implements TaskCallable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String session;

    @Override
    public Object call() {
        // When Robust has a patch registered for this method, PatchProxy runs it and its result
        // replaces the normal path.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5106, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5106, new Class[0], Object.class);
        }
        String url = AppbrandConstant.OpenApi.getInst().getAuthorizeUrlPrefix() + AppbrandApplication.getInst().getAppInfo().appId;
        String aid = AppbrandContext.getInst().getInitParams() != null ? AppbrandContext.getInst().getInitParams().getAid() : "";
        if (!TextUtils.isEmpty(aid)) {
            AppBrandLogger.d("tma_ApiAuthorizeCtrl", "aid = ", aid);
            // For appId "a1", aid "13" and session "s", the URL ends in "a1&aid=13&session=s";
            // when init params are null or aid is empty, the aid part is left out.
            url = url + "&aid=" + aid;
        }
        String requestUrl = (url + "&session=" + this.session);
        String response = RequestManager.getInst().request(requestUrl).getData();
        // The response text is logged under the same tag as aid before it is handed back as the
        // task result.
        AppBrandLogger.d("tma_ApiAuthorizeCtrl", response);
        return response;
    }

    AuthUrlProvider(AuthorizeApi authorizeApi, String session) {
        this.session = session;
    }
}
