/*
 * Shared constants for the short-video feed code: detail activity class names, category keys,
 * follow-source codes, decoupling modes, story statuses and layout types. It also holds three
 * mutable static list-view values and one helper that turns an open URL's query into a statistics
 * JSONObject. The class is abstract and all its members are static, so callers use it without
 * creating an instance; any code can overwrite the non-final statics, so their values are shared
 * across the process.
 */
package com.ss.android.article.base.feature.feed.model.aweme;

import android.net.Uri;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class UGCVideoConstants {

    public static final String METHOD_HUOSHAN_DO_SCORLL = "doScroll";

    public static final String HUOSHAN_DETAIL_VIDEO = "com.ss.android.ugc.detail.detail.ui.DetailActivity";
    public static final String TIKTOK_DETAIL_VIDEO = "com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailActivity";

    /**
     * Not final, unlike the class-name constants above, so other code can reassign it at runtime
     * and every reader sees the new value.
     */
    public static String sDetailActivityInstanceName = "DetailActivity";

    public static final String HUOSHAN_TAB_CATEGORY_NAME = "hotsoon_video"; // 火山小视频 tab 标识

    public static final String KEY_DECOUPLING_CATEGORY = "decoupling_category_name"; // 用于和内容页解耦的情况下的category


    public static final String THREAD_TAG = "application background threads"; // 线程池的tag

    public static final String TOUTIAO_APP = "com.ss.android.article.news"; // 主app包名

    public static final int GROUP_SOURCE_AWEME = 19;
    public static final int GROUP_SOURCE_SHORTVIDEO = 21;
    public static final int GROUP_SOURCE_HUOSHAN = 16;

    public static final String BANNER_DOWNLOAD_URL = "https://app.example/download/";

    public static final String UGC_VIDEO_RECOMMEND_USER_FOLLOW_SOURCE = "91"; //关注源位置：推荐用户界面

    public static final String UGC_VIDEO_DETAIL_FOLLOW_SOURCE = "92"; // 关注源位置：视频底部关注按钮

    public static final String UGC_VIDEO_DETAIL_PROFILE_INFO_FOLLOW_SOURCE = "97"; // 关注源位置：视频出关注按钮

    public static final String UGC_VIDEO_DOCKER_FOLLOW_SOURCE = "61"; // 关注源位置：视频docker上的关注按钮

    /**
     * These three start at -1 rather than 0, so a reader can tell a stored height or position
     * apart from the initial value; being static, one value is shared by every list that writes
     * it.
     */
    public static int sListViewHeight = -1;
    public static int sListViewPosHeight = -1;
    public static int sListViewClickPos = -1;

    // 用于和内容页解耦
    // 无解耦
    public static final int NO_DECOUPLING = 0;
    // 完全解耦
    public static final int FULL_DECOUPLING = 1;
    // 部分解耦
    public static final int PARTIAL_DECOUPLING = 2;



    public static final int ENTER_FROM_TAB = 1;
    public static final int ENTER_FROM_FEED = 2;

    public static final int STORY_STATUS_UN_SEE = 0; // 无故事或者故事未看
    public static final int STORY_STATUS_SEEING = 1; // 故事播放中
    public static final int STORY_STATUS_SAW = 2; // 故事已经看完

    public static final int STORY_STATUS_LINK_DETAIL = 0;
    public static final int STORY_STATUS_LINK_OTHER = 1;

    public static final int LAYOUT_TYPE_THUMB = 0; // 封面图样式
    public static final int LAYOUT_TYPE_USER = 1; // 用户样式

    private static final String TAG = UGCVideoConstants.class.getSimpleName();

    /**
     * 从 openUrl 的查询参数中取出 category_name 和 enter_from，组成统计用的 JSONObject
     */
    public static JSONObject getStatisticObject(String openUrl) {
        // When PatchProxy reports a replacement registered on changeQuickRedirect for this method,
        // the call is dispatched there and its result returned; otherwise the body below runs.
        if (PatchProxy.isSupport(new Object[]{openUrl}, null, changeQuickRedirect, true, 38731, new Class[]{String.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{openUrl}, null, changeQuickRedirect, true, 38731, new Class[]{String.class}, JSONObject.class);
        }
        JSONObject adObj = new JSONObject();
        // A null or empty URL yields an empty object, never null, so callers can always add keys
        // to the result.
        if (StringUtils.isEmpty(openUrl)) {
            return adObj;
        } else {
            Uri uri = Uri.parse(openUrl);
            // Uri.getQueryParameter throws UnsupportedOperationException on an opaque URI such as
            // "mailto:x"; the error is logged and the object is returned with whatever keys were
            // added first.
            try {
                adObj.put("category_name", uri.getQueryParameter("category_name"));
                adObj.put("enter_from", uri.getQueryParameter("enter_from"));
            } catch (Throwable e) {
                Logger.e(TAG, "make json object error", e);
            }

        }
        return adObj;
    }

    /**
     * Stays null unless assigned, and PatchProxy consults it at the start of each method that
     * checks for a redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

}
