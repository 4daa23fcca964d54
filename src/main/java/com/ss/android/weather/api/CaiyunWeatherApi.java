/*
 * Serves minute-level weather for a picked city through one shared instance. getWeatherMinutely
 * gets coordinates from getLongAndLatFromCity, builds the request URL from the constants for
 * provider 2, and enqueues an asynchronous GET through ICaiyunWeatherApi. On a response,
 * convert2SelfWeatherMinutelyModel maps the body, the callback receives the result, and
 * monitorQuerySucced records the success. On a failure, monitorQueryFailed records it and the
 * request may be sent once more. A per-API flag map, read by isUsingHttps and toggled by
 * adjustUsingHttps, decides whether that retry happens and which status code the monitors report.
 * Each method that does work first offers its call to PatchProxy and runs its own body only when
 * nothing is dispatched.
 */
package com.ss.android.weather.api;

import android.location.Address;
import android.util.Pair;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.location.LocationHelper;
import com.ss.android.weather.IWeatherConstants;
import com.ss.android.weather.WeatherDataManager;
import com.ss.android.weather.WeatherProviderHelper;
import com.ss.android.weather.api.model.air.SelfAirDailyModel;
import com.ss.android.weather.api.model.air.SelfAirHourlyModel;
import com.ss.android.weather.api.model.air.SelfAirNowModel;
import com.ss.android.weather.api.model.alarm.SelfWeatherAlarmModel;
import com.ss.android.weather.api.model.caiyunweather.CaiyunWeatherMinutelyModel;
import com.ss.android.weather.api.model.weather.SelfGeoSunDailyModel;
import com.ss.android.weather.api.model.weather.SelfLifeUvDailyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherDailyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherHourlyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherMinutelyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherNowModel;
import com.ss.android.weather.api.model.weather.SelfWeatherNowTextModel;
import com.ss.android.weather.api.provider.IWeatherProvider;
import com.ss.android.weather.city.model.PickCityInfo;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class CaiyunWeatherApi implements IWeatherProvider {
	/**
	 * Passed to every PatchProxy.isSupport check in this class. When isSupport reports a
	 * replacement for a method, that method returns through accessDispatch instead of running the
	 * body shown here.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = "CaiyunWeatherApi";
	private static final String WEATHER_MINUTELY_SERVICE_NAME = "caiyun_api_weather_minutely";
	/**
	 * Holds the host, token and minutely URL format for provider index 2. It is resolved once,
	 * when the single instance is constructed, and every request reads it.
	 */
	private final IWeatherConstants sWeatherConstants = WeatherProviderHelper.getInstance().getWeatherConstants(2);

	/**
	 * Holder idiom: the JVM builds sInstance when InstanceHolder is first touched, which is the
	 * first getInstance call. Class initialisation makes this thread-safe without any locking.
	 */
	private static class InstanceHolder {
		public static ChangeQuickRedirect changeQuickRedirect;
		private static CaiyunWeatherApi sInstance = new CaiyunWeatherApi();
	}

	/**
	 * Returns the one shared instance unless PatchProxy dispatches the call elsewhere.
	 */
	public static CaiyunWeatherApi getInstance() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 57276,
				new Class[0], CaiyunWeatherApi.class)) {
			return (CaiyunWeatherApi) PatchProxy.accessDispatch(new Object[0], null,
					changeQuickRedirect, true, 57276, new Class[0], CaiyunWeatherApi.class);
		} else {
			return InstanceHolder.sInstance;
		}
	}

	/**
	 * Private, so the instance in InstanceHolder is the only one.
	 */
	private CaiyunWeatherApi() {
	}


	/**
	 * Reads the flag for apiName; a null name is mapped to the empty-string key. A key not seen
	 * before defaults to true and is stored, so the first call for any API answers true. Both
	 * monitors and the retry decision in getWeatherMinutely depend on this value.
	 */
	private boolean isUsingHttps(String apiName) {
		if (PatchProxy.isSupport(new Object[]{apiName}, this, changeQuickRedirect, false, 57277,
				new Class[]{String.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{apiName}, this,
					changeQuickRedirect, false, 57277, new Class[]{String.class}, Boolean.TYPE);
		} else {
			boolean result = true;
			String key = apiName == null ? "" : apiName;
			AtomicBoolean value = sHttpsOk.get(key);
			if (value != null) {
				result = value.get();
			} else {
				value = new AtomicBoolean(true);
				sHttpsOk.put(key, value);
			}
			Logger.d(TAG, "isUsingHttps apiName=" + key + ",result=" + result);
			return result;
		}
	}

	/**
	 * Flags keyed by the API URL format string; true means a failed request may still be retried.
	 * The field is declared after isUsingHttps, but like every field initialiser it runs before
	 * the constructor body, so it is set before any method can be called.
	 */
	private ConcurrentHashMap<String, AtomicBoolean> sHttpsOk = new ConcurrentHashMap<String, AtomicBoolean>();

	/**
	 * Toggles the flag for apiName, but only while the network is available; offline, the flag is
	 * left as it is. A key not seen before goes straight to false, the same result as toggling the
	 * default true. Example: true becomes false on the first failure, and false becomes true on
	 * the failure of the retry.
	 */
	private void adjustUsingHttps(String apiName) {
		if (PatchProxy.isSupport(new Object[]{apiName}, this, changeQuickRedirect, false, 57278,
				new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{apiName}, this, changeQuickRedirect, false, 57278, new Class[]{String.class}, Void.TYPE);
		} else if (!NetworkUtils.isNetworkAvailable(AbsApplication.getAppContext())) {
		} else {
			String key = apiName == null ? "" : apiName;
			AtomicBoolean value = sHttpsOk.get(key);
			if (value != null) {
				// Flips the value in place. The put that follows stores the same object again.
				value.set(!value.get());
				sHttpsOk.put(key, value);
			} else {
				sHttpsOk.put(key, new AtomicBoolean(false));
			}
			Logger.d(TAG, "adjustUsingHttps apiName=" + key + ",result=" + sHttpsOk.get(key));
		}
	}

	private ICaiyunWeatherApi getWeatherApi(String url) {
		if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 57279, new Class[]{String.class}, ICaiyunWeatherApi.class)) {
			return (ICaiyunWeatherApi) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 57279,
					new Class[]{String.class}, ICaiyunWeatherApi.class);
		} else {
			String hostUrl = "https://";
			hostUrl += sWeatherConstants.getCaiyunHost();
			return RetrofitUtils.createSsService(hostUrl, ICaiyunWeatherApi.class);
		}
	}

	/**
	 * Sends the request and returns at once. Later, the callback receives onResponse with a model
	 * that may be null, or onFailure. The callback is never called when either coordinate is zero
	 * or when setup throws, because both of those paths only log.
	 */
	@Override
	public void getWeatherMinutely(final PickCityInfo cityInfo,
								   final WeatherDataManager.ResultCallback<SelfWeatherMinutelyModel> callback) {
		if (PatchProxy.isSupport(new Object[]{cityInfo, callback}, this, changeQuickRedirect, false, 57280, new Class[]{PickCityInfo.class, WeatherDataManager.ResultCallback.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{cityInfo, callback}, this, changeQuickRedirect, false, 57280,
					new Class[]{PickCityInfo.class, WeatherDataManager.ResultCallback.class}, Void.TYPE);
		} else {
			try {
				ICaiyunWeatherApi weatherApi = getWeatherApi(sWeatherConstants.getWeatherMinutelyApi());
				// The pair holds longitude first and latitude second, as getLongAndLatFromCity
				// builds it. They are passed to the format in that order, after the token.
				Pair<Double, Double> result = getLongAndLatFromCity(cityInfo);
				String url = String.format((sWeatherConstants.getWeatherMinutelyApi()), sWeatherConstants.getCaiyunToken(), result.first, result.second);
				if (Logger.debug()) {
					Logger.d(TAG, "getWeatherMinutely url = " + url);
				}
				// Zero is the value getLongAndLatFromCity returns when it resolves no location. If
				// either coordinate is zero, no request is sent.
				if (result.first == 0 || result.second == 0) {
					Logger.e(TAG, "getWeatherMinutely latitude longitude error, url :" + url);
				} else {
					Call<CaiyunWeatherMinutelyModel> call = weatherApi.getWeatherMinutely(url, false);

					// The start time is taken before enqueueing so that both callbacks can report
					// elapsed milliseconds, cast to int for the monitors.
					final long requestTime = System.currentTimeMillis();

					call.enqueue(new Callback<CaiyunWeatherMinutelyModel>() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onResponse(Call<CaiyunWeatherMinutelyModel> call, SsResponse<CaiyunWeatherMinutelyModel> resp) {
							if (PatchProxy.isSupport(new Object[]{call, resp}, this, changeQuickRedirect, false, 57286, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{call, resp}, this, changeQuickRedirect, false, 57286,
										new Class[]{Call.class, SsResponse.class}, Void.TYPE);
							} else {
								if (Logger.debug() && resp != null && resp.body() != null) {
									Logger.d(TAG, "getWeatherMinutely = " + resp.body().toString());
								}
								// Null when the response, its body, or the body's result is
								// missing. The callback still receives that null through
								// onResponse, not onFailure.
								final SelfWeatherMinutelyModel data = convert2SelfWeatherMinutelyModel(resp);
								if (callback != null) {
									callback.onResponse(data);
								}
								// Success is recorded after the callback returns. In
								// monitorQuerySucced the current flag picks status 1 when it is
								// true and 3 when it is false.
								monitorQuerySucced(WEATHER_MINUTELY_SERVICE_NAME, isUsingHttps(sWeatherConstants.getWeatherMinutelyApi()), (int) (System.currentTimeMillis() - requestTime), 0);
							}
						}

						@Override
						public void onFailure(Call<CaiyunWeatherMinutelyModel> call, Throwable throwable) {
							if (PatchProxy.isSupport(new Object[]{call, throwable}, this, changeQuickRedirect, false, 57287, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{call, throwable}, this, changeQuickRedirect, false, 57287,
										new Class[]{Call.class, Throwable.class}, Void.TYPE);
							} else {
								// The failure is recorded before the flag changes, so its status
								// code (0 or 2) reflects the flag value the failed request ran
								// under.
								monitorQueryFailed(WEATHER_MINUTELY_SERVICE_NAME, isUsingHttps(sWeatherConstants.getWeatherMinutelyApi()), (int) (System.currentTimeMillis() - requestTime), throwable);

								// Retry only while the flag is true and the network is up.
								// adjustUsingHttps flips it to false first, so the nested call
								// does not retry again; the failure that ends the retry flips it
								// back, so the next request may be retried once too. The callback
								// gets onFailure only when no retry follows.
								if (isUsingHttps(sWeatherConstants.getWeatherMinutelyApi()) && NetworkUtils.isNetworkAvailable(AbsApplication.getAppContext())) {
									adjustUsingHttps(sWeatherConstants.getWeatherMinutelyApi());
									getWeatherMinutely(cityInfo, callback);
									monitorQueryRetried(WEATHER_MINUTELY_SERVICE_NAME);
								} else {
									// Toggles on the final failure too. With the network down the
									// toggle does nothing: a flag that is still true stays true,
									// so the next failure with the network back may retry.
									adjustUsingHttps(sWeatherConstants.getWeatherMinutelyApi());
									if (callback != null) {
										callback.onFailure(throwable);
									}
								}
							}
						}
					});
				}
			} catch (Throwable throwable) {
				// Catches anything thrown while building the URL or enqueueing, such as a format
				// string that does not match its arguments. The callback is not notified in this
				// case.
				throwable.printStackTrace();
			}
		}
	}

	/**
	 * Uses the city's own coordinates when isLocation is zero or below. Otherwise, including when
	 * cityInfo is null, it asks LocationHelper and prefers the getGDLocationData JSON over the
	 * Android Address. Any coordinate left unresolved stays 0, and errors are logged rather than
	 * thrown.
	 */
	private Pair<Double, Double> getLongAndLatFromCity(PickCityInfo cityInfo) {
		double longitude = 0;
		double latitude = 0;
		if (PatchProxy.isSupport(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57281, new Class[]{PickCityInfo.class}, Pair.class)) {
			return (Pair<Double, Double>) PatchProxy.accessDispatch(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57281,
					new Class[]{PickCityInfo.class}, Pair.class);
		} else {
			if (cityInfo != null && cityInfo.isLocation <= 0) {
				longitude = cityInfo.longitude;
				latitude = cityInfo.latitude;

			} else {
				try {
					Address address = LocationHelper.getInstance(AbsApplication.getAppContext()).getAddress();
					final JSONObject locationData = LocationHelper.getInstance(AbsApplication.getAppContext()).getGDLocationData();
					// Both keys must be present, because optDouble returns NaN for a missing key
					// and the caller's zero check would not catch NaN.
					if (locationData != null && locationData.has("latitude") && locationData.has("longitude")) {
						longitude = locationData.optDouble("longitude");
						latitude = locationData.optDouble("latitude");
					} else if (address != null && address.hasLatitude() && address.hasLongitude()) {
						longitude = address.getLongitude();
						latitude = address.getLatitude();
					}
				} catch (Throwable throwable) {
					Logger.e(TAG, "getLongAndLatFromCity error", throwable);
				}
			}
			return Pair.create(longitude, latitude);
		}
	}

	/**
	 * Wraps the Caiyun body with the SelfWeatherMinutelyModel constructor, but only when the
	 * response, the body and its result field all exist; otherwise it returns null.
	 */
	private SelfWeatherMinutelyModel convert2SelfWeatherMinutelyModel(SsResponse<CaiyunWeatherMinutelyModel> response) {
		if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 57282,
				new Class[]{SsResponse.class}, SelfWeatherMinutelyModel.class)) {
			return (SelfWeatherMinutelyModel) PatchProxy.accessDispatch(new Object[]{response},
					this, changeQuickRedirect, false, 57282,
					new Class[]{SsResponse.class}, SelfWeatherMinutelyModel.class);
		} else {
			SelfWeatherMinutelyModel data = null;
			if (response != null && response.body() != null && response.body().result != null) {
				CaiyunWeatherMinutelyModel caiyunWeatherMinutelyModel = response.body();
				data = new SelfWeatherMinutelyModel(caiyunWeatherMinutelyModel);
			}
			return data;
		}
	}

	@Override
	public void getWeatherNow(PickCityInfo cityInfo, WeatherDataManager.ResultCallback<SelfWeatherNowModel> callback) {

	}

	@Override
	public void getWeatherNowText(PickCityInfo cityInfo, WeatherDataManager.ResultCallback<SelfWeatherNowTextModel> callback) {

	}

	@Override
	public void getAirDaily(PickCityInfo cityInfo, WeatherDataManager.ResultCallback<SelfAirDailyModel> callback, int airDays) {

	}

	@Override
	public void getWeatherHourly(PickCityInfo cityInfo, WeatherDataManager.ResultCallback<SelfWeatherHourlyModel> callback, int fore, int back) {

	}

	@Override
	public void getLifeUvDaily(PickCityInfo cityInfo, WeatherDataManager.ResultCallback<SelfLifeUvDailyModel> callback) {

	}

	@Override
	public void getGeoSunDaily(PickCityInfo cityInfo, WeatherDataManager.ResultCallback<SelfGeoSunDailyModel> callback) {

	}

	@Override
	public void getAirNow(PickCityInfo cityInfo, WeatherDataManager.ResultCallback<SelfAirNowModel> callback, boolean withAlarm) {

	}

	@Override
	public void getAirHourly(PickCityInfo cityInfo, WeatherDataManager.ResultCallback<SelfAirHourlyModel> callback, int airHours) {

	}

	@Override
	public void getWeatherAlarm(PickCityInfo cityInfo, WeatherDataManager.ResultCallback<SelfWeatherAlarmModel> callback) {

	}

	@Override
	public void getWeatherDaily(PickCityInfo cityInfo, WeatherDataManager.ResultCallback<SelfWeatherDailyModel> callback, int fore, int back) {

	}

	/**
	 * Reports nothing when the throwable's message equals "network not available", ignoring case.
	 * Otherwise it sends the duration, succ 0, the message and the exception's class name, with
	 * the message also used as a filter. The status is 0 when the flag is true and 2 when it is
	 * false. It then counts a caiyun_api "failed" event.
	 */
	@Override
	public void monitorQueryFailed(String serviceName, boolean isHttps, int timeDuration, Throwable throwable) {
		if (PatchProxy.isSupport(new Object[]{serviceName, new Byte(isHttps ? (byte) 1 : (byte) 0), new Integer(timeDuration), throwable}, this, changeQuickRedirect, false, 57283,
				new Class[]{String.class, Boolean.TYPE, Integer.TYPE, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{serviceName, new Byte(isHttps ? (byte) 1 : (byte) 0), new Integer(timeDuration), throwable}, this, changeQuickRedirect, false, 57283,
					new Class[]{String.class, Boolean.TYPE, Integer.TYPE, Throwable.class}, Void.TYPE);
		} else if (!"network not available".equalsIgnoreCase(throwable != null ? throwable.getMessage() : "")) {
			JSONObject sugJson = new JSONObject();
			try {
				sugJson.put("during", timeDuration);
				sugJson.put("succ", 0);
				sugJson.put("msg", throwable.getMessage());
				sugJson.put("canonical_name", throwable.getClass().getCanonicalName());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject finalSugJson = sugJson;
			JSONObject filters = new JSONObject();
			try {
				filters.put("msg", throwable.getMessage());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			//添加通用监控点
			if (isHttps) {
				MonitorToutiao.monitorStatusAndDuration(serviceName, 0, finalSugJson, filters);
			} else {
				MonitorToutiao.monitorStatusAndDuration(serviceName, 2, finalSugJson, filters);
			}

			//添加新版通用监控
			MonitorToutiao.monitorDirectOnTimer("caiyun_api", "failed", 1f);
		}
	}

	/**
	 * Sends the duration with succ 1 and no filters. The status is 1 when the flag is true and 3
	 * when it is false. It then counts a caiyun_api "succ" event.
	 */
	@Override
	public void monitorQuerySucced(String serviceName, boolean isHttps, int timeDuration, int oldErrCode) {
		if (PatchProxy.isSupport(new Object[]{serviceName, new Byte(isHttps ? (byte) 1 : (byte) 0), new Integer(timeDuration), new Integer(oldErrCode)}, this, changeQuickRedirect, false, 57284,
				new Class[]{String.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{serviceName, new Byte(isHttps ? (byte) 1 : (byte) 0), new Integer(timeDuration), new Integer(oldErrCode)}, this, changeQuickRedirect, false, 57284,
					new Class[]{String.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			JSONObject sugJson = new JSONObject();
			try {
				sugJson.put("during", timeDuration);
				sugJson.put("succ", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject finalSugJson = sugJson;
			//添加通用监控点
			if (isHttps) {
				MonitorToutiao.monitorStatusAndDuration(serviceName, 1, finalSugJson, null);
			} else {
				MonitorToutiao.monitorStatusAndDuration(serviceName, 3, finalSugJson, null);
			}

			//添加新版通用监控
			MonitorToutiao.monitorDirectOnTimer("caiyun_api", "succ", 1f);
		}
	}

	/**
	 * Records a retry as status 4 for the service, a code separate from the 0–3 codes used by the
	 * failure and success monitors.
	 */
	@Override
	public void monitorQueryRetried(String serviceName) {
		if (PatchProxy.isSupport(new Object[]{serviceName}, this, changeQuickRedirect, false, 57285,
				new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{serviceName}, this, changeQuickRedirect,
					false, 57285, new Class[]{String.class}, Void.TYPE);
		} else {
			MonitorToutiao.monitorStatusRate(serviceName, 4, null);
		}
	}
}
