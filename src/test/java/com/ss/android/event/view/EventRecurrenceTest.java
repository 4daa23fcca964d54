package com.ss.android.event.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.calendar.R;
import com.ss.android.event.model.CalendarDBManger;
import com.ss.android.event.model.CalendarEventItem;
import com.ss.android.event.model.EventUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A new reminder from the calendar page: no repeat by default, and the repeat picked is the one saved. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class EventRecurrenceTest {
    @Test
    public void newReminderSavesTheRepeatPicked() throws Exception {
        // a fresh install: no events database left open, or locked, by an earlier test in this JVM
        CalendarDBManger.closeDB();
        RuntimeEnvironment.getApplication().deleteDatabase("calendar.db");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.findViewById(R.id.add_event_btn).performClick();
        Activity edit = Robolectric.buildActivity(CalendarEventActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView repeat = edit.findViewById(R.id.recurrence_txt);
        assertEquals("不重复", repeat.getText().toString());

        edit.findViewById(R.id.recurrence_box).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        choices.performItemClick(null, 1, 1);
        assertEquals("每周", repeat.getText().toString());
        ((EditText) edit.findViewById(R.id.content_edit)).setText("周例会");
        edit.findViewById(R.id.save_btn).performClick();

        List<CalendarEventItem> events = CalendarDBManger.getInstance(edit).getAllEvents();
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            Thread.sleep(100);
            events = CalendarDBManger.getInstance(edit).getAllEvents();
        }
        assertEquals(1, events.size());
        assertEquals("周例会", events.get(0).content);
        assertEquals(EventUtils.RECURRENCE_WEEKLY, events.get(0).recurrenceType);
    }

    @Test
    public void backWithTypedTextAsksBeforeDiscarding() {
        Activity edit = Robolectric.buildActivity(CalendarEventActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CalendarEventActivity.class)).setup().get();
        ((EditText) edit.findViewById(R.id.content_edit)).setText("周例会");

        edit.onBackPressed();

        assertFalse(edit.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }
}
