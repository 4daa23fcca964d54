package com.ss.android.calendar.applog;

import android.content.Context;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

/**
 * The app's event entry: each event goes to the event log (category "umeng" unless one is
 * given) and, by tag and label, to the analytics agent the app installs. Version and channel go
 * to the agent.
 */
public final class MobClickCombiner {
    public static final String DEFAULT_CATEGORY = "umeng";

    /** The analytics agent that receives the events alongside the event log. */
    public interface IUmengAgent {
        void init(Context context);

        void setCustomVersion(String versionName);

        void setCustomVersionCode(int versionCode);

        void setUmengChannel(String channel);

        void onPause(Context context);

        void onResume(Context context);

        void onEvent(Context context, String event);

        void onEvent(Context context, String eventId, String arg);
    }

    private static volatile IUmengAgent sAgent;

    private MobClickCombiner() {
    }

    public static void setUmengAgent(IUmengAgent agent) {
        sAgent = agent;
    }

    /** Starts the agent; name, track id and debug flag are the agent's own concern. */
    public static void init(String appName, Context context, String trackId, boolean debug) {
        IUmengAgent agent = sAgent;
        if (agent != null && context != null) {
            agent.init(context);
        }
    }

    public static void setVersionInfo(String versionName, int versionCode) {
        IUmengAgent agent = sAgent;
        if (agent != null) {
            agent.setCustomVersion(versionName);
            agent.setCustomVersionCode(versionCode);
        }
    }

    public static void setUmengChannel(String channel) {
        IUmengAgent agent = sAgent;
        if (agent != null) {
            agent.setUmengChannel(channel);
        }
    }

    public static void onResume(Context context) {
        IUmengAgent agent = sAgent;
        if (agent != null) {
            agent.onResume(context);
        }
        AppLog.onResume(context);
    }

    public static void onPause(Context context) {
        IUmengAgent agent = sAgent;
        if (agent != null) {
            agent.onPause(context);
        }
        AppLog.onPause(context);
    }

    public static void onEvent(Context context, String event) {
        IUmengAgent agent = sAgent;
        if (agent != null) {
            agent.onEvent(context, event);
        }
        AppLog.onEvent(DEFAULT_CATEGORY, event, null, 0, 0, null);
    }

    public static void onEvent(Context context, String tag, String label) {
        onEvent(context, DEFAULT_CATEGORY, tag, label, 0, 0, null);
    }

    public static void onEvent(Context context, String tag, String label, long value, long extValue) {
        onEvent(context, DEFAULT_CATEGORY, tag, label, value, extValue, null);
    }

    public static void onEvent(Context context, String tag, String label, long value, long extValue, JSONObject ext) {
        onEvent(context, DEFAULT_CATEGORY, tag, label, value, extValue, ext);
    }

    public static void onEvent(Context context, String category, String tag, String label, long value, long extValue) {
        onEvent(context, category, tag, label, value, extValue, null);
    }

    /** An event with tag and label; a null tag is dropped. */
    public static void onEvent(Context context, String category, String tag, String label, long value, long extValue,
                               JSONObject ext) {
        if (tag == null) {
            return;
        }
        IUmengAgent agent = sAgent;
        if (agent != null && context != null) {
            agent.onEvent(context, tag, label);
        }
        AppLog.onEvent(category == null ? DEFAULT_CATEGORY : category, tag, label, value, extValue, ext);
    }
}
