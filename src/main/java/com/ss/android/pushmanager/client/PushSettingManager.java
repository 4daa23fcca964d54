package com.ss.android.pushmanager.client;

import android.content.Context;

import com.ss.android.pushmanager.setting.PushSetting;
import com.ss.android.pushmanager.setting.PushSettingKeys;

/**
 * The app's side of the push settings: each server or user choice the app is told of is written
 * where the push process reads it (PushSetting). The last location is kept for the push server.
 */
public class PushSettingManager {
    private static PushSettingManager sInstance;

    public static synchronized PushSettingManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushSettingManager();
        }
        return sInstance;
    }

    private PushSetting setting() {
        return PushSetting.getInstance();
    }

    public boolean isPushNotifyEnable(Context context) {
        return setting().isPushNotifyEnable();
    }

    public void notifyPushEnableChange(Context context, boolean enable) {
        setting().setPushNotifyEnable(enable);
    }

    public void notifyAllowNetwork(Context context, boolean allow) {
        setting().putBoolean(PushSettingKeys.ALLOW_NETWORK, allow);
    }

    public void notifyAllowOffAlive(Context context, boolean allow) {
        setting().putBoolean(PushSettingKeys.ALLOW_OFF_ALIVE, allow);
    }

    public void notifyAllowPushDaemonMonitor(Context context, boolean allow) {
        setting().putBoolean(PushSettingKeys.ALLOW_PUSH_DAEMON_MONITOR, allow);
    }

    public void notifyAllowPushJobService(Context context, boolean allow) {
        setting().putBoolean(PushSettingKeys.ALLOW_PUSH_JOB_SERVICE, allow);
    }

    public void notifyAllowSettingsNotifyEnable(Context context, boolean allow) {
        setting().putBoolean(PushSettingKeys.ALLOW_SETTINGS_NOTIFY_ENABLE, allow);
    }

    public void notifyShutPushOnStopService(Context context, boolean shut) {
        setting().putBoolean(PushSettingKeys.SHUT_PUSH_ON_STOP_SERVICE, shut);
    }

    public void notifyUninstallQuestionUrl(Context context, String url) {
        setting().putString(PushSettingKeys.UNINSTALL_QUESTION_URL, url);
    }

    public void notifyWakeupBlackListPackages(Context context, String packages) {
        setting().putString(PushSettingKeys.WAKEUP_BLACKLIST, packages);
    }

    /** The location as {"lon":..,"lat":..} text. */
    public void notifyLoc(Context context, String loc) {
        setting().putString(PushSettingKeys.LOC, loc);
    }

    public void setRequestSenderInterval(Context context, int seconds) {
        setting().putInt(PushSettingKeys.UPDATE_SENDER_INTERVAL, seconds);
    }
}
