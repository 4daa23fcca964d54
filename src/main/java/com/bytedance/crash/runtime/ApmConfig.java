/*
 * Holds the latest remote config JSON in static fields and answers feature-switch and integer
 * lookups from it. updateConfig swaps in the new root, drops the cached allow_log_type object,
 * refreshes the upload flag from exception_modules.exception.enable_upload, and notifies
 * registered listeners. Listeners get configInit before configFresh only when the previous root
 * was null. Lookups walk a key path through getJsonFromParent and fall back to a default when any
 * node is missing; the enable helpers read flags under custom_event_settings.npth_simple_setting
 * and treat only the value 1 as on.
 */
package com.bytedance.crash.runtime;

import android.text.TextUtils;

import com.bytedance.crash.util.NpthLog;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApmConfig {

    private static final String EXCEPTION_SETTINGS = "exception_modules";
    private static final String NPTH_SETTING = "npth";
    private static final String CUSTOM_EVENT_SETTINGS = "custom_event_settings";
    /**
     * Not reset when a new config lacks the exception node, so it keeps its previous value in that
     * case.
     */
    private static boolean sEnsureEnable;

    public static final String NPTH_SIMPLE_SETTING = "npth_simple_setting";

    private static final String SETTING_EXCEPTION = "exception";

    private static final String SETTING_EXCEPTION_ENABLE_UPLOAD = "enable_upload";

    /**
     * Lazily filled by getLogTypeSwitch; null means it must be rebuilt from the current root.
     */
    private static JSONObject sAllowLogType;

    private static JSONObject sOriginJson;

    public interface IConfigRefresh {
        void configFresh();
        void configInit();
    }

    /**
     * A concurrent queue allows listeners to be registered while updateConfig is iterating.
     */
    private static ConcurrentLinkedQueue<IConfigRefresh> sListeners = new ConcurrentLinkedQueue<>();

    public static void updateConfig(JSONObject originJson) {
        // A null previous root marks the first config; passing null here clears the root and skips
        // listeners, so the next non-null config fires configInit again.
        JSONObject tmpOrigin = sOriginJson;
        sOriginJson = originJson;
        sAllowLogType = null;
        if (sOriginJson != null) {
            JSONObject exceptionSetting = sOriginJson.optJSONObject(EXCEPTION_SETTINGS);
            if (exceptionSetting != null) {
                JSONObject exception = exceptionSetting.optJSONObject(SETTING_EXCEPTION);
                if (exception != null) {
                    // optInt yields 0 when the key is missing, which counts as disabled.
                    sEnsureEnable = exception.optInt(SETTING_EXCEPTION_ENABLE_UPLOAD) == 1;
                }
            }
            for (IConfigRefresh listener : sListeners) {
                // first config after startup also triggers init
                if (tmpOrigin == null) {
                    listener.configInit();
                }
                listener.configFresh();
            }
        }
    }

    public static JSONObject getRawJson() {
        return sOriginJson;
    }

    public static boolean isInited() {
        return sOriginJson != null;
    }

    public static boolean getLogTypeSwitch(String logType) {
        if (sOriginJson == null) {
            return false;
        }
        // block_monitor is looked up under the caton_monitor key.
        if (TextUtils.equals(logType, "block_monitor")) {
            logType = "caton_monitor";
        }
        if (TextUtils.equals(logType, "core_exception_monitor")) {
            return sEnsureEnable;
        }
        if (sAllowLogType == null) {
            // The final key is only treated as the leaf name, so this returns the allow_log_type
            // object itself, not a value under "test".
            sAllowLogType = getJsonFromParent(sOriginJson, CUSTOM_EVENT_SETTINGS, "allow_log_type", "test");
            if (sAllowLogType == null) {
                // An empty object is cached so later calls skip the walk and every type reads as
                // off.
                sAllowLogType = new JSONObject();
            }
        }
        // With allow_log_type {"caton_monitor":1}, both caton_monitor and block_monitor return
        // true.
        return sAllowLogType.optInt(logType) == 1;
    }


    public static boolean ensureEnable() {
        return sEnsureEnable;
    }


    public static int getSampleResult(String... key) {
        // Missing nodes or keys yield -1, which never equals 1, so the enable helpers below read
        // as off.
        return getFromParent(getRawJson(), -1, key);
    }

    public static int getIntResult(int def, String... key) {
        return getFromParent(getRawJson(), def, key);
    }

    /**
     * Walks all keys except the last one and returns the innermost object holding the last key.
     */
    private static JSONObject getJsonFromParent(JSONObject json, String... key) {
        if (json == null) {
            NpthLog.e("ApmConfig", "err get config: not found originJson", new RuntimeException());
            return null;
        }
        JSONObject configObject = json;
        // Stops before the last key; with a single key the root itself is returned.
        for (int i = 0; i < key.length - 1; i++) {
            configObject = configObject.optJSONObject(key[i]);
            if (configObject == null) {
                NpthLog.i("ApmConfig", "err get config: not found node:" + key[i]);
                return null;
            }
        }
        return configObject;
    }

    public static int getFromParent(JSONObject json, int def, String... key) {
        JSONObject configObject = getJsonFromParent(json, key);
        if (configObject == null) {
            return def;
        }
        int result = configObject.optInt(key[key.length - 1], def);
        NpthLog.i("ApmConfig", "normal get configInt: " + key[key.length - 1] + " : " + result);
        return result;
    }

    public static JSONArray getArrayFromParent(JSONObject json, String... key) {
        JSONObject configObject = getJsonFromParent(json, key);
        if (configObject == null) {
            return null;
        }
        JSONArray result = configObject.optJSONArray(key[key.length - 1]);
        NpthLog.i("ApmConfig", "normal get configArray: " + key[key.length - 1] + " : " + result);
        return result;
    }

    /**
     * When exception_modules exists but has no npth entry, optString returns an empty string
     * rather than null.
     */
    public static String getNpthConfigFromRawConfig(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONObject exception = json.optJSONObject(EXCEPTION_SETTINGS);
        if (exception != null) {
            return exception.optString(NPTH_SETTING);
        }
        return null;
    }

    public static void registerConfigRefreshListener(IConfigRefresh configRefresh) {
        sListeners.add(configRefresh);
    }

    public static JSONArray getMaxUtmThreadIgnore() {
        // Returns null if any node on the path or the array itself is missing.
        return getArrayFromParent(getRawJson(), CUSTOM_EVENT_SETTINGS, NPTH_SIMPLE_SETTING, "max_utm_thread_ignore");
    }

    public static boolean disableLooperMonitor() {
        return ApmConfig.getSampleResult(CUSTOM_EVENT_SETTINGS, NPTH_SIMPLE_SETTING, "disable_looper_monitor") == 1;
    }
    public static boolean enableAllThreadStackNative() {
        return ApmConfig.getSampleResult(CUSTOM_EVENT_SETTINGS, NPTH_SIMPLE_SETTING, "enable_all_thread_stack_native") == 1;
    }
    public static boolean enableAnrWithSystemTracesTxt() {
        return ApmConfig.getSampleResult(CUSTOM_EVENT_SETTINGS, NPTH_SIMPLE_SETTING, "anr_with_traces_txt") == 1;
    }

    public static boolean enableUploadCrashCrash() {
        return getSampleResult(CUSTOM_EVENT_SETTINGS, NPTH_SIMPLE_SETTING, "upload_crash_crash") == 1;
    }

    public static boolean enableForceUploadApm() {
        return getSampleResult(CUSTOM_EVENT_SETTINGS, NPTH_SIMPLE_SETTING, "force_apm_crash") == 1;
    }

    public static boolean enableBackgroundKilledAnr() {
        return getSampleResult(CUSTOM_EVENT_SETTINGS, NPTH_SIMPLE_SETTING, "enable_background_killed_anr") == 1;
    }
    public static boolean enableKilledAnr() {
        return getSampleResult(CUSTOM_EVENT_SETTINGS, NPTH_SIMPLE_SETTING, "enable_killed_anr") == 1;
    }

    public static boolean enableAnrAllProcessTrace() {
        return getSampleResult(CUSTOM_EVENT_SETTINGS, NPTH_SIMPLE_SETTING, "enable_anr_all_process_trace") == 1;
    }
}
