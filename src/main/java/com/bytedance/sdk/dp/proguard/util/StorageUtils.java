package com.bytedance.sdk.dp.proguard.util;

import android.content.Context;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The SDK's cache folder, and reading a file whole.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** The app's external cache folder when there is one, else its internal cache folder. */
    public static File getCacheRoot(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static byte[] readBytes(FileInputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
