/*
 * Static facade over AppLog: each method first checks the PatchProxy guard and otherwise forwards
 * its arguments to the matching AppLog call and returns its result. addCommonParams is the one
 * method with logic of its own, and it decorates request URLs. It returns URLs untouched while a
 * privacy-agreement preference is set, then lets AppLog add common parameters and appends the
 * device id from DidDependManager when that id is valid. After that it replaces the
 * update_version_code and version_name values with values read from the manifest, and finally
 * rewrites the aid parameter for every path outside a fixed list.
 */
package com.ss.android.calendar.applog;

import android.accounts.Account;
import android.os.Bundle;

import com.bytedance.applog.AppLog;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.android.ManifestData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppLogNewUtils {
    /**
     * Static hook handed to PatchProxy by every method here; each passes null as the target and
     * true for a static call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void onEventV3(String eventName, JSONObject jsonData) {
        // If PatchProxy reports a patch for this method, the patch runs instead of the AppLog
        // call; the same shape repeats in every method below.
        if(PatchProxy.isSupport(new Object[]{eventName, jsonData}, null, changeQuickRedirect, true, 43934, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, jsonData}, null, changeQuickRedirect, true, 43934, new Class[]{String.class, JSONObject.class}, Void.TYPE);
        } else {
            AppLog.onEventV3(eventName, jsonData);
        }
    }

    /**
     * Bundle variant of onEventV3, forwarding a Bundle instead of a JSONObject.
     */
    public static void onEventV3Bundle(String eventName, Bundle params) {
        if(PatchProxy.isSupport(new Object[]{eventName, params}, null, changeQuickRedirect, true, 43935, new Class[]{String.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, params}, null, changeQuickRedirect, true, 43935, new Class[]{String.class, Bundle.class}, Void.TYPE);
        } else {
            AppLog.onEventV3(eventName, params);
        }
    }

    /**
     * The getters below return AppLog's values directly, with no caching or fallback here.
     */
    public static String getDid() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43936, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43936, new Class[0], String.class);
        } else {
            return AppLog.getDid();
        }
    }

    public static String getIid() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43937, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43937, new Class[0], String.class);
        } else {
            return AppLog.getIid();
        }
    }

    public static String getUserID() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43938, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43938, new Class[0], String.class);
        } else {
            return AppLog.getUserID();
        }
    }

    public static String getAid() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43939, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43939, new Class[0], String.class);
        } else {
            return AppLog.getAid();
        }
    }

    /**
     * Hands the caller's map to AppLog; nothing is returned, so any result can reach the caller
     * only through that map.
     */
    public static void getSsidGroup(Map<String, String> map) {
        if(PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, 43940, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, 43940, new Class[]{Map.class}, Void.TYPE);
        } else {
            AppLog.getSsidGroup(map);
        }
    }

    public static void setAppTrack(JSONObject jsonData) {
        if(PatchProxy.isSupport(new Object[]{jsonData}, null, changeQuickRedirect, true, 43941, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonData}, null, changeQuickRedirect, true, 43941, new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            AppLog.setAppTrack(jsonData);
        }
    }

    /**
     * The one-argument onEvent forwards to AppLog.onEventV3, not to AppLog.onEvent as the other
     * onEvent overloads do.
     */
    public static void onEvent(String eventName) {
        if(PatchProxy.isSupport(new Object[]{eventName}, null, changeQuickRedirect, true, 43942, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName}, null, changeQuickRedirect, true, 43942, new Class[]{String.class}, Void.TYPE);
        } else {
            AppLog.onEventV3(eventName);
        }
    }

    public static void onEvent(String category, String tag, String label, long value, long extValue) {
        if(PatchProxy.isSupport(new Object[]{category, tag, label, Long.valueOf(value), Long.valueOf(extValue)}, null, changeQuickRedirect, true, 43943, new Class[]{String.class, String.class, String.class, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, tag, label, Long.valueOf(value), Long.valueOf(extValue)}, null, changeQuickRedirect, true, 43943, new Class[]{String.class, String.class, String.class, Long.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            AppLog.onEvent(category, tag, label, value, extValue);
        }
    }

    /**
     * Same as the five-argument form, with an extra JSONObject passed through.
     */
    public static void onEvent(String category, String tag, String label, long value, long extValue, JSONObject ext) {
        if(PatchProxy.isSupport(new Object[]{category, tag, label, Long.valueOf(value), Long.valueOf(extValue), ext}, null, changeQuickRedirect, true, 43944, new Class[]{String.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, tag, label, Long.valueOf(value), Long.valueOf(extValue), ext}, null, changeQuickRedirect, true, 43944, new Class[]{String.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE);
        } else {
            AppLog.onEvent(category, tag, label, value, extValue, ext);
        }
    }

    public static void onEvent(String category, String label) {
        if(PatchProxy.isSupport(new Object[]{category, label}, null, changeQuickRedirect, true, 43945, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, label}, null, changeQuickRedirect, true, 43945, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            AppLog.onEvent(category, label);
        }
    }

    /**
     * force is passed straight to AppLog.addCommonParams and is used nowhere else here.
     */
    public static String addCommonParams(String url, boolean force) {
        if(PatchProxy.isSupport(new Object[]{url, new Byte(force ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 43946, new Class[]{String.class, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, new Byte(force ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 43946, new Class[]{String.class, Boolean.TYPE}, String.class);
        }

        // 用户尚未同意隐私协议时，不附加公共参数
        if (SharePrefHelper.getInstance().getPref("privacy_agreement_show", true)) {
            // The preference defaults to true, so a missing value also returns the URL unchanged,
            // without common params or device id.
            return url;
        }


        // 这里附上给后端到新参数
        url = AppLog.addCommonParams(url, force);
        if (url == null) {
            // Stops before the string edits below, which would throw on a null URL.
            return null;
        }
        if (DidDependManager.instance.checkDidValid()) {
            // Joined with a leading & after whatever query AppLog produced. It is added only while
            // DidDependManager reports the id valid, so nothing is appended before a delegate is
            // set.
            url = url + "&" + "device_id" + "=" + DidDependManager.instance.getDid();
        }

        // Calls checkDidValid and getDid a second time just for this debug log.
        Logger.d("AppLogNewUtils1", "valid:" + DidDependManager.instance.checkDidValid() + " did:" + DidDependManager.instance.getDid());
        try {
            // Both manifest reads and both substring edits share one try, so a failure anywhere
            // keeps the replacements already made and skips the rest.
            int mUpdateVersionCode = ManifestData.getInt(AppLog.getContext(), "UPDATE_VERSION_CODE");
            Logger.d("AppLogNewUtils", "mUpdateVersionCode:" + mUpdateVersionCode);
            // The value runs from the key to the next &: "update_version_code=old&..." yields the
            // substring "update_version_code=old", which becomes "update_version_code=N" for
            // manifest value N. If the key is missing or is the last parameter, an index is -1 and
            // substring throws into the catch below.
            int startIndexUpdateVersionCode = url.indexOf("update_version_code");
            int endIndexUpdateVersionCode = url.indexOf("&", startIndexUpdateVersionCode);
            String oldu = url.substring(startIndexUpdateVersionCode, endIndexUpdateVersionCode);
            String newuRep = "update_version_code=" + mUpdateVersionCode;
            // String.replace swaps every occurrence of the old pair, not just the first.
            url = url.replace(oldu, newuRep);
            Logger.d("AppLogNewUtils", "url:" + url);


            String SS_VERSION_NAME = ManifestData.getString(AppLog.getContext(), "SS_VERSION_NAME");
            // Same extraction for version_name, whose value is replaced by the manifest's
            // SS_VERSION_NAME; a null string would be written as "version_name=null".
            int startIndexV = url.indexOf("version_name");
            int endIndexV = url.indexOf("&", startIndexV);
            String oldv = url.substring(startIndexV, endIndexV);

            String newvRep = "version_name=" + SS_VERSION_NAME;
            url = url.replace(oldv, newvRep);
            Logger.d("AppLogNewUtils", "url v:" + url);
        } catch (Exception e) {
            // Errors are only logged, and the URL continues with whatever edits already succeeded.
            Logger.e("AppLogNewUtils", "exception:", e);
        }

        // A URL whose text contains any of these path fragments is returned here, with its aid
        // left as AppLog produced it.
        if(url.contains("/user/mobile") || url.contains("/2/auth") || url.contains("/passport/mobile")|| url.contains("user/logout")
                || url.contains("/2/user/info/") || url.contains("/2/data/v4/post_message/") || url.contains("/2/user/update/v3")
        ||url.contains("/user/profile/homepage/v7/")){
            Logger.d("AppLogNewUtils", "up v:" + url);
            return url;
        }

        // Each other URL has every "aid=189105" occurrence rewritten to aid 1221 plus
        // app_name=news_calendar; a URL without that exact text passes through unchanged.
        url = url.replace("aid=" + 189105, "aid=1221&app_name=news_calendar");
        Logger.d("AppLogNewUtils", "down v:" + url);

        return url;
    }

    public static void setUserID(long user_id) {
        if(PatchProxy.isSupport(new Object[]{Long.valueOf(user_id)}, null, changeQuickRedirect, true, 43947, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(user_id)}, null, changeQuickRedirect, true, 43947, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            AppLog.setUserID(user_id);
        }
    }

    public static void setAccount(Account account) {
        if(PatchProxy.isSupport(new Object[]{account}, null, changeQuickRedirect, true, 43948, new Class[]{Account.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{account}, null, changeQuickRedirect, true, 43948, new Class[]{Account.class}, Void.TYPE);
        } else {
            AppLog.setAccount(account);
        }
    }

    public static String getClientUdid() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43949, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43949, new Class[0], String.class);
        } else {
            return AppLog.getClientUdid();
        }
    }

    public static String getSsid() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43950, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43950, new Class[0], String.class);
        } else {
            return AppLog.getSsid();
        }
    }

    public static int getHttpMonitorPort() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43951, new Class[0], Integer.TYPE)) {
            // A patched result arrives boxed and is unboxed with intValue.
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43951, new Class[0], Integer.TYPE)).intValue();
        } else {
            return AppLog.getHttpMonitorPort();
        }
    }

    public static void setUserAgent(String userAgent) {
        if(PatchProxy.isSupport(new Object[]{userAgent}, null, changeQuickRedirect, true, 43952, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userAgent}, null, changeQuickRedirect, true, 43952, new Class[]{String.class}, Void.TYPE);
        } else {
            AppLog.setUserAgent(userAgent);
        }
    }

    public static String getUdid() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43953, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43953, new Class[0], String.class);
        } else {
            return AppLog.getUdid();
        }
    }

    public static String getOpenUdid() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43954, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43954, new Class[0], String.class);
        } else {
            return AppLog.getOpenUdid();
        }
    }

    /**
     * Passes the caller's map itself to AppLog.
     */
    public static void setHeaderInfo(HashMap<String, Object> headerInfo) {
        if(PatchProxy.isSupport(new Object[]{headerInfo}, null, changeQuickRedirect, true, 43955, new Class[]{HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{headerInfo}, null, changeQuickRedirect, true, 43955, new Class[]{HashMap.class}, Void.TYPE);
        } else {
            AppLog.setHeaderInfo(headerInfo);
        }
    }
}
