/*
 * Shows a dialog for picking an event date and time with three scroll wheels: one holding every
 * day of a selected year, one for hours and one for minutes, plus buttons that step the year. The
 * constructor fills the hour and minute string lists, then setSoloar loads all three wheels and
 * attaches selection listeners. Day-wheel selections keep mSelectedYear, mSelectedMonth and
 * mSelectedDay current, and the year buttons rebuild the day wheel through setMonthDayView. Hour
 * and minute are read from their wheels only when confirm is pressed. Confirm or "back to today"
 * hands a Calendar to the DatePickListener and closes the dialog.
 */
package com.ss.android.detepick;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class EventDatePickDialog extends Dialog {

    private static final String TAG = "DatePickDialog";
    /**
     * Consulted by PatchProxy.isSupport in this class's guards; each inner class reads its own
     * static field of the same name instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mYearTxt;
    private ImageView mPreYear;
    private ImageView mNextYear;
    private DatePickListener mDatePickListener;
    private LoopView mMonthdayLoopView;
    private LoopView mHoursLoopView;
    private LoopView mMinutesLoopView;
    /**
     * Bounds and steps that initTimeData uses to build the wheel strings. With start 0 and step 1,
     * an item's index equals its numeric value, and the position search in setSoloar depends on
     * that.
     */
    private int mStartHour = 0;
    private int mEndHour = 23;
    private int mStartMinute = 0;
    private int mEndMinute = 59;
    private int stepMinute = 1;
    private int stepHour = 1;
    private ArrayList<String> mHoursList = new ArrayList<>();
    private ArrayList<String> mMinutesList = new ArrayList<>();
    private TextView mConifrmTxt;
    /**
     * Selected date parts, with the month zero-based like Calendar.MONTH; confirm builds its
     * result from these three.
     */
    private int mSelectedYear;
    private int mSelectedDay;
    private int mSelectedMonth;
    /**
     * The calendar given to the constructor; setSoloar reads its values from this field rather
     * than from its own parameter.
     */
    private Calendar mSelectedCal;
    private TextView mBackTopdayTxt;

    public EventDatePickDialog(Context context, Calendar calendar, DatePickListener datePickListener) {
        super(context, R.style.DatePickDialog);
        // The layout must be set before the findViewById calls below, otherwise they find no views
        // and return null.
        setContentView(R.layout.event_date_pick);
        setCanceledOnTouchOutside(false);
        // Runs before setSoloar because setSoloar hands mHoursList and mMinutesList to the wheels
        // and needs them already filled.
        initTimeData();
        mDatePickListener = datePickListener;
        mMonthdayLoopView = (LoopView) findViewById(R.id.monthday_loop_view);
        mHoursLoopView = (LoopView) findViewById(R.id.hour_loop_view);
        mMinutesLoopView = (LoopView) findViewById(R.id.minute_loop_view);
        mBackTopdayTxt = (TextView) findViewById(R.id.back_today_txt);
        mConifrmTxt = (TextView) findViewById(R.id.confirm_btn);
        mYearTxt = (TextView) findViewById(R.id.year_text);
        mPreYear = (ImageView) findViewById(R.id.pre_year);
        mNextYear = (ImageView) findViewById(R.id.next_year);
        //init day data
        mSelectedCal = calendar;
        setSoloar(calendar);
        mPreYear.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // When PatchProxy reports a patch for this method, the patched code runs through
                // accessDispatch and the body below is skipped; every guard of this shape in the
                // document works the same way.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 45765, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 45765, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Stepping back disables this button once the year reaches 1901 and re-enables the
                // next button. The day wheel is then rebuilt for the new year, keeping the chosen
                // month and day.
                mSelectedYear --;
                if(mSelectedYear <= 1901) {
                    mPreYear.setEnabled(false);
                }
                mNextYear.setEnabled(true);
                setSelectedYear(mSelectedYear);
                setMonthDayView();
            }
        });
        mNextYear.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 45766, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 45766, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Mirrors the previous button: from 2099 upward the next button is disabled, and
                // the previous button is enabled again.
                mSelectedYear ++;
                setSelectedYear(mSelectedYear);
                if(mSelectedYear >= 2099) {
                    mNextYear.setEnabled(false);
                }
                mPreYear.setEnabled(true);
                setMonthDayView();
            }
        });
        mConifrmTxt.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 45767, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 45767, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // With no listener, the dialog just closes without logging or reporting anything.
                if (mDatePickListener != null) {

                    JSONObject params = new JSONObject();
                    try {
                        params.put("calendar", "gregorian");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Hour and minute come from the wheels' current items at confirm time, because
                    // their selection listeners only log. trimZero turns labels like "08" into 8.
                    String hours = (String) mHoursLoopView.getSelectedItemObj().mObject;
                    String min = (String) mMinutesLoopView.getSelectedItemObj().mObject;
                    Calendar calendar = Calendar.getInstance();
                    // Seconds are forced to 0. Month index 2 with day 5 and the labels "09" and
                    // "30" gives 5 March at 09:30:00 in mSelectedYear.
                    calendar.set(mSelectedYear, mSelectedMonth, mSelectedDay, trimZero(hours), trimZero(min), 0);
                    mDatePickListener.onDatePick(calendar);
                    AppLogNewUtils.onEventV3("event_confirm_date", params);
                }
                dismiss();
            }
        });

        mBackTopdayTxt.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 45768, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 45768, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Builds a time one hour from now with seconds cleared. Calendar.add carries over,
                // so 23:30 becomes 00:30 on the next day. The wheels are left unchanged, and the
                // result goes straight to the listener.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.HOUR_OF_DAY, 1);
                Calendar event = Calendar.getInstance();
                event.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0);
                AppLogNewUtils.onEventV3("event_back_to_today", null);

                if (mDatePickListener != null) {
                    mDatePickListener.onDatePick(event);
                }
                dismiss();
            }
        });
    }


    public void setSoloar(Calendar calendar) {
        if (PatchProxy.isSupport(new Object[]{calendar}, this, changeQuickRedirect, false, 45758, new Class[]{Calendar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{calendar}, this, changeQuickRedirect, false, 45758, new Class[]{Calendar.class}, Void.TYPE);
            return;
        }
        int year = mSelectedCal.get(Calendar.YEAR);
        int month = mSelectedCal.get(Calendar.MONTH);
        int dayOfMonth = mSelectedCal.get(Calendar.DAY_OF_MONTH);
        int hour = mSelectedCal.get(Calendar.HOUR_OF_DAY);
        int minute = mSelectedCal.get(Calendar.MINUTE);

        mSelectedYear = year;
        setSelectedYear(year);
        mSelectedMonth = month;
        mSelectedDay = dayOfMonth;

        //对月天初始化
        List<Object> list = new ArrayList<>();
        // A fresh Calendar keeps today's day of month, so DAY_OF_MONTH is reset to 1 before each
        // month length is read. Otherwise a day such as 31 would roll April over into May. The
        // list ends with one MonthDayModel per day, 365 or 366 items in order from 1 January.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        for (int m = 0; m < 12; m++) {
            cal.set(Calendar.MONTH, m);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            int maxDayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= maxDayOfMonth; d++) {
                list.add(new MonthDayModel(year, m, d));
            }
        }
        // Because the list starts at 1 January in calendar order, DAY_OF_YEAR minus one is the
        // item index: 3 February is day 34 of the year and index 33.
        final int d = mSelectedCal.get(Calendar.DAY_OF_YEAR);
        mMonthdayLoopView.setItems(list);
        mMonthdayLoopView.setCurrentPosition(d - 1);

        //对时初始化
        int mHour = 0;
        // Finds the index whose value equals the hour, which with the default lists is the hour
        // itself; for example, 14 selects the item "14". If nothing matches, position 0 stays.
        int hourSize = mHoursList.size();
        for (int m = 0; m <= hourSize; m++) {
            if (m == hour) {
                mHour = m;
                break;
            }
        }
        mHoursLoopView.setItems(mHoursList);
        mHoursLoopView.setCurrentPosition(mHour);

        //对分的初始化
        int mMin = 0;
        // Same search for minutes: minute 7 selects index 7, whose item is "07".
        int minSize = mMinutesList.size();
        for (int m = 0; m <= minSize; m++) {
            if (m == minute) {
                mMin = m;
                break;
            }
        }
        mMinutesLoopView.setItems(mMinutesList);
        mMinutesLoopView.setCurrentPosition(mMin);


        // Only the day wheel updates the selected state; the hour and minute listeners below just
        // log the slide.
        mMonthdayLoopView.setListener(new OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemSelected(int index) {
                if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 45769, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 45769, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                onSelectMonthDay(index);
                AppLogNewUtils.onEventV3("slide_date", null);
            }
        });

        mHoursLoopView.setListener(new OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemSelected(int index) {
                if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 45770, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 45770, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                AppLogNewUtils.onEventV3("slide_hours", null);
            }
        });

        mMinutesLoopView.setListener(new OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemSelected(int index) {
                if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 45771, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 45771, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                AppLogNewUtils.onEventV3("slide_minutes", null);
            }
        });
    }

    /**
     * 初始化0-23时和0-59分
     */
    private void initTimeData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45759, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45759, new Class[0], Void.TYPE);
            return;
        }
        // With the default fields this yields 24 hour labels, "00" to "23", and 60 minute labels,
        // "00" to "59".
        for (int i = mStartHour; i <= mEndHour; i += stepHour) {
            mHoursList.add(addZero(i));
        }

        for (int i = mStartMinute; i <= mEndMinute; i += stepMinute) {
            mMinutesList.add(addZero(i));
        }
    }

    private String addZero(int i) {
        if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, 45760, new Class[]{int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, 45760, new Class[]{int.class}, String.class);
        }
        // Pads single digits to two characters: 5 gives "05", while 12 stays "12".
        return (i < 10 ? "0" : "") + i;
    }

    private int trimZero(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 45761, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 45761, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        // Strips one leading zero before parsing: "08" becomes "8" and then 8, and "00" becomes
        // "0" and then 0.
        if (str.startsWith("0")) {
            str = str.substring(1);
        }
        return Integer.parseInt(str);
    }


    public void onSelectMonthDay(int index) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 45762, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 45762, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Maps a day-wheel index back to its MonthDayModel through the item's mObject and copies
        // its month and day. The year stays mSelectedYear because the list only ever holds one
        // year.
        List<LoopView.IndexString> itemList = mMonthdayLoopView.getItems();
        MonthDayModel object = (MonthDayModel) itemList.get(index).mObject;
        Calendar calendar = Calendar.getInstance();
        calendar.set(mSelectedYear, object.month, object.day);
        mSelectedMonth = object.month;
        mSelectedDay = object.day;
    }

    public void setMonthDayView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45763, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45763, new Class[0], Void.TYPE);
            return;
        }
        // Rebuilds the day list for mSelectedYear with the same reset to day 1 per month as
        // setSoloar, so switching years adds or drops 29 February.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, mSelectedYear);
        List<Object> list = new ArrayList<>();
        for (int m = 0; m < 12; m++) {
            cal.set(Calendar.MONTH, m);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            int maxDayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= maxDayOfMonth; d++) {
                list.add(new MonthDayModel(mSelectedYear, m, d));
            }
        }

        // The position is the total length of the months before the selected one plus the day
        // minus one; for 5 March in a leap year that is 31 + 29 + 4 = 64.
        int pos = 0;
        for (int m = 0; m < mSelectedMonth; m++) {
            cal.set(Calendar.MONTH, m);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            pos += cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        pos = pos + mSelectedDay - 1;
        mMonthdayLoopView.setItems(list);
        mMonthdayLoopView.setCurrentPosition(pos);
    }

    private void setSelectedYear(int year) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(year)}, this, changeQuickRedirect, false, 45764, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(year)}, this, changeQuickRedirect, false, 45764, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Shows the year followed by 年, so 2024 is shown as "2024年".
            mYearTxt.setText(String.valueOf(year) + "年");
        }
    }

    /**
     * One entry of the day wheel. It holds a zero-based month and a Lunar built from the same
     * year, month and day, which toString uses for the weekday and the today check.
     */
    public static class MonthDayModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Lunar mLunar;
        public int day;
        public int month;
        public int year;

        public MonthDayModel(int year, int month, int day) {
            this.day = day;
            this.month = month;
            this.year = year;
            mLunar = new Lunar(year, month, day);
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45772, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45772, new Class[0], String.class);
            }
            // Builds labels such as "3月5日" followed by two spaces and then either 今天, when the
            // Lunar reports today, or 周 plus the Chinese weekday. The month is stored zero-based,
            // hence the +1.
            Lunar lunar = mLunar;
            String prefix = "  ";
            if (lunar.isToday()) {
                prefix += "今天";
            } else {
                prefix += "周" + mLunar.getDayOfWeekInChinese();
            }
            return (month + 1) + "月" + (day) + "日" + prefix;
        }
    }

    /**
     * Receives the chosen Calendar from confirm or back-to-today just before the dialog is
     * dismissed.
     */
    public interface DatePickListener {

        void onDatePick(Calendar calendar);
    }
}
