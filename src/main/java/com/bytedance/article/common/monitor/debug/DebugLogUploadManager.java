/*
 * Keeps a static registry that maps an upload type to the callback listing and tracking its debug
 * log files, which DebugLogUpload's task reads. It also builds single log lines in the JSON object
 * shape that the upload parses line by line.
 */
package com.bytedance.article.common.monitor.debug;

import android.text.TextUtils;

import com.bytedance.framwork.core.monitor.MonitorCommon;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugLogUploadManager {
    private static ConcurrentHashMap<String, IDebugLogUploadCallBack> sAllInjectContentModules = new ConcurrentHashMap<>();

    /**
     * The first module registered for a type stays; a later call for the same type returns true
     * without replacing it. Returns false only for an empty type or a null module.
     */
    public static boolean registerModule(String type, IDebugLogUploadCallBack module){
        if(TextUtils.isEmpty(type) || module == null){
            return false;
        }
        if(sAllInjectContentModules.containsKey(type)){
            return true;
        }
        sAllInjectContentModules.put(type, module);
        return true;
    }

    public static boolean unRegisterUploadContentModule(String type){
        if(TextUtils.isEmpty(type)){
            return false;
        }
        // Returns true for any non-empty type, whether or not a module was registered.
        sAllInjectContentModules.remove(type);
        return true;
    }

    public static IDebugLogUploadCallBack getFileUploadModuleForType(String type) throws IllegalArgumentException {
        if(TextUtils.isEmpty(type)){
            throw new IllegalArgumentException("type must not be null");
        }
        // Returns null when no module is registered for the type.
        return sAllInjectContentModules.get(type);
    }

    /**
     * Wraps the text in a JSON object with a log type, the current time in milliseconds and, when
     * available, the session id; returns null for empty content or if building the JSON fails.
     */
    public static String formatLog(final String content) {
        if(TextUtils.isEmpty(content)) return null;

        try{
            JSONObject logObject = new JSONObject();
            logObject.put("log_type", "log_exception");
            logObject.put("timestamp", System.currentTimeMillis());
            logObject.put("content", content);
            if(MonitorCommon.getInstance() != null && ! TextUtils.isEmpty(MonitorCommon.getInstance().getSessionId())) {
                logObject.put("session_id", MonitorCommon.getInstance().getSessionId());
            }
            return logObject.toString();
        } catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }
}
