/*
 * Builds and fills one city's weather page inside a RelativeLayout. Construction inflates the
 * layout, looks up its child views and attaches click and touch handlers that log analytics events
 * or open the short-rain detail screen. bindPage stores the city and triggers a sync or a toast
 * when cached data is invalid. It then runs each refresh method in turn, and each one reads its
 * model from the WeatherDataManager singleton under the city's name key. Daily and hourly
 * forecasts fall back to converted mock data when the cache has no usable list, while the rain
 * entrance and alert entrance are shown only when their app settings allow them.
 */
package com.ss.android.weather.feed.main;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.R;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.weather.WeatherDataManager;
import com.ss.android.weather.activity.RainDetailActivity;
import com.ss.android.weather.api.SelfWeatherApi;
import com.ss.android.weather.api.model.air.SelfAirNowModel;
import com.ss.android.weather.api.model.alarm.SelfWeatherAlarmModel;
import com.ss.android.weather.api.model.weather.SelfWeatherDailyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherHourlyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherMinutelyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherNowModel;
import com.ss.android.weather.api.model.weather.WeatherDailyModel;
import com.ss.android.weather.api.model.weather.WeatherHourlyModel;
import com.ss.android.weather.city.model.PickCityInfo;
import com.ss.android.weather.city.utils.Utils;
import com.ss.android.weather.view.ObservableScrollView;
import com.ss.android.weather.view.Weather24HourView;
import com.ss.android.weather.view.WeatherBgGroup;
import com.ss.android.weather.view.WeatherView;
import com.ss.android.weather.view.WeatherViewHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * One page of the weather feed; its views are bound once in init and repopulated for a city by
 * bindPage or the individual public refresh methods.
 */
public class WeatherItemView extends RelativeLayout {
    /**
     * Static hook checked by every PatchProxy.isSupport guard in this class and its anonymous
     * listeners; each guard passes its own numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "WeatherItemView";

    private Resources res;
    public View top_current_weather_box;
    public WeatherBgGroup weather_bg_box;
    public TextView current_weather_temp_txt;
    public TextView current_weather_chinese_txt;
    public TextView current_air_quality_txt;
    public AppCompatImageView current_air_quality_image;
    private RelativeLayout mFLMiddleAdContainer;
    private RelativeLayout mFLBottomAdContainer;
    /**
     * Daily model whose filtered list was last given to the 15-day view, or the converted mock
     * model from the fallback path.
     */
    private SelfWeatherDailyModel mWeatherDailyModel;
    private TextView rain_entrance;
    private DebouncingOnClickListener rainClickListener;
    private NoticeView.OnNoticeClickListener noticeClickListener;
    private NoticeView alert_entrance;
    /**
     * Attach listener currently registered on alert_entrance, kept so the next alarm refresh can
     * unregister it before adding a new one.
     */
    private OnAttachStateChangeListener alertAttachListener;
    public TextView hour_24_max_temp_txt;
    public TextView hour_24_min_temp_txt;
    public View day_15_weather_label_box;
    public View hour_24_weather_label_box;
    public WeatherView weatherView;
    public View weather_more_data_box;
    public Weather24HourView weather_24_hour_view;
    public ObservableScrollView weather_24_hour_view_scroll_view;
    public View hour_24_box;
    private String ALERT_DETAIL_SCHEME =
        "sslocal://webview?url=http%3A%2F%2Fweather"
            +
            ".example%2Fweather_alarm%2F%3Falert_id%3Dcaiyun_11010841600000_20180716091600%26from_push%3D0&hide_bar=1&hide_status_bar=1&back_button_color=white";
    public View weather_big_box;
    public View current_air_quality_area;

    private LayoutInflater inflater;

    /**
     * City bound by the last bindPage call; the rain entrance click passes it to the detail
     * screen, so it is null until bindPage has run.
     */
    public PickCityInfo mCityInfo;

    public WeatherItemView(Context context) {
        super(context);
        init(context);
    }

