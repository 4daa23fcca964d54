/*
 * Holds one Bundle in a static field that any caller in the process can set, read or clear, plus
 * integer codes from 1 to 10 for where a detail view was entered.
 */
package com.ss.android.article.base.app;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class HuoshanDetailConfig {
    public static final int ENTER_DETAIL_LOCK_SCREEN = 10;
    public static final int ENTER_DETAIL_TYPE_ACTIVITY = 9;
    public static final int ENTER_DETAIL_TYPE_FEED_CARD = 5;
    public static final int ENTER_DETAIL_TYPE_OTHER = 3;
    public static final int ENTER_DETAIL_TYPE_PROFILE = 1;
    public static final int ENTER_DETAIL_TYPE_SELF_PROFILE = 2;
    public static final int ENTER_DETAIL_TYPE_STORY = 6;
    public static final int ENTER_DETAIL_TYPE_TAB = 4;
    public static final int ENTER_DETAIL_TYPE_UGC_VIDEO = 7;
    public static final int ENTER_DETAIL_TYPE_UGC_VIDEO_RETWEET = 8;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every caller; getDetailConfig returns null until setDetailConfig runs, and again
     * after reset.
     */
    private static Bundle sCurBundle;

    public static Bundle getDetailConfig() {
        return sCurBundle;
    }

    public static void setDetailConfig(Bundle bundle) {
        sCurBundle = bundle;
    }

    public static void reset() {
        sCurBundle = null;
    }
}
