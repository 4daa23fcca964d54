/*
 * Answers the getScale web API by parsing the JSON params, looking up the native view registered
 * under mapId, and returning that map's current scale as a JSON result string. Every outcome comes
 * back as a string. A missing render host gives a failure, an id that does not name a map gives
 * error code 103, and any thrown error, such as malformed params, gives code 207.
 */
package com.bytedance.bdp;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.ApiCallResult;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.component.nativeview.map.Map;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONObject;

public class GetScaleHandler extends BaseWebApiHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public String getApiName() {
        return "getScale";
    }

    public GetScaleHandler(WebViewManager.IRender render, String params, int callbackId) {
        super(render, params, callbackId);
    }

    @Override
    public String handle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3691, new Class[0], String.class))
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3691, new Class[0], String.class);
        if (this.host == null)
            return ApiCallResult.Builder.failure(getApiName()).message("render is null").build().toString();
        try {
            // optInt yields 0 when mapId is missing or not numeric, so such calls look up view 0.
            int i = (new JSONObject(this.params)).optInt("mapId");
            View view = this.host.getNativeViewManager().getView(i);
            // A null view also fails this check and gets the invalid-id error.
            if (!(view instanceof Map))
                return ApiCallResult.Builder.errorResult("getScale", "invalid map id", 103).toString();
            JSONObject result = new JSONObject();
            result.put("scale", ((Map)view).getMapContext().getScale());
            return ApiCallResult.Builder.success(getApiName()).data(result).build().toString();
        } catch (Throwable throwable) {
            AppBrandLogger.e("tma_GetScaleHandler", throwable);
            return Logger2.buildApiErrorString("getScale", throwable, 207);
        }
    }
}
