/*
 * Reads the nested "praise_data" object from a larger JSON object into a link and a count.
 */
package com.ss.android.article.base.feature.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * 赞 数据
 */
public class PraiseData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String select_link;    // 跳转链接
    public int praise_num;     // 叠加赞数

    public static PraiseData extract(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 34960, new Class[]{JSONObject.class}, PraiseData.class)) {
            return (PraiseData) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 34960, new Class[]{JSONObject.class}, PraiseData.class);
        }
        // Returns null both for null input and for input without a "praise_data" object, so
        // callers must check the result.
        if (obj == null) {
            return null;
        }

        JSONObject praiseData = obj.optJSONObject("praise_data");
        if (praiseData == null) {
            return null;
        }

        PraiseData data = new PraiseData();
        // A missing link reads as an empty string and a missing count as 0.
        data.select_link = praiseData.optString("select_link");
        data.praise_num = praiseData.optInt("praise_num");
        return data;
    }
}
