/*
 * A horizontally paged month calendar in which each page is a month view supplied by MonthAdapter,
 * and the pager's height follows the real height of the current month's grid. Date changes come
 * from swipes, from the prev/next/today/goto calls, or from a bound WeeksView, and every
 * programmatic one ends in showMonth, which marks the day in the adapter and then moves to that
 * page. The page-change listener then logs the move, keeps or clears the selected day depending on
 * mIsChangedByUser, and resizes the pager. The resize happens at once when the week view drove the
 * pick, and otherwise by a delayed animation. Height changes and date picks go out through the two
 * listener interfaces at the end.
 */
package com.ss.android.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.ui.view.SSViewPager;
import com.ss.android.event.model.CalendarEventItem;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarView extends SSViewPager {
    private static final String TAG = "CalendarView";
    /**
     * Hotfix hook read by the PatchProxy guard at the top of each method: when a patch handles
     * that method's id, the call is dispatched there and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MonthAdapter mMonthAdapter;

    private OnDatePickListener mOnDatePickListener;
    /**
     * Set just before a programmatic page move and consumed by the next onPageSelected, which then
     * keeps the day already set by showMonth instead of clearing it, and logs the move as a click.
     */
    private boolean mIsChangedByUser; // 用户直接调用改变日历,而不是用户滑动改变
    /**
     * Set only around the gotoDate call from the week view so that onPageSelected sizes the pager
     * without animation; ViewPager reports the new page to its listeners inside setCurrentItem, so
     * the flag is still set when it is read.
     */
    private boolean isChangeByWeekViewPick;
    /**
     * Main-thread handler for the delayed height animation posted after a page change.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private WeeksView mWeeksView;

    private OnHeightChangeListener mOnHeightChangeListener;
    /**
     * The one current height animator; starting a new one cancels the previous, so two animators
     * never write the layout height at once.
     */
    private ValueAnimator mHeightValueAnimator;
    /**
     * True from any touch event until ACTION_UP or ACTION_CANCEL; the delayed height animation is
     * skipped while it is set, so the pager is not resized in the middle of a drag.
     */
    private boolean mIsTouching = false;
    /**
     * Events shown on the month pages; setEvents replaces this reference and redraws the pages.
     */
    public ArrayList<com.ss.android.event.model.CalendarEventItem> mEventsList;

    /**
     * Antialiased, dithered paint with centered text alignment, configured once in init.
     */
    Paint mPaint;
    /**
     * Static, so it is shared by every CalendarView: when set, the next page selection logs no
     * slide event, and every selection resets it to false.
     */
    public static boolean sIsChangeByOther;


    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Loads holiday, online holiday, festival and huangli data before the adapter exists, so the
     * first month pages that are built already have it.
     */
    private void init() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43709, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43709, new Class[0], Void.TYPE);
            return;
        }
        HolidayManager.inst().parseHolidayData(getContext());
        HolidayManager.inst().parseOnlineHolidayData(getContext());

        FestivalManager.inst().parseFestivalData(getContext());

        HuangllManager.inst().parseHuangliData(getContext());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);

        mMonthAdapter = new MonthAdapter(this, getContext());
        setAdapter(mMonthAdapter);
        // Keeps two months on each side of the current one built, so getMonthView can usually find
        // neighbouring pages.
        setOffscreenPageLimit(2);

        // 初始化选择当前月份
        setCurrentItem(mMonthAdapter.computeTodayPosition());
        // The initial page is set before this listener is added, so opening on today's month logs
        // nothing and starts no height animation.
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Last position reported by onPageScrolled; compared with the newly selected page to
            // tell a move to a later month from an earlier one, e.g. perPosition 5 and i 6 log
            // direction "r", perPosition 6 and i 5 log "l".
            private int perPosition;


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                perPosition = position;
            }

            @Override
            public void onPageSelected(int i) {
                if(PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 43724, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 43724, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Analytics payload: slide_way is "click" when a programmatic call moved the page
                // and "slide" for a swipe.
                JSONObject object = new JSONObject();
                try {
                    object.put("direction", perPosition < i ? "r" : "l");
                    object.put("slide_way", mIsChangedByUser ? "click" : "slide");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The event is skipped once when sIsChangeByOther is set; the reset below runs
                // either way.
                if(!sIsChangeByOther) {
                    AppLogNewUtils.onEventV3("slide_month_on_calendar", object);

                }
                sIsChangeByOther = false;

                // 滑动切换时重置当前月份的选中日
                if (mIsChangedByUser) {
                    // A programmatic move has already set the wanted day through showMonth, so
                    // only the flag is consumed; a swipe instead clears the selection on the new
                    // page i.
                    mIsChangedByUser = false;
                } else {
                    mMonthAdapter.clearSelectedDay(i);
                }

                // The adapter may not have built this page yet, in which case nothing is resized.
                MonthView monthView = mMonthAdapter.getMonthView(getCurrentItem());
                if (monthView == null) {
                    return;
                }

                final int realHeight = monthView.getRealHeight();
                // Heights already match, e.g. two months that both span the same number of week
                // rows, so no resize is needed.
                if (getMeasuredHeight() == realHeight) {
                    return;
                }

                // 周视图可见时由周视图选择日期,直接设置高度无需等待
                if (isChangeByWeekViewPick && mWeeksView != null
                        && mWeeksView.getVisibility() == View.VISIBLE) {
                    // The flag is cleared on both branches so it never carries over to a later
                    // swipe.
                    isChangeByWeekViewPick = false;
                    // Sizes the pager straight to the month's height and notifies the listener,
                    // with no delay and no animation.
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = realHeight;
                    setLayoutParams(layoutParams);
                    requestLayout();
                    if (mOnHeightChangeListener != null) {
                        mOnHeightChangeListener.onHeightChange(realHeight);
                    }
                    return;
                } else {
                    isChangeByWeekViewPick = false;
                }

                // 延时后再按当前月视图的高度做高度动画
                mHandler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43725, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43725, new Class[0], Void.TYPE);
                            return;
                        }
                        // Rereads the current page after the 200 ms delay, since the user may have
                        // moved on or the page may have been built meanwhile; it stops if the
                        // heights now match or a touch is in progress.
                        MonthView monthView = mMonthAdapter.getMonthView(getCurrentItem());
                        if (monthView == null) {
                            return;
                        }
                        final int changHeight = monthView.getRealHeight();
                        final int measuredHeight = getMeasuredHeight();
                        if (measuredHeight == changHeight || mIsTouching) {
                            return;
                        }

                        if (mHeightValueAnimator != null) {
                            mHeightValueAnimator.cancel();
                        }
                        // Animates from the measured height to the month's height, e.g. 600 to 500
                        // px over 300 ms, writing each frame's value into the layout params.
                        mHeightValueAnimator = ValueAnimator.ofInt(measuredHeight, changHeight);
                        mHeightValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 43726, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 43726, new Class[]{ValueAnimator.class}, Void.TYPE);
                                    return;
                                }
                                int value = (int) animation.getAnimatedValue();
                                ViewGroup.LayoutParams layoutParams =  getLayoutParams();
                                layoutParams.height = value;
                                setLayoutParams(layoutParams);
                                requestLayout();
                            }
                        });
                        mHeightValueAnimator.addListener(new AnimatorListenerAdapter() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 43727, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 43727, new Class[]{Animator.class}, Void.TYPE);
                                    return;
                                }
                                super.onAnimationEnd(animation);
                                // The listener hears only the final height, not each frame; a
                                // cancelled animator also reaches onAnimationEnd, so it still
                                // reports that animator's target height.
                                if (mOnHeightChangeListener != null) {
                                    mOnHeightChangeListener.onHeightChange(changHeight);
                                }
                            }
                        });
                        mHeightValueAnimator.setDuration(300);// 动画时间
                        mHeightValueAnimator.start();
                    }
                }, 200);
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Links a WeeksView both ways: day clicks and onScroll update the week view, and picks made in
     * the week view drive this pager without animation.
     */
    public void bindWeeksView(WeeksView weeksView) {
        if(PatchProxy.isSupport(new Object[]{weeksView}, this, changeQuickRedirect, false, 43710, new Class[]{WeeksView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{weeksView}, this, changeQuickRedirect, false, 43710, new Class[]{WeeksView.class}, Void.TYPE);
            return;
        }
        this.mWeeksView = weeksView;
        weeksView.setOnDatePickListener(new WeeksView.OnDatePickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDatePick(WeeksView weeksView, MonthDay monthDay) {
                if(PatchProxy.isSupport(new Object[]{weeksView, monthDay}, this, changeQuickRedirect, false, 43728, new Class[]{WeeksView.class, MonthDay.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{weeksView, monthDay}, this, changeQuickRedirect, false, 43728, new Class[]{WeeksView.class, MonthDay.class}, Void.TYPE);
                    return;
                }
                // Picks are acted on only while the week view is shown; a pick from a hidden week
                // view changes nothing here.
                if (mWeeksView.getVisibility() == View.VISIBLE) {
                    isChangeByWeekViewPick = true;
                    gotoDate(monthDay.getCalendar(), false);
                    // A same-month pick selects no page, so the flag is cleared here as well.
                    isChangeByWeekViewPick = false;
                }
            }
        });
    }

    /**
     * Shows the week view once scrolling has brought the selected week up to it. The distance is
     * |scrollY| minus (index − 1) line heights: with index 2, line height 100 px and scrollY −150,
     * that gives 150 − 100 = 50 > 0, so it is visible. The last week of the month gets a margin of
     * −2 dp and index 0 needs at least 1 dp; when no month view is found weekCount is 0, so index
     * 0 takes the last-week branch.
     */
    public void onScroll(int scrollY) {
        if(PatchProxy.isSupport(new Object[]{new Integer(scrollY)}, this, changeQuickRedirect, false, 43711, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(scrollY)}, this, changeQuickRedirect, false, 43711, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mWeeksView != null) {
            // 根据滚动距离显示或隐藏周视图
            int index = mWeeksView.getCurrentWeekInMonthIndex();
            MonthView monthView = mMonthAdapter.getMonthView(getCurrentItem());
            int weekCount = monthView != null ? monthView.getWeeksCount() : 0;

            int scroll2WeeksViewTopDistance = Math.abs(scrollY);
            boolean isVisible = false;
            if (weekCount == index) {
                isVisible = scroll2WeeksViewTopDistance - (index - 1) * CalendarViewConfig.inst(getContext()).getOneLineHeight() >= -DpUtil.dpToPx(2);
            } else if (index == 0) {
                isVisible = scroll2WeeksViewTopDistance - (index - 1) * CalendarViewConfig.inst(getContext()).getOneLineHeight() >= DpUtil.dpToPx(1);
            } else {
                isVisible = scroll2WeeksViewTopDistance - (index - 1) * CalendarViewConfig.inst(getContext()).getOneLineHeight() > 0;
            }

            if (isVisible) {
                mWeeksView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the week view's space in the layout.
                mWeeksView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Only records touch state; every event is still passed on to the pager.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 43712, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 43712, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        mIsTouching = true;
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            mIsTouching = false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Moves the week view to the clicked date without animation first, then notifies the date-pick
     * listener, so the week view is already updated when the listener runs.
     */
    public void dispatchDateClickListener(MonthDay date) {
        if(PatchProxy.isSupport(new Object[]{date}, this, changeQuickRedirect, false, 43713, new Class[]{MonthDay.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{date}, this, changeQuickRedirect, false, 43713, new Class[]{MonthDay.class}, Void.TYPE);
            return;
        }
        if (mWeeksView != null) {
            mWeeksView.gotoDate(date.getCalendar(), false);
        }
        if (mOnDatePickListener != null) {
            mOnDatePickListener.onDatePick(this, date);
        }
    }

    public void setOnDatePickListener(OnDatePickListener onDatePickListener) {
        mOnDatePickListener = onDatePickListener;
    }

    /**
     * 选择上一月
     *
     * @param pickDay 选择日期
     */
    public void showPrevMonth(int pickDay) {
        if(PatchProxy.isSupport(new Object[]{new Integer(pickDay)}, this, changeQuickRedirect, false, 43714, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pickDay)}, this, changeQuickRedirect, false, 43714, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The flag is set before the move so that onPageSelected keeps pickDay on the new month
        // instead of clearing it; the page change is animated.
        int prevIndex = getCurrentItem() - 1;
        mIsChangedByUser = true;
        showMonth(prevIndex, pickDay);
    }

    /**
     * 选择下一月
     *
     * @param pickDay 选择日期
     */
    public void showNextMonth(int pickDay) {
        if(PatchProxy.isSupport(new Object[]{new Integer(pickDay)}, this, changeQuickRedirect, false, 43715, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pickDay)}, this, changeQuickRedirect, false, 43715, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Same as showPrevMonth, one page forward.
        int nextIndex = getCurrentItem() + 1;
        mIsChangedByUser = true;
        showMonth(nextIndex, pickDay);
    }

    /**
     * 回到今天
     */
    public void backToToday() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43716, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43716, new Class[0], Void.TYPE);
        } else {
            // Today's date; gotoDate(calendar) scrolls to its month with animation and selects
            // this day.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            gotoDate(calendar);
        }
    }

    public void gotoDate(Calendar calendar) {
        if(PatchProxy.isSupport(new Object[]{calendar}, this, changeQuickRedirect, false, 43717, new Class[]{Calendar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{calendar}, this, changeQuickRedirect, false, 43717, new Class[]{Calendar.class}, Void.TYPE);
        } else {
            gotoDate(calendar, true);
        }
    }

    public void gotoDate(Calendar calendar, boolean showAnim) {
        if(PatchProxy.isSupport(new Object[]{calendar, new Byte(showAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43718, new Class[]{Calendar.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{calendar, new Byte(showAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43718, new Class[]{Calendar.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // 跨月跳转时标记为主动切换
        if (mMonthAdapter.getMonthView(getCurrentItem()) != null) {
            // The current month is read from its selected day, not from the page index. A pick
            // inside that month leaves the flag unset, because the page does not change and no
            // onPageSelected runs, so a set flag would linger and make the next swipe keep its day
            // and log as a click.
            Calendar selectCal = mMonthAdapter.getMonthView(getCurrentItem()).getSelectMonthDay().getCalendar();
            int currentItemYear = selectCal.get(Calendar.YEAR);
            int currentItemMonth = selectCal.get(Calendar.MONTH);
            if (currentItemYear != year || month != currentItemMonth) {
                mIsChangedByUser = true;
            }
        }
        // toPosition maps the year and month to a page index; Calendar.DATE is the day of the
        // month.
        showMonth(mMonthAdapter.toPosition(year, month), calendar.get(Calendar.DATE), showAnim);
    }


    private void showMonth(int monthIndex, int day) {
        if(PatchProxy.isSupport(new Object[]{new Integer(monthIndex), new Integer(day)}, this, changeQuickRedirect, false, 43719, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(monthIndex), new Integer(day)}, this, changeQuickRedirect, false, 43719, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Programmatic month steps are animated by default.
            showMonth(monthIndex, day, true);
        }

    }

    /**
     * Sets the day first and then moves the page, so the selection is in place when onPageSelected
     * runs; when the page is already current, only the selected day changes.
     */
    private void showMonth(int monthIndex, int day, boolean isSmooth) {
        if(PatchProxy.isSupport(new Object[]{new Integer(monthIndex), new Integer(day), new Byte(isSmooth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43720, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(monthIndex), new Integer(day), new Byte(isSmooth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43720, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        mMonthAdapter.setSelectedDay(monthIndex, day);
        setCurrentItem(monthIndex, isSmooth);
    }

    public void setOnHeightChangeListener(OnHeightChangeListener onHeightChangeListener) {
        this.mOnHeightChangeListener = onHeightChangeListener;
    }


    /**
     * Snaps the height to the current month at once, with no animation, and notifies the listener;
     * it does nothing if that page is not built.
     */
    public void requestViewLayout() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43721, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43721, new Class[0], Void.TYPE);
            return;
        }
        MonthView monthView = mMonthAdapter.getMonthView(getCurrentItem());
        if (monthView != null) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = monthView.getRealHeight();
            setLayoutParams(layoutParams);
            requestLayout();
            if (mOnHeightChangeListener != null) {
                mOnHeightChangeListener.onHeightChange(monthView.getRealHeight());
            }
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, and redraws the built pages via
     * notifyDataSetChanged.
     */
    public void setEvents(ArrayList<com.ss.android.event.model.CalendarEventItem> eventsList) {
        if(PatchProxy.isSupport(new Object[]{eventsList}, this, changeQuickRedirect, false, 43722, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventsList}, this, changeQuickRedirect, false, 43722, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        this.mEventsList = eventsList;
        mMonthAdapter.notifyDataSetChanged();
    }

    public void refreshView() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43723, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43723, new Class[0], Void.TYPE);
            return;
        }
        if (mMonthAdapter != null) {
            mMonthAdapter.notifyDataSetChanged();
        }
    }

    /* 翻月时是否选中日期 */
    public boolean getShouldPickOnMonthChange() {
        // Fixed value; no state of this view affects it.
        return true;
    }

    /**
     * Receives this view and the picked day, after the week view has been moved to that day.
     */
    public interface OnDatePickListener {
        void onDatePick(CalendarView view, MonthDay day);
    }

    /**
     * Receives the pager's new height in pixels, either at once or when the height animation ends.
     */
    public interface OnHeightChangeListener {
        void onHeightChange(int newHeight);
    }
}
