package com.bytedance.sdk.openadsdk.preload.geckox.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * File listing for the package cleaners.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** The folder's entries, oldest first (by last change); null when it is no folder. */
    public static List<File> listFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        return list;
    }
}
