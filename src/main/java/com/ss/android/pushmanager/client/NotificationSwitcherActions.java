/*
 * Keeps the server informed of whether push notifications are enabled and, on Android 8.0 (API 26)
 * and later, of the settings of each notification channel. syncNotifySwitchStatus runs on a
 * ThreadPlus worker and calls sendPushEnableToServer only when the previous report failed or
 * isSystemSwitcherChanged finds that the system switch or channel settings differ from the
 * snapshot saved in PushSetting. That snapshot is saved after each successful report. It is the
 * JSON built by serializeNotificationChannelsToJson, and it is read back through
 * parseToNotificationChannels for comparison. The class also creates the default "push" channel
 * and checks whether a named channel exists.
 */
package com.ss.android.pushmanager.client;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.message.util.ToolUtils;
import com.ss.android.push.R;
import com.ss.android.pushmanager.MessageConstants;
import com.ss.android.pushmanager.app.MessageData;
import com.ss.android.pushmanager.setting.PushSetting;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method first asks PatchProxy.isSupport whether a dispatch is registered for it; when one
 * is, PatchProxy.accessDispatch handles the call and the body below does not run.
 */
public final class NotificationSwitcherActions {
    /**
     * Shared by the PatchProxy checks of the static methods; each anonymous Runnable declares its
     * own field of the same name for its run method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached result of getAllChannels; a non-empty list is reused on later calls without querying
     * NotificationManager again, while null or empty triggers a fresh query.
     */
    private static List<NotificationChannel> sChannels;

