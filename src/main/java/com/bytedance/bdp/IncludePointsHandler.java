/*
 * Handles the includePoints web API call. It parses the JSON params for a map id and a points
 * array, looks up the native view with that id, and passes the points to it if it is a Map. Every
 * outcome is returned as a JSON string. The outcomes are a failure when the render host is null,
 * success, failure code 103 for a view that isn't a Map, or error code 207 for any thrown
 * exception.
 */
package com.bytedance.bdp;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.ApiCallResult;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.component.nativeview.map.Map;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public class IncludePointsHandler extends BaseWebApiHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getApiName() {
        return "includePoints";
    }

    public IncludePointsHandler(WebViewManager.IRender render, String args, int callbackId) {
        super(render, args, callbackId);
    }

    @Override
    public String handle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4173, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4173, new Class[0], String.class);
        } else if (this.host == null) {
            return ApiCallResult.Builder.createFail(getApiName()).extraInfo("render is null").build().toString();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(this.params);
                // optInt returns 0 when mapId is missing or not numeric, so the lookup then uses
                // id 0.
                int optInt = jsonObject.optInt("mapId");
                // optJSONArray returns null when points is absent or not an array, and that null
                // is passed on to includePoints.
                JSONArray points = jsonObject.optJSONArray("points");
                View view = this.host.getNativeViewManager().getView(optInt);
                // A null view fails instanceof, so an unknown id ends in the invalid map id
                // result.
                if (view instanceof Map) {
                    ((Map) view).includePoints(points);
                    return buildOkResult();
                }
                return ApiCallResult.Builder.buildFailResult("includePoints", "invalid map id", 103).toString();
            } catch (Throwable e) {
                AppBrandLogger.e("tma_IncludePointsHandler", e);
                return Logger2.buildApiErrorString("includePoints", e, 207);
            }
        }
    }
}
