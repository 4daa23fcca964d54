package com.ss.android.newmedia.app;

import android.content.Context;

/**
 * The relative time format of the comment screens under the name the feed and detail screens use.
 */
public class DateTimeFormat extends com.ss.android.ugc.detail.comment.util.DateTimeFormat {
    private static DateTimeFormat sInstance;

    public DateTimeFormat(Context context) {
        super(context);
    }

    /**
     * One shared instance, built from the application context on first use.
     */
    public static synchronized DateTimeFormat getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DateTimeFormat(context.getApplicationContext());
        }
        return sInstance;
    }
}
