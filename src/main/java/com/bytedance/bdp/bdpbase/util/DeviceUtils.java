package com.bytedance.bdp.bdpbase.util;

import android.content.Context;
import android.os.Build;

import com.bytedance.bdp.SoVersionProvider;

/** What the device offers the mini-app runtime. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The runtime runs on Android 5.0 and up, on an ABI its native libraries are built for. */
    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= 21 && SoVersionProvider.getVariant() != null;
    }
}
