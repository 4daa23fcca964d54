/*
 * Fetches current, minutely, hourly and daily weather, alarms, air quality, sun and UV data for a
 * city over an asynchronous network service. It hands each parsed body to the caller's callback
 * and reports timing and outcome to a monitoring service. Each public fetch validates the city
 * with isPickCityInfoValid, builds query parameters with getParamMap, enqueues a call, and in the
 * enqueued callback either delivers the body and records success, or records failure and may start
 * one fresh retry. A per-api flag in sHttpsOk, keyed by the api path from the constants object, is
 * shared by every call to that api: adjustUsingHttps flips it on failures, and it decides both
 * whether a failure is retried and which status code the monitor methods send. A single instance
 * is created lazily through InstanceHolder and reached with getInstance.
 */
package com.ss.android.weather.api;

import android.util.Log;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.weather.IWeatherConstants;
import com.ss.android.weather.WeatherDataManager.ResultCallback;
import com.ss.android.weather.WeatherProviderHelper;
import com.ss.android.weather.api.model.ServerModel;
import com.ss.android.weather.api.model.air.AirDailyModel;
import com.ss.android.weather.api.model.air.AirNowModel;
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
import com.ss.android.weather.api.model.weather.WeatherDailyModel;
import com.ss.android.weather.api.model.weather.WeatherHourlyModel;
import com.ss.android.weather.api.model.weather.WeatherNowModel;
import com.ss.android.weather.api.provider.IWeatherProvider;
import com.ss.android.weather.city.model.PickCityInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfWeatherApi implements IWeatherProvider {

    private static final String TAG = "SelfWeatherApi";
    /**
     * Compared case-insensitively with a failure's message in monitorQueryFailed; a match stops
     * that failure from being reported at all.
     */
    private static final String NETWORK_NOT_AVAILABLE = "network not available";
    /**
     * Service names are the first argument to every monitor call, so each fetch method's
     * successes, failures and retries are counted under its own name rather than pooled.
     */
    private static final String WEATHER_NOW_SERVICE_NAME = "self_api_weather_now";

    private static final String WEATHER_NOW_TEXT_SERVICE_NAME = "self_api_weather_now_text";
    private static final String WEATHER_MINUTELY_SERVICE_NAME = "self_api_weather_minutely";

    private static final String WEATHER_DAILY_SERVICE_NAME = "self_api_weather_daily";
    private static final String WEATHER_HOURLY_SERVICE_NAME = "self_api_weather_hourly";
    private static final String WEATHER_ALARM_SERVICE_NAME = "self_api_weather_alarm";

    private static final String AIR_NOW_SERVICE_NAME = "self_api_air_now";
    private static final String AIR_DAILY_SERVICE_NAME = "self_api_air_daily";
    private static final String AIR_HOURLY_SERVICE_NAME = "self_api_air_hourly";

    private static final String LIFEUV_DAILY_SERVICE_NAME = "self_api_lifeuv_daily";
    private static final String GEOSUN_DAILY_SERVICE_NAME = "self_api_geosun_daily";

    /**
     * Handed to the PatchProxy checks of this class's own methods; each anonymous callback and
     * InstanceHolder declare their own field of the same name for their checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Obtained once in the constructor with argument 1 and never replaced. It supplies the host
     * and every api path, and each path serves both as the request path and as the key into
     * sHttpsOk.
     */
    IWeatherConstants sWeatherConstants;

    /**
     * Maps an api path to its flag. A key with no entry reads as true, and null names share the
     * empty-string key. Because the instance is a singleton, these flags outlive any single
     * request and are shared by overlapping requests to the same api.
     */
    private ConcurrentHashMap<String, AtomicBoolean> sHttpsOk = new ConcurrentHashMap<>();

    // Each api starts with this flag set; a failed request clears it for one retry, and a failure
    // while it is clear sets it again.
    private boolean isUsingHttps(String apiName) {
        // When PatchProxy reports a replacement for this method, the arguments are handed to it
        // and its result is returned, so the body below is skipped; every method in this class
        // opens with the same kind of check.
        if (PatchProxy.isSupport(new Object[]{apiName}, this, changeQuickRedirect, false, 57288, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{apiName}, this, changeQuickRedirect, false, 57288, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // ConcurrentHashMap rejects null keys, so a null name is folded into the empty-string key
        // before any lookup.
        if (apiName == null) {
            apiName = "";
        }
        // With no entry yet, the answer is true, and a new true entry is stored so that later
        // reads and adjustUsingHttps work on the same AtomicBoolean object.
        boolean result = true;
        AtomicBoolean value = sHttpsOk.get(apiName);
        if (value != null) {
            result = value.get();
        } else {
            value = new AtomicBoolean(true);
            sHttpsOk.put(apiName, value);
        }
        Logger.d(TAG, "isUsingHttps apiName=" + apiName + ",result=" + result);
        return result;
    }

    /**
     * Flips one api's flag, but only while a network is available; offline the flag is left as it
     * was, so a failure caused by having no connection never moves it. With the network up, the
     * first failure takes true to false, and the retry's failure takes false back to true.
     */
    private void adjustUsingHttps(String apiName) {
        if (PatchProxy.isSupport(new Object[]{apiName}, this, changeQuickRedirect, false, 57289, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiName}, this, changeQuickRedirect, false, 57289, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Returning here means that, when offline, the else branch of a callback's onFailure
        // reports the failure without any toggle, and the flag keeps its earlier value.
        if (!NetworkUtils.isNetworkAvailable(AbsApplication.getAppContext())) {
            return;
        }
        if (apiName == null) {
            apiName = "";
        }
        AtomicBoolean value = sHttpsOk.get(apiName);
        // An existing flag is inverted in place. A missing entry is stored as false, which is the
        // same result as inverting the default true that isUsingHttps would have returned.
        if (value != null) {
            value.set(!value.get());
            sHttpsOk.put(apiName, value);
        } else {
            sHttpsOk.put(apiName, new AtomicBoolean(false));
        }
        Logger.d(TAG, "adjustUsingHttps apiName=" + apiName + ",result=" + sHttpsOk.get(apiName));
    }

    /**
     * Holder idiom: the JVM initializes this nested class only when getInstance first reads
     * sInstance, so the single instance is built lazily, and class initialization makes that
     * construction thread-safe without explicit locking.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static SelfWeatherApi sInstance = new SelfWeatherApi();
    }

    /**
     * Every caller gets the same object and therefore shares the same sHttpsOk flags and the same
     * constants.
     */
    public static SelfWeatherApi getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 57290, new Class[0], SelfWeatherApi.class)) {
            return (SelfWeatherApi) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 57290, new Class[0], SelfWeatherApi.class);
        }
        return InstanceHolder.sInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance; the constants are read here
     * once and used by every later request.
     */
    private SelfWeatherApi() {
        this.sWeatherConstants = WeatherProviderHelper.getInstance().getWeatherConstants(1);
    }

    private ISelfWeatherApi getWeatherApi(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 57291, new Class[]{String.class}, ISelfWeatherApi.class)) {
            return (ISelfWeatherApi) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 57291, new Class[]{String.class}, ISelfWeatherApi.class);
        }
        if (url == null) {
            url = "";
        }
        return RetrofitUtils.createSsService("https://" + this.sWeatherConstants.getSeniverseHost(), ISelfWeatherApi.class);
    }

    /**
     * Fetches current weather. Flow shared by every fetch below: validate the city, build the
     * call, enqueue it, then on response pass the body (or null) to callback and record success,
     * and on failure record it and either start one fresh attempt or report the failure to
     * callback. Nothing is returned; all results arrive through callback.
     */
    @Override
    public void getWeatherNow(final PickCityInfo pickCityInfo, final ResultCallback<SelfWeatherNowModel> callback) {
        final Call<SelfWeatherNowModel> call;
        if (PatchProxy.isSupport(new Object[]{pickCityInfo, callback}, this, changeQuickRedirect, false, 57292, new Class[]{PickCityInfo.class, ResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo, callback}, this, changeQuickRedirect, false, 57292, new Class[]{PickCityInfo.class, ResultCallback.class}, Void.TYPE);
            return;
        }
        try {
            // For an invalid city the method returns silently: callback gets neither onResponse
            // nor onFailure, and nothing is sent to the monitor.
            if (!isPickCityInfoValid(pickCityInfo)) {
                return;
            }
            // The same api path is passed to getWeatherApi, used as the request path, and later
            // used as the sHttpsOk key, so all three stay consistent for this api.
            call = getWeatherApi(this.sWeatherConstants.getWeatherNowApi()).getWeatherNow(this.sWeatherConstants.getWeatherNowApi(), true, getParamMap(pickCityInfo));
            // The start time is taken after the call is built and before it is enqueued. Both
            // callbacks subtract it from the current time and cast the result to int milliseconds
            // for the monitor.
            final long startTime = System.currentTimeMillis();
            call.enqueue(new Callback<SelfWeatherNowModel>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Runs for any delivered response, even one without a body. In that case model
                // stays null and callback.onResponse receives null rather than onFailure.
                @Override
                public void onResponse(Call<SelfWeatherNowModel> call, SsResponse<SelfWeatherNowModel> response) {
                    if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 57313, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 57313, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                        return;
                    }
                    // The whole body is logged only in debug builds, and only when a body exists.
                    if (Logger.debug() && response != null && response.body() != null) {
                        Logger.d(SelfWeatherApi.TAG, "getWeatherNow=" + response.body().toString());
                    }
                    SelfWeatherNowModel model = null;
                    if (!(response == null || response.body() == null)) {
                        model = response.body();
                    }
                    SelfWeatherNowModel selfWeatherNowModel = model;
                    // A null callback is allowed; the request still runs and success is still
                    // recorded.
                    if (callback != null) {
                        callback.onResponse(model);
                    }
                    // The flag is read now, not when the request was sent, so a retried request
                    // that succeeds reports with the flag false (status 3 in monitorQuerySucced).
                    // When there is no body, error_no is reported as -1.
                    SelfWeatherApi.this.monitorQuerySucced(SelfWeatherApi.WEATHER_NOW_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherNowApi()), (int) (System.currentTimeMillis() - startTime), selfWeatherNowModel != null ? selfWeatherNowModel.error_no : -1);
                }

                // Handles a failed attempt. Trace with the network up: the flag starts true, so
                // the first failure flips it to false and starts a retry; if the retry fails too,
                // the flag is false, so the else branch flips it back to true and
                // callback.onFailure is called. This gives at most one retry per call.
                @Override
                public void onFailure(Call<SelfWeatherNowModel> call, Throwable t) {
                    if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, 57314, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, 57314, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                        return;
                    }
                    // The failure is recorded before the retry decision, so each failed attempt,
                    // including a failed retry, is reported once.
                    SelfWeatherApi.this.monitorQueryFailed(SelfWeatherApi.WEATHER_NOW_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherNowApi()), (int) (System.currentTimeMillis() - startTime), t);
                    // A retry happens only when the flag is true and a network is available.
                    // Offline, the else branch runs at once, and because adjustUsingHttps does
                    // nothing offline, the flag stays true.
                    if (SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherNowApi()) && NetworkUtils.isNetworkAvailable(AbsApplication.getAppContext())) {
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherNowApi());
                        // The retry is a full new call of this method. It validates the city
                        // again, rebuilds the parameters, takes its own start time and creates a
                        // new callback object. The same caller callback is passed on, so only the
                        // final outcome reaches it.
                        SelfWeatherApi.this.getWeatherNow(pickCityInfo, callback);
                        // The retry is counted after it has been enqueued. The count is recorded
                        // even if the new attempt ends up returning early because the city is
                        // invalid.
                        SelfWeatherApi.this.monitorQueryRetried(SelfWeatherApi.WEATHER_NOW_SERVICE_NAME);
                    } else {
                        // After a failed retry this flips the flag from false back to true, so the
                        // next request to this api again gets one retry.
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherNowApi());
                        if (callback != null) {
                            callback.onFailure(t);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Any exception thrown while validating, building or enqueueing is printed and
            // swallowed. The caller's callback is not told, so it may never hear back.
            e.printStackTrace();
        }
    }

    /**
     * Fetches the daily forecast with the same validate, enqueue, report and one-retry flow as
     * getWeatherNow, using the daily api path as the flag key and WEATHER_DAILY_SERVICE_NAME for
     * monitoring. The start and days values are passed unchanged into the retry call.
     */
    @Override
    public void getWeatherDaily(final PickCityInfo pickCityInfo, final ResultCallback<SelfWeatherDailyModel> callback, int start, int days) {
        final Call<SelfWeatherDailyModel> call;
        if (PatchProxy.isSupport(new Object[]{pickCityInfo, callback, new Integer(start), new Integer(days)}, this, changeQuickRedirect, false, 57293, new Class[]{PickCityInfo.class, ResultCallback.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo, callback, new Integer(start), new Integer(days)}, this, changeQuickRedirect, false, 57293, new Class[]{PickCityInfo.class, ResultCallback.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            // An invalid city ends the call with no callback and no monitoring.
            if (!isPickCityInfoValid(pickCityInfo)) {
                return;
            }
            // The request parameters come only from getParamMap, so the query depends on whether
            // the city is located and has coordinates.
            call = getWeatherApi(this.sWeatherConstants.getWeatherDailyApi()).getWeatherDaily(this.sWeatherConstants.getWeatherDailyApi(), true, getParamMap(pickCityInfo));
            // Measured from just before enqueue; a 400 ms round trip is reported as duration 400.
            final long startTime = System.currentTimeMillis();
            call.enqueue(new Callback<SelfWeatherDailyModel>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Call<SelfWeatherDailyModel> call, SsResponse<SelfWeatherDailyModel> response) {
                    if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 57319, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 57319, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                        return;
                    }
                    if (Logger.debug() && response != null && response.body() != null) {
                        Logger.d(SelfWeatherApi.TAG, "getWeatherDaily=" + response.body().toString());
                    }
                    SelfWeatherDailyModel model = null;
                    // A null response or a missing body both leave model null; the caller then
                    // receives null through onResponse.
                    if (!(response == null || response.body() == null)) {
                        model = response.body();
                    }
                    SelfWeatherDailyModel selfWeatherDailyModel = model;
                    if (callback != null) {
                        callback.onResponse(model);
                    }
                    // Recorded after the callback returns, so the time the caller's onResponse
                    // takes is not included, since startTime was captured earlier.
                    SelfWeatherApi.this.monitorQuerySucced(SelfWeatherApi.WEATHER_DAILY_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherDailyApi()), (int) (System.currentTimeMillis() - startTime), selfWeatherDailyModel != null ? selfWeatherDailyModel.error_no : -1);
                }

                @Override
                public void onFailure(Call<SelfWeatherDailyModel> call, Throwable t) {
                    if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, 57320, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, 57320, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                        return;
                    }
                    SelfWeatherApi.this.monitorQueryFailed(SelfWeatherApi.WEATHER_DAILY_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherDailyApi()), (int) (System.currentTimeMillis() - startTime), t);
                    // The retry check repeats the shared rule: the flag must still be true and the
                    // network must be up. Concurrent requests to the daily api read and flip the
                    // same flag.
                    if (SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherDailyApi()) && NetworkUtils.isNetworkAvailable(AbsApplication.getAppContext())) {
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherDailyApi());
                        // The retry passes the original start and days values along, so it sends
                        // the same request the first attempt did.
                        SelfWeatherApi.this.getWeatherDaily(pickCityInfo, callback, start, days);
                        SelfWeatherApi.this.monitorQueryRetried(SelfWeatherApi.WEATHER_DAILY_SERVICE_NAME);
                    } else {
                        // Reached on a failed retry, or on a first failure while offline; in both
                        // cases the caller learns of the failure here.
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherDailyApi());
                        if (callback != null) {
                            callback.onFailure(t);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Exceptions from setup are only printed; callback is not informed.
            e.printStackTrace();
        }
    }

    /**
     * Fetches the hourly forecast through the shared flow, with the hourly api path as the flag
     * key and WEATHER_HOURLY_SERVICE_NAME for monitoring. The start and hours values are passed
     * into the retry unchanged.
     */
    @Override
    public void getWeatherHourly(final PickCityInfo pickCityInfo, final ResultCallback<SelfWeatherHourlyModel> callback, int start, int hours) {
        final Call<SelfWeatherHourlyModel> call;
        if (PatchProxy.isSupport(new Object[]{pickCityInfo, callback, new Integer(start), new Integer(hours)}, this, changeQuickRedirect, false, 57294, new Class[]{PickCityInfo.class, ResultCallback.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo, callback, new Integer(start), new Integer(hours)}, this, changeQuickRedirect, false, 57294, new Class[]{PickCityInfo.class, ResultCallback.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            // Validation failure returns without any callback.
            if (!isPickCityInfoValid(pickCityInfo)) {
                return;
            }
            call = getWeatherApi(this.sWeatherConstants.getWeatherHourlyApi()).getWeatherHourly(this.sWeatherConstants.getWeatherHourlyApi(), true, getParamMap(pickCityInfo));
            // Start time for the duration sent with both the success and the failure report of
            // this attempt.
            final long startTime = System.currentTimeMillis();
            call.enqueue(new Callback<SelfWeatherHourlyModel>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Call<SelfWeatherHourlyModel> call, SsResponse<SelfWeatherHourlyModel> response) {
                    if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 57321, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 57321, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                        return;
                    }
                    if (Logger.debug() && response != null && response.body() != null) {
                        Logger.d(SelfWeatherApi.TAG, "getWeatherHourly=" + response.body().toString());
                    }
                    SelfWeatherHourlyModel model = null;
                    // Only a non-null response with a non-null body yields a model; otherwise null
                    // goes to the caller.
                    if (!(response == null || response.body() == null)) {
                        model = response.body();
                    }
                    SelfWeatherHourlyModel selfWeatherHourlyModel = model;
                    if (callback != null) {
                        callback.onResponse(model);
                    }
                    // A delivered response counts as a success for monitoring even when the body
                    // is null; error_no -1 marks that case.
                    SelfWeatherApi.this.monitorQuerySucced(SelfWeatherApi.WEATHER_HOURLY_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherHourlyApi()), (int) (System.currentTimeMillis() - startTime), selfWeatherHourlyModel != null ? selfWeatherHourlyModel.error_no : -1);
                }

                @Override
                public void onFailure(Call<SelfWeatherHourlyModel> call, Throwable t) {
                    if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, 57322, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, 57322, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                        return;
                    }
                    // Each failed hourly attempt is reported with the flag value current at the
                    // moment of failure: status 0 on the first attempt, 2 on the retry.
                    SelfWeatherApi.this.monitorQueryFailed(SelfWeatherApi.WEATHER_HOURLY_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherHourlyApi()), (int) (System.currentTimeMillis() - startTime), t);
                    if (SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherHourlyApi()) && NetworkUtils.isNetworkAvailable(AbsApplication.getAppContext())) {
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherHourlyApi());
                        // Same arguments as the original call, so the retry sends the same
                        // request.
                        SelfWeatherApi.this.getWeatherHourly(pickCityInfo, callback, start, hours);
                        SelfWeatherApi.this.monitorQueryRetried(SelfWeatherApi.WEATHER_HOURLY_SERVICE_NAME);
                    } else {
                        // The final failure path: it restores or keeps the flag, then reports to
                        // the caller.
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherHourlyApi());
                        if (callback != null) {
                            callback.onFailure(t);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Setup exceptions are printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Fetches minute-level weather through the shared flow, with its own api path and
     * WEATHER_MINUTELY_SERVICE_NAME.
     */
    @Override
    public void getWeatherMinutely(final PickCityInfo pickCityInfo, final ResultCallback<SelfWeatherMinutelyModel> callback) {
        final Call<SelfWeatherMinutelyModel> call;
        if (PatchProxy.isSupport(new Object[]{pickCityInfo, callback}, this, changeQuickRedirect, false, 57295, new Class[]{PickCityInfo.class, ResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo, callback}, this, changeQuickRedirect, false, 57295, new Class[]{PickCityInfo.class, ResultCallback.class}, Void.TYPE);
            return;
        }
        try {
            // An invalid city means no request, no callback and no monitoring.
            if (!isPickCityInfoValid(pickCityInfo)) {
                return;
            }
            call = getWeatherApi(this.sWeatherConstants.getWeatherMinutelyApi()).getWeatherMinutely(this.sWeatherConstants.getWeatherMinutelyApi(), true, getParamMap(pickCityInfo));
            // Captured once per attempt; a retry records its own start time.
            final long startTime = System.currentTimeMillis();
            call.enqueue(new Callback<SelfWeatherMinutelyModel>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Call<SelfWeatherMinutelyModel> call, SsResponse<SelfWeatherMinutelyModel> response) {
                    if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 57323, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 57323, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                        return;
                    }
                    if (Logger.debug() && response != null && response.body() != null) {
                        Logger.d(SelfWeatherApi.TAG, "getWeatherMinutely=" + response.body().toString());
                    }
                    SelfWeatherMinutelyModel model = null;
                    // A missing body is delivered as null instead of being treated as a failure.
                    if (!(response == null || response.body() == null)) {
                        model = response.body();
                    }
                    SelfWeatherMinutelyModel selfWeatherMinutelyModel = model;
                    if (callback != null) {
                        callback.onResponse(model);
                    }
                    // The status is chosen from the flag read at response time: true gives status
                    // 1, false gives status 3.
                    SelfWeatherApi.this.monitorQuerySucced(SelfWeatherApi.WEATHER_MINUTELY_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherMinutelyApi()), (int) (System.currentTimeMillis() - startTime), selfWeatherMinutelyModel != null ? selfWeatherMinutelyModel.error_no : -1);
                }

                @Override
                public void onFailure(Call<SelfWeatherMinutelyModel> call, Throwable t) {
                    if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, 57324, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, 57324, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                        return;
                    }
                    SelfWeatherApi.this.monitorQueryFailed(SelfWeatherApi.WEATHER_MINUTELY_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherMinutelyApi()), (int) (System.currentTimeMillis() - startTime), t);
                    // Retry only while the flag for the minutely api is true and a network is
                    // present.
                    if (SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherMinutelyApi()) && NetworkUtils.isNetworkAvailable(AbsApplication.getAppContext())) {
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherMinutelyApi());
                        // The retry uses the same city and callback, so the caller receives
                        // exactly one result from the final attempt.
                        SelfWeatherApi.this.getWeatherMinutely(pickCityInfo, callback);
                        SelfWeatherApi.this.monitorQueryRetried(SelfWeatherApi.WEATHER_MINUTELY_SERVICE_NAME);
                    } else {
                        // Flips the flag when online; offline, the flag is left alone and the
                        // failure goes straight to the caller.
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherMinutelyApi());
                        if (callback != null) {
                            callback.onFailure(t);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Exceptions raised before or during enqueue are printed only.
            e.printStackTrace();
        }
    }

    /**
     * Fetches weather alarms through the shared flow, with the alarm api path and
     * WEATHER_ALARM_SERVICE_NAME.
     */
    @Override
    public void getWeatherAlarm(final PickCityInfo pickCityInfo, final ResultCallback<SelfWeatherAlarmModel> callback) {
        final Call<SelfWeatherAlarmModel> call;
        if (PatchProxy.isSupport(new Object[]{pickCityInfo, callback}, this, changeQuickRedirect, false, 57296, new Class[]{PickCityInfo.class, ResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo, callback}, this, changeQuickRedirect, false, 57296, new Class[]{PickCityInfo.class, ResultCallback.class}, Void.TYPE);
            return;
        }
        try {
            // Skipped silently when the city is a picked city without usable coordinates.
            if (!isPickCityInfoValid(pickCityInfo)) {
                return;
            }
            call = getWeatherApi(this.sWeatherConstants.getWeatherAlarmApi()).getWeatherAlarm(this.sWeatherConstants.getWeatherAlarmApi(), true, getParamMap(pickCityInfo));
            // The duration base for this attempt's monitoring.
            final long startTime = System.currentTimeMillis();
            call.enqueue(new Callback<SelfWeatherAlarmModel>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Call<SelfWeatherAlarmModel> call, SsResponse<SelfWeatherAlarmModel> response) {
                    if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 57325, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 57325, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                        return;
                    }
                    if (Logger.debug() && response != null && response.body() != null) {
                        Logger.d(SelfWeatherApi.TAG, "getWeatherAlarm=" + response.body().toString());
                    }
                    SelfWeatherAlarmModel model = null;
                    // A response without a body is passed on as null.
                    if (!(response == null || response.body() == null)) {
                        model = response.body();
                    }
                    SelfWeatherAlarmModel selfWeatherAlarmModel = model;
                    if (callback != null) {
                        callback.onResponse(model);
                    }
                    // The alarm body's error_no is forwarded to the monitor, or -1 without a body.
                    SelfWeatherApi.this.monitorQuerySucced(SelfWeatherApi.WEATHER_ALARM_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherAlarmApi()), (int) (System.currentTimeMillis() - startTime), selfWeatherAlarmModel != null ? selfWeatherAlarmModel.error_no : -1);
                }

                @Override
                public void onFailure(Call<SelfWeatherAlarmModel> call, Throwable t) {
                    if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, 57326, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, 57326, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                        return;
                    }
                    SelfWeatherApi.this.monitorQueryFailed(SelfWeatherApi.WEATHER_ALARM_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherAlarmApi()), (int) (System.currentTimeMillis() - startTime), t);
                    // The same one-retry rule applies, governed by the alarm api's own flag.
                    if (SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherAlarmApi()) && NetworkUtils.isNetworkAvailable(AbsApplication.getAppContext())) {
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherAlarmApi());
                        // Starts a fresh alarm request with the same city and callback.
                        SelfWeatherApi.this.getWeatherAlarm(pickCityInfo, callback);
                        SelfWeatherApi.this.monitorQueryRetried(SelfWeatherApi.WEATHER_ALARM_SERVICE_NAME);
                    } else {
                        // After this toggle, following the retry-then-fail trace, the flag for the
                        // alarm api is back to true.
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherAlarmApi());
                        if (callback != null) {
                            callback.onFailure(t);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Setup errors are printed and not reported to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Fetches current air quality through the shared flow, with the air-now api path and
     * AIR_NOW_SERVICE_NAME. isScopeCity is carried unchanged into the retry. The boolean is packed
     * as a Byte (1 or 0) for the PatchProxy check.
     */
    @Override
    public void getAirNow(final PickCityInfo pickCityInfo, final ResultCallback<SelfAirNowModel> callback, boolean isScopeCity) {
        final Call<SelfAirNowModel> call;
        if (PatchProxy.isSupport(new Object[]{pickCityInfo, callback, new Byte(isScopeCity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57297, new Class[]{PickCityInfo.class, ResultCallback.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo, callback, new Byte(isScopeCity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57297, new Class[]{PickCityInfo.class, ResultCallback.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            // No request is made for an invalid city, and callback is not called.
            if (!isPickCityInfoValid(pickCityInfo)) {
                return;
            }
            call = getWeatherApi(this.sWeatherConstants.getAirNowApi()).getAirNow(this.sWeatherConstants.getAirNowApi(), true, getParamMap(pickCityInfo));
            // Start time for this attempt's duration.
            final long startTime = System.currentTimeMillis();
            call.enqueue(new Callback<SelfAirNowModel>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Call<SelfAirNowModel> call, SsResponse<SelfAirNowModel> response) {
                    if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 57327, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 57327, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                        return;
                    }
                    if (Logger.debug() && response != null && response.body() != null) {
                        Logger.d(SelfWeatherApi.TAG, "getAirNow=" + response.body().toString());
                    }
                    SelfAirNowModel model = null;
                    // A null response or body gives the caller null.
                    if (!(response == null || response.body() == null)) {
                        model = response.body();
                    }
                    SelfAirNowModel selfAirNowModel = model;
                    if (callback != null) {
                        callback.onResponse(model);
                    }
                    // A success is recorded for any delivered response; -1 stands in for error_no
                    // when the body is absent.
                    SelfWeatherApi.this.monitorQuerySucced(SelfWeatherApi.AIR_NOW_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getAirNowApi()), (int) (System.currentTimeMillis() - startTime), selfAirNowModel != null ? selfAirNowModel.error_no : -1);
                }

                @Override
                public void onFailure(Call<SelfAirNowModel> call, Throwable t) {
                    if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, 57328, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, 57328, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                        return;
                    }
                    SelfWeatherApi.this.monitorQueryFailed(SelfWeatherApi.AIR_NOW_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getAirNowApi()), (int) (System.currentTimeMillis() - startTime), t);
                    // One retry when the flag is true and the network is up; otherwise the failure
                    // is final.
                    if (SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getAirNowApi()) && NetworkUtils.isNetworkAvailable(AbsApplication.getAppContext())) {
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getAirNowApi());
                        // Repeats the request with the same city, callback and isScopeCity.
                        SelfWeatherApi.this.getAirNow(pickCityInfo, callback, isScopeCity);
                        SelfWeatherApi.this.monitorQueryRetried(SelfWeatherApi.AIR_NOW_SERVICE_NAME);
                    } else {
                        // Final failure: the flag is flipped (online only) and the caller is told.
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getAirNowApi());
                        if (callback != null) {
                            callback.onFailure(t);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Setup exceptions are printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Fetches daily air quality through the shared flow, with the air-daily api path and
     * AIR_DAILY_SERVICE_NAME. The days value is passed on to the retry.
     */
    @Override
    public void getAirDaily(final PickCityInfo pickCityInfo, final ResultCallback<SelfAirDailyModel> callback, int days) {
        final Call<SelfAirDailyModel> call;
        if (PatchProxy.isSupport(new Object[]{pickCityInfo, callback, new Integer(days)}, this, changeQuickRedirect, false, 57298, new Class[]{PickCityInfo.class, ResultCallback.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo, callback, new Integer(days)}, this, changeQuickRedirect, false, 57298, new Class[]{PickCityInfo.class, ResultCallback.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            // Validation failure returns with no result delivered.
            if (!isPickCityInfoValid(pickCityInfo)) {
                return;
            }
            call = getWeatherApi(this.sWeatherConstants.getAirDailyApi()).getAirDaily(this.sWeatherConstants.getAirDailyApi(), true, getParamMap(pickCityInfo));
            // Start time for the durations reported by this attempt's callbacks.
            final long startTime2 = System.currentTimeMillis();
            call.enqueue(new Callback<SelfAirDailyModel>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Call<SelfAirDailyModel> call, SsResponse<SelfAirDailyModel> response) {
                    if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 57329, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 57329, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                        return;
                    }
                    if (Logger.debug() && response != null && response.body() != null) {
                        Logger.d(SelfWeatherApi.TAG, "getAirDaily=" + response.body().toString());
                    }
                    SelfAirDailyModel model = null;
                    // Body or null goes to the caller; a null body is not turned into a failure.
                    if (!(response == null || response.body() == null)) {
                        model = response.body();
                    }
                    SelfAirDailyModel selfAirDailyModel = model;
                    if (callback != null) {
                        callback.onResponse(model);
                    }
                    // The duration covers enqueue to response, including the time the caller's
                    // onResponse takes.
                    SelfWeatherApi.this.monitorQuerySucced(SelfWeatherApi.AIR_DAILY_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getAirDailyApi()), (int) (System.currentTimeMillis() - startTime2), selfAirDailyModel != null ? selfAirDailyModel.error_no : -1);
                }

                @Override
                public void onFailure(Call<SelfAirDailyModel> call, Throwable t) {
                    if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, 57330, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, 57330, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                        return;
                    }
                    SelfWeatherApi.this.monitorQueryFailed(SelfWeatherApi.AIR_DAILY_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getAirDailyApi()), (int) (System.currentTimeMillis() - startTime2), t);
                    // The retry check uses the air-daily api's flag, which is separate from every
                    // other api's flag.
                    if (SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getAirDailyApi()) && NetworkUtils.isNetworkAvailable(AbsApplication.getAppContext())) {
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getAirDailyApi());
                        // Retries once with the same city, callback and days.
                        SelfWeatherApi.this.getAirDaily(pickCityInfo, callback, days);
                        SelfWeatherApi.this.monitorQueryRetried(SelfWeatherApi.AIR_DAILY_SERVICE_NAME);
                    } else {
                        // Ends the attempt chain: flag toggled when online, caller informed.
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getAirDailyApi());
                        if (callback != null) {
                            callback.onFailure(t);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Printed and swallowed; the caller is not notified.
            e.printStackTrace();
        }
    }

    /**
     * Fetches hourly air quality through the shared flow, with the air-hourly api path and
     * AIR_HOURLY_SERVICE_NAME. The hours value is passed on to the retry.
     */
    @Override
    public void getAirHourly(final PickCityInfo pickCityInfo, final ResultCallback<SelfAirHourlyModel> callback, int hours) {
        final Call<SelfAirHourlyModel> call;
        if (PatchProxy.isSupport(new Object[]{pickCityInfo, callback, new Integer(hours)}, this, changeQuickRedirect, false, 57299, new Class[]{PickCityInfo.class, ResultCallback.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo, callback, new Integer(hours)}, this, changeQuickRedirect, false, 57299, new Class[]{PickCityInfo.class, ResultCallback.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            // An invalid city ends the call quietly.
            if (!isPickCityInfoValid(pickCityInfo)) {
                return;
            }
            call = getWeatherApi(this.sWeatherConstants.getAirHourlyApi()).getAirHourly(this.sWeatherConstants.getAirHourlyApi(), true, getParamMap(pickCityInfo));
            // Per-attempt start time for monitoring.
            final long startTime2 = System.currentTimeMillis();
            call.enqueue(new Callback<SelfAirHourlyModel>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Call<SelfAirHourlyModel> call, SsResponse<SelfAirHourlyModel> response) {
                    if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 57331, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 57331, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                        return;
                    }
                    if (Logger.debug() && response != null && response.body() != null) {
                        Logger.d(SelfWeatherApi.TAG, "getAirHourly=" + response.body().toString());
                    }
                    SelfAirHourlyModel model = null;
                    // Null response or body leads to a null model for the caller.
                    if (!(response == null || response.body() == null)) {
                        model = response.body();
                    }
                    SelfAirHourlyModel selfAirHourlyModel = model;
                    if (callback != null) {
                        callback.onResponse(model);
                    }
                    // Sends status 1 or 3 depending on the flag at response time, along with the
                    // body's error_no or -1.
                    SelfWeatherApi.this.monitorQuerySucced(SelfWeatherApi.AIR_HOURLY_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getAirHourlyApi()), (int) (System.currentTimeMillis() - startTime2), selfAirHourlyModel != null ? selfAirHourlyModel.error_no : -1);
                }

                @Override
                public void onFailure(Call<SelfAirHourlyModel> call, Throwable t) {
                    if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, 57332, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, 57332, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                        return;
                    }
                    SelfWeatherApi.this.monitorQueryFailed(SelfWeatherApi.AIR_HOURLY_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getAirHourlyApi()), (int) (System.currentTimeMillis() - startTime2), t);
                    // The retry condition for the air-hourly api.
                    if (SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getAirHourlyApi()) && NetworkUtils.isNetworkAvailable(AbsApplication.getAppContext())) {
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getAirHourlyApi());
                        // Second and last attempt, with the same arguments.
                        SelfWeatherApi.this.getAirHourly(pickCityInfo, callback, hours);
                        SelfWeatherApi.this.monitorQueryRetried(SelfWeatherApi.AIR_HOURLY_SERVICE_NAME);
                    } else {
                        // Final failure handling for the air-hourly api.
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getAirHourlyApi());
                        if (callback != null) {
                            callback.onFailure(t);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Setup exceptions are printed only.
            e.printStackTrace();
        }
    }

    /**
     * Fetches daily sun data through the shared flow, with the geo-sun api path and
     * GEOSUN_DAILY_SERVICE_NAME.
     */
    @Override
    public void getGeoSunDaily(final PickCityInfo pickCityInfo, final ResultCallback<SelfGeoSunDailyModel> callback) {
        final Call<SelfGeoSunDailyModel> call;
        if (PatchProxy.isSupport(new Object[]{pickCityInfo, callback}, this, changeQuickRedirect, false, 57300, new Class[]{PickCityInfo.class, ResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo, callback}, this, changeQuickRedirect, false, 57300, new Class[]{PickCityInfo.class, ResultCallback.class}, Void.TYPE);
            return;
        }
        try {
            // No request and no callback for an invalid city.
            if (!isPickCityInfoValid(pickCityInfo)) {
                return;
            }
            call = getWeatherApi(this.sWeatherConstants.getGeoSunDailyApi()).getGeoSunDaily(this.sWeatherConstants.getGeoSunDailyApi(), true, getParamMap(pickCityInfo));
            // Start of the measured interval for this attempt.
            final long startTime = System.currentTimeMillis();
            call.enqueue(new Callback<SelfGeoSunDailyModel>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Call<SelfGeoSunDailyModel> call, SsResponse<SelfGeoSunDailyModel> response) {
                    if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 57333, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 57333, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                        return;
                    }
                    if (Logger.debug() && response != null && response.body() != null) {
                        Logger.d(SelfWeatherApi.TAG, "getGeoSunDaily=" + response.body().toString());
                    }
                    SelfGeoSunDailyModel model = null;
                    // A missing body reaches the caller as null.
                    if (!(response == null || response.body() == null)) {
                        model = response.body();
                    }
                    SelfGeoSunDailyModel selfGeoSunDailyModel = model;
                    if (callback != null) {
                        callback.onResponse(model);
                    }
                    // Reports the geo-sun body's error_no, or -1 when no body arrived.
                    SelfWeatherApi.this.monitorQuerySucced(SelfWeatherApi.GEOSUN_DAILY_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getGeoSunDailyApi()), (int) (System.currentTimeMillis() - startTime), selfGeoSunDailyModel != null ? selfGeoSunDailyModel.error_no : -1);
                }

                @Override
                public void onFailure(Call<SelfGeoSunDailyModel> call, Throwable t) {
                    if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, 57334, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, 57334, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                        return;
                    }
                    SelfWeatherApi.this.monitorQueryFailed(SelfWeatherApi.GEOSUN_DAILY_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getGeoSunDailyApi()), (int) (System.currentTimeMillis() - startTime), t);
                    // One retry is allowed while this api's flag is true and the network is
                    // available.
                    if (SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getGeoSunDailyApi()) && NetworkUtils.isNetworkAvailable(AbsApplication.getAppContext())) {
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getGeoSunDailyApi());
                        // Fresh request with the same city and callback.
                        SelfWeatherApi.this.getGeoSunDaily(pickCityInfo, callback);
                        SelfWeatherApi.this.monitorQueryRetried(SelfWeatherApi.GEOSUN_DAILY_SERVICE_NAME);
                    } else {
                        // Flag toggled when online, then the failure is delivered.
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getGeoSunDailyApi());
                        if (callback != null) {
                            callback.onFailure(t);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Exceptions before enqueue are printed and not passed on.
            e.printStackTrace();
        }
    }

    /**
     * Fetches daily UV data through the shared flow, with the life-UV api path and
     * LIFEUV_DAILY_SERVICE_NAME.
     */
    @Override
    public void getLifeUvDaily(final PickCityInfo pickCityInfo, final ResultCallback<SelfLifeUvDailyModel> callback) {
        final Call<SelfLifeUvDailyModel> call;
        if (PatchProxy.isSupport(new Object[]{pickCityInfo, callback}, this, changeQuickRedirect, false, 57301, new Class[]{PickCityInfo.class, ResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo, callback}, this, changeQuickRedirect, false, 57301, new Class[]{PickCityInfo.class, ResultCallback.class}, Void.TYPE);
            return;
        }
        try {
            // Invalid city: silent return.
            if (!isPickCityInfoValid(pickCityInfo)) {
                return;
            }
            call = getWeatherApi(this.sWeatherConstants.getLifeUvDailyApi()).getLifeUvDaily(this.sWeatherConstants.getLifeUvDailyApi(), true, getParamMap(pickCityInfo));
            // Duration base for this attempt.
            final long startTime = System.currentTimeMillis();
            call.enqueue(new Callback<SelfLifeUvDailyModel>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Call<SelfLifeUvDailyModel> call, SsResponse<SelfLifeUvDailyModel> response) {
                    if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 57315, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 57315, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                        return;
                    }
                    if (Logger.debug() && response != null && response.body() != null) {
                        Logger.d(SelfWeatherApi.TAG, "getLifeUvDaily=" + response.body().toString());
                    }
                    SelfLifeUvDailyModel model = null;
                    // Null response or body is forwarded as a null model.
                    if (!(response == null || response.body() == null)) {
                        model = response.body();
                    }
                    SelfLifeUvDailyModel selfLifeUvDailyModel = model;
                    if (callback != null) {
                        callback.onResponse(model);
                    }
                    // Success monitoring for the UV api, using the flag value current when the
                    // response arrives.
                    SelfWeatherApi.this.monitorQuerySucced(SelfWeatherApi.LIFEUV_DAILY_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getLifeUvDailyApi()), (int) (System.currentTimeMillis() - startTime), selfLifeUvDailyModel != null ? selfLifeUvDailyModel.error_no : -1);
                }

                @Override
                public void onFailure(Call<SelfLifeUvDailyModel> call, Throwable t) {
                    if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, 57316, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, 57316, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                        return;
                    }
                    SelfWeatherApi.this.monitorQueryFailed(SelfWeatherApi.LIFEUV_DAILY_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getLifeUvDailyApi()), (int) (System.currentTimeMillis() - startTime), t);
                    // The shared one-retry rule, on the UV api's flag.
                    if (SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getLifeUvDailyApi()) && NetworkUtils.isNetworkAvailable(AbsApplication.getAppContext())) {
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getLifeUvDailyApi());
                        // Second attempt with the same city and callback.
                        SelfWeatherApi.this.getLifeUvDaily(pickCityInfo, callback);
                        SelfWeatherApi.this.monitorQueryRetried(SelfWeatherApi.LIFEUV_DAILY_SERVICE_NAME);
                    } else {
                        // Last-failure path: toggle when online and notify the caller.
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getLifeUvDailyApi());
                        if (callback != null) {
                            callback.onFailure(t);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Setup exceptions are swallowed after printing.
            e.printStackTrace();
        }
    }

    /**
     * Fetches the current-weather text through the shared flow, with the now-text api path and
     * WEATHER_NOW_TEXT_SERVICE_NAME.
     */
    @Override
    public void getWeatherNowText(final PickCityInfo pickCityInfo, final ResultCallback<SelfWeatherNowTextModel> callback) {
        final Call<SelfWeatherNowTextModel> call;
        if (PatchProxy.isSupport(new Object[]{pickCityInfo, callback}, this, changeQuickRedirect, false, 57302, new Class[]{PickCityInfo.class, ResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo, callback}, this, changeQuickRedirect, false, 57302, new Class[]{PickCityInfo.class, ResultCallback.class}, Void.TYPE);
            return;
        }
        try {
            // An invalid city produces no request and no callback.
            if (!isPickCityInfoValid(pickCityInfo)) {
                return;
            }
            call = getWeatherApi(this.sWeatherConstants.getWeatherNowTextApi()).getWeatherNowText(this.sWeatherConstants.getWeatherNowTextApi(), true, getParamMap(pickCityInfo));
            // Per-attempt start time.
            final long startTime = System.currentTimeMillis();
            call.enqueue(new Callback<SelfWeatherNowTextModel>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Call<SelfWeatherNowTextModel> call, SsResponse<SelfWeatherNowTextModel> response) {
                    if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 57317, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 57317, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                        return;
                    }
                    if (Logger.debug() && response != null && response.body() != null) {
                        Logger.d(SelfWeatherApi.TAG, "getWeatherNowText=" + response.body().toString());
                    }
                    SelfWeatherNowTextModel model = null;
                    // The caller receives the body, or null when none came back.
                    if (!(response == null || response.body() == null)) {
                        model = response.body();
                    }
                    SelfWeatherNowTextModel selfWeatherNowTextModel = model;
                    if (callback != null) {
                        callback.onResponse(model);
                    }
                    // Success is recorded with the body's error_no, or -1 without a body.
                    SelfWeatherApi.this.monitorQuerySucced(SelfWeatherApi.WEATHER_NOW_TEXT_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherNowTextApi()), (int) (System.currentTimeMillis() - startTime), selfWeatherNowTextModel != null ? selfWeatherNowTextModel.error_no : -1);
                }

                @Override
                public void onFailure(Call<SelfWeatherNowTextModel> call, Throwable t) {
                    if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, 57318, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, 57318, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                        return;
                    }
                    SelfWeatherApi.this.monitorQueryFailed(SelfWeatherApi.WEATHER_NOW_TEXT_SERVICE_NAME, SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherNowTextApi()), (int) (System.currentTimeMillis() - startTime), t);
                    // A retry happens only while the now-text flag is true and the network is
                    // available.
                    if (SelfWeatherApi.this.isUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherNowTextApi()) && NetworkUtils.isNetworkAvailable(AbsApplication.getAppContext())) {
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherNowTextApi());
                        // Repeats the request once with the same arguments.
                        SelfWeatherApi.this.getWeatherNowText(pickCityInfo, callback);
                        SelfWeatherApi.this.monitorQueryRetried(SelfWeatherApi.WEATHER_NOW_TEXT_SERVICE_NAME);
                    } else {
                        // Final failure for the now-text api: flag toggled when online, then
                        // onFailure.
                        SelfWeatherApi.this.adjustUsingHttps(SelfWeatherApi.this.sWeatherConstants.getWeatherNowTextApi());
                        if (callback != null) {
                            callback.onFailure(t);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Setup errors are printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * Reports one failed attempt. The log object holds during, succ 0, the message and the
     * exception's canonical class name, and the metric object holds the message. The status is 0
     * when the flag was true and 2 when it was false, and one "failed" count is added under
     * "self_api". For example, a 350 ms failure on a first attempt sends status 0 with during 350.
     */
    @Override
    public void monitorQueryFailed(String serviceName, boolean https, int duration, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{serviceName, new Byte(https ? (byte) 1 : (byte) 0), new Integer(duration), throwable}, this, changeQuickRedirect, false, 57303, new Class[]{String.class, Boolean.TYPE, Integer.TYPE, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{serviceName, new Byte(https ? (byte) 1 : (byte) 0), new Integer(duration), throwable}, this, changeQuickRedirect, false, 57303, new Class[]{String.class, Boolean.TYPE, Integer.TYPE, Throwable.class}, Void.TYPE);
            return;
        }
        String errorMsg = throwable != null ? throwable.getMessage() : "";
        // A failure whose message matches this constant is dropped before anything is recorded, so
        // it affects neither the status nor the "failed" counter.
        if (NETWORK_NOT_AVAILABLE.equalsIgnoreCase(errorMsg)) {
            return;
        }
        JSONObject logJson = new JSONObject();
        // Each JSON block has its own catch, so a failed put in the log object still lets the
        // metric object be built and sent.
        try {
            logJson.put("during", duration);
            logJson.put("succ", 0);
            logJson.put("msg", throwable.getMessage());
            logJson.put("canonical_name", throwable.getClass().getCanonicalName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject metricJson = new JSONObject();
        try {
            metricJson.put("msg", throwable.getMessage());
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // Status 0 and 2 separate failures with the flag set from failures with it cleared; the
        // matching success codes are 1 and 3 in monitorQuerySucced.
        if (https) {
            MonitorToutiao.monitorStatusAndDuration(serviceName, 0, logJson, metricJson);
        } else {
            MonitorToutiao.monitorStatusAndDuration(serviceName, 2, logJson, metricJson);
        }
        MonitorToutiao.monitorDirectOnTimer("self_api", "failed", 1.0f);
    }

    /**
     * Reports a delivered response, whether or not it had a body. For example, with the flag false
     * after a retry, a 120 ms response without a body sends status 3 with log
     * {"during":120,"succ":1,"error_no":-1} and no metric object, then adds one "succ" count under
     * "self_api".
     */
    @Override
    public void monitorQuerySucced(String serviceName, boolean https, int duration, int errorNo) {
        if (PatchProxy.isSupport(new Object[]{serviceName, new Byte(https ? (byte) 1 : (byte) 0), new Integer(duration), new Integer(errorNo)}, this, changeQuickRedirect, false, 57304, new Class[]{String.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{serviceName, new Byte(https ? (byte) 1 : (byte) 0), new Integer(duration), new Integer(errorNo)}, this, changeQuickRedirect, false, 57304, new Class[]{String.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        JSONObject logJson = new JSONObject();
        try {
            logJson.put("during", duration);
            logJson.put("succ", 1);
            logJson.put("error_no", errorNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Status 1 when the flag is true at response time, 3 when it is false.
        if (https) {
            MonitorToutiao.monitorStatusAndDuration(serviceName, 1, logJson, null);
        } else {
            MonitorToutiao.monitorStatusAndDuration(serviceName, 3, logJson, null);
        }
        MonitorToutiao.monitorDirectOnTimer("self_api", "succ", 1.0f);
    }

    /**
     * Records status 4 for the service through the rate-style monitor call. Each fetch method
     * calls it after starting its retry, so it is recorded at most once per original request.
     */
    @Override
    public void monitorQueryRetried(String serviceName) {
        if (PatchProxy.isSupport(new Object[]{serviceName}, this, changeQuickRedirect, false, 57305, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{serviceName}, this, changeQuickRedirect, false, 57305, new Class[]{String.class}, Void.TYPE);
        } else {
            MonitorToutiao.monitorStatusRate(serviceName, 4, null);
        }
    }

    /**
     * Turns a city into query parameters. A null city, or a located city whose longitude or
     * latitude is within 0.00001 of zero, becomes is_location=1 with location=ip. Any other
     * located city sends coordinates and the three names with is_location=1. A picked city always
     * sends is_location=0 with coordinates and names. LinkedHashMap keeps keys in the order they
     * are put.
     */
    private Map<String, String> getParamMap(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57306, new Class[]{PickCityInfo.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57306, new Class[]{PickCityInfo.class}, Map.class);
        }
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        if (pickCityInfo != null) {
            if (pickCityInfo.isLocation == 1) {
                Logger.d(TAG, "is locate city");
                // Coordinates within 1e-5 of zero count as missing. For a located city at
                // longitude 0.000003, the check holds, so the server is asked to locate by IP
                // instead of by coordinates.
                if (Math.abs(pickCityInfo.longitude - 0.0d) < 1.0E-5d || Math.abs(pickCityInfo.latitude - 0.0d) < 1.0E-5d) {
                    paramMap.put("location", "ip");
                } else {
                    // Doubles are turned into text by concatenation, so a longitude of 116.4
                    // becomes "116.4".
                    paramMap.put("lot", pickCityInfo.longitude + "");
                    paramMap.put("lat", pickCityInfo.latitude + "");
                    paramMap.put("admin_area", pickCityInfo.provinceName);
                    paramMap.put("locality", pickCityInfo.parentName);
                    paramMap.put("district", pickCityInfo.cityName);
                }
                // Put after the location keys, so in iteration order is_location comes last for
                // located cities and first for picked ones.
                paramMap.put("is_location", "1");
            } else {
                Logger.d(TAG, "not locate city");
                // Picked cities skip the zero check here because isPickCityInfoValid has already
                // rejected near-zero coordinates for them before any fetch builds parameters.
                paramMap.put("is_location", "0");
                paramMap.put("lot", pickCityInfo.longitude + "");
                paramMap.put("lat", pickCityInfo.latitude + "");
                paramMap.put("admin_area", pickCityInfo.provinceName);
                paramMap.put("locality", pickCityInfo.parentName);
                paramMap.put("district", pickCityInfo.cityName);
            }
        } else {
            // With no city at all, the request falls back to IP-based location and is marked as
            // located.
            paramMap.put("is_location", "1");
            paramMap.put("location", "ip");
        }
        // Logged at error level on every request, with the full parameter map, including
        // coordinates and names.
        Log.e(TAG, String.format("getParamMap:%s", new Object[]{paramMap}));
        return paramMap;
    }

    // A picked (non-located) city needs real coordinates; everything else is queried.
    private boolean isPickCityInfoValid(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57307, new Class[]{PickCityInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57307, new Class[]{PickCityInfo.class}, Boolean.TYPE)).booleanValue();
        }
        // Only a picked city (isLocation 0) with either coordinate within 1e-5 of zero is
        // rejected. For example, isLocation 0 with longitude 0.0 and latitude 39.9 gives false. A
        // null city, a located city, or any other isLocation value gives true and proceeds to
        // getParamMap.
        return !(pickCityInfo != null && pickCityInfo.isLocation == 0
                && (Math.abs(pickCityInfo.longitude - 0.0d) < 1.0E-5d || Math.abs(pickCityInfo.latitude - 0.0d) < 1.0E-5d));
    }

    /**
     * Unwraps the server envelope: returns a SelfWeatherNowModel built from the first element of
     * mResults. It returns null when the response, its body or the result list is missing or
     * empty, or when that first element is null; any further elements are ignored.
     */
    private SelfWeatherNowModel convert2SelfWeatherNowModel(SsResponse<ServerModel<WeatherNowModel>> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 57308, new Class[]{SsResponse.class}, SelfWeatherNowModel.class)) {
            return (SelfWeatherNowModel) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 57308, new Class[]{SsResponse.class}, SelfWeatherNowModel.class);
        }
        SelfWeatherNowModel selfWeatherNowModel = null;
        if (response != null && response.body() != null && !CollectionUtils.isEmpty(response.body().mResults)) {
            WeatherNowModel model = response.body().mResults.get(0);
            if (model != null) {
                selfWeatherNowModel = new SelfWeatherNowModel(model);
            }
        }
        return selfWeatherNowModel;
    }

    /**
     * Wraps an hourly model in a SelfWeatherHourlyModel, passing null through as null.
     */
    public SelfWeatherHourlyModel convert2SelfWeatherHourlyModel(WeatherHourlyModel weatherHourlyModel) {
        if (PatchProxy.isSupport(new Object[]{weatherHourlyModel}, this, changeQuickRedirect, false, 57309, new Class[]{WeatherHourlyModel.class}, SelfWeatherHourlyModel.class)) {
            return (SelfWeatherHourlyModel) PatchProxy.accessDispatch(new Object[]{weatherHourlyModel}, this, changeQuickRedirect, false, 57309, new Class[]{WeatherHourlyModel.class}, SelfWeatherHourlyModel.class);
        }
        if (weatherHourlyModel != null) {
            return new SelfWeatherHourlyModel(weatherHourlyModel);
        }
        return null;
    }

    /**
     * Wraps a daily model in a SelfWeatherDailyModel, passing null through as null.
     */
    public SelfWeatherDailyModel convert2SelfWeatherDailyModel(WeatherDailyModel weatherDailyModel) {
        if (PatchProxy.isSupport(new Object[]{weatherDailyModel}, this, changeQuickRedirect, false, 57310, new Class[]{WeatherDailyModel.class}, SelfWeatherDailyModel.class)) {
            return (SelfWeatherDailyModel) PatchProxy.accessDispatch(new Object[]{weatherDailyModel}, this, changeQuickRedirect, false, 57310, new Class[]{WeatherDailyModel.class}, SelfWeatherDailyModel.class);
        }
        if (weatherDailyModel != null) {
            return new SelfWeatherDailyModel(weatherDailyModel);
        }
        return null;
    }

    /**
     * Builds a SelfAirNowModel from the first result only. It returns null when the response, body
     * or result list is absent or empty, or when the first result is null.
     */
    private SelfAirNowModel convert2SelfAirNowModel(SsResponse<ServerModel<AirNowModel>> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 57311, new Class[]{SsResponse.class}, SelfAirNowModel.class)) {
            return (SelfAirNowModel) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 57311, new Class[]{SsResponse.class}, SelfAirNowModel.class);
        }
        SelfAirNowModel selfAirNowModel = null;
        if (response != null && response.body() != null && !CollectionUtils.isEmpty(response.body().mResults)) {
            AirNowModel airNowModel = response.body().mResults.get(0);
            if (airNowModel != null) {
                selfAirNowModel = new SelfAirNowModel(airNowModel);
            }
        }
        return selfAirNowModel;
    }

    /**
     * Builds a SelfAirDailyModel from the first result only, with the same null rules as the
     * air-now conversion.
     */
    private SelfAirDailyModel convert2SelfAirDailyModel(SsResponse<ServerModel<AirDailyModel>> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 57312, new Class[]{SsResponse.class}, SelfAirDailyModel.class)) {
            return (SelfAirDailyModel) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 57312, new Class[]{SsResponse.class}, SelfAirDailyModel.class);
        }
        SelfAirDailyModel selfAirDailyModel = null;
        if (response != null && response.body() != null && !CollectionUtils.isEmpty(response.body().mResults)) {
            AirDailyModel airDailyModel = response.body().mResults.get(0);
            if (airDailyModel != null) {
                selfAirDailyModel = new SelfAirDailyModel(airDailyModel);
            }
        }
        return selfAirDailyModel;
    }
}
