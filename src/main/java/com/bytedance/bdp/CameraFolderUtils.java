package com.bytedance.bdp;

import android.os.Environment;

import java.io.File;

/** What the device's own apps do with shared storage. */
public final class CameraFolderUtils {
    private CameraFolderUtils() {
    }

    /** True when the device's camera keeps its shots in DCIM/Camera on shared storage. */
    public static boolean usesDcimCameraFolder() {
        return new File(Environment.getExternalStorageDirectory(), "DCIM" + File.separator + "Camera").isDirectory();
    }
}
