/*
 * One step in a chain of JSON-array processors; it vets subscription message template ids before
 * the next processor, set through setNext, receives them. transform looks up each id in
 * SubscribeMsgService and returns the list only when every id is known and enabled. Otherwise it
 * reports TEMPLATE_INVALID through the optional callback and returns null.
 */
package com.bytedance.bdp;

import android.util.ArrayMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.subscribe.SubscribeMsgService;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONArray;

public class SubscribeMsgFilter extends JsonArrayProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null, in which case error reports are skipped.
     */
    private TypedOperateResultHandler<ArrayMap<String, String>, TemplateErrorCode> callback;

    public SubscribeMsgFilter(TypedOperateResultHandler<ArrayMap<String, String>, TemplateErrorCode> callback, JsonArrayProcessor processor) {
        this.callback = callback;
        setNext(processor);
    }

    @Override
    JSONArray transform(JSONArray array, ArrayMap<String, String> data) {
        if (PatchProxy.isSupport(new Object[]{array, data}, this, changeQuickRedirect, false, 2342, new Class[]{JSONArray.class, ArrayMap.class}, JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{array, data}, this, changeQuickRedirect, false, 2342, new Class[]{JSONArray.class, ArrayMap.class}, JSONArray.class);
        }
        // A null or empty list yields null without notifying the callback.
        if (array == null || array.length() <= 0) {
            //empty tmpId
            return null;
        }
        SubscribeMsgService subscribeMsgService = AppbrandApplicationImpl.getInst().getService(SubscribeMsgService.class);
        // Without the service, nothing can be checked, so the input passes through unfiltered.
        if (subscribeMsgService == null) {
            return array;
        }
        JSONArray filtered = new JSONArray();
        for (int i = 0; i < array.length(); ++i) {
            String templateId = array.optString(i);
            TemplateMsgInfo info = subscribeMsgService.getTemplateMsgInfo(templateId);
            // One bad id rejects the whole list. For [a, b] with b disabled, a has already been
            // copied, yet the method still returns null after a single callback.
            if (info == null || !info.isEnabled()) {
                if (this.callback != null) {
                    this.callback.dispatchResult(OperateResult.customError(TemplateErrorCode.TEMPLATE_INVALID));
                }
                //template not exist or invalid
                return null;
            }
            // Accepted ids keep their input order.
            filtered.put(templateId);
        }

        if (filtered.length() == 0) {
            AppBrandLogger.d("SubscribeMsgFilter", "all template not exist or invalid");
            if (this.callback != null) {
                this.callback.dispatchResult(OperateResult.customError(TemplateErrorCode.TEMPLATE_INVALID));
            }

            return null;
        }

        return filtered;
    }
}
