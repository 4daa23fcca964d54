/*
 * Routes one JavaScript bridge API call to a handler and runs it. The constructor copies the name,
 * parameter string, callback id and result host from the request. dispatchApi picks a built-in
 * handler by name, lets an async handler from ApiManager and then an enabled extension API creator
 * replace it, and invokes whichever is left. When nothing matches, it sends a failure result for
 * the callback id to the host instead.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.ApiCallResult;
import com.tt.frontendapiinterface.BaseApi;
import com.tt.miniapp.jsbridge.JsBridge;
import com.tt.miniapp.util.ActivityUtils;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;

public class ApiInvokeController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives results keyed by callbackId, including the not-found failure sent from this class.
     */
    private ApiCallback4 apiHost;
    private int callbackId;
    private String apiName;
    private String apiParams;

    public void dispatchApi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6581, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6581, new Class[0], Void.TYPE);
            return;
        }
        BaseApi mApi = null;
        AppBrandLogger.d("tma_ApiInvokeCtrl", new Object[]{"doAct mApi ", this.apiName});
        // Matching is exact and case-sensitive, and a null apiName throws NullPointerException
        // here before any lookup. Names outside this list leave mApi null unless a later source
        // supplies a handler.
        if (this.apiName.equals("getUserInfo")) {
            mApi = new UserInfoAuthManager(this.apiParams, this.callbackId, this.apiHost);
        } else if (this.apiName.equals("login")) {
            mApi = new HostClientLoginApi(this.apiParams, this.callbackId, this.apiHost);
        } else if (this.apiName.equals("checkSession")) {
            mApi = new CheckSessionApi(this.apiParams, this.callbackId, this.apiHost);
        } else if (this.apiName.equals("authorize")) {
            mApi = new AuthorizeApi(this.apiParams, this.callbackId, this.apiHost);
        } else if (this.apiName.equals("getFavoritesList")) {
            mApi = new GetFavoritesListApi(this.apiParams, this.callbackId, this.apiHost);
        } else if (this.apiName.equals("addToFavorites")) {
            mApi = new AddToFavoritesApi(this.apiParams, this.callbackId, this.apiHost);
        } else if (this.apiName.equals("removeFromFavorites")) {
            mApi = new RemoveFromFavoritesApi(this.apiParams, this.callbackId, this.apiHost);
        } else if (this.apiName.equals("sortFavorites")) {
            mApi = new SortFavoritesApi(this.apiParams, this.callbackId, this.apiHost);
        } else if (this.apiName.equals("showFavoriteGuide")) {
            mApi = new ShowFavoriteGuideApi(this.apiParams, this.callbackId, this.apiHost);
        } else if (this.apiName.equals("addToUserFavorites")) {
            mApi = new AddToUserFavoritesApi(this.apiParams, this.callbackId, this.apiHost);
        }
        // An async handler, and after it an extension API, takes precedence over the built-in one
        BaseApi asyncApi = ApiManager.getInst().invokeAsyncApi(this.apiName, this.apiParams, this.callbackId, this.apiHost);
        if (asyncApi != null) {
            mApi = asyncApi;
        }
        // Checked last, so an extension API wins over both earlier choices. A null creator or a
        // null created API keeps the previous choice.
        if (ActivityUtils.isExtensionApiEnabled()) {
            ChainLink.ChainResult chainResult = AppbrandContext.getInst().getExtensionApiCreator();
            if (chainResult != null) {
                BaseApi extBaseApi = chainResult.createApi(this.apiName, this.apiParams, this.callbackId, this.apiHost);
                if (extBaseApi != null) {
                    mApi = extBaseApi;
                }
            }
        }
        if (mApi != null) {
            // Only one handler is invoked per dispatch.
            mApi.invoke();
            return;
        }
        // Errors while building or delivering the failure result are logged with their stack trace
        // and not rethrown, so dispatchApi itself does not fail at this step.
        try {
            String res = ApiCallResult.Builder.createFail(this.apiName, "api is not exist", 0).toString();
            this.apiHost.onResult(this.callbackId, res);
            AppBrandLogger.d("tma_ApiInvokeCtrl", res);
        } catch (Exception e) {
            AppBrandLogger.stacktrace(6, "tma_ApiInvokeCtrl", e.getStackTrace());
        }
    }

    public ApiInvokeController(JsBridge.ApiRequest data) {
        this.apiName = data.apiName;
        this.apiParams = data.params;
        this.callbackId = data.callbackId;
        this.apiHost = data.apiHost;
    }
}
