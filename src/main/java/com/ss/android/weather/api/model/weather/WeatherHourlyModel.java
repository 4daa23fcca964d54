/*
 * Holds an hourly forecast as Gson deserializes it and derives values from it lazily. getMinTemp
 * and getMaxTemp share two cached fields, which genMinMaxTempData fills in one pass over
 * hourlyList on first use. Each Hourly caches its wind grade and short time string the same way.
 * Nothing resets these caches, so changing hourlyList after the first call leaves the cached
 * extremes as they were.
 */
package com.ss.android.weather.api.model.weather;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.weather.api.model.Location;
import com.ss.android.weather.api.model.WeatherModelHelper;

import java.util.List;

public class WeatherHourlyModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("location")
    public Location location;

    @SerializedName("hourly")
    public List<Hourly> hourlyList;
    @SerializedName("last_update")
    public String last_update;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57414, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57414, new Class[0], String.class);
        }
        return "WeatherHourlyModel{location=" + this.location + ", hourlyList=" + this.hourlyList + ", last_update='" + this.last_update + '\'' + '}';
    }


    /**
     * Integer.MIN_VALUE marks a value not yet computed. Once genMinMaxTempData has run, both hold
     * real temperatures and later calls skip the scan.
     */
    private int mMinTemp = Integer.MIN_VALUE;
    private int mMaxTemp = Integer.MIN_VALUE;

    /**
     * Runs the scan when either cache is unset, so whichever of getMinTemp or getMaxTemp is called
     * first fills both.
     */
    public int getMinTemp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57415, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57415, new Class[0], Integer.TYPE)).intValue();
        }
        if (this.mMinTemp == Integer.MIN_VALUE || this.mMaxTemp == Integer.MIN_VALUE){
            genMinMaxTempData();
        }
        return this.mMinTemp;
    }

    /**
     * Seeds both extremes with the first hour and widens them from index 1, so hourlyList must be
     * non-null and non-empty. Example: temperatures 18, 22, 15 give min 15 and max 22.
     */
    private void genMinMaxTempData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57416, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57416, new Class[0], Void.TYPE);
            return;
        }

        mMinTemp = hourlyList.get(0).temperature;
        mMaxTemp = hourlyList.get(0).temperature;

        for(int i = 1 ; i < hourlyList.size() ; ++ i) {
            if (hourlyList.get(i).temperature > mMaxTemp)
                mMaxTemp = hourlyList.get(i).temperature;
            if (hourlyList.get(i).temperature < mMinTemp)
                mMinTemp = hourlyList.get(i).temperature;
        }

    }

    public int getMaxTemp(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57417, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57417, new Class[0], Integer.TYPE)).intValue();
        }
        if (mMinTemp == Integer.MIN_VALUE || mMaxTemp == Integer.MIN_VALUE){
            genMinMaxTempData();
        }
        return mMaxTemp;
    }


    public static class Hourly {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("time")
        public String time;

        @SerializedName("text")
        public String text;

        @SerializedName("code")
        public int code;

        @SerializedName("temperature")
        public int temperature;
        @SerializedName("humidity")
        public int humidity;

        @SerializedName("wind_direction")
        public String wind_direction;
        @SerializedName("wind_speed")
        public double wind_speed;

        /**
         * -1 means not yet derived, and getWindScale fills it from wind_speed on its first call.
         * The field has no annotation, but Gson still maps a JSON key named wind_scale to it by
         * field name.
         */
        private int wind_scale = -1;
        /**
         * Empty means not yet derived; getFormatSimpleTime fills it.
         */
        private String formatSimpleTime = "";


        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57418, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57418, new Class[0], String.class);
            }
            return "Hourly{time='" + this.time + '\'' + ", text='" + this.text + '\'' + ", code='" + this.code + '\'' + ", temperature='" + this.temperature + '\'' + ", humidity='" + this.humidity + '\'' + ", wind_direction='" + this.wind_direction + '\'' + ", wind_speed='" + this.wind_speed + '\'' + '}';
        }

        /**
         * Derives the grade from wind_speed through WeatherModelHelper.getWindSeepGrade and caches
         * it. If that helper returns -1, the lookup is repeated on the next call.
         */
        public int getWindScale() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57419, new Class[0], Integer.TYPE)) {
                return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57419, new Class[0], Integer.TYPE)).intValue();
            }
            if (this.wind_scale == -1)this.wind_scale = WeatherModelHelper.getWindSeepGrade(this.wind_speed);

            return this.wind_scale;
        }


        /**
         * Takes characters 11 through 15 of time, which for a timestamp laid out as
         * yyyy-MM-ddTHH:mm... is the HH:mm part. An empty or null time returns the empty string,
         * and the result is cached after the first call.
         */
        public String getFormatSimpleTime(){
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57420, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57420, new Class[0], String.class);
            }
            if(TextUtils.isEmpty(formatSimpleTime) && !TextUtils.isEmpty(time)){
                formatSimpleTime = time.substring(11, 16);
            }

            return formatSimpleTime;
        }

    }
}
