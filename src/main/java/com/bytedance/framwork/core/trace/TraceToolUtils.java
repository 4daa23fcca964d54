package com.bytedance.framwork.core.trace;

import android.content.Context;

import java.io.File;

/**
 * Where trace logs are kept: the external cache when there is one, else the internal cache.
 */
public final class TraceToolUtils {
    private TraceToolUtils() {
    }

    public static String getCacheDirPath(Context context) {
        if (context == null) {
            return null;
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir == null ? null : dir.getAbsolutePath();
    }
}
