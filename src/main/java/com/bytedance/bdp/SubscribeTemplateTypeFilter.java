/*
 * Acts as one link in a chain of JSON array processors and checks that a list of subscription
 * template IDs all share one type and times type. The constructor stores a result handler and
 * links the next processor through setNext. transform looks up each ID in SubscribeMsgService. It
 * either returns the array unchanged or returns null after sending TEMPLATE_TYPE_MIXED to the
 * handler.
 */
package com.bytedance.bdp;

import android.util.ArrayMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.subscribe.SubscribeMsgService;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONArray;

public class SubscribeTemplateTypeFilter extends JsonArrayProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TypedOperateResultHandler<ArrayMap<String, String>, TemplateErrorCode> callback;

    public SubscribeTemplateTypeFilter(TypedOperateResultHandler<ArrayMap<String, String>, TemplateErrorCode> resultHandler2, JsonArrayProcessor jsonArrayProcessor) {
        this.callback = resultHandler2;
        setNext(jsonArrayProcessor);
    }

    /**
     * Rejects the template list when the templates differ in type or times type.
     */
    @Override
    JSONArray transform(JSONArray paramJSONArray, ArrayMap<String, String> paramArrayMap) {
        if (PatchProxy.isSupport(new Object[]{paramJSONArray, paramArrayMap}, this, changeQuickRedirect, false, 3202, new Class[]{JSONArray.class, ArrayMap.class}, JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{paramJSONArray, paramArrayMap}, this, changeQuickRedirect, false, 3202, new Class[]{JSONArray.class, ArrayMap.class}, JSONArray.class);
        }
        // A null array yields null without touching the service.
        if (paramJSONArray == null) {
            return null;
        }
        SubscribeMsgService subscribeMsgService = AppbrandApplicationImpl.getInst().getService(SubscribeMsgService.class);
        // With no subscription service available, no check is made and the array is returned as
        // given.
        if (subscribeMsgService == null) {
            return paramJSONArray;
        }
        // i holds the reference type and j the reference times type. Both start at 1 and are
        // replaced only if the first ID has template info.
        int i = 1;
        int j = 1;
        for (int k = 0; k < paramJSONArray.length(); k++) {
            TemplateMsgInfo templateMsgInfo = subscribeMsgService.getTemplateMsgInfo(paramJSONArray.optString(k));
            // If the first ID has no info, the reference stays at 1/1. For example, an unknown
            // first ID followed by a template of type 2 counts as mixed.
            if (k == 0 && templateMsgInfo != null) {
                j = templateMsgInfo.getTimesType();
                i = templateMsgInfo.getType();
                continue;
            }
            // IDs with no template info are skipped. With types [1, 1, 2], the third entry differs
            // from the reference 1 and stops the loop.
            if (templateMsgInfo != null && (templateMsgInfo.getType() != i || templateMsgInfo.getTimesType() != j)) {
                StringBuilder stringBuilder = new StringBuilder("template type not the same, type = ");
                stringBuilder.append(templateMsgInfo.getType());
                stringBuilder.append(" timesType = ");
                stringBuilder.append(templateMsgInfo.getTimesType());
                AppBrandLogger.d("SubscribeMsgFilter", new Object[]{stringBuilder.toString()});
                TypedOperateResultHandler<ArrayMap<String, String>, TemplateErrorCode> operateResultHandler2 = this.callback;
                // Without a callback the mismatch still yields null, but nothing is reported.
                if (operateResultHandler2 == null) {
                    return null;
                }
                TemplateErrorCode errorCode = TemplateErrorCode.TEMPLATE_TYPE_MIXED;
                operateResultHandler2.dispatchResult(OperateResult.customError(errorCode));
                return null;
            }
        }
        return paramJSONArray;
    }
}
