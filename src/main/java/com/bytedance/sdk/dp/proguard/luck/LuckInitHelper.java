package com.bytedance.sdk.dp.proguard.luck;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.proguard.bridge.RedHelper;

/**
 * Starts the red-packet ("lucky cat") side of the SDK when the host app carries it.
 */
public final class LuckInitHelper {
    private LuckInitHelper() {
    }

    public static void init(Context context, DPSdkConfig config) {
        if (RedHelper.isLuckyCatAvailable() && !RedHelper.isRedInitialized()) {
            RedHelper.initRed();
        }
    }
}
