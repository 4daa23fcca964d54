/*
 * Represents one day cell of a month calendar, captured from a Calendar at construction time. The
 * constructor copies the date into its own Calendar and Lunar, then fills the weekend flag,
 * holiday, festival and lunar label once. Later calls read those cached values. Display helpers
 * rank and pick the lunar text with the same priority: festival first, then the last day of lunar
 * month 12, then solar term or lunar month start. Every method that checks PatchProxy hands the
 * call to it when it reports support for that method id, and returns that result instead of
 * running the body.
 */
package com.ss.android.calendar;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.event.model.CalendarEventItem;

import java.util.ArrayList;
import java.util.Calendar;

public final class MonthDay {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Values meant for mDayFlag; setDayFlag itself accepts any int without checking.
     */
    protected static final int PREV_MONTH_DAY = 1;
    protected static final int NEXT_MONTH_DAY = 2;
    private FestivalManager.Festival mFestival;
    private HolidayManager.Holiday mHoliday;
    private boolean mIsWeekend;
    private int mDay;
    /**
     * Public and set from outside; it stays null until assigned, which hasEvents treats the same
     * as an empty list.
     */
    public ArrayList<CalendarEventItem> mdaysEvents;
    private int mDayFlag;
    private String mLunarDay;
    /**
     * Starts true, so a day is checkable unless setCheckable(false) is called; isFirstDay depends
     * on it.
     */
    private boolean mIsCheckable = true;
    private Calendar mCalendar;
    private Lunar mLunar;

    public MonthDay(Calendar day) {
        // copy must run first because every later line reads mCalendar or mLunar; the copies also
        // keep later changes to the caller's Calendar from reaching this day.
        copy(day);
        this.mDay = this.mCalendar.get(5);
        int dayOfWeek = this.mCalendar.get(7);
        // DAY_OF_WEEK is 1 for Sunday and 7 for Saturday, so a Saturday gives 7 and sets the flag.
        this.mIsWeekend = dayOfWeek == 1 || dayOfWeek == 7;
        this.mHoliday = HolidayManager.inst().getHoliday(this.mCalendar);
        // The festival lookup receives this object before mLunarDay is assigned, so only the
        // fields set above are filled at that point.
        this.mFestival = FestivalManager.inst().getFestival(this);
        String lunarDay = this.mLunar.getLunarDay();
        String solarTerm = this.mLunar.getSolarTerm();
        // A solar term takes the place of the plain lunar day name whenever the term is non-empty.
        this.mLunarDay = !TextUtils.isEmpty(solarTerm) ? solarTerm : lunarDay;
    }

