package com.ss.android.account.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Cache folders of the account screens: a named folder inside the app's external cache when the
 * storage is mounted, else inside its internal cache. The folder is created.
 */
public class StorageUtils {
    public static File getIndividualCacheDirectory(Context context, String name) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }
}
