/*
 * Handles the updateCanvas API call: it reads canvasId from the JSON params, posts the view update
 * to AppbrandContext.mainHandler and returns an empty string at once. Errors found before posting
 * come back as the return value, while errors raised during the update are delivered later through
 * invokeCallback.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.ApiCallResult;
import com.tt.frontendapiinterface.ApiErrorUtils;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将数据渲染到 Canvas 上
 */
public class UpdateCanvasApi extends BaseWebApiHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UpdateCanvasApi(WebViewManager.Render render, String params, int callbackId) {
        super(render, params, callbackId);
    }

    @Override
    public String handle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8053, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8053, new Class[0], String.class);
        }
        try {
            // optInt yields -1 when canvasId is absent or not numeric, so a missing ID and an
            // explicit -1 both fail with the invalid-ID error.
            final int canvasId = new JSONObject(this.params).optInt("canvasId", -1);
            if (canvasId == -1) {
                return ApiCallResult.Builder.create("updateCanvas", "Canvas ID invalid", 2103).build().toString();
            }
            AppbrandContext.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8054, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8054, new Class[0], Void.TYPE);
                        return;
                    }
                    // Because handle has already returned by the time this runs, any exception,
                    // including one from the host or view-manager lookup, can only be reported
                    // through invokeCallback.
                    try {
                        UpdateCanvasApi.this.host.getNativeViewManager().updateView(canvasId, UpdateCanvasApi.this.params, UpdateCanvasApi.this);
                    } catch (Exception e) {
                        UpdateCanvasApi.this.invokeCallback(ApiCallResult.Builder.create("updateCanvas", ApiErrorUtils.getErrorMessage(e), 2101).build().toString());
                    }
                }
            });
            return "";
        } catch (JSONException e) {
            // Reached when params is not valid JSON; nothing is posted in that case.
            return ApiCallResult.Builder.create("updateCanvas", ApiErrorUtils.getErrorMessage(e), 2101).build().toString();
        }
    }

    @Override
    public String getApiName() {
        return "updateCanvas";
    }
}
