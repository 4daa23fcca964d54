package com.ss.android.common;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.ss.android.messagebus.BusProvider;

/**
 * Starts the content SDK once for the application; isInitDPSDKSuccess tells whether it came up,
 * and a DpSdkSuccessEvent is posted when it does.
 */
public class DPSDKManager {
    public static volatile boolean isInitDPSDKSuccess = false;
    private static boolean sConfigured = false;

    public static synchronized void configdp(Context context) {
        if (sConfigured || context == null) {
            return;
        }
        sConfigured = true;
        DPSdkConfig config = new DPSdkConfig.Builder()
                .debug(false)
                .needInitAppLog(false)
                .initListener(new DPSdkConfig.InitListener() {
                    @Override
                    public void onInitComplete(boolean success) {
                        isInitDPSDKSuccess = success;
                        if (success) {
                            BusProvider.post(new DpSdkSuccessEvent());
                        }
                    }
                })
                .build();
        try {
            DPSdk.init(context.getApplicationContext() != null ? context.getApplicationContext() : context, config);
        } catch (IllegalArgumentException e) {
            // The SDK refuses to start without its partner credentials: the app goes on without it.
            Logger.w("DPSDKManager", "content SDK not started: " + e.getMessage());
        }
    }
}
