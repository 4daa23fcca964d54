/*
 * One step in a JsonArrayProcessor chain that keeps only subscribe templates whose message switch
 * is on. Templates that are switched off are marked "reject" in the caller's result map. If none
 * remain, the TEMPLATES_SWITCHES_ALL_OFF error goes to the callback and null is returned. The next
 * step in the chain is set in the constructor.
 */
package com.bytedance.bdp;

import android.util.ArrayMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.subscribe.SubscribeMsgService;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONArray;

public class SubscribeTemplateSwitchFilter extends JsonArrayProcessor
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives the all-off error. If it is null, that case only results in a null return.
     */
    private TypedOperateResultHandler<ArrayMap<String, String>, TemplateErrorCode> callback;
    
    @Override
    JSONArray transform(final JSONArray jsonArray, final ArrayMap<String, String> arrayMap) {
        if (PatchProxy.isSupport(new Object[]{jsonArray, arrayMap}, this, changeQuickRedirect, false, 3400,
                new Class[]{JSONArray.class, ArrayMap.class}, JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{jsonArray, arrayMap}, this, changeQuickRedirect, false,
                    3400, new Class[]{JSONArray.class, ArrayMap.class}, JSONArray.class);
        }
        // A null input returns null, with no callback and no marking.
        if (jsonArray == null) {
            return null;
        }
        final SubscribeMsgService subscribeMsgService = AppbrandApplicationImpl.getInst().getService(SubscribeMsgService.class);
        if (subscribeMsgService == null) {
            // Without the service no switch can be checked, so the array is returned unfiltered
            // and nothing is marked.
            return jsonArray;
        }
        final JSONArray jsonArray2 = new JSONArray();
        // Example: ["a","b"] with a on and b off returns ["a"] and puts b -> "reject" into the
        // map.
        for (int i = 0; i < jsonArray.length(); ++i) {
            final String optString = jsonArray.optString(i);
            if (subscribeMsgService.isTemplateMsgSwitchOn(optString)) {
                jsonArray2.put(optString);
                AppBrandLogger.d("SubscribeMsgFilter", "template = " + optString + " already switch on");
            }
            else {
                AppBrandLogger.d("SubscribeMsgFilter", "template = " + optString + " already switch off");
                // The map is optional; when it is null, switched-off templates are just dropped.
                if (arrayMap == null) {
                    continue;
                }
                arrayMap.put(optString, "reject");
            }
        }
        // An empty input array also ends up here and reports the all-off error.
        if (jsonArray2.length() == 0) {
            AppBrandLogger.d("SubscribeMsgFilter", "all template switches all off");
            final TypedOperateResultHandler<ArrayMap<String, String>, TemplateErrorCode> callback = this.callback;
            if (callback != null) {
                final TemplateErrorCode templatesSwitchesAllOff = TemplateErrorCode.TEMPLATES_SWITCHES_ALL_OFF;
                callback.dispatchResult(OperateResult.customError(templatesSwitchesAllOff));
            }
            return null;
        }
        return jsonArray2;
    }
    
    public SubscribeTemplateSwitchFilter(final TypedOperateResultHandler<ArrayMap<String, String>, TemplateErrorCode> callback, final JsonArrayProcessor next) {
        this.callback = callback;
        this.setNext(next);
    }
}
