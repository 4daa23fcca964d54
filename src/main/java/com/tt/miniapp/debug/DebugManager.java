package com.tt.miniapp.debug;

import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mini-app's debugging session: while one is on, the runtime reports its storage and network
 * operations to the debugger as JSON messages (written to the log, where the debugger reads them).
 */
public class DebugManager {
    private static final DebugManager INSTANCE = new DebugManager();

    public volatile boolean debugEnabled;
    private final StorageReporter storageReporter = new StorageReporter();

    public static DebugManager getInst() {
        return INSTANCE;
    }

    public static DebugManager getInstance() {
        return INSTANCE;
    }

    public StorageReporter getStorageReporter() {
        return storageReporter;
    }

    public void sendMessage(String message) {
        AppBrandLogger.d("DebugManager", message);
    }

    /** Reports one storage operation: its type, whether it succeeded, then its key and values. */
    public class StorageReporter {
        public void report(int type, boolean success, String... args) {
            JSONObject message = new JSONObject();
            try {
                message.put("method", "storage");
                message.put("type", type);
                message.put("success", success);
                message.put("args", new JSONArray(args == null ? new String[0] : args));
            } catch (JSONException e) {
                AppBrandLogger.e("DebugManager", e);
            }
            sendMessage(message.toString());
        }
    }
}
