/*
 * Runs a paged weather screen: a ViewPager with one page per city, a title that shows the current
 * city or the located place, and a header whose background fades in as the content scrolls. The
 * cities come from CityPickerDBManger, or from Utils.getDefaultLocation when none are stored or
 * the city manager setting is off. mCityInfo follows the selected page, and its city-name key is
 * what cached-weather lookups use. WeatherDataManager fetches the data and calls the
 * WeatherDataUpdateListener methods here, which refresh only the matching page sections and write
 * finished weather to the database on ThreadPlus threads. Results from PickCityActivity and
 * intents with request code 5 pass through dealWithIntent, and onBackPressed reports changes
 * through setResult or BusProvider events before finishing the activity.
 */
package com.ss.android.weather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.FeedFullScreenEvent;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.R;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.event.PickCityInfoChangeEvent;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.weather.UpdateWeatherEvent;
import com.ss.android.weather.activity.WeatherActivity;
import com.ss.android.weather.api.model.SelfLocation;
import com.ss.android.weather.api.model.weather.SelfWeatherNowModel;
import com.ss.android.weather.city.db.CityPickerDBManger;
import com.ss.android.weather.city.model.PickCityInfo;
import com.ss.android.weather.city.utils.Utils;
import com.ss.android.weather.city.view.CircleIndicator;
import com.ss.android.weather.city.view.PickCityActivity;
import com.ss.android.weather.feed.main.WeatherPagerAdapter;
import com.ss.android.weather.view.TranslucentScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Listens to WeatherDataManager and to BusProvider from initialize until onDestroy, so callbacks
 * and bus events reach it only while it is registered.
 */
@SuppressWarnings("deprecation")
public class WeatherFragment extends AbsFragment implements WeatherDataManager.WeatherDataUpdateListener {

    private static final String TAG = "WeatherFragment";
    /**
     * Argument key read in initialize. A true value shows the back button; false, an absent key or
     * no arguments at all hides it.
     */
    public static final String KEY_SHOW_BACK_BTN = "show_back_btn";
    /**
     * Passed to every PatchProxy.isSupport check in this class. When PatchProxy reports support,
     * the method body is skipped and the call is dispatched through accessDispatch instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TranslucentScrollView mScrollView;
    /**
     * Cities shown by the pager. They are loaded from the database when the city manager is on;
     * otherwise this is a new list holding only the default location. addLocationCity appends to
     * it, so it must exist before that call.
     */
    private List<PickCityInfo> mCities;
    private ImageView addBtn;
    private View back;
    /**
     * Fragment arguments, captured in onCreateView before initialize reads KEY_SHOW_BACK_BTN from
     * them.
     */
    private Bundle mArguments;
    private TextView weather_title_local_txt;
    private View location_icon;
    private View scrollAlphaView;
    private ViewPager weather_view_pager;
    private WeatherPagerAdapter mPageAdapter;
    /**
     * Wall-clock start of the visit, set in onResume; onPause logs the elapsed milliseconds as
     * stay_time.
     */
    private long weatherShowTime;

    /**
     * City of the selected page, or the located place. Its Utils.getCityNameKey value keys the
     * cached weather, and an empty key is handled as the location entry throughout this class.
     */
    private PickCityInfo mCityInfo = null;
    /**
     * Stays -1 until an intent supplies request_code_key. Values 1 and 5 decide how onBackPressed
     * reports back, and 5 also makes the intent go through dealWithIntent.
     */
    private int mRequestCode = -1;
    /**
     * Copied from the data_change extra of incoming or returned intents. It is returned to the
     * caller on exit and decides whether a PickCityInfoChangeEvent is posted.
     */
    private boolean isDataChange = false;
    /**
     * Read once when the fragment is constructed and sent as box_type with the back-click event.
     */
    private int mWeatherStyle = AppData.inst().getOnceAppSettings().getWeatherStyle();
    /**
     * When true, onResume and onPause skip the stay-time measurement.
     */
    boolean isFeedFullShow = false;

    /**
     * Bound to the pager in initialize. drawCircle is called again each time the adapter receives
     * a new city list.
     */
    private CircleIndicator mPageIndicator;

    /**
     * Layout that onCreateView inflates as the fragment root.
     */
    public int getViewLayout() {
        return R.layout.weather_fragment_main_layout;
    }

