/*
 * Pages a ViewPager through weeks, from the week that holds 1 January 1902 up to 1 December 2100,
 * with one WeekdayView per page. Page p is the week that starts 7·p days after mMinWeek's first
 * day. Week objects are memoized per position, and live views are tracked from instantiateItem
 * until destroyItem. A selection requested for a page that has no view yet is stored and applied
 * once, when instantiateItem creates that page. getPosition turns a Week back into a page index,
 * and getIndexOfCurrentMonth uses it to find the page for today's date.
 */
package com.ss.android.calendar;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Calendar;

public class WeekdayAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "WeekdayAdapter";

    private Context mContext;
    private WeeksView mWeeksView;
    /**
     * Page position mapped to a day index that still has to be applied, for pages without a view.
     */
    private SparseIntArray mSelectedDayCache = new SparseIntArray();
    /**
     * Filled by getItem and never cleared, so it grows with every distinct page that is visited.
     */
    private SparseArrayCompat<Week> mWeekCache = new SparseArrayCompat<>();
    /**
     * Holds only the views that are currently added to the container.
     */
    private SparseArrayCompat<WeekdayView> mViewCache = new SparseArrayCompat<>();
    private Week mMinWeek;
    private Week mMaxWeek;
    private int mTotalCount;

    public WeekdayAdapter(Context context, WeeksView view) {
        this.mContext = context;
        this.mWeeksView = view;

        Calendar cal = Calendar.getInstance();
        cal.set(1902, 0, 1);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        int firstDayOfWeek = cal.getFirstDayOfWeek();
        // The date is moved back (DAY_OF_WEEK - firstDayOfWeek) days so mMinWeek is anchored on a
        // first day of the week. For example, a Wednesday (4) with Sunday first (1) moves back 3
        // days.
        int diff = day - firstDayOfWeek;
        cal.add(Calendar.DAY_OF_YEAR, -diff);
        mMinWeek = new Week(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Unlike the minimum, the upper bound is not moved back to the start of its week.
        mMaxWeek = new Week(2100, 11, 1);
        // Both bounds must be set before this call, because getCount returns the mTotalCount it
        // computes.
        calculateRange(mMinWeek, mMaxWeek);
    }

    @Override
    public int getCount() {
        return mTotalCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 43895, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 43895, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        Week week = getItem(position);
        // Events are bound again each time a page is created, from the list WeeksView currently
        // holds.
        week.bindEvents(this.mWeeksView.mEventsList);
        WeekdayView weekdayView = new WeekdayView(this.mContext, week, this.mWeeksView);
        int selected = mSelectedDayCache.get(position, -1);
        // -1 means nothing is pending; a pending index is applied once and then removed, so a
        // later recreation of the page does not apply it again.
        if (selected != -1) {
            weekdayView.setSelectedDay(selected);
            mSelectedDayCache.delete(position);
        }
        container.addView(weekdayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mViewCache.put(position, weekdayView);
        return weekdayView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), obj}, this, changeQuickRedirect, false, 43896, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), obj}, this, changeQuickRedirect, false, 43896, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        container.removeView((WeekdayView) obj);
        // Removing the entry makes later selections for this position go to mSelectedDayCache
        // instead.
        mViewCache.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate every page, which also binds events
        // again.
        return PagerAdapter.POSITION_NONE;
    }

    public void setSelectedDay(final int position, final int dayIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Integer(dayIndex)}, this, changeQuickRedirect, false, 43897, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(dayIndex)}, this, changeQuickRedirect, false, 43897, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        setSelectedDay(position, dayIndex, true);
    }

    /**
     * Re-applies the page's current selection; a page not created yet selects its first day.
     */
    public void resetSelectDayByPageSelected(final int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 43898, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 43898, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // A page with no view yet is queued to select index 0, its first day.
        WeekdayView weekdayView = mViewCache.get(position);
        if (weekdayView == null) {
            mSelectedDayCache.put(position, 0);
            return;
        }
        int index = weekdayView.getSelectedIndex();
        // Any index outside 0..6 is sent as -1.
        setSelectedDay(position, (index < 0 || index > 6) ? -1 : index, true);
    }

    public void setSelectedDay(final int i, final int i1, final boolean b) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i1), new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43899, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i1), new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43899, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        WeekdayView weekdayView = mViewCache.get(i);
        if (weekdayView == null) {
            // Only the latest request per position is kept, because put replaces the earlier
            // value.
            mSelectedDayCache.put(i, i1);
        } else {
            Log.e("WeekdayAdapter", "setSelectedDay: selectedDay = " + i1);
            // b is only passed on to the view.
            weekdayView.setSelectedDay(i1, b);
        }
    }

    public WeekdayView getItemView(final int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 43900, new Class[]{Integer.TYPE}, WeekdayView.class)) {
            return (WeekdayView) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 43900, new Class[]{Integer.TYPE}, WeekdayView.class);
        }
        return this.mViewCache.get(i);
    }

    private void calculateRange(final Week week, final Week week1) {
        if (PatchProxy.isSupport(new Object[]{week, week1}, this, changeQuickRedirect, false, 43901, new Class[]{Week.class, Week.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{week, week1}, this, changeQuickRedirect, false, 43901, new Class[]{Week.class, Week.class}, Void.TYPE);
        } else {
            // Whole days between the two anchors, divided by 7 with integer division; for example
            // a span of 69 days gives 9 pages.
            this.mTotalCount = (int) ((week1.getCalendar().getTimeInMillis() - week.getCalendar().getTimeInMillis()) / 86400000) / 7;
        }
    }

    public Week getItem(final int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 43902, new Class[]{Integer.TYPE}, Week.class)) {
            return (Week) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 43902, new Class[]{Integer.TYPE}, Week.class);
        }
        Week week = this.mWeekCache.get(i);
        if (week != null) {
            return week;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(mMinWeek.getCalendar().getTimeInMillis());
        // Field 6 is Calendar.DAY_OF_YEAR. For example, i = 3 moves 21 days past the first day of
        // mMinWeek; fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
        instance.add(6, i * 7);
        Week week2 = new Week(instance.get(1), instance.get(2), instance.get(5));
        this.mWeekCache.put(i, week2);
        return week2;
    }

    public int getPosition(final Week week) {
        if (PatchProxy.isSupport(new Object[]{week}, this, changeQuickRedirect, false, 43903, new Class[]{Week.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{week}, this, changeQuickRedirect, false, 43903, new Class[]{Week.class}, Integer.TYPE)).intValue();
        }
        // Rounding absorbs small time-of-day differences between the two calendars before the
        // division by 7. Any day within the same seven-day block maps to the same page: for
        // example, 10 days past the minimum gives page 1.
        int n = (int) Math.round((week.getCalendar().getTimeInMillis() - mMinWeek.getCalendar().getTimeInMillis()) / 86400000.0) / 7;
        // A result past the last page is clamped to mTotalCount - 1.
        return (n < this.mTotalCount) ? n : (this.mTotalCount - 1);
    }

    public int getIndexOfCurrentMonth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43904, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43904, new Class[0], Integer.TYPE)).intValue();
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        // Wraps today's date in a Week so it maps to the page that contains today.
        return this.getPosition(new Week(instance.get(1), instance.get(2), instance.get(5)));
    }
}
