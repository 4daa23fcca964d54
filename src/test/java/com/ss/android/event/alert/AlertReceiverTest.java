package com.ss.android.event.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.ss.android.event.model.CalendarDBManger;
import com.ss.android.event.model.CalendarEventItem;
import com.ss.android.event.view.RemindEventActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A reminder alarm for a saved event shows its reminder once; a repeat within the minute shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class AlertReceiverTest {

    private Intent reminder(int eventId) {
        Intent intent = new Intent(EventsAlertManager.EVENT_REMINDER_ACTION);
        intent.putExtra(EventsAlertManager.REMIND_EVENT_EXTRA, eventId);
        return intent;
    }

    @Test
    public void reminderAlarmShowsEventOnce() {
        Application app = RuntimeEnvironment.getApplication();
        CalendarEventItem item = new CalendarEventItem();
        item.title = "开会";
        item.content = "下午三点开会";
        item.isReminder = 1;
        item.startTime = System.currentTimeMillis();
        CalendarDBManger db = CalendarDBManger.getInstance(app);
        db.insertEventItem(item);
        Cursor cursor = db.queryEvent(new String[]{CalendarDBManger.EventsColumns._ID}, null, null, null,
                CalendarDBManger.EventsColumns._ID + " DESC");
        cursor.moveToFirst();
        int eventId = cursor.getInt(0);
        cursor.close();

        new AlertReceiver().onReceive(app, reminder(eventId));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RemindEventActivity.class.getName(), started.getComponent().getClassName());
        CalendarEventItem shown = started.getParcelableExtra("event");
        assertEquals("下午三点开会", shown.content);

        new AlertReceiver().onReceive(app, reminder(eventId));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
