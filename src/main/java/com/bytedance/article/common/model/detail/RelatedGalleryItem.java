/*
 * Builds a related gallery entry from JSON. It creates an Article keyed by group id, item id and
 * aggregation type, and it also parses an optional log_pb object. extractFields leaves both fields
 * unchanged when the JSON is null or the group id is missing or not positive.
 */
package com.bytedance.article.common.model.detail;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.util.json.JsonUtil;

import org.json.JSONObject;

public class RelatedGalleryItem {

    public JSONObject mLogPbObj;
    public Article mArticle;

    public static ChangeQuickRedirect changeQuickRedirect;
    public void extractFields(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 1084, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 1084, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (json == null) {
            return;
        }
        // optLong returns 0 for a missing key, so an absent group_id fails the check below.
        long groupId = json.optLong("group_id");
        if (groupId <= 0) {
            return;
        }
        long itemId = json.optLong("item_id");
        int aggrType = json.optInt("aggr_type");
        mArticle =new Article(groupId, itemId, aggrType);
        // The remaining article fields are copied from the same JSON after the ids are fixed by
        // the constructor.
        JsonUtil.updateObjectFromJson(json, mArticle);

        // log_pb arrives as a string that holds JSON. If it cannot be parsed, the exception is
        // swallowed and mLogPbObj keeps its previous value.
        String logPb = json.optString("log_pb");
        if (!StringUtils.isEmpty(logPb)) {
            try {
                mLogPbObj = new JSONObject(logPb);
            } catch (Exception e) {
            }
        }
    }
}