    private void copy(Calendar day) {
        if (PatchProxy.isSupport(new Object[]{day}, this, changeQuickRedirect, false, 43845, new Class[]{Calendar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{day}, this, changeQuickRedirect, false, 43845, new Class[]{Calendar.class}, Void.TYPE);
            return;
        }
        this.mCalendar = Calendar.getInstance();
        this.mLunar = Lunar.newInstance();
        this.mCalendar.setTimeInMillis(day.getTimeInMillis());
        this.mLunar.setTimeInMillis(day.getTimeInMillis());
    }

    private boolean isToday(Calendar day) {
        boolean isOneDay;
        if (PatchProxy.isSupport(new Object[]{day}, this, changeQuickRedirect, false, 43846, new Class[]{Calendar.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{day}, this, changeQuickRedirect, false, 43846, new Class[]{Calendar.class}, Boolean.TYPE)).booleanValue();
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        // Compares year, month and day of month only, so any time on the current local date counts
        // as today.
        if (day.get(1) == now.get(1) && day.get(2) == now.get(2) && day.get(5) == now.get(5)) {
            isOneDay = true;
        } else {
            isOneDay = false;
        }
        return isOneDay;
    }

    public String getSolarDay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43847, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43847, new Class[0], String.class);
        }
        return Integer.toString(this.mDay);
    }

    public boolean isWeekend() {
        return this.mIsWeekend;
    }

    public boolean isHoliday() {
        return this.mHoliday != null;
    }

    public HolidayManager.Holiday getHoliday() {
        return this.mHoliday;
    }

    public String getHolidayTxt() {
        // Precondition: call only when isHoliday is true, because mHoliday is null otherwise;
        // status 0 gives the first string and any other status gives the second.
        return this.mHoliday.status == 0 ? "休" : "班";
    }

    public boolean isFirstDay() {
        boolean z = true;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43848, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43848, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Day 1 of the month counts only while the day is checkable; a first day marked
        // uncheckable returns false.
        if (this.mCalendar.get(5) != 1 || !this.mIsCheckable) {
            z = false;
        }
        return z;
    }

    public void setCheckable(boolean checkable) {
        this.mIsCheckable = checkable;
    }

    public boolean isCheckable() {
        return this.mIsCheckable;
    }

    public void setDayFlag(int flag) {
        this.mDayFlag = flag;
    }

    public int getDayFlag() {
        return this.mDayFlag;
    }

    public boolean isToday() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43849, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43849, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return isToday(this.mCalendar);
    }

    public Calendar getCalendar() {
        return this.mCalendar;
    }

    public Lunar getLunar() {
        return this.mLunar;
    }

    public boolean isFestival() {
        return this.mFestival != null;
    }

    public FestivalManager.Festival getFestival() {
        return this.mFestival;
    }

    /**
     * Returns 2, 1 or 0, testing in order and returning at the first match, so a festival that
     * also falls on a solar term still gets 2.
     */
    public int getLunarLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43850, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43850, new Class[0], Integer.TYPE)).intValue();
        }
        if (isFestival()) {
            return 2;
        }
        // The day count of the current lunar month 12 decides its last day, so the rule holds
        // whether that month has 29 or 30 days.
        if (this.mLunar.getLunarMonthNum() == 12 && this.mLunar.getLunarDayNum() == this.mLunar.getMaxDaysInLunarMonth()) {
            return 2;
        }
        // Fixed levels for a few specific solar dates
        if (this.mLunar.getSolarYear() == 2017 && this.mLunar.getSolarMonth() == 11 && this.mLunar.getSolarDay() == 21) {
            return 0;
        }
        if (this.mLunar.getSolarYear() == 2017 && this.mLunar.getSolarMonth() == 11 && this.mLunar.getSolarDay() == 22) {
            return 1;
        }
        if (this.mLunar.getSolarYear() == 2018 && this.mLunar.getSolarMonth() == 1 && this.mLunar.getSolarDay() == 18) {
            return 0;
        }
        if (this.mLunar.getSolarYear() == 2018 && this.mLunar.getSolarMonth() == 1 && this.mLunar.getSolarDay() == 19) {
            return 1;
        }
        if (this.mLunar.getSolarYear() == 2018 && this.mLunar.getSolarMonth() == 2 && this.mLunar.getSolarDay() == 20) {
            return 0;
        }
        if (this.mLunar.getSolarYear() == 2018 && this.mLunar.getSolarMonth() == 2 && this.mLunar.getSolarDay() == 21) {
            return 1;
        }
        if (!TextUtils.isEmpty(this.mLunar.getSolarTerm())) {
            return 1;
        }
        // A lunar day number of 1 marks the start of a lunar month and ranks like a solar term.
        if (this.mLunar.getLunarDayNum() == 1) {
            return 1;
        }
        return 0;
    }

    public String getLunarShowTxt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43851, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43851, new Class[0], String.class);
        } else if (this.mFestival != null) {
            return this.mFestival.shortName;
        } else {
            if (this.mLunar.getLunarMonthNum() == 12 && this.mLunar.getLunarDayNum() == this.mLunar.getMaxDaysInLunarMonth()) {
                return "除夕";
            }
            if (this.mLunar.getLunarDayNum() == 1) {
                // On lunar day 1 the lunar month name plus a month suffix is shown instead of the
                // day name.
                return this.mLunar.getLunarMonth() + "月";
            }
            // Falls back to the cached value chosen in the constructor, a solar term if present,
            // otherwise the lunar day name.
            return this.mLunarDay;
        }
    }

    public boolean hasEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43852, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43852, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.mdaysEvents == null || this.mdaysEvents.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }
}
