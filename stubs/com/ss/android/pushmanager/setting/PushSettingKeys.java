/*
 * Stand-in for the maker's push SDK (not served by any registry), written from the app's
 * callers: the names of the push settings the app and the push process share.
 */
package com.ss.android.pushmanager.setting;

public final class PushSettingKeys {
    public static final String DEVICE_ID = "device_id";
    public static final String ALLOW_NETWORK = "allow_network";
    public static final String ALLOW_OFF_ALIVE = "allow_off_alive";
    public static final String ALLOW_PUSH_DAEMON_MONITOR = "allow_push_daemon_monitor";
    public static final String ALLOW_PUSH_JOB_SERVICE = "allow_push_job_service";
    public static final String ALLOW_SETTINGS_NOTIFY_ENABLE = "allow_settings_notify_enable";
    public static final String PUSH_NOTIFY_ENABLE = "push_notify_enable";
    public static final String SYSTEM_PUSH_ENABLE = "system_push_enable";
    public static final String LAST_SEND_NOTIFY_ENABLE_SUCC = "last_send_notify_enable_succ";
    public static final String LAST_NOTIFICATION_CHANNEL_STATUS = "last_notification_channel_status";
    public static final String PUSH_REGISTER_RESULTS = "push_register_results";
    public static final String PUSH_CHANNELS = "push_channels_json_array";
    public static final String RECEIVER_WAKEUP_SCREEN = "receiver_message_wakeup_screen";
    public static final String RECEIVER_WAKEUP_SCREEN_TIME = "receiver_message_wakeup_screen_time";
    public static final String SEND_MZ_ARRIVE_DATA = "send_mz_message_arrive_data";
    public static final String SHUT_PUSH_ON_STOP_SERVICE = "shut_push_on_stop_service";
    public static final String USE_START_FOREGROUND = "use_start_foreground_notification";
    public static final String NOTIFY_SERVICE_STICK = "notify_service_stick";
    public static final String USE_C_NATIVE_KEEP_ALIVE = "use_c_native_process_keep_alive";
    public static final String JOB_SCHEDULE_WAKEUP_INTERVAL = "job_schedule_wake_up_interval_second";
    public static final String UNINSTALL_QUESTION_URL = "uninstall_question_url";
    public static final String UPDATE_SENDER_INTERVAL = "update_sender_interval_time_second";
    public static final String WAKEUP_BLACKLIST = "wakeup_black_list_packages";
    public static final String LOC = "loc";
    public static final String UPLOAD_PUSH_3RD_RESULT = "upload_push_3rd_result";

    private PushSettingKeys() {
    }
}
