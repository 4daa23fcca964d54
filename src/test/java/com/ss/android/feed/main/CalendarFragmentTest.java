package com.ss.android.feed.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.calendar.R;
import com.ss.android.event.model.CalendarDBManger;
import com.ss.android.event.model.CalendarEventItem;

import java.util.Calendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's first tab is the calendar page: today's month over the feed. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class CalendarFragmentTest {
    @Test
    public void theCalendarPageShowsThisMonthAboveTheFeed() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        CoordinatorScrollLayout page = main.findViewById(R.id.scroll_layout);
        View header = page.getScrollView();
        assertTrue(main.findViewById(R.id.calendar_view).getHeight() > 0);
        assertEquals(header.getHeight(), page.getPullRefreshContainer().getTop());
        String year = new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date());
        assertTrue(((TextView) main.findViewById(R.id.date_txt)).getText().toString().startsWith(year));
    }

    /** Two reminders on today: the page lists both, one under the other, inside the header, beside the add button's image. */
    @Test
    public void aDayWithTwoRemindersListsBoth() {
        CalendarDBManger.closeDB();
        RuntimeEnvironment.getApplication().deleteDatabase("calendar.db");
        CalendarDBManger db = CalendarDBManger.getInstance(RuntimeEnvironment.getApplication());
        for (String content : new String[]{"交电费", "给妈妈打电话"}) {
            CalendarEventItem event = new CalendarEventItem();
            event.content = content;
            event.startTime = Calendar.getInstance().getTimeInMillis();
            db.insertEventItem(event);
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        ListView events = main.findViewById(R.id.event_list);
        assertEquals(2, events.getChildCount());
        assertTrue(events.getChildAt(1).getBottom() <= events.getHeight());
        assertTrue(events.getChildAt(1).getTop() >= events.getChildAt(0).getBottom());
        assertNotNull(((ImageView) main.findViewById(R.id.add_event_btn)).getDrawable());
    }
}
