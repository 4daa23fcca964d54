/*
 * Copies the app's private calendar database to and from a fixed folder on external storage.
 * copyDBToExternal backs up the private calendar.db under a versioned file name. copyDBToLocal
 * first deletes the unversioned file in that folder, then restores from the versioned file. Both
 * build their paths through getCacheDBPath and getExternalCacheDBPath and do the byte copy through
 * copyFile, and both do nothing unless the external storage state is mounted.
 */
package com.ss.android.event.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static final String CACHE_DIR = "news_calendar/";


    public static final String CACHE_NAME_DATABASE = "calendar.db";
    private static final int DB_VERSION = 2;
    /**
     * Evaluates to "calendar_version_2.db"; raising DB_VERSION changes the name, so copyDBToLocal
     * no longer finds a file written under the old version.
     */
    public static final String CACHE_NAME_DATABASE_VERSION = "calendar_version_" + DB_VERSION + ".db";

    public static final String CACHE_NAME_DATABASE_TEMP = "calendar.db-journal";
    private static final String TAG = "FileUtils";

    /**
     * When a patch object is set here, each method's PatchProxy check routes the call to it and
     * returns its result instead of running the body that follows.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Streams src into des in 1024-byte chunks and returns true only when at least one byte was
     * written. A null src or des, or a src that does not exist, returns false without touching
     * des. Example: a 2500-byte src reads 1024, 1024 and 452 bytes, then -1, so total is 2500 and
     * the result is true; an empty src still creates or truncates des but returns false.
     */
    public static boolean copyFile(File src, File des) {
        if (PatchProxy.isSupport(new Object[]{src, des}, null, changeQuickRedirect, true, 47054, new Class[]{File.class, File.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{src, des}, null, changeQuickRedirect, true, 47054, new Class[]{File.class, File.class}, Boolean.TYPE)).booleanValue();
        } else if (src == null || !src.exists() || des == null) {
            return false;
        } else {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Missing parent folders are created first so that creating des and opening the
                // output stream can succeed.
                if (!des.exists()) {
                    des.getParentFile().mkdirs();
                    des.createNewFile();
                }
                inputStream = new FileInputStream(src);
                outputStream = new FileOutputStream(des);
                // Counts the copied bytes so an empty source can be told apart from a real copy.
                int total = 0;
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = inputStream.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, len);
                    total += len;
                }
                outputStream.flush();
                if (total > 0) {
                    try {
                        inputStream.close();
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                try {
                    inputStream.close();
                    outputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return false;
            } catch (Exception e3) {
                Log.e(TAG, "copyFile Exception:" + e3.getMessage());
                e3.printStackTrace();
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                return false;
            } catch (Throwable th) {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
                throw th;
            }
        }
    }

    /**
     * Joins the external storage root, the news_calendar/ folder and name; for
     * CACHE_NAME_DATABASE_VERSION this gives <root>/news_calendar/calendar_version_2.db. It does
     * not check that storage is mounted, so callers check that first.
     */
    public static String getExternalCacheDBPath(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, 47055, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, 47055, new Class[]{String.class}, String.class);
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + CACHE_DIR + name;
    }

    /**
     * Resolves calendar.db in the app's private database folder through the Context.
     */
    public static File getCacheDBPath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 47056, new Class[]{Context.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 47056, new Class[]{Context.class}, File.class);
        }
        return context.getDatabasePath(CACHE_NAME_DATABASE);
    }

    public static void copyDBToExternal(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 47057, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 47057, new Class[]{Context.class}, Void.TYPE);
        } else if (context != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Copies the private calendar.db out to the versioned external file, looking up the
            // private path through the application context.
            copyFile(getCacheDBPath(context.getApplicationContext()), new File(getExternalCacheDBPath(CACHE_NAME_DATABASE_VERSION)));
        }
    }

    public static void copyDBToLocal(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 47058, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 47058, new Class[]{Context.class}, Void.TYPE);
        } else if (context != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                // The unversioned calendar.db in the external folder is deleted first so that only
                // the versioned copy is kept; the delete result is only logged.
                File oldFile = new File(getExternalCacheDBPath(CACHE_NAME_DATABASE));
                if (oldFile.exists()) {
                    Logger.e(TAG, "delete old db cache result:" + oldFile.delete());
                }
                // Overwrites the private database with the versioned external copy; if that copy
                // is missing, copyFile returns false and the private file is left as it was. The
                // event below is sent whether or not the copy succeeded.
                copyFile(new File(getExternalCacheDBPath(CACHE_NAME_DATABASE_VERSION)), getCacheDBPath(context.getApplicationContext()));
                AppLogNewUtils.onEventV3("copy_beiwang_to_local", null);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
