package com.tt.miniapphost.util;

import android.content.Context;

import java.io.File;

/** Where the mini-app host keeps its files on external storage. */
public final class StorageUtil {
    private StorageUtil() {
    }

    /** The app's external files dir, or null when there is no external storage. */
    public static File getExternalFilesDir(Context context) {
        return context.getExternalFilesDir(null);
    }

    /** The root the mini-app sandboxes live under: the app's external files dir, or null without one. */
    public static File getStorageRoot(Context context) {
        return getExternalFilesDir(context);
    }
}
