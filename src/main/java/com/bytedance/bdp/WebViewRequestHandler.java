/*
 * Checks web-view call parameters before a subclass acts on them. onInvoke parses the invocation
 * into WebViewParams, where url and referer are required strings and x, y, width and height are
 * optional integers that default to 0. A failure stored in the params goes to callbackResult and
 * handle is skipped. Otherwise handle gets the params together with the original invocation info.
 * As in the other handlers, a hot patch found through PatchProxy replaces the body of onInvoke.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

public abstract class WebViewRequestHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handle(WebViewParams webViewParams, ApiInvokeInfo paramApiInvokeInfo);

    @Override
    public final void onInvoke(ApiInvokeInfo paramApiInvokeInfo) {
        // When a patch handles the call, the return stops the parameters from also being parsed
        // and dispatched here.
        if (PatchProxy.isSupport(new Object[]{paramApiInvokeInfo}, this, changeQuickRedirect, false, 3195, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramApiInvokeInfo}, this, changeQuickRedirect, false, 3195, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        WebViewParams webViewParams = new WebViewParams(paramApiInvokeInfo);
        // Only url and referer can set error, so bad coordinates or sizes never block handle.
        if (webViewParams.error != null) {
            callbackResult(webViewParams.error);
        } else {
            handle(webViewParams, paramApiInvokeInfo);
        }
    }

    public WebViewRequestHandler(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    /**
     * Parsed call parameters; {@code error} holds the last validation failure, if any.
     */
    public final class WebViewParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final String url;
        private ApiResult error;
        public final Integer h;
        public final String referer;
        public final Integer w;
        public final Integer x;
        public final Integer y;

        public WebViewParams(ApiInvokeInfo paramApiInvokeInfo) {
            String str = paramApiInvokeInfo.getApiName();
            Object object = paramApiInvokeInfo.getParam("url", String.class);
            if (object instanceof String) {
                this.url = (String) object;
            } else {
                ApiResult apiError;
                if (object == null) {
                    apiError = ApiErrors.PARAMS.paramMissing(str, "url");
                } else {
                    apiError = ApiErrors.PARAMS.paramTypeMismatch(str, "url", "String");
                }
                this.error = apiError;
                this.url = null;
            }
            // referer is checked after url, so when both are missing the reported error names
            // referer, not url.
            object = paramApiInvokeInfo.getParam("referer", String.class);
            if (object instanceof String) {
                this.referer = (String) object;
            } else {
                ApiResult apiError;
                if (object == null) {
                    apiError = ApiErrors.PARAMS.paramMissing(str, "referer");
                } else {
                    apiError = ApiErrors.PARAMS.paramTypeMismatch(str, "referer", "String");
                }
                this.error = apiError;
                this.referer = null;
            }
            // Any value that getParam does not return as an Integer becomes 0 and is not treated
            // as an error.
            object = paramApiInvokeInfo.getParam("x", Integer.class);
            if (object instanceof Integer) {
                this.x = (Integer) object;
            } else {
                this.x = 0;
            }
            object = paramApiInvokeInfo.getParam("y", Integer.class);
            if (object instanceof Integer) {
                this.y = (Integer) object;
            } else {
                this.y = 0;
            }
            // The "width" parameter is stored in w, and "height" below is stored in h.
            object = paramApiInvokeInfo.getParam("width", Integer.class);
            if (object instanceof Integer) {
                this.w = (Integer) object;
            } else {
                this.w = 0;
            }
            object = paramApiInvokeInfo.getParam("height", Integer.class);
            if (object instanceof Integer) {
                this.h = (Integer) object;
            } else {
                this.h = 0;
            }
        }
    }
}
