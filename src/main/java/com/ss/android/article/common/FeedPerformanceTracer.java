/*
 * Builds a JSON summary of one feed load from the timings and error details held in an
 * ArticleQueryObj, or returns null when there is nothing worth reporting.
 */
package com.ss.android.article.common;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedPerformanceTracer {

    public static JSONObject buildLoadStatusExtraJson(Context context, ArticleQueryObj obj) {
        if (context == null || obj == null) return null;

        // A load with no recorded start time, or with neither a network nor a local duration above
        // zero, gives null.
        if (obj.mQueryStartTime <= 0) return null;
        if (obj.mNetRequestDuration <= 0 && obj.mLocalLoadDuration <= 0) return null;
        long currentTime = System.currentTimeMillis();
        // Elapsed time is measured when this is called; a query started 1500 ms earlier reports
        // total_time 1500.
        long total = currentTime - obj.mQueryStartTime;
        JSONObject object = null;
        try {
            object = new JSONObject();
            if (obj.mNetRequestDuration > 0) {
                object.put("net_request_time", obj.mNetRequestDuration);
            }
            if (obj.mLocalLoadDuration > 0) {
                object.put("local_load_time", obj.mLocalLoadDuration);
            }
            object.put("total_time", total);
            if (!StringUtils.isEmpty(obj.mExceptionName)) object.put("exception", obj.mExceptionName);
            if (!StringUtils.isEmpty(obj.mExceptionMsg)) object.put("exception_msg", obj.mExceptionMsg);
            if (!StringUtils.isEmpty(obj.mRemoteIp)) object.put("error_ip", obj.mRemoteIp);
            if (Logger.debug()) {
                Logger.d("Performance", "PerformanceTraceUtils.sendLoadStatusEvent:" + object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws, the object is still returned with the keys added so far.
        return object;
    }
}