    /**
     * Does its check on a ThreadPlus worker, so callers return at once. The report is resent
     * whenever the last one did not succeed, which is how a report skipped for lack of network or
     * rejected by the server gets retried on a later call.
     */
    static void syncNotifySwitchStatus(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 51109, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 51109, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        ThreadPlus.submitRunnable(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 51119, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 51119, new Class[0], Void.TYPE);
                    return;
                }
                // Example: the last report succeeded and stored one system status, and the user
                // has since toggled notifications so ToolUtils.areNotificationsEnabled now returns
                // a different value; isSystemSwitcherChanged returns true and the current push
                // setting is sent.
                if (!PushSetting.getInstance().isLastSendNotifyEnableSucc() || NotificationSwitcherActions.isSystemSwitcherChanged(context)) {
                    NotificationSwitcherActions.sendPushEnableToServer(context, PushSetting.getInstance().isPushNotifyEnable());
                }
            }
        });
    }

    /**
     * Reports isEnable and the system notification status as URL parameters, posting the channel
     * snapshot as a JSON body. The outcome is recorded only in PushSetting through
     * setLastSendNotifyEnableSucc; nothing is returned to the caller.
     */
    static void sendPushEnableToServer(final Context context, final boolean isEnable) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isEnable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 51110, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isEnable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 51110, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Without network the attempt is marked failed so that the next syncNotifySwitchStatus
        // sends again.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            PushSetting.getInstance().setLastSendNotifyEnableSucc(false);
            return;
        }
        Runnable runnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 51120, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 51120, new Class[0], Void.TYPE);
                    return;
                }
                // Read once and used both in the request and, on success, as the stored value that
                // isSystemSwitcherChanged later compares against.
                int notificationsEnabled = ToolUtils.areNotificationsEnabled(context);
                Map<String, String> httpCommonParams = MessageData.inst().getHttpCommonParams();
                // The notice parameter is the inverse of isEnable: true sends "0" and false sends
                // "1".
                httpCommonParams.put("notice", isEnable ? "0" : "1");
                httpCommonParams.put("system_notify_status", notificationsEnabled + "");
                String url = ToolUtils.addUrlParam(MessageConstants.getSendNotifyEnableUrl(), httpCommonParams);
                try {
                    // Below API 26 the body is an empty JSON array, since channels are only read
                    // on API 26 and later.
                    JSONArray channelsJson = Build.VERSION.SDK_INT >= 26 ? NotificationSwitcherActions.serializeNotificationChannelsToJson(NotificationSwitcherActions.getAllChannels(context)) : new JSONArray();
                    String response = NetworkClient.getDefault().post(url, channelsJson.toString().getBytes("UTF-8"), true, "application/json; charset=utf-8", false);
                    Logger.d("MessageAppManager", "sendPushEnableToServer response = " + response);
                    // Success requires a non-empty response whose JSON "message" field equals
                    // "success"; any other body, and any exception such as unparsable JSON or a
                    // network error, records a failure instead.
                    if (!TextUtils.isEmpty(response) && "success".equals(new JSONObject(response).optString("message"))) {
                        PushSetting.getInstance().setLastSendNotifyEnableSucc(true);
                        // The status and the exact JSON that was sent are saved together, so the
                        // next change check compares against what the server last accepted.
                        PushSetting.getInstance().setSystemPushEnable(notificationsEnabled);
                        PushSetting.getInstance().setLastNotificationChannelStatus(channelsJson.toString());
                    } else {
                        PushSetting.getInstance().setLastSendNotifyEnableSucc(false);
                    }
                } catch (Exception e) {
                    PushSetting.getInstance().setLastSendNotifyEnableSucc(false);
                    e.printStackTrace();
                }
            }
        };
        // Keep the network request off the main thread
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ThreadPlus.submitRunnable(runnable);
        } else {
            // Already on a background thread, so the request runs inline and this method blocks
            // until it finishes.
            runnable.run();
        }
    }

    /**
     * Reports a change when the current system notification status differs from the one stored
     * after the last successful report; on API 26 and later it goes on to compare channel
     * settings, while older versions stop at the status check.
     */
    private static boolean isSystemSwitcherChanged(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 51111, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 51111, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        if (ToolUtils.areNotificationsEnabled(context) != PushSetting.getInstance().getSystemPushEnable()) {
            return true;
        }
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        return checkNotificationChannelChanged(context);
    }

    /**
     * Compares the live channels with the snapshot stored in PushSetting. With no snapshot, any
     * existing channel counts as a change, so a device that has channels but no accepted report
     * sends one. Malformed stored JSON is treated as no change.
     */
    private static boolean checkNotificationChannelChanged(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 51112, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 51112, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            List<NotificationChannel> allChannels = getAllChannels(context);
            String lastNotificationChannelStatus = PushSetting.getInstance().getLastNotificationChannelStatus();
            if (!TextUtils.isEmpty(lastNotificationChannelStatus)) {
                // true ^ x is the negation of isTheSameNotificationChannels, so a mismatch means a
                // change.
                return true ^ isTheSameNotificationChannels(allChannels, parseToNotificationChannels(new JSONArray(lastNotificationChannelStatus)));
            }
            return allChannels != null && !allChannels.isEmpty();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the cached list when it has entries; otherwise queries NotificationManager, and any
     * failure, including a missing service, caches an empty list so the next call queries again.
     */
    private static List<NotificationChannel> getAllChannels(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 51113, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 51113, new Class[]{Context.class}, List.class);
        }
        if (sChannels == null || sChannels.isEmpty()) {
            try {
                sChannels = context.getSystemService(NotificationManager.class).getNotificationChannels();
            } catch (Throwable th) {
                th.printStackTrace();
                sChannels = Collections.emptyList();
            }
        }
        return sChannels;
    }

    /**
     * Channels match only if the counts agree and each live channel's id is in the saved map with
     * equal importance, lockscreen visibility, DND bypass, lights and vibration; the name is not
     * compared. Example: two saved channels and three live ones fail on size at once; equal counts
     * where one id differs fail on the map lookup.
     */
    private static boolean isTheSameNotificationChannels(List<NotificationChannel> list, Map<String, NotificationChannel> map) {
        if (PatchProxy.isSupport(new Object[]{list, map}, null, changeQuickRedirect, true, 51114, new Class[]{List.class, Map.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{list, map}, null, changeQuickRedirect, true, 51114, new Class[]{List.class, Map.class}, Boolean.TYPE)).booleanValue();
        }
        if (list.size() != map.size()) {
            return false;
        }
        for (NotificationChannel channel : list) {
            NotificationChannel savedChannel = map.get(channel.getId());
            if (savedChannel == null) {
                return false;
            }
            if (savedChannel.getImportance() != channel.getImportance()) {
                return false;
            }
            if (savedChannel.getLockscreenVisibility() != channel.getLockscreenVisibility()) {
                return false;
            }
            if (savedChannel.canBypassDnd() != channel.canBypassDnd()) {
                return false;
            }
            if (savedChannel.shouldShowLights() != channel.shouldShowLights()) {
                return false;
            }
            if (savedChannel.shouldVibrate() != channel.shouldVibrate()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds NotificationChannel objects keyed by id from the snapshot JSON, restoring only the
     * fields the comparison reads. Missing importance or lockscreen visibility become -1, and
     * missing booleans become false. A later entry with a duplicate id replaces the earlier one,
     * so the map can be smaller than the array.
     */
    private static Map<String, NotificationChannel> parseToNotificationChannels(JSONArray jSONArray) {
        if (PatchProxy.isSupport(new Object[]{jSONArray}, null, changeQuickRedirect, true, 51115, new Class[]{JSONArray.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{jSONArray}, null, changeQuickRedirect, true, 51115, new Class[]{JSONArray.class}, Map.class);
        }
        if (jSONArray == null || jSONArray.length() == 0) {
            return Collections.emptyMap();
        }
        HashMap<String, NotificationChannel> map = new HashMap<>(jSONArray.length());
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject channelObject = jSONArray.optJSONObject(i);
            String id = channelObject.optString("id");
            String name = channelObject.optString("name");
            int importance = channelObject.optInt("importance", -1);
            NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
            notificationChannel.setBypassDnd(channelObject.optBoolean("bypassDnd"));
            notificationChannel.setLockscreenVisibility(channelObject.optInt("lockscreenVisibility", -1));
            notificationChannel.enableLights(channelObject.optBoolean("lights"));
            notificationChannel.enableVibration(channelObject.optBoolean("vibration"));
            map.put(id, notificationChannel);
        }
        return map;
    }

    /**
     * Writes one JSON object per channel with the same keys parseToNotificationChannels reads
     * back. A null list yields an empty array, and a channel whose fields cannot be put is left
     * out rather than aborting the whole array.
     */
    private static JSONArray serializeNotificationChannelsToJson(List<NotificationChannel> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, 51116, new Class[]{List.class}, JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, 51116, new Class[]{List.class}, JSONArray.class);
        }
        JSONArray jSONArray = new JSONArray();
        if (list == null) {
            return jSONArray;
        }
        for (NotificationChannel notificationChannel : list) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("id", notificationChannel.getId());
                jSONObject.put("name", notificationChannel.getName());
                jSONObject.put("importance", notificationChannel.getImportance());
                jSONObject.put("bypassDnd", notificationChannel.canBypassDnd());
                jSONObject.put("lockscreenVisibility", notificationChannel.getLockscreenVisibility());
                jSONObject.put("lights", notificationChannel.shouldShowLights());
                jSONObject.put("vibration", notificationChannel.shouldVibrate());
                jSONArray.put(jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jSONArray;
    }

    /**
     * On API 26 and later, creates the channel whose id comes from getDefaultNotificationChannel
     * if it does not yet exist, using str as its user-visible name; the work runs on a ThreadPlus
     * worker.
     */
    static void tryCreateDefaultChannels(final Context context, final String str) {
        if (PatchProxy.isSupport(new Object[]{context, str}, null, changeQuickRedirect, true, 51117, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, str}, null, changeQuickRedirect, true, 51117, new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            ThreadPlus.submitRunnable(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 51121, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 51121, new Class[0], Void.TYPE);
                        return;
                    }
                    if (Build.VERSION.SDK_INT < 26) {
                        return;
                    }
                    String defaultNotificationChannel = NotificationSwitcherActions.getDefaultNotificationChannel();
                    String str2 = str;
                    if (TextUtils.isEmpty(str2)) {
                        // A null or empty name falls back to the push_notification_channel_name
                        // string resource.
                        str2 = context.getString(R.string.push_notification_channel_name);
                    }
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                    if (notificationManager == null) {
                        return;
                    }
                    // An existing channel is left untouched, so settings the user changed on it
                    // are kept. Only a missing one is created, with importance 4
                    // (NotificationManager.IMPORTANCE_HIGH) and with badge, vibration and lights
                    // enabled.
                    if (notificationManager.getNotificationChannel(defaultNotificationChannel) == null) {
                        NotificationChannel notificationChannel = new NotificationChannel(defaultNotificationChannel, str2, 4);
                        notificationChannel.setShowBadge(true);
                        notificationChannel.enableVibration(true);
                        notificationChannel.enableLights(true);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                }
            });
        }
    }

    /**
     * Below API 26 every id counts as existing, as channels are not consulted there. Otherwise
     * returns true only for a non-empty id that NotificationManager knows; a missing service or
     * any exception gives false.
     */
    public static boolean checkChannelExists(Context context, String str) {
        if (PatchProxy.isSupport(new Object[]{context, str}, null, changeQuickRedirect, true, 51118, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, str}, null, changeQuickRedirect, true, 51118, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            if (Build.VERSION.SDK_INT < 26) {
                return true;
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            return (notificationManager == null || TextUtils.isEmpty(str) || notificationManager.getNotificationChannel(str) == null) ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fixed id of the channel that tryCreateDefaultChannels creates.
     */
    public static String getDefaultNotificationChannel() {
        return "push";
    }
}
