package com.bytedance.common.plugin.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.bytedance.common.plugin.framework.model.ProcessType;
import com.bytedance.common.utility.DigestUtils;
import com.ss.android.common.util.ToolUtils;

import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * File, process, package and resource helpers of the plug-in loader. A work process is a
 * sub-process of the app (a ":name" process) other than the push processes. Plug-in resources
 * are reached through AssetManager.addAssetPath (hidden, called by reflection).
 */
public class PluginUtil {
    private static final String SP_NAME = "plugin_config";

    public static boolean isWorkProcess(String processName) {
        return processName != null && processName.contains(":")
                && !processName.endsWith(":push") && !processName.endsWith(":pushservice");
    }

    public static ProcessType getProcessType(Context context) {
        if (ToolUtils.isMainProcess(context)) {
            return ProcessType.MAIN;
        }
        return isWorkProcess(ToolUtils.getCurProcessName(context)) ? ProcessType.WORK : ProcessType.OTHER;
    }

    public static SharedPreferences getPluginPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }

    /** The MD5 of the file in hex, or null when it can't be read. */
    public static String fileToMD5(File file) {
        return file == null || !file.isFile() ? null : DigestUtils.md5Hex(file);
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** Writes the stream to dest and closes it. */
    public static void writeToFile(InputStream source, File dest) throws IOException {
        try (InputStream in = source; OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    public static void copyFile(File source, File dest) throws IOException {
        writeToFile(new FileInputStream(source), dest);
    }

    public static JSONArray toJsonArray(List<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String s : list) {
                array.put(s);
            }
        }
        return array;
    }

    public static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    /** The package of a plug-in apk file, with its signatures; null when it can't be read. */
    public static PackageInfo getPkgInfo(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
    }

    /** The plug-in's application info, pointed at its apk file. */
    public static ApplicationInfo getApplicationInfo(Context context, String apkPath, PackageInfo info) {
        ApplicationInfo appInfo = info == null ? null : info.applicationInfo;
        if (appInfo != null) {
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
        }
        return appInfo;
    }

    /** Both sides hold the same set of signatures (and at least one). */
    public static boolean signEquals(Context context, Signature[] a, Signature[] b) {
        if (a == null || b == null || a.length == 0) {
            return false;
        }
        return new HashSet<>(Arrays.asList(a)).equals(new HashSet<>(Arrays.asList(b)));
    }

    /** Adds the apk paths the asset manager already reads from to paths. */
    public static void mergeRes(AssetManager assets, Set<String> paths) {
        try {
            Method getApkPaths = AssetManager.class.getDeclaredMethod("getApkPaths");
            getApkPaths.setAccessible(true);
            String[] apkPaths = (String[]) getApkPaths.invoke(assets);
            if (apkPaths != null) {
                paths.addAll(Arrays.asList(apkPaths));
            }
        } catch (Throwable ignored) {
        }
    }

    public static Resources makeNewResource(Resources base, String path) throws Exception {
        return makeNewResource(base, new String[]{path});
    }

    /** New resources over the given apk paths, with the base resources' metrics and configuration. */
    public static Resources makeNewResource(Resources base, String[] paths) throws Exception {
        AssetManager assets = AssetManager.class.newInstance();
        Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
        addAssetPath.setAccessible(true);
        for (String path : paths) {
            addAssetPath.invoke(assets, path);
        }
        return new Resources(assets, base.getDisplayMetrics(), base.getConfiguration());
    }
}
