/*
 * Helpers for suffix meta data that parse a JSON object into a SuffixMetaEntity and store or
 * remove string entries in the "appbrand_suffix_meta" store obtained from KVUtil. Storage failures
 * are logged and reported to AppBrandMonitor under the "mp_suffix_meta" status, with a
 * per-operation code and the stack trace. reportError lets callers send an error message the same
 * way, with code 1000. No failure is rethrown, so callers get no signal that a write failed.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.mmkv.KVUtil;
import com.tt.miniapp.service.suffixmeta.SuffixMetaEntity;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.monitor.AppBrandMonitor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuffixMetaUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Single sender for every monitor event in this class; any exception from the monitor is
     * logged and swallowed, so reporting never breaks the calling operation.
     */
    private static void reportStatus(int code, JSONObject extra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), extra}, null, changeQuickRedirect, true, 4151, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), extra}, null, changeQuickRedirect, true, 4151, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            AppBrandMonitor.statusRate("mp_suffix_meta", code, extra);
        } catch (Exception e) {
            AppBrandLogger.e("SuffixMetaMonitor", e);
        }
    }

    static void reportError(String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{errorMsg}, null, changeQuickRedirect, true, 4150, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorMsg}, null, changeQuickRedirect, true, 4150, new Class[]{String.class}, Void.TYPE);
            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("errorMsg", errorMsg);
        } catch (JSONException e) {
            AppBrandLogger.e("SuffixMetaMonitor", e);
        }
        // The event is still sent if building the extra object failed, with whatever the object
        // holds at that point.
        reportStatus(1000, jSONObject);
    }

    /**
     * Writes value under key with apply(), which queues the disk write. Only exceptions raised
     * while opening or editing the store reach the catch, and they are reported with code 1001
     * together with the value being saved.
     */
    static void saveProperty(Context sharedPreferencesContext, String key, String value) {
        if (PatchProxy.isSupport(new Object[]{sharedPreferencesContext, key, value}, null, changeQuickRedirect, true, 4152, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sharedPreferencesContext, key, value}, null, changeQuickRedirect, true, 4152, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            SharedPreferences sharedPreferences = KVUtil.getSharedPreferences(sharedPreferencesContext, "appbrand_suffix_meta");
            // A null store is skipped silently, with no report sent.
            if (sharedPreferences != null) {
                sharedPreferences.edit().putString(key, value).apply();
            }
        } catch (Exception e) {
            AppBrandLogger.e("SuffixMetaStorage", e);
            String info = Log.getStackTraceString(e);
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("errorMsg", info);
                jSONObject.put("originData", value);
            } catch (JSONException e2) {
                AppBrandLogger.e("SuffixMetaMonitor", e2);
            }
            reportStatus(1001, jSONObject);
        }
    }

    /**
     * Treats the entry under tag as a JSON object, deletes property from it and writes the whole
     * object back; failures are reported with code 1002 and the property name.
     */
    static void removeProperty(Context context, String tag, String property) {
        if (PatchProxy.isSupport(new Object[]{context, tag, property}, null, changeQuickRedirect, true, 4153, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, property}, null, changeQuickRedirect, true, 4153, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            SharedPreferences sharedPreferences = KVUtil.getSharedPreferences(context, "appbrand_suffix_meta");
            // A missing tag reads as "", which the JSONObject constructor rejects, so that case
            // ends in the catch and is reported instead of being a quiet no-op.
            JSONObject jSONObject = new JSONObject(sharedPreferences.getString(tag, ""));
            // Removing a property that is not present leaves the object unchanged, but the entry
            // is still rewritten.
            jSONObject.remove(property);
            sharedPreferences.edit().putString(tag, jSONObject.toString()).apply();
        } catch (Exception e) {
            AppBrandLogger.e("SuffixMetaStorage", e);
            String info = Log.getStackTraceString(e);
            JSONObject jSONObject2 = new JSONObject();
            try {
                jSONObject2.put("errorMsg", info);
                jSONObject2.put("propertyName", property);
            } catch (JSONException e2) {
                AppBrandLogger.e("SuffixMetaMonitor", e2);
            }
            reportStatus(1002, jSONObject2);
        }
    }

    /**
     * Reads each key with an opt* call and its default, so a missing or mistyped field never
     * throws. Strings default to "", the boolean to false, and the three int keys to
     * Integer.MIN_VALUE, so their absence stays distinct from 0. A null metaJsonObject throws
     * NullPointerException.
     */
    public static SuffixMetaEntity parseEntity(JSONObject metaJsonObject) {
        if (PatchProxy.isSupport(new Object[]{metaJsonObject}, null, changeQuickRedirect, true, 4148, new Class[]{JSONObject.class}, SuffixMetaEntity.class)) {
            return (SuffixMetaEntity) PatchProxy.accessDispatch(new Object[]{metaJsonObject}, null, changeQuickRedirect, true, 4148, new Class[]{JSONObject.class}, SuffixMetaEntity.class);
        }
        String shieldPage = metaJsonObject.optString("shield_page");
        List<String> channels = parseStringList(metaJsonObject.optJSONArray("shareChannelBlackList"));
        SuffixMetaEntity suffixMetaEntity = new SuffixMetaEntity();
        suffixMetaEntity.b = shieldPage;
        suffixMetaEntity.c = channels;
        suffixMetaEntity.d = metaJsonObject.optInt("nativeOrH5", Integer.MIN_VALUE);
        metaJsonObject.optInt("is_new", 0);
        suffixMetaEntity.e = metaJsonObject.optInt("liveNativeOrH5", Integer.MIN_VALUE);
        suffixMetaEntity.f = metaJsonObject.optString("aweme_user_id");
        suffixMetaEntity.g = metaJsonObject.optString("aweme_sec_user_id");
        suffixMetaEntity.h = metaJsonObject.optBoolean("aweme_allow_follow_callback");
        suffixMetaEntity.i = metaJsonObject.optInt("use_web_video_when_render_in_browser", Integer.MIN_VALUE);
        // A LaunchSceneConfig is built and attached only when launch_app_scene_config is a JSON
        // object. Each of its four lists comes from parseStringList, so an absent array gives an
        // empty list rather than null.
        JSONObject launchAppSceneConfigObj = metaJsonObject.optJSONObject("launch_app_scene_config");
        if (launchAppSceneConfigObj != null) {
            SuffixMetaEntity.LaunchSceneConfig config = new SuffixMetaEntity.LaunchSceneConfig();
            config.a = parseStringList(launchAppSceneConfigObj.optJSONArray("launch_allow_list"));
            config.b = parseStringList(launchAppSceneConfigObj.optJSONArray("launch_gray_list"));
            config.c = parseStringList(launchAppSceneConfigObj.optJSONArray("download_allow_list"));
            config.d = parseStringList(launchAppSceneConfigObj.optJSONArray("download_gray_list"));
            suffixMetaEntity.j = config;
        }
        return suffixMetaEntity;
    }

    /**
     * Always returns a new list, never null: a null array gives an empty list, and empty items are
     * dropped. For example, ["a", "", 3] yields ["a", "3"], because optString turns the number
     * into text.
     */
    private static List<String> parseStringList(JSONArray arr) {
        if (PatchProxy.isSupport(new Object[]{arr}, null, changeQuickRedirect, true, 4149, new Class[]{JSONArray.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{arr}, null, changeQuickRedirect, true, 4149, new Class[]{JSONArray.class}, List.class);
        }
        List<String> stringList = new ArrayList<>();
        if (arr == null) {
            return stringList;
        }
        try {
            int size = arr.length();
            for (int i = 0; i < size; i++) {
                String item = arr.optString(i);
                if (!TextUtils.isEmpty(item)) {
                    stringList.add(item);
                }
            }
        } catch (Exception e) {
            AppBrandLogger.e("SuffixMetaParser", e);
        }
        return stringList;
    }
}
