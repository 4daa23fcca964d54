/*
 * Raw current-conditions reading as Gson deserializes it, with a location, a Now block and a
 * last_update string. SelfWeatherNowModel converts it into the app's own shape: it copies location
 * and last_update and passes now to SelfNow. Apart from the integer code, every Now value is a
 * String as received.
 */
package com.ss.android.weather.api.model.weather;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.weather.api.model.Location;

public class WeatherNowModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("location")
    public Location location;
    @SerializedName("now")
    public Now now;
    @SerializedName("last_update")
    public String last_update;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57421, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57421, new Class[0], String.class);
        }
        return "WeatherNowModel{location=" + this.location + ", now=" + this.now + ", last_update='" + this.last_update + '\'' + '}';
    }


    /**
     * Only text, code, temperature, pressure, humidity, wind_direction and wind_scale carry over
     * into SelfNow; its constructor does not copy the other six values.
     */
    public static class Now {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("text")
        public String text;
        /**
         * Because this is an int, a missing or null code key leaves it at 0 rather than null.
         */
        @SerializedName("code")
        public int code;
        @SerializedName("temperature")
        public String temperature;
        @SerializedName("feels_like")
        public String feels_like;
        @SerializedName("pressure")
        public String pressure;

        @SerializedName("humidity")
        public String humidity;
        @SerializedName("visibility")
        public String visibility;
        @SerializedName("wind_direction")
        public String wind_direction;
        @SerializedName("wind_direction_degree")
        public String wind_direction_degree;
        @SerializedName("wind_speed")
        public String wind_speed;
        @SerializedName("wind_scale")
        public String wind_scale;

        @SerializedName("clouds")
        public String clouds;
        @SerializedName("dew_point")
        public String dew_point;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57422, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57422, new Class[0], String.class);
            }
            return "Now{text='" + this.text + '\'' + ", code='" + this.code + '\'' + ", temperature='" + this.temperature + '\'' + ", feels_like='" + this.feels_like + '\'' + ", pressure='" + this.pressure + '\'' + ", humidity='" + this.humidity + '\'' + ", visibility='" + this.visibility + '\'' + ", wind_direction='" + this.wind_direction + '\'' + ", wind_direction_degree='" + this.wind_direction_degree + '\'' + ", wind_speed='" + this.wind_speed + '\'' + ", wind_scale='" + this.wind_scale + '\'' + ", clouds='" + this.clouds + '\'' + ", dew_point='" + this.dew_point + '\'' + '}';
        }
    }
}
