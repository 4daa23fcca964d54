/*
 * Turns the timings of a feed load into a JSON object of extra fields for a load-status event.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedPerformanceTracer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null when the context or query is null, the start time is not positive, or neither
     * the network nor the local duration is positive.
     */
    public static JSONObject buildLoadStatusExtraJson(Context context, ArticleQueryObj readQueryObj) {
        if (PatchProxy.isSupport(new Object[]{context, readQueryObj}, null, changeQuickRedirect, true, 38886, new Class[]{Context.class, ArticleQueryObj.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{context, readQueryObj}, null, changeQuickRedirect, true, 38886, new Class[]{Context.class, ArticleQueryObj.class}, JSONObject.class);
        } else if (context == null || readQueryObj == null || readQueryObj.mQueryStartTime <= 0 || (readQueryObj.mNetRequestDuration <= 0 && readQueryObj.mLocalLoadDuration <= 0)) {
            return null;
        } else {
            // Measured up to now: a query that started 850 ms ago reports total_time 850.
            long duration = System.currentTimeMillis() - readQueryObj.mQueryStartTime;
            JSONObject extraJson = null;
            try {
                extraJson = new JSONObject();
                // Each duration is added only when positive, so a load served from local data has
                // no net_request_time.
                if (readQueryObj.mNetRequestDuration > 0) {
                    extraJson.put("net_request_time", readQueryObj.mNetRequestDuration);
                }
                if (readQueryObj.mLocalLoadDuration > 0) {
                    extraJson.put("local_load_time", readQueryObj.mLocalLoadDuration);
                }
                extraJson.put("total_time", duration);
                // Exception name, message and remote IP are added only when non-empty.
                if (!StringUtils.isEmpty(readQueryObj.mExceptionName)) {
                    extraJson.put("exception", readQueryObj.mExceptionName);
                }
                if (!StringUtils.isEmpty(readQueryObj.mExceptionMsg)) {
                    extraJson.put("exception_msg", readQueryObj.mExceptionMsg);
                }
                if (!StringUtils.isEmpty(readQueryObj.mRemoteIp)) {
                    extraJson.put("error_ip", readQueryObj.mRemoteIp);
                }
                if (Logger.debug()) {
                    Logger.d("Performance", "PerformanceTraceUtils.sendLoadStatusEvent:" + extraJson.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return extraJson;
        }
    }
}
