package com.ss.android.pushmanager.client;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.common.utility.Logger;
import com.ss.android.pushmanager.IMessageContext;
import com.ss.android.pushmanager.IMessageDepend;
import com.ss.android.pushmanager.MessageConstants;
import com.ss.android.pushmanager.app.MessageData;
import com.ss.android.pushmanager.setting.PushSetting;
import com.ss.android.pushmanager.setting.PushSettingKeys;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's entry to push: it hands the app's identity to the push requests' common parameters,
 * keeps the device ids current, and logs push opens and clicks through the app's depend object.
 */
public class MessageAppManager {
    static final String TAG = "MessageAppManager";
    static final String CATEGORY = "umeng";
    static final String ACTION_PUSH_MESSAGE = "com.ss.android.message";

    private static MessageAppManager sInstance;
    private IMessageContext mMessageContext;

    public static synchronized MessageAppManager inst() {
        if (sInstance == null) {
            sInstance = new MessageAppManager();
        }
        return sInstance;
    }

    public void initOnApplication(Context context, IMessageContext messageContext) {
        mMessageContext = messageContext;
        if (messageContext == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("aid", String.valueOf(messageContext.getAid()));
        params.put("app_name", String.valueOf(messageContext.getAppName()));
        params.put("version_name", String.valueOf(messageContext.getVersion()));
        params.put("version_code", String.valueOf(messageContext.getVersionCode()));
        params.put("update_version_code", String.valueOf(messageContext.getUpdateVersionCode()));
        params.put("channel", String.valueOf(messageContext.getChannel()));
        params.put("device_platform", "android");
        MessageData.inst().putHttpCommonParams(params);
    }

    /** The event log's ids (device_id, install_id...) go to the push requests. */
    public void handleAppLogUpdate(Context context, Map<String, String> ssidGroup, boolean force) {
        if (ssidGroup == null || ssidGroup.isEmpty()) {
            return;
        }
        MessageData.inst().putHttpCommonParams(ssidGroup);
        String deviceId = ssidGroup.get("device_id");
        if (deviceId != null && (force || !deviceId.equals(PushSetting.getInstance().getDeviceId()))) {
            PushSetting.getInstance().putString(PushSettingKeys.DEVICE_ID, deviceId);
        }
    }

    /** The app was opened from a push of the given source. */
    public void trackPush(Context context, int sourceType, String sourceId) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("source_id", sourceId);
        } catch (JSONException ignored) {
        }
        onEvent(context, "push", "launch", sourceType, 0, extra);
    }

    /** A push was clicked: from the notification bar (isNotify) or inside the app. */
    public void trackClickPush(Context context, long msgId, boolean isNotify, String postBack, JSONObject extra) {
        JSONObject json = extra == null ? new JSONObject() : extra;
        try {
            if (postBack != null) {
                json.put("post_back", postBack);
            }
        } catch (JSONException ignored) {
        }
        onEvent(context, "news_notify_view", isNotify ? "notify" : "in_app", msgId, 0, json);
    }

    private void onEvent(Context context, String tag, String label, long value, long extValue, JSONObject extra) {
        IMessageDepend depend = MessageConstants.getIMessageDepend();
        if (depend != null) {
            depend.onEvent(context, CATEGORY, tag, label, value, extValue, extra);
        }
    }

    /** Logs (under tag) whether the app declares a receiver for push messages and the app context is set. */
    public void checkPushConfiguration(String tag, Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_PUSH_MESSAGE);
        intent.setPackage(context.getPackageName());
        PackageManager pm = context.getPackageManager();
        boolean hasReceiver = pm != null && !pm.queryBroadcastReceivers(intent, 0).isEmpty();
        if (!hasReceiver) {
            Logger.w(tag, "no receiver for " + ACTION_PUSH_MESSAGE + " is declared");
        }
        if (mMessageContext == null) {
            Logger.w(tag, "initOnApplication has not run");
        }
    }
}
