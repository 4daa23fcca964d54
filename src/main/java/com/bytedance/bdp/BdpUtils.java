package com.bytedance.bdp;

import com.tt.miniapphost.AppBrandLogger;

import java.io.File;

/** Small helpers of the mini-app runtime: debug logs and file removal. */
public final class BdpUtils {
    private BdpUtils() {
    }

    public static void logDebug(String tag, String message) {
        AppBrandLogger.d(tag, message);
    }

    /** Deletes file, or a directory with all it holds; false when something could not be deleted. */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean deleted = true;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleted &= deleteRecursively(child);
            }
        }
        return file.delete() && deleted;
    }
}
