package com.ss.android.event.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ss.android.event.model.CalendarDBManger;
import com.ss.android.event.model.CalendarEventItem;
import com.ss.android.event.view.RemindEventActivity;

/**
 * Receives the alarms EventsAlertManager schedules. A reminder alarm shows the event's reminder
 * (once per event within EventsAlertManager.REPEAT_REMIND_EVENT_INTERVAL); the daily refresh alarm
 * and a change to the events reschedule the alarms.
 */
public class AlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        EventsAlertManager.getInstance(context);
        String action = intent.getAction();
        if (EventsAlertManager.EVENT_REMINDER_ACTION.equals(action)) {
            int eventId = intent.getIntExtra(EventsAlertManager.REMIND_EVENT_EXTRA, -1);
            if (eventId < 0 || EventsAlertManager.isRepeatRemindEvent(eventId)) {
                return;
            }
            CalendarEventItem event = CalendarDBManger.getInstance(context).queryEventItem(eventId);
            if (event == null || event.isReminder == 0) {
                return;
            }
            EventsAlertManager.saveRemindEvent(eventId);
            Intent remind = new Intent(context, RemindEventActivity.class);
            remind.putExtra("event", event);
            remind.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(remind);
        } else if (EventsAlertManager.NEXT_EVENT_REMINDER_ACTION.equals(action)
                || EventsAlertManager.EVENT_REMINDER_CHANGE_ACTION.equals(action)) {
            EventsAlertManager.cancelScheduleAlarm();
            EventsAlertManager.runScheduleAlarm();
        }
    }
}
