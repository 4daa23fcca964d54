package com.ss.android.saveu.iespatch;

import android.content.Context;

import java.io.File;

/**
 * Where the hot-fix patches are kept: a "patch" folder in the app's private files.
 */
public class EssayFileUtils {
    public static String getPatchDir(Context context) {
        File dir = new File(context.getFilesDir(), "patch");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
