package com.ss.android.detepick;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.calendar.Lunar;
import com.ss.android.calendar.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The calendar page's date pick: turning the year wheel keeps the day the user chose. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class DatePickYearWheelTest {
    @Test
    public void turningTheYearKeepsThePickedDay() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.findViewById(R.id.date_txt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LoopView years = dialog.findViewById(R.id.year_loop_view);
        LoopView months = dialog.findViewById(R.id.month_loop_view);
        LoopView days = dialog.findViewById(R.id.day_loop_view);

        int day = (months.getSelectedItem() + 5) % 28;
        days.setCurrentPosition(day);
        // the user drags the year wheel up by one row: next year
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, main.getResources().getDisplayMetrics()) * 2.4f;
        long t = SystemClock.uptimeMillis();
        years.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 200 - row, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 200 - row, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(day, days.getSelectedItem());

        dialog.findViewById(R.id.confirm_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Calendar picked = Calendar.getInstance();
        picked.set(picked.get(Calendar.YEAR) + 1, months.getSelectedItem(), day + 1);
        Lunar lunar = new Lunar(picked.getTimeInMillis());
        assertEquals(lunar.getLunarMonth() + "月" + lunar.getLunarDay(),
                ((TextView) main.findViewById(R.id.lunar_txt)).getText().toString());
    }
}
