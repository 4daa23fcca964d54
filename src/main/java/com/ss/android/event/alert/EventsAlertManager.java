/*
 * Schedules wake-up alarms that broadcast calendar event reminders to AlertReceiver, and keeps a
 * per-event record of when each reminder was last saved. A single instance from getInstance stores
 * the application context in a static field and registers itself with CalendarDBManger, so the
 * other static methods need getInstance to have run first. runScheduleAlarm loads the events that
 * need reminders and passes them to scheduleAlarm. scheduleAlarm walks today and the following
 * days through EventUtils.getDayEvents, sets one alarm per upcoming occurrence, and sets one more
 * alarm for midnight after the scanned range. cancelScheduleAlarm undoes those alarms by
 * rebuilding matching PendingIntents from the shared requestCode counter, while
 * isRepeatRemindEvent, saveRemindEvent and removeRemindEvents read and write timestamps in the
 * remind_event SharedPreferences file.
 */
package com.ss.android.event.alert;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bytedance.common.util.KitKatV19Compat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.event.model.CalendarDBManger;
import com.ss.android.event.model.CalendarEventItem;
import com.ss.android.event.model.EventUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

public class EventsAlertManager implements CalendarDBManger.EventsUpdateListener {

    private static final String TAG = "EventsAlertManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile EventsAlertManager mInstance;
    /**
     * Application context shared by all static methods; it stays null until the constructor runs.
     */
    private static Context mContext;
    public static final String REMIND_EVENT_EXTRA = "remind_event_id";
    public static final String EVENT_REMINDER_ACTION = "com.ss.android.calendar.EVENT_REMINDER";
    public static final String EVENT_POP_ACTION = "com.ss.android.calendar.EVENT_POP";
    public static final String EVENT_REMINDER_CHANGE_ACTION = "com.ss.android.calendar.EVENT_REMINDER_CHANGE";
    public static final String NEXT_EVENT_REMINDER_ACTION = "com.ss.android.calendar.NEXT_REMINDER";
    public static final String REMIND_EVENT_SP = "remind_event";
    /**
     * One minute in milliseconds; isRepeatRemindEvent treats a reminder saved within this window
     * of now as a repeat.
     */
    public static final long REPEAT_REMIND_EVENT_INTERVAL = 60000;
    private static final int NEXT_ALARM_INTERVAL = 3;
    /**
     * Next request code for event reminder PendingIntents, held only in memory. scheduleAlarm
     * increments it once per alarm, and cancelScheduleAlarm cancels codes 0 to requestCode minus 1
     * and then resets it, so it must stay in step with the alarms actually set.
     */
    private static int requestCode = 0;

    /**
     * Keeps the application context rather than the caller's context so the static field does not
     * hold on to a shorter-lived one, then registers for database change callbacks.
     */
    private EventsAlertManager(Context context) {
        mContext = context.getApplicationContext();
        CalendarDBManger manger;
        manger = CalendarDBManger.getInstance(mContext);
        manger.addUpdateListener(this);
    }

