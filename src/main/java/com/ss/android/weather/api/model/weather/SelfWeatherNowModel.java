/*
 * Wraps current weather conditions in the app's envelope (error_no, error_msg, source, data). Gson
 * can fill it from that shape, or it can be converted from a raw WeatherNowModel. Conversion
 * descends from SelfWeatherNowModel to Data to SelfNow, copying fields across and leaving any part
 * null when its input is null. isValid tells callers whether a usable current reading exists, and
 * SelfNow turns its text pressure and humidity into numbers on demand. SelfNow also carries an
 * air-quality reading that this code neither serializes nor fills.
 */
package com.ss.android.weather.api.model.weather;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.weather.api.model.SelfLocation;
import com.ss.android.weather.api.model.air.SelfAirNowModel;

import java.io.Serializable;

public class SelfWeatherNowModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("error_no")
    public int error_no;
    @SerializedName("error_msg")
    public String error_msg;
    @SerializedName("source")
    public String source;
    @SerializedName("data")
    public Data data;

    public SelfWeatherNowModel() {

    }

    /**
     * Conversion marks success (error_no 0, empty error_msg) with a fixed source tag even when
     * model is null. So error_no alone does not show whether data is present; use isValid for
     * that.
     */
    public SelfWeatherNowModel(WeatherNowModel model){
        error_no = 0;
        source = "growth.weather.data_provider.xinzhi_provider";
        error_msg = "";

        if(model != null){
            data = new Data(model);
        }

    }

    /**
     * True only when both data and its current reading exist; location and last_update are not
     * checked and may still be null.
     */
    public boolean isValid(){
        return data != null && data.now != null;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57407, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57407, new Class[0], String.class);
        }
        return "SelfWeatherNowModel{error_no='" + this.error_no + '\'' + ", source='" + this.source + '\'' + ", error_msg='" + this.error_msg + '\'' + ", data='" + this.data + '\'' + '}';
    }


    public static class Data {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("location")
        public SelfLocation location;
        /**
         * Serialized under the key "weather", not "now", so JSON for this class differs from
         * WeatherNowModel, whose reading sits under "now".
         */
        @SerializedName("weather")
        public SelfNow now;
        @SerializedName("last_update")
        public String last_update;


        public Data() {

        }

        /**
         * now and location are converted only when present, while last_update is copied as is,
         * null included.
         */
        public Data(WeatherNowModel model){
            if(model == null){
                return;
            }

            if(model.now != null){
                now = new SelfNow(model.now);
            }

            if(model.location != null) {
                location = new SelfLocation(model.location);
            }

            last_update = model.last_update;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57408, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57408, new Class[0], String.class);
            }
            return "Data{location='" + this.location + '\'' + ", now='" + this.now + '\'' + ", last_update='" + this.last_update + '\'' + '}';
        }
    }


    /**
     * Java serialization covers its instance fields except the transient mAirNowModel; the static
     * patch hook is not part of it.
     */
    public static class SelfNow implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Kept as text and read only through getPressure, which parses it; humidity is handled the
         * same way through getHumidity.
         */
        @SerializedName("pressure")
        private String pressure;
        @SerializedName("wind_scale")
        public String wind_scale;
        @SerializedName("temperature")
        public String temperature;
        @SerializedName("text")
        public String text;
        @SerializedName("code")
        public int code;
        @SerializedName("wind_direction")
        public String wind_direction;
        @SerializedName("humidity")
        private String humidity;

        /**
         * Marked transient, so both Java serialization and Gson's default settings skip it.
         * Neither constructor sets it, so it stays null until assigned from outside.
         */
        public transient SelfAirNowModel.SelfAir mAirNowModel;

        public SelfNow() {

        }

        /**
         * Copies seven fields from the raw reading and drops feels_like, visibility,
         * wind_direction_degree, wind_speed, clouds and dew_point.
         */
        public SelfNow(WeatherNowModel.Now now){
            if(now == null){
                return;
            }
            pressure = now.pressure;
            wind_scale = now.wind_scale;
            temperature = now.temperature;
            text = now.text;
            wind_direction = now.wind_direction;
            humidity = now.humidity;
            code = now.code;

        }

        /**
         * Parses humidity on every call. A null or non-numeric string is caught and yields 0.0, so
         * 0.0 also stands for a missing value. Example: "68" gives 68.0 and "" gives 0.0.
         */
        public double getHumidity() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57409, new Class[0], Double.TYPE)) {
                return ((Double)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57409, new Class[0], Double.TYPE)).doubleValue();
            }
            double ret = 0.0D;

            try {
                ret = Double.parseDouble(this.humidity);
            } catch (Throwable localThrowable) {
            }

            return ret;
        }

        /**
         * Same parsing as getHumidity: "1012" gives 1012.0, while null or unparsable text gives
         * 0.0.
         */
        public double getPressure() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57410, new Class[0], Double.TYPE)) {
                return ((Double)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57410, new Class[0], Double.TYPE)).doubleValue();
            }
            double ret = 0.0D;

            try {
                ret = Double.parseDouble(this.pressure);
            } catch (Throwable localThrowable) {
            }

            return ret;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57411, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57411, new Class[0], String.class);
            }
            return "SelfNow{pressure='" + this.pressure + '\'' + ", wind_scale='" + this.wind_scale + '\'' + ", temperature='" + this.temperature + '\'' + ", text='" + this.text + '\'' + ", wind_direction='" + this.wind_direction + '\'' + ", humidity='" + this.humidity + '\'' + ", code='" + this.code + '\'' + ", mAirNowModel='" + this.mAirNowModel + '\'' + '}';
        }


    }
}
