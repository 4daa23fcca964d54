package com.bytedance.sdk.dp.proguard.util;

/**
 * The 16-character check at the end of a native item's data extra: the item's short key with
 * its characters in reverse order. Computing it twice gives the key back, which is how
 * NativeDataManager checks an extra that NewsNativeData wrote.
 */
public final class Checksum {
    private Checksum() {
    }

    public static String compute(String value) {
        return value == null ? null : new StringBuilder(value).reverse().toString();
    }
}
