/*
 * Reports timings for a detail screen, measured from the go_detail_time extra in its Intent, which
 * is epoch milliseconds since it is subtracted from the current time. Each instance handles focus,
 * resume and render at most once each, guarded by per-instance first flags. Focus and render
 * reports are sampled across instances through static counters, so only every fifth first focus or
 * first render reaches ShortVideoMonitorUtils. onResume instead adds to a visit count and total
 * time in LocalSettings. It reports their average once five visits build up or the last report is
 * more than an hour old, then resets both.
 */
package com.ss.android.ugc.detail.detail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.utils.ShortVideoMonitorUtils;

public class MonitorHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MonitorHelper";
    private boolean isFirstVisible = true;
    private boolean isFirstResume = true;
    private boolean isFirstRender = true;
    /**
     * Set by setIgnoreRender. It suppresses only the render report; the render counter still
     * advances.
     */
    private boolean ignoreRender = false;

    public void onWindowFocusChanged(boolean hasFocus, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0), intent}, this, changeQuickRedirect, false, 54266, new Class[]{Boolean.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0), intent}, this, changeQuickRedirect, false, 54266, new Class[]{Boolean.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Only the first gain of focus counts. A focus loss does not use up the flag.
        if (hasFocus && isFirstVisible) {
            this.isFirstVisible = false;
            // Reports only when the shared counter is 0, 5, 10 and so on; at 3 the report is
            // skipped. The counter advances even when the intent or extras are missing, so such
            // screens still use up a slot.
            if (sFirstVisibleCount % 5 == 0 && intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    long goDetailTime = bundle.getLong("go_detail_time", 0L);
                    // A missing extra reads as 0, so nothing is reported.
                    if (goDetailTime > 0) {
                        long cur = System.currentTimeMillis() - goDetailTime;
                        if (Logger.debug()) {
                            Log.d(TAG, "onWindowFocusChanged : " + cur);
                        }
                        ShortVideoMonitorUtils.monitorFirstFrameVisibleTime(cur, bundle);
                    }
                }
            }
            sFirstVisibleCount++;
        }
    }

    public void onResume(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 54267, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 54267, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        // Only the first resume per instance continues. Later resumes return here before any
        // setting is touched.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            return;
        }

        if (intent == null || intent.getExtras() == null) {
            return;
        }
        final Bundle bundle = intent.getExtras();

        // The fail flag is cleared whenever extras exist, even when the time extra is missing.
        LocalSettings.clearShortVideoFailFlag();
        long goDetailTime = bundle.getLong("go_detail_time", 0);

        if (goDetailTime <= 0) {
            return;
        }

        LocalSettings.setGoShortVideoCount(LocalSettings.getGoShortVideoCount() + 1);
        LocalSettings.setTotalShortVideoTime(LocalSettings.getTotalShortVideoTime() + (System.currentTimeMillis() - goDetailTime));

        final long lastMontorTime = LocalSettings.getLastMontorTime();
        // The report is held back only while fewer than five visits are stored and the last report
        // is at most an hour old. For example, a count of 3 with the last report two hours ago
        // still reports.
        if (LocalSettings.getGoShortVideoCount() < 5
                && System.currentTimeMillis() - lastMontorTime <= 60 * 60 * 1000) {
            return;
        }

        // Average time per visit: a total of 9000 ms over a count of 3 gives 3000 ms. If the count
        // is zero, the total is used instead of dividing.
        long lastVideoTime = LocalSettings.getGoShortVideoCount() != 0 ? LocalSettings.getTotalShortVideoTime() / LocalSettings.getGoShortVideoCount() : LocalSettings.getTotalShortVideoTime();
        ShortVideoMonitorUtils.monitor(lastVideoTime, bundle);
        // Recording the report time and zeroing both values starts a new window for the next
        // check.
        LocalSettings.setLastMonitorTime(System.currentTimeMillis());
        //clear value
        LocalSettings.setTotalShortVideoTime(0);
        LocalSettings.setGoShortVideoCount(0);
    }

    public void setIgnoreRender() {
        this.ignoreRender = true;
    }

    public void onRender(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 54268, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 54268, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        if (isFirstRender) {
            isFirstRender = false;
            // Uses the same one-in-five sampling as focus, with its own counter. ignoreRender
            // skips the report, but the counter below still advances.
            if (sFirstRenderCount % 5 == 0 && intent != null && !ignoreRender) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    long goDetailTime = bundle.getLong("go_detail_time", 0L);
                    if (goDetailTime > 0) {
                        long cur = System.currentTimeMillis() - goDetailTime;
                        if (Logger.debug()) {
                            Log.d(TAG, "onRender : " + cur);
                        }
                        ShortVideoMonitorUtils.monitorFirstRenderTime(cur, bundle);
                    }
                }
            }
            sFirstRenderCount++;
        }
    }

    /**
     * These counters are static, so sampling spans every instance in the process. Both start at 0,
     * so the first instance to reach each hook reports.
     */
    private static int sFirstRenderCount;
    private static int sFirstVisibleCount;
}
