package com.bytedance.common.plugin.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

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
import java.util.ArrayList;
import java.util.List;

/**
 * File, process and JSON helpers of the plug-in loader. A work process is a sub-process of the
 * app (a ":name" process) other than the push processes.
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
}
