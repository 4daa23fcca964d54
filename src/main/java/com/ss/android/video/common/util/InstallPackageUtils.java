/*
 * Tracks installs and removals of a fixed set of five package names through a broadcast receiver
 * registered once on the application context. Installs of listed packages are added to a shared
 * static list and trigger a guide event. Removals take the package back out of the list.
 * getInstallApp registers the receiver on its first call and hands the live list to its listener
 * only on later calls.
 */
package com.ss.android.video.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.article.base.app.AppData;
import com.ss.android.video.statistics.GuideAmountEventManager;

import java.util.ArrayList;
import java.util.List;

public class InstallPackageUtils {

    /**
     * Filled only by the receiver, so it lists packages installed after registration, not ones
     * already on the device.
     */
    private static List<String> mInstallApp;
    private static final String INSTALL_ACTION = "android.intent.action.PACKAGE_ADDED";
    private static final String REMOVE_ACTION = "android.intent.action.PACKAGE_REMOVED";
    //各个app的包名
    private static List<String> APP_PACKAGE_NAMES = new ArrayList<>();
    /**
     * Set once and never reset in this class, so getInstallApp registers the receiver at most
     * once.
     */
    private static boolean mIsRegister = false;
    private static Handler mHandler;

    static {
        APP_PACKAGE_NAMES.add("com.ss.android.essay.joke");
        APP_PACKAGE_NAMES.add("com.ss.android.ugc.live");
        APP_PACKAGE_NAMES.add("com.ss.android.ugc.aweme");
        APP_PACKAGE_NAMES.add("com.ss.android.article.news");
        APP_PACKAGE_NAMES.add("com.ss.android.article.video");
        mHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * The first call only registers the receiver and never calls the listener. Later calls pass
     * the same live list object, not a copy.
     */
    public static void getInstallApp(Context context, OnInstallPackageNameListener onInstallPackageNameListener) {
        if (context == null) {
            return;
        }

        if (mInstallApp == null) {
            mInstallApp = new ArrayList<>();
        }

        if (mIsRegister) {
            if (onInstallPackageNameListener != null) {
                onInstallPackageNameListener.onInstallPackageNameListener(mInstallApp);
            }
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(INSTALL_ACTION);
            intentFilter.addAction(REMOVE_ACTION);
            // Package broadcasts carry a package: URI, so without this scheme the filter would
            // match none of them.
            intentFilter.addDataScheme("package");
            InstallReceiver receiver = new InstallReceiver();
            // Registered on the application context, not the caller's context, which is only
            // checked for null.
            AppData.inst().getApp().registerReceiver(receiver, intentFilter);
            mIsRegister = true;
            new ThreadPlus(new Runnable() {
                @Override
                public void run() {
                }
            }, "InstallPackageUtils", false).start();
        }

    }

    private static class InstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(INSTALL_ACTION)) {
                String packageName = intent.getDataString();
                // getDataString returns a package: URI, and substring(8) drops the 8-character
                // "package:" prefix, so "package:com.ss.android.ugc.live" becomes
                // "com.ss.android.ugc.live". Strings of 8 characters or fewer are kept as they
                // are.
                if (!TextUtils.isEmpty(packageName) && packageName.length() > 8) {
                    packageName = packageName.substring(8);
                }
                // Only listed packages are recorded. There is no contains check, so a repeated
                // install broadcast adds the name again.
                if (APP_PACKAGE_NAMES.contains(packageName)) {
                    GuideAmountEventManager.installSuccessGuideEvent(packageName);
                    if (mInstallApp != null) {
                        mInstallApp.add(packageName);
                    }
                }
            }

            // Checked separately from the install action, and uses the same prefix stripping.
            if (intent.getAction().equals(REMOVE_ACTION)) {
                String packageName = intent.getDataString();
                if (!TextUtils.isEmpty(packageName) && packageName.length() > 8) {
                    packageName = packageName.substring(8);
                }
                // List.remove(Object) removes only the first occurrence of the name.
                if (mInstallApp != null && mInstallApp.contains(packageName)) {
                    mInstallApp.remove(packageName);
                }
            }
        }
    }


    public interface OnInstallPackageNameListener {

        void onInstallPackageNameListener(List<String> packageNames);

    }

}
