package com.bytedance.bdp.bdpplatform.service.ui.picker.wheel;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A picker of a date between a start and an end date, on a year wheel, a month wheel (mode
 * MODE_YEAR_MONTH_DAY or MODE_YEAR_MONTH) and a day wheel (MODE_YEAR_MONTH_DAY). Confirm tells the
 * listener of the mode the year, the month and the day as two digits ("2024", "03", "07").
 */
public class DateWheelPicker extends com.bytedance.bdp.BaseActionDialog {
    public static final int MODE_YEAR_MONTH_DAY = 0;
    public static final int MODE_YEAR_MONTH = 1;
    public static final int MODE_YEAR = 5;

    public interface OnDatePickedListener {
    }

    public interface OnYearPickedListener extends OnDatePickedListener {
        void onYearPicked(String year);
    }

    public interface OnYmPickedListener extends OnDatePickedListener {
        void onMonthPicked(String year, String month);
    }

    public interface OnYmdPickedListener extends OnDatePickedListener {
        void onDayPicked(String year, String month, String day);
    }

    private final int mode;
    private int startYear = 1900;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear = 2100;
    private int endMonth = 12;
    private int endDay = 31;
    private int selectedYear;
    private int selectedMonth = 1;
    private int selectedDay = 1;
    private String yearLabel = "";
    private String monthLabel = "";
    private String dayLabel = "";
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;
    private OnDatePickedListener listener;

    public DateWheelPicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
        selectedYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    public void setYearRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setStart(int year, int month) {
        setStart(year, month, 1);
    }

    public void setStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setEnd(int year, int month) {
        setEnd(year, month, 31);
    }

    public void setEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelected(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    /** The words shown after the year, month and day (null: none); hour and minute are not shown. */
    public void setTexts(String year, String month, String day, String hour, String minute) {
        yearLabel = year == null ? "" : year;
        monthLabel = month == null ? "" : month;
        dayLabel = day == null ? "" : day;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.listener = listener;
    }

    private static String[] numbers(int from, int to, String label) {
        String[] labels = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = WheelPickers.twoDigits(from + i) + label;
        }
        return labels;
    }

    private int year() {
        return startYear + yearWheel.getValue();
    }

    private int firstMonth(int year) {
        return year == startYear ? startMonth : 1;
    }

    private int month() {
        return firstMonth(year()) + monthWheel.getValue();
    }

    private int firstDay(int year, int month) {
        return year == startYear && month == startMonth ? startDay : 1;
    }

    /** The months the year allows, with month selected (clamped); then its days, with day selected. */
    private void showMonths(int year, int month, int day) {
        if (monthWheel == null) {
            return;
        }
        int from = firstMonth(year);
        int to = year == endYear ? endMonth : 12;
        WheelPickers.setLabels(monthWheel, numbers(from, to, monthLabel), month - from);
        showDays(year, month(), day);
    }

    private void showDays(int year, int month, int day) {
        if (dayWheel == null) {
            return;
        }
        int from = firstDay(year, month);
        int last = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        int to = year == endYear && month == endMonth ? Math.min(endDay, last) : last;
        WheelPickers.setLabels(dayWheel, numbers(from, to, dayLabel), day - from);
    }

    @Override
    public View createContentView() {
        int year = Math.max(startYear, Math.min(selectedYear, endYear));
        yearWheel = WheelPickers.wheel(activity, numbers(startYear, endYear, yearLabel), year - startYear);
        if (mode == MODE_YEAR) {
            return WheelPickers.row(activity, yearWheel);
        }
        monthWheel = WheelPickers.wheel(activity, new String[0], 0);
        if (mode == MODE_YEAR_MONTH_DAY) {
            dayWheel = WheelPickers.wheel(activity, new String[0], 0);
        }
        WheelPickers.setLabels(monthWheel, numbers(firstMonth(year), year == endYear ? endMonth : 12, monthLabel),
                selectedMonth - firstMonth(year));
        showDays(year, month(), selectedDay);
        yearWheel.setOnValueChangedListener((picker, oldIndex, index) -> {
            int oldYear = startYear + oldIndex;
            int oldMonth = firstMonth(oldYear) + monthWheel.getValue();
            showMonths(year(), oldMonth, dayWheel == null ? 1 : firstDay(oldYear, oldMonth) + dayWheel.getValue());
        });
        monthWheel.setOnValueChangedListener((picker, oldIndex, index) -> showDays(year(), month(),
                dayWheel == null ? 1 : firstDay(year(), firstMonth(year()) + oldIndex) + dayWheel.getValue()));
        return dayWheel == null ? WheelPickers.row(activity, yearWheel, monthWheel)
                : WheelPickers.row(activity, yearWheel, monthWheel, dayWheel);
    }

    @Override
    public void build() {
        String year = String.valueOf(year());
        if (listener instanceof OnYmdPickedListener && dayWheel != null) {
            int day = firstDay(year(), month()) + dayWheel.getValue();
            ((OnYmdPickedListener) listener).onDayPicked(year, WheelPickers.twoDigits(month()), WheelPickers.twoDigits(day));
        } else if (listener instanceof OnYmPickedListener && monthWheel != null) {
            ((OnYmPickedListener) listener).onMonthPicked(year, WheelPickers.twoDigits(month()));
        } else if (listener instanceof OnYearPickedListener) {
            ((OnYearPickedListener) listener).onYearPicked(year);
        }
    }
}
