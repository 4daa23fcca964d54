/*
 * Schedules a daily wake-up alarm that starts DailyRemindService at a configured minute of the
 * day, shifted by a random offset, and gives the rest of the app ways to switch it on or off and
 * to open its screens. The alarm runs only when the remote config's switch and the locally stored
 * user switch are both on. changeDailyRemindLocalEnable stores the local switch and then calls
 * startAlarmManager or disableAlarmManager. startAlarmManager gets the next trigger from
 * getTigerTime, which reads the time and range from the same remote JSON config. Alarm failures
 * are logged and sent as an event through reportError.
 */
package com.ss.android.daily_remind;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.module.IDailyRemindDepend;
import com.ss.android.common.util.Singleton;
import com.ss.android.daily_remind.activity.DailyRemindNewFeedActivity;
import com.ss.android.daily_remind.activity.DailyRemindSettingActivity;
import com.ss.android.daily_remind.service.DailyRemindService;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.util.SharedPref.SharedPrefHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class DailyRemindManager implements IDailyRemindDepend {

    private static final String TAG = "DailyRemindManager";

    /**
     * Daily Remind
     */
    public final static String KEY_DAILY_REMIND_TIME_BY_MINUTES = "local_daily_remind_time_by_minutes";
    /**
     * Config key for the half-width, in minutes, of the random window around the remind time that
     * spreads out trigger times.
     */
    public final static String KEY_DAILY_REMIND_REQUEST_RANGE_BY_MINUTES = "key_daily_remind_request_range_by_minutes";
    /**
     * Minutes after midnight, so 420 is 7:00.
     */
    public final static int DEFAULT_DAILY_REMIND_REMIND__TIME_BY_MINUTES = 420;//7:00
    public final static int DEFAULT_DAILY_REMIND_REQUEST_RANGE_MINUTES = 60;//1小时
    public final static String KEY_DAILY_REMIND_REMOTE_SWITCHER = "local_daily_remind_remote_switcher";
    public final static String KEY_DAILY_REMIND_LOCAL_SWITCHER = "local_daily_remind_local_switcher";

    public final static String FINISH_ACTION = "com.ss.android.daily_remind.finish";

    /**
     * In-memory only and not persisted: set by setDailyRemindFeedActive and read by
     * isDailyRemindActive.
     */
    private boolean mIsDailyRemindFeedActive = false;

    /**
     * The constructor is private, so the instance comes only from create() here, reached through
     * inst().
     */
    public static Singleton<DailyRemindManager> sInstance = new Singleton<DailyRemindManager>() {
        @Override
        public DailyRemindManager create() {
            return new DailyRemindManager();
        }
    };

    private DailyRemindManager() {

    }

    public static DailyRemindManager inst() {
        return sInstance.get();
    }

    /**
     * Falls back to cancelling when either switch is off. The PendingIntent uses request code 1
     * and the same service class as disableAlarmManager, so each can cancel the alarm the other
     * set.
     */
    public void startAlarmManager(Context context) {

        if (context == null) return;
        try {
            if (!isEnableDailyRemind()) {
                disableAlarmManager(context);
                return;
            }

            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (null == manager) return;

            final Intent intent = new Intent();
            intent.setClass(context, DailyRemindService.class);
            PendingIntent intentService = PendingIntent.getService(context,
                    1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Clears any alarm already pending for this PendingIntent before setting the new
            // trigger time.
            manager.cancel(intentService);

            long tigerTime = getTigerTime();
            Logger.d(TAG, "triger time : " + tigerTime);
            // From API 23, setExactAndAllowWhileIdle lets the alarm fire during Doze. From API 19,
            // set became inexact, so setExact is used there. Below 19, set is already exact.
            if (Build.VERSION.SDK_INT >= 23) {
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, tigerTime, intentService);
            } else if (Build.VERSION.SDK_INT >= 19) {
                manager.setExact(AlarmManager.RTC_WAKEUP, tigerTime, intentService);
            } else {
                manager.set(AlarmManager.RTC_WAKEUP, tigerTime, intentService);
            }
        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage(), e);
            reportError(e);
        }
    }

    public void disableAlarmManager(Context context) {

        if (context == null) return;
        try {
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (null == manager) return;

            final Intent intent = new Intent();
            intent.setClass(context, DailyRemindService.class);
            PendingIntent intentService = PendingIntent.getService(context,
                    1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            manager.cancel(intentService);
        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage(), e);
            reportError(e);
        }
    }

    /**
     * Starts from today at 00:00:00 and adds the remind minutes plus the random minutes. Example:
     * remind 420 with random -15 gives 6:45 today. If it is already 8:00, the time is not after
     * now, so one day is added, giving 6:45 tomorrow.
     */
    private long getTigerTime() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date cDate = calendar.getTime();

        int remindTimeByMinutes = getDailyWeatherRemindTimeByMinutes();
        long curTime = System.currentTimeMillis();
        int randomTime = getRandomMinutes();
        // The int products stay within int range: at most 1440 * 60000 = 86,400,000, plus the
        // random part.
        long triggerTime = cDate.getTime() + remindTimeByMinutes * 60 * 1000 + randomTime * 60 * 1000;
        if (triggerTime > curTime) {
            return triggerTime;
        } else {
            return (triggerTime + 24 * 60 * 60 * 1000);
        }

    }

    /**
     * Returns a value spread evenly over [-range, range]. With range 60, nextInt(121) gives
     * 0..120, and subtracting 60 gives -60..60. A range of 0 always gives 0.
     */
    private int getRandomMinutes() {
        Random random = new Random(System.currentTimeMillis());
        JSONObject settings = AppData.inst().getAbSettings().getDailyRemindConfig();
        int curRange = settings == null ? DEFAULT_DAILY_REMIND_REQUEST_RANGE_MINUTES :
                settings.optInt(KEY_DAILY_REMIND_REQUEST_RANGE_BY_MINUTES, DEFAULT_DAILY_REMIND_REQUEST_RANGE_MINUTES);
        // A negative configured range would make nextInt's bound invalid, so the default is used
        // instead.
        curRange = curRange >= 0 ? curRange : DEFAULT_DAILY_REMIND_REQUEST_RANGE_MINUTES;
        return random.nextInt(curRange * 2 + 1) - curRange;
    }

    /**
     * Accepts 0 through 1440 inclusive, where 1440 means midnight at the end of the day. A missing
     * config or an out-of-range value gives the 7:00 default.
     */
    public int getDailyWeatherRemindTimeByMinutes() {
        JSONObject settings = AppData.inst().getAbSettings().getDailyRemindConfig();
        if (settings == null) {
            return DEFAULT_DAILY_REMIND_REMIND__TIME_BY_MINUTES;
        } else {
            int remindByMinutes = settings.optInt(KEY_DAILY_REMIND_TIME_BY_MINUTES, DEFAULT_DAILY_REMIND_REMIND__TIME_BY_MINUTES);
            if (remindByMinutes < 0 || remindByMinutes > 24 * 60) {
                return DEFAULT_DAILY_REMIND_REMIND__TIME_BY_MINUTES;
            }
            return remindByMinutes;
        }
    }

    /**
     * A missing config or a missing remote switch disables the reminder. The local switch defaults
     * to on when it was never stored.
     */
    private boolean isEnableDailyRemind() {

        JSONObject jsonObject = AppData.inst().getAbSettings().getDailyRemindConfig();
        if (jsonObject == null) return false;

        boolean remoteEnable = jsonObject.optBoolean(KEY_DAILY_REMIND_REMOTE_SWITCHER, false);
        if (!remoteEnable) return false;

        return SharedPrefHelper.getInstance().getBoolean(KEY_DAILY_REMIND_LOCAL_SWITCHER, true);
    }

    @Override
    public boolean isDailyRemindLocalEnable() {
        return SharedPrefHelper.getInstance().getBoolean(KEY_DAILY_REMIND_LOCAL_SWITCHER, true);
    }

    /**
     * Any exception while reading the config is logged and reported as disabled.
     */
    @Override
    public boolean isDailyRemindRemoteEnable() {
        try {
            JSONObject jsonObject = AppData.inst().getAbSettings().getDailyRemindConfig();
            if (jsonObject == null) return false;

            return jsonObject.optBoolean(KEY_DAILY_REMIND_REMOTE_SWITCHER, false);
        } catch (Throwable e) {
            Logger.d(TAG, e.getMessage(), e);
        }
        return false;
    }

    @Override
    public void startDailyRemindSetting(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, DailyRemindSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Persists the choice and reschedules at once using the application context. Enabling still
     * schedules nothing unless the remote switch is on. The return value is always true.
     */
    public boolean changeDailyRemindLocalEnable(boolean enable) {
        SharedPrefHelper.getInstance().putBoolean(KEY_DAILY_REMIND_LOCAL_SWITCHER, enable);
        if (enable) {
            startAlarmManager(AppData.inst().getApp());
        } else {
            disableAlarmManager(AppData.inst().getApp());
        }

        return true;
    }

    /**
     * True only when a process with foreground importance lists packageName and data reports a
     * current activity. An empty packageName, a null process list or any exception gives false.
     */
    public static boolean isForeground(Context context, String packageName, MediaAppData data) {
        if (StringUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
            if (null == appProcessInfoList) return false;

            for (ActivityManager.RunningAppProcessInfo info : appProcessInfoList) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        info.pkgList != null && info.pkgList.length != 0) {
                    for (String pi : info.pkgList) {
                        // A package can appear in a foreground process while no activity is shown,
                        // so the current-activity check is also required.
                        if (packageName.equals(pi) && null != data.getCurrentActivity()) {
                            return true;
                        }
                    }
                }

            }
        } catch (Throwable e) {
            Logger.d(TAG, e.getMessage(), e);
        }
        return false;
    }

    @Override
    public void startFeedActivity(Context context) {
        Intent intent = new Intent(context, DailyRemindNewFeedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sends a broadcast with FINISH_ACTION for any receiver registered for that action.
     */
    public void finishDailyRemind(Context context) {
        if (context == null) return;
        Intent intent = new Intent(FINISH_ACTION);
        context.sendBroadcast(intent);
    }

    /**
     * Starts the service directly with debug_mode set to true, bypassing the alarm and both
     * switches.
     */
    @Override
    public void startDailyRemindService(Context context) {
        Intent intent = new Intent(context, DailyRemindService.class);
        intent.putExtra("debug_mode", true);
        context.startService(intent);
    }

    public void setDailyRemindFeedActive(boolean dailyRemindFeedActive) {
        mIsDailyRemindFeedActive = dailyRemindFeedActive;
    }

    @Override
    public boolean isDailyRemindActive() {
        return mIsDailyRemindFeedActive;
    }

    /**
     * Sends an event named after TAG carrying the exception message. Any failure here is swallowed
     * so reporting cannot throw out of the catch blocks that call it.
     */
    private void reportError(Throwable e) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg", e.getMessage());
            AppLogNewUtils.onEventV3(TAG, jsonObject);
        } catch (Throwable ee) {

        }
    }
}
