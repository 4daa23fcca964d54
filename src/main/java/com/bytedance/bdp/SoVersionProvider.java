package com.bytedance.bdp;

import android.os.Build;

/** Which build of the runtime's native libraries this device takes. */
public final class SoVersionProvider {
    private SoVersionProvider() {
    }

    /** The device's first ABI with a build: "arm64-v8a" or "armeabi-v7a"; null for other ABIs. */
    public static String getVariant() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if ("arm64-v8a".equals(abi) || "armeabi-v7a".equals(abi)) {
                return abi;
            }
        }
        return null;
    }
}
