/*
 * Raw daily forecast as Gson deserializes it: a location, a list of Daily entries and a
 * last_update string. Every weather value in Daily stays a String exactly as received, so any
 * numeric use needs parsing by the caller. Each Daily can also carry an air-quality record that
 * JSON never fills.
 */
package com.ss.android.weather.api.model.weather;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.weather.api.model.Location;
import com.ss.android.weather.api.model.air.AirDailyModel;

import java.util.List;

public class WeatherDailyModel {
    private static final String TAG = "WeatherDailyModel";
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("location")
    public Location location;
    @SerializedName("daily")
    public List<Daily> dailyList;
    @SerializedName("last_update")
    public String last_update;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57412, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57412, new Class[0], String.class);
        }
        return "WeatherDailyModel{location=" + this.location + ", dailyList=" + this.dailyList + ", last_update='" + this.last_update + '\'' + '}';
    }


    /**
     * One day's forecast with separate day and night text and code values; high, low, precip, wind
     * and humidity are kept as unparsed strings.
     */
    public static class Daily {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("date")
        public String date;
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

        @SerializedName("precip")
        public String precip;

        @SerializedName("wind_direction")
        public String wind_direction;
        @SerializedName("wind_direction_degree")
        public String wind_direction_degree;
        @SerializedName("wind_speed")
        public String wind_speed;
        @SerializedName("wind_scale")
        public String wind_scale;


        @SerializedName("humidity")
        public String humidity;


        /**
         * Marked transient, so Gson neither reads nor writes it, and it stays null until set
         * outside this class. toString leaves it out.
         */
        public transient AirDailyModel.Daily mAirDailyModel;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57413, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57413, new Class[0], String.class);
            }
            return "Daily{date='" + this.date + '\'' + ", text_day='" + this.text_day + '\'' + ", code_day='" + this.code_day + '\'' + ", text_night='" + this.text_night + '\'' + ", code_night='" + this.code_night + '\'' + ", high='" + this.high + '\'' + ", low='" + this.low + '\'' + ", precip='" + this.precip + '\'' + ", wind_direction='" + this.wind_direction + '\'' + ", wind_direction_degree='" + this.wind_direction_degree + '\'' + ", wind_speed='" + this.wind_speed + '\'' + ", wind_scale='" + this.wind_scale + '\'' + ", humidity='" + this.humidity + '\'' + '}';
        }
    }
}
