/*
 * Static helpers over org.json objects: reading a value as a long, merging keys, copying, merging
 * many objects and picking the first non-empty string, plus a MIME check driven by download
 * settings. mergeInto does the key copying that copy and mergeAll build on. Each method first lets
 * PatchProxy take over the call when changeQuickRedirect supports it.
 */
package com.ss.android.common.json;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理Json的一些常用方法
 */

public class JsonHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将JSONObject中指定key对应的值转为long类型值，无法转换时返回0
     */
    public static long optLong(JSONObject json, String name) {
        if (PatchProxy.isSupport(new Object[]{json, name}, null, changeQuickRedirect, true, 32083, new Class[]{JSONObject.class, String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{json, name}, null, changeQuickRedirect, true, 32083, new Class[]{JSONObject.class, String.class}, Long.TYPE)).longValue();
        }
        // The value is read as a string first, so the number 12 and the string "12" both give 12.
        // A missing key ("") or "12.5" fails to parse and leaves 0.
        long result = 0;
        if (json == null)
            return result;

        String str = json.optString(name);
        try {
            result = Long.valueOf(str);
        } catch (NumberFormatException e) {
            //ignore
        }
        return result;
    }

    /**
     * 在开启apk更新处理时，判断给定的MIME类型是否为ttpatch
     *
     * @param downloadInfo 下载设置
     * @param persistData MIME类型
     * @return 开启且为ttpatch时返回true
     */
    public static boolean isTtPatchMime(DownloadSetting downloadInfo, String persistData) {
        if (PatchProxy.isSupport(new Object[]{downloadInfo, persistData}, null, changeQuickRedirect, true, 32084, new Class[]{DownloadSetting.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{downloadInfo, persistData}, null, changeQuickRedirect, true, 32084, new Class[]{DownloadSetting.class, String.class}, Boolean.TYPE)).booleanValue();
        } else if (downloadInfo != null && downloadInfo.optInt("apk_update_handler_enable", 1) == 1) {
            return "application/ttpatch".equals(persistData);
        } else {
            return false;
        }
    }

    /**
     * 将source中所有的数据合并到target中，并返回target
     * 注意：如果target中包含和source相同的key，则覆盖成source中的value
     */
    public static JSONObject mergeInto(JSONObject source, JSONObject target) {
        // Changes target in place and also returns it; a null source or target returns target as
        // it is, which may be null.
        if (PatchProxy.isSupport(new Object[]{source, target}, null, changeQuickRedirect, true, 32085, new Class[]{JSONObject.class, JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{source, target}, null, changeQuickRedirect, true, 32085, new Class[]{JSONObject.class, JSONObject.class}, JSONObject.class);
        } else if (source == null || target == null)
            return target;
        try {
            Iterator<String> iter = source.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // Values from source replace those under the same key in target, and they are put
                // by reference, not duplicated.
                target.put(key, source.get(key));
            }
        } catch (JSONException e) {
            // If put throws, the error is only printed, and the keys copied before it stay in
            // target.
            e.printStackTrace();
        }
        return target;
    }

    /**
     * 拷贝json
     */
    public static JSONObject copy(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 32086, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 32086, new Class[]{JSONObject.class}, JSONObject.class);
        } else {
            // A shallow copy: nested objects and arrays are shared with the original, and a null
            // json gives a new empty object.
            return mergeInto(json, new JSONObject());
        }
    }

    /**
     * 将所有的json合并到一个json中，相同的key会被替换
     */
    public static JSONObject mergeAll(JSONObject... jsons) {
        if (PatchProxy.isSupport(new Object[]{jsons}, null, changeQuickRedirect, true, 32087, new Class[]{JSONObject[].class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{jsons}, null, changeQuickRedirect, true, 32087, new Class[]{JSONObject[].class}, JSONObject.class);
        }
        // Never returns null; with no arguments the result is an empty object.
        JSONObject result = new JSONObject();
        if (jsons == null || jsons.length == 0)
            return result;
        // Later arguments win on shared keys: merging {"a":1} and then {"a":2} gives {"a":2}. Null
        // entries are skipped.
        for (JSONObject json : jsons) {
            if (json == null)
                continue;
            mergeInto(json, result);
        }
        return result;
    }


    public static String firstNonEmpty(String... strings) {
        if (PatchProxy.isSupport(new Object[]{strings}, null, changeQuickRedirect, true, 32088, new Class[]{String[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{strings}, null, changeQuickRedirect, true, 32088, new Class[]{String[].class}, String.class);
        }
        // Both null and "" count as empty, and "" is returned when no argument qualifies; for
        // example, (null, "", "x") returns "x".
        for (String string : strings) {
            if (!TextUtils.isEmpty(string)) {
                return string;
            }
        }
        return "";
    }

}
