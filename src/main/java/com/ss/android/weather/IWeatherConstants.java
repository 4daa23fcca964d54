/*
 * Declares the accessors a weather backend configuration must supply: host names, credential
 * values and the request path for each weather, air, sun and ultraviolet query kind.
 */
package com.ss.android.weather;

public interface IWeatherConstants {
    String getSeniverseHost();

    String getSeniverseUserId();

    String getSeniverseSecretKey();

    String getCaiyunHost();

    String getCaiyunToken();

    String getWeatherNowApi();

    String getWeatherDailyApi();

    String getWeatherHourlyApi();

    String getWeatherMinutelyApi();

    String getWeatherAlarmApi();

    String getAirNowApi();

    String getAirDailyApi();

    String getAirHourlyApi();

    String getGeoSunDailyApi();

    String getLifeUvDailyApi();

    String getWeatherNowTextApi();
}
