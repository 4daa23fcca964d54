/*
 * Initializes the Google Mobile Ads SDK with the given app id. Any Throwable is caught and
 * printed, so a failure does not reach the caller.
 */
package com.bytedance.msdk.adapter.init;

import android.content.Context;

import com.bytedance.msdk.adapter.util.Logger;
import com.google.android.gms.ads.MobileAds;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * admob 初始化管理类
 */

public class AdmobSdkInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * admob 初始化
     */
    public static void initAdmob(Context context, String appId) {
        if (PatchProxy.isSupport(new Object[]{context, appId}, null, changeQuickRedirect, true, 4840, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, appId}, null, changeQuickRedirect, true, 4840, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        // This line reports completion before MobileAds.initialize runs. Only the second log line
        // follows a call that did not throw.
        Logger.e("TTMediationSDK_Init", "Admob SDK 初始化完成 ..........appId=" + appId);
        try {
            MobileAds.initialize(context, appId);
            Logger.e("TTMediationSDK_Init", "Admob SDK 初始化完成 ..........");
        } catch (Throwable throwable) {
            // Because Throwable is caught, errors such as NoClassDefFoundError are printed as well
            // and are not rethrown.
            throwable.printStackTrace();
        }
    }
}
