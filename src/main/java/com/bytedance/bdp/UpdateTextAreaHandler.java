/*
 * Handles the updateTextArea web API by posting the view update to the main handler and replying
 * ok at once, without waiting for the update to run. The posted task reads inputId from the JSON
 * params and hands the full params string to the host's native view manager. Failures there are
 * only logged, because the reply has already been returned. A fail result comes back only if
 * posting or building the ok reply throws.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.ApiCallResult;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONObject;

public class UpdateTextAreaHandler extends BaseWebApiHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getApiName() {
        return "updateTextArea";
    }

    @Override
    public String handle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4341, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4341, new Class[0], String.class);
        }
        try {
            AppbrandContext.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4342, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4342, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        // optInt yields 0 when inputId is missing or not numeric; a params string
                        // that is not valid JSON throws and is only logged.
                        UpdateTextAreaHandler.this.host.getNativeViewManager().updateView(new JSONObject(UpdateTextAreaHandler.this.params).optInt("inputId"), UpdateTextAreaHandler.this.params, null);
                    } catch (Exception e) {
                        AppBrandLogger.stacktrace(6, "WebEventHandler", e.getStackTrace());
                    }
                }
            });
            JSONObject jsonObject = new JSONObject();
            // The reply reports ok even though the update has only been queued.
            jsonObject.put("errMsg", formatErrMsg("updateTextArea", "ok"));
            return jsonObject.toString();
        } catch (Exception e) {
            AppBrandLogger.stacktrace(6, "WebEventHandler", e.getStackTrace());
            // Carries the thrown exception in a fail result named after this API.
            return ApiCallResult.Builder.createFail(getApiName()).setThrowable(e).build().toString();
        }
    }

    public UpdateTextAreaHandler(WebViewManager.Render render, String eventData, int callbackId) {
        super(render, eventData, callbackId);
    }
}