    public static EventsAlertManager getInstance(Context context) {
        // When PatchProxy reports support, the result comes from accessDispatch and the body below
        // does not run; many methods in these files open with the same guard.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 47012, new Class[]{Context.class}, EventsAlertManager.class)) {
            return (EventsAlertManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 47012, new Class[]{Context.class}, EventsAlertManager.class);
        }
        // Double-checked locking: the outer check avoids the lock once the instance exists, and
        // the inner check stops two threads that both passed the outer check from each
        // constructing one.
        if (mInstance == null) {
            synchronized (EventsAlertManager.class) {
                if (mInstance == null) {
                    mInstance = new EventsAlertManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }


    /**
     * With no reminder events it returns before scheduleAlarm, so that call sets no event alarms,
     * sets no next-day alarm and removes no remind_event entries.
     */
    public static void runScheduleAlarm() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 47013, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 47013, new Class[0], Void.TYPE);
            return;
        }
        CalendarDBManger manger;
        manger = CalendarDBManger.getInstance(mContext);
        ArrayList<CalendarEventItem> eventItems = manger.getRemindEvents();
        if (eventItems == null || eventItems.size() == 0) {
            return;
        }
        scheduleAlarm(eventItems);
    }

    @Override
    public void onEventsUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47014, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47014, new Class[0], Void.TYPE);
            return;
        }
        // Only sends an explicit EVENT_REMINDER_CHANGE_ACTION broadcast to AlertReceiver; nothing
        // is scheduled or cancelled here directly.
        Intent intent = new Intent();
        intent.setClass(mContext, AlertReceiver.class);
        intent.setAction(EVENT_REMINDER_CHANGE_ACTION);
        mContext.sendBroadcast(intent);
    }

    public static void scheduleAlarm(ArrayList<CalendarEventItem> eventItems) {
        if (PatchProxy.isSupport(new Object[]{eventItems}, null, changeQuickRedirect, true, 47015, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventItems}, null, changeQuickRedirect, true, 47015, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        AlarmManager am = (AlarmManager) mContext.getApplicationContext().getSystemService(mContext.ALARM_SERVICE);

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());

        int currentYear = currentCalendar.get(Calendar.YEAR);
        int currentMonth = currentCalendar.get(Calendar.MONTH);
        int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = currentCalendar.get(Calendar.MINUTE);

        // Zeroes the seconds so the check further down compares against the start of the current
        // minute; an event due in the current minute is still scheduled.
        currentCalendar.set(currentYear, currentMonth, currentDay, currentHour, currentMinute, 0);

        Calendar dayCalendar = null;
        dayCalendar = Calendar.getInstance();
        // Midnight of today; each pass of the loop after the first moves it forward one day.
        dayCalendar.set(currentYear, currentMonth, currentDay, 0, 0);

        Calendar remindCalendar = null;

        remindCalendar = Calendar.getInstance();

        // The bound is inclusive, so the loop covers alarmInterval + 1 days. With a setting of 3,
        // a run on day D scans D, D+1, D+2 and D+3.
        int alarmInterval = AppData.inst().getAppSettings().getNextAlertInterval();
        for (int index = 0; index <= alarmInterval; index++) {
            if (index != 0) {
                dayCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            ArrayList<CalendarEventItem> dayEvents = EventUtils.getDayEvents(dayCalendar, eventItems);

            // getDayEvents yields null or an empty list when nothing falls on this day, and both
            // cases skip it.
            if (dayEvents == null || dayEvents.size() == 0) {
                continue;
            }

            for (CalendarEventItem event : dayEvents) {
                // The occurrence time is the scanned day plus the event's own hour and minute, so
                // a recurring event gets one alarm for each matching day in the range.
                remindCalendar.set(dayCalendar.get(Calendar.YEAR), dayCalendar.get(Calendar.MONTH), dayCalendar.get(Calendar.DAY_OF_MONTH), event.startHour, event.startMinute, 0);
                long remideTime = remindCalendar.getTimeInMillis();
                // Occurrences before the current minute are skipped; in practice this only affects
                // today's pass.
                if (remideTime >= currentCalendar.getTimeInMillis()) {
                    Intent intent = new Intent(EVENT_REMINDER_ACTION);
                    intent.setClass(mContext, AlertReceiver.class);
                    intent.putExtra(REMIND_EVENT_EXTRA, event.eventId);

                    // Wraps the counter back to 0 before the increment could overflow.
                    if (requestCode >= Integer.MAX_VALUE) {
                        requestCode = 0;
                    }
                    // Each alarm gets its own request code because PendingIntents that differ only
                    // in extras count as the same one. With a shared code, FLAG_UPDATE_CURRENT
                    // would overwrite the earlier event id instead of adding a second alarm.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    KitKatV19Compat.setAlarmTime(am, AlarmManager.RTC_WAKEUP, remideTime, pendingIntent);
                }

            }
        }
        //设置一个适配是每天通知消息刷新的timer
        dayCalendar.add(Calendar.DAY_OF_MONTH, 1);

        // After the loop dayCalendar sits on the last scanned day, and the step above moves it one
        // day further: with the earlier example, this is midnight of D+4. Fixed request code 0
        // with a different action keeps this alarm apart from the event alarm that uses code 0,
        // and setting it again replaces the previous one.
        Intent intent = new Intent(NEXT_EVENT_REMINDER_ACTION);
        intent.setClass(mContext, AlertReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        KitKatV19Compat.setAlarmTime(am, AlarmManager.RTC_WAKEUP, dayCalendar.getTimeInMillis(), pendingIntent);
        // Runs after every scheduling pass; see removeRemindEvents for which entries are dropped.
        removeRemindEvents();
    }


    public static void cancelScheduleAlarm() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 47016, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 47016, new Class[0], Void.TYPE);
            return;
        }
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
        Intent intent = new Intent(EVENT_REMINDER_ACTION);
        intent.setClass(mContext, AlertReceiver.class);
        // Rebuilds intents with the same action, component and request codes that scheduleAlarm
        // used. Extras are ignored when PendingIntents are matched, so these cancel the stored
        // alarms without knowing the event ids.
        for (int i = 0; i < requestCode; i++) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, i, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }
        // Reset so the next scheduleAlarm starts again at request code 0.
        requestCode = 0;

        intent = new Intent(NEXT_EVENT_REMINDER_ACTION);
        intent.setClass(mContext, AlertReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    public static boolean isRepeatRemindEvent(int eventId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(eventId)}, null, changeQuickRedirect, true, 47017, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(eventId)}, null, changeQuickRedirect, true, 47017, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        SharedPreferences sp = mContext.getSharedPreferences(REMIND_EVENT_SP, mContext.MODE_PRIVATE);
        long lastRemindTime = sp.getLong(String.valueOf(eventId), 0);
        long time = System.currentTimeMillis();
        // The difference is absolute, so a stored time up to one minute in the future also counts.
        // Example: saved at t and checked at t+30 s gives 30000 < 60000, which is a repeat; at
        // t+90 s it is not. A missing key reads as 0 and is never a repeat.
        long interval = Math.abs(lastRemindTime - time);
        if (lastRemindTime > 0 && interval < REPEAT_REMIND_EVENT_INTERVAL) {
            return true;
        }

        return false;
    }

    public static void saveRemindEvent(int eventId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(eventId)}, null, changeQuickRedirect, true, 47018, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(eventId)}, null, changeQuickRedirect, true, 47018, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences(REMIND_EVENT_SP, mContext.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Keyed by the event id as a string, with the current time as the value; commit writes
        // synchronously before returning.
        edit.putLong(String.valueOf(eventId), System.currentTimeMillis());
        edit.commit();
    }

    public static void removeRemindEvents() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 47019, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 47019, new Class[0], Void.TYPE);
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences(REMIND_EVENT_SP, mContext.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        Map<String, ?> remindEvent = sp.getAll();
        if (remindEvent != null && remindEvent.size() > 0) {
            Iterator<String> iter = remindEvent.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                Object obj = remindEvent.get(key);
                // Removes only entries whose stored time is later than the current time.
                // Timestamps in the past, which is what saveRemindEvent writes, are kept, and
                // values that are not Long are left untouched.
                if (obj != null && obj instanceof Long && (Long) remindEvent.get(key) > System.currentTimeMillis()) {
                    edit.remove(key);
                }
            }
            // Edits are committed only when the file held at least one entry.
            edit.commit();
        }
    }

}
