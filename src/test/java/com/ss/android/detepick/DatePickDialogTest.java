package com.ss.android.detepick;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ss.android.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatePickDialogTest {

    private final int[] picked = new int[3];

    private DatePickDialog newDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new DatePickDialog(activity, new DatePickDialog.DatePickListener() {
            @Override
            public void onDatePick(int year, int month, int day) {
                picked[0] = year;
                picked[1] = month;
                picked[2] = day;
            }
        });
    }

    @Test
    public void lunarWheelsPickALeapMonthDayAndAnswerWithTheSolarDate() {
        DatePickDialog dialog = newDialog();
        // 2023-03-22 is the first day of the leap second month
        dialog.setLunar(2023, 2, 22);
        LoopView months = dialog.findViewById(R.id.month_loop_view);
        LoopView days = dialog.findViewById(R.id.day_loop_view);
        assertEquals(13, months.getItems().size());
        assertEquals("闰二月", months.getSelectedItemObj().mString);
        assertEquals(0, days.getSelectedItem());

        // the 15th of that leap month
        days.setCurrentPosition(14);
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertArrayEquals(new int[]{2023, 3, 5}, picked);
    }

    @Test
    public void solarWheelsAnswerWithTheChosenDate() {
        DatePickDialog dialog = newDialog();
        dialog.setSoloar(2024, 1, 29);
        LoopView days = dialog.findViewById(R.id.day_loop_view);
        assertEquals(29, days.getItems().size());
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertArrayEquals(new int[]{2024, 1, 29}, picked);
    }
}
