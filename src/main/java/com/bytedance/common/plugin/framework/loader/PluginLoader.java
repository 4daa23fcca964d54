package com.bytedance.common.plugin.framework.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Loads installed plug-ins into the app: their dex files (extracted by PluginExtractor) are added
 * to the app's class loader, so the plug-in classes resolve as the app's own. Done through the
 * class loader's hidden path list (DexPathList.addDexPath), as the platform itself does for
 * secondary dex files.
 */
public class PluginLoader {
    private static final String TAG = "PluginLoader";

    /** The plug-in's dex files and native library folder, extracted if needed; null on failure. */
    public static Pair<List<File>, File> getInstallFiles(Context context, ApplicationInfo appInfo, File dexDir, File libDir) {
        try {
            return PluginExtractor.load(context, appInfo, dexDir, libDir, false);
        } catch (Exception e) {
            Log.w(TAG, "extract failed for " + (appInfo == null ? null : appInfo.packageName), e);
            return null;
        }
    }

    public static void install(Context context, List<Pair<List<File>, File>> plugins, File optimizedDir) {
        if (context == null || plugins == null || plugins.isEmpty()) {
            return;
        }
        try {
            ClassLoader loader = context.getClassLoader();
            Field pathListField = Class.forName("dalvik.system.BaseDexClassLoader").getDeclaredField("pathList");
            pathListField.setAccessible(true);
            Object pathList = pathListField.get(loader);
            Method addDexPath = pathList.getClass().getDeclaredMethod("addDexPath", String.class, File.class);
            addDexPath.setAccessible(true);
            for (Pair<List<File>, File> plugin : plugins) {
                for (File dex : plugin.first) {
                    addDexPath.invoke(pathList, dex.getAbsolutePath(), optimizedDir);
                }
            }
        } catch (Throwable e) {
            Log.w(TAG, "plug-in dex could not be added to the class loader", e);
        }
    }
}
