package com.ss.android.common;

import android.content.Context;

import com.ss.android.common.app.AbsApplication;

/**
 * Remembers the last article (group) the user read and when, across runs.
 */
public class ReadGroupRecorder {
    static final String SP_NAME = "read_group_recorder";
    static final String KEY_LAST_GID = "last_gid";
    static final String KEY_LAST_TIME = "last_time";
    private static ReadGroupRecorder sInstance;

    public static synchronized ReadGroupRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new ReadGroupRecorder();
        }
        return sInstance;
    }

    public void recordLastGid(long groupId, long time) {
        Context context = AbsApplication.getAppContext();
        if (context == null || groupId <= 0) {
            return;
        }
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putLong(KEY_LAST_GID, groupId).putLong(KEY_LAST_TIME, time).apply();
    }
}
