/*
 * Sends every stage duration to MonitorToutiao as a direct timer. Keys of the newer startup stages
 * are also logged under the startup tag.
 */
package com.bytedance.ttstat;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MonitorUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    MonitorUtils() {
    }

    static void onTimer(String key, long duration) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(duration)}, null, changeQuickRedirect, true, 31869, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(duration)}, null, changeQuickRedirect, true, 31869, new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // The timer is sent for every key. The log line below is extra and applies only to keys
        // that pass isNewMonitorKey.
        MonitorToutiao.monitorDirectOnTimer(key, "duration", duration);
        if (isNewMonitorKey(key)) {
            Logger.i("startup", "onTimer " + key + " cost " + duration);
        }
    }

    private static boolean isNewMonitorKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 31870, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 31870, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Prefix matches cover every appConstructor, appOnCreate, splashOn and mainOn key, such as
        // mainOnResume_hot. The four feed keys must match exactly, so applicationToMain and
        // articleApplicationTime are not logged. A null key throws NullPointerException here.
        return key.startsWith("appConstructor") || key.startsWith("appOnCreate") || key.startsWith("splashOn") || key.startsWith("mainOn") || key.equals("firstApplicationToFeedShown") || key.equals("hotApplicationToFeedShown") || key.equals("applicationToFeedShown") || key.equals("applicationDelayToFeedShown");
    }
}
