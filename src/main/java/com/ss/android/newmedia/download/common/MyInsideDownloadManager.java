/*
 * Offers several static addDownloadTask overloads. Each one fills in defaults and passes the call
 * down the chain until it reaches the nine-argument form, which turns the header list into a map
 * and hands the task to the shared DownloadManager. No state is kept between calls. The defaults
 * differ by path: the two-argument form ends with notification off, forbidGprs false,
 * cleanDownload true and cleanDownloadForce false, while the four-, six- and eight-argument forms
 * reach the final form with forbidGprs true.
 */
package com.ss.android.newmedia.download.common;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.http.legacy.Header;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyInsideDownloadManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Trace: passes on to the seven-argument form with forbidGPRS false, which adds cleanDownload
     * true and cleanDownloadForce false; no file name, app name or headers, and no notification.
     */
    public static long addDownloadTask(String url, Context context) {
        if (PatchProxy.isSupport(new Object[]{url, context}, null, changeQuickRedirect, true, 49617, new Class[]{String.class, Context.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{url, context}, null, changeQuickRedirect, true, 49617, new Class[]{String.class, Context.class}, Long.TYPE)).longValue();
        }
        return addDownloadTask(url, null, false, context, null, null, false);
    }

    /**
     * The caller picks both clean flags. File name, app name and headers are null and notification
     * is off, and the eight-argument form then sets forbidGprs to true.
     */
    public static long addDownloadTask(String url, Context context, boolean cleanDownload, boolean cleanDownloadForce) {
        // Booleans are handed to PatchProxy boxed as a Byte of 1 or 0; every overload packs its
        // flags the same way.
        if (PatchProxy.isSupport(new Object[]{url, context, new Byte(cleanDownload ? (byte) 1 : (byte) 0), new Byte(cleanDownloadForce ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49618, new Class[]{String.class, Context.class, Boolean.TYPE, Boolean.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{url, context, new Byte(cleanDownload ? (byte) 1 : (byte) 0), new Byte(cleanDownloadForce ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49618, new Class[]{String.class, Context.class, Boolean.TYPE, Boolean.TYPE}, Long.TYPE)).longValue();
        }
        return addDownloadTask(url, null, false, context, null, null, cleanDownload, cleanDownloadForce);
    }

    /**
     * Defaults cleanDownload to true and cleanDownloadForce to false; via the eight-argument form,
     * forbidGprs also becomes true.
     */
    public static long addDownloadTask(String url, String fileName, boolean notification, Context context, String appName, List<Header> headers) {
        if (PatchProxy.isSupport(new Object[]{url, fileName, new Byte(notification ? (byte) 1 : (byte) 0), context, appName, headers}, null, changeQuickRedirect, true, 49619, new Class[]{String.class, String.class, Boolean.TYPE, Context.class, String.class, List.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{url, fileName, new Byte(notification ? (byte) 1 : (byte) 0), context, appName, headers}, null, changeQuickRedirect, true, 49619, new Class[]{String.class, String.class, Boolean.TYPE, Context.class, String.class, List.class}, Long.TYPE)).longValue();
        }
        return addDownloadTask(url, fileName, notification, context, appName, headers, true, false);
    }

    /**
     * Forwards with forbidGprs fixed to true; only the two-, seven- and nine-argument entry points
     * can reach the final form with forbidGprs false.
     */
    public static long addDownloadTask(String url, String fileName, boolean notification, Context context, String appName, List<Header> headers, boolean cleanDownload, boolean cleanDownloadForce) {
        if (PatchProxy.isSupport(new Object[]{url, fileName, new Byte(notification ? (byte) 1 : (byte) 0), context, appName, headers, new Byte(cleanDownload ? (byte) 1 : (byte) 0), new Byte(cleanDownloadForce ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49620, new Class[]{String.class, String.class, Boolean.TYPE, Context.class, String.class, List.class, Boolean.TYPE, Boolean.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{url, fileName, new Byte(notification ? (byte) 1 : (byte) 0), context, appName, headers, new Byte(cleanDownload ? (byte) 1 : (byte) 0), new Byte(cleanDownloadForce ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49620, new Class[]{String.class, String.class, Boolean.TYPE, Context.class, String.class, List.class, Boolean.TYPE, Boolean.TYPE}, Long.TYPE)).longValue();
        }
        return addDownloadTask(url, fileName, notification, context, appName, headers, true, cleanDownload, cleanDownloadForce);
    }

    /**
     * The caller sets forbidGPRS, while the clean flags default to true and false as in the
     * six-argument form.
     */
    public static long addDownloadTask(String url, String fileName, boolean notification, Context context, String appName, List<Header> headers, boolean forbidGPRS) {
        if (PatchProxy.isSupport(new Object[]{url, fileName, new Byte(notification ? (byte) 1 : (byte) 0), context, appName, headers, new Byte(forbidGPRS ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49621, new Class[]{String.class, String.class, Boolean.TYPE, Context.class, String.class, List.class, Boolean.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{url, fileName, new Byte(notification ? (byte) 1 : (byte) 0), context, appName, headers, new Byte(forbidGPRS ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49621, new Class[]{String.class, String.class, Boolean.TYPE, Context.class, String.class, List.class, Boolean.TYPE}, Long.TYPE)).longValue();
        }
        return addDownloadTask(url, fileName, notification, context, appName, headers, forbidGPRS, true, false);
    }

    /**
     * Final form of the chain. It returns -1 without contacting DownloadManager when context is
     * null; otherwise it returns whatever DownloadManager.addDownloadTask returns.
     */
    public static long addDownloadTask(String url, String fileName, boolean notification, Context context, String appName, List<Header> headers, boolean forbidGprs, boolean cleanDownload, boolean cleanDownloadForce) {
        if (PatchProxy.isSupport(new Object[]{url, fileName, new Byte(notification ? (byte) 1 : (byte) 0), context, appName, headers, new Byte(forbidGprs ? (byte) 1 : (byte) 0), new Byte(cleanDownload ? (byte) 1 : (byte) 0), new Byte(cleanDownloadForce ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49622, new Class[]{String.class, String.class, Boolean.TYPE, Context.class, String.class, List.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{url, fileName, new Byte(notification ? (byte) 1 : (byte) 0), context, appName, headers, new Byte(forbidGprs ? (byte) 1 : (byte) 0), new Byte(cleanDownload ? (byte) 1 : (byte) 0), new Byte(cleanDownloadForce ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49622, new Class[]{String.class, String.class, Boolean.TYPE, Context.class, String.class, List.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Long.TYPE)).longValue();
        } else if (context == null) {
            return -1;
        } else {
            // LinkedHashMap keeps headers in list order. If two headers share a name, the later
            // value replaces the earlier one, so each name reaches the download only once. A null
            // list gives an empty map rather than null.
            Map<String, String> headerMap = new LinkedHashMap<>();
            if (headers != null) {
                for (Header item : headers) {
                    headerMap.put(item.getName(), item.getValue());
                }
            }
            // Hands all nine values, in the order received, to the process-wide DownloadManager
            // instance, with the header list replaced by the map built above.
            return DownloadManager.inst().addDownloadTask(url, fileName, notification, context, appName, headerMap, forbidGprs, cleanDownload, cleanDownloadForce);
        }
    }
}
