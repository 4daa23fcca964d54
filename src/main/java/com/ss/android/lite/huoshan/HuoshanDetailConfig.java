/*
 * Holds one process-wide Bundle that describes the current detail-page entry, shared through
 * static set, get and reset calls; the ENTER_DETAIL_TYPE values 1 to 9 name the entry sources.
 */
package com.ss.android.lite.huoshan;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class HuoshanDetailConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int ENTER_DETAIL_TYPE_PROFILE = 1;
    public static final int ENTER_DETAIL_TYPE_SELF_PROFILE = 2;
    public static final int ENTER_DETAIL_TYPE_OTHER = 3;
    public static final int ENTER_DETAIL_TYPE_TAB = 4;
    public static final int ENTER_DETAIL_TYPE_FEED_CARD = 5;
    public static final int ENTER_DETAIL_TYPE_STORY = 6;
    public static final int ENTER_DETAIL_TYPE_UGC_VIDEO = 7;
    public static final int ENTER_DETAIL_TYPE_UGC_VIDEO_RETWEET = 8;
    public static final int ENTER_DETAIL_TYPE_ACTIVITY = 9;

    /**
     * Stays null until setDetailConfig runs and goes back to null after reset, so callers of
     * getDetailConfig must handle null.
     */
    private static Bundle sCurBundle;

    public static Bundle getDetailConfig() {
        return sCurBundle;
    }

    public static void setDetailConfig(Bundle bundle){
        sCurBundle = bundle;
    }

    public static void reset(){
        sCurBundle = null;
    }
}
