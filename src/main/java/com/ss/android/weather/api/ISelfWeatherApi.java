/*
 * Declares Retrofit GET endpoints for the self weather service, covering weather, air quality, UV,
 * sun data and alarms. Every method has the same shape: the full URL through @Url, a flag that
 * controls adding common parameters, and a query map, and each returns a Call for its own model
 * type. Request options such as counts or ranges have no parameters of their own, so any such
 * value has to travel in the query map.
 */
package com.ss.android.weather.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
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

import java.util.Map;

public interface ISelfWeatherApi {

	/**
	 * 获取分钟级雨雪状况
	 */
	@GET
	Call<SelfWeatherMinutelyModel> getWeatherMinutely(@Url String url,
													  @AddCommonParam boolean addCommonParam,
													  @QueryMap Map<String, String> params);

	/**
	 * 获取实况天气
	 */
	@GET
	Call<SelfWeatherNowModel> getWeatherNow(@Url String url, @AddCommonParam boolean addCommonParam,
											@QueryMap Map<String, String> params);

	/**
	 * Text form of the current weather, with the same request shape as getWeatherNow.
	 */
	@GET
	Call<SelfWeatherNowTextModel> getWeatherNowText(@Url String url, @AddCommonParam boolean addCommonParam,
													@QueryMap Map<String, String> params);

	/**
	 * Daily air quality. No day count appears in the signature; any count has to be put in the
	 * query map.
	 */
	@GET
	Call<SelfAirDailyModel> getAirDaily(@Url String url, @AddCommonParam boolean addCommonParam,
										@QueryMap Map<String, String> params);

	/**
	 * Hourly weather. Forecast or past counts have no parameters of their own here and can only be
	 * sent through the query map.
	 */
	@GET
	Call<SelfWeatherHourlyModel> getWeatherHourly(@Url String url, @AddCommonParam boolean addCommonParam,
												  @QueryMap Map<String, String> params);

	@GET
	Call<SelfWeatherDailyModel> getWeatherDaily(@Url String url, @AddCommonParam boolean addCommonParam,
												@QueryMap Map<String, String> params);

	@GET
	Call<SelfLifeUvDailyModel> getLifeUvDaily(@Url String url, @AddCommonParam boolean addCommonParam,
											  @QueryMap Map<String, String> params);

	@GET
	Call<SelfGeoSunDailyModel> getGeoSunDaily(@Url String url, @AddCommonParam boolean addCommonParam,
											  @QueryMap Map<String, String> params);

	@GET
	Call<SelfAirNowModel> getAirNow(@Url String url, @AddCommonParam boolean addCommonParam,
									@QueryMap Map<String, String> params);

	@GET
	Call<SelfAirHourlyModel> getAirHourly(@Url String url, @AddCommonParam boolean addCommonParam,
										  @QueryMap Map<String, String> params);

	/**
	 * Weather alarms. Like every method here it returns a Call, so no request is sent until the
	 * caller executes or enqueues it.
	 */
	@GET
	Call<SelfWeatherAlarmModel> getWeatherAlarm(@Url String url, @AddCommonParam boolean addCommonParam,
												@QueryMap Map<String, String> params);

}
