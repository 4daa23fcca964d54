/*
 * Logs each account analytics event and then sends it through MobClickCombiner. Public onEvent
 * adds a source=launch extra only when asked to. onEventRegisterNew always reports under the
 * register_new type with a source and, when one is given, a sim value.
 */
package com.ss.android.account.utils;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.calendar.applog.MobClickCombiner;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceHelper {
    public static void onEvent(Context context, String type, String label) {
        onEvent(context, type, label, false);
    }

    public static void onEvent(Context context, String type, String label, boolean isPromptedByLaunch) {
        Logger.i("event:" + type + " label:" + label + " isPromptedByLaunch:" + isPromptedByLaunch);
        JSONObject extra = null;
        // Without a launch prompt the extra stays null, so no extra JSON goes with the event.
        if (isPromptedByLaunch) {
            extra = new JSONObject();
            try {
                extra.put(TraceEvent.PARAMS_KEY_SOURCE, TraceEvent.PARAMS_VALUE_LAUNCH);
            } catch (JSONException e) {
                // ignore
            }
        }
        MobClickCombiner.onEvent(context, null, type, label, 0, 0, extra);
    }

    public static void onEventRegisterNew(Context context, String label, String source) {
        onEvent(context, TraceEvent.EVENT_REGISTER_NEW, label, source, -1);
    }

    public static void onEventRegisterNew(Context context, String label, String source, int sim) {
        onEvent(context, TraceEvent.EVENT_REGISTER_NEW, label, source, sim);
    }

    private static void onEvent(Context context, String type, String label, String source, int sim) {
        Logger.i("event:" + type + " label:" + label + " source:" + source);
        // A null or empty source is recorded as "other", so every register event carries a source.
        if (StringUtils.isEmpty(source)) {
            source = "other";
        }
        JSONObject extra = new JSONObject();
        try {
            extra.put(TraceEvent.PARAMS_KEY_SOURCE, source);
            // A negative sim means none was given: the three-argument overload passes -1, so its
            // events omit the sim key. A null source with sim 1 sends {"source":"other","sim":1}.
            if (sim >= 0) {
                extra.put(TraceEvent.PARAMS_HAS_SIM, sim);
            }
        } catch (JSONException e) {
            // ignore
        }
        MobClickCombiner.onEvent(context, null, type, label, 0, 0, extra);
    }
}
