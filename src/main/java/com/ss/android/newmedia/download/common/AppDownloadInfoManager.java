/*
 * Stores per-ad download records (ad id, start time, spend time) as one JSON array string under a
 * single preference key, and looks them up by ad id. Each record round-trips through
 * AppDownloadInfo.toJson and fromJson. saveOrRemoveDownInfoToFile reads the whole array, then
 * replaces, appends or drops the entry whose adId matches, and writes the array back only if it
 * changed; getDownloadInfoByAdId scans the same array for the first match. The three static
 * methods are synchronized on the class, so within one process two calls to them never run their
 * read-modify-write steps at the same time.
 */
package com.ss.android.newmedia.download.common;

import android.content.SharedPreferences;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.util.JsonUtils;
import com.ss.android.newmedia.util.SharedPref.SharedPrefHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告应用下载信息的存取
 *
 */
public class AppDownloadInfoManager {

    /**
     * Preference key holding the JSON array text of all records; the lookup reads it and the save
     * reads and rewrites it.
     */
    public static final String APP_AD_DOWNLOAD_KEY = "app_ad_download";

    /**
     * Checked by PatchProxy.isSupport at the top of each static method; when that reports support,
     * the method returns what accessDispatch yields and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One download record; its JSON form uses the keys adId, startTime and spendTime, and adId is
     * the only value compared when saving, removing or looking up.
     */
    public static class AppDownloadInfo {

        public static ChangeQuickRedirect changeQuickRedirect;


        public long adId;
        public long startTime;
        public long spendTime;

        /**
         * Used by fromJson(JSONObject), which fills the fields after construction.
         */
        public AppDownloadInfo() {
        }

        /**
         * Arguments are adId, startTime, spendTime in that order, so callers must not swap the two
         * times.
         */
        public AppDownloadInfo(long adId, long startTime, long spendTime) {
            this.adId = adId;
            this.spendTime = spendTime;
            this.startTime = startTime;
        }

