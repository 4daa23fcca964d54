/*
 * Tracks in static flags whether WeChat, QQ and Weibo can be used for sharing, and ShareSortUtils
 * reads these flags. Class loading runs init with the application context, which checks the
 * installed QQ version and whether WeChat registration succeeds. Later changes come from a package
 * install and removal receiver. It flips the matching flag and tells ShareSortUtils to re-sort.
 * The receiver is active only between registerReceiver and unregisterReceiver, and
 * sIsRegisterReceiver guards both against repeated calls.
 */
package com.bytedance.article.common.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.newmedia.NewMediaApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareSupportUtils {
    private final static String PACKAGE_QQ = "com.tencent.mobileqq";
    /**
     * These constants carry the "package:" prefix because getDataString on package broadcasts
     * returns the package URI in that form, which the receiver compares against.
     */
    private static final String INTENT_PACAKAGE_QQ = "package:com.tencent.mobileqq";
    private static final String INTENT_PACKAGE_WX = "package:com.tencent.mm";
    private static final String INTENT_PACKAGE_SINA = "package:com.sina.weibo";

    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean isSupportQQ;
    private static boolean isSupportWeixin;
    /**
     * Only the receiver sets this flag; init leaves it false.
     */
    private static volatile boolean isSupportSinaWeibo;
    /**
     * Set before the checks run, so init does its work at most once even if those checks throw.
     */
    private static boolean sIsInit;
    private static boolean sIsRegisterReceiver;
    private static InstallOrUninstallReceiver mReceiver;

    static {
        // Runs when the class is first loaded, before any static getter can return a flag.
        init(NewMediaApplication.getAppContext());
    }

    public static boolean isInit() {
        return sIsInit;
    }

    // QQ分享始终视为不支持
    public static boolean isSupportQQ() {
        return false;
    }

    public static boolean isSupportWeixin() {
        return isSupportWeixin;
    }

    public static boolean isSupportSinaWeibo() {
        return isSupportSinaWeibo;
    }

    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 848, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 848, new Class[]{Context.class}, Void.TYPE);
        } else if (!sIsInit) {
            // A null context leaves sIsInit false, so a later call can still initialize.
            if (context != null) {
                sIsInit = true;
                try {
                    PackageManager pm = context.getPackageManager();
                    try {
                        // getPackageInfo throws when QQ is absent, and the catch below turns that
                        // into false; an installed QQ counts only from version 4.1, so "4.0.2"
                        // fails and "4.1" passes.
                        PackageInfo info = pm.getPackageInfo(PACKAGE_QQ, 0);
                        if (info != null) {
                            isSupportQQ = compareVersion(info.versionName, "4.1") >= 0;
                        }
                    } catch (Exception e) {
                        isSupportQQ = false;
                    }

                    // WeChat counts as supported only if registerApp succeeds with the app id; the
                    // API object is detached either way, and with an empty id the flag keeps its
                    // earlier value.
                    String appId = AppData.inst().getWxAppId();
                    if (!StringUtils.isEmpty(appId)) {
                        IWXAPI mIwxapi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
                        if (!mIwxapi.registerApp(appId)) {
                            mIwxapi.detach();
                            mIwxapi = null;
                        } else {
                            mIwxapi.detach();
                        }
                        isSupportWeixin = mIwxapi != null;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static void registerReceiver(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 849, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 849, new Class[]{Context.class}, Void.TYPE);
        } else if (context != null && !sIsRegisterReceiver) {
            IntentFilter intent = new IntentFilter();
            intent.addAction("android.intent.action.PACKAGE_ADDED");
            intent.addAction("android.intent.action.PACKAGE_REMOVED");
            // Package broadcasts carry "package:" data, so the filter needs this scheme for them
            // to match.
            intent.addDataScheme("package");
            mReceiver = new InstallOrUninstallReceiver();
            AppData.inst().getApp().registerReceiver(mReceiver, intent);
            sIsRegisterReceiver = true;
        }
    }

    public static void unregisterReceiver(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 850, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 850, new Class[]{Context.class}, Void.TYPE);
        } else if (context != null && mReceiver != null && sIsRegisterReceiver) {
            AppData.inst().getApp().unregisterReceiver(mReceiver);
            sIsRegisterReceiver = false;
            mReceiver = null;
        }
    }

    /**
     * Compares dotted numeric versions part by part and returns -1, 0 or 1, with a null version
     * ranked lowest. "4.1.2" against "4.1" matches on 4 and 1 and then is longer, so it returns 1;
     * "4.0" against "4.1" returns -1 at the second part.
     */
    private static int compareVersion(String version1, String version2) {
        if (PatchProxy.isSupport(new Object[]{version1, version2}, null, changeQuickRedirect, true, 851, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{version1, version2}, null, changeQuickRedirect, true, 851, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        } else if (version1 == null && version2 == null) {
            return 0;
        } else {
            if (version1 != null && version2 == null) {
                return 1;
            }
            if (version1 == null && version2 != null) {
                return -1;
            }
            String[] version1Array = version1.split("\\.");
            String[] version2Array = version2.split("\\.");
            int index = 0;
            try {
                for (; index < version1Array.length && index < version2Array.length; index++) {
                    int part1 = Integer.parseInt(version1Array[index]);
                    int part2 = Integer.parseInt(version2Array[index]);
                    if (part1 < part2) {
                        return -1;
                    }
                    if (part1 > part2) {
                        return 1;
                    }
                }
                if (version1Array.length > version2Array.length) {
                    return 1;
                }
                if (version1Array.length < version2Array.length) {
                    return -1;
                }
                return 0;
            } catch (NumberFormatException e) {
                return version1.compareTo(version2);
            }
        }
    }

    private static class InstallOrUninstallReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * A matching install sets that app's flag true and a matching removal sets it false, and
         * each then marks ShareSortUtils for re-sorting; other packages are ignored.
         */
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 852, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 852, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                String packageName = intent.getDataString();
                if (!TextUtils.isEmpty(packageName)) {
                    if (TextUtils.equals(packageName, ShareSupportUtils.INTENT_PACAKAGE_QQ)) {
                        ShareSupportUtils.isSupportQQ = true;
                        ShareSortUtils.getInstance().updateRecordChange();
                    } else if (TextUtils.equals(packageName, ShareSupportUtils.INTENT_PACKAGE_WX)) {
                        ShareSupportUtils.isSupportWeixin = true;
                        ShareSortUtils.getInstance().updateRecordChange();
                    } else if (TextUtils.equals(packageName, ShareSupportUtils.INTENT_PACKAGE_SINA)) {
                        ShareSupportUtils.isSupportSinaWeibo = true;
                        ShareSortUtils.getInstance().updateRecordChange();
                    }
                }
            }

            if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                String packageName = intent.getDataString();
                if (!TextUtils.isEmpty(packageName)) {
                    if (TextUtils.equals(packageName, ShareSupportUtils.INTENT_PACAKAGE_QQ)) {
                        ShareSupportUtils.isSupportQQ = false;
                        ShareSortUtils.getInstance().updateRecordChange();
                    } else if (TextUtils.equals(packageName, ShareSupportUtils.INTENT_PACKAGE_WX)) {
                        ShareSupportUtils.isSupportWeixin = false;
                        ShareSortUtils.getInstance().updateRecordChange();
                    } else if (TextUtils.equals(packageName, ShareSupportUtils.INTENT_PACKAGE_SINA)) {
                        ShareSupportUtils.isSupportSinaWeibo = false;
                        ShareSortUtils.getInstance().updateRecordChange();
                    }
                }
            }
        }
    }
}
