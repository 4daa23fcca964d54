/*
 * Builds a date picker dialog with year, month and day scroll wheels that can show either solar
 * (Gregorian) or Chinese lunar dates. setSoloar and setLunar each refill all three wheels for one
 * mode, record that mode in mIsLunar and install wheel listeners that rebuild the month and day
 * lists when a higher wheel changes. The tab, confirm and back-to-today click handlers read the
 * DayModel selected on the day wheel and convert it between calendars through its Lunar object.
 * Confirm and back-to-today report a solar year, month and day to the DatePickListener and then
 * dismiss the dialog.
 */
package com.ss.android.detepick;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.Lunar;
import com.ss.android.calendar.R;
import com.ss.android.calendar.applog.AppLogNewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DatePickDialog extends Dialog {
    /**
     * Log tag, also used by the nested MonthModel when it logs.
     */
    private static final String TAG = "DatePickDialog";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True while the wheels hold lunar models (set by setLunar), false while they hold solar ones
     * (set by setSoloar); the click handlers branch on it to know how to read the selected
     * DayModel.
     */
    private boolean mIsLunar = false;
    private TextView mSolarTxt;
    private TextView mLunarTxt;
    private LoopView mYearLoopView;
    private LoopView mMonthLoopView;
    private LoopView mDayLoopView;
    private TextView mBackTopdayTxt;
    private TextView mConifrmTxt;
    /**
     * Captured once when the dialog is built, so "today" means the construction-time date, not the
     * date when the button is pressed.
     */
    private Calendar mTodayCal = Calendar.getInstance();
    /**
     * May be null; confirm and back-to-today then skip the callback and still dismiss.
     */
    private DatePickListener mDatePickListener;

    public DatePickDialog(Context context, DatePickListener listener) {
        super(context, R.style.DatePickDialog);
        // The layout must be set before the findViewById calls below, or they would find nothing.
        setContentView(R.layout.dialog_date_pick);
        setCanceledOnTouchOutside(false);
        mDatePickListener = listener;
        mSolarTxt = findViewById(R.id.solar_txt);
        // The solar tab starts selected because the wheels are first filled in solar mode just
        // below.
        mSolarTxt.setSelected(true);
        mLunarTxt = findViewById(R.id.lunar_txt);
        mYearLoopView = findViewById(R.id.year_loop_view);
        mMonthLoopView = findViewById(R.id.month_loop_view);
        mDayLoopView = findViewById(R.id.day_loop_view);
        mBackTopdayTxt = findViewById(R.id.back_today_txt);
        mConifrmTxt = findViewById(R.id.confirm_btn);

        mTodayCal.setTimeInMillis(System.currentTimeMillis());
        // Calendar.MONTH is zero-based, which matches the month index setSoloar expects (January
        // is 0).
        setSoloar(mTodayCal.get(Calendar.YEAR), mTodayCal.get(Calendar.MONTH), mTodayCal.get(Calendar.DAY_OF_MONTH));
        mSolarTxt.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // When PatchProxy reports a replacement for this method, the call is handed to it
                // and the body below is skipped. Most methods and listeners in this class open
                // with the same guard.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 45745, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 45745, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Tapping the tab that is already active does nothing, so the wheels are not
                // rebuilt needlessly.
                if (mSolarTxt.isSelected()) {
                    return;
                }
                mSolarTxt.setSelected(true);
                mLunarTxt.setSelected(false);
                // In lunar mode the day model's fields are lunar numbers, so the solar date is
                // taken from its Lunar object. In solar mode the fields are already the solar date
                // and are passed on as they are.
                if (mIsLunar) {
                    LoopView.IndexString item = mDayLoopView.getSelectedItemObj();
                    DayModel dayModel = (DayModel) item.mObject;
                    setSoloar(dayModel.mLunar.getSolarYear(), dayModel.mLunar.getSolarMonth(), dayModel.mLunar.getSolarDay());
                } else {
                    LoopView.IndexString item = mDayLoopView.getSelectedItemObj();
                    DayModel dayModel = (DayModel) item.mObject;
                    setSoloar(dayModel.year, dayModel.month, dayModel.day);
                }
            }
        });
        mLunarTxt.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 45747, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 45747, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mLunarTxt.isSelected()) {
                    return;
                }
                mLunarTxt.setSelected(true);
                mSolarTxt.setSelected(false);
                if (mIsLunar) {
                    LoopView.IndexString item = mDayLoopView.getSelectedItemObj();
                    DayModel dayModel = (DayModel) item.mObject;
                    // setLunar takes a solar date and converts it itself, so the lunar branch
                    // first turns the selected lunar day back into its solar equivalent.
                    setLunar(dayModel.mLunar.getSolarYear(), dayModel.mLunar.getSolarMonth(), dayModel.mLunar.getSolarDay());
                } else {
                    LoopView.IndexString item = mDayLoopView.getSelectedItemObj();
                    DayModel dayModel = (DayModel) item.mObject;
                    setLunar(dayModel.year, dayModel.month, dayModel.day);
                }
            }
        });

        mConifrmTxt.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 45748, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 45748, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mDatePickListener != null) {
                    JSONObject object = new JSONObject();
                    // Only the "calendar" value of the logged event depends on the mode. The date
                    // handed to the listener is solar in both branches.
                    if (mIsLunar) {
                        try {
                            object.put("calendar", "lunar");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LoopView.IndexString item = mDayLoopView.getSelectedItemObj();
                        DayModel dayModel = (DayModel) item.mObject;
                        // A lunar selection is reported as the solar date its Lunar object maps
                        // to, so the listener always receives a solar year, month and day.
                        mDatePickListener.onDatePick(dayModel.mLunar.getSolarYear(), dayModel.mLunar.getSolarMonth(), dayModel.mLunar.getSolarDay());
                    } else {
                        try {
                            object.put("calendar", "gregorian");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LoopView.IndexString item = mDayLoopView.getSelectedItemObj();
                        DayModel dayModel = (DayModel) item.mObject;
                        mDatePickListener.onDatePick(dayModel.year, dayModel.month, dayModel.day);
                    }
                    // The event is logged only when a listener is present, because it sits inside
                    // the null check.
                    AppLogNewUtils.onEventV3("confirm_date", object);
                }
                // The dialog closes on confirm whether or not a listener is set.
                dismiss();
            }
        });

        mBackTopdayTxt.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 45749, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 45749, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Today's date is first shown on the wheels in the current mode, and then reported
                // straight to the listener as solar Calendar values with a zero-based month.
                int year = mTodayCal.get(Calendar.YEAR);
                int month = mTodayCal.get(Calendar.MONTH);
                int day = mTodayCal.get(Calendar.DAY_OF_MONTH);
                if (mIsLunar) {
                    setLunar(year, month, day);
                } else {
                    setSoloar(year, month, day);
                }
                AppLogNewUtils.onEventV3("back_to_today", null);
                if (mDatePickListener != null) {
                    mDatePickListener.onDatePick(year, month, day);
                }
                dismiss();
            }
        });
    }

    /**
     * Refills all three wheels with solar models for the given date. month is zero-based as in
     * Calendar.MONTH, and day is one-based. It also replaces the wheel listeners with solar-mode
     * ones, so calling it switches the whole dialog into solar mode.
     */
    public void setSoloar(int year, int month, int day) {
        if (PatchProxy.isSupport(new Object[]{year, month, day}, this, changeQuickRedirect, false, 45741, new Class[]{int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{year, month, day}, this, changeQuickRedirect, false, 45741, new Class[]{int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        mIsLunar = false;
        List<YearModel> yearList = new ArrayList<>();
        int currentYearIndex = 0;
        int yearIndex = 0;
        // The year wheel lists 1901 through 2098 (198 entries). A year outside that range leaves
        // the index at 0, so 1901 is shown.
        for (int i = 1901; i < 2099; i++) {
            if (i == year) {
                currentYearIndex = yearIndex;
            }
            yearList.add(new YearModel(i));
            yearIndex++;
        }
        mYearLoopView.setItems(yearList);
        mYearLoopView.setCurrentPosition(currentYearIndex);

        List<MonthModel> monList = new ArrayList<>();
        int currentMonthIndex = 0;
        // Twelve entries with indices 0 to 11. The selected index equals the zero-based month
        // itself. A month outside 0 to 11 leaves the selection on the first entry.
        for (int i = 0; i < 12; i++) {
            if (month == i) {
                currentMonthIndex = month;
            }
            MonthModel monthModel = new MonthModel(year, i);
            monList.add(monthModel);
        }
        mMonthLoopView.setItems(monList);
        mMonthLoopView.setCurrentPosition(currentMonthIndex);

        Calendar instance = Calendar.getInstance();
        // The day count comes from this calendar's actual maximum for the month. For example, year
        // 2024 and month 1 (February) give 29 entries.
        instance.set(year, month, day);
        int currentDayIndex = 0;
        int dayCount = instance.getActualMaximum(Calendar.DATE);
        List<DayModel> dayList = new ArrayList<>();
        int index = 0;
        for (int i = 1; i <= dayCount; i++) {
            // A day above the month's length is never matched, so the selection stays on the first
            // day.
            if (i == day) {
                currentDayIndex = index;
            }
            dayList.add(new DayModel(year, month, i));
            index++;
        }
        mDayLoopView.setItems(dayList);
        mDayLoopView.setCurrentPosition(currentDayIndex);

        // Changing the year can change February's length, so the day list is rebuilt for the month
        // still selected on the month wheel.
        mYearLoopView.setListener(new OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemSelected(int index) {
                if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 45750, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 45750, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                onSoloarSelectMonth(mMonthLoopView.getSelectedItem());
                AppLogNewUtils.onEventV3("slide_date", null);
            }
        });

        mMonthLoopView.setListener(new OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemSelected(int index) {
                if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 45751, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 45751, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                onSoloarSelectMonth(index);
                AppLogNewUtils.onEventV3("slide_date", null);
            }
        });

        mDayLoopView.setListener(new OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemSelected(int index) {
                if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 45752, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 45752, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                AppLogNewUtils.onEventV3("slide_date", null);
            }
        });
    }

    /**
     * Rebuilds the solar day list for the selected year and the month at monthIndex. The day
     * position is kept when it still exists, otherwise it is clamped to the last day. For example,
     * index 30 (the 31st) moving to a 30-day month becomes index 29. A negative old index also
     * goes to the last day.
     */
    public void onSoloarSelectMonth(int monthIndex) {
        if (PatchProxy.isSupport(new Object[]{monthIndex}, this, changeQuickRedirect, false, 45742, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{monthIndex}, this, changeQuickRedirect, false, 45742, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Reads the year from the year wheel's current selection, so the year wheel must already
        // hold YearModel items.
        YearModel yearModel = (YearModel) mYearLoopView.getItems().get(mYearLoopView.getSelectedItem()).mObject;
        MonthModel monthModel = (MonthModel) mMonthLoopView.getItems().get(monthIndex).mObject;
        int currentDayIndex;
        Calendar instance = Calendar.getInstance();
        // Day 1 is used so that asking for the month's maximum is not affected by the day
        // currently selected.
        instance.set(yearModel.year, monthModel.month, 1);
        int dayCount = instance.getActualMaximum(Calendar.DATE);
        int oldDayIndex = mDayLoopView.getSelectedItem();
        List<DayModel> dayList = new ArrayList<>();
        for (int i = 1; i <= dayCount; i++) {
            dayList.add(new DayModel(yearModel.year, monthModel.month, i));
        }
        if (oldDayIndex < 0 || oldDayIndex >= dayList.size()) {
            currentDayIndex = dayList.size() - 1;
        } else {
            currentDayIndex = oldDayIndex;
        }
        mDayLoopView.setItems(dayList);
        mDayLoopView.setCurrentPosition(currentDayIndex);
    }

    /**
     * Takes a solar date (zero-based month), converts it to a lunar date and fills the wheels with
     * lunar models. The month wheel gets 12 regular months plus a leap month entry when the lunar
     * year has one. It also installs lunar-mode wheel listeners.
     */
    public void setLunar(int year, int month, int day) {
        if (PatchProxy.isSupport(new Object[]{year, month, day}, this, changeQuickRedirect, false, 45743, new Class[]{int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{year, month, day}, this, changeQuickRedirect, false, 45743, new Class[]{int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        mIsLunar = true;
        Lunar lunar = new Lunar(year, month, day);
        int nowYear = lunar.getLunarYearNum();
        int nowMonth = lunar.getLunarMonthNum();
        int nowDay = lunar.getLunarDayNum();

        // The code treats a result of 0 as a year without a leap month. Otherwise the value is the
        // number of the month that is repeated.
        int leapMonth = Lunar.getLunarLeapMonth(nowYear);
        Logger.d(TAG, "setLunar: year = " + nowYear + " month = " + nowMonth + " day = " + nowDay);

        List<YearModel> yearList = new ArrayList<>();
        int yearIndex = 0;
        int yearCount = 0;
        for (int i = 1901; i < 2099; i++) {
            if (i == nowYear) {
                yearIndex = yearCount;
            }
            yearList.add(new YearModel(i));
            yearCount++;
        }
        mYearLoopView.setItems(yearList);
        mYearLoopView.setCurrentPosition(yearIndex);

        List<MonthModel> monList = new ArrayList<>();
        int currentMonthIndex = 0;
        int leapMonthIndex = 0;
        // Lunar month numbers run from 1 to 12, so without a leap month the selected index is
        // nowMonth - 1. With a leap month, months from leapMonth on sit one place later. For
        // example, with leap month 4, month 6 lands at index 6 in the order 1,2,3,4,leap4,5,6.
        for (int i = 1; i <= 12; i++) {
            if (leapMonth == 0) {
                if (nowMonth == i) {
                    currentMonthIndex = leapMonthIndex;
                }
            } else {
                if ((nowMonth == i)) {
                    if (nowMonth >= leapMonth) {
                        currentMonthIndex = leapMonthIndex + 1;
                    } else {
                        currentMonthIndex = leapMonthIndex;
                    }
                }
            }
            MonthModel monthModel = new MonthModel(nowYear, i, true);
            monList.add(monthModel);
            leapMonthIndex++;
        }
        // The month that is itself repeated needs its own rule. With leap month 4, the regular 4
        // is at index 3 and the leap 4 is at index 4, chosen by lunar.isLeap().
        if (nowMonth == leapMonth) {
            if (lunar.isLeap()) {
                currentMonthIndex = nowMonth;
            } else {
                currentMonthIndex = nowMonth - 1;
            }
        }
        // The leap month goes right after the regular month of the same number
        if (leapMonth > 0) {
            MonthModel monthModel = new MonthModel(nowYear, leapMonth, true, true);
            monList.add(leapMonth, monthModel);
        }
        Logger.d(TAG, "setLunar: currentMonthIndex = " + currentMonthIndex + " monList = " + monList + " curMon =" + monList.get(currentMonthIndex));
        mMonthLoopView.setItems(monList);
        mMonthLoopView.setCurrentPosition(currentMonthIndex);

        // The day count comes from the selected month entry, so a leap month uses its own length
        // rather than that of the regular month with the same number.
        int dayCount = monList.get(currentMonthIndex).mLunar.getMaxDaysInLunarMonth();
        int currentDayIndex = 0;
        int dayIndex = 0;
        List<DayModel> dayList = new ArrayList<>();
        for (int i = 1; i <= dayCount; i++) {
            if (nowDay == i) {
                currentDayIndex = dayIndex;
            }
            // Each lunar day stores the lunar year and month numbers plus the selected month's
            // leap flag, so that its Lunar object can later give back the solar date.
            dayList.add(new DayModel(nowYear, nowMonth, i, true, monList.get(currentMonthIndex).mLunar.isLeap()));
            dayIndex++;
        }
        Logger.d(TAG, "setLunar: dayList = " + dayList);
        Logger.d(TAG, "setLunar: currentDayIndex = " + currentDayIndex + " day = " + nowDay);

        mDayLoopView.setItems(dayList);
        mDayLoopView.setCurrentPosition(currentDayIndex);

        // Rebuilds the month list for the newly selected lunar year, with a leap month only if
        // that year has one, and then rebuilds the day list through onLunarSelectMonth.
        mYearLoopView.setListener(new OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemSelected(int index) {
                if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 45753, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 45753, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                YearModel yearModel = (YearModel) mYearLoopView.getItems().get(index).mObject;
                int lunarLeapMonth = Lunar.getLunarLeapMonth(yearModel.year);
                List<MonthModel> monList = new ArrayList<>();
                int currentMonthIndex;
                // This holds the month wheel's position, not a day. The position is kept across
                // years rather than the month number. For example, index 12 in a 13-entry leap
                // year becomes index 11 in a 12-entry year, and a negative index becomes 0.
                int oldDayIndex = mMonthLoopView.getSelectedItem();
                for (int i = 1; i <= 12; i++) {
                    MonthModel monthModel = new MonthModel(yearModel.year, i, true);
                    monList.add(monthModel);
                }
                if (lunarLeapMonth > 0) {
                    MonthModel monthModel = new MonthModel(yearModel.year, lunarLeapMonth, true, true);
                    monList.add(lunarLeapMonth, monthModel);
                }
                if (oldDayIndex >= 0) {
                    if (oldDayIndex >= monList.size()) {
                        currentMonthIndex = monList.size() - 1;
                    } else {
                        currentMonthIndex = oldDayIndex;
                    }
                } else {
                    currentMonthIndex = 0;
                }
                mMonthLoopView.setItems(monList);
                mMonthLoopView.setCurrentPosition(currentMonthIndex);
                // setCurrentPosition is not relied on to trigger the month listener, so the day
                // list is rebuilt here directly.
                onLunarSelectMonth(currentMonthIndex);
                AppLogNewUtils.onEventV3("slide_date", null);

            }
        });

        mMonthLoopView.setListener(new OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemSelected(int index) {
                if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 45754, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 45754, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                onLunarSelectMonth(index);
                AppLogNewUtils.onEventV3("slide_date", null);
            }
        });

        mDayLoopView.setListener(new OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemSelected(int index) {
                if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 45746, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 45746, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                AppLogNewUtils.onEventV3("slide_date", null);
            }
        });
    }

    /**
     * Rebuilds the lunar day list for the selected year and the month at monthIndex. The day
     * position is kept if it still exists and is otherwise clamped to the last day. Unlike the
     * solar version, a negative old index falls back to the first day.
     */
    public void onLunarSelectMonth(int monthIndex) {
        if (PatchProxy.isSupport(new Object[]{monthIndex}, this, changeQuickRedirect, false, 45744, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{monthIndex}, this, changeQuickRedirect, false, 45744, new Class[]{int.class}, Void.TYPE);
            return;
        }
        YearModel yearModel = (YearModel) mYearLoopView.getItems().get(mYearLoopView.getSelectedItem()).mObject;
        MonthModel monthModel = (MonthModel) mMonthLoopView.getItems().get(monthIndex).mObject;
        // Lunar months vary in length, so the count comes from the month's own Lunar object rather
        // than a Calendar.
        int dayCount = monthModel.mLunar.getMaxDaysInLunarMonth();
        Logger.d(TAG, "onItemSelected: dayCount = " + dayCount);
        int currentDayIndex;
        int oldDayIndex = mDayLoopView.getSelectedItem();
        List<DayModel> dayList = new ArrayList<>();
        for (int i = 1; i <= dayCount; i++) {
            dayList.add(new DayModel(yearModel.year, monthModel.month, i, true, monthModel.mLunar.isLeap()));
        }
        if (oldDayIndex >= 0) {
            if (oldDayIndex >= dayList.size()) {
                currentDayIndex = dayList.size() - 1;
            } else {
                currentDayIndex = oldDayIndex;
            }
        } else {
            currentDayIndex = 0;
        }
        mDayLoopView.setItems(dayList);
        mDayLoopView.setCurrentPosition(currentDayIndex);
    }

    /**
     * One entry of the year wheel. Its text is the number followed by the Chinese year character,
     * and it is the same in both modes.
     */
    public static class YearModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int year;

        public YearModel(int year) {
            this.year = year;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45757, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45757, new Class[0], String.class);
            }
            return year + "年";
        }
    }

    /**
     * One entry of the month wheel. In lunar mode, month is the one-based lunar number and mLunar
     * describes that month. In solar mode, month is zero-based and mLunar stays null.
     */
    public static class MonthModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int year;
        public int month;
        private boolean isLunar = false;
        public Lunar mLunar;

        public MonthModel(int year, int month, boolean isLunar, boolean isLeap) {
            this.year = year;
            this.month = month;
            this.isLunar = isLunar;
            try {
                Logger.d(TAG, "MonthModel: year = " + year + " month = " + month);
                // The lunar month is resolved through its second day, with the leap flag telling a
                // leap month apart from the regular month of the same number.
                mLunar = Lunar.getLunar(year, month, 2, isLeap);
            } catch (Exception e) {
                e.printStackTrace();
                // If that lookup throws, mLunar is still filled, using the three-argument
                // constructor that the rest of this class feeds with solar values.
                mLunar = new Lunar(year, month, 1);
            }

        }

        public MonthModel(int year, int month, boolean isLunar) {
            this(year, month, isLunar, false);
        }

        /**
         * The solar constructor leaves mLunar null and isLunar false, so toString never touches
         * mLunar on this path.
         */
        public MonthModel(int year, int month) {
            this.year = year;
            this.month = month;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45756, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45756, new Class[0], String.class);
            }
            // Solar months are stored zero-based, so 1 is added for display: month 0 is shown as 1
            // followed by the month character.
            if (isLunar) {
                return mLunar.getLunarMonth() + "月";
            } else {
                return (month + 1) + "月";
            }
        }
    }

    /**
     * One entry of the day wheel. The confirm and tab handlers read the fields or mLunar of the
     * selected DayModel to get the date the user chose.
     */
    public static class DayModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int year;
        public int month;
        public int day;
        private boolean isLunar = false;
        public Lunar mLunar;

        /**
         * Solar day. mLunar is built from the solar date so the same object can supply the weekday
         * and the lunar conversion when the user switches tabs.
         */
        public DayModel(int year, int month, int day) {
            this.day = day;
            this.year = year;
            this.month = month;
            mLunar = new Lunar(year, month, day);
        }

        /**
         * Lunar day. year, month and day are lunar numbers, and isLeap marks a day inside a leap
         * month.
         */
        public DayModel(int year, int month, int day, boolean isLunar, boolean isLeap) {
            this.day = day;
            this.year = year;
            this.month = month;
            this.isLunar = isLunar;
            try {
                // If the lunar lookup throws, this falls back to the three-argument constructor so
                // that mLunar is not left null.
                mLunar = Lunar.getLunar(year, month, day, isLeap);
            } catch (Exception e) {
                e.printStackTrace();
                mLunar = new Lunar(year, month, day);
            }
        }


        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45755, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45755, new Class[0], String.class);
            }
            // Both forms end with the weekday in Chinese. The lunar form shows the lunar day name,
            // and the solar form shows the number followed by the day character.
            if (isLunar) {
                return mLunar.getLunarDay() + " 周" + mLunar.getDayOfWeekInChinese();
            } else {
                return day + "日 周" + mLunar.getDayOfWeekInChinese();
            }
        }
    }

    /**
     * Called with a solar date. Along the back-to-today path the month is zero-based as in
     * Calendar.MONTH.
     */
    public interface DatePickListener {
        void onDatePick(int year, int month, int day);
    }
}
