/*
 * Gson mapping for a multi-day air-quality response: the queried location, one Daily per day with
 * pollutant readings and a quality label, and the update time. All values are kept as strings.
 * SelfAirDailyModel's converting constructor copies the location and each Daily's date, aqi and
 * quality into its own shape, so those fields feed the rest of the daily air flow.
 */
package com.ss.android.weather.api.model.air;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.weather.api.model.Location;

import java.text.SimpleDateFormat;
import java.util.List;

public class AirDailyModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("location")
    public Location location;
    @SerializedName("daily")
    public List<Daily> dailyList;
    @SerializedName("last_update")
    public String last_update;

    private transient SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57341, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57341, new Class[0], String.class);
        }
        return "AirDailyModel{" +
                "location=" + location +
                ", dailyList=" + dailyList +
                ", last_update='" + last_update + '\'' +
                '}';
    }

    /**
     * One day's readings; values stay strings exactly as sent, so any numeric use must parse them
     * and handle blanks.
     */
    public static class Daily {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * {
         * "aqi":"65",
         * "co":"1.7",
         * "no2":"28",
         * "o3":"104",
         * "pm10":"68",
         * "pm25":"26",
         * "quality":"良",
         * "so2":"8"
         * }
         */
        @SerializedName("aqi")
        public String aqi;
        @SerializedName("co")
        public String co;
        @SerializedName("no2")
        public String no2;
        @SerializedName("o3")
        public String o3;
        @SerializedName("pm10")
        public String pm10;
        @SerializedName("pm25")
        public String pm25;
        @SerializedName("quality")
        public String quality;
        @SerializedName("so2")
        public String so2;
        /**
         * Absent from the sample above but needed downstream: SelfDaily copies it and parses it as
         * yyyy-MM-dd, and an entry without it is never matched as today or tomorrow.
         */
        @SerializedName("date")
        public String date;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57342, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57342, new Class[0], String.class);
            }
            // Prints fields in a different order from the declarations and the JSON sample; null
            // fields appear as the text null.
            return "Daily{" +
                    "aqi='" + aqi + '\'' +
                    ", pm25='" + pm25 + '\'' +
                    ", pm10='" + pm10 + '\'' +
                    ", so2='" + so2 + '\'' +
                    ", no2='" + no2 + '\'' +
                    ", co='" + co + '\'' +
                    ", o3='" + o3 + '\'' +
                    ", quality='" + quality + '\'' +
                    ", date='" + date + '\'' +
                    '}';
        }
    }
}
