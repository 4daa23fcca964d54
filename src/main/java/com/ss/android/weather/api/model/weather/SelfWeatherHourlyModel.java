/*
 * Holds an hourly weather forecast response. Gson fills it from the annotated keys, or it is
 * converted from a WeatherHourlyModel by copy constructors that cascade into Data and one
 * SelfWeatherHourly per source entry. isValid checks for at least one hourly entry. getMinTemp and
 * getMaxTemp share one lazily computed pair of temperature extremes over all entries, cached in
 * two fields that use Integer.MIN_VALUE to mean not yet computed. Most methods first ask
 * PatchProxy whether to hand the call to PatchProxy.accessDispatch and return that result instead
 * of running the body.
 */
package com.ss.android.weather.api.model.weather;

import android.text.TextUtils;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.weather.api.model.SelfLocation;

import java.util.ArrayList;
import java.util.List;

public class SelfWeatherHourlyModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both extremes start at Integer.MIN_VALUE and are overwritten together by genMinMaxTempData.
     */
    private int mMinTemp = Integer.MIN_VALUE;//时城市今日的最低气温数值
    private int mMaxTemp = Integer.MIN_VALUE;//时城市今日的最高气温数值

    @SerializedName("error_no")
    public int error_no;
    @SerializedName("source")
    public String source;
    @SerializedName("error_msg")
    public String error_msg;
    @SerializedName("data")
    public Data data;

    public SelfWeatherHourlyModel() {
    }

    /**
     * Marks the converted result as successful, with error_no 0, an empty message and a fixed
     * source string; a null input leaves data null.
     */
    public SelfWeatherHourlyModel(WeatherHourlyModel weatherHourlyModel) {
        this.error_no = 0;
        this.source = "growth.weather.data_provider.xinzhi_provider";
        this.error_msg = "";
        if (weatherHourlyModel != null) {
            this.data = new Data(weatherHourlyModel);
        }
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57394, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57394, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // False when data is null or hourlyList is empty or null, which also means the min/max
        // getters keep returning Integer.MIN_VALUE.
        return data != null && !CollectionUtils.isEmpty(data.hourlyList);
    }

    public int getMinTemp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57395, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57395, new Class[0], Integer.TYPE)).intValue();
        }
        // Computes only while either value still holds the sentinel. After that the cached pair is
        // returned even if hourlyList changes later.
        if (this.mMinTemp == Integer.MIN_VALUE || this.mMaxTemp == Integer.MIN_VALUE) {
            genMinMaxTempData();
        }
        return this.mMinTemp;
    }

    /**
     * Linear scan over the hourly temperatures. Example: temperatures 20, 17 and 24 give a min of
     * 17 and a max of 24. With no data it leaves both fields untouched.
     */
    private void genMinMaxTempData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57396, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57396, new Class[0], Void.TYPE);
        } else if (this.data == null || CollectionUtils.isEmpty(this.data.hourlyList)) {
        } else {
            // Seeding both extremes from the first entry lets the loop start at index 1; every
            // entry must be non-null for the scan to finish.
            this.mMinTemp = this.data.hourlyList.get(0).temperature;
            this.mMaxTemp = this.data.hourlyList.get(0).temperature;
            int size = this.data.hourlyList.size();
            for (int i = 1; i < size; i++) {
                if (this.data.hourlyList.get(i).temperature > this.mMaxTemp) {
                    this.mMaxTemp = this.data.hourlyList.get(i).temperature;
                }
                if (this.data.hourlyList.get(i).temperature < this.mMinTemp) {
                    this.mMinTemp = this.data.hourlyList.get(i).temperature;
                }
            }
        }
    }

    public int getMaxTemp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57397, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57397, new Class[0], Integer.TYPE)).intValue();
        }
        if (this.mMinTemp == Integer.MIN_VALUE || this.mMaxTemp == Integer.MIN_VALUE) {
            genMinMaxTempData();
        }
        return this.mMaxTemp;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57398, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57398, new Class[0], String.class);
        }
        return "SelfWeatherHourlyModel{" +
                "error_no='" + error_no + '\'' +
                ", source='" + source + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    /**
     * Static nested class, so instances do not need an enclosing SelfWeatherHourlyModel.
     */
    public static class SelfWeatherHourly {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Cache for getFormatSimpleTime, where "" means not yet computed.
         */
        private String formatSimpleTime = "";
        /**
         * Kept private and read through getWindScale.
         */
        @SerializedName("wind_scale")
        private int wind_scale;
        @SerializedName("temperature")
        public int temperature;
        @SerializedName("text")
        public String text;
        @SerializedName("wind_direction")
        public String wind_direction;
        @SerializedName("datetime")
        public String datetime;
        @SerializedName("humidity")
        public int humidity;
        @SerializedName("code")
        public int code;

        public SelfWeatherHourly() {
        }

        /**
         * Copies the source fields one to one, taking datetime from the source's time field; a
         * null source leaves the defaults.
         */
        public SelfWeatherHourly(WeatherHourlyModel.Hourly weatherHourlyModel) {
            if (weatherHourlyModel != null) {
                this.wind_scale = weatherHourlyModel.getWindScale();
                this.temperature = weatherHourlyModel.temperature;
                this.text = weatherHourlyModel.text;
                this.wind_direction = weatherHourlyModel.wind_direction;
                this.datetime = weatherHourlyModel.time;
                this.humidity = weatherHourlyModel.humidity;
                this.code = weatherHourlyModel.code;
            }
        }

        public int getWindScale() {
            return this.wind_scale;
        }

        public String getFormatSimpleTime() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57400, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57400, new Class[0], String.class);
            }
            // Computes once. After the first non-empty result, later changes to datetime do not
            // refresh the cache.
            if (TextUtils.isEmpty(this.formatSimpleTime) && !TextUtils.isEmpty(this.datetime)) {
                // Takes the characters at indices 11 through 15, so datetime must hold at least 16
                // characters; a shorter value throws StringIndexOutOfBoundsException, which is not
                // caught here.
                this.formatSimpleTime = this.datetime.substring(11, 16);
            }
            return this.formatSimpleTime;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57401, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57401, new Class[0], String.class);
            }
            return "SelfWeatherHourly{" +
                    "wind_scale='" + wind_scale + '\'' +
                    ", temperature='" + temperature + '\'' +
                    ", text='" + text + '\'' +
                    ", wind_direction='" + wind_direction + '\'' +
                    ", datetime='" + datetime + '\'' +
                    ", humidity='" + humidity + '\'' +
                    ", code='" + code + '\'' +
                    '}';
        }
    }

    /**
     * Static nested class holding the location and the hourly entries from the "weather" key.
     */
    public static class Data {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("location")
        public SelfLocation location;
        @SerializedName("weather")
        public List<SelfWeatherHourly> hourlyList;

        public Data() {
        }

        /**
         * Copies the location and wraps each source hour in a SelfWeatherHourly, keeping the
         * source order.
         */
        public Data(WeatherHourlyModel weatherHourlyModel) {
            if (weatherHourlyModel != null) {
                if (weatherHourlyModel.location != null) {
                    this.location = new SelfLocation(weatherHourlyModel.location);
                }
                // An empty or null source list leaves hourlyList null, so isValid on the owning
                // model returns false.
                if (!CollectionUtils.isEmpty(weatherHourlyModel.hourlyList)) {
                    int size = weatherHourlyModel.hourlyList.size();
                    this.hourlyList = new ArrayList();
                    for (int i = 0; i < size; i++) {
                        WeatherHourlyModel.Hourly weatherHourly = weatherHourlyModel.hourlyList.get(i);
                        SelfWeatherHourly selfWeatherHourly = new SelfWeatherHourly(weatherHourly);
                        this.hourlyList.add(selfWeatherHourly);
                    }
                }
            }
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57399, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57399, new Class[0], String.class);
            }
            return "Data{" +
                    "location='" + location + '\'' +
                    ", hourlyList='" + hourlyList + '\'' +
                    '}';
        }
    }
}
