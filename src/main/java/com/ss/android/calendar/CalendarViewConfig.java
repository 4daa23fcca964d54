/*
 * Reads the month view's pixel sizes and packed ARGB colours from app resources once, in the
 * constructor, and hands them out through plain getters. inst lazily creates one shared instance
 * under a class lock and returns it on later calls, ignoring the Context passed after the first.
 * Before doing so, inst asks PatchProxy whether a redirect is registered for it and, if so,
 * returns the dispatched result instead of running its own body.
 */
package com.ss.android.calendar;

import android.content.Context;
import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CalendarViewConfig {
    /**
     * Passed to PatchProxy by inst, the only method in this class that consults it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance built by inst. The constructor stays public, so code that calls it directly
     * gets a separate instance with its own copy of the values.
     */
    private static CalendarViewConfig sInst;
    /**
     * Application context taken from the one passed in, so the instance does not keep an Activity
     * or other short-lived context alive.
     */
    private Context mContext;
    /**
     * Every int size field is in whole pixels from getDimensionPixelOffset, not in dp or sp. Every
     * colour field is a packed ARGB int.
     */
    private int mOneLineHeight;
    private int mSelectedRectWidth;
    private int mSelectedRectHeight;

    private int mTodayBgColor;
    private int mTodayUnSelectBgColor;
    private int mSelectDayBgColor;
    private int mEventBgColor;
    private int mTodayEventBgColor;
    private int mCommonSolarColor;
    private int mSolarTxtSize;
    private int mLunarTxtSize;
    private int mSelectDaySolarTxtColor;
    private int mSelectDayLunarTxtColor;
    private int mTodayLunarColor;
    private int mLevel0LunarColor;
    private int mLevel1LunarColor;
    private int mLevel2LunarColor;

    private int mHolidayTxtColor;
    private int mHolidayBanTxtColor;
    private int mWeekLabelTxtColor;
    private int mHolidayTxtSize;
    public static final boolean IS_DEBUG = false;

    /**
     * Only the first caller's context builds the instance and later arguments are ignored. A null
     * context on that first call fails in the constructor at getApplicationContext.
     */
    public static CalendarViewConfig inst(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 43729, new Class[]{Context.class}, CalendarViewConfig.class)) {
            return (CalendarViewConfig) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 43729, new Class[]{Context.class}, CalendarViewConfig.class);
        }
        // Checked once without the lock as a fast path and again inside it, so two threads racing
        // on the first call still construct only one instance.
        if (sInst == null) {
            synchronized (CalendarViewConfig.class) {
                if (sInst == null) {
                    sInst = new CalendarViewConfig(context);
                }
            }
        }
        return sInst;
    }

    /**
     * Values are read once here and never refreshed. A later configuration change, such as density
     * or night mode, is not reflected until a new instance is built.
     */
    public CalendarViewConfig(Context context) {
        mContext = context.getApplicationContext();
        Resources resources = mContext.getResources();
        // getDimensionPixelOffset truncates the scaled value toward zero, so a 10.7px result is
        // stored as 10.
        mOneLineHeight = resources.getDimensionPixelOffset(R.dimen.month_view_one_line_height);
        mSolarTxtSize = resources.getDimensionPixelOffset(R.dimen.month_view_solar_txt_size);
        mLunarTxtSize = resources.getDimensionPixelOffset(R.dimen.month_view_lunar_txt_size);
        mSelectedRectWidth = resources.getDimensionPixelOffset(R.dimen.month_view_selected_rect_width);
        mSelectedRectHeight = resources.getDimensionPixelOffset(R.dimen.month_view_selected_rect_height);

        mTodayBgColor = resources.getColor(R.color.month_view_today_bg_color);
        mTodayUnSelectBgColor = resources.getColor(R.color.month_view_today_unselect_bg_color);
        mSelectDayBgColor = resources.getColor(R.color.month_view_select_day_bg_color);
        mEventBgColor = resources.getColor(R.color.month_view_event_day_bg_color);
        mTodayEventBgColor = resources.getColor(R.color.month_view_event_day_today_bg_color);
        mCommonSolarColor = resources.getColor(R.color.month_view_common_solar_txt_color);
        mSelectDaySolarTxtColor = resources.getColor(R.color.month_view_select_day_solar_txt_color);
        mSelectDayLunarTxtColor = resources.getColor(R.color.month_view_select_day_lunar_txt_color);
        mTodayLunarColor = resources.getColor(R.color.month_view_today_lunar_txt_color);
        mLevel0LunarColor = resources.getColor(R.color.month_view_level_0_lunar_txt_color);
        mLevel1LunarColor = resources.getColor(R.color.month_view_level_1_lunar_txt_color);
        mLevel2LunarColor = resources.getColor(R.color.month_view_level_2_lunar_txt_color);
        mHolidayTxtColor = resources.getColor(R.color.month_view_holiday_txt_color);
        mHolidayBanTxtColor = resources.getColor(R.color.month_view_holiday_ban_txt_color);
        mHolidayTxtSize = resources.getDimensionPixelOffset(R.dimen.month_view_holiday_txt_size);
        mWeekLabelTxtColor = resources.getColor(R.color.month_view_week_label_txt_color);
    }

    /**
     * Each getter below returns its cached field directly, with no resource lookup.
     */
    public int getOneLineHeight() {
        return mOneLineHeight;
    }

    public int getTodayBgColor() {
        return mTodayBgColor;
    }

    public int getTodayUnSelectBgColor() {
        return mTodayUnSelectBgColor;
    }

    public int getSelectDayBgColor() {
        return mSelectDayBgColor;
    }

    public int getEventBgColor() {
        return mEventBgColor;
    }

    public int getSelectDaySolarTxtColor() {
        return mSelectDaySolarTxtColor;
    }

    public int getSelectDayLunarTxtColor() {
        return mSelectDayLunarTxtColor;
    }

    public int getTodayEventBgColor() {
        return mTodayEventBgColor;
    }

    public int getCommonSolarColor() {
        return mCommonSolarColor;
    }

    public int getSolarTxtSize() {
        return mSolarTxtSize;
    }

    public int getTodayLunarColor() {
        return mTodayLunarColor;
    }

    public int getLevel0LunarColor() {
        return mLevel0LunarColor;
    }

    public int getLevel1LunarColor() {
        return mLevel1LunarColor;
    }

    public int getLevel2LunarColor() {
        return mLevel2LunarColor;
    }

    public int getLunarTxtSize() {
        return mLunarTxtSize;
    }

    public int getSelectedRectWidth() {
        return mSelectedRectWidth;
    }

    public int getSelectedRectHeight() {
        return mSelectedRectHeight;
    }

    public int getHolidayTxtColor() {
        return mHolidayTxtColor;
    }

    public int getHolidayBanTxtColor() {
        return mHolidayBanTxtColor;
    }

    public int getHolidayTxtSize() {
        return mHolidayTxtSize;
    }

    public int getWeekLabelTxtColor() {
        return mWeekLabelTxtColor;
    }
}
