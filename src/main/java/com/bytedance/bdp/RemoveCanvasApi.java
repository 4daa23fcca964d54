package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.ApiCallResult;
import com.tt.frontendapiinterface.ErrorUtils;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for the removeCanvas web API. Bad input fails synchronously with an error result. The
 * removal's result is reported later through callback.
 */
public class RemoveCanvasApi extends BaseWebApiHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RemoveCanvasApi(WebViewManager.Render render, String params, int callbackId) {
        super(render, params, callbackId);
    }

    @Override
    public String getApiName() {
        return "removeCanvas";
    }

    @Override
    public String handle() {
        // When a Robust patch is loaded for this method, the patch runs instead of the body below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7842, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7842, new Class[0], String.class);
        }
        try {
            // A missing or non-integer canvasId falls back to -1, so it is rejected like an
            // explicit -1 with code 2103.
            final int canvasId = new JSONObject(this.params).optInt("canvasId", -1);
            if (canvasId == -1) {
                return ApiCallResult.Builder.create("removeCanvas", "Canvas ID invalid", 2103).build().toString();
            }
            // The native view has to be removed on the main thread; the result is reported asynchronously.
            AppbrandContext.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7843, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7843, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        RemoveCanvasApi.this.host.getNativeViewManager().removeView(canvasId, RemoveCanvasApi.this);
                        RemoveCanvasApi.this.invokeCallback(RemoveCanvasApi.this.buildOkResult());
                    } catch (Exception e) {
                        RemoveCanvasApi.this.invokeCallback(ApiCallResult.Builder.create("removeCanvas", ErrorUtils.getErrorMessage(e), 2101).build().toString());
                    }
                }
            });
            // An empty string means there is no immediate result. The removal's ok, or its error
            // with code 2101, arrives later through callback.
            return "";
        } catch (JSONException e2) {
            // Reached when params is not valid JSON.
            return ApiCallResult.Builder.create("removeCanvas", ErrorUtils.getErrorMessage(e2), 2101).build().toString();
        }
    }
}
