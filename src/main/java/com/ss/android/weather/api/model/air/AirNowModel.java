/*
 * Gson mapping for a current air-quality response, nested as location, then air, then city, with a
 * top-level update time. Air exists only to wrap City, which holds the index, the individual
 * pollutant readings and a quality label as strings, plus the city reading's own update time. Each
 * level's toString delegates to the next, so printing the top object prints the whole tree, with
 * null for any missing level.
 */
package com.ss.android.weather.api.model.air;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.weather.api.model.Location;

public class AirNowModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * {
     * "location": {
     * "id": "CN101200101",
     * "name": "\u6b66\u6c49",
     * "country": "CN",
     * "path": "\u6b66\u6c49,\u6b66\u6c49,\u6e56\u5317,\u4e2d\u56fd",
     * "timezone": "Asia/Shanghai",
     * "timezone_offset": "+08:00"
     * },
     * "air": {
     * "city": {
     * "aqi": "69",
     * "pm25": "26",
     * "pm10": "74",
     * "so2": "7",
     * "no2": "23",
     * "co": "1.3",
     * "o3": "41",
     * "quality": "良",
     * "last_update": "2018-09-08T02:00:00+08:00"
     * }
     * },
     * "last_update": "2018-09-08T14:30:00+08:00"
     * }
     */

    @SerializedName("location")
    public Location location;
    /**
     * Only the "city" key is mapped; Gson ignores any other keys under "air".
     */
    @SerializedName("air")
    public Air air;
    @SerializedName("last_update")
    public String last_update;


    /**
     * Wrapper matching the JSON nesting; callers reach readings through air.city and must
     * null-check both levels, since either key may be missing.
     */
    public static class Air {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("city")
        public City city;

       @Override
        public String toString() {
           if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57346, new Class[0], String.class)) {
               return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57346, new Class[0], String.class);
           }
           return "Air{" +
                    "city=" + city +
                    '}';
        }

        /**
         * All values are strings as sent; none is parsed or checked here.
         */
        public static class City {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * "city": {
             * "aqi": "69",
             * "pm25": "26",
             * "pm10": "74",
             * "so2": "7",
             * "no2": "23",
             * "co": "1.3",
             * "o3": "41",
             * "quality": "良",
             * "last_update": "2018-09-08T02:00:00+08:00"
             * }
             */
            @SerializedName("aqi")
            public String aqi;
            @SerializedName("pm25")
            public String pm25;
            @SerializedName("pm10")
            public String pm10;
            @SerializedName("so2")
            public String so2;
            @SerializedName("no2")
            public String no2;
            @SerializedName("co")
            public String co;
            @SerializedName("o3")
            public String o3;
            @SerializedName("quality")
            public String quality;
            /**
             * Time of the reading itself, separate from the response's top-level last_update; the
             * sample shows the two differing.
             */
            @SerializedName("last_update")
            public String last_update;

            @Override
            public String toString() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57347, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57347, new Class[0], String.class);
                }
                // Same field order as the JSON sample; values are wrapped in single quotes, so a
                // null shows as 'null'.
                return "City{" +
                        "aqi='" + aqi + '\'' +
                        ", pm25='" + pm25 + '\'' +
                        ", pm10='" + pm10 + '\'' +
                        ", so2='" + so2 + '\'' +
                        ", no2='" + no2 + '\'' +
                        ", co='" + co + '\'' +
                        ", o3='" + o3 + '\'' +
                        ", quality='" + quality + '\'' +
                        ", last_update='" + last_update + '\'' +
                        '}';
            }
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57345, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57345, new Class[0], String.class);
        }
        return "AirNowModel{" +
                "location=" + location +
                ", air=" + air +
                ", last_update='" + last_update + '\'' +
                '}';
    }
}
