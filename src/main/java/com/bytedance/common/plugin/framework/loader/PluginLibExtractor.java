/*
 * Copies the native libraries for one CPU architecture from a plugin APK into a lib directory.
 * load clears old .so files with prepareLibDir, opens the APK and calls extractLibFile. That
 * method groups lib/<abi>/ entries by ABI and copies the group for the first preferred ABI it
 * finds. The preference order is ARCH_SET, filled once in the static initializer from
 * SupportedArchitectures, or armeabi alone when that set is empty. load logs and swallows every
 * exception, so a failure can leave the directory partly filled without the caller knowing.
 */
package com.bytedance.common.plugin.framework.loader;

import android.util.Log;

import com.bytedance.common.plugin.framework.compat.SupportedArchitectures;
import com.bytedance.common.plugin.framework.util.PluginUtil;
import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PluginLibExtractor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = PluginLibExtractor.class.getSimpleName();
    /**
     * Used as the default preference and also as the group for files sitting directly under lib/,
     * such as lib/libfoo.so.
     */
    public static final String ARCH_ARM = "armeabi";
    /**
     * Iteration order decides which ABI wins; the default LinkedHashSet keeps insertion order.
     */
    public static Set<String> ARCH_SET;
    private static final String EXTRACTED_NAME_EXT = ".so";

    static {
        Set<String> shouldSupportSet = SupportedArchitectures.getAbis();
        if (Logger.debug()) {
            Logger.d("PluginLibExtractor", shouldSupportSet.toString());
        }
        if (shouldSupportSet != null && shouldSupportSet.size() > 0) {
            ARCH_SET = shouldSupportSet;
        } else {
            ARCH_SET = new LinkedHashSet<>();
            ARCH_SET.add(ARCH_ARM);//default arch armeabi
        }
    }

    /**
     * Creates libDir and deletes the files in it that end with the given suffix, here .so, leaving
     * other files alone. Throws only when libDir is not a directory afterwards; a listing failure
     * is logged and skipped.
     */
    private static void prepareLibDir(File libDir, final String extractedFileSuffix)
            throws IOException {
        if (PatchProxy.isSupport(new Object[]{libDir, extractedFileSuffix}, null, changeQuickRedirect, true, 8952, new Class[]{File.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{libDir, extractedFileSuffix}, null, changeQuickRedirect, true, 8952, new Class[]{File.class, String.class}, Void.TYPE);
            return;
        }
        libDir.mkdir();
        if (!libDir.isDirectory()) {
            throw new IOException("Failed to create lib directory " + libDir.getPath());
        }

        final File[] files = libDir.listFiles(new FileFilter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean accept(File pathname) {
                if (PatchProxy.isSupport(new Object[]{pathname}, this, changeQuickRedirect, false, 8955, new Class[]{File.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{pathname}, this, changeQuickRedirect, false, 8955, new Class[]{File.class}, Boolean.TYPE)).booleanValue();
                }
                return pathname.getName().endsWith(extractedFileSuffix);
            }
        });
        if (files == null) {
            Log.w(TAG, "Failed to list plugin lib dir content (" + libDir.getPath() + ").");
            return;
        }

        for (File oldFile : files) {
            Log.i(TAG, "Trying to delete old file " + oldFile.getPath() + " of size " + oldFile.length());
            if (!oldFile.delete()) {
                Log.w(TAG, "Failed to delete old file " + oldFile.getPath());
            } else {
                Log.i(TAG, "Deleted old file " + oldFile.getPath());
            }
        }
    }

    /**
     * Package-private entry point used by PluginExtractor.load after dex extraction. The zip is
     * closed in the finally even if copying throws. Any exception, including an IOException from
     * prepareLibDir, is reduced to its message in the log.
     */
    static void load(File sourceApk, File libDir) {
        if (PatchProxy.isSupport(new Object[]{sourceApk, libDir}, null, changeQuickRedirect, true, 8953, new Class[]{File.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sourceApk, libDir}, null, changeQuickRedirect, true, 8953, new Class[]{File.class, File.class}, Void.TYPE);
            return;
        }
        try {
            prepareLibDir(libDir, EXTRACTED_NAME_EXT);
            ZipFile zipFile = new ZipFile(sourceApk);
            boolean isHaseLib;
            try {
                isHaseLib = extractLibFile(zipFile, libDir);
            } finally {
                zipFile.close();
            }
            if (isHaseLib){
                Log.i(TAG,"The plugin is contains .so files.");
            }else{
                Log.i(TAG,"The plugin isn't contain any .so files.");

            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }

    }

    /**
     * Returns true when a group was chosen and copied, and false when the APK has no usable lib/
     * entries; copy errors propagate as IOException.
     */
    private static boolean extractLibFile(ZipFile zipFile, File libDir) throws IOException {
        if (PatchProxy.isSupport(new Object[]{zipFile, libDir}, null, changeQuickRedirect, true, 8954, new Class[]{ZipFile.class, File.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{zipFile, libDir}, null, changeQuickRedirect, true, 8954, new Class[]{ZipFile.class, File.class}, Boolean.TYPE)).booleanValue();
        }
        boolean isCopy = false;
        Map arch2files = new HashMap();
        Enumeration e = zipFile.entries();
        while (e.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry) e.nextElement();
            String name = zipEntry.getName();
            // Drops a leading slash so /lib/x86/libfoo.so is grouped the same as
            // lib/x86/libfoo.so.
            if (name.startsWith("/")) {
                name = name.substring(1);
            }
            if (name.startsWith("lib/") && !zipEntry.isDirectory()) {
                // For lib/arm64-v8a/libfoo.so the second slash is at index 13, giving ABI
                // "arm64-v8a"; ABI names are lower-cased.
                int secondSlashIndex = name.indexOf('/', "lib/".length());
                String archType = ARCH_ARM;
                if (secondSlashIndex > 0) {
                    archType = name.substring("lib/".length(), secondSlashIndex).toLowerCase();
                }
                List archFileList = (List) arch2files.get(archType);
                if (archFileList == null) {
                    archFileList = new LinkedList();
                    arch2files.put(archType, archFileList);
                }
                archFileList.add(zipEntry);
            }
        }

        List archFileList = null;
        // The first ABI in ARCH_SET that is present in the APK wins; null entries are skipped.
        for (String arch : ARCH_SET) {
            if (arch == null) {
                continue;
            }
            if (arch2files.containsKey(arch)) {
                if (Logger.debug()) {
                    Logger.d(TAG, "get arch = " + arch + " lib so");
                }
                archFileList = (List) arch2files.get(arch);
                break;
            }
        }
        // If no preferred ABI matched, armeabi entries, including files directly under lib/, are
        // used as the last resort.
        if (archFileList == null) {
            archFileList = (List) arch2files.get(ARCH_ARM);
        }
        if (archFileList != null) {
            if (!libDir.exists()) {
                libDir.mkdirs();
            }
            int length = archFileList.size();
            for (int i = 0; i < length; i++) {
                ZipEntry zipEntry = (ZipEntry) archFileList.get(i);
                String name = zipEntry.getName();
                // Only the file name is kept, so nested paths are flattened into libDir.
                String so_name = name.substring(name.lastIndexOf('/') + 1);
                File soFile = new File(libDir, so_name);
                PluginUtil.writeToFile(zipFile.getInputStream(zipEntry), soFile);
            }
            isCopy = true;
        }
        return isCopy;
    }
}
