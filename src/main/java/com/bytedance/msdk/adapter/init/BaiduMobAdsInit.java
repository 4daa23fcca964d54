/*
 * Initializes the Baidu Mob Ads SDK in three steps: the manager init, then the app sid, then the
 * device-ID read permission. All three run inside one try block, and any Throwable is printed
 * instead of thrown.
 */
package com.bytedance.msdk.adapter.init;

import android.content.Context;

import com.baidu.mobads.AdView;
import com.baidu.mobads.BaiduManager;
import com.baidu.mobads.MobadsPermissionSettings;
import com.bytedance.msdk.adapter.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * mobAds 初始化管理类
 */

public class BaiduMobAdsInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initBaiduMobAdsSDK(Context context, String appId, boolean isCanUseLocation) {
        if (PatchProxy.isSupport(new Object[]{context, appId, new Byte(isCanUseLocation ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 4841, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, appId, new Byte(isCanUseLocation ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 4841, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            BaiduManager.init(context);
            AdView.setAppSid(context, appId);
            // isCanUseLocation sets the permission to read the device ID here, not a location
            // setting.
            MobadsPermissionSettings.setPermissionReadDeviceID(isCanUseLocation);
            Logger.i("TTMediationSDK_Init", "init Baidu SDK......finish");
        } catch (Throwable throwable) {
            // If a step throws, the steps after it and the finish log are skipped, and the caller
            // gets no signal.
            throwable.printStackTrace();
        }
    }
}
