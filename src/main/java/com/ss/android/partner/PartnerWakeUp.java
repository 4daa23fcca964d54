package com.ss.android.partner;

import android.content.Context;
import android.content.Intent;

import com.ss.android.calendar.applog.MobClickCombiner;

import org.json.JSONObject;

/**
 * Logs each start of the push notification service: what started it (the intent's action and the
 * package that sent it, when the intent says so) and whether it was the first start of the
 * service.
 */
public class PartnerWakeUp {
    private static PartnerWakeUp sInstance;

    private final Context mContext;

    private PartnerWakeUp(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PartnerWakeUp inst(Context context) {
        if (sInstance == null) {
            sInstance = new PartnerWakeUp(context);
        }
        return sInstance;
    }

    public void handleInvokeLog(Intent intent, boolean isFirst) {
        if (intent == null) {
            return;
        }
        JSONObject ext = new JSONObject();
        try {
            ext.putOpt("action", intent.getAction());
            ext.putOpt("from", intent.getStringExtra("from"));
            ext.put("is_first", isFirst ? 1 : 0);
        } catch (Exception ignored) {
        }
        MobClickCombiner.onEvent(mContext, "push_service", "invoke", 0, 0, ext);
    }
}
