/*
 * Reads the task center tab entry from AppData's settings and turns it into a visibility flag and
 * a base URL. Both fall back to fixed defaults when reading fails.
 */
package com.ss.android.article.calendar.task;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

public class TaskCenterUtils {
    public static final String TAG = "TaskCenterUtils";
    public static final String TASK_CENTER_DEAFULT_URL = "https://m.news.example";
    public static final int TASK_LOGIN_REQUEST_CODE = 101;
    private static final String SETTINGS_URL = "url";
    private static final String SETTINGS_IS_SHOW = "isShow";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isShow() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42381, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42381, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            // Shown only when the isShow entry equals 1. A missing entry reads as 0, and any
            // exception along the chain, such as a null settings object, yields false.
            return AppData.inst().getAbSettings().getTaskCenterTabInfo().optInt(SETTINGS_IS_SHOW, 0) == 1;
        } catch (Throwable th) {
            Log.d(TAG, "isShow error", th);
            return false;
        }
    }

    public static String getUrl() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42382, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42382, new Class[0], String.class);
        }
        try {
            // Falls back to the default URL constant when the url entry is absent and also when
            // any step throws. TaskCenterFragment appends its path to this value.
            return AppData.inst().getAbSettings().getTaskCenterTabInfo().optString(SETTINGS_URL, "https://m.news.example");
        } catch (Throwable th) {
            Log.d(TAG, "getUrl error", th);
            return "https://m.news.example";
        }
    }
}