    /**
     * Runs after onCreateView, so the pager and adapter built in initialize already exist. Only
     * request code 5 marks the activity intent as carrying city data to apply.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method, the call is forwarded with the
        // same arguments and the body below is skipped. Every method and callback in this class
        // opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 57187, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 57187, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                // A missing extra gives -1, which matches neither 1 nor 5, so onBackPressed will
                // then do nothing.
                mRequestCode = intent.getIntExtra("request_code_key", -1);
                if (mRequestCode == 5) {
                    dealWithIntent(intent);
                }
            }
        } else {
            Logger.e(TAG, "onActivityCreated error no activity");
        }
    }

    /**
     * Inflates the layout without attaching it to container, wires everything in initialize, then
     * returns the root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 57188, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 57188, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View intro = inflater.inflate(getViewLayout(), container, false);
        // Must be read before initialize, which looks up KEY_SHOW_BACK_BTN in it.
        mArguments = getArguments();
        initialize(intro);
        return intro;
    }

    /**
     * Builds the pager, listeners and starting city, registers with the bus and with
     * WeatherDataManager, and starts the first sync. When the view or the activity is null the
     * whole setup is skipped, and the view fields and adapter stay null; that is why later code
     * checks mPageAdapter.
     */
    private void initialize(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 57189, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 57189, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view != null && getActivity() != null) {
            // Unregistered in onDestroy. While registered, the @Subscriber method onUpdateWeather
            // receives UpdateWeatherEvent posts.
            BusProvider.register(this);
            scrollAlphaView = view.findViewById(R.id.scroll_alpha_view);
            // The header overlay starts fully transparent; the scroll listener below raises its
            // alpha.
            setViewBackgroundAlpha(scrollAlphaView, 0);
            back = view.findViewById(R.id.back);
            if (mArguments != null) {
                back.setVisibility(mArguments.getBoolean(KEY_SHOW_BACK_BTN, false) ? View.VISIBLE : View.GONE);
            } else {
                back.setVisibility(View.GONE);
            }
            addBtn = (ImageView) view.findViewById(R.id.add_btn);
            mScrollView = (TranslucentScrollView) view.findViewById(R.id.scroll_view);
            weather_title_local_txt = (TextView) view.findViewById(R.id.weather_title_local_txt);
            location_icon = view.findViewById(R.id.location_icon);
            weather_view_pager = (ViewPager) view.findViewById(R.id.weather_view_pager);
            // The adapter holds the pager so that it can build and refresh per-city pages; the
            // indicator is then bound to the same pager.
            mPageAdapter = new WeatherPagerAdapter(getActivity(), weather_view_pager);
            weather_view_pager.setAdapter(mPageAdapter);
            mPageIndicator = (CircleIndicator) view.findViewById(R.id.page_indicator);
            mPageIndicator.setViewPager(weather_view_pager);

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 57229, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 57229, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // onBackPressed finishes the activity only for request codes 1 and 5, so for
                    // other codes this tap has no effect.
                    onBackPressed();
                }
            });

            mScrollView.setSelfScrollListener(new TranslucentScrollView.SelfScrollListener() {
                @Override
                public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                    if (PatchProxy.isSupport(new Object[]{scrollView, new Integer(x), new Integer(y), new Integer(oldx), new Integer(oldy)}, this, changeQuickRedirect, false, 57232, new Class[]{ScrollView.class, int.class, int.class, int.class, int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{scrollView, new Integer(x), new Integer(y), new Integer(oldx), new Integer(oldy)}, this, changeQuickRedirect, false, 57232, new Class[]{ScrollView.class, int.class, int.class, int.class, int.class}, Void.TYPE);
                        return;
                    }
                    // Maps the scroll offset to a background alpha. Up to 50 px it stays 0, above
                    // 200 px it is 255, and in between it rises linearly; for example, scrollY 125
                    // gives 255 * 75 / 150 = 127.
                    int min = 0;
                    int max = 50;
                    int diffY = 200;
                    int alpha;
                    if (scrollView.getScrollY() <= max) {
                        alpha = 0;
                    } else if (scrollView.getScrollY() > diffY) {
                        alpha = 255;
                    } else {
                        alpha = 255 * (scrollView.getScrollY() - 50) / (diffY - 50);
                    }
                    // min takes the computed alpha when it is positive, capped at 255; otherwise
                    // it stays 0, which keeps the overlay transparent.
                    if (alpha > min) {
                        if (alpha >= 255) {
                            alpha = 255;
                        }
                        min = alpha;
                    }
                    setViewBackgroundAlpha(scrollAlphaView, min);
                }
            });

            // With the city manager on, the add button opens PickCityActivity and the pages come
            // from the stored list. With it off, only the default location is shown, and the add
            // button and location icon are hidden.
            if (AppData.inst().getAppSettings().isCityManagerEnable()) {
                addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 57233, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 57233, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // Same entry point as tapping the title; the picker's result comes back in
                        // onActivityResult.
                        startPickCityActivity();
                    }
                });

                UIUtils.setViewVisibility(addBtn, View.VISIBLE);

                // Stored cities become pages in list order. The first one starts as mCityInfo
                // because the pager begins at position 0.
                mCities = CityPickerDBManger.getInstance().getPickCityList();
                if (mCities != null && mCities.size() > 0) {
                    mPageAdapter.setData(mCities);
                    PickCityInfo firstCity = mCities.get(0);
                    mCityInfo = firstCity;
                    if (firstCity != null) {
                        // An isLocation above 0 marks the located entry. Its title comes from
                        // setLocationTitle, not from cityName.
                        if (firstCity.isLocation > 0) {
                            UIUtils.setViewVisibility(location_icon, View.VISIBLE);
                            setLocationTitle();
                        } else {
                            UIUtils.setViewVisibility(location_icon, View.GONE);
                            weather_title_local_txt.setText(mCityInfo.cityName);
                        }

                    } else {
                        UIUtils.setViewVisibility(location_icon, View.GONE);
                    }
                } else {
                    // With nothing stored, the default location becomes the only page and gets the
                    // location title.
                    addLocationCity();
                    setLocationTitle();
                }
                // Redraws the indicator dots once the adapter holds its data.
                mPageIndicator.drawCircle();
            } else {
                // With the add button and location icon hidden, the title gets a 15 dp left margin
                // and zero on the other sides.
                int rightMargin = 0;
                int leftMargin = (int) UIUtils.dip2Px(getActivity(), 15);
                int topMargin = rightMargin;
                int bottomMargin = rightMargin;
                UIUtils.updateLayoutMargin(weather_title_local_txt, leftMargin,
                        topMargin, rightMargin, bottomMargin);

                // This branch never loads the stored list, so the list is created here before
                // addLocationCity appends to it.
                if (mCities == null) {
                    mCities = new ArrayList<PickCityInfo>();
                }

                addLocationCity();
                mPageIndicator.drawCircle();
                UIUtils.setViewVisibility(addBtn, View.GONE);
                UIUtils.setViewVisibility(location_icon, View.GONE);
            }
            // Removes itself on the first layout pass and does nothing else. Before Jelly Bean,
            // only the older removeGlobalOnLayoutListener name exists;
            // removeOnGlobalLayoutListener arrived in API 16.
            weather_view_pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57234, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57234, new Class[0], Void.TYPE);
                        return;
                    }
                    if (weather_view_pager == null) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        weather_view_pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        weather_view_pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });

            // Of the three page callbacks, only onPageSelected has a body. It moves mCityInfo to
            // the new page's city, updates the title and decides whether to sync.
            weather_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 57235, new Class[]{int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 57235, new Class[]{int.class}, Void.TYPE);
                        return;
                    }
                    // mCityInfo must change first, because both bindWeatherNowTitle and
                    // isNeedUpdateWeather read it.
                    mCityInfo = mPageAdapter.getCurrentData(position);
                    boolean syncWeather = false;
                    // Binds the title from cached data right away, before any sync result arrives.
                    bindWeatherNowTitle(WeatherDataManager.getInst(getActivity()).getWeatherNowModel(Utils.getCityNameKey(mCityInfo)));
                    mPageAdapter.setCurrentPosition(position);
                    // An empty key marks the location page. If the page has no city, or its
                    // location string differs from the current default location's, mCityInfo
                    // becomes the default location and a sync is forced. Equal strings keep the
                    // page's own entry, and syncWeather stays false.
                    if (TextUtils.isEmpty(Utils.getCityNameKey(mCityInfo))) {
                        PickCityInfo locationInfo = Utils.getDefaultLocation();
                        String locationText = Utils.generateLocationString(locationInfo);
                        String cityText = Utils.generateLocationString(mCityInfo);
                        if (mCityInfo == null || !TextUtils.equals(locationText, cityText)) {
                            mCityInfo = locationInfo;
                            syncWeather = true;
                        }
                        setLocationTitle();
                    } else {
                        UIUtils.setViewVisibility(location_icon, View.GONE);
                        weather_title_local_txt.setText(mCityInfo.cityName);
                    }
                    // Evaluated after mCityInfo may have been replaced, so staleness is judged for
                    // the city actually shown.
                    boolean needUpdate = isNeedUpdateWeather();
                    Logger.d(TAG, "onPageSelected mCityInfo=" + mCityInfo + " syncWeather=" + syncWeather +
                            " isNeedUpdate=" + needUpdate);
                    // A single sync covers both the forced case and the stale-data case.
                    if (syncWeather || needUpdate) {
                        WeatherDataManager.getInst(getActivity()).syncWeather(mCityInfo, true);
                    }
                    // Logged on every page selection, with no parameters.
                    AppLogNewUtils.onEventV3("switch_city_weather", null);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Returning false removes this handler after one run. It binds the title from cached
            // weather once the main queue next has no pending messages.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57236, new Class[0], Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57236, new Class[0], Boolean.TYPE)).booleanValue();
                    }
                    bindWeatherNowTitle(WeatherDataManager.getInst(getActivity()).getWeatherNowModel(Utils.getCityNameKey(mCityInfo)));
                    return false;
                }
            });
            // Registered before the sync below starts, so the results of that sync reach this
            // fragment.
            WeatherDataManager.getInst(getActivity()).addWeatherUpdateListener(this);
            // A picked city (isLocation other than 1) syncs with true. The location entry, or a
            // null mCityInfo, syncs with false.
            if (mCityInfo != null && mCityInfo.isLocation != 1) {
                WeatherDataManager.getInst(getActivity()).syncWeather(mCityInfo, true);
            } else {
                WeatherDataManager.getInst(getActivity()).syncWeather(mCityInfo, false);
            }
        } else {
            Logger.e(TAG, "initialize error view null");
        }


    }

    /**
     * Starts the stay-time clock unless the feed is shown full screen.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57190, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57190, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (!isFeedFullShow) {
            weatherShowTime = System.currentTimeMillis();
        }
    }

    /**
     * Logs the time since onResume as stay_time under weather_duration, using the same
     * isFeedFullShow guard as onResume.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57191, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57191, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (!isFeedFullShow) {
            Bundle data = new Bundle();
            data.putLong("stay_time", System.currentTimeMillis() - weatherShowTime);
            AppLogNewUtils.onEventV3Bundle("weather_duration", data);
        }
    }

    /**
     * Undoes both registrations made in initialize. Removing the listener needs an activity for
     * WeatherDataManager.getInst, so it is skipped when there is none.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57192, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57192, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        BusProvider.unregister(this);
        if (getActivity() != null) {
            WeatherDataManager.getInst(getActivity()).removeWeatherUpdateListener(this);
        }
    }

    /**
     * With the city manager on, hands the weather for every stored city to WeatherDataManager on a
     * background thread each time the screen stops.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57193, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57193, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        if (AppData.inst().getAppSettings().isCityManagerEnable()) {
            syncWeatherToDB();
        }
    }

    /**
     * Rebinds the title from the cached current weather of mCityInfo; does nothing without an
     * activity.
     */
    private void bindWeatherData(boolean firstCity) {
        if (PatchProxy.isSupport(new Object[]{new Byte(firstCity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57194, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(firstCity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57194, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (getActivity() != null) {
            bindWeatherNowTitle(WeatherDataManager.getInst(getActivity()).getWeatherNowModel(Utils.getCityNameKey(mCityInfo)));
        }
    }

    /**
     * This method and the five refresh methods below each forward to the matching section refresh
     * of WeatherPagerAdapter. They are no-ops until initialize has created the adapter.
     */
    private void refreshWeatherAndAirNow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57195, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57195, new Class[0], Void.TYPE);
        } else if (mPageAdapter != null) {
            mPageAdapter.refreshWeatherAndAirNow();
        }
    }


    private void refreshTodayAndTomorrow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57196, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57196, new Class[0], Void.TYPE);
        } else if (mPageAdapter != null) {
            mPageAdapter.refreshTodayAndTomorrow();
        }

    }

    private void refresh24Hours() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57197, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57197, new Class[0], Void.TYPE);
        } else if (mPageAdapter != null) {
            mPageAdapter.refresh24Hours();
        }
    }

    private void refresh15Days() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57198, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57198, new Class[0], Void.TYPE);
        } else if (mPageAdapter != null) {
            mPageAdapter.refresh15Days();
        }
    }

    private void refreshWeatherMinutely() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57199, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57199, new Class[0], Void.TYPE);
        } else if (mPageAdapter != null) {
            mPageAdapter.refreshWeatherMinutely();
        }
    }

    private void refreshWeatherAlarm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57200, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57200, new Class[0], Void.TYPE);
        } else if (mPageAdapter != null) {
            mPageAdapter.refreshWeatherAlarm();
        }
    }

    /**
     * Sets the title text, its tap handling and the location icon for mCityInfo, but only when the
     * model has data with a now section. Without one, the title keeps whatever was set earlier.
     */
    public void bindWeatherNowTitle(SelfWeatherNowModel weatherNowModel) {
        if (PatchProxy.isSupport(new Object[]{weatherNowModel}, this, changeQuickRedirect, false, 57201, new Class[]{SelfWeatherNowModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{weatherNowModel}, this, changeQuickRedirect, false, 57201, new Class[]{SelfWeatherNowModel.class}, Void.TYPE);
            return;
        }
        if (weatherNowModel == null || weatherNowModel.data == null || weatherNowModel.data.now == null) {
            return;
        }

        Logger.d(TAG, "bindWeatherNowTitle: weatherNowModel = " + weatherNowModel + ", location=" + weatherNowModel.data.location);

        String title = "";
        // A named city shows its cityName. The location entry shows its generated location string,
        // then the locality reported with the weather, and finally an empty string.
        if (TextUtils.isEmpty(Utils.getCityNameKey(mCityInfo))) {
            title = Utils.generateLocationString(mCityInfo);
            if (TextUtils.isEmpty(title)) {
                title = "";
                if (weatherNowModel.data.location != null && !TextUtils.isEmpty(weatherNowModel.data.location.locality)) {
                    title = weatherNowModel.data.location.locality;
                }
            }
        } else {
            if (mCityInfo != null) {
                title = mCityInfo.cityName;
            }
        }

        weather_title_local_txt.setText(title);
        // The tap listener is replaced on each bind. It logs the title text under date together
        // with the current coordinates, and opens the picker only when the city manager is on.
        weather_title_local_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 57237, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 57237, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                try {
                    Bundle data = new Bundle();
                    data.putString("date", "" + weather_title_local_txt.getText());
                    if (mCityInfo != null) {
                        data.putString("latitude", mCityInfo.latitude + "");
                        data.putString("longitude", mCityInfo.longitude + "");
                    }
                    AppLogNewUtils.onEventV3Bundle("click_location", data);

                    if (AppData.inst().getAppSettings().isCityManagerEnable()) {
                        startPickCityActivity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The location icon appears only for the location entry, and only while the city manager
        // is on.
        if (AppData.inst().getAppSettings().isCityManagerEnable()) {
            if (TextUtils.isEmpty(Utils.getCityNameKey(mCityInfo))) {
                UIUtils.setViewVisibility(location_icon, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(location_icon, View.GONE);
            }
        } else {
            UIUtils.setViewVisibility(location_icon, View.GONE);
        }
    }

    /**
     * Refreshes the combined now and air section only for the shown city, and only once its now
     * request has finished. The shared completion step in onGetWeatherData then runs for any city.
     */
    @Override
    public void onGetWeatherNow(PickCityInfo pickCityInfo, SelfWeatherNowModel weatherNowModel) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo, weatherNowModel}, this, changeQuickRedirect, false, 57202, new Class[]{PickCityInfo.class, SelfWeatherNowModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo, weatherNowModel}, this, changeQuickRedirect, false, 57202, new Class[]{PickCityInfo.class, SelfWeatherNowModel.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onGetWeatherNow pickCityInfo=" + pickCityInfo);
        if (isSameCity(pickCityInfo)) {       //确保当前显示页面更新
            if (getActivity() != null && !WeatherDataManager.getInst(getActivity()).isNowLoading(pickCityInfo)) {
                refreshWeatherAndAirNow();
            }
        }
        onGetWeatherData(pickCityInfo);
    }

    /**
     * The 15-day section waits until the fifteen-day load finishes, but today/tomorrow is
     * refreshed on every daily callback for the shown city.
     */
    @Override
    public void onGetWeatherDaily(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57203, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57203, new Class[]{PickCityInfo.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onGetWeatherDaily pickCityInfo=" + pickCityInfo);
        if (isSameCity(pickCityInfo)) {    //确保当前显示页面更新
            if (getActivity() != null) {
                if (!WeatherDataManager.getInst(getActivity()).isFifteenDaysLoading(pickCityInfo)) {
                    refresh15Days();
                }
                refreshTodayAndTomorrow();
            }
        }
        onGetWeatherData(pickCityInfo);
    }

    /**
     * Refreshes the 24-hour section for the shown city without checking loading state.
     */
    @Override
    public void onGetWeatherHourly(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57204, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57204, new Class[]{PickCityInfo.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onGetWeatherHourly pickCityInfo=" + pickCityInfo);
        if (isSameCity(pickCityInfo)) {
            refresh24Hours();
        }
        onGetWeatherData(pickCityInfo);
    }


    /**
     * Uses the same now-loading gate as onGetWeatherNow, since both feed the same refresh call.
     */
    @Override
    public void onGetAirNow(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57205, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57205, new Class[]{PickCityInfo.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onGetAirNow pickCityInfo=" + pickCityInfo);
        if (isSameCity(pickCityInfo)) {
            if (getActivity() != null && !WeatherDataManager.getInst(getActivity()).isNowLoading(pickCityInfo)) {
                refreshWeatherAndAirNow();
            }
        }
        onGetWeatherData(pickCityInfo);
    }


    /**
     * Unlike onGetWeatherDaily, refreshes only the 15-day section and leaves today/tomorrow alone.
     */
    @Override
    public void onGetAirDaily(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57206, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57206, new Class[]{PickCityInfo.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onGetAirDaily pickCityInfo=" + pickCityInfo);
        if (isSameCity(pickCityInfo)) {
            if (getActivity() != null && !WeatherDataManager.getInst(getActivity()).isFifteenDaysLoading(pickCityInfo)) {
                refresh15Days();
            }
        }
        onGetWeatherData(pickCityInfo);
    }

    @Override
    public void onGetCalendarWeatherData(PickCityInfo pickCityInfo) {

    }

    @Override
    public void onGetCalendarWeatherNowText(PickCityInfo pickCityInfo) {

    }

    /**
     * Minutely and alarm results skip onGetWeatherData, so they neither rebind the title nor write
     * to the database.
     */
    @Override
    public void onGetWeatherMinutely(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57207, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57207, new Class[]{PickCityInfo.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onGetWeatherMinutely pickCityInfo=" + pickCityInfo);
        if (isSameCity(pickCityInfo)) {
            refreshWeatherMinutely();
        }
    }

    @Override
    public void onGetWeatherAlarm(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57208, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57208, new Class[]{PickCityInfo.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onGetWeatherAlarm pickCityInfo=" + pickCityInfo);
        if (isSameCity(pickCityInfo)) {
            refreshWeatherAlarm();
        }
    }

    /**
     * Common completion step. Once no request for the city is running, it rebinds the title and
     * page status if this is the shown city, and stores the city's weather JSON.
     */
    @Override
    public void onGetWeatherData(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57209, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57209, new Class[]{PickCityInfo.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onGetWeatherData pickCityInfo=" + pickCityInfo);
        if (getActivity() == null) {
            return;
        }
        // Skips all work while any request for the city is still running, so intermediate
        // callbacks neither rebind nor save partial data.
        if (WeatherDataManager.getInst(getActivity()).isLoading(pickCityInfo)) {
            return;
        }
        if (isSameCity(pickCityInfo)) {//确保数据刷新到当前选择的城市
            bindWeatherNowTitle(WeatherDataManager.getInst(getActivity()).getWeatherNowModel(Utils.getCityNameKey(mCityInfo)));
            if (mPageAdapter != null) {
                mPageAdapter.checkPageStatus();
            }
        }
        // An empty key means location data arrived; the key_weather_data_version preference is
        // then set to 1.
        if (TextUtils.isEmpty(Utils.getCityNameKey(pickCityInfo))) {
            WeatherDataManager.getInst(getActivity()).getWeatherSp().edit().putInt("key_weather_data_version", 1).apply();
        }
        // Persists pickCityInfo, the city whose data arrived, which can differ from the current
        // page's city.
        if (pickCityInfo != null) {
            updateCityWeather(pickCityInfo);
        }
    }

    /**
     * Saves the location only when it is flagged by isLocation(); any other response is ignored.
     */
    @Override
    public void onGetWeatherNowLocation(SelfWeatherNowModel selfWeatherNowModel) {
        if (PatchProxy.isSupport(new Object[]{selfWeatherNowModel}, this, changeQuickRedirect, false, 57210, new Class[]{SelfWeatherNowModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selfWeatherNowModel}, this, changeQuickRedirect, false, 57210, new Class[]{SelfWeatherNowModel.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onGetWeatherNowLocation selfWeatherNowModel=" + selfWeatherNowModel);
        if (selfWeatherNowModel != null && selfWeatherNowModel.data != null && selfWeatherNowModel.data.location != null
                && selfWeatherNowModel.data.location.isLocation()) {
            saveConvertedLocation(selfWeatherNowModel.data.location);
        }
    }

    /**
     * When locating fails and both page 0 and the failed request are location entries, it falls
     * back to the stored default location if Utils.isValidDefaultLoc accepts it. It saves that
     * location in the background, adopts it as mCityInfo when allowed, and replaces page 0 when
     * the city string changed.
     */
    @Override
    public void onGetWeatherNowLocationFailed(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57211, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57211, new Class[]{PickCityInfo.class}, Void.TYPE);
            return;
        }
        if (mPageAdapter != null) {
            // Checks the page at position 0, not the selected page.
            final PickCityInfo currentPage = mPageAdapter.getCurrentData(0);
            if (currentPage != null && currentPage.isLocation > 0
                    && pickCityInfo != null && pickCityInfo.isLocation > 0) {
                final PickCityInfo locatedCityInfo = Utils.getDefaultLocation();
                if (Utils.isValidDefaultLoc(locatedCityInfo)) {
                    // The database insert runs on a ThreadPlus thread. The UI changes below happen
                    // at once on the calling thread without waiting for it.
                    new ThreadPlus() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57238, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57238, new Class[0], Void.TYPE);
                                return;
                            }
                            if (getActivity() != null) {
                                CityPickerDBManger dbManger = CityPickerDBManger.getInstance();
                                if (dbManger != null) {
                                    dbManger.insertCityItem(locatedCityInfo);
                                }
                            }
                        }
                    }.start();
                    // A named city that the user is viewing keeps its title; only a null or
                    // location mCityInfo is switched.
                    if (mCityInfo == null || mCityInfo.isLocation > 0) {
                        mCityInfo = locatedCityInfo;
                        setLocationTitle();
                    }
                    if (mPageAdapter != null) {
                        PickCityInfo currPickCityInfo = mPageAdapter.getCurrentData(0);
                        if (currPickCityInfo != null && currPickCityInfo.isLocation > 0
                                && locatedCityInfo.isLocation > 0) {
                            if (isChangeLocation(locatedCityInfo, currPickCityInfo)) {
                                List<PickCityInfo> dataList = mPageAdapter.getData();
                                if (dataList != null && dataList.size() > 0) {
                                    // Writes the new entry to index 0 of the list returned by
                                    // getData, then asks the adapter to redraw the location view
                                    // instead of resetting all data.
                                    dataList.set(0, locatedCityInfo);
                                    mPageAdapter.refreshLocationView(locatedCityInfo);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns a SelfLocation into a PickCityInfo marked as the location entry and stores it when
     * page 0 is a location page. It then updates mCityInfo and page 0 under the same rules as the
     * failure path. Locations that fail isFromSelfLocation() leave pickCityInfo null, and the
     * method returns at the null check.
     */
    private void saveConvertedLocation(SelfLocation selLocation) {
        if (PatchProxy.isSupport(new Object[]{selLocation}, this, changeQuickRedirect, false, 57212, new Class[]{SelfLocation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selLocation}, this, changeQuickRedirect, false, 57212, new Class[]{SelfLocation.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "saveConvertedLocation selfLocation=" + selLocation);
        if (selLocation == null || getActivity() == null) {
            return;
        }

        final CityPickerDBManger dbHelper = CityPickerDBManger.getInstance();
        PickCityInfo pickCityInfo = null;
        final PickCityInfo localPickCityInfo;
        if (selLocation.isFromSelfLocation()) {
            pickCityInfo = selLocation.convert2PickCityInfo();
            // A converted location that fails isValidDefaultLoc keeps its object but takes its
            // base fields from a valid stored default location through extractBaseData.
            if (!Utils.isValidDefaultLoc(pickCityInfo)) {
                PickCityInfo defaultLocationInfo = Utils.getDefaultLocation();
                if (defaultLocationInfo != null && Utils.isValidDefaultLoc(defaultLocationInfo)) {
                    pickCityInfo.extractBaseData(defaultLocationInfo);
                    Logger.d(TAG, "saveConvertedLocation self is invalid, use sp pickCityInfo=" + pickCityInfo);
                }

            }

            // Forced to index 0 and isLocation 1 whatever the source, so every isLocation > 0 test
            // on pickCityInfo below is true.
            pickCityInfo.cityIndex = 0;
            pickCityInfo.isLocation = 1;
            Logger.d(TAG, "saveConvertedLocation locationFrom self pickCityInfo=" + pickCityInfo);
            if (mPageAdapter != null) {
                PickCityInfo currPickCityInfo = mPageAdapter.getCurrentData(0);
                if (currPickCityInfo != null && currPickCityInfo.isLocation > 0
                        && pickCityInfo.isLocation > 0) {
                    // Final copy so the background thread can capture it.
                    localPickCityInfo = pickCityInfo;
                    new ThreadPlus() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57239, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57239, new Class[0], Void.TYPE);
                                return;
                            }
                            if (dbHelper != null) {
                                dbHelper.insertCityItem(localPickCityInfo);
                            }
                        }
                    }.start();

                }
            }
        }
        if (pickCityInfo == null) {
            return;
        }
        // Same rule as in onGetWeatherNowLocationFailed: a viewed named city is not replaced.
        if (mCityInfo == null || mCityInfo.isLocation > 0) {
            mCityInfo = pickCityInfo;
            setLocationTitle();
        }
        if (mPageAdapter != null) {
            PickCityInfo currPickCityInfo = mPageAdapter.getCurrentData(0);
            if (currPickCityInfo != null && currPickCityInfo.isLocation > 0
                    && pickCityInfo.isLocation > 0) {
                // isChangeLocation compares city strings, so page 0 is redrawn only when the
                // located place actually changed.
                if (isChangeLocation(pickCityInfo, currPickCityInfo)) {
                    List<PickCityInfo> dataList = mPageAdapter.getData();
                    if (dataList != null && dataList.size() > 0) {
                        dataList.set(0, pickCityInfo);
                        mPageAdapter.refreshLocationView(pickCityInfo);
                    }
                }
            }
        }
    }

    /**
     * 判断是否当前城市
     */
    private boolean isSameCity(PickCityInfo pickCityInfo) {
        // Compares city-name keys, so two entries whose keys are both empty count as the same
        // city.
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57213, new Class[]{PickCityInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57213, new Class[]{PickCityInfo.class}, Boolean.TYPE)).booleanValue();
        }
        return Utils.getCityNameKey(mCityInfo).equals(Utils.getCityNameKey(pickCityInfo));
    }

    /**
     * True when the new entry exists and its Utils.getCityString differs from the current entry's;
     * a null new entry never counts as a change.
     */
    private boolean isChangeLocation(PickCityInfo newLocationCityInfo, PickCityInfo currLocationCityInfo) {
        if (PatchProxy.isSupport(new Object[]{newLocationCityInfo, currLocationCityInfo}, this, changeQuickRedirect, false, 57214, new Class[]{PickCityInfo.class, PickCityInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{newLocationCityInfo, currLocationCityInfo}, this, changeQuickRedirect, false, 57214, new Class[]{PickCityInfo.class, PickCityInfo.class}, Boolean.TYPE)).booleanValue();
        }
        return (newLocationCityInfo != null &&
                !TextUtils.equals(Utils.getCityString(newLocationCityInfo), Utils.getCityString(currLocationCityInfo)));
    }

    /**
     * Refreshes the shown city on every UpdateWeatherEvent, using the one-argument syncWeather
     * overload.
     */
    @Subscriber
    public void onUpdateWeather(UpdateWeatherEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 57215, new Class[]{UpdateWeatherEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 57215, new Class[]{UpdateWeatherEvent.class}, Void.TYPE);
            return;
        }
        if (getActivity() != null) {
            WeatherDataManager.getInst(getActivity()).syncWeather(mCityInfo);
        }
    }

    /**
     * Code 1 returns page 0's city and isDataChange through setResult. Code 5 posts a
     * PickCityInfoChangeEvent for page 0 when the city list changed. Both then log the back click,
     * post FeedFullScreenEvent if the setting says so, and finish; any other code leaves the
     * activity open.
     */
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57216, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57216, new Class[0], Void.TYPE);
            return;
        }
        if (getActivity() != null) {
            if (mRequestCode == 1) {
                Intent intent = new Intent();
                if (mPageAdapter != null) {
                    // Carries the page at position 0, not the selected page.
                    intent.putExtra("intent_city_key", mPageAdapter.getCurrentData(0));
                }
                intent.putExtra("data_change", isDataChange);
                getActivity().setResult(Activity.RESULT_OK, intent);

                // The same setting decides both whether the feed is expanded and the to_page value
                // that is logged.
                if (AppData.inst().getAppSettings().expandFeedWhenClickWeather()) {
                    BusProvider.post(new FeedFullScreenEvent());
                    sendClickWeatherBackEvent(true, mWeatherStyle);
                } else {
                    sendClickWeatherBackEvent(false, mWeatherStyle);
                }
                getActivity().finish();
            } else if (mRequestCode == 5) {
                if (mPageAdapter != null && isDataChange) {
                    PickCityInfo cityInfo = mPageAdapter.getCurrentData(0);
                    BusProvider.post(new PickCityInfoChangeEvent(cityInfo));
                    Logger.d(TAG, "onBackPressed post firstCityInfo=" + cityInfo);
                }

                if (AppData.inst().getAppSettings().expandFeedWhenClickWeather()) {
                    BusProvider.post(new FeedFullScreenEvent());
                    sendClickWeatherBackEvent(true, mWeatherStyle);
                } else {
                    sendClickWeatherBackEvent(false, mWeatherStyle);
                }
                getActivity().finish();
            }
        }
    }

    /**
     * 跳转城市选择页面
     */
    private void startPickCityActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57217, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57217, new Class[0], Void.TYPE);
            return;
        }
        // Inside WeatherActivity the picker starts with code 3, elsewhere with 6. The same code
        // goes into request_code_key and comes back to onActivityResult.
        if (getActivity() != null) {
            try {
                AppLogNewUtils.onEventV3Bundle("enter_option_city", null);
                Intent intent = new Intent(getActivity(), PickCityActivity.class);
                if (getActivity() instanceof WeatherActivity) {
                    intent.putExtra("request_code_key", 3);
                    startActivityForResult(intent, 3);
                } else {
                    intent.putExtra("request_code_key", 6);
                    startActivityForResult(intent, 6);
                }
            } catch (Exception e) {
                // A failure to start the picker is logged as a warning and otherwise ignored.
                Logger.w(TAG, "startSearchActivity exception: " + e);
            }
        }
    }

    /**
     * Handles picker results only. Both codes apply the returned intent, and code 6 also posts the
     * change event after dealWithIntent, so the event carries the newly selected mCityInfo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 57218, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 57218, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        switch (requestCode) {
            case 3:
            case 6:
                // Any other result code, such as a cancelled pick, changes nothing.
                if (resultCode == Activity.RESULT_OK) {
                    dealWithIntent(data);
                    if (requestCode == 6 && data != null) {
                        isDataChange = data.getBooleanExtra("data_change", false);
                        if (isDataChange) {
                            BusProvider.post(new PickCityInfoChangeEvent(mCityInfo));
                        }
                    }
                }
                break;
            default:
                // Codes other than 3 and 6 are passed to the base fragment unchanged.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Rebinds the title from the cache first, then requests fresh data for the given city, which
     * can differ from mCityInfo.
     */
    public void syncCityWeather(PickCityInfo cityInfo) {
        if (PatchProxy.isSupport(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57219, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57219, new Class[]{PickCityInfo.class}, Void.TYPE);
            return;
        }
        if (getActivity() != null) {
            bindWeatherData(false);
            WeatherDataManager.getInst(getActivity()).syncWeather(cityInfo, false);
        }
    }

    /**
     * Acts only for a location entry. An empty generated location string hides the icon and leaves
     * the old title text in place.
     */
    public void setLocationTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57220, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57220, new Class[0], Void.TYPE);
            return;
        }
        if (mCityInfo != null && mCityInfo.isLocation > 0) {
            String locationText = Utils.generateLocationString(mCityInfo);
            if (TextUtils.isEmpty(locationText)) {
                UIUtils.setViewVisibility(location_icon, View.GONE);
            } else {
                weather_title_local_txt.setText(locationText);
                UIUtils.setViewVisibility(location_icon, View.VISIBLE);
            }
        }
    }

    /**
     * 更新城市天气
     *
     * @param cityInfo 城市信息
     */
    private void updateCityWeather(final PickCityInfo cityInfo) {
        if (PatchProxy.isSupport(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57221, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57221, new Class[]{PickCityInfo.class}, Void.TYPE);
            return;
        }
        // The cached JSON is read on the calling thread and only the database write runs in the
        // background, so the saved value is the one present when the callback fired.
        if (getActivity() != null) {
            final String weather = WeatherDataManager.getInst(getActivity()).getCityWeatherJson(Utils.getCityNameKey(cityInfo));
            new ThreadPlus() {

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57230, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57230, new Class[0], Void.TYPE);
                        return;
                    }
                    if (cityInfo == null) {
                        return;
                    }
                    CityPickerDBManger dbManger = CityPickerDBManger.getInstance();
                    if (dbManger != null) {
                        dbManger.updateCityWeather(cityInfo, weather);
                    }
                }
            }.start();
        }
    }

    /**
     * Appends the default location as a new page, makes it mCityInfo, and hands the whole list to
     * the adapter again; mCities must already exist.
     */
    private void addLocationCity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57222, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57222, new Class[0], Void.TYPE);
            return;
        }
        mCityInfo = Utils.getDefaultLocation();
        mCities.add(mCityInfo);
        mPageAdapter.setData(mCities);
    }

    /**
     * Returns true when mCityInfo's data is invalid, has no cached now model, lacks last_update,
     * or Utils.isUpdateExpiry reports last_update as expired. Returns false without an activity.
     */
    private boolean isNeedUpdateWeather() {
        boolean ret = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57223, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57223, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (getActivity() == null) {
            return false;
        }
        if (!WeatherDataManager.getInst(getActivity()).isDataValid(mCityInfo)) {
            ret = true;
            Logger.d(TAG, "isNeedUpdateWeather value invalid return true");
        } else {
            SelfWeatherNowModel nowModel = WeatherDataManager.getInst(getActivity()).getWeatherNowModel(Utils.getCityNameKey(mCityInfo));
            if (nowModel != null && nowModel.data != null) {
                String lastUpdate = nowModel.data.last_update;
                Logger.d(TAG, "isNeedUpdate last_update:" + lastUpdate);
                if (!TextUtils.isEmpty(lastUpdate)) {
                    ret = Utils.isUpdateExpiry(lastUpdate);
                } else {
                    ret = true;
                }
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Both the city-list query and the syncWeatherModels call run on the background thread,
     * keeping database work off the caller's thread.
     */
    private void syncWeatherToDB() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57224, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57224, new Class[0], Void.TYPE);
            return;
        }
        if (getActivity() != null) {
            new ThreadPlus() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57231, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57231, new Class[0], Void.TYPE);
                        return;
                    }
                    List<PickCityInfo> cityInfoList = CityPickerDBManger.getInstance().getPickCityList();
                    WeatherDataManager.getInst(getActivity()).syncWeatherModels(cityInfoList);
                }
            }.start();
        }
    }

    /**
     * Handles an intent delivered to an existing activity the same way onActivityCreated does. It
     * replaces mRequestCode (-1 when the extra is absent), which also changes what onBackPressed
     * does later.
     */
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 57225, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 57225, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        mRequestCode = intent.getIntExtra("request_code_key", -1);
        if (mRequestCode == 5) {
            dealWithIntent(intent);
        }
    }

    /**
     * Applies a city-list result. It reloads all cities from the database when data_change is
     * true, moves the pager to current_item when that index exists, and then resyncs the resulting
     * mCityInfo.
     */
    public void dealWithIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 57226, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 57226, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        if (intent != null && getActivity() != null) {
            isDataChange = intent.getBooleanExtra("data_change", false);
            // Defaults to the first page when the extra is absent.
            int currentItem = intent.getIntExtra("current_item", 0);
            if (isDataChange) {
                if (mPageAdapter != null) {
                    List<PickCityInfo> cities = CityPickerDBManger.getInstance().getPickCityList();
                    mPageAdapter.setData(cities);
                    mPageIndicator.drawCircle();
                }
            }
            // An index at or beyond the page count is ignored and the previous city stays; for
            // example, with 3 pages a current_item of 3 does not move the pager.
            if (mPageAdapter != null && currentItem < mPageAdapter.getCount()) {
                if (weather_view_pager != null) {
                    weather_view_pager.setCurrentItem(currentItem);
                }
                mPageAdapter.setCurrentPosition(currentItem);
                mCityInfo = mPageAdapter.getCurrentData(currentItem);
                // Named cities (isLocation 0) get their title directly; the location entry gets it
                // from setLocationTitle further down.
                if (mCityInfo != null && mCityInfo.isLocation == 0) {
                    weather_title_local_txt.setText(mCityInfo.cityName);
                }
            }
            if (!TextUtils.isEmpty(Utils.getCityNameKey(mCityInfo))) {
                UIUtils.setViewVisibility(location_icon, View.GONE);
            }
        }
        // Sits outside the intent check, so a location mCityInfo gets its title even when the
        // intent or activity is null. syncCityWeather still needs an activity.
        if (TextUtils.isEmpty(Utils.getCityNameKey(mCityInfo))) {
            setLocationTitle();
        }
        syncCityWeather(mCityInfo);
    }


    /**
     * Logs click_weather_back with to_page set to news_fullscreen when the feed expands, otherwise
     * rili_homepage. If building the JSON fails, the error is printed and the event is dropped.
     */
    private void sendClickWeatherBackEvent(boolean isFeedFullScreen, int weatherStyle) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFeedFullScreen ? (byte) 1 : (byte) 0), new Integer(weatherStyle)}, this, changeQuickRedirect, false, 57227, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFeedFullScreen ? (byte) 1 : (byte) 0), new Integer(weatherStyle)}, this, changeQuickRedirect, false, 57227, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("to_page", isFeedFullScreen ? "news_fullscreen" : "rili_homepage");
            json.put("box_type", weatherStyle);
            AppLogNewUtils.onEventV3("click_weather_back", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the alpha, from 0 to 255, of the view's background drawable in place; a null view or
     * a view without a background is left unchanged.
     */
    private void setViewBackgroundAlpha(View view, int alpha) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(alpha)}, this, changeQuickRedirect, false, 57228, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(alpha)}, this, changeQuickRedirect, false, 57228, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (view != null) {
            Drawable drawable = view.getBackground();
            if (drawable != null) {
                drawable.setAlpha(alpha);
            }
        }
    }
}
