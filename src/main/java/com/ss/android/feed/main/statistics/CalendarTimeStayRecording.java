/*
 * Adds up how many seconds the user stays on the calendar, huangli and weather screens, and sends
 * the three totals as one calendar_duration event. Callers bracket each stay with the start and
 * stop methods, and each interval adds whole seconds. A CallbackCenter background callback arms or
 * cancels a report five minutes later on the supplied handler. reportTime zeroes totals and
 * timestamps after sending. A lifecycle listener pauses huangli and weather timing when the last
 * resumed activity stays paused for 500 ms, and restarts it when that activity resumes.
 */
package com.ss.android.feed.main.statistics;

import android.app.Activity;
import android.os.Handler;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.newmedia.BaseAppData;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarTimeStayRecording {
    private static final String TAG = "CalendarTimeStayRecording";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Total in seconds of calendar stays since construction or the last report.
     */
    private long calendarDuration = 0;
    private long mEndShowCalendarTime;
    private final Handler mHandler;
    /**
     * One shared runnable, so removeCallbacks can cancel a pending report before it is posted
     * again.
     */
    private Runnable mReportStayTimeRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47353, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47353, new Class[0], Void.TYPE);
                return;
            }
            CalendarTimeStayRecording.this.reportTime();
        }
    };
    /**
     * True between startStayInHuangli and stopStayInHuangli. The lifecycle listener reads it to
     * decide whether to pause or resume timing, and reportTime does not clear it.
     */
    private boolean mStartStayInHuangli;
    private long mStartStayInHuangliTimeStamp;
    private boolean mStartStayInWeather;
    private long mStartStayInWeatherTimeStamp;
    private long mStartShowCalendarTime;
    /**
     * A true first parameter restarts a 300000 ms (five-minute) wait before reportTime. Removing
     * first keeps at most one report pending, so repeated true values push the report later. False
     * cancels any pending report, and null or non-Boolean values change nothing.
     */
    private final SSCallback isEnterBackground = new SSCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 47354, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 47354, new Class[]{Object[].class}, Object.class);
            }
            if (params == null) {
                return null;
            }
            if (params[0] instanceof Boolean) {
                if (((Boolean) params[0]).booleanValue()) {
                    CalendarTimeStayRecording.this.mHandler.removeCallbacks(CalendarTimeStayRecording.this.mReportStayTimeRunnable);
                    CalendarTimeStayRecording.this.mHandler.postDelayed(CalendarTimeStayRecording.this.mReportStayTimeRunnable, 300000);
                } else {
                    CalendarTimeStayRecording.this.mHandler.removeCallbacks(CalendarTimeStayRecording.this.mReportStayTimeRunnable);
                }
            }
            return null;
        }
    };
    private long timeStayInHuangli = 0;
    private long timeStayInWeather;

    /**
     * The supplied handler runs both the delayed report and the listener's 500 ms pause checks.
     */
    public CalendarTimeStayRecording(Handler handler) {
        this.mHandler = handler;
        CallbackCenter.addCallback(BaseAppData.TYPE_NOTIFY_APP_ENTER_BACKGROUND, this.isEnterBackground);
        AppData.inst().getApp().registerActivityLifecycleCallbacks(new LifeCycleListener());
    }

    public void stopStayInCalendar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47342, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47342, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "stop stay in calendar");
        // A start time of 0 means no calendar stay has started since construction or the last
        // report, so nothing is added.
        if (this.mStartShowCalendarTime <= 0) {
            return;
        }
        this.mEndShowCalendarTime = System.currentTimeMillis();
        // Truncates per interval: a start at 10000 and a stop at 72500 add 62, and a stay under
        // one second adds nothing. The start time is kept, so a second stop without a new start
        // measures again from the same start.
        long during = (this.mEndShowCalendarTime - this.mStartShowCalendarTime) / 1000;
        Logger.d(TAG, " calendar duration : " + this.calendarDuration + "+" + during);
        this.calendarDuration += during;
    }

    public void startStayInCalendar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47343, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47343, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "start stay in calendar");
        this.mEndShowCalendarTime = System.currentTimeMillis();
        this.mStartShowCalendarTime = this.mEndShowCalendarTime;
    }

    public void reportTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47344, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47344, new Class[0], Void.TYPE);
            return;
        }
        try {
            Logger.d(TAG, "onDestroy: during = " + this.calendarDuration + ", huangli duration : " + this.timeStayInHuangli + ", weather duration : " + this.timeStayInWeather);
            JSONObject params = new JSONObject();
            params.put("stay_calendar_time", this.calendarDuration);
            params.put("stay_huangli", this.timeStayInHuangli);
            params.put("stay_weather", this.timeStayInWeather);
            AppLogNewUtils.onEventV3("calendar_duration", params);
            // Zeroing the timestamps means later stop calls add nothing until the matching start
            // runs again. mStartStayInHuangli and mStartStayInWeather are left set, so a resume of
            // the tracked activity restarts their timing.
            this.calendarDuration = 0;
            this.mEndShowCalendarTime = 0;
            this.mStartShowCalendarTime = 0;
            this.mStartStayInHuangliTimeStamp = 0;
            this.timeStayInHuangli = 0;
            this.mStartStayInWeatherTimeStamp = 0;
            this.timeStayInWeather = 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void startStayInHuangli() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47345, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47345, new Class[0], Void.TYPE);
            return;
        }
        startRecodingHuangliStay();
        this.mStartStayInHuangli = true;
    }

    private void startRecodingHuangliStay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47346, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47346, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "startStayInHuangli");
        this.mStartStayInHuangliTimeStamp = System.currentTimeMillis();
    }

    /**
     * Returns whether huangli tracking is active, that is, started and not yet stopped.
     */
    public boolean tryCheckIsStopStayInHuangli() {
        return this.mStartStayInHuangli;
    }

    public void stopStayInHuangli() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47347, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47347, new Class[0], Void.TYPE);
            return;
        }
        this.mStartStayInHuangli = false;
        // Offset 0 because this stop happens now, unlike the lifecycle path, which runs 500 ms
        // late.
        stopRecodingHuangliStay(0);
    }

    private void stopRecodingHuangliStay(int timeOffset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(timeOffset)}, this, changeQuickRedirect, false, 47348, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(timeOffset)}, this, changeQuickRedirect, false, 47348, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.mStartStayInHuangliTimeStamp > 0) {
            Logger.d(TAG, "stopStayInHuangli");
            // The offset removes the delay between the pause and this call. Example: a start at
            // 1000000 and a delayed check at 1012700 with offset 500 give 12200 ms, which adds 12
            // seconds.
            long during = (System.currentTimeMillis() - this.mStartStayInHuangliTimeStamp) - ((long) timeOffset);
            Logger.d(TAG, " huangli duration : " + this.timeStayInHuangli + "+" + (during / 1000));
            this.timeStayInHuangli += during / 1000;
        }
    }

    public void startStayInWeather() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47349, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47349, new Class[0], Void.TYPE);
            return;
        }
        startRecodingWeatherStay();
        this.mStartStayInWeather = true;
    }

    private void startRecodingWeatherStay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47350, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47350, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "startStayInWeather");
        this.mStartStayInWeatherTimeStamp = System.currentTimeMillis();
    }

    /**
     * Returns whether weather tracking is active, that is, started and not yet stopped.
     */
    public boolean tryCheckIsStopStayInWeather() {
        return this.mStartStayInWeather;
    }

    public void stopStayInWeather() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47351, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47351, new Class[0], Void.TYPE);
            return;
        }
        this.mStartStayInWeather = false;
        stopRecodingWeatherStay(0);
    }

    private void stopRecodingWeatherStay(int timeOffset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(timeOffset)}, this, changeQuickRedirect, false, 47352, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(timeOffset)}, this, changeQuickRedirect, false, 47352, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.mStartStayInWeatherTimeStamp > 0) {
            Logger.d(TAG, "stopStayInWeather");
            // Same arithmetic as stopRecodingHuangliStay, added to the weather total.
            long during = (System.currentTimeMillis() - this.mStartStayInWeatherTimeStamp) - ((long) timeOffset);
            Logger.d(TAG, " huangli duration : " + this.timeStayInWeather + "+" + (during / 1000));
            this.timeStayInWeather += during / 1000;
        }
    }

    /**
     * Pauses and resumes huangli and weather timing as activities change, holding the last resumed
     * activity weakly.
     */
    private class LifeCycleListener extends ActivityLifeCycleAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<Activity> mLastActivityRef;

        private LifeCycleListener() {
        }

        public void onActivityResumed(final Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 47355, new Class[]{Activity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 47355, new Class[]{Activity.class}, Void.TYPE);
                return;
            }
            super.onActivityResumed(activity);
            // Only a resume of the last resumed activity restarts the timestamps, so time spent
            // away is not counted. A different activity just becomes the new reference.
            if (this.mLastActivityRef != null && this.mLastActivityRef.get() == activity) {
                if (CalendarTimeStayRecording.this.mStartStayInHuangli) {
                    CalendarTimeStayRecording.this.startRecodingHuangliStay();
                }
                if (CalendarTimeStayRecording.this.mStartStayInWeather) {
                    CalendarTimeStayRecording.this.startRecodingWeatherStay();
                }
            }
            this.mLastActivityRef = new WeakReference(activity);
        }

        public void onActivityPaused(final Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 47356, new Class[]{Activity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 47356, new Class[]{Activity.class}, Void.TYPE);
                return;
            }
            super.onActivityPaused(activity);
            // Waits 500 ms before stopping: if another activity resumes in that time,
            // mLastActivityRef no longer points at this one and timing carries on across the
            // switch.
            CalendarTimeStayRecording.this.mHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47357, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47357, new Class[0], Void.TYPE);
                    } else if (LifeCycleListener.this.mLastActivityRef != null && LifeCycleListener.this.mLastActivityRef.get() == activity) {
                        if (CalendarTimeStayRecording.this.mStartStayInHuangli) {
                            // Offset 500 subtracts the wait, so the stay ends at the pause rather
                            // than at this check.
                            CalendarTimeStayRecording.this.stopRecodingHuangliStay(500);
                        }
                        if (CalendarTimeStayRecording.this.mStartStayInWeather) {
                            CalendarTimeStayRecording.this.stopRecodingWeatherStay(500);
                        }
                    }
                }
            }, 500);
        }
    }
}
