/*
 * Static front end that turns trace, monitor and crash log requests into JSON records and hands
 * file and upload work to TraceManager on TTExcutor's single background thread. Most entry points
 * return quietly when TraceManager.getTraceManager() is null or the input is empty. Queueing and
 * background work sit inside catch-all blocks. All queued tasks share one thread, so a write
 * queued before an upload or delete finishes first. Each method first asks PatchProxy whether a
 * ChangeQuickRedirect handles the call; if it does, the call is forwarded and the body is skipped.
 */
package com.bytedance.article.common.trace;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceLogUtils {
    /**
     * Used both as the log_type value and as the record type passed to storeTraceLog by both
     * collectTraceLog overloads.
     */
    private static final String DEFAULT_LOG_TYPE = "log_exception";
    /**
     * Substituted when the caller's tag is null or empty.
     */
    private static final String DEFAULT_TAG = "tracelog";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void collectTraceLog(String tag, String content) {
        if (PatchProxy.isSupport(new Object[]{tag, content}, null, changeQuickRedirect, true, 1215, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, content}, null, changeQuickRedirect, true, 1215, new Class[]{String.class, String.class}, Void.TYPE);
        } else if (TraceManager.getTraceManager() != null && !TextUtils.isEmpty(content)) {
            // A JSONException here ends the call with nothing stored.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("log_type", DEFAULT_LOG_TYPE);
                if (TextUtils.isEmpty(tag)) {
                    jsonObject.put("tag", DEFAULT_TAG);
                } else {
                    jsonObject.put("tag", tag);
                }
                jsonObject.put("content", content);
                storeTraceLog(jsonObject, DEFAULT_LOG_TYPE);
            } catch (JSONException e) {
            }
        }
    }

    public static void collectTraceLog(String tag, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{tag, jsonObject}, null, changeQuickRedirect, true, 1216, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, jsonObject}, null, changeQuickRedirect, true, 1216, new Class[]{String.class, JSONObject.class}, Void.TYPE);
        } else if (TraceManager.getTraceManager() != null && jsonObject != null && jsonObject.length() > 0) {
            try {
                jsonObject.put("log_type", DEFAULT_LOG_TYPE);
                if (TextUtils.isEmpty(tag)) {
                    jsonObject.put("tag", DEFAULT_TAG);
                } else {
                    jsonObject.put("tag", tag);
                }
                storeTraceLog(jsonObject, DEFAULT_LOG_TYPE);
            } catch (JSONException e) {
            }
        }
    }

    public static void collectMonitorTraceLog(String logType, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{logType, jsonObject}, null, changeQuickRedirect, true, 1217, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{logType, jsonObject}, null, changeQuickRedirect, true, 1217, new Class[]{String.class, JSONObject.class}, Void.TYPE);
        } else if (TraceManager.getTraceManager() != null && !TextUtils.isEmpty(logType) && jsonObject != null && jsonObject.length() > 0) {
            try {
                jsonObject.put("log_type", logType);
                storeTraceLog(jsonObject, logType);
            } catch (JSONException e) {
            }
        }
    }

    private static void storeTraceLog(final JSONObject jsonObject, final String type) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, type}, null, changeQuickRedirect, true, 1218, new Class[]{JSONObject.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject, type}, null, changeQuickRedirect, true, 1218, new Class[]{JSONObject.class, String.class}, Void.TYPE);
        } else if (jsonObject != null && !TextUtils.isEmpty(type)) {
            // The outer catch covers failures in getInstance or submit on the calling thread.
            try {
                // The write runs on TTExcutor's single thread, so records are written in the order
                // queued; nothing is queued once the executor has been shut down.
                TTExcutor.getInstance().executorTask(new Runnable() {
                    // Each anonymous task has its own redirect field, checked at the start of run.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1224, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1224, new Class[0], Void.TYPE);
                            return;
                        }
                        try {
                            // TraceManager is fetched again at run time, not when queued; if it is
                            // null then, the resulting exception is caught with everything else.
                            TraceManager.getTraceManager().traceLogToFile(type, jsonObject);
                        } catch (Throwable e) {
                        }
                    }
                });
            } catch (Throwable e) {
            }
        }
    }

    public static void removeAllTraceFiles() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1219, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1219, new Class[0], Void.TYPE);
        } else if (TraceManager.getTraceManager() != null) {
            try {
                TTExcutor.getInstance().executorTask(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1225, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1225, new Class[0], Void.TYPE);
                            return;
                        }
                        try {
                            TraceManager.getTraceManager().removeAllFiles();
                        } catch (Throwable e) {
                        }
                    }
                });
            } catch (Throwable e) {
            }
        }
    }

    public static void uploadTraceLog() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1220, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1220, new Class[0], Void.TYPE);
        } else if (TraceManager.getTraceManager() != null) {
            try {
                TTExcutor.getInstance().executorTask(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1226, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1226, new Class[0], Void.TYPE);
                            return;
                        }
                        try {
                            TraceManager.getTraceManager().uploadTraceLog();
                        } catch (Throwable e) {
                        }
                    }
                });
            } catch (Throwable e) {
            }
        }
    }

    public static void uploadTraceLog(final String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 1221, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 1221, new Class[]{String.class}, Void.TYPE);
        } else if (TraceManager.getTraceManager() != null) {
            try {
                TTExcutor.getInstance().executorTask(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1227, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1227, new Class[0], Void.TYPE);
                            return;
                        }
                        try {
                            TraceManager.getTraceManager().uploadFile(fileName);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Throwable e) {
            }
        }
    }

    public static void printAllFiles() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1222, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1222, new Class[0], Void.TYPE);
        } else if (TraceManager.getTraceManager() != null) {
            // Runs on the calling thread, not the executor, and outside any try block, so an
            // exception from the manager reaches the caller.
            TraceManager.getTraceManager().printAllFileName();
        }
    }

    public static void uploadCrashLog(final String tag, final String crashLog) {
        if (PatchProxy.isSupport(new Object[]{tag, crashLog}, null, changeQuickRedirect, true, 1223, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, crashLog}, null, changeQuickRedirect, true, 1223, new Class[]{String.class, String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(crashLog)) {
            try {
                TTExcutor.getInstance().executorTask(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1228, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1228, new Class[0], Void.TYPE);
                            return;
                        }
                        try {
                            // The record is built on the background thread, so crashtime is the
                            // run time in milliseconds as a decimal string, not the moment of the
                            // call; a task run at 12345 ms stores "12345".
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("log_type", "android_crash_log");
                            jsonObject.put("tag", tag);
                            jsonObject.put("content", crashLog);
                            jsonObject.put("crashtime", String.valueOf(System.currentTimeMillis()));
                            // The record is handed straight to uploadCrashLog under the fixed type
                            // crash_log, not through storeTraceLog.
                            TraceManager.getTraceManager().uploadCrashLog("crash_log", jsonObject);
                        } catch (Throwable e) {
                        }
                    }
                });
            } catch (Throwable e) {
            }
        }
    }
}
