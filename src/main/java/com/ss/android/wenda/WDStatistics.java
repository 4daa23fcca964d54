/*
 * Builds the JSON string sent as api_params in Q&A statistics, recording where the user came from.
 * getApiParams creates or updates source and enter_from for the current page. getNextPageApiParams
 * copies the current enter_from into parent_enterfrom and then sets a new enter_from, so a chain
 * of pages keeps one level of origin.
 */
package com.ss.android.wenda;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.json.JsonUtil;

import org.json.JSONObject;

/**
 * 问答统计埋点
 */
public class WDStatistics {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final static String SOURCE_ANSWER_LIST = "question";//从问答列表进入问答详情页进行详情消费
    public final static String SOURCE_FOLD_ANSWER_LIST = "question_fold";//从分享折叠答案进入问答详情页进行详情消费
    public final static String SOURCE_ANSWER_DETAIL = "answer_detail";//从问答详情进入问答详情进行详情消费
    public final static String SOURCE_WENDA_VERTICAL_SEARCH = "wenda_vertical_search";//问答频道的垂搜

    /**
     * With empty params, builds a new object holding only the non-empty fields, so with both empty
     * the result is "{}". With existing params, only source is added or replaced and curEnterFrom
     * is ignored. For example, null params with source "question" and enter_from "feed" give an
     * object with those two keys.
     */
    public static String getApiParams(String params, String curEnterFrom, String curSource) {
        // Set before the patch check so that a failure below still returns the original params.
        String api_params = params;
        if (PatchProxy.isSupport(new Object[] {params, curEnterFrom, curSource}, null, changeQuickRedirect, true, 57788, new Class[] {String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[] {params, curEnterFrom, curSource}, null, changeQuickRedirect, true, 57788, new Class[] {String.class, String.class, String.class}, String.class);
        }
        if (StringUtils.isEmpty(params)) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (!StringUtils.isEmpty(curSource)) {
                    jsonObject.put("source", curSource);
                }
                if (!StringUtils.isEmpty(curEnterFrom)) {
                    jsonObject.put("enter_from", curEnterFrom);
                }
                api_params = jsonObject.toString();
            } catch (Exception e) {
                // On failure api_params keeps the original, empty, params.
                e.printStackTrace();
            }
        } else {
            if (!StringUtils.isEmpty(curSource))
                api_params = JsonUtil.addOrUpdateValue(params, "source", curSource);
        }
        return api_params;
    }

    /**
     * Example: params {"enter_from":"question"} with newEnterFrom "answer_detail" gives enter_from
     * "answer_detail" and parent_enterfrom "question". Empty params are returned unchanged, even
     * when newEnterFrom is set.
     */
    public static String getNextPageApiParams(String params, String newEnterFrom) {
        String api_params = params;
        if (PatchProxy.isSupport(new Object[] {params, newEnterFrom}, null, changeQuickRedirect, true, 57789, new Class[] {String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[] {params, newEnterFrom}, null, changeQuickRedirect, true, 57789, new Class[] {String.class, String.class}, String.class);
        }
        if (!StringUtils.isEmpty(params)) {
            String enterFrom = JsonUtil.parseValueByName(params, "enter_from");
            // The old enter_from must be saved before it is overwritten below, or the parent link
            // would be lost.
            if (!StringUtils.isEmpty(enterFrom))
                api_params = JsonUtil.addOrUpdateValue(params, "parent_enterfrom", enterFrom);
            // Applied to api_params rather than params, so it keeps the parent_enterfrom added
            // above.
            if (!StringUtils.isEmpty(newEnterFrom))
                api_params = JsonUtil.addOrUpdateValue(api_params, "enter_from", newEnterFrom);
        }
        return api_params;
    }
}
