/*
 * Supplies one calendar page per month to a pager, over the fixed range the constructor sets.
 * Position p maps to minMonth's year plus p / 12 and month index p % 12: getMonthAt builds and
 * caches that Month, and toPosition maps the other way. instantiateItem creates a MonthView for
 * each page and applies any day selection that setSelectedDay queued while that page had no view.
 * It tracks live views until destroyItem drops them. computeTodayPosition should run before the
 * current month's page is first created, since only todayPosition gets the one-time pre-draw
 * callback to the CalendarView.
 */
package com.ss.android.calendar;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Calendar;

public class MonthAdapter extends PagerAdapter {
    /**
     * When PatchProxy.isSupport reports true for a method, that method returns accessDispatch's
     * result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by updateCount from the constructor's range; getCount reports it unchanged.
     */
    private int count;

    private Context context;
    private CalendarView calendarView;

    private Month minMonth;
    private Month maxMonth;
    private int todayPosition;

    /**
     * Day selections keyed by position for pages that have no live MonthView; a stored -1 reads as
     * no entry.
     */
    private SparseIntArray pendingSelections = new SparseIntArray();

    /**
     * Months built by getMonthAt, kept by position and never evicted here, so at most count
     * entries.
     */
    private SparseArrayCompat<Month> monthCache = new SparseArrayCompat<>();

    private SparseArrayCompat<MonthView> monthViews = new SparseArrayCompat<>();

    private boolean initialDrawDone = false;

    public MonthAdapter(CalendarView calendarView, Context context) {
        this.calendarView = calendarView;
        this.context = context;

        minMonth = new Month(1901, Calendar.JANUARY, 1);
        maxMonth = new Month(2100, Calendar.DECEMBER, 1);

        updateCount(minMonth, maxMonth);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, position}, this, changeQuickRedirect, false, 22708, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 22708, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }

        // The Month comes from the cache, but its events are bound again every time the page is
        // created.
        Month month = getMonthAt(position);
        month.bindEvents(calendarView.mEventsList);

        // A new MonthView is built on every instantiation; views are not reused after destroyItem.
        final MonthView monthView = new MonthView(context, month, calendarView);

        // A selection queued while the page was absent is applied now and deleted, so a later
        // instantiation does not apply it again.
        int selection = pendingSelections.get(position, -1);
        if (selection != -1) {
            monthView.setSelectedDay(selection);
            pendingSelections.delete(position);
        }

        container.addView(monthView);

        // Registered so setSelectedDay and getMonthView reach this view directly until destroyItem
        // removes it.
        monthViews.put(position, monthView);

        // If computeTodayPosition has not run yet, todayPosition is still 0 and the listener
        // attaches to the first page instead.
        if (!initialDrawDone && position == todayPosition) {
            // Notify the calendar view once, when the current month is first drawn.
            monthView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onPreDraw() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22718, new Class[0], Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22718, new Class[0], Boolean.TYPE)).booleanValue();
                    }

                    // Removing itself first stops it firing on later frames, and initialDrawDone
                    // keeps a re-created today page from adding another; returning true lets this
                    // frame draw.
                    monthView.getViewTreeObserver().removeOnPreDrawListener(this);
                    calendarView.requestViewLayout();
                    initialDrawDone = true;
                    return true;
                }
            });
        }

        return monthView;
    }

    private Month getMonthAt(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 22709, new Class[]{Integer.TYPE}, Month.class)) {
            return (Month) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22709, new Class[]{Integer.TYPE}, Month.class);
        }

        Log.d("MonthAdapter", "getItem() called with: position = [" + position + "]");

        Month month = monthCache.get(position);

        if (month == null) {
            // Example: position 25 gives y = 2 and m = 1, so the Month is two years after
            // minMonth's year at month index 1, which is February in Calendar's zero-based months.
            int y = position / 12;
            int m = position % 12;

            int yearOffset = minMonth.getYear() + y;
            int monthOffset = minMonth.getMonth() + m;

            if (monthOffset >= Calendar.DECEMBER + 1) {
                yearOffset += 1;
                monthOffset -= Calendar.DECEMBER + 1;
            }

            month = new Month(yearOffset, monthOffset, 1);
            monthCache.put(position, month);
        }

        return month;
    }

    public MonthView getMonthView(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 22710, new Class[]{Integer.TYPE}, MonthView.class)) {
            return (MonthView) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22710, new Class[]{Integer.TYPE}, MonthView.class);
        }

        return monthViews.get(position);
    }

    public void setSelectedDay(int position, int selected) {
        if (PatchProxy.isSupport(new Object[]{position, selected}, this, changeQuickRedirect, false, 22711, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(selected)}, this, changeQuickRedirect, false, 22711, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // With no live view, the value is queued, replacing any earlier one for that position, and
        // applied in instantiateItem; otherwise it goes straight to the view.
        MonthView monthView = monthViews.get(position);
        if (monthView == null) {
            pendingSelections.put(position, selected);
        } else {
            monthView.setSelectedDay(selected);
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so each page gets a fresh MonthView.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 22712, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 22712, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }

        // Dropping the view makes later setSelectedDay calls for this position queue instead; the
        // cached Month stays.
        container.removeView((MonthView) object);
        monthViews.remove(position);
    }

    private void updateCount(Month minMonth, Month maxMonth) {
        if (PatchProxy.isSupport(new Object[]{minMonth, maxMonth}, this, changeQuickRedirect, false, 22713, new Class[]{Month.class, Month.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{minMonth, maxMonth}, this, changeQuickRedirect, false, 22713, new Class[]{Month.class, Month.class}, Void.TYPE);
            return;
        }

        int dy = maxMonth.getYear() - minMonth.getYear();
        int dm = maxMonth.getMonth() - minMonth.getMonth();
        // For the default range: 199 * 12 + 11 + 1 = 2400 pages.
        count = dy * 12 + dm + 1;
    }

    public void clearSelectedDay(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22714, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22714, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Day 0 goes through setSelectedDay, so it is queued the same way when the page has no
        // view.
        setSelectedDay(position, 0);
    }

    public int computeTodayPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22715, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22715, new Class[0], Integer.TYPE)).intValue();
        }

        // Calendar.getInstance uses the default time zone and locale, so the position follows the
        // device's local month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        todayPosition = toPosition(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        return todayPosition;
    }

    public int toPosition(int year, int month) {
        if (PatchProxy.isSupport(new Object[]{new Integer(year), new Integer(month)}, this, changeQuickRedirect, false, 22717, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(year), new Integer(month)}, this, changeQuickRedirect, false, 22717, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }

        // Inverse of getMonthAt: toPosition(minYear + 2, 1) returns 25. The month is zero-based
        // like Calendar.MONTH, and there is no range check, so a year outside the range gives a
        // position outside 0..count-1.
        int dy = year - minMonth.getYear();
        return dy * 12 + month;
    }
}
