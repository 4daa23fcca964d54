package com.tt.miniapphost.util;

import android.content.Context;

import java.io.File;

/** Where the mini-app runtime keeps its files: the app's external files dir (its TT/ tree lives there). */
public final class FileDirUtil {
    private FileDirUtil() {
    }

    /** The external files dir, or null while no external storage is mounted. */
    public static File getStorageDir(Context context) {
        return context.getExternalFilesDir(null);
    }
}
