/*
 * Answers settings lookups for the experiment SDK, serving only the task-center tab key from
 * AppData's AB settings.
 */
package com.ss.android.article.base.app.ab;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.app.AppData;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class SettingUtil {

    public static final String TASK_CENTER_TAB_INFO = "task_center_tab_info";

    public static <T> T getValue(String s, Type type, T t) {
        Logger.d("abTest", "s:" + s + " t:" + t + " type:" + type);
        // The key matches ignoring case; the JSON comes back as a String cast unchecked to T, or
        // as null when absent.
        if ("task_center_tab_info".equalsIgnoreCase(s)) {
            JSONObject taskCenterTabInfo = AppData.inst().getAbSettings().getTaskCenterTabInfo();
            return taskCenterTabInfo == null ? null : (T)taskCenterTabInfo.toString();
        } else {
            return t;
        }
    }
}
