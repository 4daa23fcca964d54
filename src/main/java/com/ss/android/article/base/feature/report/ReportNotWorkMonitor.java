package com.ss.android.article.base.feature.report;

import com.bytedance.common.utility.Logger;

/** Records a report path that stopped before its dialog could show. */
public class ReportNotWorkMonitor {
    private static final String TAG = "ReportNotWorkMonitor";

    public static void reportNotReachHere(String where) {
        Logger.w(TAG, "report not shown: " + where);
    }
}
