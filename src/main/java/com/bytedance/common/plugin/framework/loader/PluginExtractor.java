/*
 * Extracts the dex entries of a plugin APK into separate single-entry zip files in a dex
 * directory, and hands native-library extraction to PluginLibExtractor. load compares the APK's
 * modification time and zip CRC with a "time|crc|count" record kept per package name in the plugin
 * preferences. On a change or a forced reload it runs performExtractions, which clears other APKs'
 * files through prepareDexDir and copies each classesN.dex through extract, then writes a fresh
 * record with putStoredApkInfo. Otherwise loadExistingExtractions rebuilds the file list from the
 * stored count, and load falls back to a full extraction if any file is missing or fails zip
 * verification. Each method first asks PatchProxy.isSupport whether to dispatch elsewhere and, if
 * so, hands the call to PatchProxy.accessDispatch without running its own body.
 */
package com.bytedance.common.plugin.framework.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bytedance.common.plugin.framework.util.PluginUtil;
import com.bytedance.common.plugin.framework.util.ZipUtil;
import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class PluginExtractor {
    /**
     * Passed to every PatchProxy check in this class; the method bodies below run only when
     * PatchProxy.isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "PluginExtractor";

    /**
     * Extracted files are named <apk name>.classes<N>.zip, e.g. plugin.apk.classes2.zip for
     * classes2.dex; extract also uses this as the temp-file suffix.
     */
    private static final String EXTRACTED_SUFFIX = ".zip";

    /**
     * Each dex entry gets up to three extract-and-verify tries before performExtractions throws.
     */
    private static final int MAX_EXTRACT_ATTEMPTS = 3;
    /**
     * Marker that getTimeStamp and getZipCrc never return; a real value equal to it is reported as
     * -2 instead.
     */
    private static final long NO_VALUE = -1L;
    private static final String EXTRACTED_NAME_EXT = ".classes";

    /**
     * Dex entries are looked up as classes.dex, then classes2.dex, classes3.dex and so on until a
     * name is missing; every extracted zip stores its single entry as classes.dex.
     */
    private static final String DEX_PREFIX = "classes";
    private static final String DEX_SUFFIX = ".dex";


    /**
     * 16 KiB copy buffer used by extract.
     */
    private static final int BUFFER_SIZE = 0x4000;

    /**
     * Returns the extracted dex zips in numbering order, paired with libDir as passed in. When
     * either branch extracts afresh, native libraries are re-extracted too and the record is
     * rewritten with the new dex count, so the next call can take the cached branch.
     */
    public static Pair<List<File>, File> load(Context context, ApplicationInfo apk, File dexDir, File libDir, boolean forceReload) throws IOException {
        // The boolean is boxed as a Byte of 1 or 0 for PatchProxy; a dispatched result replaces
        // the whole method.
        if (PatchProxy.isSupport(new Object[]{context, apk, dexDir, libDir, new Byte(forceReload ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8941, new Class[]{Context.class, ApplicationInfo.class, File.class, File.class, Boolean.TYPE}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{context, apk, dexDir, libDir, new Byte(forceReload ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8941, new Class[]{Context.class, ApplicationInfo.class, File.class, File.class, Boolean.TYPE}, Pair.class);
        }
        Log.i(TAG, "MultiDexExtractor.load(" + apk.sourceDir + ", " + forceReload + ")");

        final File sourceApk = new File(apk.sourceDir);
        final File sourceApkLibBase = new File(apk.sourceDir);

        // Computed before the modification check and reused for the stored record; an IOException
        // here propagates to the caller.
        long currentCrc = getZipCrc(sourceApkLibBase);


        List<File> files;
        String packageName = apk.packageName;

        if (Logger.debug()) {
            Logger.d("Plugin", "load package = " + packageName);
        }
        // forceReload skips the comparison; otherwise a mismatch of stored time or CRC triggers
        // extraction, and an absent record reads as 0 and 0, which mismatches unless both current
        // values are also 0.
        if (forceReload || isModified(context, packageName, sourceApkLibBase, currentCrc)) {
            Log.i(TAG, "Detected that extraction must be performed.");
            files = performExtractions(sourceApk, dexDir);
            PluginLibExtractor.load(sourceApk, libDir);
            int size = files.size();
            // Stores the dex count so loadExistingExtractions knows how many files to expect next
            // time.
            putStoredApkInfo(context, packageName, getTimeStamp(sourceApk), currentCrc, size);
        } else {

            try {
                // Cached branch: reuses earlier files and does not re-extract native libraries.
                files = loadExistingExtractions(context, packageName, sourceApk, dexDir);
            } catch (IOException e) {
                Log.w(TAG,
                        "Failed to reload existing extracted plugin dex files, falling back to fresh extraction", e);
                // A missing or invalid cached file sends control into the same full extraction as
                // the modified case.
                files = performExtractions(sourceApk, dexDir);
                PluginLibExtractor.load(sourceApk, libDir);
                int size = files.size();
                putStoredApkInfo(context, packageName, getTimeStamp(sourceApk), currentCrc, size);

            }
        }

        Log.i(TAG, "load found " + files.size() + " plugin dex files");

        return new Pair<>(files, libDir);
    }

    /**
     * Expects <apk name>.classes1.zip through .classesN.zip in dexDir, where N is the third field
     * of the stored record. If the record is empty or that field can't be parsed, N stays 1.
     * Throws IOException at the first missing or unverifiable file so load can re-extract.
     */
    private static List<File> loadExistingExtractions(Context context, String packageName, File sourceApk, File dexDir)
            throws IOException {
        if (PatchProxy.isSupport(new Object[]{context, packageName, sourceApk, dexDir}, null, changeQuickRedirect, true, 8942, new Class[]{Context.class, String.class, File.class, File.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context, packageName, sourceApk, dexDir}, null, changeQuickRedirect, true, 8942, new Class[]{Context.class, String.class, File.class, File.class}, List.class);
        }
        Log.i(TAG, "loading existing plugin dex files");

        final String extractedFilePrefix = sourceApk.getName() + EXTRACTED_NAME_EXT;

        String cacheInfo = PluginUtil.getPluginPreferences(context)
                .getString(packageName, "");


        int totalDexNumber = 1;
        if (!TextUtils.isEmpty(cacheInfo)) {
            try {
                // The record is time|crc|count, so "123|456|3" yields 3; a count of 0 makes the
                // loop below run zero times and return an empty list.
                totalDexNumber = Integer.parseInt(cacheInfo.split("\\|")[2]);
            } catch (Exception ignore) {
            }
        }


        final List<File> files = new ArrayList<File>(totalDexNumber);

        // Starts at 1 to match performExtractions, where classes.dex becomes file 1 and
        // classesN.dex becomes file N.
        for (int secondaryNumber = 1; secondaryNumber <= totalDexNumber; secondaryNumber ++) {
            String fileName = extractedFilePrefix +  secondaryNumber + EXTRACTED_SUFFIX;
            File extractedFile = new File(dexDir, fileName);

            if (extractedFile.isFile()) {
                files.add(extractedFile);
                if (!ZipUtil.verifyZipFile(extractedFile)) {
                    Log.i(TAG, "Invalid zip file: " + extractedFile);
                    throw new IOException("Invalid ZIP file.");
                }
            } else {
                throw new IOException("Missing extracted plugin dex file '" + extractedFile.getPath() + "'");
            }
        }

        return files;
    }

    /**
     * Reports a change when the stored timestamp or CRC differs from the current one. Values that
     * can't be read from the record stay at 0, so a missing or malformed record counts as modified
     * whenever the current value is nonzero.
     */
    private static boolean isModified(Context context, String packageName, File sourceApk, long currentCrc) {
        if (PatchProxy.isSupport(new Object[]{context, packageName, sourceApk, new Long(currentCrc)}, null, changeQuickRedirect, true, 8943, new Class[]{Context.class, String.class, File.class, Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, packageName, sourceApk, new Long(currentCrc)}, null, changeQuickRedirect, true, 8943, new Class[]{Context.class, String.class, File.class, Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        long saveTime = 0;
        long saveCrc = 0;

        String cacheInfo = PluginUtil.getPluginPreferences(context)
                .getString(packageName, "");


        if (!TextUtils.isEmpty(cacheInfo)) {
            try {
                // If only the first field parses, saveTime is kept and saveCrc stays 0.
                String[] cacheInfoStrings = cacheInfo.split("\\|");
                saveTime = Long.parseLong(cacheInfoStrings[0]);
                saveCrc = Long.parseLong(cacheInfoStrings[1]);
            } catch (Exception ignore) {
            }
        }

        long currentTime = getTimeStamp(sourceApk);
        if (Logger.debug()) {
            Logger.d("Plugin", "saveTime = " + saveTime);
            Logger.d("Plugin", "currentTime = " + currentTime);
            Logger.d("Plugin", "saveCrc = " + saveCrc);
            Logger.d("Plugin", "currentCrc = " + currentCrc);
        }

        return saveTime != currentTime || saveCrc != currentCrc;
    }

    /**
     * Uses File.lastModified, which returns 0 for a missing or unreadable file.
     */
    private static long getTimeStamp(File sourceApk) {
        if (PatchProxy.isSupport(new Object[]{sourceApk}, null, changeQuickRedirect, true, 8944, new Class[]{File.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{sourceApk}, null, changeQuickRedirect, true, 8944, new Class[]{File.class}, Long.TYPE)).longValue();
        }
        long timeStamp = sourceApk.lastModified();
        if (timeStamp == NO_VALUE) {
            // never return NO_VALUE
            timeStamp--;
        }
        return timeStamp;
    }

    /**
     * Delegates to ZipUtil.getZipCrc and applies the same -1 to -2 shift as getTimeStamp.
     */
    private static long getZipCrc(File apk) throws IOException {
        if (PatchProxy.isSupport(new Object[]{apk}, null, changeQuickRedirect, true, 8945, new Class[]{File.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{apk}, null, changeQuickRedirect, true, 8945, new Class[]{File.class}, Long.TYPE)).longValue();
        }
        long computedValue = ZipUtil.getZipCrc(apk);
        if (computedValue == NO_VALUE) {
            // never return NO_VALUE
            computedValue--;
        }
        return computedValue;
    }


    /**
     * Walks classes.dex, classes2.dex and so on, stopping at the first absent name, so if
     * classes2.dex is missing a classes3.dex is never reached. Each entry becomes its own zip
     * through extract and is verified; an entry that still fails after all tries aborts the run
     * with IOException.
     */
    private static List<File> performExtractions(File sourceApk, File dexDir)
            throws IOException {
        if (PatchProxy.isSupport(new Object[]{sourceApk, dexDir}, null, changeQuickRedirect, true, 8946, new Class[]{File.class, File.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{sourceApk, dexDir}, null, changeQuickRedirect, true, 8946, new Class[]{File.class, File.class}, List.class);
        }
        final String extractedFilePrefix = sourceApk.getName() + EXTRACTED_NAME_EXT;
        // Runs first so files named for other APKs are removed from dexDir, while files with this
        // APK's prefix are left in place.
        prepareDexDir(dexDir, extractedFilePrefix);
        final List<File> files = new ArrayList<File>();
        // Opened once for all entries and closed in the finally block even when an extraction
        // throws.
        final ZipFile apk = new ZipFile(sourceApk);
        try {
            int secondaryNumber = 1;

            // Null when the APK has no classes.dex; the list then comes back empty and load
            // records a count of 0.
            ZipEntry dexFile = apk.getEntry(DEX_PREFIX + DEX_SUFFIX);

            while (dexFile != null) {
                String fileName = extractedFilePrefix + secondaryNumber + EXTRACTED_SUFFIX;
                File extractedFile = new File(dexDir, fileName);
                // Added before extraction; if every try fails the method throws, so the list is
                // not returned.
                files.add(extractedFile);

                Log.i(TAG, "Extraction is needed for file " + extractedFile);
                int numAttempts = 0;
                boolean isExtractionSuccessful = false;
                // A failed verification deletes the file so the next try starts without it; an
                // IOException thrown by extract itself is not retried and leaves the method at
                // once.
                while (numAttempts < MAX_EXTRACT_ATTEMPTS && !isExtractionSuccessful) {
                    numAttempts ++;

                    extract(apk, dexFile, extractedFile,  extractedFilePrefix);

                    isExtractionSuccessful = ZipUtil.verifyZipFile(extractedFile);

                    Log.i(TAG, "Extraction " + (isExtractionSuccessful ? "success" : "failed") +
                            " - length " + extractedFile.getAbsolutePath() + ": " + extractedFile.length());
                    if (!isExtractionSuccessful) {
                        extractedFile.delete();
                        if (extractedFile.exists()) {
                            Log.w(TAG, "Failed to delete corrupted plugin dex '" + extractedFile.getPath() + "'");
                        }
                    }
                }
                if (!isExtractionSuccessful) {
                    throw new IOException("Could not create zip file " + extractedFile.getAbsolutePath() + " for plugin dex (" + secondaryNumber + ")");
                }
                secondaryNumber++;
                // After classes.dex the next name is classes2.dex, because secondaryNumber is now
                // 2.
                dexFile = apk.getEntry(DEX_PREFIX + secondaryNumber + DEX_SUFFIX);
            }
        } finally {
            try {
                apk.close();
            } catch (IOException e) {
                Log.w(TAG, "Failed to close resource", e);
            }
        }

        return files;
    }

    /**
     * Stores "time|crc|count" under the package name, e.g. "123|456|2" for two dex files.
     * isModified reads fields 0 and 1, and loadExistingExtractions reads field 2. The edit is
     * committed through PluginUtil.apply.
     */
    private static void putStoredApkInfo(Context context, String packageName, final long timeStamp,
                                         final long crc, final int totalDexNumber) {
        if (PatchProxy.isSupport(new Object[]{context, packageName, new Long(timeStamp), new Long(crc), new Integer(totalDexNumber)}, null, changeQuickRedirect, true, 8947, new Class[]{Context.class, String.class, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, packageName, new Long(timeStamp), new Long(crc), new Integer(totalDexNumber)}, null, changeQuickRedirect, true, 8947, new Class[]{Context.class, String.class, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        final SharedPreferences.Editor edit = PluginUtil.getPluginPreferences(context).edit();
        edit.putString(packageName, timeStamp + "|" + crc + "|" + totalDexNumber);
        PluginUtil.apply(edit);
    }

    /**
     * Creates dexDir with mkdir, which makes only the last path level, and throws if it is still
     * not a directory. It then deletes each entry whose name does not start with the prefix: with
     * prefix a.apk.classes it removes b.apk.classes1.zip but keeps a.apk.classes2.zip. A listing
     * failure is only logged.
     */
    private static void prepareDexDir(File dexDir, final String extractedFilePrefix)
            throws IOException {
        if (PatchProxy.isSupport(new Object[]{dexDir, extractedFilePrefix}, null, changeQuickRedirect, true, 8948, new Class[]{File.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dexDir, extractedFilePrefix}, null, changeQuickRedirect, true, 8948, new Class[]{File.class, String.class}, Void.TYPE);
            return;
        }
        dexDir.mkdir();
        if (!dexDir.isDirectory()) {
            throw new IOException("Failed to create dex directory " + dexDir.getPath());
        }

        final File[] files = dexDir.listFiles(new FileFilter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean accept(File pathname) {
                if (PatchProxy.isSupport(new Object[]{pathname}, this, changeQuickRedirect, false, 8951, new Class[]{File.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{pathname}, this, changeQuickRedirect, false, 8951, new Class[]{File.class}, Boolean.TYPE)).booleanValue();
                }
                return !pathname.getName().startsWith(extractedFilePrefix);
            }
        });
        if (files == null) {
            Log.w(TAG, "Failed to list plugin dex dir content (" + dexDir.getPath() + ").");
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
     * Copies one dex entry into a new zip holding a single entry named classes.dex, which keeps
     * the source entry's time. Data is written to a temp file and then renamed onto extractTo, so
     * extractTo never holds a half-written zip. The input is closed and the temp path deleted in
     * every case; after a successful rename there is no file left at the temp path.
     */
    private static void extract(ZipFile sourceApk, ZipEntry dexFile, File extractTo,
                                String extractedFilePrefix) throws IOException, FileNotFoundException {
        if (PatchProxy.isSupport(new Object[]{sourceApk, dexFile, extractTo, extractedFilePrefix}, null, changeQuickRedirect, true, 8949, new Class[]{ZipFile.class, ZipEntry.class, File.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sourceApk, dexFile, extractTo, extractedFilePrefix}, null, changeQuickRedirect, true, 8949, new Class[]{ZipFile.class, ZipEntry.class, File.class, String.class}, Void.TYPE);
            return;
        }
        final InputStream in = sourceApk.getInputStream(dexFile);

        ZipOutputStream out = null;

        // Created in the target's directory so the rename stays within one directory.
        File tmp = File.createTempFile(extractedFilePrefix, EXTRACTED_SUFFIX, extractTo.getParentFile());
        Log.i(TAG, "Extracting " + tmp.getPath());
        try {
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));
            try {
                ZipEntry classesDex = new ZipEntry(DEX_PREFIX + DEX_SUFFIX);
                classesDex.setTime(dexFile.getTime());
                out.putNextEntry(classesDex);

                byte[] buffer = new byte[BUFFER_SIZE];
                int length = in.read(buffer);
                while (length != -1) {
                    out.write(buffer, 0, length);
                    length = in.read(buffer);
                }

                out.closeEntry();
            } finally {
                // Closing finishes the zip's central directory, which must happen before the
                // rename.
                out.close();
            }


            Log.i(TAG, "Renaming to " + extractTo.getPath());
            if (!tmp.renameTo(extractTo)) {
                throw new IOException("Failed to rename \"" + tmp.getAbsolutePath()+ "\" to \""
                        + extractTo.getAbsolutePath() + "\"");
            }
        } finally {
            closeQuietly(in);
            tmp.delete();
        }
    }


    /**
     * Close failures are logged, not thrown, so they can't replace an exception already leaving
     * extract.
     */
    private static void closeQuietly(Closeable closeable) {
        if (PatchProxy.isSupport(new Object[]{closeable}, null, changeQuickRedirect, true, 8950, new Class[]{Closeable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{closeable}, null, changeQuickRedirect, true, 8950, new Class[]{Closeable.class}, Void.TYPE);
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w(TAG, "Failed to close resource", e);
        }
    }


}
