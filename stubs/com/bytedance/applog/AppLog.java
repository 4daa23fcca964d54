/*
 * Stand-in for the maker's event-log SDK (not served by any registry), written from the app's
 * callers. It keeps the ids of this install (a device id and an install id, made once and kept in
 * preferences), the user and header fields, and records each event (category, tag, label, value,
 * extra value and extra JSON, or a v3 event name and params) with its time and session into a
 * bounded queue that the log sender drains. addCommonParams puts the ids onto request URLs.
 */
package com.bytedance.applog;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AppLog {
    public static final int MAX_QUEUED_EVENTS = 1000;
    private static final String PREFS = "applog_stats";

    private static Context sContext;
    private static InitConfig sConfig;
    private static String sDid = "";
    private static String sIid = "";
    private static String sOpenUdid = "";
    private static String sClientUdid = "";
    private static long sUserId;
    private static String sUserUniqueId;
    private static Account sAccount;
    private static String sUserAgent;
    private static JSONObject sAppTrack;
    private static final HashMap<String, Object> sHeader = new HashMap<>();
    private static final String sSessionId = UUID.randomUUID().toString();
    private static final LinkedList<JSONObject> sQueue = new LinkedList<>();
    private static IOaidObserver sOaidObserver;

    private AppLog() {
    }

    /** Starts the log: loads (or makes and keeps) the ids of this install. */
    public static synchronized void init(Context context, InitConfig config) {
        sContext = context == null ? null : context.getApplicationContext();
        sConfig = config;
        if (sContext == null) {
            return;
        }
        SharedPreferences sp = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sDid = sp.getString("device_id", "");
        sIid = sp.getString("install_id", "");
        sOpenUdid = sp.getString("openudid", "");
        sClientUdid = sp.getString("clientudid", "");
        if (sDid.isEmpty()) {
            SecureRandom random = new SecureRandom();
            sDid = String.valueOf(1_000_000_000L + (random.nextLong() & Long.MAX_VALUE) % 9_000_000_000L);
            sIid = String.valueOf(1_000_000_000L + (random.nextLong() & Long.MAX_VALUE) % 9_000_000_000L);
            sOpenUdid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sClientUdid = UUID.randomUUID().toString();
            sp.edit().putString("device_id", sDid).putString("install_id", sIid).putString("openudid", sOpenUdid)
                    .putString("clientudid", sClientUdid).apply();
        }
    }

    public static synchronized Context getContext() {
        return sContext;
    }

    public static synchronized String getDid() {
        return sDid;
    }

    public static synchronized String getIid() {
        return sIid;
    }

    public static synchronized String getUdid() {
        return sDid;
    }

    public static synchronized String getOpenUdid() {
        return sOpenUdid;
    }

    public static synchronized String getClientUdid() {
        return sClientUdid;
    }

    public static synchronized String getSsid() {
        return "";
    }

    /** Puts the ids this log knows into the map. */
    public static synchronized void getSsidGroup(Map<String, String> map) {
        if (map == null) {
            return;
        }
        map.put("device_id", sDid);
        map.put("install_id", sIid);
        map.put("openudid", sOpenUdid);
        map.put("clientudid", sClientUdid);
    }

    public static synchronized String getUserID() {
        return String.valueOf(sUserId);
    }

    public static synchronized String getAid() {
        return sConfig == null ? "" : sConfig.getAid();
    }

    /** The log runs no local monitor server. */
    public static int getHttpMonitorPort() {
        return -1;
    }

    public static synchronized void setUserID(long userId) {
        sUserId = userId;
    }

    public static synchronized void setUserUniqueID(String id) {
        sUserUniqueId = id;
    }

    public static synchronized void setAccount(Account account) {
        sAccount = account;
    }

    public static synchronized void setUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }

    /** Adds the fields to the header every event carries. */
    public static synchronized void setHeaderInfo(HashMap<String, Object> header) {
        if (header != null) {
            sHeader.putAll(header);
        }
    }

    public static synchronized void setAppTrack(JSONObject track) {
        sAppTrack = track;
    }

    public static void setOaidObserver(IOaidObserver observer) {
        synchronized (AppLog.class) {
            sOaidObserver = observer;
        }
    }

    /** The URL with aid, device_id, iid, channel and the user's id added as query parameters. */
    public static synchronized String addCommonParams(String url, boolean force) {
        if (url == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        putCommonParams(params, false);
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (force || uri.getQueryParameter(e.getKey()) == null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    public static synchronized void putCommonParams(Map<String, String> params, boolean isSocketApi) {
        if (params == null) {
            return;
        }
        if (sConfig != null) {
            params.put("aid", String.valueOf(sConfig.getAid()));
            params.put("channel", String.valueOf(sConfig.getChannel()));
        }
        if (!sDid.isEmpty()) {
            params.put("device_id", sDid);
            params.put("iid", sIid);
        }
        if (!isSocketApi && sUserId > 0) {
            params.put("user_id", String.valueOf(sUserId));
        }
    }

    public static void onResume(Context context) {
        if (context != null && sContext == null) {
            synchronized (AppLog.class) {
                sContext = context.getApplicationContext();
            }
        }
    }

    public static void onResume(Activity activity) {
        onResume((Context) activity);
    }

    /** The stand-in keeps one session a process, so a pause ends none. */
    public static void onPause(Context context) {
    }

    public static void onEvent(String category, String label) {
        onEvent(category, label, null, 0, 0, null);
    }

    public static void onEvent(String category, String tag, String label, long value, long extValue) {
        onEvent(category, tag, label, value, extValue, null);
    }

    public static void onEvent(String category, String tag, String label, long value, long extValue, JSONObject ext) {
        JSONObject event = new JSONObject();
        try {
            event.put("category", category);
            event.put("tag", tag);
            if (label != null) {
                event.put("label", label);
            }
            event.put("value", value);
            event.put("ext_value", extValue);
            if (ext != null) {
                event.put("ext_json", ext);
            }
        } catch (JSONException ignored) {
            // the fields above are plain values
        }
        record(event);
    }

    public static void onEventV3(String event) {
        onEventV3(event, (JSONObject) null);
    }

    public static void onEventV3(String event, JSONObject params) {
        JSONObject e = new JSONObject();
        try {
            e.put("event", event);
            e.put("params", params == null ? new JSONObject() : params);
        } catch (JSONException ignored) {
            // the fields above are plain values
        }
        record(e);
    }

    public static void onEventV3(String event, Bundle params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(params.get(key)));
                } catch (JSONException ignored) {
                    // a key JSON can't hold is left out
                }
            }
        }
        onEventV3(event, json);
    }

    private static void record(JSONObject event) {
        synchronized (AppLog.class) {
            try {
                event.put("local_time_ms", System.currentTimeMillis());
                event.put("session_id", sSessionId);
                if (sUserId > 0) {
                    event.put("user_id", sUserId);
                }
                if (sUserUniqueId != null) {
                    event.put("user_unique_id", sUserUniqueId);
                }
                if (!sHeader.isEmpty()) {
                    event.put("header", new JSONObject(sHeader));
                }
            } catch (JSONException ignored) {
                // the fields above are plain values
            }
            sQueue.add(event);
            while (sQueue.size() > MAX_QUEUED_EVENTS) {
                sQueue.removeFirst();
            }
        }
    }

    /** Takes the recorded events out of the queue, oldest first, for the log sender. */
    public static synchronized List<JSONObject> drainEvents() {
        List<JSONObject> events = new ArrayList<>(sQueue);
        sQueue.clear();
        return events;
    }
}
