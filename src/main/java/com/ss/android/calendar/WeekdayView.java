/*
 * Draws one seven-cell row of a calendar and turns taps on that row into date selections. The
 * constructors build a Week, which is today's week unless one is passed in, and init caches
 * colors, sizes and radii from CalendarViewConfig. onSizeChanged then splits the width into seven
 * equal Region cells, and onDraw and handleClickEvent both use them to map between a day index and
 * screen area. mSelectedIndex is the shared selection state: setSelectedDay and taps write it,
 * each draw helper compares it with the cell index to pick colors, and getSelectedMonthday reads
 * it back. Clicks reach the owning WeeksView through performDayClick, and only the three-argument
 * constructor sets that view.
 */
package com.ss.android.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;

import java.util.Calendar;

public class WeekdayView extends View {
    /**
     * Passed to the PatchProxy.isSupport check at the top of every method except getSelectedIndex.
     * When that check returns true, the call goes through PatchProxy.accessDispatch and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One paint is shared by all draw helpers, so each helper sets the color and text size it
     * needs before drawing rather than relying on what the previous helper left.
     */
    Paint        mPaint;

    private Week mWeek;

    /**
     * Holds one rectangle per weekday column, indexed 0..6 like mWeek.getMonthDays(). Entries stay
     * null until onSizeChanged fills them.
     */
    private final Region[] mWeekRegions = new Region[DAYS_IN_WEEK];

    private int mTodayBgColor;
    private int mTodayUnSelectBgColor;

    private int mSelectDayBgColor;
    private int mSelectDaySolarTxtColor;
    private int mSelectDayLunarTxtColor;
    private int mEventBgColor;
    private int mTodayEventBgColor;

    private int mCommonSolarColor;
    private int mSolarTxtSize;
    private int mTodayLunarColor;

    private int mLevel0LunarColor;
    private int mLevel1LunarColor;
    private int mLevel2LunarColor;
    private int mLunarTxtSize;

    int mWidth;

    private int mCircleRadius;
    /**
     * Vertical gap from the cell center down to the lunar text baseline. It is set in
     * onSizeChanged from the lunar font height plus 5 dp.
     */
    private float mLunarOffset;
    private int mSelectedRectWidth;
    private int mSelectedRectHeight;
    private int mEventCircleRadius;
    /**
     * Places the event dot just below the day circle: circle radius + dot radius + 1 dp, e.g. 21 +
     * 2 + 1 = 24 dp under the cell center.
     */
    private int mEventOffset;
    /**
     * Serves both as the height cap in onMeasure and as the height of every touch and draw region.
     */
    private int mOneLineHeight;

    private WeeksView mWeeksView;

    private static final int DAYS_IN_WEEK = 7;

    private static final String TAG = "WeekdayView";

    /**
     * -1 means no selection and 0..6 picks a cell. It starts at -1 unless init finds today in the
     * week.
     */
    private int mSelectedIndex = -1;

