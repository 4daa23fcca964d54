/*
 * Reads forum settings from a JSON string and exposes each one through a typed getter with a
 * built-in default. newInstance takes the current settings string from AppData and parses it once
 * in the constructor. Every getter then reads that parsed object, so a helper is a snapshot and
 * later settings changes need a new instance. When the string is empty or not valid JSON, the
 * parsed object stays null and getters fall back to defaults. Each method first asks PatchProxy
 * whether a patch replaces it, and if so returns the dispatched result instead of running its own
 * body.
 */
package com.ss.android.topic.utils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.newmedia.activity.social.ReportItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumSettingHelper {

    /**
     * When PatchProxy reports that this hook supports a method, that method returns the dispatched
     * result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int DEFAULT_HOT_COMMENT_SHOW_COUNT = 3;
    public static final int DEFAULT_HOT_COMMENT_LOAD_MORE_COUNT = 5;

    /**
     * Fallback for getForumWapTabInfo: a JSON array of two tab entries, each with a title, a
     * force_refresh flag using the TAB_FORCE_REFRESH values, a refresh_min_interval and a url.
     */
    private static final String DEFAULT_FORUM_WAP_TAB_INFO = "[{\"title\":\"\u63a8\u8350\",\"force_refresh\":1,\"refresh_min_interval\":21600,\"url\":\"http://forum.example/ttdiscuss/v1/brow/feed/\"},{\"title\":\"\u5173\u6ce8\",\"force_refresh\":0,\"refresh_min_interval\":10,\"url\":\"http://forum.example/ttdiscuss/v1/brow/find/\"}]";

    public static final String KEY_HOT_COMMENT_SHOW_COUNT = "hot_comment_show_count";
    public static final String KEY_HOT_COMMENT_LOAD_MORE_COUNT = "hot_comment_load_more_count";
    public static final String KEY_FORUM_WAP_TAB_INFO = "forum_wap_tab_info";
    public static final String KEY_FORUM_WAP_TAB_AB_SWITCH = "forum_wap_tab_ab_switch";
    public static final String KEY_CONCERN_LIST_REFRESH_MIN_INTERVAL = "concern_list_refresh_min_interval";
    public static final String KEY_TAB_RATIO_WHEN_LAUNCH = "show_first_tab_ratio_when_launch";
    public static final String KEY_ARCHITECTURE_TYPE = "architecture_type";

    public static final long DEFAULT_CONCERN_LIST_REFRESH_INTERVAL = 21600;

    public static final int DEFAULT_ARCHITECTURE_TYPE = 0;
    public static final int TOPIC_ARCHITECTURE_TYPE = 1;
    public static final int CONCERN_ARCHITECTURE_TYPE = 2;

    public static final int TAB_AB_SWITCH_STATUS_OFF = 0;
    public static final int TAB_AB_SWITCH_STATUS_OPEN = 1;

    public static final int TAB_FORCE_REFRESH_OFF = 0;
    public static final int TAB_FORCE_REFRESH_OPEN = 1;

    public static final int DEFAULT_TAB_RATIO_WHEN_LAUNCH = 50;

    /**
     * Builds a helper from whatever settings string AppData holds at call time; call again to see
     * newer settings.
     */
    public static ForumSettingHelper newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 53799, new Class[0], ForumSettingHelper.class)) {
            return (ForumSettingHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 53799, new Class[0], ForumSettingHelper.class);
        } else {
            return new ForumSettingHelper(AppData.inst().getForumSettings());
        }
    }

    /**
     * Parsed settings; null when the input was null, empty or malformed, and every getter treats
     * null as a reason to return its default.
     */
    private JSONObject mForumSettingObj;

    public ForumSettingHelper(String forumSetting) {
        try {
            // Empty input skips parsing, so the field stays null without an exception; malformed
            // JSON is caught below with the same result.
            if (!StringUtils.isEmpty(forumSetting)) {
                mForumSettingObj = new JSONObject(forumSetting);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getHotCommentShowCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53800, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53800, new Class[0], Integer.TYPE)).intValue();
        } else if (mForumSettingObj == null) {
            return DEFAULT_HOT_COMMENT_SHOW_COUNT;
        } else {
            // optInt also returns the default when the value cannot be read as a number, so
            // {"hot_comment_show_count":"x"} yields 3.
            return mForumSettingObj.optInt(KEY_HOT_COMMENT_SHOW_COUNT, DEFAULT_HOT_COMMENT_SHOW_COUNT);
        }
    }

    public int getHotCommentLoadMoreCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53801, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53801, new Class[0], Integer.TYPE)).intValue();
        } else if (mForumSettingObj == null) {
            return DEFAULT_HOT_COMMENT_LOAD_MORE_COUNT;
        } else {
            return mForumSettingObj.optInt(KEY_HOT_COMMENT_LOAD_MORE_COUNT, DEFAULT_HOT_COMMENT_LOAD_MORE_COUNT);
        }
    }

    public List<ReportItem> getPostReportOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53802, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53802, new Class[0], List.class);
        } else if (mForumSettingObj == null) {
            return null;
        } else {
            List<ReportItem> list = null;
            try {
                // getJSONArray throws when op_reason_list is missing or not an array, and the
                // outer catch then leaves list null, so callers get null both with no settings and
                // with no reasons.
                JSONArray optArray = mForumSettingObj.getJSONArray("op_reason_list");
                // An empty array also yields null rather than an empty list.
                if (optArray != null && optArray.length() > 0) {
                    list = new ArrayList();
                    try {
                        int length = optArray.length();
                        for (int i = 0; i < length; i++) {
                            ReportItem item = new ReportItem();
                            // If element i is not an object, getJSONObject throws and the inner
                            // catch ends the loop, returning only the items built before it; for
                            // example [{...},5,{...}] gives a one-item list.
                            JSONObject object = optArray.getJSONObject(i);
                            // Missing fields become 0 and an empty string through optInt and
                            // optString.
                            item.type = object.optInt("reason_no");
                            item.content = object.optString("reason_text");
                            list.add(item);
                        }
                    } catch (JSONException e) {
                    }
                }
            } catch (JSONException e2) {
            }
            return list;
        }
    }

    public String getForumWapTabInfo() {
        String str = DEFAULT_FORUM_WAP_TAB_INFO;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53803, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53803, new Class[0], String.class);
        }
        if (mForumSettingObj == null) {
            str = DEFAULT_FORUM_WAP_TAB_INFO;
        } else {
            String optString = mForumSettingObj.optString(KEY_FORUM_WAP_TAB_INFO, DEFAULT_FORUM_WAP_TAB_INFO);
            // A key present with an empty string value still falls back to the default array.
            if (!StringUtils.isEmpty(optString)) {
                str = optString;
            }
        }
        return str;
    }

    public int getTabABTestSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53804, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53804, new Class[0], Integer.TYPE)).intValue();
        }
        // No settings at all gives 0 (TAB_AB_SWITCH_STATUS_OFF), but parsed settings without this
        // key give 1 (TAB_AB_SWITCH_STATUS_OPEN); for example an input of {} returns 1.
        if (mForumSettingObj == null) {
            return 0;
        }
        return mForumSettingObj.optInt(KEY_FORUM_WAP_TAB_AB_SWITCH, 1);
    }

    public int getTabRatioWhenLaunch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53805, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53805, new Class[0], Integer.TYPE)).intValue();
        }
        if (mForumSettingObj == null) {
            return 50;
        }
        return mForumSettingObj.optInt(KEY_TAB_RATIO_WHEN_LAUNCH, 50);
    }

    public int getArchitectureType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53806, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53806, new Class[0], Integer.TYPE)).intValue();
        }
        if (mForumSettingObj == null) {
            return 0;
        }
        // Any integer stored under the key is returned as is, not only the three ARCHITECTURE_TYPE
        // constants.
        return mForumSettingObj.optInt(KEY_ARCHITECTURE_TYPE, 0);
    }

    public boolean showConcernArchitecure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53807, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53807, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mForumSettingObj == null) {
            return false;
        }
        // 2 is CONCERN_ARCHITECTURE_TYPE, so this is true exactly when getArchitectureType would
        // return 2.
        return mForumSettingObj.optInt(KEY_ARCHITECTURE_TYPE, 0) == 2;
    }

    public long getConcernListRefreshInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53808, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53808, new Class[0], Long.TYPE)).longValue();
        }
        if (mForumSettingObj == null) {
            return 21600;
        }
        // 21600 equals DEFAULT_CONCERN_LIST_REFRESH_INTERVAL and is returned when the key is
        // absent or unreadable; no unit conversion happens here.
        return mForumSettingObj.optLong(KEY_CONCERN_LIST_REFRESH_MIN_INTERVAL, 21600);
    }

    public String getForumSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53809, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53809, new Class[0], String.class);
        } else if (mForumSettingObj == null) {
            return "";
        } else {
            // Re-serializes the parsed object, so key order and spacing may differ from the input
            // string; with no parsed settings the result is an empty string rather than null.
            return mForumSettingObj.toString();
        }
    }
}