        /**
         * Builds a new object on each call; an exception from put is printed and the partly filled
         * object is still returned, never null.
         */
        public JSONObject toJson() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49586, new Class[0], JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49586, new Class[0], JSONObject.class);
            }
            JSONObject object = new JSONObject();
            try {
                object.put("adId", adId);
                object.put("startTime", startTime);
                object.put("spendTime", spendTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return object;
        }

        /**
         * Empty text, or text that is not a JSON object, gives null instead of throwing; a parsed
         * object is handed to fromJson(JSONObject).
         */
        public static AppDownloadInfo fromJson(String value) {
            if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, true, 49587, new Class[]{String.class}, AppDownloadInfo.class)) {
                return (AppDownloadInfo) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, true, 49587, new Class[]{String.class}, AppDownloadInfo.class);
            }
            if (StringUtils.isEmpty(value)) {
                return null;
            }
            try {
                JSONObject object = new JSONObject(value);
                return fromJson(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Returns null for a null object or when reading any field throws; otherwise all three
         * fields come from JsonUtils.optLong on the matching keys.
         */
        public static AppDownloadInfo fromJson(JSONObject object) {
            if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect, true, 49588, new Class[]{JSONObject.class}, AppDownloadInfo.class)) {
                return (AppDownloadInfo) PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect, true, 49588, new Class[]{JSONObject.class}, AppDownloadInfo.class);
            }
            if (object == null) {
                return null;
            }
            AppDownloadInfo info = new AppDownloadInfo();
            try {
                info.adId = JsonUtils.optLong(object, "adId");
                info.startTime = JsonUtils.optLong(object, "startTime");
                info.spendTime = JsonUtils.optLong(object, "spendTime");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return info;
        }
    }

    /**
     * Example: stored [{adId:5},{adId:9}]; saving adId 7 appends a third item, saving adId 5
     * overwrites index 0, removing 9 leaves [{adId:5}], and removing 3 changes nothing and writes
     * nothing.
     */
    public synchronized static void saveOrRemoveDownInfoToFile(AppDownloadInfo info, boolean isRemove) {
        if (PatchProxy.isSupport(new Object[]{info, new Byte(isRemove ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49583, new Class[]{AppDownloadInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, new Byte(isRemove ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49583, new Class[]{AppDownloadInfo.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A null record leaves storage untouched.
        if (info == null)
            return;
        String downloadInfoJSonStr = SharedPrefHelper.getInstance().getString(APP_AD_DOWNLOAD_KEY, "");
        Logger.d("AppDownloadInfoManager", "saveOrRemoveDownInfoToFile, info.adId =  " + info.adId + ", downloadInfoJSonStr = " + downloadInfoJSonStr + ", isRemove = " + isRemove);
        try {
            // A missing or empty stored value starts from an empty array; text that fails to parse
            // throws into the catch, so nothing is written.
            JSONArray jsonArray = null;
            if (StringUtils.isEmpty(downloadInfoJSonStr))
                jsonArray = new JSONArray();
            else
                jsonArray = new JSONArray(downloadInfoJSonStr);

            // isContain notes that a matching adId was found; execute notes that the array changed
            // and must be written back.
            boolean isContain = false;
            boolean execute = false;
            int length = jsonArray.length();
            // Only the first element whose adId matches is handled, since the loop breaks after
            // it, so later duplicates stay as they are. An element that is not an object makes
            // getJSONObject throw, which aborts the whole save.
            for (int i = 0; i < length; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                AppDownloadInfo tempInfo = AppDownloadInfo.fromJson(jsonObj);
                if (tempInfo != null && tempInfo.adId == info.adId) {
                    isContain = true;
                    if (isRemove) { // 如果需要移除
                        execute = true;
                        // Removal returns a new array, so jsonArray is replaced; the break right
                        // after keeps the loop from using the old length on the shorter array.
                        jsonArray = removeJsonArrayItem(jsonArray, i);
                    } else {
                        // Saving an id already stored overwrites it in place and keeps its
                        // position.
                        jsonArray.put(i, info.toJson());
                        execute = true;
                    }
                    break;
                }
            }
            if (jsonArray != null) {
                // A new id is appended only when saving; removing an id that is not stored leaves
                // execute false.
                if (!isContain && !isRemove) {
                    jsonArray.put(info.toJson());
                    execute = true;
                }
                if (execute) {
                    // The new array text goes through the editor for main_app_settings and is
                    // handed to SharedPrefsEditorCompat.apply.
                    SharedPreferences.Editor editor = SharedPrefHelper.getInstance().getEditor("main_app_settings");
                    editor.putString(APP_AD_DOWNLOAD_KEY, jsonArray.toString());
                    SharedPrefsEditorCompat.apply(editor);

                    Logger.d("AppDownloadInfoManager", "saveOrRemoveDownInfoToFile success, info.adId =  " + info.adId + ", jsonArray.toString() = " + jsonArray.toString() + ", isRemove = " + isRemove);
                }
            }
        } catch (Exception e) {
            // Any JSON error ends the save here with the stored value unchanged.
            Logger.d("AppDownloadInfoManager", "saveOrRemoveDownInfoToFile, info.adId =  " + info.adId + ", Exception, e.getCause() =  " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Returns a record freshly parsed from storage for the first element whose adId matches, or
     * null when nothing matches or parsing fails. Changing the returned object does not change
     * storage; pass it to saveOrRemoveDownInfoToFile to keep the change.
     */
    public synchronized static AppDownloadInfo getDownloadInfoByAdId(long adId) {
        if (PatchProxy.isSupport(new Object[]{new Long(adId)}, null, changeQuickRedirect, true, 49584, new Class[]{Long.TYPE}, AppDownloadInfo.class)) {
            return (AppDownloadInfo) PatchProxy.accessDispatch(new Object[]{new Long(adId)}, null, changeQuickRedirect, true, 49584, new Class[]{Long.TYPE}, AppDownloadInfo.class);
        }
        String downloadInfoJSonStr = SharedPrefHelper.getInstance().getString(APP_AD_DOWNLOAD_KEY, "");
        Logger.d("AppDownloadInfoManager", "getDownloadInfoByAdId, adId =  " + adId + ", downloadInfoJSonStr = " + downloadInfoJSonStr);
        try {
            JSONArray jsonArray = null;
            if (StringUtils.isEmpty(downloadInfoJSonStr))
                jsonArray = new JSONArray();
            else
                jsonArray = new JSONArray(downloadInfoJSonStr);

            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                AppDownloadInfo tempInfo = AppDownloadInfo.fromJson(jsonObj);
                if (tempInfo != null && tempInfo.adId == adId) {
                    Logger.d("AppDownloadInfoManager", "getDownloadInfoByAdId success, adId =  " + adId);
                    return tempInfo;
                }
            }
        } catch (Exception e) {
            Logger.d("AppDownloadInfoManager", "getDownloadInfoByAdId, Exception, e.getCause() =  " + e.getCause());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除json数组中index索引位置的item
     */
    public synchronized static JSONArray removeJsonArrayItem(JSONArray jsonArray, int index) {
        // Returns a new array holding every other element in order, e.g. [A,B,C] with index 1
        // gives [A,C] and index 0 gives [B,C]. Elements are copied with getJSONObject, so one that
        // is not an object is printed and left out.
        if (PatchProxy.isSupport(new Object[]{jsonArray, new Integer(index)}, null, changeQuickRedirect, true, 49585, new Class[]{JSONArray.class, Integer.TYPE}, JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{jsonArray, new Integer(index)}, null, changeQuickRedirect, true, 49585, new Class[]{JSONArray.class, Integer.TYPE}, JSONArray.class);
        }
        // An index below zero or greater than the length returns the input array itself rather
        // than a copy.
        if (index < 0 || index > jsonArray.length()) {
            return jsonArray;
        }

        if (jsonArray != null) {
            Logger.d("AppDownloadInfoManager", "start, removeJsonArrayItem, index =  " + index + ", jsonArray = " + jsonArray);
            int jsonArrayLength = jsonArray.length();
            JSONArray newJsonArray = new JSONArray();
            // With one element the result is empty whatever the index.
            if (jsonArrayLength == 1) {
                return newJsonArray;
            } // 如果数组里只有一个，就直接返回空的jsonArray
            // Index 0 copies from position 1 to the end; the last index copies up to length minus
            // 2.
            if (index == 0) {
                for (int i = 1; i < jsonArrayLength; i++) {
                    try {
                        newJsonArray.put(jsonArray.getJSONObject(i)); // 把后续的数据添加到新数组中
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (index == jsonArrayLength - 1) {
                for (int i = 0; i < jsonArrayLength - 1; i++) {
                    try {
                        newJsonArray.put(jsonArray.getJSONObject(i)); // 把前面的数据添加到新数组中
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Middle case: copy the elements before index, then the elements after it.
                for (int i = 0; i < index; i++) {
                    try {
                        newJsonArray.put(jsonArray.getJSONObject(i)); // 把前面的数据添加到新数组中
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                for (int i = index + 1; i < jsonArrayLength; i++) {
                    try {
                        newJsonArray.put(jsonArray.getJSONObject(i)); // 把index后面的数据添加到新数组中
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            Logger.d("AppDownloadInfoManager", "end, removeJsonArrayItem, index =  " + index + ", newJsonArray = " + newJsonArray);
            return newJsonArray;
        }
        return jsonArray;
    }

}
