/*
 * Holds a daily weather forecast response. Gson fills it from the JSON keys named in the
 * annotations, or it is converted from a WeatherDailyModel through copy constructors. Those
 * constructors cascade from the top level into Data and then into one SelfDaily per source entry.
 * Callers check isValid first, then pick entries by calendar day: getTodayDaily and getTommowDaily
 * each scan the list for the entry whose yyyy-MM-dd date is zero or one day away from today's
 * local midnight. filterFirstIfNecessary drops a leading past day that lacks air data, and
 * SelfDaily turns its string fields into numbers with 0 as the fallback. Most methods first ask
 * PatchProxy whether to hand the call to PatchProxy.accessDispatch and, if so, return its result
 * instead of running the body.
 */
package com.ss.android.weather.api.model.weather;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.weather.api.model.SelfLocation;
import com.ss.android.weather.api.model.air.SelfAirDailyModel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelfWeatherDailyModel {

    /**
     * Log tag used when filterFirstIfNecessary drops a leading entry.
     */
    private static final String TAG = SelfWeatherDailyModel.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Parser shared by getTodayDaily and getTommowDaily for the yyyy-MM-dd date strings; being
     * transient, Gson neither reads nor writes it.
     */
    private transient SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @SerializedName("error_no")
    public int error_no;
    @SerializedName("source")
    public String source;
    @SerializedName("error_msg")
    public String error_msg;
    @SerializedName("data")
    public Data data;

    public SelfWeatherDailyModel() {
    }

    /**
     * Marks the converted result as successful, with error_no 0, an empty message and a fixed
     * source string, whatever the input holds.
     */
    public SelfWeatherDailyModel(WeatherDailyModel weatherDailyModel) {
        this.error_no = 0;
        this.source = "growth.weather.data_provider.xinzhi_provider";
        this.error_msg = "";
        // A null input leaves data null, so isValid returns false and both day lookups return
        // null.
        if (weatherDailyModel != null) {
            data = new Data(weatherDailyModel);
        }
    }

    public boolean isValid() {
        // When PatchProxy reports support for this method, its dispatched value replaces the body
        // below; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57381, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57381, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True only when at least one daily entry exists; an empty or null dailyList counts as
        // invalid.
        return data != null && !CollectionUtils.isEmpty(data.dailyList);
    }

    public SelfDaily getTodayDaily() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57382, new Class[0], SelfDaily.class)) {
            return (SelfDaily) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57382, new Class[0], SelfDaily.class);
        }
        // Any exception, such as an unparseable date or a null entry, ends the whole search, and
        // the method returns null even if a later entry would have matched.
        try {
            if (data != null && !CollectionUtils.isEmpty(data.dailyList)) {
                int size = data.dailyList.size();
                for (int i = 0; i < size; i++) {
                    SelfDaily selfDaily = data.dailyList.get(i);
                    // getDate returns "" rather than null, so entries without a date are skipped
                    // here instead of failing in parse.
                    if (!TextUtils.isEmpty(selfDaily.getDate())) {
                        Date daily = sdf.parse(selfDaily.getDate());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(daily);
                        Calendar now = Calendar.getInstance();
                        Calendar time = Calendar.getInstance();
                        // Builds today's date at 00:00 local time; seconds and milliseconds keep
                        // their current values, and the minute division below drops them.
                        time.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0);
                        // Whole days from the entry's date to today's midnight, worked out in
                        // minutes and then divided by 1440 with truncation toward zero. For an
                        // entry dated today the gap is 0 minutes, giving 0; for yesterday it is
                        // 1440 minutes, giving 1.
                        long timeDay = (time.getTimeInMillis() / (60 * 1000) - calendar.getTimeInMillis() / (60 * 1000)) / (24 * 60);
                        // The first entry that lands on today wins; any later duplicates of the
                        // same date are ignored.
                        if (timeDay == 0) {
                            return selfDaily;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public SelfDaily getTommowDaily() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57383, new Class[0], SelfDaily.class)) {
            return (SelfDaily) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57383, new Class[0], SelfDaily.class);
        }
        try {
            if (data != null && !CollectionUtils.isEmpty(data.dailyList)) {
                int size = data.dailyList.size();
                for (int i = 0; i < size; i++) {
                    SelfDaily selfDaily = data.dailyList.get(i);
                    if (!TextUtils.isEmpty(selfDaily.getDate())) {
                        Date daily = sdf.parse(selfDaily.getDate());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(daily);
                        Calendar now = Calendar.getInstance();
                        Calendar time = Calendar.getInstance();
                        time.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0);
                        // Same day count as in getTodayDaily; an entry dated tomorrow gives -1440
                        // minutes, so the result is -1.
                        long timeDay = (time.getTimeInMillis() / (60 * 1000) - calendar.getTimeInMillis() / (60 * 1000)) / (24 * 60);
                        if (timeDay == -1) {
                            return selfDaily;
                        }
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
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57384, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57384, new Class[0], String.class);
        }
        return "SelfWeatherDailyModel{" +
                "error_no='" + error_no + '\'' +
                ", source='" + source + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    /**
     * Payload under the "data" key: the location plus the day entries read from the "weather" key.
     */
    public static class Data {

        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("location")
        public SelfLocation location;
        @SerializedName("weather")
        public List<SelfDaily> dailyList;

        public Data() {
        }

        /**
         * Copies the location and wraps each source day in a SelfDaily, keeping the source order.
         */
        public Data(WeatherDailyModel weatherDailyModel) {
            if (weatherDailyModel != null) {
                if (weatherDailyModel.location != null) {
                    this.location = new SelfLocation(weatherDailyModel.location);
                }
                // An empty or null source list leaves dailyList null rather than empty.
                if (!CollectionUtils.isEmpty(weatherDailyModel.dailyList)) {
                    int size = weatherDailyModel.dailyList.size();
                    this.dailyList = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        WeatherDailyModel.Daily daily = weatherDailyModel.dailyList.get(i);
                        SelfDaily selfDaily = new SelfDaily(daily);
                        this.dailyList.add(selfDaily);
                    }
                }
            }
        }

        /**
         * Always returns a new list, never null, and empty when dailyList is empty or null. Only
         * the first entry is filtered. If it is dated before today, it stays only when isAirValid
         * holds. If it is dated today or later, or its date is missing or unreadable, it stays
         * unconditionally.
         */
        public List<SelfDaily> filterFirstIfNecessary() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57385, new Class[0], List.class)) {
                return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57385, new Class[0], List.class);
            }
            List<SelfDaily> list = new ArrayList<>();
            if (!CollectionUtils.isEmpty(this.dailyList)) {
                int size = this.dailyList.size();
                SelfDaily selfDaily = this.dailyList.get(0);
                if (selfDaily != null) {
                    // Example: a first entry for yesterday with no aqi text is logged and dropped,
                    // while the same entry dated today is kept.
                    if (selfDaily.isBeforeToday()) {
                        if (selfDaily.isAirValid()) {
                            list.add(selfDaily);
                        } else {
                            Logger.d(TAG, "filterFirstIfNecessary remove selfDaily=" + selfDaily);
                        }
                    } else {
                        list.add(selfDaily);
                    }
                }
                // Starts at index 1 because the first entry was decided above; later entries are
                // kept with no date or air check, only skipping nulls.
                for (int i = 1; i < size; i++) {
                    SelfDaily daily = this.dailyList.get(i);
                    if (daily != null) {
                        list.add(daily);
                    }
                }
            }
            return list;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57386, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57386, new Class[0], String.class);
            }
            return "Data{" +
                    "location='" + location + '\'' +
                    ", dailyList='" + dailyList + '\'' +
                    '}';
        }
    }

    /**
     * One forecast day; the readings come in as strings and are parsed on demand by the getters
     * below.
     */
    public static class SelfDaily implements Serializable {

        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("date")
        private String date;
        @SerializedName("text_day")
        public String text_day;
        @SerializedName("code_day")
        public String code_day;
        @SerializedName("text_night")
        public String text_night;
        @SerializedName("code_night")
        public String code_night;
        @SerializedName("high")
        public String high;
        @SerializedName("low")
        public String low;
        @SerializedName("wind_direction")
        public String wind_direction;
        @SerializedName("wind_scale")
        public String wind_scale;
        @SerializedName("humidity")
        public String humidity;
        /**
         * These three references are transient, so neither Gson nor Java serialization carries
         * them. Only the air one is set by the converting constructor; the other two start null.
         */
        public transient SelfAirDailyModel.SelfDaily mAirDailyModel;
        public transient SelfGeoSunDailyModel.SelfDaily mGeoSunDailyModel;
        public transient SelfLifeUvDailyModel.SelfDaily mLifeUvDailyModel;
        /**
         * Java deserialization leaves this transient field null, which is why isBeforeToday
         * recreates it before use.
         */
        private transient SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        public SelfDaily() {

        }

        /**
         * Copies every serialized field from the source day; a null source leaves all fields null.
         */
        public SelfDaily(WeatherDailyModel.Daily daily) {
            if (daily != null) {
                this.date = daily.date;
                this.text_day = daily.text_day;
                this.code_day = daily.code_day;
                this.text_night = daily.text_night;
                this.code_night = daily.code_night;
                this.high = daily.high;
                this.low = daily.low;
                this.wind_direction = daily.wind_direction;
                this.wind_scale = daily.wind_scale;
                this.humidity = daily.humidity;
                // The air entry is always created here, wrapping whatever air model the source day
                // carries.
                this.mAirDailyModel = new SelfAirDailyModel.SelfDaily(daily.mAirDailyModel);
            }
        }

        /**
         * Never returns null: a null or empty date comes back as "".
         */
        public String getDate() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57387, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57387, new Class[0], String.class);
            }
            if (!TextUtils.isEmpty(date)) {
                return date;
            } else {
                return "";
            }
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Parses high as an integer. Example: "25" gives 25, while an empty value gives 0, and
         * text such as "25.5" prints a stack trace and also gives 0.
         */
        public int getHighInt() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57388, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57388, new Class[0], Integer.TYPE)).intValue();
            } else if (TextUtils.isEmpty(high)) {
                return 0;
            } else {
                try {
                    return Integer.parseInt(high);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        }

        /**
         * Same parsing and fallbacks as getHighInt, applied to low.
         */
        public int getLowInt() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57389, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57389, new Class[0], Integer.TYPE)).intValue();
            } else if (TextUtils.isEmpty(low)) {
                return 0;
            } else {
                try {
                    return Integer.parseInt(low);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        }

        /**
         * Parses humidity as a double. Example: "65" gives 65.0. A null value makes parseDouble
         * throw, and catching Throwable turns that and any bad text into 0.
         */
        public double getHumidity() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57390, new Class[0], Double.TYPE)) {
                return ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57390, new Class[0], Double.TYPE)).doubleValue();
            } else {
                try {
                    return Double.parseDouble(this.humidity);
                } catch (Throwable th) {
                    return 0;
                }
            }
        }

        /**
         * True only when the date is at least one whole day before today's local midnight. An
         * empty or unparseable date gives false, so such entries are treated as not past.
         */
        public boolean isBeforeToday() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57391, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57391, new Class[0], Boolean.TYPE)).booleanValue();
            }
            if (TextUtils.isEmpty(getDate())) {
                return false;
            }
            try {
                // Covers the null sdf left behind by Java deserialization.
                if (sdf == null) {
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                }
                Date daily = sdf.parse(getDate());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(daily);
                Calendar now = Calendar.getInstance();
                Calendar time = Calendar.getInstance();
                time.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0);
                // Example: yesterday's date gives 1440 minutes, so the day count is 1 and the
                // method returns true; today gives 0 and tomorrow gives -1, both false.
                long timeDay = (time.getTimeInMillis() / (60 * 1000) - calendar.getTimeInMillis() / (60 * 1000)) / (24 * 60);
                return timeDay > 0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Needs an air entry whose quality and aqi texts are both non-empty; any missing piece
         * makes the day count as lacking air data.
         */
        public boolean isAirValid() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57392, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57392, new Class[0], Boolean.TYPE)).booleanValue();
            } else if (this.mAirDailyModel != null && !TextUtils.isEmpty(this.mAirDailyModel.quality) && !TextUtils.isEmpty(this.mAirDailyModel.aqi)) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57393, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57393, new Class[0], String.class);
            }
            return "SelfDaily{" +
                    "date='" + this.date + '\'' +
                    ", text_day='" + this.text_day + '\'' +
                    ", code_day='" + this.code_day + '\'' +
                    ", text_night='" + this.text_night + '\'' +
                    ", code_night='" + this.code_night + '\'' +
                    ", high=" + this.high + '\'' +
                    ", low='" + this.low + '\'' +
                    ", wind_direction='" + this.wind_direction + '\'' +
                    ", wind_scale='" + this.wind_scale + '\'' +
                    ", mAirDailyModel='" + this.mAirDailyModel + '\'' +
                    ", mGeoSunDailyModel='" + this.mGeoSunDailyModel + '\'' +
                    ", mLifeUvDailyModel='" + this.mLifeUvDailyModel + '\'' +
                    '}';
        }
    }
}
