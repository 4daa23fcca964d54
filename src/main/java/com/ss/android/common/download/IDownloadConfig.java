package com.ss.android.common.download;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

/**
 * What the download module asks of the app: network state and permission, dialogs and
 * notifications in the app's style, installed-app checks, and the alarm and boot settings.
 */
public interface IDownloadConfig {
    boolean isNetworkAvailable(Context context);

    void onNetworkConnected();

    boolean getAllowNetwork(Context context);

    boolean getAllowInsideDownloadManager();

    int getButtonPositive();

    int getButtonNegative();

    IAlertDialogBuilder getThemedAlertDlgBuilder(Context context);

    INotificationCompatBuilder createNotificationCompatBuilder(Context context);

    boolean getAllowAlarmWakeUp();

    boolean getAllowBootReceiver();

    boolean isApkInstalled(Context context, String packageName);

    boolean isPackageMatchApk(Context context, String packageName, String apkPath);

    boolean isInstalledApp(Context context, String packageName);

    boolean isMaterialNotification(Context context);

    void tryInitHook(Context context);

    void setAlarmTime(AlarmManager am, int type, long trigger, PendingIntent operation);
}
