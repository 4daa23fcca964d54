/*
 * Holds daily air-quality data in the app's own response shape: an error code, source and message
 * around a location and a list of dated AQI entries, filled either by Gson or by converting an
 * AirDailyModel. Callers check isValid and then ask for the entry dated today or tomorrow. Both
 * lookups and SelfDaily.isBeforeToday parse each entry's yyyy-MM-dd date as midnight in the
 * default time zone and compare it with today's midnight in whole-day steps. A missing or
 * unparseable date never matches; the lookups then return null and isBeforeToday returns false.
 */
package com.ss.android.weather.api.model.air;

import android.text.TextUtils;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.weather.api.model.SelfLocation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelfAirDailyModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("error_no")
    public int error_no;
    @SerializedName("source")
    public String source;
    @SerializedName("error_msg")
    public String error_msg;
    @SerializedName("data")
    public Data data;

    /**
     * Transient, so Gson skips it; Gson can use the explicit no-arg constructor, which lets this
     * initializer run for deserialized objects too.
     */
    private transient SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public SelfAirDailyModel() {
    }

    /**
     * Converts a provider model into this shape with error code 0, an empty message and a fixed
     * source string; a null argument leaves data null, which makes isValid false.
     */
    public SelfAirDailyModel(AirDailyModel dailyModel) {
        error_no = 0;
        source = "growth.weather.data_provider.xinzhi_provider";
        error_msg = "";
        if (dailyModel != null) {
            data = new Data(dailyModel);
        }
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57348, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57348, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Valid only with a data object whose daily list has at least one entry; a missing
        // location alone does not make it invalid.
        return data != null && !CollectionUtils.isEmpty(data.dailyList);
    }

    public static class Data {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * [{
         * "aqi":"65",
         * "quality":"良",
         * "date": "2018-09-06"
         * }
         */
        @SerializedName("location")
        public SelfLocation location;
        /**
         * The JSON key is "air", although it holds the per-day list.
         */
        @SerializedName("air")
        public List<SelfDaily> dailyList;

        public Data() {
        }

        /**
         * Copies the location through SelfLocation's converting constructor and rebuilds each day
         * as a SelfDaily, keeping order. A null location stays null, and an empty or null source
         * list leaves dailyList null rather than empty.
         */
        public Data(AirDailyModel airDailyModel) {
            if (airDailyModel != null) {
                if (airDailyModel.location != null) {
                    this.location = new SelfLocation(airDailyModel.location);
                }
                if (!CollectionUtils.isEmpty(airDailyModel.dailyList)) {
                    int size = airDailyModel.dailyList.size();
                    dailyList = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        AirDailyModel.Daily daily = airDailyModel.dailyList.get(i);
                        // A null element still yields a SelfDaily with all fields null, so the
                        // list size always matches the source.
                        SelfDaily selfDaily = new SelfDaily(daily);
                        dailyList.add(selfDaily);
                    }
                }
            }
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57352, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57352, new Class[0], String.class);
            }
            return "Data{" +
                    "location='" + location + '\'' +
                    ", dailyList='" + dailyList + '\'' +
                    '}';
        }
    }

    public static class SelfDaily {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Private so reads go through getDate, which turns null into ""; the two lookups below
         * read the field directly instead.
         */
        @SerializedName("date")
        private String date;
        @SerializedName("aqi")
        public String aqi;
        @SerializedName("quality")
        public String quality;
        private transient SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        public SelfDaily() {
        }

        public SelfDaily(AirDailyModel.Daily daily) {
            if (daily != null) {
                date = daily.date;
                aqi = daily.aqi;
                quality = daily.quality;
            }
        }

        public String getDate() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57353, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57353, new Class[0], String.class);
            }
            // Empty and null both come back as "", so callers never receive null.
            return TextUtils.isEmpty(date) ? "" : date;
        }

        public boolean isBeforeToday() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57354, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57354, new Class[0], Boolean.TYPE)).booleanValue();
            }
            // Stays false if parsing fails: getDate's "" makes sdf.parse throw, and the catch
            // leaves the result false.
            boolean result = false;
            try {
                String dateStr = getDate();
                Date date1 = sdf.parse(dateStr);
                Calendar day1Calendar = Calendar.getInstance();
                day1Calendar.setTime(date1);

                Calendar day2Calendar = Calendar.getInstance();
                Calendar currentCalendar = Calendar.getInstance();
                // Resets hour and minute to today's midnight; seconds and milliseconds keep their
                // current values, and the minute division below drops them.
                currentCalendar.set(day2Calendar.get(Calendar.YEAR), day2Calendar.get(Calendar.MONTH), day2Calendar.get(Calendar.DAY_OF_MONTH), 0, 0);

                long time = 60 * 1000;
                long day = 24 * 60 * 60 * 1000;

                // Both instants are cut to whole minutes, so the leftover seconds cancel out
                // before the difference is taken.
                long day1Time = day1Calendar.getTimeInMillis() / time;
                long currentTime = currentCalendar.getTimeInMillis() / time;
                // The minute gap divided by 1440 counts whole days. An entry dated yesterday gives
                // 1440 / 1440 = 1 and returns true, today gives 0, and any future date gives a
                // negative number; the last two return false.
                if ((currentTime - day1Time) / (day / time) > 0L) {
                    result = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57355, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57355, new Class[0], String.class);
            }
            return "SelfDaily{" +
                    "date='" + date + '\'' +
                    ", aqi='" + aqi + '\'' +
                    ", quality='" + quality + '\'' +
                    '}';
        }
    }

    /**
     * Returns the first entry whose date is today, scanning in list order; any later duplicates
     * are never reached.
     */
    public SelfDaily getTodayDaily() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57349, new Class[0], SelfDaily.class)) {
            return (SelfDaily) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57349, new Class[0], SelfDaily.class);
        }
        try {
            // The try wraps the whole loop, so a null or unparseable date in any earlier entry
            // ends the search with null, even if a later entry is today.
            if (data != null && !CollectionUtils.isEmpty(data.dailyList)) {
                int size = data.dailyList.size();
                for (int i = 0; i < size; i++) {
                    SelfDaily daily = data.dailyList.get(i);
                    String dateStr = daily.date;
                    Date date1 = sdf.parse(dateStr);
                    Calendar day1Calendar = Calendar.getInstance();
                    day1Calendar.setTime(date1);

                    Calendar day2Calendar = Calendar.getInstance();
                    Calendar currentCalendar = Calendar.getInstance();
                    currentCalendar.set(day2Calendar.get(Calendar.YEAR), day2Calendar.get(Calendar.MONTH), day2Calendar.get(Calendar.DAY_OF_MONTH), 0, 0);

                    long time = 60 * 1000;
                    long day = 24 * 60 * 60 * 1000;

                    long day1Time = day1Calendar.getTimeInMillis() / time;
                    long currentTime = currentCalendar.getTimeInMillis() / time;

                    // A quotient of 0 means the entry's midnight equals today's. Because integer
                    // division truncates, a gap shorter than 1440 minutes in either direction also
                    // counts as 0.
                    if ((currentTime - day1Time) / (day / time) == 0L) {
                        return daily;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取明天的空气数据
     *
     */
    public SelfDaily getTommowDaily() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57350, new Class[0], SelfDaily.class)) {
            return (SelfDaily) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57350, new Class[0], SelfDaily.class);
        }
        try {
            if (data != null && !CollectionUtils.isEmpty(data.dailyList)) {
                int size = data.dailyList.size();
                for (int i = 0; i < size; i++) {
                    SelfDaily daily = data.dailyList.get(i);
                    String dateStr = daily.date;
                    Date date1 = sdf.parse(dateStr);
                    Calendar day1Calendar = Calendar.getInstance();
                    day1Calendar.setTime(date1);

                    Calendar day2Calendar = Calendar.getInstance();
                    Calendar currentCalendar = Calendar.getInstance();
                    currentCalendar.set(day2Calendar.get(Calendar.YEAR), day2Calendar.get(Calendar.MONTH), day2Calendar.get(Calendar.DAY_OF_MONTH), 0, 0);

                    long time = 60 * 1000;
                    long day = 24 * 60 * 60 * 1000;

                    long day1Time = day1Calendar.getTimeInMillis() / time;
                    long currentTime = currentCalendar.getTimeInMillis() / time;

                    // -1 means the entry lies one day ahead: tomorrow's midnight minus today's is
                    // -1440 minutes, and -1440 / 1440 = -1.
                    if ((currentTime - day1Time) / (day / time) == -1L) {
                        return daily;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57351, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57351, new Class[0], String.class);
        }
        return "SelfAirDailyModel{" +
                "error_no='" + error_no + '\'' +
                ", source='" + source + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
