package com.ss.android.feed.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.calendar.CalendarView;
import com.ss.android.calendar.MonthAdapter;
import com.ss.android.calendar.R;
import com.ss.android.detepick.LoopView;
import com.ss.android.event.model.CalendarDBManger;
import com.ss.android.event.model.CalendarEventItem;

import java.util.Calendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's first tab is the calendar page: today's month over the feed. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class CalendarFragmentTest extends UserRun {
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

    /** The date picker (the page's title) moves the calendar to a day of another year: 2024-02-10, 正月初一. */
    @Test
    public void theDatePickerMovesTheCalendarToADayOfAnotherYear() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        pickDate(main, 2024, Calendar.FEBRUARY, 10);

        CalendarView calendar = main.findViewById(R.id.calendar_view);
        Calendar shown = ((MonthAdapter) calendar.getAdapter()).getMonthView(calendar.getCurrentItem())
                .getSelectMonthDay().getCalendar();
        assertEquals(2024, shown.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, shown.get(Calendar.MONTH));
        assertEquals(10, shown.get(Calendar.DAY_OF_MONTH));
        assertEquals("2024年02月", ((TextView) main.findViewById(R.id.date_txt)).getText().toString());
        assertEquals("正月初一", ((TextView) main.findViewById(R.id.lunar_txt)).getText().toString());
    }

    /** The server's games (data/games.json) are events of their days: tomorrow lists the first game. */
    @Test
    public void theServersGamesShowOnTheirDays() throws Exception {
        CalendarDBManger.closeDB();
        RuntimeEnvironment.getApplication().deleteDatabase("calendar.db");
        JSONObject game = server().array("games").getJSONObject(0);
        Activity main = UserRun.open(UserRun.startApp());
        CalendarView calendar = main.findViewById(R.id.calendar_view);
        for (int i = 0; i < 10 && (calendar.mEventsList == null || calendar.mEventsList.isEmpty()); i++) {
            UserRun.idle();
        }

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, game.getInt("day"));
        pickDate(main, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ListView events = main.findViewById(R.id.event_list);
        assertEquals(1, events.getChildCount());
        assertEquals(game.getString("content"),
                ((TextView) events.getChildAt(0).findViewById(R.id.event_content)).getText().toString());
        assertEquals(game.getString("time"),
                ((TextView) events.getChildAt(0).findViewById(R.id.event_time)).getText().toString());
    }

    /** Turns the page's date picker (its title) to a day, as a user turns the wheels, and confirms; month 0-based. */
    public static void pickDate(Activity main, int year, int month, int day) {
        main.findViewById(R.id.date_txt).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        turn(picker, R.id.year_loop_view, year - 1901);
        turn(picker, R.id.month_loop_view, month);
        turn(picker, R.id.day_loop_view, day - 1);
        picker.findViewById(R.id.confirm_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void turn(Dialog picker, int wheel, int position) {
        LoopView loop = picker.findViewById(wheel);
        loop.setCurrentPosition(position);
        loop.onItemSelectedListener.onItemSelected(position); // what the wheel does when it comes to rest
    }
}
