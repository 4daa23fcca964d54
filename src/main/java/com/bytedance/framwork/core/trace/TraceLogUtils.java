/*
 * Builds JSON trace records from text or caller JSON, stamps them with a log type and tag, and
 * queues them for TraceManager to write to file as background API tasks. Text records and
 * collectMonitorTraceLog also add the MonitorCommon session id when one is non-empty. Every public
 * method returns early when TraceManager.getTraceManager() is null. Removal and upload requests go
 * through TTExecutor.executeApiTask too, and only printAllFiles runs on the caller's thread. JSON,
 * submission and task errors are swallowed, except that the single-file upload task prints its
 * stack trace.
 */
package com.bytedance.framwork.core.trace;

import android.text.TextUtils;

import com.bytedance.frameworks.core.thread.TTExecutor;
import com.bytedance.frameworks.core.thread.TTRunnable;
import com.bytedance.framwork.core.monitor.MonitorCommon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects trace logs and hands them to {@link TraceManager} on the API executor.
 */
public class TraceLogUtils {

    private static final String DEFAULT_LOG_TYPE = "log_exception";
    private static final String DEFAULT_TAG = "tracelog";

    /**
     * Wraps a plain text log into a JSON record and stores it.
     *
     * @param tag     log tag, falls back to the default tag when empty
     * @param content log text; nothing is stored when empty
     */
    public static void collectTraceLog(String tag, String content) {

        // Empty content stores nothing, so collectTraceLog("net", "") returns without queuing a
        // task.
        if (TraceManager.getTraceManager() == null || TextUtils.isEmpty(content)) return;

        try {
            JSONObject json = new JSONObject();
            json.put("log_type", DEFAULT_LOG_TYPE);
            if (TextUtils.isEmpty(tag)) {
                json.put("tag", DEFAULT_TAG);
            } else {
                json.put("tag", tag);
            }

            json.put("content", content);

            // The session id is only added when MonitorCommon exists and its id is non-empty;
            // otherwise the record simply lacks a session_id key.
            if (MonitorCommon.getInstance() != null && !TextUtils.isEmpty(MonitorCommon.getInstance().getSessionId())) {
                String session_id = MonitorCommon.getInstance().getSessionId();
                json.put("session_id", session_id);
            }

            storeTraceLog(json, DEFAULT_LOG_TYPE);
        } catch (JSONException e) {
        }

    }

    /**
     * The caller's object is changed in place: any existing log_type or tag key is overwritten.
     * Unlike the text variant, no session id is added. An empty object (length 0) is ignored.
     */
    public static void collectTraceLog(String tag, JSONObject data) {
        if (TraceManager.getTraceManager() == null || data == null || data.length() <= 0)
            return;
        try {
            data.put("log_type", DEFAULT_LOG_TYPE);
            if (TextUtils.isEmpty(tag)) {
                data.put("tag", DEFAULT_TAG);
            } else {
                data.put("tag", tag);
            }

            storeTraceLog(data, DEFAULT_LOG_TYPE);
        } catch (JSONException e) {
        }
    }

    /**
     * Stores a JSON record under the given log type, adding the session id when available.
     *
     * @param logType
     * @param json
     */
    public static void collectMonitorTraceLog(String logType, JSONObject json) {
        // Needs a non-empty logType and a non-empty json; the caller's object is changed in place
        // and its log_type key is replaced by logType.
        if (TraceManager.getTraceManager() == null || TextUtils.isEmpty(logType) || json == null || json.length() <= 0)
            return;
        try {
            json.put("log_type", logType);

            if (MonitorCommon.getInstance() != null && !TextUtils.isEmpty(MonitorCommon.getInstance().getSessionId())) {
                String session_id = MonitorCommon.getInstance().getSessionId();
                json.put("session_id", session_id);
            }

            storeTraceLog(json, logType);
        } catch (JSONException e) {
        }
    }

    // Writes the record to file on the API executor.
    private static void storeTraceLog(final JSONObject json, final String logType) {
        // Repeats the type check for any private caller that skips the public guards.
        if (json == null || TextUtils.isEmpty(logType)) return;
        try {
            // The task holds a reference to the caller's JSONObject, so changes made to it before
            // the task runs are what get written. TraceManager is looked up again inside the task,
            // and a failure there is caught by the Throwable handler.
            TTExecutor.getTTExecutor().executeApiTask(new TTRunnable() {
                @Override
                public void run() {
                    try {
                        TraceManager.getTraceManager().traceLogToFile(logType, json);
                    } catch (Throwable e) {

                    }
                }
            });
        } catch (Throwable e) {

        }
    }

    public static void removeAllTraceFiles() {
        if (TraceManager.getTraceManager() == null) return;

        try {
            // Deletion is queued on the same executor as writes.
            TTExecutor.getTTExecutor().executeApiTask(new TTRunnable() {
                @Override
                public void run() {
                    try {
                        TraceManager.getTraceManager().removeAllFiles();
                    } catch (Throwable e) {

                    }
                }
            });
        } catch (Throwable e) {
        }
    }

    public static void uploadTraceLog() {
        if (TraceManager.getTraceManager() == null) return;

        try {
            // Uploads all trace files on the executor.
            TTExecutor.getTTExecutor().executeApiTask(new TTRunnable() {
                @Override
                public void run() {
                    try {
                        TraceManager.getTraceManager().uploadTraceLog();
                    } catch (Throwable e) {

                    }
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * fileName is passed unchecked to uploadFile; any failure there is printed rather than
     * silently dropped.
     */
    public static void uploadTraceLog(final String fileName) {
        if (TraceManager.getTraceManager() == null) return;
        try {
            TTExecutor.getTTExecutor().executeApiTask(new TTRunnable() {
                @Override
                public void run() {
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


    /**
     * Runs synchronously and, unlike the other methods, catches no exception.
     */
    public static void printAllFiles() {
        if (TraceManager.getTraceManager() == null) return;
        TraceManager.getTraceManager().printAllFileName();
    }
}
