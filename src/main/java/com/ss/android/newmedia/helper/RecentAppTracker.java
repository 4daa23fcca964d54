package com.ss.android.newmedia.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's recent tasks, and the packages the user ran lately (as the system still tells them:
 * at least the app itself), gathered when a screen resumes.
 */
public class RecentAppTracker {
    private static final List<String> sRecentPackages = new ArrayList<>();
    private static final int MAX_RECENT = 20;

    public static List<ActivityManager.RecentTaskInfo> getSsRecentTaskInfo(Context context, int maxNum, int flags) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        try {
            return am.getRecentTasks(maxNum, flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static void onActivityResume(Activity activity) {
        List<ActivityManager.RecentTaskInfo> tasks = getSsRecentTaskInfo(activity, MAX_RECENT, 0);
        if (tasks == null) {
            return;
        }
        synchronized (sRecentPackages) {
            for (ActivityManager.RecentTaskInfo task : tasks) {
                if (task.baseIntent == null || task.baseIntent.getComponent() == null) {
                    continue;
                }
                String pkg = task.baseIntent.getComponent().getPackageName();
                sRecentPackages.remove(pkg);
                sRecentPackages.add(0, pkg);
            }
            while (sRecentPackages.size() > MAX_RECENT) {
                sRecentPackages.remove(sRecentPackages.size() - 1);
            }
        }
    }

    /** The recent packages that are still installed, as a JSON array text; null when none. */
    public static String getRecentApps(Context context) {
        JSONArray array = new JSONArray();
        PackageManager pm = context == null ? null : context.getPackageManager();
        synchronized (sRecentPackages) {
            for (String pkg : sRecentPackages) {
                try {
                    if (pm != null) {
                        pm.getPackageInfo(pkg, 0);
                    }
                    array.put(pkg);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }
        return array.length() == 0 ? null : array.toString();
    }
}
