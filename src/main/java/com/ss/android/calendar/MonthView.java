/*
 * Draws one month as a grid of seven columns and four to six rows, and turns taps into day
 * selection or month navigation. Each cell shows a solar day number, a lunar label, an optional
 * holiday tag and an event dot. Size changes build three cached grids of Region cells, one per
 * possible row count. getMonthRegion picks the grid that matches the Month's week count, and both
 * drawing and hit testing use it. The selection is one flat index, row times seven plus column,
 * shared by drawing, tap handling, setSelectedDay and the getters, and selections are reported to
 * the owning CalendarView through dispatchDateClickListener. Each method first asks PatchProxy
 * about its numeric ID and, when a redirect is supported, forwards the call and skips its own
 * body.
 */
package com.ss.android.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;

import java.util.Calendar;

public class MonthView extends View {
    /**
     * Static hook handed to every PatchProxy.isSupport and accessDispatch call, together with the
     * calling method's numeric ID.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int DAYS_IN_WEEK = 7;
    private static final String TAG = "MonthView";
    /**
     * Month data source, set only by the four-argument constructor; onDraw returns early while it
     * is null.
     */
    private Month mMonth;
    /**
     * Single paint shared by every drawing step and every cell, so each step sets the color,
     * alpha, text size or style it relies on before drawing.
     */
    Paint mPaint;
    // 天基点的位置
    private final Region[][] mMonthWithFourWeeks = new Region[4][DAYS_IN_WEEK];
    /**
     * The grids for five- and six-week months; like the four-week grid, they are filled in
     * onSizeChanged and every element is null until then.
     */
    private final Region[][] mMonthWithFiveWeeks = new Region[5][DAYS_IN_WEEK];
    private final Region[][] mMonthWithSixWeeks = new Region[6][DAYS_IN_WEEK];
    /**
     * Flat index of the selected cell. For example, row 2, column 3 is stored as 17, and
     * isSelectDay decodes it with 17 / 7 = 2 and 17 % 7 = 3. A value of -1 means nothing has been
     * chosen yet.
     */
    private int mSelectedIndex = -1;
    /**
     * Owner that receives date clicks and month-change requests; only the four-argument
     * constructor sets it.
     */
    private CalendarView mCalendarView;

    /**
     * Radius of the filled circle behind today or the selected day, 21 dp in pixels; it also
     * positions the holiday tag and the event dot.
     */
    private int mCircleRadius;

    /**
     * 事件小标记半径
     */
    private int mEventCircleRadius;
    /**
     * 每行高度
     */
    private int mOneLineHeight;

    /**
     * 事件小标记相对日期中心的纵向偏移
     */
    private float mEventOffset;
    /**
     * Distance below the cell center for the lunar label's baseline: one lunar line height plus 2
     * dp, computed in onSizeChanged.
     */
    private float mLunarOffset;

    private int mTodayBgColor;
    private int mSelectDayBgColor;
    private int mEventBgColor;
    private int mTodayEventBgColor;

    private int mCommonSolarColor;
    private int mSolarTxtSize;
    private int mLevel0LunarColor;
    private int mLevel1LunarColor;
    private int mLevel2LunarColor;
    private int mLunarTxtSize;
    private int mTodayUnSelectBgColor;
    private int mSelectDaySolarTxtColor;
    private int mSelectDayLunarTxtColor;

