/*
 * Supplies configuration for two public weather services: Seniverse for the now, daily and hourly
 * weather and air paths, and Caiyun for the minutely forecast.
 * WeatherProviderHelper.getWeatherConstants returns a new instance only when given TYPE_CAIYUN.
 * Query kinds that have no path here return empty strings.
 */
package com.ss.android.weather;

import com.meituan.robust.ChangeQuickRedirect;

public class WeatherConstants implements IWeatherConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String SENIVERSE_WEATHER_HOST = "api.seniverse.com";
    private static final String CAIYUN_WEATHER_HOST = "api.caiyunapp.com";
    private static final String API_WEATHER_NOW = "/v3/weather/now.json";
    private static final String API_WEATHER_DAILY = "/v3/weather/daily.json";
    private static final String API_WEATHER_HOURLY = "/v3/weather/hourly.json";
    /**
     * This is a format template rather than a plain path: it takes a string, then two numbers
     * rounded to two decimals. For example, String.format with this template and the arguments
     * "T", 1.234 and 5.678 gives /v2/T/1.23,5.68/forecast.json.
     */
    private static final String CAIYUN_API_FORECAST = "/v2/%s/%.2f,%.2f/forecast.json";
    private static final String API_AIR_NOW = "/v3/air/now.json";
    private static final String API_AIR_DAILY = "/v3/air/daily.json";
    private static final String API_AIR_HOURLY = "/v3/air/hourly.json";
    private static final String API_USER_ID = "YOUR_SENIVERSE_USER_ID";
    private static final String API_SECRET_KEY = "YOUR_SENIVERSE_SECRET_KEY";
    private static final String CAIYUN_TOKEN = "YOUR_CAIYUN_TOKEN";
    public static final String KEY_LOCALITY = "locality";
    public static final String KEY_ADMIN_AREA = "admin_area";
    public static final String KEY_DISTRICT = "district";

    @Override
    public String getSeniverseHost() {
        // Seniverse and Caiyun use separate hosts here, unlike SelfWeatherConstants, where both
        // getters return one server.
        return SENIVERSE_WEATHER_HOST;
    }

    @Override
    public String getCaiyunHost() {
        return CAIYUN_WEATHER_HOST;
    }

    @Override
    public String getSeniverseUserId() {
        return API_USER_ID;
    }

    @Override
    public String getSeniverseSecretKey() {
        return API_SECRET_KEY;
    }

    @Override
    public String getCaiyunToken() {
        return CAIYUN_TOKEN;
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
        // Callers must fill the three placeholders of this template before use; none of the other
        // paths here needs formatting.
        return CAIYUN_API_FORECAST;
    }

    @Override
    public String getWeatherAlarmApi() {
        // Empty, like the geo-sun, ultraviolet and now-text getters below, whereas
        // SelfWeatherConstants gives a path for each of these.
        return "";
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
        return "";
    }

    @Override
    public String getLifeUvDailyApi() {
        return "";
    }

    @Override
    public String getWeatherNowTextApi() {
        return "";
    }
}
