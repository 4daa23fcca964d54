package com.bytedance.frameworks.plugin.helper;

import com.bytedance.frameworks.plugin.PluginApplication;

import java.io.File;

/**
 * Where plug-ins live in the app's private files: downloads wait in "plugins/download", and each
 * installed version's apk is "plugins/<package>/<version>/base.apk". Folders are made on demand.
 */
public class PluginDirHelper {
    private static File root() {
        return new File(PluginApplication.getAppContext().getFilesDir(), "plugins");
    }

    private static String ensure(File dir) {
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getDownloadDir() {
        return ensure(new File(root(), "download"));
    }

    public static String getSourceFile(String packageName, int versionCode) {
        File dir = new File(new File(root(), packageName), String.valueOf(versionCode));
        ensure(dir);
        return new File(dir, "base.apk").getAbsolutePath();
    }
}