    /**
     * This constructor and the other framework-style ones show the week that contains the current
     * date and leave mWeeksView unset.
     */
    public WeekdayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the current year, month and day so the Week is built around today.
        Calendar thisMonthCalendar = Calendar.getInstance();
        thisMonthCalendar.setTimeInMillis(System.currentTimeMillis());
        int year = thisMonthCalendar.get(Calendar.YEAR);
        int month = thisMonthCalendar.get(Calendar.MONTH);
        int day = thisMonthCalendar.get(Calendar.DAY_OF_MONTH);
        Week week = new Week(year, month, day);
        init(week);
    }

    public WeekdayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar thisMonthCalendar = Calendar.getInstance();
        thisMonthCalendar.setTimeInMillis(System.currentTimeMillis());
        int year = thisMonthCalendar.get(Calendar.YEAR);
        int month = thisMonthCalendar.get(Calendar.MONTH);
        int day = thisMonthCalendar.get(Calendar.DAY_OF_MONTH);
        Week week = new Week(year, month, day);
        init(week);
    }

    /**
     * The caller supplies the week here. This is the only constructor that sets mWeeksView, which
     * performDayClick and setSelectedDay(…, true) call into.
     */
    public WeekdayView(Context context, Week week, WeeksView weeksView) {
        super(context);
        init(week);
        mWeeksView = weeksView;
    }

    public WeekdayView(Context context) {
        super(context);
        Calendar thisMonthCalendar = Calendar.getInstance();
        thisMonthCalendar.setTimeInMillis(System.currentTimeMillis());
        int year = thisMonthCalendar.get(Calendar.YEAR);
        int month = thisMonthCalendar.get(Calendar.MONTH);
        int day = thisMonthCalendar.get(Calendar.DAY_OF_MONTH);
        Week week = new Week(year, month, day);
        init(week);
    }

    /**
     * Called from every constructor, so the week, paint and cached sizes are ready before the
     * first measure or draw.
     */
    private void init(Week week) {
        if (PatchProxy.isSupport(new Object[]{week}, this, changeQuickRedirect, false, 43905, new Class[]{Week.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{week}, this, changeQuickRedirect, false, 43905, new Class[]{Week.class}, Void.TYPE);
            return;
        }
        mWeek = week;
        mPaint = new Paint();
        // Center alignment makes the x passed to drawText the horizontal middle of the text, which
        // lets every helper use rect.centerX().
        mPaint = new Paint((Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG));
        mPaint.setTextAlign(Paint.Align.CENTER);
        // If the asset typeface fails to load, the error is logged and the paint keeps its default
        // typeface.
        try {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "ClarityMono-Regular.otf");
            if (typeface != null) {
                mPaint.setTypeface(typeface);
            }
        } catch (Throwable e) {
            Logger.e(TAG, "Typeface.createFromAsset error", e);
        }

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mWidth = wm.getDefaultDisplay().getWidth();
        // Converted to pixels once: a 21 dp day circle and a 2 dp event dot.
        mCircleRadius = DpUtil.dpToPx(21);
        mEventCircleRadius = DpUtil.dpToPx(2);
        mEventOffset = mCircleRadius + mEventCircleRadius + DpUtil.dpToPx(1);
        // Preselects today only when this week contains it; otherwise the index stays -1.
        if (mWeek.isWeekOfToday()) {
            mSelectedIndex = mWeek.getIndexOfToday();
        }
        // The remaining values are read from the CalendarViewConfig instance for this context and
        // cached, so drawing does not look them up again.
        mOneLineHeight = CalendarViewConfig.inst(getContext()).getOneLineHeight();
        mTodayBgColor = CalendarViewConfig.inst(getContext()).getTodayBgColor();
        mSelectDayBgColor = CalendarViewConfig.inst(getContext()).getSelectDayBgColor();
        mEventBgColor = CalendarViewConfig.inst(getContext()).getEventBgColor();
        mTodayEventBgColor = CalendarViewConfig.inst(getContext()).getTodayEventBgColor();
        mCommonSolarColor = CalendarViewConfig.inst(getContext()).getCommonSolarColor();

        mSolarTxtSize = CalendarViewConfig.inst(getContext()).getSolarTxtSize();
        mTodayLunarColor = CalendarViewConfig.inst(getContext()).getTodayLunarColor();

        mLevel0LunarColor = CalendarViewConfig.inst(getContext()).getLevel0LunarColor();
        mLevel1LunarColor = CalendarViewConfig.inst(getContext()).getLevel1LunarColor();
        mLevel2LunarColor = CalendarViewConfig.inst(getContext()).getLevel2LunarColor();
        mLunarTxtSize = CalendarViewConfig.inst(getContext()).getLunarTxtSize();

        mSelectedRectWidth = CalendarViewConfig.inst(getContext()).getSelectedRectWidth();
        mSelectedRectHeight = CalendarViewConfig.inst(getContext()).getSelectedRectHeight();
        mTodayUnSelectBgColor = CalendarViewConfig.inst(getContext()).getTodayUnSelectBgColor();

        mSelectDaySolarTxtColor = CalendarViewConfig.inst(getContext()).getSelectDaySolarTxtColor();
        mSelectDayLunarTxtColor = CalendarViewConfig.inst(getContext()).getSelectDayLunarTxtColor();

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 43906, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 43906, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Caps the height at mOneLineHeight with AT_MOST whatever the parent asks for; the width
        // spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mOneLineHeight, MeasureSpec.AT_MOST));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 43907, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 43907, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // The lunar size must be on the paint before its font metrics are read, because
        // getFontMetrics reflects the current text size.
        mPaint.setTextSize(mLunarTxtSize);
        // top is negative and bottom positive, so bottom - top is the full line height; adding 5
        // dp leaves a gap below the solar text.
        mLunarOffset = mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top + DpUtil.dpToPx(5);

        // Each cell is w/7 wide, truncated to an int. For example, w = 1080 gives 154 px cells
        // spanning 0..1078, so the last 2 px fall in no cell.
        initMonthRegion(mWeekRegions, (int) (w / (float) DAYS_IN_WEEK), mOneLineHeight);
    }

    /**
     * 设置选中的某天，0 ~ 6；-1 时选中今天或第一天
     *
     * @param selectedDay 0 ~ 6
     */
    public void setSelectedDay(int selectedDay) {
        if (PatchProxy.isSupport(new Object[]{selectedDay}, this, changeQuickRedirect, false, 43908, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedDay}, this, changeQuickRedirect, false, 43908, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The single-argument form always fires the click callback.
        setSelectedDay(selectedDay, true);
    }

    public void setSelectedDay(int selectedDay, boolean callCallback) {
        if (PatchProxy.isSupport(new Object[]{selectedDay, (byte) (callCallback ? 1 : 0)}, this, changeQuickRedirect, false, 43909, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedDay, (byte) (callCallback ? 1 : 0)}, this, changeQuickRedirect, false, 43909, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // -1 resolves to today's index when the week contains today, and to 0, the first cell,
        // otherwise. Any other value is stored as given without a range check.
        if (mWeek.isWeekOfToday()) {
            if (selectedDay == -1) {
                mSelectedIndex = mWeek.getIndexOfToday();
            } else {
                mSelectedIndex = selectedDay;
            }
        } else if (selectedDay == -1) {
            mSelectedIndex = 0;
        } else {
            mSelectedIndex = selectedDay;
        }
        // Queues a redraw so the new selection colors appear on the next draw.
        invalidate();

        if (callCallback) {
            // The resolved index must be valid for the week's day list here, and mWeeksView must
            // be set, because the callback passes the selected day to performDayClick.
            performDayClick(mWeek.getMonthDays().get(mSelectedIndex));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 43910, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 43910, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);

        // Without a week there is nothing to draw, so only the base view is drawn.
        if (mWeek == null) {
            return;
        }
        canvas.save();
        // The loop runs over the day list. Regions still null before the first onSizeChanged are
        // skipped, so no cell is drawn without bounds.
        for (int i = 0; i < mWeek.getMonthDays().size(); i++) {
            if (mWeekRegions[i] == null) {
                continue;
            }
            draw(canvas, mWeekRegions[i].getBounds(), i);
        }
        canvas.restore();
    }

    /**
     * Layering order matters: the background circle goes first so the solar, lunar, holiday and
     * event marks paint on top of it.
     */
    private void draw(Canvas canvas, Rect rect, int index) {
        if (PatchProxy.isSupport(new Object[]{canvas, rect, index}, this, changeQuickRedirect, false, 43911, new Class[]{Canvas.class, Rect.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, rect, index}, this, changeQuickRedirect, false, 43911, new Class[]{Canvas.class, Rect.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        MonthDay momthDay = mWeek.getMonthDays().get(index);
        drawBackground(canvas, rect, momthDay, index);
        drawSolarText(canvas, rect, momthDay, index);
        drawLunarText(canvas, rect, momthDay, index);
        drawHolidayFlagText(canvas, rect, momthDay);
        drawEvents(canvas, rect, momthDay);
    }

    private void drawBackground(Canvas canvas, Rect rect, MonthDay momthDay, int index) {
        if (PatchProxy.isSupport(new Object[]{canvas, rect, momthDay, index}, this, changeQuickRedirect, false, 43912, new Class[]{Canvas.class, Rect.class, MonthDay.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, rect, momthDay, index}, this, changeQuickRedirect, false, 43912, new Class[]{Canvas.class, Rect.class, MonthDay.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Today always gets a circle, in one of two colors depending on whether it is the selected
        // cell.
        if (momthDay.isToday()) { // Today Background
            if (mSelectedIndex != index) {
                mPaint.setColor(mTodayUnSelectBgColor);
            } else {
                mPaint.setColor(mTodayBgColor);
            }

            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            RectF selectRect = new RectF(rect.centerX() - mSelectedRectWidth / 2,
                    rect.centerY() - mSelectedRectHeight / 2, rect.centerX() + mSelectedRectWidth / 2,
                    rect.centerY() + mSelectedRectHeight / 2);
            canvas.drawCircle(rect.centerX(), rect.centerY(), mCircleRadius, mPaint);

        } else { // not today

            // Other days get a circle only when selected; unselected days have no background.
            if (mSelectedIndex == index) { // Selected Day Background
                mPaint.setAlpha(255);
                mPaint.setColor(mSelectDayBgColor);
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(rect.centerX(), rect.centerY(), mCircleRadius, mPaint);
            }

        }

    }

    private void drawSolarText(Canvas canvas, Rect rect, MonthDay momthDay, int index) {
        if (PatchProxy.isSupport(new Object[]{canvas, rect, momthDay, index}, this, changeQuickRedirect, false, 43913, new Class[]{Canvas.class, Rect.class, MonthDay.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, rect, momthDay, index}, this, changeQuickRedirect, false, 43913, new Class[]{Canvas.class, Rect.class, MonthDay.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (momthDay == null) {
            return;
        }

        // Starts from the common color, and the selected cell overrides it.
        mPaint.setColor(mCommonSolarColor);

        if (mSelectedIndex == index) {
            mPaint.setColor(mSelectDaySolarTxtColor);
        }

        //Center text position
        mPaint.setTextSize(mSolarTxtSize);
        // The baseline sits at the cell center, so the solar digits rise above the middle while
        // the lunar text sits mLunarOffset below it.
        canvas.drawText(momthDay.getSolarDay(), rect.centerX(), rect.centerY(), mPaint);
    }

    private void drawLunarText(Canvas canvas, Rect rect, MonthDay momthDay, int index) {
        if (PatchProxy.isSupport(new Object[]{canvas, rect, momthDay, index}, this, changeQuickRedirect, false, 43914, new Class[]{Canvas.class, Rect.class, MonthDay.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, rect, momthDay, index}, this, changeQuickRedirect, false, 43914, new Class[]{Canvas.class, Rect.class, MonthDay.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (momthDay == null) {
            return;
        }

        // Maps the lunar level to a color; any level other than 0, 1 or 2 falls back to the
        // level-0 color.
        switch (momthDay.getLunarLevel()) {
            case 0: {
                mPaint.setColor(mLevel0LunarColor);
                break;
            }
            case 1: {
                mPaint.setColor(mLevel1LunarColor);
                break;
            }
            case 2: {
                mPaint.setColor(mLevel2LunarColor);
                break;
            }
            default: {
                mPaint.setColor(mLevel0LunarColor);
            }
        }

        // The selection color wins over the level color so text stays readable on the selected
        // circle.
        if (mSelectedIndex == index) {
            mPaint.setColor(mSelectDayLunarTxtColor);
        }
        mPaint.setTextSize(mLunarTxtSize);
        canvas.drawText(momthDay.getLunarShowTxt(), rect.centerX(), (rect.centerY() + mLunarOffset), mPaint);
    }

    private void drawHolidayFlagText(Canvas canvas, Rect rect, MonthDay momthDay) {
        if (PatchProxy.isSupport(new Object[]{canvas, rect, momthDay}, this, changeQuickRedirect, false, 43915, new Class[]{Canvas.class, Rect.class, MonthDay.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, rect, momthDay}, this, changeQuickRedirect, false, 43915, new Class[]{Canvas.class, Rect.class, MonthDay.class}, Void.TYPE);
            return;
        }

        // Only days flagged as holidays get a flag label.
        if (momthDay == null || !momthDay.isHoliday()) {
            return;
        }
        Log.e(TAG, "drawHolidayFlagText: " + momthDay.getHoliday());
        // Status 0 uses the holiday text color; any other status uses the ban text color.
        if (momthDay.getHoliday().status == 0) {

            mPaint.setColor(CalendarViewConfig.inst(getContext()).getHolidayTxtColor());

        } else {
            mPaint.setColor(CalendarViewConfig.inst(getContext()).getHolidayBanTxtColor());
        }

        // On today's cell the flag switches to the today lunar color, replacing either status
        // color.
        if (momthDay.isToday()) {
            mPaint.setColor(mTodayLunarColor);
        }
        // Applied after setColor, which sets the whole ARGB value, to force the label fully
        // opaque.
        mPaint.setAlpha(255);
        mPaint.setTextSize(CalendarViewConfig.inst(getContext()).getHolidayTxtSize());
        // Puts the label at the upper right of the day circle. With centerY 60, radius 63 and text
        // size 30, the baseline is y = 60 − 63 + 30 = 27, one text height below the circle top.
        canvas.drawText(momthDay.getHolidayTxt(), rect.centerX() + mCircleRadius, (float) (rect.centerY() - mCircleRadius +
                CalendarViewConfig.inst(getContext()).getHolidayTxtSize()), mPaint);

    }

    private void drawEvents(Canvas canvas, Rect rect, MonthDay momthDay) {
        if (PatchProxy.isSupport(new Object[]{canvas, rect, momthDay}, this, changeQuickRedirect, false, 43916, new Class[]{Canvas.class, Rect.class, MonthDay.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, rect, momthDay}, this, changeQuickRedirect, false, 43916, new Class[]{Canvas.class, Rect.class, MonthDay.class}, Void.TYPE);
            return;
        }

        // No dot is drawn for days without events.
        if (momthDay == null || !momthDay.hasEvents()) {
            return;
        }

        mPaint.setAlpha(255);
        if (momthDay.isToday()) {
            mPaint.setColor(mTodayEventBgColor);
        } else {
            mPaint.setColor(mEventBgColor);
        }
        mPaint.setStyle(Paint.Style.FILL);
        // The dot is centered horizontally and drawn mEventOffset below the cell center.
        canvas.drawCircle(rect.centerX(), rect.centerY() + mEventOffset, mEventCircleRadius, mPaint);

    }



    /**
     * 构建Region
     */
    private void initMonthRegion(Region[] monthRegions, int regionWidth,
                                 int regionHeight) {
        if (PatchProxy.isSupport(new Object[]{monthRegions, regionWidth, regionHeight}, this, changeQuickRedirect, false, 43917, new Class[]{Region[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{monthRegions, regionWidth, regionHeight}, this, changeQuickRedirect, false, 43917, new Class[]{Region[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Cell i spans i*w to (i+1)*w horizontally and the full height. For example, w = 154 and i
        // = 2 give left 308 and right 462.
        for (int i = 0; i < monthRegions.length; i++) {
            Region region = new Region();
            int left = i * regionWidth;
            int right = regionWidth + i * regionWidth;
            int top = 0;
            int bottom = regionHeight;
            region.set(left, top, right, bottom);
            // Each size change replaces every region, so the cells always match the current width.
            monthRegions[i] = region;

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 43918, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 43918, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Returning true on ACTION_DOWN keeps this view as the target of the gesture so that
        // ACTION_UP arrives. UP is treated as a click, and other actions go to the base view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP: {
                int x = (int) event.getX();
                int y = (int) event.getY();
                handleClickEvent(x, y);
                break;
            }
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * 处理点击操作
     */
    private void handleClickEvent(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, 43919, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, 43919, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Uses the first cell that contains the tap point. The regions must already be built by
        // onSizeChanged when a tap arrives.
        for (int i = 0; i < mWeekRegions.length; i++) {
            if (mWeekRegions[i].contains(x, y)) {
                MonthDay day = mWeek.getMonthDays().get(i);
                // A null day in the matched cell ends the method before the analytics event is
                // sent.
                if (day == null) {
                    return;
                }
                int selectedDay = day.getCalendar().get(Calendar.DAY_OF_MONTH);
                // The selection is updated before the click is dispatched, so getSelectedIndex
                // already reports the new cell while the listener runs.
                mSelectedIndex = i;

                performDayClick(day);

                invalidate();
                break;
            }
        }
        // Runs once per handled tap, whether or not a cell matched, unless the matched cell held a
        // null day.
        sendWeekDayClickEvent();
    }

    private void sendWeekDayClickEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43920, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43920, new Class[0], Void.TYPE);
            return;
        }
        // Logs a named event with no parameters.
        AppLogNewUtils.onEventV3("choose_date_on_week_calendar", null);
    }

    public void performDayClick(MonthDay monthDay) {
        if (PatchProxy.isSupport(new Object[]{monthDay}, this, changeQuickRedirect, false, 43921, new Class[]{MonthDay.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{monthDay}, this, changeQuickRedirect, false, 43921, new Class[]{MonthDay.class}, Void.TYPE);
            return;
        }
        // Forwards the chosen day to the owning WeeksView, which must have been set by the
        // three-argument constructor.
        mWeeksView.dispatchDateClickListener(monthDay);
    }

    public MonthDay getSelectedMonthday() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43922, new Class[0], MonthDay.class)) {
            return (MonthDay) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43922, new Class[0], MonthDay.class);
        }
        // Any out-of-range index, including -1, is reset to 0 and kept. For example, with no
        // selection this returns the first day, and getSelectedIndex afterwards returns 0.
        if (mSelectedIndex < 0 || mSelectedIndex > 6) {
            mSelectedIndex = 0;
        }
        return mWeek.getMonthDays().get(mSelectedIndex);
    }

    /**
     * Returns the raw value, which can still be -1 or out of range until getSelectedMonthday
     * resets it.
     */
    public int getSelectedIndex() {
        return mSelectedIndex;
    }
}
