package com.bytedance.bdp;

import android.os.Environment;

import java.io.File;

/** Where photos and videos saved to the album go: the Camera folder of the shared DCIM directory. */
public final class CameraPathUtils {
    private CameraPathUtils() {
    }

    /** The folder's path; the folder is made when it is missing. */
    public static String getCameraPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
