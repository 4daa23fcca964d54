/*
 * Supplies the configuration for the app's own weather server. Both host getters return the same
 * SERVER_HOST, each query kind maps to a fixed path under /weather_api/, and the credential
 * getters return empty strings. WeatherProviderHelper.getWeatherConstants returns a new instance
 * of this class for any type other than TYPE_CAIYUN. All values are compile-time constants, so
 * instances hold no state and can be created freely.
 */
package com.ss.android.weather;

import com.meituan.robust.ChangeQuickRedirect;

public class SelfWeatherConstants implements IWeatherConstants {
    /**
     * Robust hot-patch hook field; unlike WeatherProviderHelper, no method in this class checks
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String SERVER_HOST = "forecast-host.example";
    /**
     * Each path is relative, starts and ends with a slash, and sits under /weather_api/, unlike
     * the .json paths in WeatherConstants.
     */
    private static final String API_WEATHER_NOW = "/weather_api/weather/now/";
    private static final String API_WEATHER_NOW_TEXT = "/weather_api/weather/now_text/";
    private static final String API_WEATHER_DAILY = "/weather_api/weather/daily/";
    private static final String API_WEATHER_HOURLY = "/weather_api/weather/hourly/";
    private static final String API_WEATHER_MINUTELY = "/weather_api/weather/minutely/";
    private static final String API_WEATHER_ALARM = "/weather_api/weather/alarm/";
    private static final String API_AIR_NOW = "/weather_api/air/now/";
    private static final String API_AIR_DAILY = "/weather_api/air/daily/";
    private static final String API_AIR_HOURLY = "/weather_api/air/hourly/";
    private static final String API_GEOSUN_DAILY = "/weather_api/geo/sun/";
    private static final String API_LIFEUV_DAILY = "/weather_api/life/ultraviolet/";

    /**
     * Key names that match the same three constants in WeatherConstants; nothing in this class
     * reads them.
     */
    public static final String KEY_LOCALITY = "locality";
    public static final String KEY_ADMIN_AREA = "admin_area";
    public static final String KEY_DISTRICT = "district";

    @Override
    public String getSeniverseHost() {
        // Both host getters return this one host, so a caller asking for either the Seniverse or
        // the Caiyun host gets the same server.
        return SERVER_HOST;
    }

    @Override
    public String getCaiyunHost() {
        return SERVER_HOST;
    }

    @Override
    public String getSeniverseUserId() {
        return "";
    }

    @Override
    public String getSeniverseSecretKey() {
        return "";
    }

    @Override
    public String getCaiyunToken() {
        return "";
    }

    @Override
    public String getWeatherNowApi() {
        return API_WEATHER_NOW;
    }

    @Override
    public String getWeatherDailyApi() {
        return API_WEATHER_DAILY;
    }

    @Override
    public String getWeatherHourlyApi() {
        return API_WEATHER_HOURLY;
    }

    @Override
    public String getWeatherMinutelyApi() {
        return API_WEATHER_MINUTELY;
    }

    @Override
    public String getWeatherAlarmApi() {
        return API_WEATHER_ALARM;
    }

    @Override
    public String getAirNowApi() {
        return API_AIR_NOW;
    }

    @Override
    public String getAirDailyApi() {
        return API_AIR_DAILY;
    }

    @Override
    public String getAirHourlyApi() {
        return API_AIR_HOURLY;
    }

    @Override
    public String getGeoSunDailyApi() {
        return API_GEOSUN_DAILY;
    }

    @Override
    public String getLifeUvDailyApi() {
        return API_LIFEUV_DAILY;
    }

    @Override
    public String getWeatherNowTextApi() {
        return API_WEATHER_NOW_TEXT;
    }
}
