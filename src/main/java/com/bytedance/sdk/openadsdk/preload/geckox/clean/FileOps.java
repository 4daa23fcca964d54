package com.bytedance.sdk.openadsdk.preload.geckox.clean;

import java.io.File;

/**
 * Deletes a cached package file or folder with all it holds.
 */
public final class FileOps {
    private FileOps() {
    }

    /** Whether the path is gone afterwards. */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
