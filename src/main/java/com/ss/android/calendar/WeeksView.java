/*
 * Shows calendar weeks as swipeable pages of a view pager, backed by a WeekdayAdapter that
 * receives this view and owns page positions and the selected day. Construction loads holiday and
 * festival data and data through HuangllManager, attaches the adapter, and opens on the adapter's
 * current-month index. It then listens for page changes so each newly selected page resets the
 * selected day. Callers jump to a date with gotoDate or backToToday, which turn the date into a
 * page position and a day index and hand both to showWeek. Day picks reach an OnDatePickListener
 * through dispatchDateClickListener, and setEvents stores an event list and rebinds the pages.
 */
package com.ss.android.calendar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.ui.view.SSViewPager;
import com.ss.android.event.model.CalendarEventItem;

import java.util.ArrayList;
import java.util.Calendar;

public class WeeksView extends SSViewPager {
    private static final String TAG = "WeeksView";
    /**
     * Static hook handed to PatchProxy in the guard at the top of each guarded method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    //是否是用户手动调用的setCurrentItem引发的页面切换
    private boolean mIsChangedByUser;

    private WeekdayAdapter mWeekdayAdapter;
    private OnDatePickListener mOnDatePickListener;
    public ArrayList<CalendarEventItem> mEventsList;


    public WeeksView(Context context) {
        super(context);
        init();
    }

    public WeeksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // When PatchProxy reports a patch for this method, the call is dispatched to it and the
        // body below is skipped. Every method here except the constructors and
        // setOnDatePickListener starts with this guard, and so does the anonymous listener's
        // onPageSelected.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43923, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43923, new Class[0], Void.TYPE);
            return;
        }
        // These parsers are called before the adapter is created and attached, so they have
        // started before any page is built.
        HolidayManager.inst().parseHolidayData(getContext());
        HolidayManager.inst().parseOnlineHolidayData(getContext());
        FestivalManager.inst().parseFestivalData(getContext());
        HuangllManager.inst().parseHuangliData(getContext());

        mWeekdayAdapter = new WeekdayAdapter(getContext(), this);
        setAdapter(mWeekdayAdapter);
        // Keeps two pages on each side of the current one alive, so neighbouring weeks are already
        // laid out while swiping.
        setOffscreenPageLimit(2);

        // The opening jump happens before the page-change listener is added, so it does not
        // trigger resetSelectDayByPageSelected.
        setCurrentItem(mWeekdayAdapter.getIndexOfCurrentMonth());

        this.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                if(PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 43933, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 43933, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Runs whenever the current page changes, whether by swipe or by showWeek's
                // setCurrentItem, so the adapter's selected day follows the visible page.
                mWeekdayAdapter.resetSelectDayByPageSelected(position);
            }

        });

    }

    /**
     * 获取当前selected周在当月的第几周
     * @return 第几周，没有当前页时为0
     */
    public int getCurrentWeekInMonthIndex() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43924, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43924, new Class[0], Integer.TYPE);
        }
        // Stays 0 when the adapter has no view for the current position.
        int weekInMonth = 0;
        WeekdayView currentView = mWeekdayAdapter.getItemView(getCurrentItem());
        if (currentView != null) {
            Calendar c = currentView.getSelectedMonthday().getCalendar();
            // WEEK_OF_MONTH depends on the Calendar's first day of week and minimal days in the
            // first week, so the same date can give different indexes under different locales.
            weekInMonth = c.get(Calendar.WEEK_OF_MONTH);
        }
        return weekInMonth;
    }

    /**
     * 回到今天到位置
     */
    public void backToToday() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43925, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43925, new Class[0], Void.TYPE);
            return;
        }
        // Uses the default time zone and locale, so "today" is the device's local date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        gotoDate(calendar);
    }

    /**
     * 直接跳转到某天的显示，如果此天已经显示，则重置为选中状态
     */
    public void gotoDate(Calendar calendar) {
        if (PatchProxy.isSupport(new Object[]{calendar}, this, changeQuickRedirect, false, 43926, new Class[]{Calendar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{calendar}, this, changeQuickRedirect, false, 43926, new Class[]{Calendar.class}, Void.TYPE);
            return;
        }
        // The one-argument form always asks for scrolling.
        gotoDate(calendar, true);
    }

    /**
     * 直接跳转到某天的显示，如果此天已经显示，则重置为选中状态
     */
    public void gotoDate(Calendar calendar, boolean scroll) {
        if (PatchProxy.isSupport(new Object[]{calendar, new Byte(scroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43927, new Class[]{Calendar.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{calendar, new Byte(scroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43927, new Class[]{Calendar.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Calendar.MONTH is zero-based (January is 0) and is passed to Week as is.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The Week built around this date gives the adapter's page position, and the date's index
        // within that week picks the day to select on that page.
        Week week = new Week(year, month, day);

        int index = mWeekdayAdapter.getPosition(week);
        int selectIndex = week.getIndexOfDayInCurWeek(day);

        showWeek(index, selectIndex, scroll);
    }

    /**
     * 展示某日
     * */
    private void showWeek(int pageIndex, int selectedDayIndexInPage) {
        if (PatchProxy.isSupport(new Object[]{pageIndex, new Integer(selectedDayIndexInPage)}, this, changeQuickRedirect, false, 43928, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageIndex, new Integer(selectedDayIndexInPage)}, this, changeQuickRedirect, false, 43928, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Defaults to scrolling, matching gotoDate(calendar).
        showWeek(pageIndex, selectedDayIndexInPage, true);
    }

    /**
     * 展示
     * */
    private void showWeek(int pageIndex, int selectedDayIndexInPage, boolean scroll) {
        if (PatchProxy.isSupport(new Object[]{pageIndex, new Integer(selectedDayIndexInPage), new Byte(scroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43929, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageIndex, new Integer(selectedDayIndexInPage), new Byte(scroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43929, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The flag is set before the page change starts, so it is already true when onPageSelected
        // fires.
        mIsChangedByUser = true;

        // The selection is stored first, using the unclamped page index, so the page change that
        // follows and fires onPageSelected comes after it.
        mWeekdayAdapter.setSelectedDay(pageIndex, selectedDayIndexInPage, scroll);

        // Only the upper bound is clamped: with 100 pages, index 105 shows page 99, while a
        // negative index passes through unchanged.
        int showIndex = pageIndex;
        if(showIndex >= mWeekdayAdapter.getCount())
            showIndex = mWeekdayAdapter.getCount() - 1;

        try {
            // Always a smooth scroll, because the scroll flag only reaches the adapter. Any
            // exception here is printed and swallowed, and the selection set above stays in place.
            this.setCurrentItem(showIndex, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setOnDatePickListener(OnDatePickListener onDatePickListener) {
        mOnDatePickListener = onDatePickListener;
    }

    /**
     * 将选中的日期回调给监听者
     * @param monthDay
     */
    public void dispatchDateClickListener(MonthDay monthDay) {
        if(PatchProxy.isSupport(new Object[]{monthDay}, this, changeQuickRedirect, false, 43930, new Class[]{MonthDay.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{monthDay}, this, changeQuickRedirect, false, 43930, new Class[]{MonthDay.class}, Void.TYPE);
            return;
        }
        // No-op when no listener has been registered.
        if (mOnDatePickListener != null) {
            mOnDatePickListener.onDatePick(this, monthDay);
        }
    }

    /**
     * 设置月视图代表的日历事件
     */
    public void setEvents(ArrayList<CalendarEventItem> events) {
        if(PatchProxy.isSupport(new Object[]{events}, this, changeQuickRedirect, false, 43931, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{events}, this, changeQuickRedirect, false, 43931, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        // Stores the caller's list itself rather than a copy. notifyDataSetChanged then has the
        // adapter rebind its pages.
        mEventsList = events;
        mWeekdayAdapter.notifyDataSetChanged();
    }

    public interface OnDatePickListener {
        /**
         * sender is the WeeksView that dispatched the pick.
         */
        void onDatePick(WeeksView sender, MonthDay monthday);
    }

    public void refreshView() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43932, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43932, new Class[0], Void.TYPE);
            return;
        }
        // Does nothing while no adapter is set.
        if (null != mWeekdayAdapter) {
            mWeekdayAdapter.notifyDataSetChanged();
        }
    }
}