    public WeatherItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeatherItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // When PatchProxy.isSupport reports a handler for this method id, the arguments go to
        // accessDispatch and the method returns without running its own body; the same guard opens
        // every method below.
        if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, 57633,
            new Class[] { Context.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, false, 57633,
                new Class[] { Context.class }, void.class);
            return;
        }
        inflater = LayoutInflater.from(context);
        res = context.getResources();
        // The layout is inflated straight into this view, so every findViewById call that follows
        // searches this page's own children.
        inflate(context, R.layout.weather_item_view, this);
        weather_bg_box = findViewById(R.id.weather_bg_box);
        top_current_weather_box = findViewById(R.id.top_current_weather_box);
        current_weather_temp_txt = findViewById(R.id.current_weather_temp_txt);
        current_weather_chinese_txt = findViewById(R.id.current_weather_chinese_txt);
        current_air_quality_area = findViewById(R.id.current_air_quality_area);
        current_air_quality_image = findViewById(R.id.current_air_quality_img);
        current_air_quality_txt = findViewById(R.id.current_air_quality_txt);
        mFLMiddleAdContainer = findViewById(R.id.fl_ad_middle_container);
        mFLBottomAdContainer = findViewById(R.id.fl_ad_bottom_container);
        rain_entrance = findViewById(R.id.rain_entrance_txt);
        // Debounced handler for the short-rain entrance: it logs a click event and starts
        // RainDetailActivity for mCityInfo as it is at click time, not at construction time.
        rainClickListener = new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 57644,
                    new Class[] { View.class }, void.class)) {
                    PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 57644,
                        new Class[] { View.class }, void.class);
                    return;
                }
                AppLogNewUtils.onEventV3Bundle("shortrain_button_click", null);

                RainDetailActivity.startSelf(getContext(), mCityInfo);
            }
        };
        rain_entrance.setOnClickListener(rainClickListener);
        alert_entrance = findViewById(R.id.alert_entrance);
        hour_24_max_temp_txt = findViewById(R.id.hour_24_max_temp_txt);
        hour_24_min_temp_txt = findViewById(R.id.hour_24_min_temp_txt);
        day_15_weather_label_box = findViewById(R.id.day_15_weather_label_box);
        weather_more_data_box = findViewById(R.id.weather_more_data_box);
        // Returning true consumes every touch on the 15-day label, so the gesture is treated as
        // handled here and not passed back to the enclosing views' touch handling.
        day_15_weather_label_box.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        hour_24_weather_label_box = findViewById(R.id.hour_24_weather_label_box);
        // Same touch consumption for the 24-hour label box.
        hour_24_weather_label_box.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        weather_big_box = findViewById(R.id.weather_big_box);
        // Pre-measures the big box at most the screen width wide and with unbounded height, so it
        // has a measured size before the first layout pass.
        weather_big_box.measure(
            View.MeasureSpec.makeMeasureSpec(UIUtils.getScreenWidth(getContext()), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.UNSPECIFIED);
        weatherView = findViewById(R.id.day_15_weather_box);

        weather_24_hour_view = findViewById(R.id.weather_24_hour_view);
        hour_24_box = findViewById(R.id.hour_24_box);
        weather_24_hour_view_scroll_view = findViewById(R.id.weather_24_hour_view_scroll_view);
        // Links the 24-hour chart to the horizontal scroll view that contains it.
        weather_24_hour_view.setHorizontalScrollView(weather_24_hour_view_scroll_view);
        // One listener shared by the temperature and description texts, so tapping either logs the
        // same click_temperaturebig event.
        View.OnClickListener temperatureBigClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 57645,
                    new Class[] { View.class }, void.class)) {
                    PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 57645,
                        new Class[] { View.class }, void.class);
                    return;
                }
                AppLogNewUtils.onEventV3Bundle("click_temperaturebig", null);
            }
        };
        current_weather_chinese_txt.setOnClickListener(temperatureBigClickListener);
        current_weather_temp_txt.setOnClickListener(temperatureBigClickListener);

        // Tapping the air quality area only logs an analytics event; it opens no screen.
        current_air_quality_area.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 57646,
                    new Class[] { View.class }, void.class)) {
                    PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 57646,
                        new Class[] { View.class }, void.class);
                    return;
                }
                AppLogNewUtils.onEventV3Bundle("click_pollution_index", null);
            }
        });
        // Logs a forecast-detail click for a 15-day item, tagging the event with a card_date
        // bucket derived from the item's date.
        weatherView.setOnWeatherItemClickListener(new WeatherView.OnWeatherItemClickListener() {
            @Override public void onItemClick(com.ss.android.weather.view.WeatherItemView view, int position,
                SelfWeatherDailyModel.SelfDaily daily) {
                if (PatchProxy.isSupport(new Object[] { view, new Integer(position), daily }, this, changeQuickRedirect, false, 57647,
                    new Class[] { com.ss.android.weather.view.WeatherItemView.class, int.class,
                        SelfWeatherDailyModel.SelfDaily.class }, void.class)) {
                    PatchProxy.accessDispatch(new Object[] { view, new Integer(position), daily }, this, changeQuickRedirect, false, 57647,
                        new Class[] { com.ss.android.weather.view.WeatherItemView.class, int.class,
                            SelfWeatherDailyModel.SelfDaily.class }, void.class);
                    return;
                }
                // A null daily entry is ignored and logs nothing.
                if (daily == null) {
                    return;
                }
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("click_from", "15days");
                    // card_date is added only when the date is non-empty and parseDateStr yields a
                    // non-empty label; otherwise the event is sent with click_from alone.
                    if (!TextUtils.isEmpty(daily.getDate())) {
                        String format = WeatherViewHelper.parseDateStr(daily.getDate(), "yyyy-MM-dd");
                        if (!TextUtils.isEmpty(format)) {
                            // The label is compared with three fixed words that map to today,
                            // tomorrow and yesterday; any other non-empty label, such as a weekday
                            // or a plain date, falls into after_tomorrow.
                            if ("今天".equals(format)) {
                                bundle.putString("card_date", "today");
                            } else if ("明天".equals(format)) {
                                bundle.putString("card_date", "tomorrow");
                            } else if ("昨天".equals(format)) {
                                bundle.putString("card_date", "yesterday");
                            } else {
                                bundle.putString("card_date", "after_tomorrow");
                            }
                        }
                    }
                    // Any exception while building the bundle or logging is swallowed, so a bad
                    // date string cannot crash the click.
                    AppLogNewUtils.onEventV3Bundle("click_forecast_detail", bundle);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Shows the current temperature and condition text and hands the same "now" data to the
     * background group.
     */
    private void refreshWeatherNow(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57634,
            new Class[] { PickCityInfo.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57634,
                new Class[] { PickCityInfo.class }, void.class);
            return;
        }
        // Every refresh method keys the data manager by this city name key, so all sections of the
        // page read data stored for the same city.
        String cityNameKey = Utils.getCityNameKey(pickCityInfo);
        SelfWeatherNowModel weatherNowModel =
            WeatherDataManager.getInst(getContext()).getWeatherNowModel(cityNameKey);
        // If the model, its data or its now object is missing, the texts and background keep
        // whatever they showed before.
        if (weatherNowModel == null || weatherNowModel.data == null || weatherNowModel.data.now == null) {

        } else {
            Logger.d(TAG, "refreshWeatherNow: weatherNowModel = " + weatherNowModel);
            // The degree sign is appended to the raw temperature, e.g. a temperature of 26
            // displays as "26°".
            current_weather_temp_txt.setText(weatherNowModel.data.now.temperature + "°");
            current_weather_chinese_txt.setText(weatherNowModel.data.now.text);
            weather_bg_box.setWeatherNow(weatherNowModel.data.now);
            // invalidate asks the background group to redraw after setWeatherNow has handed it the
            // new state.
            weather_bg_box.invalidate();
        }
    }

    /**
     * Shows the current air quality index with its quality text and picks the badge image from
     * that quality text.
     */
    private void refreshAirNow(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57635,
            new Class[] { PickCityInfo.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57635,
                new Class[] { PickCityInfo.class }, void.class);
            return;
        }
        String cityNameKey = Utils.getCityNameKey(pickCityInfo);
        SelfAirNowModel airNowModel = WeatherDataManager.getInst(getContext()).getAirNowModel(cityNameKey);
        if (airNowModel == null || airNowModel.data == null || airNowModel.data.air == null) {

        } else {
            Logger.d(TAG, "refreshAirNow: airNowModel = " + airNowModel);
            // The aqi value is followed directly by the quality text with no separator between
            // them.
            current_air_quality_txt.setText(airNowModel.data.air.aqi + airNowModel.data.air.quality);
            current_air_quality_image
                .setImageDrawable(WeatherViewHelper.getNewAirQualityTxtBgDrawable(getContext(), airNowModel.data.air.quality));
        }
    }

    /**
     * Fills the 15-day forecast view from the city's cached daily model, or from converted mock
     * daily data when the cache has no usable list.
     */
    public void refresh15Days(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57636,
            new Class[] { PickCityInfo.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57636,
                new Class[] { PickCityInfo.class }, void.class);
            return;
        }
        Logger.d(TAG, "refresh15Days pickCityInfo=" + pickCityInfo);
        String cityNameKey = Utils.getCityNameKey(pickCityInfo);
        SelfWeatherDailyModel weatherDailyModel =
            WeatherDataManager.getInst(getContext()).getWeatherDailyModel(cityNameKey);

        // The cached model counts as usable only if both the raw daily list and the list returned
        // by filterFirstIfNecessary are non-empty; an empty filtered list also triggers the
        // fallback.
        if (weatherDailyModel == null || weatherDailyModel.data == null ||
            CollectionUtils.isEmpty(weatherDailyModel.data.dailyList)
            || CollectionUtils.isEmpty(weatherDailyModel.data.filterFirstIfNecessary())) {

            // The fallback takes the manager's mock daily data and converts it into the same model
            // type through SelfWeatherApi, then applies the same two non-empty checks.
            WeatherDailyModel weatherDailyModel2 = WeatherDataManager.getInst(getContext()).getMockDailyData();
            SelfWeatherDailyModel selfWeatherDailyModel =
                SelfWeatherApi.getInstance().convert2SelfWeatherDailyModel(weatherDailyModel2);
            mWeatherDailyModel = selfWeatherDailyModel;
            if (selfWeatherDailyModel != null && selfWeatherDailyModel.data != null
                && !CollectionUtils.isEmpty(selfWeatherDailyModel.data.dailyList)
                && !CollectionUtils.isEmpty(selfWeatherDailyModel.data.filterFirstIfNecessary())) {
                weatherDailyModel = selfWeatherDailyModel;
            } else {
                // When the mock data is unusable as well, the method returns and the 15-day view
                // keeps its previous list.
                return;
            }
        }

        Logger.d(TAG,
            "refresh15Days pickCityInfo=" + pickCityInfo + " weatherDailyModel size=" + weatherDailyModel.data.dailyList
                .size() + " data=" + weatherDailyModel);
        mWeatherDailyModel = weatherDailyModel;
        // filterFirstIfNecessary is called again here, and the list it returns is what the view
        // shows, not the raw dailyList.
        List<SelfWeatherDailyModel.SelfDaily> list = weatherDailyModel.data.filterFirstIfNecessary();
        weatherView.setList(list);
    }

    /**
     * Resolves the daily model for the city with the same mock fallback as the 15-day view, but
     * only requires the raw daily list to be non-empty, then reads today's and tomorrow's entries
     * from it.
     */
    public void refreshTodayAndTomorrow(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57637,
            new Class[] { PickCityInfo.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57637,
                new Class[] { PickCityInfo.class }, void.class);
            return;
        }
        Logger.d(TAG, "refreshTodayAndTomorrow pickCityInfo=" + pickCityInfo);
        String cityNameKey = Utils.getCityNameKey(pickCityInfo);
        SelfWeatherDailyModel weatherDailyModel =
            WeatherDataManager.getInst(getContext()).getWeatherDailyModel(cityNameKey);

        // Unlike refresh15Days, this check does not consult filterFirstIfNecessary.
        if (weatherDailyModel == null || weatherDailyModel.data == null ||
            CollectionUtils.isEmpty(weatherDailyModel.data.dailyList)) {

            WeatherDailyModel weatherDailyModel2 = WeatherDataManager.getInst(getContext()).getMockDailyData();
            SelfWeatherDailyModel selfWeatherDailyModel =
                SelfWeatherApi.getInstance().convert2SelfWeatherDailyModel(weatherDailyModel2);
            if (selfWeatherDailyModel != null && selfWeatherDailyModel.data != null
                && !CollectionUtils.isEmpty(selfWeatherDailyModel.data.dailyList)) {
                weatherDailyModel = selfWeatherDailyModel;
            } else {
                return;
            }
        }
        SelfWeatherDailyModel.SelfDaily selfDailymt = weatherDailyModel.getTodayDaily();
        SelfWeatherDailyModel.SelfDaily selfDailymr = weatherDailyModel.getTommowDaily();
        Logger.d(TAG, "refreshTodayAndTomorrow: today = " + selfDailymt + " tomorrow = " + selfDailymr);
    }

    /**
     * Feeds the 24-hour chart and the max and min temperature labels from the cached hourly model,
     * or from converted mock hourly data when the cached list is empty.
     */
    public void refreshWeatherHourly(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57638,
            new Class[] { PickCityInfo.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57638,
                new Class[] { PickCityInfo.class }, void.class);
            return;
        }
        Logger.d(TAG, "refreshWeatherHourly pickCityInfo=" + pickCityInfo);
        String cityNameKey = Utils.getCityNameKey(pickCityInfo);
        SelfWeatherHourlyModel weatherHourlyModel =
            WeatherDataManager.getInst(getContext()).getWeatherHourlyModel(cityNameKey);
        // The mock data replaces the cached model only if its own hourly list is non-empty;
        // otherwise the unusable cached model is left in place.
        if (weatherHourlyModel == null || weatherHourlyModel.data == null ||
            CollectionUtils.isEmpty(weatherHourlyModel.data.hourlyList)) {
            WeatherHourlyModel mockHourlyData = WeatherDataManager.getInst(getContext()).getMockHourlyData();
            SelfWeatherHourlyModel selfWeatherHourlyModel =
                SelfWeatherApi.getInstance().convert2SelfWeatherHourlyModel(mockHourlyData);
            if (selfWeatherHourlyModel != null && selfWeatherHourlyModel.data != null
                && !CollectionUtils.isEmpty(selfWeatherHourlyModel.data.hourlyList)) {
                weatherHourlyModel = selfWeatherHourlyModel;
            }
        }
        // This single check covers both sources, so when neither has hourly entries the chart and
        // labels keep their previous state and nothing is logged.
        if (weatherHourlyModel != null && weatherHourlyModel.data != null
            && !CollectionUtils.isEmpty(weatherHourlyModel.data.hourlyList)) {
            Logger.d(TAG, "refreshWeatherHourly data=" + weatherHourlyModel);
            weather_24_hour_view.setWeatherHourlyModel(weatherHourlyModel);

            // getMaxTemp and getMinTemp are shown with a trailing space appended, e.g. 31 becomes
            // "31 ".
            hour_24_max_temp_txt.setText(weatherHourlyModel.getMaxTemp() + " ");
            hour_24_min_temp_txt.setText(weatherHourlyModel.getMinTemp() + " ");
        }
    }

    /**
     * Binds the page to a city and runs every section refresh in a fixed order, each reading
     * whatever the data manager holds for that city at the moment of the call.
     */
    public void bindPage(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57639,
            new Class[] { PickCityInfo.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57639,
                new Class[] { PickCityInfo.class }, void.class);
            return;
        }
        Logger.d(TAG, "bindPage pickCityInfo=" + pickCityInfo);
        // Stored before any refresh runs, so the rain entrance click targets this city.
        mCityInfo = pickCityInfo;
        // The boolean result is not used here; the call only starts a sync or shows a toast, and
        // the refreshes below do not wait for that sync.
        checkWeatherDataEmpty(pickCityInfo);
        // Current weather and air quality come first, followed by daily, hourly, minutely and
        // alarm sections.
        refreshWeatherAndAirNow(pickCityInfo);
        refresh15Days(pickCityInfo);
        refreshTodayAndTomorrow(pickCityInfo);
        refreshWeatherHourly(pickCityInfo);
        refreshWeatherMinutely(pickCityInfo);
        refreshWeatherAlarm(pickCityInfo);
    }

    /**
     * Runs the current-weather refresh and then the air-quality refresh for the same city.
     */
    public void refreshWeatherAndAirNow(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57640,
            new Class[] { PickCityInfo.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57640,
                new Class[] { PickCityInfo.class }, void.class);
            return;
        }
        Logger.d(TAG, "refreshWeatherAndAirNow pickCityInfo=" + pickCityInfo);
        refreshWeatherNow(pickCityInfo);
        refreshAirNow(pickCityInfo);
    }

    /**
     * Shows the short-rain entrance only when the short-rain setting is on and the city's minutely
     * model reports rain; otherwise the entrance is hidden.
     */
    public void refreshWeatherMinutely(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57641,
            new Class[] { PickCityInfo.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57641,
                new Class[] { PickCityInfo.class }, void.class);
            return;
        }
        Logger.d(TAG, "refreshWeatherMinutely pickCityInfo=" + pickCityInfo);
        if (AppData.inst().getAppSettings().isWeatherShortRainEnable()) {
            String cityNameKey = Utils.getCityNameKey(pickCityInfo);
            SelfWeatherMinutelyModel selfWeatherMinutelyModel =
                WeatherDataManager.getInst(getContext()).getWeatherMinutelyModel(cityNameKey);
            Logger.d(TAG, "refreshWeatherMinutely selfWeatherMinutelyModel=" + selfWeatherMinutelyModel);
            // A null minutely model counts as no rain, which hides the entrance.
            boolean hasRain = selfWeatherMinutelyModel != null && selfWeatherMinutelyModel.hasRain();
            rain_entrance.setVisibility(hasRain ? View.VISIBLE : View.GONE);
            if (hasRain) {
                // The show event is logged on every refresh that finds rain, not only when the
                // entrance first becomes visible.
                AppLogNewUtils.onEventV3Bundle("shortrain_button_show", null);
            }
        } else {
            rain_entrance.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the alert entrance with the city's alarms when the alert setting is on and the model
     * has an alarm, and ties its animation to window attach and detach.
     */
    public void refreshWeatherAlarm(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57642,
            new Class[] { PickCityInfo.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57642,
                new Class[] { PickCityInfo.class }, void.class);
            return;
        }
        Logger.d(TAG, "refreshWeatherAlarm pickCityInfo=" + pickCityInfo);
        if (AppData.inst().getAppSettings().isWeatherAlertEnable()) {
            String cityNameKey = Utils.getCityNameKey(pickCityInfo);
            SelfWeatherAlarmModel model =
                WeatherDataManager.getInst(getContext()).getWeatherAlarmModel(cityNameKey);
            Logger.d(TAG, "refreshWeatherAlarm selfWeatherAlarmModel=" + model);
            // A null model or one without alarms hides the entrance and stops its flipping.
            if (model != null && model.hasAlarm()) {
                alert_entrance.setVisibility(View.VISIBLE);
                alert_entrance.setData(model.getAlarm());
                // The previous listener is removed before a new one is made; otherwise each
                // refresh would add one more listener, and each attach would start the animation
                // once per listener.
                alert_entrance.removeOnAttachStateChangeListener(alertAttachListener);
                alertAttachListener = new OnAttachStateChangeListener() {
                    @Override public void onViewAttachedToWindow(View v) {
                        if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 57648,
                            new Class[] { View.class }, void.class)) {
                            PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 57648,
                                new Class[] { View.class }, void.class);
                            return;
                        }
                        // Runs when the entrance is attached to a window, so the animation starts
                        // only once the entrance is on screen.
                        alert_entrance.startAnimation();
                        Logger.d(TAG, "refreshWeatherAlarm attach start");
                    }

                    @Override public void onViewDetachedFromWindow(View v) {
                        if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 57649,
                            new Class[] { View.class }, void.class)) {
                            PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 57649,
                                new Class[] { View.class }, void.class);
                            return;
                        }
                        // Detach stops the flipping so the entrance does not keep animating off
                        // screen.
                        alert_entrance.stopFlipping();
                        Logger.d(TAG, "refreshWeatherAlarm detach stop");
                    }
                };
                alert_entrance.addOnAttachStateChangeListener(alertAttachListener);

                // warning_num is the number of alarms in the model; a failure building or sending
                // this event is ignored.
                try {
                    JSONObject object = new JSONObject();
                    object.put("warning_num", model.getAlarm().size());
                    AppLogNewUtils.onEventV3("warning_button_show", object);
                } catch (Exception ignore) {

                }
            } else {
                alert_entrance.setVisibility(View.GONE);
                alert_entrance.stopFlipping();
            }
        } else {
            // With the alert setting off, the entrance is hidden and stopped whatever alarm data
            // is cached.
            alert_entrance.setVisibility(View.GONE);
            alert_entrance.stopFlipping();
        }
    }

    /**
     * Returns true when the manager reports the city's data as not valid; in that case it also
     * starts a sync if the network is available, or shows a network error toast if it is not.
     */
    public boolean checkWeatherDataEmpty(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57643,
            new Class[] { PickCityInfo.class }, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[] { pickCityInfo }, this, changeQuickRedirect, false, 57643,
                new Class[] { PickCityInfo.class }, boolean.class);
        }
        Logger.d(TAG, "checkWeatherDataEmpty pickCityInfo=" + pickCityInfo);
        // Data that is already valid returns false without any network check or sync.
        if (!WeatherDataManager.getInst(getContext()).isDataValid(pickCityInfo)) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                WeatherDataManager.getInst(getContext()).syncWeather(pickCityInfo);
            } else {
                ToastUtils.showToast(getContext(), R.string.weather_network_error);
            }
            // True is returned whether a sync was started or only a toast was shown, so callers
            // cannot tell the two cases apart.
            return true;
        }
        return false;
    }

    /**
     * Returns the city from the last bindPage call, or null before any bind.
     */
    public PickCityInfo getCity() {
        return mCityInfo;
    }
}
