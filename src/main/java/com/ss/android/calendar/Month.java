/*
 * Builds a Sunday-first month grid of MonthDay cells for a calendar view, padded with days from
 * the neighbouring months so that every row holds seven cells. The constructor runs addMonthDay,
 * which calls generateWorkingCalendar to get the grid's first date and to set the shared counts
 * mTotalDays, mDelta, mTotalWeeks and mIsMonthOfToday, then walks the grid one day at a time.
 * Lookups read the resulting flat list either by index or by row and column, and bindEvents later
 * attaches events to each cell. Only year, month and day go through a Parcel, and the grid is
 * rebuilt when the object is read back.
 */
package com.ss.android.calendar;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.event.model.CalendarEventItem;
import com.ss.android.event.model.EventUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Month implements Parcelable {

    private static final int DAYS_IN_WEEK = 7;
    private final int mYear;
    private final int mMonth;
    private final int mDay;
    /**
     * Flat, row-major list of mTotalWeeks * 7 cells, where cell row * 7 + column is the day at
     * that grid position.
     */
    private List<MonthDay> mMonthDayList = new ArrayList<>();

    private int mTotalDays;
    private int mTotalWeeks;
    /**
     * Number of leading cells taken from the previous month, from 0 for a month starting on Sunday
     * up to 6 for one starting on Saturday.
     */
    private int mDelta;
    private boolean mIsMonthOfToday;

    /**
     * Month is passed straight to Calendar.set, so it follows Calendar's zero-based numbering.
     */
    public Month(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
        addMonthDay(year, month, day);
    }

    private Month(Parcel parcel) {
        // Java evaluates these arguments left to right, so they read year, month and day in the
        // order writeToParcel wrote them.
        this(parcel.readInt(), parcel.readInt(), parcel.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // When PatchProxy reports support for this method, the call goes through accessDispatch
        // instead of the body below, and every guarded method here follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 22698, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 22698, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        parcel.writeInt(mYear);
        parcel.writeInt(mMonth);
        parcel.writeInt(mDay);
    }

    public static final Parcelable.Creator<Month> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object createFromParcel(Parcel parcel) {
            // Unparceling always goes through readFromParcel, so the grid is recomputed from the
            // three stored ints.
            return readFromParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newMonthArray(size);
        }

        public Month readFromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 22707, new Class[]{Parcel.class}, Month.class)) {
                return (Month) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 22707, new Class[]{Parcel.class}, Month.class);
            }
            return new Month(parcel);
        }

        public Month[] newMonthArray(int size) {
            return new Month[size];
        }
    };

    private Calendar generateWorkingCalendar(int year, int month, int day) {
        if (PatchProxy.isSupport(new Object[]{year, month, day}, this, changeQuickRedirect, false, 22699, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Calendar.class)) {
            return (Calendar) PatchProxy.accessDispatch(new Object[]{year, month, day}, this, changeQuickRedirect, false, 22699, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Calendar.class);
        }
        Calendar workingCal = Calendar.getInstance();
        workingCal.set(year, month, day);
        // This is checked before the day is reset to 1, but only year and month are compared, so
        // the result is the same either way.
        mIsMonthOfToday = isMonthOfToday(workingCal);
        mTotalDays = workingCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The date moves to the 1st so that DAY_OF_WEEK describes the month's first day.
        workingCal.set(year, month, 1);
        // Calendar.SUNDAY is 1, so a month starting on Wednesday (4) gets 3 leading cells.
        mDelta = workingCal.get(Calendar.DAY_OF_WEEK) - 1;
        // This steps back to the Sunday that opens the grid, which may fall in the previous month
        // or year.
        workingCal.add(Calendar.DAY_OF_MONTH, -mDelta);
        // This is a ceiling division of the filled cells by 7. For a 31-day month with mDelta 3,
        // 34 cells give 4 full weeks plus 1 partial week, so the grid has 5 rows.
        mTotalWeeks = ((mTotalDays + mDelta) / DAYS_IN_WEEK) + ((((mTotalDays + mDelta) % DAYS_IN_WEEK) == 0) ? 0 : 1);
        return workingCal;
    }

    private void addMonthDay(int year, int month, int day) {
        if (PatchProxy.isSupport(new Object[]{year, month, day}, this, changeQuickRedirect, false, 22700, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{year, month, day}, this, changeQuickRedirect, false, 22700, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // This must run first, because it sets mTotalWeeks, mDelta and mTotalDays, which the loops
        // below depend on.
        Calendar workingCal = generateWorkingCalendar(year, month, day);
        for (int w = 0; w < mTotalWeeks; w++) {
            for (int i = 0; i < DAYS_IN_WEEK; i++) {
                MonthDay monthDay = new MonthDay(workingCal);
                // With mDelta 3 and 31 days, cells 3 to 33 are the month's own days, and cells 0
                // to 2 and 34 are padding that cannot be checked.
                boolean isCurrentMonth = i + w * DAYS_IN_WEEK >= mDelta && i + w * DAYS_IN_WEEK < (mTotalDays + mDelta);
                monthDay.setCheckable(isCurrentMonth);
                if (i + w * DAYS_IN_WEEK < mDelta) {
                    //delta days that is in month of last month
                    monthDay.setDayFlag(1);
                } else if (i + w * DAYS_IN_WEEK >= mTotalDays + mDelta) {
                    //delta days that is in month of next month
                    monthDay.setDayFlag(2);
                }
                mMonthDayList.add(monthDay);
                // This advances the shared calendar one day per cell, so each MonthDay is built
                // from the date at its position.
                workingCal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    private boolean isMonthOfToday(Calendar workingCal) {
        if (PatchProxy.isSupport(new Object[]{workingCal}, this, changeQuickRedirect, false, 22701, new Class[]{Calendar.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{workingCal}, this, changeQuickRedirect, false, 22701, new Class[]{Calendar.class}, Boolean.TYPE);
        }
        Calendar curCal = Calendar.getInstance();
        curCal.setTimeInMillis(System.currentTimeMillis());
        // Both year and month must match, so the same month in another year does not count.
        return workingCal.get(Calendar.YEAR) == curCal.get(Calendar.YEAR)
                && workingCal.get(Calendar.MONTH) == curCal.get(Calendar.MONTH);
    }

    public int getWeeksInMonth() {
        return mTotalWeeks;
    }

    public MonthDay getMonthDay(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 22702, new Class[]{Integer.TYPE}, MonthDay.class)) {
            return (MonthDay) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 22702, new Class[]{Integer.TYPE}, MonthDay.class);
        }
        // An index at or past the end of the list returns null instead of throwing, which covers
        // short grids such as 5-row months.
        return mMonthDayList.size() <= index ? null : mMonthDayList.get(index);
    }

    public MonthDay getMonthDay(int row, int column) {
        if (PatchProxy.isSupport(new Object[]{row, column}, this, changeQuickRedirect, false, 22703, new Class[]{Integer.TYPE, Integer.TYPE}, MonthDay.class)) {
            return (MonthDay) PatchProxy.accessDispatch(new Object[]{row, column}, this, changeQuickRedirect, false, 22703, new Class[]{Integer.TYPE, Integer.TYPE}, MonthDay.class);
        }
        // Row-major mapping, so row 1, column 2 becomes index 9.
        return getMonthDay(row * DAYS_IN_WEEK + column);
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public boolean isMonthOfToday() {
        return mIsMonthOfToday;
    }

    public int getIndexOfDayInCurMonth(int day) {
        if (PatchProxy.isSupport(new Object[]{day}, this, changeQuickRedirect, false, 22704, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{day}, this, changeQuickRedirect, false, 22704, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        for (int i = 0; i < mMonthDayList.size(); i++) {
            MonthDay md = mMonthDayList.get(i);
            // Only checkable cells are considered, so padding days with the same day number are
            // skipped, and -1 is returned if no cell matches.
            if (md.isCheckable() && md.getCalendar().get(Calendar.DAY_OF_MONTH) == day) {
                return i;
            }
        }
        return -1;
    }

    public int getIndexOfToday() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22705, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22705, new Class[0], Integer.TYPE);
        }
        // This avoids matching today's day number inside a different month.
        if (!mIsMonthOfToday) {
            return -1;
        }
        Calendar cur = Calendar.getInstance();
        cur.setTimeInMillis(System.currentTimeMillis());
        // The day number is looked up among this month's own cells, so the result is a flat index
        // usable with getMonthDay(int).
        return getIndexOfDayInCurMonth(cur.get(Calendar.DAY_OF_MONTH));
    }

    public void bindEvents(ArrayList<CalendarEventItem> events) {
        if (PatchProxy.isSupport(new Object[]{events}, this, changeQuickRedirect, false, 22706, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{events}, this, changeQuickRedirect, false, 22706, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        for (MonthDay monthDay : mMonthDayList) {
            // Each cell's event list is replaced on every call, with the list computed from that
            // cell's date and the given events.
            monthDay.mdaysEvents = EventUtils.getDayEvents(monthDay.getCalendar(), events);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
