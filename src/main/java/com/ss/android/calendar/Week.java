/*
 * Builds the seven calendar days of the week that contains a given date, starting on the locale's
 * first day of the week, and wraps each day as a MonthDay. The constructor fixes the anchor
 * Calendar and fills the list at once, then records whether today falls in the week and at which
 * index. Later calls either read that state or attach events through bindEvents, which replaces
 * each day's event list with the events EventUtils selects for it. The getters hand out the stored
 * Calendar and list themselves, not copies.
 */
package com.ss.android.calendar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.event.model.CalendarEventItem;
import com.ss.android.event.model.EventUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Week {
    private static final String TAG = "Week";
    private final int mYear;
    private final int mMonth;
    /**
     * The year, month and day are kept exactly as passed in; month follows Calendar.set, so
     * January is 0.
     */
    private final int mDay;

    private List<MonthDay> mMonthDays;
    private boolean mIsWeekOfToday;
    /**
     * Stays -1 unless isWeekOfToday finds today in the list.
     */
    private int todayIndex;
    private Calendar mCalendar;

    public Week(int year, int month, int day) {
        mMonthDays = new ArrayList<>();
        todayIndex = -1;
        this.mYear = year;
        this.mMonth = month;
        this.mDay = day;
        mCalendar = Calendar.getInstance();
        // set changes only the date, so the anchor keeps the current time of day from getInstance.
        mCalendar.set(year, month, day);
        initWeekdays();
    }

    private void initWeekdays() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43886, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43886, new Class[0], Void.TYPE);
            return;
        }
        int firstDayOfWeek = mCalendar.getFirstDayOfWeek();
        int day = mCalendar.get(Calendar.DAY_OF_WEEK);
        // Wraps day past firstDayOfWeek so the two loops below always add seven days in total.
        // Example: Monday first (2) and a Sunday anchor (1) gives day 8, so six earlier days are
        // added and none after.
        if (day < firstDayOfWeek) {
            day += 7;
        }

        for (int i = firstDayOfWeek; i < day; i++) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(mCalendar.getTimeInMillis());
            // Each earlier day is a copy shifted back (day - i) days, so mCalendar itself is never
            // moved.
            cal.add(Calendar.DAY_OF_YEAR, i - day);
            mMonthDays.add(new MonthDay(cal));
        }

        // The anchor day wraps mCalendar itself rather than a copy.
        mMonthDays.add(new MonthDay(mCalendar));

        // Example: Sunday first (1) and a Wednesday anchor (4) gives j from 5 to 7, which adds the
        // days 1 to 3 after the anchor.
        for (int j = day + 1; j <= firstDayOfWeek + 6; j++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mCalendar.getTimeInMillis());
            int delay = j - day;
            calendar.add(Calendar.DAY_OF_YEAR, delay);
            mMonthDays.add(new MonthDay(calendar));
        }
        // Computed once, at construction; as a side effect this also sets todayIndex.
        this.mIsWeekOfToday = isWeekOfToday();
    }

    public List<MonthDay> getMonthDays() {
        return this.mMonthDays;
    }

    /**
     * Whether "today" in this week or not
     */
    public boolean isWeekOfToday() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43887, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43887, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Returns at the first day that is today; when none is, todayIndex keeps its previous
        // value.
        for (int i = 0; i < mMonthDays.size(); i++) {
            if (mMonthDays.get(i).isToday()) {
                this.todayIndex = i;
                return true;
            }
        }
        return false;
    }

    public int getIndexOfToday() {
        return !this.mIsWeekOfToday ? -1 : this.todayIndex;
    }

    public int getIndexOfDayInCurWeek(final int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 43888, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 43888, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Matches on day-of-month alone, which is enough because seven consecutive days never
        // share a day number. A day not in this week returns 0, the same as the first slot.
        for (int j = 0; j < mMonthDays.size(); j++) {
            if (i == mMonthDays.get(j).getCalendar().get(Calendar.DAY_OF_MONTH)) {
                return j;
            }
        }
        return 0;
    }

    public Calendar getCalendar() {
        return mCalendar;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43889, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43889, new Class[0], String.class);
        }
        return "Week{" +
                "mYear=" + mYear +
                ", mMonth=" + mMonth +
                ", mDay=" + mDay +
                '}';
    }

    public void bindEvents(final ArrayList<CalendarEventItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 43890, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 43890, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        for (MonthDay monthDay : this.mMonthDays) {
            // Overwrites each day's earlier events rather than merging with them.
            monthDay.mdaysEvents = EventUtils.getDayEvents(monthDay.getCalendar(), list);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
