/*
 * Declares the weather queries a provider serves for a picked city, plus three hooks for reporting
 * how queries went. Each query takes a PickCityInfo and has no return value; its result goes to a
 * WeatherDataManager.ResultCallback typed to the matching model, so callers must receive data
 * through the callback. The monitor methods are keyed by a query name: success and failure reports
 * carry a boolean type flag and a retry count, while the retry report carries only the name.
 */
package com.ss.android.weather.api.provider;

import com.ss.android.weather.WeatherDataManager;
import com.ss.android.weather.api.model.air.SelfAirDailyModel;
import com.ss.android.weather.api.model.air.SelfAirHourlyModel;
import com.ss.android.weather.api.model.air.SelfAirNowModel;
import com.ss.android.weather.api.model.alarm.SelfWeatherAlarmModel;
import com.ss.android.weather.api.model.weather.SelfGeoSunDailyModel;
import com.ss.android.weather.api.model.weather.SelfLifeUvDailyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherDailyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherHourlyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherMinutelyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherNowModel;
import com.ss.android.weather.api.model.weather.SelfWeatherNowTextModel;
import com.ss.android.weather.city.model.PickCityInfo;

/**
 * Description: Toutiao  weather manager interface
 */
public interface IWeatherProvider {

    /**
     * 获取指定城市天气
     */
    void getWeatherNow(final PickCityInfo pick, final WeatherDataManager.ResultCallback<SelfWeatherNowModel> result);

    void getLifeUvDaily(final PickCityInfo city,  final WeatherDataManager.ResultCallback<SelfLifeUvDailyModel> result);

    void getGeoSunDaily(final PickCityInfo city,  final WeatherDataManager.ResultCallback<SelfGeoSunDailyModel> result);

    /**
     * Unlike the other two air queries, this one takes a boolean flag instead of an int; what the
     * flag changes is left to the implementation.
     */
    void getAirNow(final PickCityInfo pick, final WeatherDataManager.ResultCallback<SelfAirNowModel> result, final boolean force);

    void getAirHourly(final PickCityInfo pick,  final WeatherDataManager.ResultCallback<SelfAirHourlyModel> result, final int hours);

    void getAirDaily(final PickCityInfo pick,  final WeatherDataManager.ResultCallback<SelfAirDailyModel> result, final int days);

    /**
     * The hourly and daily weather queries both take a second int after their count, so call sites
     * must keep the two ints in the declared order.
     */
    void getWeatherHourly(final PickCityInfo pick, final WeatherDataManager.ResultCallback<SelfWeatherHourlyModel> result, final int hours, final int hourly_minuite);

    void getWeatherDaily(final PickCityInfo pick,final WeatherDataManager.ResultCallback<SelfWeatherDailyModel> result,final int days,final int hourly_minuite);

    void getWeatherNowText(final PickCityInfo pick, final WeatherDataManager.ResultCallback<SelfWeatherNowTextModel> result);

    void getWeatherAlarm(final PickCityInfo pick, final WeatherDataManager.ResultCallback<SelfWeatherAlarmModel> result);

    void monitorQuerySucced(String queryName, boolean type, int retryTimes, int status);

    void monitorQueryRetried(String queryName);

     void getWeatherMinutely(final PickCityInfo city,final WeatherDataManager.ResultCallback<SelfWeatherMinutelyModel> result);

    /**
     * A failure report carries the Throwable where a success report carries an int status.
     */
    void monitorQueryFailed(String queryName, boolean type, int retryTimes, Throwable throwable);

}
