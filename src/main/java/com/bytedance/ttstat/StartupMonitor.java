/*
 * Reports how long a launch took until the feed was first shown, using a static snapshot of launch
 * flags and times. saveOld copies those values from MonitorVariables into static fields.
 * onFeedFirstShown reads the snapshot, reports at most one application-to-feed metric plus one
 * matching onCreate-to-feed metric, then resets the snapshot fields. saveOld must run before
 * onFeedFirstShown for each launch; after the reset, a further call reports nothing until saveOld
 * runs again.
 */
package com.bytedance.ttstat;

import android.content.Context;
import android.util.Log;

import com.bytedance.article.common.monitor.MonitorVariables;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StartupMonitor {

    /**
     * A replacement implementation registered here is run in place of the method bodies by the
     * PatchProxy checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean sHasShowAD = false; // 是否显示了开屏广告
    private static long sMainApplicationStartTime = 0;
    private static boolean sIsHasStartMain = false; // 是否已经启动过Main
    private static boolean sIsDirestToMain = false; // 是否直接打开Main界面
    private static long sHotStartTime = 0;
    private static boolean sIsHotStart = false; // 是否是热启动
    private static boolean sDelayOneSecond = false;
    private static boolean sIsShowDialog = false; // 是否展示了Dialog

    StartupMonitor() {

    }

    /**
     * 保存老的MonitorVariables中的信息
     */
    public static void saveOld() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 31887, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 31887, new Class[0], Void.TYPE);
            return;
        }
        // Only these values are frozen; the app-start and first-start flags are still read live
        // from MonitorVariables in onFeedFirstShown.
        sIsDirestToMain = MonitorVariables.getIsDirestToMain();
        sHasShowAD = MonitorVariables.getHasShowAD();
        sIsHasStartMain = MonitorVariables.getIsHasStartMain();
        sIsHotStart = MonitorVariables.getIsHotStart();
        sMainApplicationStartTime = MonitorVariables.getMainApplicationStartTime();
        sHotStartTime = MonitorVariables.getHotStartTime();
        sDelayOneSecond = MonitorVariables.getDelayOneSecond();
        sIsShowDialog = MonitorVariables.getIsShowDialog();
    }

    public static long getMainApplicationStartTime() {
        return sMainApplicationStartTime;
    }

    public static long getHotStartTime() {
        return sHotStartTime;
    }

    public static boolean getIsHotStart() {
        return sIsHotStart;
    }

    public static void onFeedFirstShown(Context context, boolean isDebug) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isDebug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect,
                true, 31888, new Class[]{Context.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isDebug ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, true, 31888, new Class[]{Context.class, boolean.class}, Void.TYPE);
            return;
        }
        long currentTime = System.currentTimeMillis();
        // A begin time of 0 or less means onCreate was not recorded, and then the onCreate-to-feed
        // metrics are skipped.
        long onCreateTime = AppMonitor.getArticleMainMonitor(context).getOnCreateBeginTime();
        // Reports only when the launch went straight to the main screen with no splash ad and no
        // dialog, and the live app-start flag is set.
        if (sIsDirestToMain && !sHasShowAD && MonitorVariables.getIsAppStart() && !sIsShowDialog) {
            long tempTime = 0;
            if (sIsHotStart) {
                long hotStartTime = sHotStartTime;
                // The hot path needs main to have been started, a recorded hot start time and a
                // positive elapsed time under 10000 ms; e.g. hot start at 50000 and feed at 51200
                // reports 1200 ms.
                if (sIsHasStartMain && hotStartTime > 0 && currentTime > hotStartTime) {
                    tempTime = currentTime - hotStartTime;
                    if (tempTime < 10000L) {
                        MonitorUtils.onTimer("hotApplicationToFeedShown", tempTime);
                        if (onCreateTime > 0) {
                            MonitorUtils.onTimer("mainOnCreateToFeedShow_hot", currentTime - onCreateTime);
                        }
                        if (isDebug) {
                            Log.i("DateTime", "hotApplicationToFeedShown " + tempTime + "ms");
                        }
                    }
                }
            } else {
                long mainStartTime = sMainApplicationStartTime;
                if (mainStartTime > 0 && currentTime > mainStartTime) {
                    tempTime = currentTime - mainStartTime;
                    // The cold path allows up to 20000 ms and picks its key from the first-start
                    // flag, then from the delay flag; the debug log is written only for hot and
                    // first starts.
                    if (tempTime < 20000L) {
                        if (MonitorVariables.getIsFirstStart()) {
                            // 首次启动
                            MonitorUtils.onTimer("firstApplicationToFeedShown", tempTime);
                            if (onCreateTime > 0) {
                                MonitorUtils.onTimer("mainOnCreateToFeedShow_first", currentTime - onCreateTime);
                            }
                            if (isDebug) {
                                Log.i("DateTime", "firstApplicationToFeedShown " + tempTime + "ms");
                            }
                        } else {
                            if (sDelayOneSecond) {
                                MonitorUtils.onTimer("applicationDelayToFeedShown", tempTime);
                            } else {
                                MonitorUtils.onTimer("applicationToFeedShown", tempTime);
                            }
                            if (onCreateTime > 0) {
                                MonitorUtils.onTimer("mainOnCreateToFeedShow_cold", currentTime - onCreateTime);
                            }
                        }
                    }
                }
            }
        }
        // The reset runs whether or not anything was reported, so each snapshot serves one call;
        // sIsHasStartMain keeps its saved value.
        sIsDirestToMain = false;
        sHasShowAD = false;
        sIsHotStart = false;
        sIsShowDialog = false;
        sHotStartTime = 0;
        sMainApplicationStartTime = 0;
        sDelayOneSecond = false;
    }

}
