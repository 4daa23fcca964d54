package com.tt.miniapphost.util;

/**
 * Base library versions: the four-part name "a.b.c.d" and its code, two decimal digits a part
 * after the first (1.2.3.4 is 1020304).
 */
public final class VersionUtils {
    private VersionUtils() {
    }

    public static String toVersionName(long versionCode) {
        return (versionCode / 1000000) + "." + (versionCode / 10000 % 100) + "." + (versionCode / 100 % 100) + "." + (versionCode % 100);
    }

    /** Missing parts count as 0; a name that is no version gives 0. */
    public static long toVersionCode(String versionName) {
        if (versionName == null) {
            return 0L;
        }
        String[] parts = versionName.split("\\.");
        if (parts.length > 4) {
            return 0L;
        }
        long code = 0L;
        for (int i = 0; i < 4; i++) {
            long part;
            try {
                part = i < parts.length ? Long.parseLong(parts[i]) : 0L;
            } catch (NumberFormatException e) {
                return 0L;
            }
            if (part < 0 || (i > 0 && part > 99)) {
                return 0L;
            }
            code = code * 100 + part;
        }
        return code;
    }
}