    public MonthView(Context context) {
        super(context);
        init();
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The fields are assigned before init so that init can preselect today from the month.
     */
    public MonthView(Context context, Month month, CalendarView calendarView) {
        super(context);
        this.mCalendarView = calendarView;
        this.mMonth = month;

        init();
    }

    /**
     * 日历画笔等初始化
     */
    private void init() {
        // Loads the bundled font, then caches sizes and colors from CalendarViewConfig so that
        // per-cell drawing reads plain fields.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43853, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43853, new Class[0], Void.TYPE);
            return;
        }
        mPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        try {
            // Any error from loading the asset is caught and logged below, and the paint keeps its
            // default typeface.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "ClarityMono-Regular.otf");
            if (typeface != null) {
                mPaint.setTypeface(typeface);
            }
        } catch (Throwable e) {
            Logger.e(TAG, "Typeface.createFromAsset error", e);
        }
        // With center alignment, the x passed to drawText is the middle of the text, so every
        // label centers on its cell's centerX.
        mPaint.setTextAlign(Paint.Align.CENTER);

        // Preselects today when this month contains it. With the standard constructors mMonth is
        // null here, so the index stays -1.
        if (mMonth != null && mMonth.isMonthOfToday()) {
            mSelectedIndex = mMonth.getIndexOfToday();
        }

        mCircleRadius = DpUtil.dpToPx(21);
        mEventCircleRadius = DpUtil.dpToPx(2);
        // Places the event dot just below the background circle: circle radius plus dot radius
        // plus a 1 dp gap, about 24 dp from the cell center.
        mEventOffset = mCircleRadius + mEventCircleRadius + DpUtil.dpToPx(1);
        mOneLineHeight = CalendarViewConfig.inst(getContext()).getOneLineHeight();

        mTodayBgColor = CalendarViewConfig.inst(getContext()).getTodayBgColor();
        mSelectDayBgColor = CalendarViewConfig.inst(getContext()).getSelectDayBgColor();
        mEventBgColor = CalendarViewConfig.inst(getContext()).getEventBgColor();
        mTodayEventBgColor = CalendarViewConfig.inst(getContext()).getTodayEventBgColor();

        mCommonSolarColor = CalendarViewConfig.inst(getContext()).getCommonSolarColor();
        mSolarTxtSize = CalendarViewConfig.inst(getContext()).getSolarTxtSize();
        mLevel0LunarColor = CalendarViewConfig.inst(getContext()).getLevel0LunarColor();
        mLevel1LunarColor = CalendarViewConfig.inst(getContext()).getLevel1LunarColor();
        mLevel2LunarColor = CalendarViewConfig.inst(getContext()).getLevel2LunarColor();
        mLunarTxtSize = CalendarViewConfig.inst(getContext()).getLunarTxtSize();

        mTodayUnSelectBgColor = CalendarViewConfig.inst(getContext()).getTodayUnSelectBgColor();
        mSelectDaySolarTxtColor = CalendarViewConfig.inst(getContext()).getSelectDaySolarTxtColor();
        mSelectDayLunarTxtColor = CalendarViewConfig.inst(getContext()).getSelectDayLunarTxtColor();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
                changeQuickRedirect, false, 43854, new Class[]{Integer.TYPE, Integer.TYPE},
                Void.TYPE)) {
            PatchProxy
                    .accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
                            changeQuickRedirect, false, 43854, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Caps the height at one line per week of the month. For example, 5 weeks at 60 px gives
        // at most 300 px, so shorter months take less room; the width spec passes through
        // unchanged.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mMonth.getWeeksInMonth() * mOneLineHeight, MeasureSpec.AT_MOST));
    }

    /**
     * 获取真实高度 (当某月日期跨度为4周/5周/6周时候,实时减少高度,不在占位置)
     */
    public int getRealHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43855, new Class[0],
                Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43855,
                    new Class[0], Integer.TYPE)).intValue();
        }
        // Returns the same value as the onMeasure height cap, for callers laying out months of
        // differing length.
        return mMonth.getWeeksInMonth() * mOneLineHeight;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 43856, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 43856, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(width, height, oldw, oldh);
        // Cell width is truncated. A width of 1080 px gives 154 px cells, and 7 * 154 = 1078
        // leaves the 2 rightmost pixels outside every cell.
        int cellWith = (int) (width / (float) DAYS_IN_WEEK);
        mPaint.setTextSize(mLunarTxtSize);
        // Measures the height of one lunar line at the lunar text size; each draw step sets its
        // own text size again later.
        mLunarOffset = mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top + DpUtil.dpToPx(2);
        //初始化每月天日期
        initMonthRegion(mMonthWithFourWeeks, cellWith, mOneLineHeight);
        initMonthRegion(mMonthWithFiveWeeks, cellWith, mOneLineHeight);
        initMonthRegion(mMonthWithSixWeeks, cellWith, mOneLineHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 43857, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 43857, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // Without a Month there is nothing to draw.
        if (mMonth == null) {
            return;
        }

        canvas.save();

        int weeksInMonth = mMonth.getWeeksInMonth();
        // Only the first weeksInMonth rows are drawn, and null cells, which exist before the first
        // size change, are skipped.
        Region[][] monthRegion = getMonthRegion();
        for (int i = 0; i < weeksInMonth; i++) {
            for (int j = 0; j < DAYS_IN_WEEK; j++) {
                if (monthRegion[i][j] == null) {
                    continue;
                }
                // Cells are drawn in row order, so each call starts from whatever paint state the
                // previous cell left.
                draw(canvas, monthRegion[i][j].getBounds(), i, j);
            }
        }

        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 43858, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 43858, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Returning true for the down event makes the view receive the matching up event. The tap
        // is acted on at the point where the finger lifts.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                final int pointX = (int) event.getX();
                final int pointY = (int) event.getY();
                handleClickEvent(pointX, pointY);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Maps a tap point to a cell in the active grid. A checkable day becomes the selection; a day
     * flagged 1 or 2 asks the owner to move to the previous or next month at the same day of
     * month.
     */
    private void handleClickEvent(int pointX, int pointY) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pointX), new Integer(pointY)}, this, changeQuickRedirect, false, 43859, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pointX), new Integer(pointY)}, this, changeQuickRedirect, false, 43859, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Region[][] monthRegion = getMonthRegion();
        for (int i = 0; i < monthRegion.length; i++) {
            for (int j = 0; j < DAYS_IN_WEEK; j++) {
                if (!monthRegion[i][j].contains(pointX, pointY)) {
                    continue;
                }
                // A tap on an empty cell ends handling without logging or changing the selection.
                MonthDay monthDay = mMonth.getMonthDay(i, j);
                if (monthDay == null) {
                    return;
                }

                int dayOfMonth = monthDay.getCalendar().get(Calendar.DAY_OF_MONTH);
                // Logged for every tap on a non-empty cell, before it is known whether the tap
                // selects anything.
                AppLogNewUtils.onEventV3("choose_date_on_calendar", null);
                if (monthDay.isCheckable()) {
                    // For example, a tap in row 1, column 4 stores 1 * 7 + 4 = 11. The click is
                    // dispatched before the redraw is requested.
                    mSelectedIndex = i * DAYS_IN_WEEK + j;
                    performDayClick();
                    invalidate();
                } else if (monthDay.getDayFlag() == 1) {// 上月
                    // For example, tapping a day 30 carried over from the previous month asks the
                    // owner to show that month with day 30.
                    mCalendarView.showPrevMonth(dayOfMonth);
                } else if (monthDay.getDayFlag() == 2) {// 下月
                    mCalendarView.showNextMonth(dayOfMonth);
                }

                // Stops scanning the current row once the hit cell has been handled.
                break;
            }
        }
    }

    public void performDayClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43860, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43860, new Class[0], Void.TYPE);
            return;
        }
        // Uses mSelectedIndex as it stands, unlike getSelectMonthDay, which replaces a negative
        // index with 0.
        MonthDay md = mMonth.getMonthDay(mSelectedIndex);
        mCalendarView.dispatchDateClickListener(md);
    }

    public void setSelectedDay(int day) {
        if (PatchProxy.isSupport(new Object[]{new Integer(day)}, this, changeQuickRedirect, false, 43861, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(day)}, this, changeQuickRedirect, false, 43861, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // 当月且未指定日期时定位到今天，否则定位到指定日期（未指定则为1号）
        if (mMonth.isMonthOfToday() && day == 0) {
            mSelectedIndex = mMonth.getIndexOfToday();
        } else {
            // For example, day 0 outside today's month selects day 1, and day 15 selects the cell
            // that getIndexOfDayInCurMonth(15) returns.
            int targetDay = day == 0 ? 1 : day;
            mSelectedIndex = mMonth.getIndexOfDayInCurMonth(targetDay);
        }

        // The new index is already stored when the redraw is requested and when listeners are
        // notified.
        invalidate();

        // 切换月份时按配置决定是否触发，普通日期切换必须每次都触发
        if ((day == 0 && mCalendarView.getShouldPickOnMonthChange()) || day != 0) {
            performDayClick();
        }
    }

    /**
     * Order matters: the background circle is drawn first, so the solar, lunar and holiday text
     * and the event dot paint over it. monthDay is null for empty cells, and each step checks
     * that.
     */
    private void draw(Canvas canvas, Rect region, int weekNum, int weekDay) {
        if (PatchProxy.isSupport(new Object[]{canvas, region, new Integer(weekNum), new Integer(weekDay)}, this, changeQuickRedirect, false, 43862, new Class[]{Canvas.class, Rect.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, region, new Integer(weekNum), new Integer(weekDay)}, this, changeQuickRedirect, false, 43862, new Class[]{Canvas.class, Rect.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        MonthDay monthDay = mMonth.getMonthDay(weekNum, weekDay);
        boolean selectDay = isSelectDay(monthDay, weekNum, weekDay);
        drawBackground(canvas, region, monthDay, selectDay);
        drawSolarText(canvas, region, monthDay, selectDay);
        drawLunarText(canvas, region, monthDay, selectDay);
        drawHolidayFlagText(canvas, region, monthDay);
        drawEvents(canvas, region, monthDay);
    }

    private void drawBackground(Canvas canvas, Rect region, MonthDay monthDay, boolean isSelectDay) {
        if (PatchProxy.isSupport(new Object[]{canvas, region, monthDay, new Byte(isSelectDay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43863, new Class[]{Canvas.class, Rect.class, MonthDay.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, region, monthDay, new Byte(isSelectDay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43863, new Class[]{Canvas.class, Rect.class, MonthDay.class, Boolean.TYPE}, Void.TYPE);
        } else if (monthDay != null && monthDay.isToday()) {
            if (!isSelectDay) {
                mPaint.setColor(mTodayUnSelectBgColor);
            } else {
                mPaint.setColor(mTodayBgColor);
            }
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(region.centerX(), region.centerY(), mCircleRadius, mPaint);
        } else if (monthDay != null && isSelectDay) {
            mPaint.setAlpha(255);
            mPaint.setColor(mSelectDayBgColor);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(region.centerX(), region.centerY(), mCircleRadius, mPaint);
        }
    }

    private boolean isSelectDay(MonthDay monthDay, int weekNum, int weekDay) {
        if (PatchProxy.isSupport(new Object[]{monthDay, new Integer(weekNum), new Integer(weekDay)}, this, changeQuickRedirect, false, 43864, new Class[]{MonthDay.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{monthDay, new Integer(weekNum), new Integer(weekDay)}, this, changeQuickRedirect, false, 43864, new Class[]{MonthDay.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Lazy default: when nothing is selected, the first cell whose day reports isFirstDay
        // becomes the selection during drawing. The first day is then highlighted without any
        // click being dispatched.
        if (mSelectedIndex == -1 && monthDay != null && monthDay.isFirstDay()) {
            mSelectedIndex = weekNum * DAYS_IN_WEEK + weekDay;
        }

        int i = mSelectedIndex;
        // With -1, the division gives 0 and the remainder gives -1, so no column from 0 to 6
        // matches and no cell is selected.
        if (i / DAYS_IN_WEEK == weekNum && i % DAYS_IN_WEEK == weekDay) {
            return true;
        } else {
            return false;
        }
    }

    private void drawSolarText(Canvas canvas, Rect region, MonthDay monthDay, boolean isSelectDay) {
        if (PatchProxy.isSupport(new Object[]{canvas, region, monthDay, new Byte(isSelectDay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43865, new Class[]{Canvas.class, Rect.class, MonthDay.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, region, monthDay, new Byte(isSelectDay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43865, new Class[]{Canvas.class, Rect.class, MonthDay.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (monthDay == null) {
            return;
        }
        // Color is set before alpha because setColor also replaces the paint's alpha with the
        // color's own; the alpha step below must come after it.
        mPaint.setColor(mCommonSolarColor);
        if (isSelectDay) {
            mPaint.setColor(mSelectDaySolarTxtColor);
        }
        // Days that cannot be checked are drawn at alpha 76, about 30 percent of 255, unless they
        // are selected; all other days are fully opaque.
        if (!monthDay.isCheckable() && !isSelectDay) {
            mPaint.setAlpha(76);
        } else {
            mPaint.setAlpha(255);
        }
        mPaint.setTextSize(mSolarTxtSize);
        // The cell center serves as the text baseline, so the solar number sits just above the
        // center and the lunar label one line lower.
        canvas.drawText(monthDay.getSolarDay(), region.centerX(), region.centerY(), mPaint);
    }

    private void drawLunarText(Canvas canvas, Rect region, MonthDay monthDay, boolean isSelectDay) {
        if (PatchProxy.isSupport(new Object[]{canvas, region, monthDay, new Byte(isSelectDay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43866, new Class[]{Canvas.class, Rect.class, MonthDay.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, region, monthDay, new Byte(isSelectDay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43866, new Class[]{Canvas.class, Rect.class, MonthDay.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (monthDay == null) {
            return;
        }
        // Lunar levels 1 and 2 get their own colors, and level 0 or any other value uses the level
        // 0 color; for a selected day, the selected lunar color then overrides all of these.
        switch (monthDay.getLunarLevel()) {
            case 1:
                mPaint.setColor(mLevel1LunarColor);
                break;
            case 2:
                mPaint.setColor(mLevel2LunarColor);
                break;
            default:
                mPaint.setColor(mLevel0LunarColor);
                break;
        }
        if (isSelectDay) {
            mPaint.setColor(mSelectDayLunarTxtColor);
        }
        if (!monthDay.isCheckable() && !isSelectDay) {
            mPaint.setAlpha(76);
        } else {
            mPaint.setAlpha(255);
        }
        mPaint.setTextSize(mLunarTxtSize);
        // 将公历和农历的日期上下排列
        canvas.drawText(monthDay.getLunarShowTxt(), region.centerX(), region.centerY() + mLunarOffset, mPaint);
    }

    private void drawHolidayFlagText(Canvas canvas, Rect region, MonthDay monthDay) {
        if (PatchProxy.isSupport(new Object[]{canvas, region, monthDay}, this, changeQuickRedirect, false, 43867, new Class[]{Canvas.class, Rect.class, MonthDay.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, region, monthDay}, this, changeQuickRedirect, false, 43867, new Class[]{Canvas.class, Rect.class, MonthDay.class}, Void.TYPE);
            return;
        }
        // Holiday status 0 uses the holiday color, and any other status uses the ban color.
        if ((monthDay != null) && monthDay.isHoliday()) {
            if (monthDay.getHoliday().status == 0) {
                mPaint.setColor(CalendarViewConfig.inst(getContext()).getHolidayTxtColor());
            } else {
                mPaint.setColor(CalendarViewConfig.inst(getContext()).getHolidayBanTxtColor());
            }
            mPaint.setAlpha(255);
            mPaint.setTextSize(CalendarViewConfig.inst(getContext()).getHolidayTxtSize());
            // Anchored at the circle's top right. Center alignment centers the text on the
            // circle's right edge, and the baseline sits one text size below the circle top. For
            // example, radius 63 px and size 30 px put the baseline 33 px above the cell center.
            canvas.drawText(monthDay.getHolidayTxt(), region.centerX() + mCircleRadius,
                    region.centerY() - mCircleRadius + CalendarViewConfig.inst(getContext()).getHolidayTxtSize(),
                    mPaint);
        }
    }

    private void drawEvents(Canvas canvas, Rect region, MonthDay monthDay) {
        if (PatchProxy.isSupport(new Object[]{canvas, region, monthDay}, this, changeQuickRedirect, false, 43868, new Class[]{Canvas.class, Rect.class, MonthDay.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, region, monthDay}, this, changeQuickRedirect, false, 43868, new Class[]{Canvas.class, Rect.class, MonthDay.class}, Void.TYPE);
            return;
        }
        // The dot is filled below the circle at mEventOffset; today's dot takes its own color
        // instead of the general event color.
        if ((monthDay != null) && monthDay.hasEvents()) {
            mPaint.setAlpha(255);
            if (monthDay.isToday()) {
                mPaint.setColor(mTodayEventBgColor);
            } else {
                mPaint.setColor(mEventBgColor);
            }
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(region.centerX(), region.centerY() + mEventOffset, mEventCircleRadius, mPaint);
        }
    }

    /**
     * 初始化每月天日期
     */
    private void initMonthRegion(Region[][] monthWithSixWeeks, int cellWith, int height) {
        if (PatchProxy.isSupport(new Object[]{monthWithSixWeeks, new Integer(cellWith), new Integer(height)}, this, changeQuickRedirect, false, 43869, new Class[]{Region[][].class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{monthWithSixWeeks, new Integer(cellWith), new Integer(height)}, this, changeQuickRedirect, false, 43869, new Class[]{Region[][].class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Replaces every slot of the given grid with a new Region, tiling cells left to right and
        // top to bottom. For example, row 1, column 2 with 154 px cells and 60 px lines spans x
        // 308 to 462 and y 60 to 120.
        for (int i = 0; i < monthWithSixWeeks.length; i++) {
            for (int j = 0; j < monthWithSixWeeks[i].length; j++) {
                Region rg = new Region();
                int beginX = j * cellWith;
                int beginY = i * height;
                rg.set(beginX, beginY, beginX + cellWith, beginY + height);
                monthWithSixWeeks[i][j] = rg;
            }
        }
    }

    private Region[][] getMonthRegion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43870, new Class[0], Region[][].class)) {
            return (Region[][]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43870, new Class[0], Region[][].class);
        }
        // Counts 4 and 5 pick their own grids; every other count, including 6, uses the six-row
        // grid.
        final int weeksInMonth = mMonth.getWeeksInMonth();
        if (weeksInMonth == 4) {
            return mMonthWithFourWeeks;
        } else if (weeksInMonth == 5) {
            return mMonthWithFiveWeeks;
        } else {
            return mMonthWithSixWeeks;
        }
    }

    /**
     * 当月周数
     */
    public int getWeeksCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43871, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43871, new Class[0], Integer.TYPE)).intValue();
        }
        // The same week count that chooses the grid and caps the measured height.
        return mMonth.getWeeksInMonth();
    }

    public Month getMonth() {
        return mMonth;
    }

    public MonthDay getSelectMonthDay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43872, new Class[0], MonthDay.class)) {
            return (MonthDay) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43872, new Class[0], MonthDay.class);
        }
        // While nothing is selected, this falls back to index 0, the grid's first cell, so callers
        // are given the day there even before drawing picks a default.
        int index = 0;
        if (mSelectedIndex >= 0) {
            index = mSelectedIndex;
        }
        return mMonth.getMonthDay(index);
    }

    /**
     * Raw index, which can be -1, unlike getSelectMonthDay.
     */
    public int getSelectedIndex() {
        return mSelectedIndex;
    }
}
