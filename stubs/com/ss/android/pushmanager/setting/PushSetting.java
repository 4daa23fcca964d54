/*
 * Stand-in for the maker's push SDK (not served by any registry), written from the app's
 * callers: the push settings, kept in the preferences every process shares
 * (PushMultiProcessSharedProvider) so the push process sees what the app sets.
 */
package com.ss.android.pushmanager.setting;

import android.content.Context;

import com.ss.android.common.app.AbsApplication;

public class PushSetting {

    private static PushSetting sInstance;

    public static synchronized PushSetting getInstance() {
        if (sInstance == null) {
            sInstance = new PushSetting();
        }
        return sInstance;
    }

    private PushMultiProcessSharedProvider.MultiProcessShared shared() {
        Context context = AbsApplication.getAppContext();
        return context == null ? null : PushMultiProcessSharedProvider.getMultiprocessShared(context);
    }

    public boolean getBoolean(String key, boolean def) {
        PushMultiProcessSharedProvider.MultiProcessShared shared = shared();
        return shared == null ? def : shared.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        PushMultiProcessSharedProvider.MultiProcessShared shared = shared();
        return shared == null ? def : shared.getInt(key, def);
    }

    public String getString(String key, String def) {
        PushMultiProcessSharedProvider.MultiProcessShared shared = shared();
        return shared == null ? def : shared.getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        PushMultiProcessSharedProvider.MultiProcessShared shared = shared();
        if (shared != null) {
            shared.edit().putBoolean(key, value).apply();
        }
    }

    public void putInt(String key, int value) {
        PushMultiProcessSharedProvider.MultiProcessShared shared = shared();
        if (shared != null) {
            shared.edit().putInt(key, value).apply();
        }
    }

    public void putString(String key, String value) {
        PushMultiProcessSharedProvider.MultiProcessShared shared = shared();
        if (shared != null) {
            shared.edit().putString(key, value).apply();
        }
    }

    public String getDeviceId() {
        return getString(PushSettingKeys.DEVICE_ID, "");
    }

    public boolean isAllowNetwork() {
        return getBoolean(PushSettingKeys.ALLOW_NETWORK, true);
    }

    public boolean isAllowOffAlive() {
        return getBoolean(PushSettingKeys.ALLOW_OFF_ALIVE, true);
    }

    public boolean isAllowPushDaemonMonitor() {
        return getBoolean(PushSettingKeys.ALLOW_PUSH_DAEMON_MONITOR, true);
    }

    public boolean isAllowPushJobService() {
        return getBoolean(PushSettingKeys.ALLOW_PUSH_JOB_SERVICE, true);
    }

    public boolean isAllowSettingsNotifyEnable() {
        return getBoolean(PushSettingKeys.ALLOW_SETTINGS_NOTIFY_ENABLE, true);
    }

    public boolean isPushNotifyEnable() {
        return getBoolean(PushSettingKeys.PUSH_NOTIFY_ENABLE, true);
    }

    public void setPushNotifyEnable(boolean enable) {
        putBoolean(PushSettingKeys.PUSH_NOTIFY_ENABLE, enable);
    }

    /** The system notification switch last told to the server: 1 on, 0 off, -1 never told. */
    public int getSystemPushEnable() {
        return getInt(PushSettingKeys.SYSTEM_PUSH_ENABLE, -1);
    }

    public void setSystemPushEnable(int enable) {
        putInt(PushSettingKeys.SYSTEM_PUSH_ENABLE, enable);
    }

    public boolean isLastSendNotifyEnableSucc() {
        return getBoolean(PushSettingKeys.LAST_SEND_NOTIFY_ENABLE_SUCC, false);
    }

    public void setLastSendNotifyEnableSucc(boolean succ) {
        putBoolean(PushSettingKeys.LAST_SEND_NOTIFY_ENABLE_SUCC, succ);
    }

    public String getLastNotificationChannelStatus() {
        return getString(PushSettingKeys.LAST_NOTIFICATION_CHANNEL_STATUS, "");
    }

    public void setLastNotificationChannelStatus(String status) {
        putString(PushSettingKeys.LAST_NOTIFICATION_CHANNEL_STATUS, status);
    }

    public String getPushRegisterResults() {
        return getString(PushSettingKeys.PUSH_REGISTER_RESULTS, "");
    }

    public void setPushRegisterResults(String results) {
        putString(PushSettingKeys.PUSH_REGISTER_RESULTS, results);
    }

    /** The push channels in use, as JSON array text. */
    public String getPushChannelsJsonArray() {
        return getString(PushSettingKeys.PUSH_CHANNELS, "[]");
    }

    public boolean isReceiverMessageWakeupScreen() {
        return getBoolean(PushSettingKeys.RECEIVER_WAKEUP_SCREEN, false);
    }

    public void setIsReceiverMessageWakeupScreen(boolean value) {
        putBoolean(PushSettingKeys.RECEIVER_WAKEUP_SCREEN, value);
    }

    public int getReceiverMessageWakeupScreenTime() {
        return getInt(PushSettingKeys.RECEIVER_WAKEUP_SCREEN_TIME, 5000);
    }

    public void setReceiverMessageWakeupScreenTime(int time) {
        putInt(PushSettingKeys.RECEIVER_WAKEUP_SCREEN_TIME, time);
    }

    public boolean isSendMzMessageArriveData() {
        return getBoolean(PushSettingKeys.SEND_MZ_ARRIVE_DATA, false);
    }

    public void setIsSendMzMessageArriveData(boolean value) {
        putBoolean(PushSettingKeys.SEND_MZ_ARRIVE_DATA, value);
    }

    public boolean isShutPushOnStopService() {
        return getBoolean(PushSettingKeys.SHUT_PUSH_ON_STOP_SERVICE, false);
    }

    public boolean isUseStartForegroundNotification() {
        return getBoolean(PushSettingKeys.USE_START_FOREGROUND, false);
    }

    public void setIsUseStartForegroundNotification(boolean value) {
        putBoolean(PushSettingKeys.USE_START_FOREGROUND, value);
    }

    public void setIsNotifyServiceStick(boolean value) {
        putBoolean(PushSettingKeys.NOTIFY_SERVICE_STICK, value);
    }

    public void setIsUseCNativeProcessKeepAlive(boolean value) {
        putBoolean(PushSettingKeys.USE_C_NATIVE_KEEP_ALIVE, value);
    }

    public void setJobScheduleWakeUpIntervalSecond(int seconds) {
        putInt(PushSettingKeys.JOB_SCHEDULE_WAKEUP_INTERVAL, seconds);
    }

    /** Whether the vendor channels' registration results are sent to the server. */
    public boolean isUploadPush3rdResulet() {
        return getBoolean(PushSettingKeys.UPLOAD_PUSH_3RD_RESULT, false);
    }

    public void setIsUploadPush3rdResulet(boolean upload) {
        putBoolean(PushSettingKeys.UPLOAD_PUSH_3RD_RESULT, upload);
    }

    public String getUninstallQuestionUrl() {
        return getString(PushSettingKeys.UNINSTALL_QUESTION_URL, "");
    }

    public int getUpdateSenderIntervalTime() {
        return getInt(PushSettingKeys.UPDATE_SENDER_INTERVAL, 3600);
    }

    public String getWakeupBlackListPackages() {
        return getString(PushSettingKeys.WAKEUP_BLACKLIST, "");
    }
}
