/*
 * Keeps app settings and vid info as JSON. Both are cached in static fields and persisted as
 * strings in the settings_config preference store, under SETTINGS_JSON and vid_info. getSettings
 * resolves the current object: an override set with setOverrideSettings wins, then the cached
 * settingsJson, then the stored string. The typed getters walk a key path through nested objects
 * with getSettingsObject, record the first key with ExposedVidManager, and read the last key with
 * a fallback. mergeSettings copies ConfigKey sections from an old object into a new one.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.mmkv.KVUtil;
import com.tt.miniapphost.AppBrandLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsDao {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * While non-null this takes precedence over everything else in getSettings; setting it back to
     * null restores the cached or stored settings.
     */
    private static JSONObject overrideSettings;
    /**
     * Assigned only by saveSettings; getSettings reads the stored string without filling this
     * field.
     */
    private static JSONObject settingsJson;
    /**
     * Holds the last vid info saved or successfully parsed. loadVidInfo returns it even when the
     * stored string is empty or cannot be parsed.
     */
    private static JSONObject vidInfo;

    static JSONObject loadVidInfo(Context context) {
        // Robust patch hook used by each method here: a registered patch takes the call and its
        // arguments, and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4892, new Class[]{Context.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4892, new Class[]{Context.class}, JSONObject.class);
        } else if (context == null) {
            return null;
        } else {
            // The empty default means a missing key leaves vidInfo unchanged, so the result can be
            // null or an earlier value.
            String vidInfoStr = KVUtil.getSharedPreferences(context, "settings_config").getString("vid_info", "");
            try {
                if (!TextUtils.isEmpty(vidInfoStr)) {
                    vidInfo = new JSONObject(vidInfoStr);
                }
            } catch (JSONException e) {
                AppBrandLogger.e("SettingsDAO", e);
            }
            return vidInfo;
        }
    }

    public static void saveVidInfo(Context context, JSONObject settings) {
        if (PatchProxy.isSupport(new Object[]{context, settings}, null, changeQuickRedirect, true, 4891, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, settings}, null, changeQuickRedirect, true, 4891, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
            return;
        }
        vidInfo = settings;
        // The cache is updated at once, while apply writes the preference asynchronously. settings
        // must be non-null because toString is called on it.
        KVUtil.getSharedPreferences(context, "settings_config").edit().putString("vid_info", vidInfo.toString()).apply();
        AppBrandLogger.d("SettingsDAO", vidInfo);
    }

    public static void setOverrideSettings(JSONObject override) {
        overrideSettings = override;
    }

    public static JSONObject getSettings(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4899, new Class[]{Context.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4899, new Class[]{Context.class}, JSONObject.class);
        }
        JSONObject jSONObject = overrideSettings;
        if (jSONObject != null) {
            return jSONObject;
        }
        // The stored string is parsed only while nothing is cached, and the parsed object is
        // returned without being kept, so each such call rereads and reparses it. A present but
        // empty value, or a parse error, yields null.
        if (settingsJson == null && KVUtil.getSharedPreferences(context, "settings_config").contains("SETTINGS_JSON")) {
            String str = KVUtil.getSharedPreferences(context, "settings_config").getString("SETTINGS_JSON", "");
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            try {
                return new JSONObject(str);
            } catch (JSONException e) {
                AppBrandLogger.e("SettingsDAO", e);
                return null;
            }
        } else {
            // Reached when settingsJson is cached, or when nothing is cached and no stored key
            // exists; in the second case it returns null.
            return settingsJson;
        }
    }

    public static void saveSettings(Context context, JSONObject settings) {
        if (PatchProxy.isSupport(new Object[]{context, settings}, null, changeQuickRedirect, true, 4900, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, settings}, null, changeQuickRedirect, true, 4900, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
            return;
        }
        settingsJson = settings;
        // Same order as saveVidInfo: the cache is set first and the preference is written
        // asynchronously; settings must be non-null.
        KVUtil.getSharedPreferences(context, "settings_config").edit().putString("SETTINGS_JSON", settingsJson.toString()).apply();
        AppBrandLogger.d("SettingsDAO", settingsJson);
    }

    public static JSONObject mergeSettings(JSONObject oldSettings, JSONObject newSettings) {
        if (PatchProxy.isSupport(new Object[]{oldSettings, newSettings}, null, changeQuickRedirect, true, 4901, new Class[]{JSONObject.class, JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{oldSettings, newSettings}, null, changeQuickRedirect, true, 4901, new Class[]{JSONObject.class, JSONObject.class}, JSONObject.class);
        }
        // For every ConfigKey whose value in oldSettings is a JSON object, that object replaces
        // what newSettings holds under the key's string, and other keys are untouched. newSettings
        // is changed in place and returned. Example: old {A:{x:1}} and new {A:{x:2},B:{}} with A a
        // ConfigKey give {A:{x:1},B:{}}.
        ConfigKey[] keys = ConfigKey.values();
        for (ConfigKey key : keys) {
            JSONObject prev = oldSettings.optJSONObject(key.toString());
            // Values in oldSettings that are not objects are skipped, since optJSONObject returns
            // null for them.
            if (prev != null) {
                try {
                    newSettings.put(key.toString(), prev);
                } catch (JSONException e) {
                    AppBrandLogger.e("SettingsDataHandler", e);
                }
            }
        }
        return newSettings;
    }

    private static JSONObject getSettingsObject(Context context, Enum... keys) {
        if (PatchProxy.isSupport(new Object[]{context, keys}, null, changeQuickRedirect, true, 4893, new Class[]{Context.class, Enum[].class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{context, keys}, null, changeQuickRedirect, true, 4893, new Class[]{Context.class, Enum[].class}, JSONObject.class);
        }
        JSONObject settings = getSettings(context);
        // Returns null when there are no settings or the path is empty. Otherwise it follows every
        // key but the last and returns the object that should hold the last key. Example: keys (A,
        // B, C) return settings.A.B, a single key returns the root, and a missing or non-object
        // step gives null.
        if (settings == null || keys.length <= 0) {
            return null;
        }
        int len = keys.length;
        for (int i = 0; i < len - 1; i++) {
            if (settings == null) {
                return null;
            }
            settings = settings.optJSONObject(keys[i].toString());
        }
        return settings;
    }

    public static boolean getBoolean(Context context, boolean defaultValue, Enum... keys) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(defaultValue ? (byte) 1 : 0), keys}, null, changeQuickRedirect, true, 4895, new Class[]{Context.class, Boolean.TYPE, Enum[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Byte(defaultValue ? (byte) 1 : 0), keys}, null, changeQuickRedirect, true, 4895, new Class[]{Context.class, Boolean.TYPE, Enum[].class}, Boolean.TYPE)).booleanValue();
        }
        JSONObject object = getSettingsObject(context, keys);
        if (object == null || keys.length <= 0) {
            return defaultValue;
        }
        // The first key is recorded only when the parent object exists, whether or not the last
        // key is present in it.
        ExposedVidManager.InstanceHolder.instance.cacheVidList(keys[0].toString());
        // Falls back to defaultValue when the key is absent or its value cannot be read as a
        // boolean.
        return object.optBoolean(keys[keys.length - 1].toString(), defaultValue);
    }

    public static String getString3(Context context, String defaultValue, Enum... keys) {
        if (PatchProxy.isSupport(new Object[]{context, defaultValue, keys}, null, changeQuickRedirect, true, 4894, new Class[]{Context.class, String.class, Enum[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, defaultValue, keys}, null, changeQuickRedirect, true, 4894, new Class[]{Context.class, String.class, Enum[].class}, String.class);
        }
        JSONObject object = getSettingsObject(context, keys);
        if (object == null || keys.length <= 0) {
            return defaultValue;
        }
        ExposedVidManager.InstanceHolder.instance.cacheVidList(keys[0].toString());
        // An absent key gives defaultValue, and a non-string value comes back in its string form.
        return object.optString(keys[keys.length - 1].toString(), defaultValue);
    }

    public static int getInt(Context context, int defaultValue, Enum... keys) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(defaultValue), keys}, null, changeQuickRedirect, true, 4896, new Class[]{Context.class, Integer.TYPE, Enum[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(defaultValue), keys}, null, changeQuickRedirect, true, 4896, new Class[]{Context.class, Integer.TYPE, Enum[].class}, Integer.TYPE)).intValue();
        }
        JSONObject object = getSettingsObject(context, keys);
        if (object == null || keys.length <= 0) {
            return defaultValue;
        }
        ExposedVidManager.InstanceHolder.instance.cacheVidList(keys[0].toString());
        // Numbers are truncated, so 3.9 gives 3; an absent or non-numeric value gives
        // defaultValue.
        return object.optInt(keys[keys.length - 1].toString(), defaultValue);
    }

    public static List<String> getStringList(Context context, Enum... keys) {
        if (PatchProxy.isSupport(new Object[]{context, keys}, null, changeQuickRedirect, true, 4897, new Class[]{Context.class, Enum[].class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context, keys}, null, changeQuickRedirect, true, 4897, new Class[]{Context.class, Enum[].class}, List.class);
        }
        JSONObject object = getSettingsObject(context, keys);
        if (object == null || keys.length <= 0) {
            // Returns a new, empty, mutable list rather than null when the parent path is missing.
            return new ArrayList();
        }
        ExposedVidManager.InstanceHolder.instance.cacheVidList(keys[0].toString());
        JSONArray array = object.optJSONArray(keys[keys.length - 1].toString());
        // An absent or non-array value yields an empty list. Each element is converted with
        // optString, so [1, "a"] gives ["1", "a"].
        int length = array == null ? 0 : array.length();
        ArrayList arrayList = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            arrayList.add(array.optString(i));
        }
        return arrayList;
    }

    public static JSONObject getJsonObject(Context context, Enum... keys) {
        if (PatchProxy.isSupport(new Object[]{context, keys}, null, changeQuickRedirect, true, 4898, new Class[]{Context.class, Enum[].class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{context, keys}, null, changeQuickRedirect, true, 4898, new Class[]{Context.class, Enum[].class}, JSONObject.class);
        }
        JSONObject object = getSettingsObject(context, keys);
        if (object == null || keys.length <= 0) {
            // Returns a new empty object when the parent path is missing. optJSONObject below
            // still returns null when the last key is absent or not an object, so callers can get
            // null.
            return new JSONObject();
        }
        ExposedVidManager.InstanceHolder.instance.cacheVidList(keys[0].toString());
        return object.optJSONObject(keys[keys.length - 1].toString());
    }
}
