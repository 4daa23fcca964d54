/*
 * Keeps an in-memory cache of weather data for each city, fills it from network providers and from
 * two saved stores, and tells registered listeners when new data lands. Each kind of data has its
 * own map, keyed by the city key, with the located city stored under "loc". syncWeather requests
 * current, daily, hourly, air-now, air-daily and now-text data, plus minutely and alarm data when
 * settings allow. Each successful callback writes its map, links related models through the merge
 * helpers, notifies listeners, and saves located-city results to SharedPreferences. Four per-city
 * counters record how many callbacks in each group have returned, and the isLoading-style queries
 * read them. The "loc" entries are restored from SharedPreferences at construction, while other
 * cities are restored and saved as JSON through initWeatherModels and syncWeatherModels.
 */
package com.ss.android.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.R;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.weather.api.model.MockData;
import com.ss.android.weather.api.model.air.AirDailyModel;
import com.ss.android.weather.api.model.air.AirNowModel;
import com.ss.android.weather.api.model.air.SelfAirDailyModel;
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
import com.ss.android.weather.city.db.CityPickerDBManger;
import com.ss.android.weather.city.model.PickCityInfo;
import com.ss.android.weather.city.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherDataManager {

    private static final String TAG = "WeatherDataManager";
    /**
     * Patch hook that every method checks first: when PatchProxy.isSupport accepts the call, the
     * method body is skipped and PatchProxy.accessDispatch supplies the result or side effect
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only assigned its default here; nothing in this class reads it.
     */
    private boolean mNeedFetchForcastWeather = false;
    /**
     * Declared volatile so the double-checked locking in getInst publishes a fully built instance
     * to other threads.
     */
    private static volatile WeatherDataManager inst;

    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * keep an Activity or other short-lived context alive.
     */
    private Context mContext;
    /**
     * One Gson instance is shared by every cache load, every per-model JSON getter and every
     * SharedPreferences write, so all of them use the same field mapping.
     */
    private Gson mGson;
    //每个城市的数据都存一份
    private HashMap<String, SelfWeatherNowModel> mWeatherNowModel;
    /**
     * Like the other nine model maps, this map is keyed by Utils.getCityNameKey for picked cities
     * and by the literal "loc" for the located city; each getter maps an empty key to "loc".
     */
    private HashMap<String, SelfWeatherDailyModel> mWeatherDailyModel;
    private HashMap<String, SelfWeatherHourlyModel> mWeatherHourlyModel;

    /**
     * Air maps are read by the merge helpers, which attach air entries onto the weather models
     * under the same key, so both maps must use identical keys for the merge to find a pair.
     */
    private HashMap<String, SelfAirNowModel> mAirNowModel;
    private HashMap<String, SelfAirDailyModel> mAirDailyModel;
    private HashMap<String, SelfWeatherMinutelyModel> mWeatherMinutelyModel;
    private HashMap<String, SelfWeatherAlarmModel> mWeatherAlarmModel;
    private HashMap<String, SelfGeoSunDailyModel> mGeoSunDailyModel;
    private HashMap<String, SelfLifeUvDailyModel> mLifeUvDailyModel;
    private HashMap<String, SelfWeatherNowTextModel> mWeatherNowTextModel;
    /**
     * Per-city counter for the five core requests (now, daily, hourly, air now, air daily);
     * syncWeather resets it to 1 and each of those five callbacks adds 1, whether it succeeds or
     * fails.
     */
    private ConcurrentHashMap<String, AtomicInteger> mLoadingFlag = new ConcurrentHashMap<>();
    /**
     * Per-city counter for the daily and air-daily requests: it starts at 1 and ends at 3 when
     * both callbacks have returned.
     */
    private ConcurrentHashMap<String, AtomicInteger> m15DaysLoadingFlag = new ConcurrentHashMap<>();
    /**
     * Per-city counter for the current-weather and air-now requests: it starts at 1 and ends at 3
     * when both callbacks have returned.
     */
    private ConcurrentHashMap<String, AtomicInteger> mNowLoadingFlag = new ConcurrentHashMap<>();
    /**
     * Per-city counter for the four requests the calendar view waits on (now, daily, air now, now
     * text): it starts at 1 and ends at 5.
     */
    private ConcurrentHashMap<String, AtomicInteger> mCalendarLoadingFlag = new ConcurrentHashMap<>();
    /**
     * Name of the SharedPreferences file that holds the located city's cache; the KEY_ constants
     * below are both its keys and the field names of the per-city JSON built by
     * getCityWeatherJson.
     */
    public static final String WEATHER_DATE_SP = "weather_date_sp";
    public static final String KEY_CURRENT_WEATHER = "key_current_weather";
    public static final String KEY_WEATHER_DAILY = "key_weather_daily";
    public static final String KEY_WEATHER_HOURLY = "key_weather_hourly";

    public static final String KEY_AIR_NOW = "key_air_now";
    public static final String KEY_AIR_DAILY = "key_air_daily";

    public static final String KEY_WEATHER_MINUTELY = "key_weather_minutely";
    public static final String KEY_WEATHER_ALARM = "key_weather_alarm";
    public static final String KEY_GEO_SUN_DAILY = "key_geo_sun_daily";
    public static final String KEY_LIFE_UV_DAILY = "key_life_uv_daily";
    public static final String KEY_WEATHER_NOW_TEXT = "key_weather_now_text";
    /**
     * Version marker for the saved layout: 0 means the first five entries hold the older
     * WeatherNowModel-style JSON, and any other value means Self* JSON. A missing marker counts as
     * 1, which is also the value getCityWeatherJson writes.
     */
    public static final String KEY_WEATHER_DATA_VERSION = "key_weather_data_version";
    /**
     * Opened lazily by getWeatherSp; reach it only through that method, because it is null until
     * the first call.
     */
    private SharedPreferences mWeatherSp;
    /**
     * One for the starting value plus one for each of the five core callbacks. After a sync, 1 + 5
     * = 6, so isLoading turns false exactly when all five have returned.
     */
    private static final int BASE_REQUEST_COUNT = 6;
    /**
     * 1 + 2 callbacks (daily, air daily) = 3, the value at which isFifteenDaysLoading turns false.
     */
    private static final int FIFITEEN_DAYS_REQUEST_COUNT = 3;
    /**
     * 1 + 4 callbacks (now, daily, air now, now text) = 5, the value at which isCalendarLoading
     * turns false.
     */
    private static final int CALENDAR_REQUEST_COUNT = 5;
    /**
     * 1 + 2 callbacks (now, air now) = 3, the value at which isNowLoading turns false.
     */
    private static final int NOW_REQUEST_COUNT = 3;
    /**
     * Plain ArrayList iterated by every callback in syncWeather; registering or removing a
     * listener while a notification loop is running would disturb that iteration.
     */
    private List<WeatherDataUpdateListener> mDataUpdateListeners = new ArrayList<>();

    /**
     * Lazily creates the single shared manager; the context is used only on the very first call,
     * and later calls ignore whatever context they pass.
     */
    public static WeatherDataManager getInst(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 57115, new Class[]{Context.class}, WeatherDataManager.class)) {
            return (WeatherDataManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 57115, new Class[]{Context.class}, WeatherDataManager.class);
        }
        // The outer check skips locking once the instance exists, and the inner check under the
        // class lock stops two first callers from both building one.
        if (inst == null) {
            synchronized (WeatherDataManager.class) {
                if (inst == null) {
                    inst = new WeatherDataManager(context);
                }
            }
        }
        return inst;
    }

    /**
     * All ten maps must be allocated before initWeatherModel runs, because that method puts the
     * restored "loc" entries straight into them.
     */
    private WeatherDataManager(final Context context) {
        mContext = context.getApplicationContext();
        mGson = new Gson();
        mWeatherNowModel = new HashMap<>();
        mWeatherDailyModel = new HashMap<>();
        mWeatherHourlyModel = new HashMap<>();
        mAirNowModel = new HashMap<>();
        mAirDailyModel = new HashMap<>();
        mWeatherMinutelyModel = new HashMap<>();
        mWeatherAlarmModel = new HashMap<>();
        mGeoSunDailyModel = new HashMap<>();
        mLifeUvDailyModel = new HashMap<>();
        mWeatherNowTextModel = new HashMap<>();
        // Restores only the located city here; other cities are added later when a caller passes
        // the city list to initWeatherModels.
        initWeatherModel();
    }

    /**
     * Returns the shared preferences file for the located city's cache, opening it on first use.
     */
    public SharedPreferences getWeatherSp() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57116, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57116, new Class[0], SharedPreferences.class);
        }
        if (mWeatherSp == null) {
            // Opens the file through AbsApplication.getInst() in private mode, not through
            // mContext; both supply an application-level context.
            mWeatherSp = AbsApplication.getInst().getSharedPreferences(WEATHER_DATE_SP, Context.MODE_PRIVATE);
        }
        return mWeatherSp;
    }

    /**
     * Rebuilds the "loc" entries of all ten maps from SharedPreferences, converting the older
     * layout when the version marker is 0, then links the restored models together.
     */
    private void initWeatherModel() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57117, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57117, new Class[0], Void.TYPE);
            return;
        }
        try {
            // A first install has no version saved, so the default 1 sends it down the
            // current-format branch.
            int weatherDataVersion = getWeatherSp().getInt(KEY_WEATHER_DATA_VERSION, 1);
            Logger.d(TAG, "initWeatherModel weatherDataVersion=" + weatherDataVersion);
            SelfWeatherNowModel selfWeatherNowModel = null;
            SelfWeatherDailyModel selfWeatherDailyModel = null;
            SelfWeatherHourlyModel selfWeatherHourlyModel = null;
            SelfAirNowModel selfAirNowModel = null;
            SelfAirDailyModel selfAirDailyModel = null;
            // Older saves hold the base model JSON for these five kinds, so each is parsed into
            // the old class and then wrapped by the matching Self* constructor to reach the
            // current shape.
            if (weatherDataVersion == 0) {//旧版数据
                WeatherNowModel weatherNowModel = mGson.fromJson(getWeatherSp().getString(KEY_CURRENT_WEATHER, ""), WeatherNowModel.class);
                selfWeatherNowModel = new SelfWeatherNowModel(weatherNowModel);
                WeatherDailyModel weatherDailyModel = mGson.fromJson(getWeatherSp().getString(KEY_WEATHER_DAILY, ""), WeatherDailyModel.class);
                selfWeatherDailyModel = new SelfWeatherDailyModel(weatherDailyModel);
                WeatherHourlyModel weatherHourlyModel = mGson.fromJson(getWeatherSp().getString(KEY_WEATHER_HOURLY, ""), WeatherHourlyModel.class);
                selfWeatherHourlyModel = new SelfWeatherHourlyModel(weatherHourlyModel);

                AirNowModel airNowModel = mGson.fromJson(getWeatherSp().getString(KEY_AIR_NOW, ""), AirNowModel.class);
                selfAirNowModel = new SelfAirNowModel(airNowModel);
                AirDailyModel AirDailyModel = mGson.fromJson(getWeatherSp().getString(KEY_AIR_DAILY, ""), AirDailyModel.class);
                selfAirDailyModel = new SelfAirDailyModel(AirDailyModel);

            } else {//新版数据
                // Current saves hold Self* JSON directly. An absent key reads as empty text, which
                // Gson turns into null, so that map ends up with a null "loc" entry.
                selfWeatherNowModel = mGson.fromJson(getWeatherSp().getString(KEY_CURRENT_WEATHER, ""), SelfWeatherNowModel.class);
                selfWeatherDailyModel = mGson.fromJson(getWeatherSp().getString(KEY_WEATHER_DAILY, ""), SelfWeatherDailyModel.class);
                selfWeatherHourlyModel = mGson.fromJson(getWeatherSp().getString(KEY_WEATHER_HOURLY, ""), SelfWeatherHourlyModel.class);
                selfAirNowModel = mGson.fromJson(getWeatherSp().getString(KEY_AIR_NOW, ""), SelfAirNowModel.class);
                selfAirDailyModel = mGson.fromJson(getWeatherSp().getString(KEY_AIR_DAILY, ""), SelfAirDailyModel.class);
            }

            // These five kinds only exist in the Self* format, so they are parsed the same way
            // whatever the version.
            SelfWeatherMinutelyModel selfWeatherMinutelyModel = mGson.fromJson(getWeatherSp().getString(KEY_WEATHER_MINUTELY, ""), SelfWeatherMinutelyModel.class);
            SelfWeatherAlarmModel selfWeatherAlarmModel = mGson.fromJson(getWeatherSp().getString(KEY_WEATHER_ALARM, ""), SelfWeatherAlarmModel.class);
            SelfGeoSunDailyModel selfGeoSunDailyModel = mGson.fromJson(getWeatherSp().getString(KEY_GEO_SUN_DAILY, ""), SelfGeoSunDailyModel.class);
            SelfLifeUvDailyModel selfLifeUvDailyModel = mGson.fromJson(getWeatherSp().getString(KEY_LIFE_UV_DAILY, ""), SelfLifeUvDailyModel.class);
            SelfWeatherNowTextModel selfWeatherNowTextModel = mGson.fromJson(getWeatherSp().getString(KEY_WEATHER_NOW_TEXT, ""), SelfWeatherNowTextModel.class);

            // Every parse comes before any put, so an exception thrown while parsing leaves all
            // ten maps without a "loc" entry instead of only some of them.
            mWeatherNowModel.put("loc", selfWeatherNowModel);
            mWeatherDailyModel.put("loc", selfWeatherDailyModel);
            mWeatherHourlyModel.put("loc", selfWeatherHourlyModel);

            mAirNowModel.put("loc", selfAirNowModel);
            mAirDailyModel.put("loc", selfAirDailyModel);
            mWeatherMinutelyModel.put("loc", selfWeatherMinutelyModel);
            mWeatherAlarmModel.put("loc", selfWeatherAlarmModel);
            mGeoSunDailyModel.put("loc", selfGeoSunDailyModel);
            mLifeUvDailyModel.put("loc", selfLifeUvDailyModel);

            mWeatherNowTextModel.put("loc", selfWeatherNowTextModel);

            // Merging has to come after the puts because each merge helper reads both models back
            // out of the maps under the same key.
            mergeWeatherNowAndAirNow("loc");
            mergeWeatherDailyAndAirDaily("loc");
            mergeWeatherDailyAndGeoSunDaily("loc");
            mergeWeatherDailyAndUvDaily("loc");


            Logger.d(TAG, "initWeatherModel: selfWeatherNowModel=" + selfWeatherNowModel + ", selfWeatherDailyModel=" + selfWeatherDailyModel + ", selfWeatherHourlyModel=" + selfWeatherHourlyModel
                    + ", selfAirNowModel=" + selfAirNowModel + ", selfAirDailyModel=" + selfAirDailyModel + ", selfWeatherMinutelyModel=" + selfWeatherMinutelyModel + ", selfWeatherAlarmModel=" + selfWeatherAlarmModel
                    + ", selfGeoSunDailyModel=" + selfGeoSunDailyModel + ", selfLifeUvDailyModel=" + selfLifeUvDailyModel + "， selfWeatherNowTextModel=" + selfWeatherNowTextModel);


        } catch (Throwable throwable) {
            // Any Throwable, including a JSON syntax error from a corrupt save, is only printed,
            // so construction always finishes with whatever was put before the failure.
            throwable.printStackTrace();

        }
    }

    /**
     * Each model getter follows this pattern: a null or empty key reads the located city's "loc"
     * entry, and any other key reads that city's entry; a missing entry returns null.
     */
    public SelfWeatherNowModel getWeatherNowModel(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57118, new Class[]{String.class}, SelfWeatherNowModel.class)) {
            return (SelfWeatherNowModel) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57118, new Class[]{String.class}, SelfWeatherNowModel.class);
        }
        if (TextUtils.isEmpty(loc)) {
            return mWeatherNowModel.get("loc");
        } else {
            return mWeatherNowModel.get(loc);
        }
    }

    /**
     * Serializes the current model for the key, returning "" when there is none;
     * getCityWeatherJson depends on that "" to store an empty field for a missing model.
     */
    public String getWeatherNowJson(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57119, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57119, new Class[]{String.class}, String.class);
        }
        SelfWeatherNowModel weatherNowModel = getWeatherNowModel(loc);
        if (weatherNowModel != null) {
            return mGson.toJson(weatherNowModel);
        }
        return "";
    }

    /**
     * Returns the daily model for the key; after the merges, its day entries may also carry
     * attached air, sun and UV objects.
     */
    public SelfWeatherDailyModel getWeatherDailyModel(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57120, new Class[]{String.class}, SelfWeatherDailyModel.class)) {
            return (SelfWeatherDailyModel) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57120, new Class[]{String.class}, SelfWeatherDailyModel.class);
        }
        if (TextUtils.isEmpty(loc)) {
            return mWeatherDailyModel.get("loc");
        } else {
            return mWeatherDailyModel.get(loc);
        }
    }

    /**
     * Serialization also writes the air, sun and UV objects the merge helpers attached to each
     * day, unless their fields are excluded from Gson.
     */
    public String getWeatherDailyJson(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57121, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57121, new Class[]{String.class}, String.class);
        }
        SelfWeatherDailyModel weatherDailyModel = getWeatherDailyModel(loc);
        if (weatherDailyModel != null) {
            return mGson.toJson(weatherDailyModel);
        }
        return "";
    }

    /**
     * Hourly data is never merged with anything, so this returns the model exactly as the provider
     * or cache supplied it.
     */
    public SelfWeatherHourlyModel getWeatherHourlyModel(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57122, new Class[]{String.class}, SelfWeatherHourlyModel.class)) {
            return (SelfWeatherHourlyModel) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57122, new Class[]{String.class}, SelfWeatherHourlyModel.class);
        }
        if (TextUtils.isEmpty(loc)) {
            return mWeatherHourlyModel.get("loc");
        } else {
            return mWeatherHourlyModel.get(loc);
        }
    }

    public String getWeatherHourlyJson(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57123, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57123, new Class[]{String.class}, String.class);
        }
        SelfWeatherHourlyModel weatherHourlyModel = getWeatherHourlyModel(loc);
        if (weatherHourlyModel != null) {
            return mGson.toJson(weatherHourlyModel);
        }
        return "";
    }

    /**
     * Public like the weather getters; isDataValid uses this getter and so do outside callers.
     */
    public SelfAirNowModel getAirNowModel(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57124, new Class[]{String.class}, SelfAirNowModel.class)) {
            return (SelfAirNowModel) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57124, new Class[]{String.class}, SelfAirNowModel.class);
        }
        if (TextUtils.isEmpty(loc)) {
            return mAirNowModel.get("loc");
        } else {
            return mAirNowModel.get(loc);
        }
    }

    public String getAirNowJson(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57125, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57125, new Class[]{String.class}, String.class);
        }
        SelfAirNowModel airNowModel = getAirNowModel(loc);
        if (airNowModel != null) {
            return mGson.toJson(airNowModel);
        }
        return "";
    }

    /**
     * Private: outside code reaches air-daily data through the daily model's merged entries or
     * through getCityWeatherJson.
     */
    private SelfAirDailyModel getAirDailyModel(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57126, new Class[]{String.class}, SelfAirDailyModel.class)) {
            return (SelfAirDailyModel) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57126, new Class[]{String.class}, SelfAirDailyModel.class);
        }
        if (TextUtils.isEmpty(loc)) {
            return mAirDailyModel.get("loc");
        } else {
            return mAirDailyModel.get(loc);
        }
    }

    /**
     * Only getCityWeatherJson uses this serialized form, to store the air-daily field of a city's
     * cache.
     */
    private String getAirDailyJson(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57127, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57127, new Class[]{String.class}, String.class);
        }
        SelfAirDailyModel airDailyModel = getAirDailyModel(loc);
        if (airDailyModel != null) {
            return mGson.toJson(airDailyModel);
        }
        return "";
    }

    /**
     * Reads through getWeatherMinutelyModel near the end of the class, which follows the same
     * empty-key-to-"loc" rule.
     */
    private String getWeatherMinutelyJson(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57128, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57128, new Class[]{String.class}, String.class);
        }
        SelfWeatherMinutelyModel weatherMinutelyModel = getWeatherMinutelyModel(loc);
        if (weatherMinutelyModel != null) {
            return mGson.toJson(weatherMinutelyModel);
        }
        return "";
    }

    /**
     * Reads through getWeatherAlarmModel, so an empty key returns the located city's alarm JSON.
     */
    private String getWeatherAlarmJson(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57129, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57129, new Class[]{String.class}, String.class);
        }
        SelfWeatherAlarmModel weatherAlarmModel = getWeatherAlarmModel(loc);
        if (weatherAlarmModel != null) {
            return mGson.toJson(weatherAlarmModel);
        }
        return "";
    }

    /**
     * Sun data enters this map only from a saved cache (initWeatherModel or initWeatherModels);
     * syncWeather sends no request that fills it.
     */
    private SelfGeoSunDailyModel getGeoSunDailyModel(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57130, new Class[]{String.class}, SelfGeoSunDailyModel.class)) {
            return (SelfGeoSunDailyModel) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57130, new Class[]{String.class}, SelfGeoSunDailyModel.class);
        }
        if (TextUtils.isEmpty(loc)) {
            return mGeoSunDailyModel.get("loc");
        } else {
            return mGeoSunDailyModel.get(loc);
        }
    }

    /**
     * Serializes whatever sun model the cache restore left in the map, or returns "" when there is
     * none.
     */
    private String getGeoSunDailyJson(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57131, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57131, new Class[]{String.class}, String.class);
        }
        SelfGeoSunDailyModel geoSunDailyModel = getGeoSunDailyModel(loc);
        if (geoSunDailyModel != null) {
            return mGson.toJson(geoSunDailyModel);
        }
        return "";
    }

    /**
     * Like the sun data, UV data comes only from a restored cache, since syncWeather makes no UV
     * request.
     */
    public SelfLifeUvDailyModel getLifeUvDailyModel(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57132, new Class[]{String.class}, SelfLifeUvDailyModel.class)) {
            return (SelfLifeUvDailyModel) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57132, new Class[]{String.class}, SelfLifeUvDailyModel.class);
        }
        if (TextUtils.isEmpty(loc)) {
            return mLifeUvDailyModel.get("loc");
        } else {
            return mLifeUvDailyModel.get(loc);
        }
    }

    /**
     * Returns "" when no UV model is cached, which getCityWeatherJson stores as an empty field.
     */
    public String getLifeUvDailyJson(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57133, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57133, new Class[]{String.class}, String.class);
        }
        SelfLifeUvDailyModel lifeUvDailyModel = getLifeUvDailyModel(loc);
        if (lifeUvDailyModel != null) {
            return mGson.toJson(lifeUvDailyModel);
        }
        return "";
    }

    /**
     * Holds the now-text model that syncWeather's last request fills; only the calendar counter
     * tracks that request.
     */
    public SelfWeatherNowTextModel getWeatherNowTextModel(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57134, new Class[]{String.class}, SelfWeatherNowTextModel.class)) {
            return (SelfWeatherNowTextModel) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57134, new Class[]{String.class}, SelfWeatherNowTextModel.class);
        }
        if (TextUtils.isEmpty(loc)) {
            return mWeatherNowTextModel.get("loc");
        } else {
            return mWeatherNowTextModel.get(loc);
        }
    }

    /**
     * Serializes the now-text model for getCityWeatherJson and outside callers, returning "" when
     * none exists.
     */
    public String getWeatherNowTextJson(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57135, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57135, new Class[]{String.class}, String.class);
        }

        SelfWeatherNowTextModel weatherNowTextModel = getWeatherNowTextModel(loc);
        if (weatherNowTextModel != null) {
            return mGson.toJson(weatherNowTextModel);
        }
        return "";
    }

    /**
     * True only when all five core models (air daily, air now, daily, now, hourly) exist for the
     * city and each reports isValid(); the minutely, alarm, sun, UV and now-text models are not
     * checked.
     */
    public boolean isDataValid(PickCityInfo cityInfo) {
        if (PatchProxy.isSupport(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57136, new Class[]{PickCityInfo.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57136, new Class[]{PickCityInfo.class}, Boolean.TYPE);
        }
        // The city key comes from the same helper the callbacks use when storing, so this checks
        // the entries a sync for the same PickCityInfo would write.
        String cityKey = Utils.getCityNameKey(cityInfo);
        // Each check calls the getter twice: once to test for null and once for isValid. The
        // checks stop at the first model that fails.
        if (getAirDailyModel(cityKey) == null || !getAirDailyModel(cityKey).isValid()) {
            return false;
        }
        if (getAirNowModel(cityKey) == null || !getAirNowModel(cityKey).isValid()) {
            return false;
        }
        if (getWeatherDailyModel(cityKey) == null || !getWeatherDailyModel(cityKey).isValid()) {
            return false;
        }
        if (getWeatherNowModel(cityKey) == null || !getWeatherNowModel(cityKey).isValid()) {
            return false;
        }
        if (getWeatherHourlyModel(cityKey) == null || !getWeatherHourlyModel(cityKey).isValid()) {
            return false;
        }
        return true;
    }

    /**
     * Reports whether a core sync for the city has started and not all five callbacks have
     * returned. There is no entry before the first sync, so that case reads as not loading.
     */
    public boolean isLoading(PickCityInfo cityInfo) {
        if (PatchProxy.isSupport(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57137, new Class[]{PickCityInfo.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57137, new Class[]{PickCityInfo.class}, Boolean.TYPE);
        }
        String cityKey = Utils.getCityNameKey(cityInfo);
        AtomicInteger atomicInteger = mLoadingFlag.get(cityKey);
        if (atomicInteger != null) {
            // Counter values are read this way: 1 right after syncWeather, 2 to 5 while replies
            // arrive, and 6 when all five are back. So 1 to 5 means loading and 6 means done. The
            // counter is read twice, so a callback landing in between is seen by the second read.
            return atomicInteger.get() > 0 && atomicInteger.get() < BASE_REQUEST_COUNT;
        } else {
            return false;
        }
    }

    /**
     * Replaces the city's counter with a fresh AtomicInteger instead of updating the old one, so a
     * new sync always starts counting from the given value.
     */
    private void setLoadingFlag(PickCityInfo cityInfo, int flag) {
        if (PatchProxy.isSupport(new Object[]{cityInfo, flag}, this, changeQuickRedirect, false, 57138, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityInfo, flag}, this, changeQuickRedirect, false, 57138, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        String cityKey = Utils.getCityNameKey(cityInfo);
        mLoadingFlag.put(cityKey, new AtomicInteger(flag));
    }

    /**
     * Adds the value to the city's core counter, creating the counter with that value if
     * syncWeather never seeded one.
     */
    private void loadingFlagAddAndGet(PickCityInfo cityInfo, int flag) {
        if (PatchProxy.isSupport(new Object[]{cityInfo, flag}, this, changeQuickRedirect, false, 57139, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityInfo, flag}, this, changeQuickRedirect, false, 57139, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        String cityKey = Utils.getCityNameKey(cityInfo);
        AtomicInteger atomicInteger = mLoadingFlag.get(cityKey);
        // The get-then-put is two separate steps, so two callbacks arriving at the same moment for
        // a city with no counter can each create their own.
        if (atomicInteger == null) {
            mLoadingFlag.put(cityKey, new AtomicInteger(flag));
        } else {
            // addAndGet already changes the stored object, so the put that follows writes back the
            // same instance.
            atomicInteger.addAndGet(flag);
            mLoadingFlag.put(cityKey, atomicInteger);
        }
    }

    /**
     * Same test as isLoading for the daily and air-daily pair: a counter of 1 or 2 means still
     * loading, and 3 means both have returned.
     */
    public boolean isFifteenDaysLoading(PickCityInfo cityInfo) {
        if (PatchProxy.isSupport(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57140, new Class[]{PickCityInfo.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57140, new Class[]{PickCityInfo.class}, Boolean.TYPE);
        }
        String cityKey = Utils.getCityNameKey(cityInfo);
        AtomicInteger atomicInteger = m15DaysLoadingFlag.get(cityKey);
        if (atomicInteger != null) {
            return atomicInteger.get() > 0 && atomicInteger.get() < FIFITEEN_DAYS_REQUEST_COUNT;
        } else {
            return false;
        }
    }


    /**
     * Starts the daily group count for a city; syncWeather calls it with 1 just before sending
     * requests.
     */
    private void setFifteenDaysLoadingFlag(PickCityInfo cityInfo, int flag) {
        if (PatchProxy.isSupport(new Object[]{cityInfo, flag}, this, changeQuickRedirect, false, 57141, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityInfo, flag}, this, changeQuickRedirect, false, 57141, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        String cityKey = Utils.getCityNameKey(cityInfo);
        m15DaysLoadingFlag.put(cityKey, new AtomicInteger(flag));
    }

    /**
     * Called by the daily and air-daily callbacks on both success and failure, so the count
     * reaches 3 even when a request fails.
     */
    private void fifteenDaysAddAndGet(PickCityInfo cityInfo, int flag) {
        if (PatchProxy.isSupport(new Object[]{cityInfo, flag}, this, changeQuickRedirect, false, 57142, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityInfo, flag}, this, changeQuickRedirect, false, 57142, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        String cityKey = Utils.getCityNameKey(cityInfo);
        AtomicInteger atomicInteger = m15DaysLoadingFlag.get(cityKey);
        if (atomicInteger == null) {
            m15DaysLoadingFlag.put(cityKey, new AtomicInteger(flag));
        } else {
            atomicInteger.addAndGet(flag);
            m15DaysLoadingFlag.put(cityKey, atomicInteger);
        }
    }

    /**
     * Same test for the current-weather pair: a counter of 1 or 2 means still loading, and 3 means
     * both replies are in.
     */
    public boolean isNowLoading(PickCityInfo cityInfo) {
        if (PatchProxy.isSupport(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57143, new Class[]{PickCityInfo.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57143, new Class[]{PickCityInfo.class}, Boolean.TYPE);
        }
        String cityKey = Utils.getCityNameKey(cityInfo);
        AtomicInteger atomicInteger = mNowLoadingFlag.get(cityKey);
        if (atomicInteger != null) {
            return atomicInteger.get() > 0 && atomicInteger.get() < NOW_REQUEST_COUNT;
        } else {
            return false;
        }
    }

    /**
     * Starts the current-weather group count for a city; syncWeather seeds it with 1.
     */
    private void setNowLoadingFlag(PickCityInfo cityInfo, int flag) {
        if (PatchProxy.isSupport(new Object[]{cityInfo, flag}, this, changeQuickRedirect, false, 57144, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityInfo, flag}, this, changeQuickRedirect, false, 57144, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        String cityKey = Utils.getCityNameKey(cityInfo);
        mNowLoadingFlag.put(cityKey, new AtomicInteger(flag));
    }

    /**
     * Called by the current-weather and air-now callbacks on both outcomes.
     */
    private void nowLoadingFlagAddAndGet(PickCityInfo cityInfo, int flag) {
        if (PatchProxy.isSupport(new Object[]{cityInfo, flag}, this, changeQuickRedirect, false, 57145, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityInfo, flag}, this, changeQuickRedirect, false, 57145, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        String cityKey = Utils.getCityNameKey(cityInfo);
        AtomicInteger atomicInteger = mNowLoadingFlag.get(cityKey);
        if (atomicInteger == null) {
            mNowLoadingFlag.put(cityKey, new AtomicInteger(flag));
        } else {
            atomicInteger.addAndGet(flag);
            mNowLoadingFlag.put(cityKey, atomicInteger);
        }
    }

    /**
     * Same test for the calendar group, which waits on four requests, and it logs each result.
     */
    public boolean isCalendarLoading(PickCityInfo cityInfo) {
        if (PatchProxy.isSupport(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57146, new Class[]{PickCityInfo.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57146, new Class[]{PickCityInfo.class}, Boolean.TYPE);
        }
        String cityKey = Utils.getCityNameKey(cityInfo);
        AtomicInteger atomicInteger = mCalendarLoadingFlag.get(cityKey);

        boolean isCalendarLoading = false;
        if (atomicInteger != null) {
            // The counter falls in 1 to 4 while loading and reaches 5 when the now, daily, air-now
            // and now-text callbacks have all returned.
            isCalendarLoading = atomicInteger.get() > 0 && atomicInteger.get() < CALENDAR_REQUEST_COUNT;
        }
        Logger.d(TAG, "isCalendarLoading result=" + isCalendarLoading);
        return isCalendarLoading;
    }

    /**
     * Starts the calendar group count for a city; syncWeather seeds it with 1.
     */
    private void setCalendarLoadingFlag(PickCityInfo cityInfo, int flag) {
        if (PatchProxy.isSupport(new Object[]{cityInfo, flag}, this, changeQuickRedirect, false, 57147, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityInfo, flag}, this, changeQuickRedirect, false, 57147, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        String cityKey = Utils.getCityNameKey(cityInfo);
        mCalendarLoadingFlag.put(cityKey, new AtomicInteger(flag));
    }

    /**
     * Called by the four calendar-group callbacks (now, daily, air now, now text) on both
     * outcomes.
     */
    private void calendarLoadingFlagAddAndGet(PickCityInfo cityInfo, int flag) {
        if (PatchProxy.isSupport(new Object[]{cityInfo, flag}, this, changeQuickRedirect, false, 57148, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityInfo, flag}, this, changeQuickRedirect, false, 57148, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        String cityKey = Utils.getCityNameKey(cityInfo);
        AtomicInteger atomicInteger = mCalendarLoadingFlag.get(cityKey);
        if (atomicInteger == null) {
            mCalendarLoadingFlag.put(cityKey, new AtomicInteger(flag));
        } else {
            atomicInteger.addAndGet(flag);
            mCalendarLoadingFlag.put(cityKey, atomicInteger);
        }
    }

    /**
     * default:isForce is false
     */
    public void syncWeather(final PickCityInfo cityInfo) {
        if (PatchProxy.isSupport(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57149, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57149, new Class[]{PickCityInfo.class}, Void.TYPE);
            return;
        }
        // A plain sync is not forced, so it is dropped while an earlier core sync for the same
        // city is still loading.
        syncWeather(cityInfo, false);
    }

    /**
     * Sends every weather request for one city and routes each reply into the cache, listeners and
     * counters. The requests run independently, so callbacks can arrive in any order, and code
     * that needs two kinds of data together relies on the merge helpers rerunning from whichever
     * side arrives later.
     */
    public void syncWeather(final PickCityInfo cityInfo, boolean isForce) {
        if (PatchProxy.isSupport(new Object[]{cityInfo, new Byte(isForce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57150, new Class[]{PickCityInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityInfo, new Byte(isForce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57150, new Class[]{PickCityInfo.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // When both weather styles in the settings are 0, this returns before checking the
        // network, so no request, counter change or listener callback happens.
        if (AppData.inst().getOnceAppSettings().getWeatherStyle() == 0
                && AppData.inst().getOnceAppSettings().getLeftWeatherStyle() == 0) {
            Logger.d(TAG, "syncWeather weather not show");
            return;
        }


        // Without a network, listeners get the same location-failed callback used when the
        // current-weather request fails, and the counters are not touched, so no loading state
        // starts.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.no_net_toast);
            for (WeatherDataUpdateListener weatherDataUpdateListener : mDataUpdateListeners) {
                if (weatherDataUpdateListener != null) {
                    weatherDataUpdateListener.onGetWeatherNowLocationFailed(cityInfo);
                }
            }
            // Reports 0 on this path and 1 below, so the monitor records the share of sync
            // attempts that found a network.
            monitorNetworkStatus(0);
            return;
        }

        monitorNetworkStatus(1);
        // The core counter decides whether another sync is already in flight; the three other
        // counters never block a sync.
        boolean isLoading = isLoading(cityInfo);
        Logger.d(TAG, "synWeather() called with city = " + (cityInfo == null ? "null" : cityInfo.cityName) + "  isforce = [" + isForce + "]  isLoading= " + isLoading);
        // A forced sync goes ahead even mid-load, restarting all four counts at 1 while earlier
        // callbacks may still be on their way.
        if (!isLoading || isForce) {
            // All four counters must be seeded before any request goes out, because a callback
            // that ran first would otherwise add to a missing counter and create it with 1 instead
            // of 2.
            setLoadingFlag(cityInfo, 1);
            setFifteenDaysLoadingFlag(cityInfo, 1);
            setNowLoadingFlag(cityInfo, 1);
            setCalendarLoadingFlag(cityInfo, 1);
        } else {
            return;
        }

        // The current-weather reply counts toward the core, current-weather and calendar groups.
        WeatherProviderHelper.getInstance().getWeatherNowProvider().getWeatherNow(cityInfo, new ResultCallback<SelfWeatherNowModel>() {


            @Override
            public void onResponse(final SelfWeatherNowModel response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 57171, new Class[]{SelfWeatherNowModel.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 57171, new Class[]{SelfWeatherNowModel.class}, Void.TYPE);
                    return;
                }
                Logger.d(TAG, "onResponse: getWeatherNow response=" + response);
                // The counters move before the response is inspected, so a null reply or one with
                // an error code still counts as returned.
                loadingFlagAddAndGet(cityInfo, 1);
                nowLoadingFlagAddAndGet(cityInfo, 1);
                calendarLoadingFlagAddAndGet(cityInfo, 1);

                String cityKey = Utils.getCityNameKey(cityInfo);
                if (response != null) {
                    // The location listeners hear about any non-null reply here, even one whose
                    // error_no is nonzero, before the error check below.
                    for (WeatherDataUpdateListener weatherDataUpdateListener : mDataUpdateListeners) {
                        if (weatherDataUpdateListener != null) {
                            weatherDataUpdateListener.onGetWeatherNowLocation(response);
                        }
                    }
                    // Only a reply with error_no 0 replaces the cached model, so a failed refresh
                    // keeps the previous data.
                    if (response.error_no == 0) {
                        if (TextUtils.isEmpty(cityKey)) {
                            mWeatherNowModel.put("loc", response);
                            mergeWeatherNowAndAirNow("loc");
                        } else {
                            // After storing under the city key, the merge attaches any cached
                            // air-now data for the same key onto this new model.
                            mWeatherNowModel.put(cityKey, response);
                            mergeWeatherNowAndAirNow(cityKey);
                        }
                        for (WeatherDataUpdateListener weatherDataUpdateListener : mDataUpdateListeners) {
                            if (weatherDataUpdateListener != null) {
                                weatherDataUpdateListener.onGetWeatherNow(cityInfo, response);
                            }
                        }
                        try {
                            // Only the located city is saved to SharedPreferences; other cities
                            // are saved through syncWeatherModels into the city list.
                            if (TextUtils.isEmpty(cityKey)) {
                                getWeatherSp().edit().putString(KEY_CURRENT_WEATHER, getModelJson(response)).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 57172, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 57172, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // On failure, listeners get the location-failed callback and the three group
                // counters still advance, so the loading checks do not stay stuck at their start
                // values.
                t.printStackTrace();

                for (WeatherDataUpdateListener weatherDataUpdateListener : mDataUpdateListeners) {
                    if (weatherDataUpdateListener != null) {
                        weatherDataUpdateListener.onGetWeatherNowLocationFailed(cityInfo);
                    }
                }
                loadingFlagAddAndGet(cityInfo, 1);
                nowLoadingFlagAddAndGet(cityInfo, 1);
                calendarLoadingFlagAddAndGet(cityInfo, 1);
            }
        });
        // The daily reply counts toward the core, daily and calendar groups; 0 and 15 are passed
        // to the provider unchanged.
        WeatherProviderHelper.getInstance().getWeatherDailyProvider().getWeatherDaily(cityInfo, new ResultCallback<SelfWeatherDailyModel>() {


            @Override
            public void onResponse(final SelfWeatherDailyModel response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 57173, new Class[]{SelfWeatherDailyModel.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 57173, new Class[]{SelfWeatherDailyModel.class}, Void.TYPE);
                    return;
                }
                Logger.d(TAG, "onResponse: getWeatherDaily response=" + response);
                // The counters move before the error check, as in the current-weather callback.
                loadingFlagAddAndGet(cityInfo, 1);
                fifteenDaysAddAndGet(cityInfo, 1);
                calendarLoadingFlagAddAndGet(cityInfo, 1);


                String cityKey = Utils.getCityNameKey(cityInfo);
                // A null reply or a nonzero error_no leaves the cache, the preferences and the
                // listeners untouched.
                if (response != null && response.error_no == 0) {
                    if (TextUtils.isEmpty(cityKey)) {
                        mWeatherDailyModel.put("loc", response);
                        // A new daily model starts with no attached day data, so all three merges
                        // run again to reattach the cached air, sun and UV entries by date.
                        mergeWeatherDailyAndAirDaily("loc");
                        mergeWeatherDailyAndGeoSunDaily("loc");
                        mergeWeatherDailyAndUvDaily("loc");

                    } else {
                        mWeatherDailyModel.put(cityKey, response);
                        mergeWeatherDailyAndAirDaily(cityKey);
                        mergeWeatherDailyAndGeoSunDaily(cityKey);
                        mergeWeatherDailyAndUvDaily(cityKey);
                    }
                    try {
                        if (TextUtils.isEmpty(cityKey)) {
                            getWeatherSp().edit().putString(KEY_WEATHER_DAILY, getModelJson(response)).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Listeners are told only after the merges and the save, so a listener reading
                    // the daily model sees the attached data.
                    for (WeatherDataUpdateListener weatherDataUpdateListener : mDataUpdateListeners) {
                        if (weatherDataUpdateListener != null) {
                            weatherDataUpdateListener.onGetWeatherDaily(cityInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 57174, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 57174, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                t.printStackTrace();
                // On failure all three counters still advance, but daily listeners hear nothing.
                loadingFlagAddAndGet(cityInfo, 1);
                fifteenDaysAddAndGet(cityInfo, 1);
                calendarLoadingFlagAddAndGet(cityInfo, 1);
            }
        }, 0, 15);
        // The hourly reply counts only toward the core group; 0 and 24 are passed to the provider
        // unchanged.
        WeatherProviderHelper.getInstance().getWeatherHourlyProvider().getWeatherHourly(cityInfo, new ResultCallback<SelfWeatherHourlyModel>() {


            @Override
            public void onResponse(final SelfWeatherHourlyModel response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 57175, new Class[]{SelfWeatherHourlyModel.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 57175, new Class[]{SelfWeatherHourlyModel.class}, Void.TYPE);
                    return;
                }
                Logger.d(TAG, "onResponse: getWeatherHourly response=" + response);
                // Only the core counter moves, because neither the daily, current-weather nor
                // calendar group waits on hourly data.
                loadingFlagAddAndGet(cityInfo, 1);

                String cityKey = Utils.getCityNameKey(cityInfo);
                if (response != null && response.error_no == 0) {
                    if (TextUtils.isEmpty(cityKey)) {
                        mWeatherHourlyModel.put("loc", response);
                    } else {
                        mWeatherHourlyModel.put(cityKey, response);
                    }
                    // Unlike the daily callback, listeners here are told before the located city's
                    // copy is saved.
                    for (WeatherDataUpdateListener weatherDataUpdateListener : mDataUpdateListeners) {
                        if (weatherDataUpdateListener != null) {
                            weatherDataUpdateListener.onGetWeatherHourly(cityInfo);
                        }
                    }

                    try {
                        if (TextUtils.isEmpty(cityKey)) {
                            getWeatherSp().edit().putString(KEY_WEATHER_HOURLY, getModelJson(response)).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(final Throwable t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 57176, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 57176, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }

                t.printStackTrace();
                loadingFlagAddAndGet(cityInfo, 1);
            }
        }, 0, 24);
        // The air-now reply counts toward the core, current-weather and calendar groups; the
        // trailing true is passed to the provider unchanged.
        WeatherProviderHelper.getInstance().getAirNowProvider().getAirNow(cityInfo, new ResultCallback<SelfAirNowModel>() {


            @Override
            public void onResponse(final SelfAirNowModel response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 57177, new Class[]{SelfAirNowModel.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 57177, new Class[]{SelfAirNowModel.class}, Void.TYPE);
                    return;
                }
                Logger.d(TAG, "onResponse: getAirNow response=" + response);

                // The counters advance first, matching the current-weather callback, so either
                // reply of the pair can be the one that finishes the group.
                loadingFlagAddAndGet(cityInfo, 1);
                nowLoadingFlagAddAndGet(cityInfo, 1);
                calendarLoadingFlagAddAndGet(cityInfo, 1);

                String cityKey = Utils.getCityNameKey(cityInfo);
                if (response != null && response.error_no == 0) {
                    if (TextUtils.isEmpty(cityKey)) {
                        mAirNowModel.put("loc", response);
                        // Rerunning the merge from this side attaches the air data even when the
                        // current-weather model arrived earlier.
                        mergeWeatherNowAndAirNow("loc");
                    } else {
                        mAirNowModel.put(cityKey, response);
                        mergeWeatherNowAndAirNow(cityKey);
                    }

                    for (WeatherDataUpdateListener weatherDataUpdateListener : mDataUpdateListeners) {
                        if (weatherDataUpdateListener != null) {
                            weatherDataUpdateListener.onGetAirNow(cityInfo);
                        }
                    }
                    try {
                        if (TextUtils.isEmpty(cityKey)) {
                            getWeatherSp().edit().putString(KEY_AIR_NOW, getModelJson(response)).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 57178, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 57178, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                t.printStackTrace();

                loadingFlagAddAndGet(cityInfo, 1);
                nowLoadingFlagAddAndGet(cityInfo, 1);
                calendarLoadingFlagAddAndGet(cityInfo, 1);
            }
        }, true);
        // The air-daily reply counts toward the core and daily groups but not the calendar group;
        // 15 is passed to the provider unchanged.
        WeatherProviderHelper.getInstance().getAirDailyProvider().getAirDaily(cityInfo, new ResultCallback<SelfAirDailyModel>() {


            @Override
            public void onResponse(final SelfAirDailyModel response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 57179, new Class[]{SelfAirDailyModel.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 57179, new Class[]{SelfAirDailyModel.class}, Void.TYPE);
                    return;
                }
                Logger.d(TAG, "onResponse: getAirDaily response=" + response);
                // The calendar count never waits on this request, so the calendar can finish
                // loading before air-daily data arrives.
                loadingFlagAddAndGet(cityInfo, 1);
                fifteenDaysAddAndGet(cityInfo, 1);

                String cityKey = Utils.getCityNameKey(cityInfo);
                if (response != null && response.error_no == 0) {
                    if (TextUtils.isEmpty(cityKey)) {
                        mAirDailyModel.put("loc", response);
                        // Merging from the air side links the new air entries to the daily model
                        // already cached for the key.
                        mergeWeatherDailyAndAirDaily("loc");
                    } else {
                        mAirDailyModel.put(cityKey, response);
                        mergeWeatherDailyAndAirDaily(cityKey);
                    }

                    for (WeatherDataUpdateListener weatherDataUpdateListener : mDataUpdateListeners) {
                        if (weatherDataUpdateListener != null) {
                            weatherDataUpdateListener.onGetAirDaily(cityInfo);
                        }
                    }
                    try {
                        if (TextUtils.isEmpty(cityKey)) {
                            getWeatherSp().edit().putString(KEY_AIR_DAILY, getModelJson(response)).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 57180, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 57180, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                t.printStackTrace();
                loadingFlagAddAndGet(cityInfo, 1);
                fifteenDaysAddAndGet(cityInfo, 1);

            }
        }, 15);

        // The minutely request depends on a settings switch and touches no counter, so no loading
        // check waits for it.
        if (isShortRainEnable()) {
            WeatherProviderHelper.getInstance().getWeatherMinutelyProvider().getWeatherMinutely(cityInfo, new ResultCallback<SelfWeatherMinutelyModel>() {


                @Override
                public void onResponse(final SelfWeatherMinutelyModel response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 57181, new Class[]{SelfWeatherMinutelyModel.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 57181, new Class[]{SelfWeatherMinutelyModel.class}, Void.TYPE);
                        return;
                    }
                    Logger.d(TAG, "onResponse: getWeatherMinutely response=" + response);

                    String cityKey = Utils.getCityNameKey(cityInfo);
                    // A successful reply replaces the cached minutely model and notifies
                    // listeners; a failure is only printed.
                    if (response != null && response.error_no == 0) {
                        if (TextUtils.isEmpty(cityKey)) {
                            mWeatherMinutelyModel.put("loc", response);
                        } else {
                            mWeatherMinutelyModel.put(cityKey, response);
                        }
                        for (WeatherDataUpdateListener weatherDataUpdateListener : mDataUpdateListeners) {
                            if (weatherDataUpdateListener != null) {
                                weatherDataUpdateListener.onGetWeatherMinutely(cityInfo);
                            }
                        }

                        try {
                            if (TextUtils.isEmpty(cityKey)) {
                                getWeatherSp().edit().putString(KEY_WEATHER_MINUTELY, getModelJson(response)).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(final Throwable t) {
                    if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 57182, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 57182, new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    t.printStackTrace();
                }
            });
        }
        // The alarm request also depends on a settings switch and is outside every counter.
        if (isWeatherAlarmEnable()) {

            WeatherProviderHelper.getInstance().getWeatherAlarmProvider().getWeatherAlarm(cityInfo, new ResultCallback<SelfWeatherAlarmModel>() {


                @Override
                public void onResponse(final SelfWeatherAlarmModel response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 57183, new Class[]{SelfWeatherAlarmModel.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 57183, new Class[]{SelfWeatherAlarmModel.class}, Void.TYPE);
                        return;
                    }
                    Logger.d(TAG, "onResponse: getWeatherAlarm response=" + response);


                    String cityKey = Utils.getCityNameKey(cityInfo);
                    // Same flow as minutely: store on success, notify listeners, then save the
                    // located city's copy.
                    if (response != null && response.error_no == 0) {
                        if (TextUtils.isEmpty(cityKey)) {
                            mWeatherAlarmModel.put("loc", response);
                        } else {
                            mWeatherAlarmModel.put(cityKey, response);
                        }
                        for (WeatherDataUpdateListener weatherDataUpdateListener : mDataUpdateListeners) {
                            if (weatherDataUpdateListener != null) {
                                weatherDataUpdateListener.onGetWeatherAlarm(cityInfo);
                            }
                        }

                        try {
                            if (TextUtils.isEmpty(cityKey)) {
                                getWeatherSp().edit().putString(KEY_WEATHER_ALARM, getModelJson(response)).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(final Throwable t) {
                    if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 57184, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 57184, new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    t.printStackTrace();
                }
            });
        }
        // The now-text reply counts only toward the calendar group, which is what lets that group
        // reach 5.
        WeatherProviderHelper.getInstance().getWeatherNowTextProvider().getWeatherNowText(cityInfo, new ResultCallback<SelfWeatherNowTextModel>() {


            @Override
            public void onResponse(final SelfWeatherNowTextModel response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 57185, new Class[]{SelfWeatherNowTextModel.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 57185, new Class[]{SelfWeatherNowTextModel.class}, Void.TYPE);
                    return;
                }
                Logger.d(TAG, "onResponse: getWeatherNowText response=" + response);
                // Counted before the error check, so a failed or null reply still finishes its
                // share of the calendar count.
                calendarLoadingFlagAddAndGet(cityInfo, 1);

                String cityKey = Utils.getCityNameKey(cityInfo);
                if (response != null && response.error_no == 0) {
                    if (TextUtils.isEmpty(cityKey)) {
                        mWeatherNowTextModel.put("loc", response);
                    } else {
                        mWeatherNowTextModel.put(cityKey, response);
                    }

                    try {
                        if (TextUtils.isEmpty(cityKey)) {
                            getWeatherSp().edit().putString(KEY_WEATHER_NOW_TEXT, getModelJson(response)).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Listeners get the calendar-specific callback, and only after the model is
                    // stored and saved.
                    for (WeatherDataUpdateListener weatherDataUpdateListener : mDataUpdateListeners) {
                        if (weatherDataUpdateListener != null) {
                            weatherDataUpdateListener.onGetCalendarWeatherNowText(cityInfo);
                        }
                    }
                }


            }

            @Override
            public void onFailure(final Throwable t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 57186, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 57186, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                t.printStackTrace();
                // Failures still advance the calendar counter; without this, a failed now-text
                // request would leave isCalendarLoading true.
                calendarLoadingFlagAddAndGet(cityInfo, 1);
                Logger.d(TAG, "onResponse: getWeatherNowText onFailure");
            }
        });
    }

    /**
     * 把15天天气和空气质量放到一个model
     */
    private void mergeWeatherDailyAndAirDaily(String loc) {
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57151, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57151, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Both maps are allocated in the constructor and never reassigned; this guard only matters
        // if this runs before they exist.
        if (mWeatherDailyModel == null || mAirDailyModel == null) {
            return;
        }
        SelfWeatherDailyModel weatherDailyModel = mWeatherDailyModel.get(loc);
        SelfAirDailyModel airDailyModel = mAirDailyModel.get(loc);
        // Merging needs day entries on both sides; if either list is empty or missing, the daily
        // model keeps whatever air entries it already had.
        if (weatherDailyModel != null && weatherDailyModel.data != null && !CollectionUtils.isEmpty(weatherDailyModel.data.dailyList)) {
            if (airDailyModel != null && airDailyModel.data != null && !CollectionUtils.isEmpty(airDailyModel.data.dailyList)) {
                final int weatherDailySize = weatherDailyModel.data.dailyList.size();
                // Nested loop over both lists: with 15 weather days and 15 air days, up to 225
                // date comparisons.
                for (int i = 0; i < weatherDailySize; i++) {
                    SelfWeatherDailyModel.SelfDaily selfDaily = weatherDailyModel.data.dailyList.get(i);

                    int airDailySize = airDailyModel.data.dailyList.size();
                    for (int j = 0; j < airDailySize; j++) {
                        SelfAirDailyModel.SelfDaily selfAirDaily = airDailyModel.data.dailyList.get(j);
                        // Days match by equal date strings, and the inner break keeps the first
                        // air entry found for each weather day.
                        if (selfDaily != null && selfAirDaily != null && selfAirDaily.getDate().equals(selfDaily.getDate())) {
                            selfDaily.mAirDailyModel = selfAirDaily;
                            break;
                        }
                    }

                }
            }
        }

    }

    /**
     * 把当前天气和空气质量放到一个model
     */
    private void mergeWeatherNowAndAirNow(String loc) {
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57152, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57152, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Both maps come from the constructor; the guard only covers calls made before they are
        // built.
        if (mWeatherNowModel == null || mAirNowModel == null) {
            return;
        }
        SelfWeatherNowModel weatherNowModel = mWeatherNowModel.get(loc);
        SelfAirNowModel airNowModel = mAirNowModel.get(loc);
        // Both sides must have their whole chain present, down to data.now and data.air; if any
        // link is missing, the current model keeps its existing air field.
        if (weatherNowModel != null && weatherNowModel.data != null && weatherNowModel.data.now != null && airNowModel != null && airNowModel.data != null && airNowModel.data.air != null) {
            weatherNowModel.data.now.mAirNowModel = airNowModel.data.air;
        }
    }

    /**
     * 把15天天气和日出日落时间放到一个model
     */
    private void mergeWeatherDailyAndGeoSunDaily(String loc) {
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57153, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57153, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Sun data only exists after a cache restore, so during a live sync this merge usually
        // reattaches restored entries.
        if (mWeatherDailyModel == null || mGeoSunDailyModel == null) {
            return;
        }
        SelfWeatherDailyModel weatherDailyModel = mWeatherDailyModel.get(loc);
        SelfGeoSunDailyModel geoSunDailyModel = mGeoSunDailyModel.get(loc);
        if (weatherDailyModel != null && weatherDailyModel.data != null && !CollectionUtils.isEmpty(weatherDailyModel.data.dailyList)) {
            // The sun list has to be non-empty; otherwise the loop below never runs.
            if (geoSunDailyModel != null && geoSunDailyModel.data != null && !CollectionUtils.isEmpty(geoSunDailyModel.data.sun)) {
                final int weatherDailySize = weatherDailyModel.data.dailyList.size();
                for (int i = 0; i < weatherDailySize; i++) {
                    SelfWeatherDailyModel.SelfDaily selfDaily = weatherDailyModel.data.dailyList.get(i);

                    int geoSunDailySize = geoSunDailyModel.data.sun.size();
                    // There is no break here, so if several sun entries share a date, the last one
                    // in the list is the one that stays attached.
                    for (int j = 0; j < geoSunDailySize; j++) {
                        SelfGeoSunDailyModel.SelfDaily selfgeoSunDaily = geoSunDailyModel.data.sun.get(j);
                        if (selfDaily != null && selfgeoSunDaily != null && selfDaily.getDate().equals(selfgeoSunDaily.getDate())) {
                            selfDaily.mGeoSunDailyModel = selfgeoSunDaily;
                        }
                    }

                }
            }
        }

    }

    /**
     * 把15天天气和紫外线放到一个model
     */
    private void mergeWeatherDailyAndUvDaily(String loc) {
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57154, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57154, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The same guard pattern as the other merges, applied to the UV map.
        if (mWeatherDailyModel == null || mLifeUvDailyModel == null) {
            return;
        }
        SelfWeatherDailyModel weatherDailyModel = mWeatherDailyModel.get(loc);
        SelfLifeUvDailyModel lifeUvDailyModel = mLifeUvDailyModel.get(loc);
        if (weatherDailyModel != null && weatherDailyModel.data != null && !CollectionUtils.isEmpty(weatherDailyModel.data.dailyList)) {
            // If the UV list is empty or missing, the daily entries keep the UV objects from an
            // earlier merge.
            if (lifeUvDailyModel != null && lifeUvDailyModel.data != null && !CollectionUtils.isEmpty(lifeUvDailyModel.data.ultraviolet)) {
                final int weatherDailySize = weatherDailyModel.data.dailyList.size();
                for (int i = 0; i < weatherDailySize; i++) {
                    SelfWeatherDailyModel.SelfDaily selfDaily = weatherDailyModel.data.dailyList.get(i);

                    int lifeUvDailySize = lifeUvDailyModel.data.ultraviolet.size();
                    for (int j = 0; j < lifeUvDailySize; j++) {
                        SelfLifeUvDailyModel.SelfDaily selflifeUvDaily = lifeUvDailyModel.data.ultraviolet.get(j);
                        // Matching runs through the whole list with no break, so the last UV entry
                        // for a date wins.
                        if (selfDaily != null && selflifeUvDaily != null && selfDaily.getDate().equals(selflifeUvDaily.getDate())) {
                            selfDaily.mLifeUvDailyModel = selflifeUvDaily;
                        }
                    }

                }
            }
        }

    }

    /**
     * The contains check stops the same listener from being added twice and so notified twice per
     * event.
     */
    public void addWeatherUpdateListener(WeatherDataUpdateListener listener) {

        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 57155, new Class[]{WeatherDataUpdateListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 57155, new Class[]{WeatherDataUpdateListener.class}, Void.TYPE);
            return;
        }
        if (!mDataUpdateListeners.contains(listener)) {
            mDataUpdateListeners.add(listener);
        }
    }

    /**
     * Removes the listener if it is registered; removing one that was never added does nothing.
     */
    public void removeWeatherUpdateListener(WeatherDataUpdateListener listener) {

        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 57156, new Class[]{WeatherDataUpdateListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 57156, new Class[]{WeatherDataUpdateListener.class}, Void.TYPE);
            return;
        }
        if (mDataUpdateListeners.contains(listener)) {
            mDataUpdateListeners.remove(listener);
        }
    }

    /**
     * Reads the whole stream as UTF-8 in chunks of up to 1024 chars. For example, 2500 chars
     * arrive as reads of 1024, 1024 and 452, then -1 ends the loop.
     */
    public static String ins2String(InputStream ins) {
        if (PatchProxy.isSupport(new Object[]{ins}, null, changeQuickRedirect, true, 57157, new Class[]{InputStream.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ins}, null, changeQuickRedirect, true, 57157, new Class[]{InputStream.class}, String.class);
        }
        char[] chars = new char[1024];//创建每次读取数据的存放容器
        StringBuilder buffer = new StringBuilder();//创建一个存放数据的缓存区
        try {
            // The reader wraps the caller's stream, so closing it in the finally block also closes
            // that stream.
            Reader in = new InputStreamReader(ins, "UTF-8");//创建流，并指定编码格式UTF-8
            try {
                int readSize;//表示每次读取的数据长度
                while (true) {
                    readSize = in.read(chars, 0, chars.length);//读取数据，readSize

                    // A negative count means end of stream; a count of 0 would simply loop and
                    // read again.
                    if (readSize < 0) {//没有数据
                        break;
                    } else {
                        //在buffer末尾添加指定数据
                        buffer.append(chars, 0, readSize);
                    }
                }
            } finally {
                // Closing runs in finally, so the stream is closed even if a read throws partway
                // through.
                in.close();
            }
        } catch (Exception e) {
            // Errors are only printed, so the caller receives whatever text was read before the
            // failure, or "" when nothing was.
            e.printStackTrace();
        }
        return buffer.toString();//转换为String对象
    }

    /**
     * Returns the first object of the top-level "results" array as JSON text, or "" when the text
     * is not JSON, the array is missing or empty, or reading fails.
     */
    private String getResponseMoldeJson(final InputStream inputStream) {
        if (PatchProxy.isSupport(new Object[]{inputStream}, this, changeQuickRedirect, false, 57158, new Class[]{InputStream.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{inputStream}, this, changeQuickRedirect, false, 57158, new Class[]{InputStream.class}, String.class);
        }
        try {
            String readText = ins2String(inputStream);
            String jsonString = readText;


            JSONObject jsonObject = new JSONObject(jsonString);
            // getJSONArray throws when "results" is missing; the catch below turns that into "".
            JSONArray jsonArray = jsonObject.getJSONArray("results");
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject jsonObject0 = (JSONObject) jsonArray.get(0);
                if (jsonObject0 != null) {
                    return jsonObject0.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Every save to SharedPreferences goes through this, so cached models are written with the
     * same Gson mapping that initWeatherModel reads them with.
     */
    private String getModelJson(final Object model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 57159, new Class[]{Object.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 57159, new Class[]{Object.class}, String.class);
        }
        return mGson.toJson(model);

    }

    /**
     * Result channel for each provider request: syncWeather expects exactly one of these methods
     * per request, since both paths advance the same counters.
     */
    public interface ResultCallback<T> {
        public void onResponse(T response);

        public void onFailure(Throwable t);
    }

    /**
     * 获取某个城市的天气相关的json数据
     */
    public String getCityWeatherJson(String loc) {
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57160, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57160, new Class[]{String.class}, String.class);
        }
        // Builds the per-city cache that syncWeatherModels stores: each field holds one model's
        // JSON as a string, or "" when that model is absent.
        try {
            JSONObject jsonObject = new JSONObject();
            // Values are put as strings, not nested objects, which is why initWeatherModels reads
            // them back with optString and parses each with Gson.
            jsonObject.put(KEY_CURRENT_WEATHER, getWeatherNowJson(loc));
            jsonObject.put(KEY_WEATHER_DAILY, getWeatherDailyJson(loc));
            jsonObject.put(KEY_WEATHER_HOURLY, getWeatherHourlyJson(loc));

            jsonObject.put(KEY_AIR_NOW, getAirNowJson(loc));
            jsonObject.put(KEY_AIR_DAILY, getAirDailyJson(loc));
            jsonObject.put(KEY_WEATHER_MINUTELY, getWeatherMinutelyJson(loc));
            jsonObject.put(KEY_WEATHER_ALARM, getWeatherAlarmJson(loc));
            jsonObject.put(KEY_GEO_SUN_DAILY, getGeoSunDailyJson(loc));
            jsonObject.put(KEY_LIFE_UV_DAILY, getLifeUvDailyJson(loc));
            jsonObject.put(KEY_WEATHER_NOW_TEXT, getWeatherNowTextJson(loc));
            // Always writes version 1, so anything saved here is read back through the Self*
            // branch.
            jsonObject.put(KEY_WEATHER_DATA_VERSION, 1);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 移除某个城市的天气数据缓存
     */
    public void removeCityWeather(String loc) {
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57161, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57161, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // An empty key removes nothing, so the "loc" entries cannot be cleared here. Only the five
        // maps that isDataValid checks lose this key.
        if (!TextUtils.isEmpty(loc)) {
            mWeatherNowModel.remove(loc);
            mWeatherDailyModel.remove(loc);
            mWeatherHourlyModel.remove(loc);

            mAirNowModel.remove(loc);
            mAirDailyModel.remove(loc);
        }
    }

    /**
     * 从城市列表中初始化缓存的城市天气数据
     */
    public void initWeatherModels(List<PickCityInfo> cityInfos) {
        if (PatchProxy.isSupport(new Object[]{cityInfos}, this, changeQuickRedirect, false, 57162, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityInfos}, this, changeQuickRedirect, false, 57162, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Fills the maps for every picked city from the JSON it carries; a null or empty list does
        // nothing.
        if (cityInfos != null && cityInfos.size() > 0) {
            final int size = cityInfos.size();
            for (int i = 0; i < size; i++) {
                PickCityInfo cityInfo = cityInfos.get(i);
                // Entries whose isLocation is nonzero are skipped, because the located city's
                // cache comes from SharedPreferences under "loc".
                if (cityInfo == null || cityInfo.isLocation != 0) {
                    continue;
                }
                String cityKey = Utils.getCityNameKey(cityInfo);
                try {
                    SelfWeatherNowModel selfWeatherNowModel = null;
                    SelfWeatherDailyModel selfWeatherDailyModel = null;
                    SelfWeatherHourlyModel selfWeatherHourlyModel = null;
                    SelfAirNowModel selfAirNowModel = null;
                    SelfAirDailyModel selfAirDailyModel = null;

                    // Each city is parsed inside its own try, so one broken cache is printed and
                    // skipped while the other cities still load.
                    JSONObject jsonObject = new JSONObject(cityInfo.cityWeather);
                    // A cache with no version field counts as version 1, the format
                    // getCityWeatherJson writes.
                    int weatherDataVersion = jsonObject.optInt(KEY_WEATHER_DATA_VERSION, 1);
                    Logger.d(TAG, "initWeatherModels city=" + cityKey + ",weatherDataVersion=" + weatherDataVersion);
                    // Version 0 caches are converted the same way as in initWeatherModel: parse
                    // the old class, then wrap it in the Self* constructor.
                    if (weatherDataVersion == 0) {//旧版数据
                        WeatherNowModel weatherNowModel = mGson.fromJson(jsonObject.optString(KEY_CURRENT_WEATHER, ""), WeatherNowModel.class);
                        selfWeatherNowModel = new SelfWeatherNowModel(weatherNowModel);

                        WeatherDailyModel weatherDailyModel = mGson.fromJson(jsonObject.optString(KEY_WEATHER_DAILY, ""), WeatherDailyModel.class);
                        selfWeatherDailyModel = new SelfWeatherDailyModel(weatherDailyModel);
                        WeatherHourlyModel weatherHourlyModel = mGson.fromJson(jsonObject.optString(KEY_WEATHER_HOURLY, ""), WeatherHourlyModel.class);
                        selfWeatherHourlyModel = new SelfWeatherHourlyModel(weatherHourlyModel);

                        AirNowModel airNowModel = mGson.fromJson(jsonObject.optString(KEY_AIR_NOW, ""), AirNowModel.class);
                        selfAirNowModel = new SelfAirNowModel(airNowModel);
                        AirDailyModel AirDailyModel = mGson.fromJson(jsonObject.optString(KEY_AIR_DAILY, ""), AirDailyModel.class);
                        selfAirDailyModel = new SelfAirDailyModel(AirDailyModel);
                    } else {
                        selfWeatherNowModel = mGson.fromJson(jsonObject.optString(KEY_CURRENT_WEATHER, ""), SelfWeatherNowModel.class);
                        selfWeatherDailyModel = mGson.fromJson(jsonObject.optString(KEY_WEATHER_DAILY, ""), SelfWeatherDailyModel.class);
                        selfWeatherHourlyModel = mGson.fromJson(jsonObject.optString(KEY_WEATHER_HOURLY, ""), SelfWeatherHourlyModel.class);
                        selfAirNowModel = mGson.fromJson(jsonObject.optString(KEY_AIR_NOW, ""), SelfAirNowModel.class);
                        selfAirDailyModel = mGson.fromJson(jsonObject.optString(KEY_AIR_DAILY, ""), SelfAirDailyModel.class);
                    }
                    SelfWeatherMinutelyModel selfWeatherMinutelyModel = mGson.fromJson(jsonObject.optString(KEY_WEATHER_MINUTELY, ""), SelfWeatherMinutelyModel.class);
                    SelfWeatherAlarmModel selfWeatherAlarmModel = mGson.fromJson(jsonObject.optString(KEY_WEATHER_ALARM, ""), SelfWeatherAlarmModel.class);
                    SelfGeoSunDailyModel selfGeoSunDailyModel = mGson.fromJson(jsonObject.optString(KEY_GEO_SUN_DAILY, ""), SelfGeoSunDailyModel.class);
                    SelfLifeUvDailyModel selfLifeUvDailyModel = mGson.fromJson(jsonObject.optString(KEY_LIFE_UV_DAILY, ""), SelfLifeUvDailyModel.class);

                    SelfWeatherNowTextModel selfWeatherNowTextModel = mGson.fromJson(jsonObject.optString(KEY_WEATHER_NOW_TEXT, ""), SelfWeatherNowTextModel.class);

                    // All ten parses finish before any put, so a city whose parse fails keeps its
                    // earlier entries instead of getting partial replacements.
                    mWeatherNowModel.put(cityKey, selfWeatherNowModel);
                    mWeatherDailyModel.put(cityKey, selfWeatherDailyModel);
                    mWeatherHourlyModel.put(cityKey, selfWeatherHourlyModel);

                    mAirNowModel.put(cityKey, selfAirNowModel);
                    mAirDailyModel.put(cityKey, selfAirDailyModel);
                    mWeatherMinutelyModel.put(cityKey, selfWeatherMinutelyModel);
                    mWeatherAlarmModel.put(cityKey, selfWeatherAlarmModel);
                    mGeoSunDailyModel.put(cityKey, selfGeoSunDailyModel);
                    mLifeUvDailyModel.put(cityKey, selfLifeUvDailyModel);

                    mWeatherNowTextModel.put(cityKey, selfWeatherNowTextModel);
                    // The merges link the freshly restored models for this city in the same way
                    // the sync callbacks do.
                    mergeWeatherDailyAndAirDaily(cityKey);
                    mergeWeatherNowAndAirNow(cityKey);
                    mergeWeatherDailyAndGeoSunDaily(cityKey);
                    mergeWeatherDailyAndUvDaily(cityKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 缓存数据到城市list表中
     */
    public void syncWeatherModels(List<PickCityInfo> cityInfos) {
        if (PatchProxy.isSupport(new Object[]{cityInfos}, this, changeQuickRedirect, false, 57163, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityInfos}, this, changeQuickRedirect, false, 57163, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Saves each picked city's cache back into the city database, the counterpart of
        // initWeatherModels.
        if (cityInfos != null && cityInfos.size() > 0) {
            final CityPickerDBManger instance = CityPickerDBManger.getInstance();
            for (int i = 0; i < cityInfos.size(); i++) {
                PickCityInfo cityInfo = cityInfos.get(i);
                // The same skip as initWeatherModels: the located city's data lives in
                // SharedPreferences, not in the city list.
                if (cityInfo == null || cityInfo.isLocation != 0) {
                    continue;
                }
                // Cities with no cached models still get a JSON object whose model fields are ""
                // and whose version is 1.
                String jsonData = getCityWeatherJson(Utils.getCityNameKey(cityInfo));
                // The database instance is fetched once before the loop; if it is null, nothing is
                // written for any city.
                if (instance != null) {
                    instance.updateCityWeather(cityInfo, jsonData);
                }
            }
        }
    }

    /**
     * Reads the app setting that decides whether syncWeather also requests minutely data.
     */
    private boolean isShortRainEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57164, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57164, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return AppData.inst().getAppSettings().isWeatherShortRainEnable();
    }

    /**
     * Reads the app setting that decides whether syncWeather also requests alarm data.
     */
    private boolean isWeatherAlarmEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57165, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57165, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return AppData.inst().getAppSettings().isWeatherAlertEnable();
    }

    /**
     * Parses the bundled sample daily JSON into the older WeatherDailyModel class, returning null
     * if parsing fails.
     */
    public WeatherDailyModel getMockDailyData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57166, new Class[0], WeatherDailyModel.class)) {
            return (WeatherDailyModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57166, new Class[0], WeatherDailyModel.class);
        }
        WeatherDailyModel weatherDailyModel = null;
        try {
            String json = MockData.dailyJson;
            weatherDailyModel = mGson.fromJson(json, WeatherDailyModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weatherDailyModel;
    }

    /**
     * Parses the bundled sample hourly JSON into the older WeatherHourlyModel class, returning
     * null if parsing fails.
     */
    public WeatherHourlyModel getMockHourlyData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57167, new Class[0], WeatherHourlyModel.class)) {
            return (WeatherHourlyModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57167, new Class[0], WeatherHourlyModel.class);
        }
        WeatherHourlyModel weatherHourlyModel = null;
        try {
            String json = MockData.hourlyJson;
            weatherHourlyModel = mGson.fromJson(json, WeatherHourlyModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weatherHourlyModel;
    }

    /**
     * The alarm map is read with the same empty-key-to-"loc" rule; syncWeather fills it only while
     * the alarm setting is on.
     */
    public SelfWeatherAlarmModel getWeatherAlarmModel(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57168, new Class[]{String.class}, SelfWeatherAlarmModel.class)) {
            return (SelfWeatherAlarmModel) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57168, new Class[]{String.class}, SelfWeatherAlarmModel.class);
        }
        if (TextUtils.isEmpty(loc)) {
            return mWeatherAlarmModel.get("loc");
        } else {
            return mWeatherAlarmModel.get(loc);
        }
    }

    /**
     * Returns the cached minutely model; syncWeather refreshes it only while the short-rain
     * setting is on.
     */
    public SelfWeatherMinutelyModel getWeatherMinutelyModel(String loc) {

        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, 57169, new Class[]{String.class}, SelfWeatherMinutelyModel.class)) {
            return (SelfWeatherMinutelyModel) PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, 57169, new Class[]{String.class}, SelfWeatherMinutelyModel.class);
        }
        if (TextUtils.isEmpty(loc)) {
            return mWeatherMinutelyModel.get("loc");
        } else {
            return mWeatherMinutelyModel.get(loc);
        }
    }

    /**
     * Sends a rate sample under "weather_network_status"; syncWeather passes 1 when a network is
     * available and 0 when it is not.
     */
    public void monitorNetworkStatus(int status) {

        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, 57170, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, 57170, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        MonitorToutiao.monitorStatusRate("weather_network_status", status, null);
    }

    /**
     * Callbacks that syncWeather fires as each kind of data arrives; every method must be
     * implemented, and calls come from whatever thread the providers use for their callbacks.
     */
    public interface WeatherDataUpdateListener {
        /**
         * Fired when syncWeather finds no network and when the current-weather request fails.
         */
        public void onGetWeatherNowLocationFailed(PickCityInfo pickCityInfo);

        /**
         * Receives every non-null current-weather reply, even one whose error_no is nonzero.
         */
        public void onGetWeatherNowLocation(SelfWeatherNowModel model);

        public void onGetWeatherData(PickCityInfo pickCityInfo);

        public void onGetCalendarWeatherData(PickCityInfo pickCityInfo);


        /**
         * Fired only for error_no 0, after the model is cached and merged with air-now data.
         */
        public void onGetWeatherNow(PickCityInfo pickCityInfo, SelfWeatherNowModel model);

        public void onGetWeatherDaily(PickCityInfo pickCityInfo);

        public void onGetWeatherHourly(PickCityInfo pickCityInfo);

        public void onGetAirNow(PickCityInfo pickCityInfo);

        public void onGetAirDaily(PickCityInfo pickCityInfo);

        public void onGetWeatherMinutely(PickCityInfo pickCityInfo);

        public void onGetWeatherAlarm(PickCityInfo pickCityInfo);

        /**
         * Fired after a successful now-text reply is cached and the located city's copy has been
         * saved.
         */
        public void onGetCalendarWeatherNowText(PickCityInfo cityInfo);


    }
}
