/*
 * Opens the news detail screen for a pushed article, logging and returning early when the params
 * or their group id are missing.
 */
package com.bytedance.sdk.dp.proguard.util;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.bunewsdetail.NewsDetailBuilder;
import com.bytedance.sdk.dp.proguard.model.NewsItem;

public class PushHelper {
    public static void jumpToNewsDetail(DPWidgetNewsParams params) {
        if (params == null) {
            DPLog.error("PushHelper", "push error1: DPWidgetNewsParams=null");
            return;
        }
        // TextUtils.isEmpty treats both null and "" as missing.
        if (TextUtils.isEmpty(params.mPushGroupId)) {
            DPLog.error("PushHelper", "push error2: group_id=null");
            return;
        }
        DPLog.error("PushHelper", "push news jump successful: " + params.mPushGroupId);
        // The item is passed as null, so the screen is set up only from group id, category and
        // params.
        DPNewsDetailActivity.start(NewsDetailBuilder.obtain().setFromRelated(false, 0L)
                .setCategory(params.mChannelCategory)
                .setNewsItem((NewsItem) null)
                .setGroupId(params.mPushGroupId)
                .setWidgetParams(params));
    }
}
