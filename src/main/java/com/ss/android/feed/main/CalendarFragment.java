/*
 * Runs a calendar home screen: a month calendar with lunar almanac text, a weather box in one of
 * three layouts, a day event list and config-driven almanac ads, all sitting above a feed that the
 * user can drag up to full screen. initMainLayout builds every view. It then either takes events
 * already held by CalendarDBManger or loads them on a thread that answers through handleMsg, and
 * starts weather loading whose WeatherDataManager callbacks all end in updateWeatherByStyle. A
 * MotionDirectionHelper callback moves the feed container between a negative top edge and 0.
 * Reaching the top posts NewsFullscreenShowEvent, and onNewsFullShow then swaps which header views
 * accept clicks. Listeners and receivers added during setup are removed again in onDestroyView and
 * onDestroy, and user actions are logged through AppLogNewUtils.
 */
package com.ss.android.feed.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.article.common.utils.AppLogParamsBuilder;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.plugin.BasePluginConfig;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.FeedFullScreenEvent;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.NewsFullscreenShowEvent;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.app.setting.AppSettings;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.event.EventRemindConfigChangeEvent;
import com.ss.android.article.base.feature.event.GameEventRemindChangeEvent;
import com.ss.android.article.base.feature.event.HuangliConfigChangeEvent;
import com.ss.android.article.base.feature.main.FeedFragment;
import com.ss.android.article.base.feature.sign.SignRedPacketHelper;
import com.ss.android.article.base.feature.sign.SignRedPacketSignEvent;
import com.ss.android.article.base.utils.TouchDelegateHelper;
import com.ss.android.article.common.bus.event.UGCVideoTabChangeEvent;
import com.ss.android.article.common.module.VideoDependManager;
import com.ss.android.article.feature.feedback.IMarketFeedbackDialogDepend;
import com.ss.android.calendar.CalendarView;
import com.ss.android.calendar.FestivalManager;
import com.ss.android.calendar.HolidayManager;
import com.ss.android.calendar.HuangLiActivity;
import com.ss.android.calendar.HuangllManager;
import com.ss.android.calendar.Lunar;
import com.ss.android.calendar.MonthDay;
import com.ss.android.calendar.R;
import com.ss.android.calendar.WeeksView;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.SharePrefHelper;
import com.ss.android.calendar.notification.CalendarNotificationService;
import com.ss.android.detepick.DatePickDialog;
import com.ss.android.event.PickCityInfoChangeEvent;
import com.ss.android.event.alert.EventsAlertManager;
import com.ss.android.event.model.CalendarDBManger;
import com.ss.android.event.model.CalendarEventItem;
import com.ss.android.event.model.EventUtils;
import com.ss.android.event.util.FileUtils;
import com.ss.android.event.view.CalendarEventActivity;
import com.ss.android.event.view.CalendarEventThread;
import com.ss.android.event.view.DayEventsAdapter;
import com.ss.android.event.view.GetCustomEventsThread;
import com.ss.android.feed.main.statistics.CalendarTimeStayRecording;
import com.ss.android.feed.weather.GetWeatherThread;
import com.ss.android.feed.weather.model.BaseEntity;
import com.ss.android.feed.weather.model.Weather;
import com.ss.android.image.AsyncImageView;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.weather.WeatherDataManager;
import com.ss.android.weather.activity.WeatherActivity;
import com.ss.android.weather.api.model.SelfLocation;
import com.ss.android.weather.api.model.air.SelfAirNowModel;
import com.ss.android.weather.api.model.weather.SelfWeatherDailyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherNowModel;
import com.ss.android.weather.api.model.weather.SelfWeatherNowTextModel;
import com.ss.android.weather.city.db.CityPickerDBManger;
import com.ss.android.weather.city.model.PickCityInfo;
import com.ss.android.weather.city.utils.Utils;
import com.ss.android.weather.city.view.PickCityActivity;
import com.ss.android.weather.view.WeatherViewHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarFragment extends FeedFragment implements CalendarDBManger.EventsUpdateListener, WeatherDataManager.WeatherDataUpdateListener {
    /**
     * Every guarded method first asks PatchProxy whether this field supports it. If so, it hands
     * its arguments to accessDispatch and skips its own body, so the code after each guard runs
     * only when the field is unset or declines.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Intent extra under which PickCityActivity and WeatherActivity return the chosen
     * PickCityInfo, read in onActivityResult.
     */
    public static final String INTENT_CITY_KEY = "intent_city_key";
    public static final String INTENT_CURRENT_ITEM_KEY = "current_item";
    /**
     * Boolean extra that must be true in a returned intent before onActivityResult replaces the
     * current city. The string itself is also written inline there.
     */
    public static final String INTENT_DATA_CHANGE_KEY = "data_change";
    /**
     * Request codes used with startActivityForResult. Only 1 (weather page) and 2 (city picker)
     * are started and handled in this class.
     */
    public static final int REQUEST_CODE_CALENDAR_PICK_CITY = 2;
    public static final int REQUEST_CODE_CALENDAR_WEATHER = 1;
    public static final int REQUEST_CODE_ILLEGAL = -1;
    /**
     * Extra key that tells the started weather or city activity which request code it was opened
     * with. The listeners write the same string inline.
     */
    public static final String REQUEST_CODE_KEY = "request_code_key";
    public static final int REQUEST_CODE_MAIN_PICK_CITY = 6;
    public static final int REQUEST_CODE_PICK_CITY_SEARCH = 4;
    public static final int REQUEST_CODE_PICK_CITY_WEATHER = 5;
    public static final int REQUEST_CODE_WEATHER_PICK_CITY = 3;
    private static final String TAG = "CalendarFragment";
    private static CalendarFragment sCalendarFragment;
    private View calendar_month_box;
    private TextView ji_title_txt;
    private View mAdBoxDivider;
    private AsyncImageView mAdBoxTopAdImg;
    private TextView mAdBoxTopAdTitle;
    private View mAdBoxTopPart;
    private AsyncImageView mAdImg;
    private TextView mAdTitleTxt;
    private ImageView mAddEventBtn;
    private TextView mBackCalendarBtn;
    private View mBackCalendarBtn1;
    private TextView mBackTodayTxt;
    protected ScrollTopLayout mBrowserHeader;
    private CalendarView mCalendarView;
    /**
     * Built during field initialisation with the superclass handler. It times stays in the
     * calendar, the almanac page and the weather page, and reportTime in onDestroy sends the
     * totals.
     */
    private CalendarTimeStayRecording mCalendarTimeRecording = new CalendarTimeStayRecording(mHandler);
    private View mCityLayout;
    private TextView mCityTxt;
    private CoordinatorScrollLayout mCoordinatorScrollLayout;
    private TextView mDateTxt;
    /**
     * Null means no date receiver is registered. addDateChangeListener and
     * removeDateChangeListener use this to register at most once and to allow registering again
     * later.
     */
    private BroadcastReceiver mDateReceiver = null;
    private DayEventsAdapter mDayEventsAdapter;
    private View mDayEventsListBox;
    private ListView mDayEventsListView;
    /**
     * Last full event list, either taken from CalendarDBManger at setup or delivered by message
     * 10000. It is reused to recompute one day's events when game-event settings change.
     */
    private ArrayList<CalendarEventItem> mEventList;
    private TextView mFullAqi;
    private TextView mFullCity;
    private ImageView mFullFeedBtn;
    private TextView mFullTemp;
    private TextView mFullTempRange;
    private View mFullWeatherBox;
    private View mFullWeatherBoxLine;
    private TextView mFullWeatherDesc;
    private ImageView mFullWeatherImg;
    private TextView mFullWeatherWindHumidity;
    /**
     * Number of days that must pass since the last game-event fetch before tryGetGameEvents starts
     * another fetch; compared in isNeedGetGameEvents.
     */
    private long mGetGameEventsInterval;
    private TextView mHalfAqi;
    private TextView mHalfCity;
    private CustomHorizontalScrollView mHalfHuangliWrapBox;
    private TextView mHalfTemp;
    private TextView mHalfTempRange;
    private ImageView mHalfWeatherBoxBg;
    private View mHalfWeatherBoxLine;
    private View mHalfWeatherBoxWhole;
    private TextView mHalfWeatherDesc;
    private TextView mHalfWeatherExtraDesc;
    private ImageView mHalfWeatherImg;
    private View mHuangliBox;
    private LayoutInflater mInflater;
    private TextView mJiTxt;
    private View mLLhuangliInner;
    private View mLayoutSearch;
    private TextView mLunarTxt;
    private View mMojiWeatherLayout;
    /**
     * Day the almanac text currently describes, set by updateHuangliTxt. The almanac page and the
     * add-event button read it.
     */
    private MonthDay mMonthDay;
    private MotionDirectionFrameLayout mMotionDirectionFrameLayout;
    /**
     * Set by the back-to-calendar buttons. onScrollTo clears it after logging the top ad once the
     * feed is back at the calendar's initial offset.
     */
    private boolean mNeedPostAdEvent = false;
    /**
     * City whose weather is drawn. It comes from the first city-list entry, a default location, a
     * location answer or an activity result.
     */
    PickCityInfo mPickCityInfo;
    private View mPickUpLayout;
    /**
     * Day the event list belongs to, updated on each date pick. It is kept separately from
     * mMonthDay so that events and the back-to-calendar jump follow the picked day.
     */
    private MonthDay mSeletedMonthDay;
    private TextView mSelfTemperatureTxt;
    private ImageView mSelfWeatherImg;
    private View mSelfWeatherLayout;
    private ImageView mSignRedPacketCloseBtn;
    private View mSignRedPacketFeedBoxWrap;
    /**
     * Status bar height in pixels, cached for the full-feed test in isFeedExpandMode.
     */
    private int mStatusBarHeight;
    private TextView mTemperatureTxt;
    /**
     * Today's calendar. It is reset when the date changes so that back-today, the event refresh
     * and the selection checks compare against the current day.
     */
    private Calendar mTodayCal;
    private View mTopDateBox;
    private View mTopPart;
    /**
     * Header height minus search bar height, refreshed on each top-edge query from the motion
     * callback. Unless the feed status is 4, it is the magnitude of the top edge.
     */
    protected int mTotalScrollHeight;
    private Weather mWeather;
    private ImageView mWeatherImg;
    private View mWeatherLayout;
    private TextView mWeekDayTxt;
    private View mWeekViewBox;
    private WeeksView mWeeksView;
    private TextView mYiTxt;
    private View top_title_box;
    private TextView yi_title_txt;

    public @interface FeedStatus {
    }

    /**
     * Feed layout states stored in mFeedStatus by setFeedStatus. Only FEED_TYPE_FULL_TWO_HIDE (4)
     * changes the scroll range, in getTopEdge.
     */
    public static final int FEED_TYPE_FULL_ONE = 2;
    public static final int FEED_TYPE_FULL_TWO_HIDE = 4;
    public static final int FEED_TYPE_FULL_TWO_NORMAL = 3;
    public static final int FEED_TYPE_FULL_ZERO = 1;
    public static final int FEED_TYPE_NOT_FULL = 0;
    /**
     * Each flag makes its weather-shown log fire at most once per fragment instance, however many
     * weather updates arrive.
     */
    private boolean mFullWeatherReported = false;
    private boolean mHalfWeatherReported = false;
    private boolean mLeftWeatherReported = false;
    /**
     * Height of the top title bar in pixels, loaded in onCreate. It is kept visible at the top
     * edge and bounds the full-feed window test.
     */
    int mSearchBarHeight = 0;
    private int mFeedStatus = 0;
    /**
     * Read once when the fragment is constructed. 0 selects the left layout, 1 the half box and
     * any other value the full box, both here and in initByStyle.
     */
    private int mWeatherStyle = AppData.inst().getOnceAppSettings().getWeatherStyle();
    /**
     * Left-entry variant: 0 opens a web weather page fed by GetWeatherThread, 1 opens
     * WeatherActivity, and 2 opens WeatherActivity or switches to the weather tab.
     */
    private int mLeftWeatherStyle = AppData.inst().getOnceAppSettings().getLeftWeatherStyle();
    private boolean mShowSignRedPacketPositionNormalHead = AppData.inst().getAppSettings().isShowSignRedPacketPositionNormalHead();
    /**
     * False once the feed has reached the top edge, which blocks direction reversal in
     * onDirectionChanged until backToHomeView sets it true again.
     */
    private boolean mCanReverseDirection = true;
    /**
     * Tracks whether the container last rested at the bottom edge (true) or the top edge, so the
     * hide and show hooks fire only on a change.
     */
    private boolean mBannerShown = true;
    /**
     * Pending type for the market feedback dialog: 4 after a top ad click, 3 after an almanac
     * click, -1 when nothing is pending. It is consumed by tryShowMarketFeedbackDialogOnResume.
     */
    private int mFeedbackDialogShowType = -1;
    /**
     * True while the drag started on the header view and the feed sits at the top. Calendar stay
     * time is counted only while this is false.
     */
    protected boolean mCurrentIsTop = false;

    /**
     * Picks the layout from the weather style. The view ids looked up later depend on it, so
     * absent ids yield null fields that the style-specific code checks.
     */
    @Override
    public int getContentViewLayoutId() {
        if (this.mWeatherStyle == 0) {
            return R.layout.main_layout_style_left;
        }
        if (1 == this.mWeatherStyle) {
            return R.layout.main_layout_style_half;
        }
        return R.layout.main_layout_style_full;
    }

    /**
     * Builds the screen once the base layout exists. It wires the motion layout first because
     * CalendarScrollContext and setMotionLayoutVisible need it. It then finds views, fills today's
     * date and almanac, and loads events and holiday data. After that it registers the date
     * receiver and actions, and finally sets up the weather and ads for the chosen style.
     */
    @Override
    public void initMainLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47119, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47119, new Class[0], Void.TYPE);
            return;
        }
        super.initMainLayout();
        initMotionDirectionLayout();
        // The scroll context must be initialised before setStatus below and before any listener
        // that calls CalendarScrollContext.inst().
        CalendarScrollContext.init(getContext(), this.mCoordinatorScrollLayout);
        boolean isNotShown = CategoryManager.getInstance(getActivity()).isNotShownCategory();
        Logger.d(TAG, "initMainLayout: isNotShowCategory = " + isNotShown);
        // Status 1 is the state the pick-up click treats as "scroll to top edge". It is forced
        // here when the settings ask for the month view by default or the category bar is not
        // shown.
        if (AppData.inst().getAppSettings().isDefaultShowMonth() || isNotShown) {
            CalendarScrollContext.inst().setStatus(1);
        }
        // With the category hidden, the whole motion layout is hidden too, and so is the week view
        // below.
        setMotionLayoutVisible(!isNotShown);
        this.mDateTxt = (TextView) findViewById(R.id.date_txt);
        this.mTopPart = findViewById(R.id.top_search_box);
        this.mBackCalendarBtn = (TextView) findViewById(R.id.back_calendar_btn);
        this.mBackCalendarBtn1 = findViewById(R.id.back_calendar_btn_1);
        this.mLLhuangliInner = findViewById(R.id.ll_huangli_inner);
        // Only the second back button starts visible. Neither is clickable until onNewsFullShow
        // reports a full-screen feed.
        if (this.mBackCalendarBtn.getVisibility() != 8) {
            this.mBackCalendarBtn.setVisibility(8);
        }
        if (this.mBackCalendarBtn1.getVisibility() != 0) {
            this.mBackCalendarBtn1.setVisibility(0);
        }
        this.mBackTodayTxt = (TextView) findViewById(R.id.back_today_txt);
        this.mTopDateBox = findViewById(R.id.top_date_box);
        this.top_title_box = findViewById(R.id.top_title_box);
        this.mCalendarView = (CalendarView) findViewById(R.id.calendar_view);
        this.mLunarTxt = (TextView) findViewById(R.id.lunar_txt);
        // The font asset may be missing or unreadable. Any failure is logged and the lunar text
        // keeps its default typeface.
        try {
            Typeface lunarTypeface = Typeface.createFromAsset(getContext().getAssets(), "TT-Song.ttf");
            if (lunarTypeface != null) {
                this.mLunarTxt.setTypeface(lunarTypeface);
            }
        } catch (Throwable th) {
            Logger.e(TAG, "Typeface.createFromAsset error", th);
        }
        this.mWeekDayTxt = (TextView) findViewById(R.id.week_day_txt);
        this.mYiTxt = (TextView) findViewById(R.id.yi_txt);
        this.mJiTxt = (TextView) findViewById(R.id.ji_txt);
        this.yi_title_txt = (TextView) findViewById(R.id.yi_title_txt);
        this.ji_title_txt = (TextView) findViewById(R.id.ji_title_txt);
        this.mHuangliBox = findViewById(R.id.huangli);
        this.mWeekViewBox = findViewById(R.id.week_view_box);
        this.mWeeksView = (WeeksView) findViewById(R.id.week_view_pager);
        this.mLayoutSearch = findViewById(R.id.layout_search);
        this.calendar_month_box = findViewById(R.id.calendar_month_box);
        this.mAddEventBtn = (ImageView) findViewById(R.id.add_event_btn);
        this.mDayEventsListBox = findViewById(R.id.event_list_box);
        this.mDayEventsListView = (ListView) findViewById(R.id.event_list);
        this.mDayEventsAdapter = new DayEventsAdapter(getActivity());
        this.mDayEventsListView.setAdapter(this.mDayEventsAdapter);
        this.mPickUpLayout = findViewById(R.id.pick_up_layout);
        if (this.mPickUpLayout != null) {
            this.mPickUpLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47200, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47200, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Status 1 sends the feed to the top edge over 200 ms, and status 2 returns to
                    // the calendar. Other statuses do nothing.
                    int status = CalendarScrollContext.inst().getCurrentStatus();
                    if (status == 1) {
                        CalendarFragment.this.scrollToTopEdge(200);
                    } else if (status == 2) {
                        CalendarFragment.this.backToHomeView();
                    }
                }
            });
        }
        // Today's date is shown as year.month.day, for example 2024.03.05, until a date pick
        // switches the label to the year-month format.
        this.mTodayCal = Calendar.getInstance();
        this.mTodayCal.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        this.mDateTxt.setText(sdf.format(new Date(this.mTodayCal.getTimeInMillis())));
        new SimpleDateFormat("dd");
        this.mAdBoxTopPart = findViewById(R.id.ad_box_top);
        this.mAdBoxTopAdImg = (AsyncImageView) findViewById(R.id.ad_img);
        this.mAdBoxTopAdTitle = (TextView) findViewById(R.id.ad_title);
        // Holiday and festival data are parsed before the first almanac and calendar drawing that
        // may read them.
        HolidayManager.inst().parseHolidayData(getContext());
        HolidayManager.inst().parseOnlineHolidayData(getContext());
        FestivalManager.inst().parseFestivalData(getContext());
        MonthDay monthDay = new MonthDay(this.mTodayCal);
        updateHuangliTxt(monthDay);
        this.mSeletedMonthDay = monthDay;
        // With event reminders off, the add button is hidden and no events, listener or game-event
        // fetch are set up.
        if (AppData.inst().getAppSettings().isEventRemindEnable()) {
            UIUtils.setViewVisibility(this.mAddEventBtn, 0);
            ArrayList<CalendarEventItem> events = CalendarDBManger.getInstance(getActivity()).getUnmarkEventsList();
            // A null or empty cached list falls back to loadEvents, whose thread answers through
            // message 10000 in handleMsg.
            if (events == null || events.size() <= 0) {
                loadEvents();
            } else {
                this.mCalendarView.setEvents(events);
                this.mWeeksView.setEvents(events);
                // Today's events are picked out of the full list so the list below the calendar
                // can show them.
                monthDay.mdaysEvents = EventUtils.getDayEvents(monthDay.getCalendar(), events);
                // The list is filled again on the first layout pass, when its height is known, and
                // the listener then removes itself so this happens once.
                this.mDayEventsListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGlobalLayout() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47218, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47218, new Class[0], Void.TYPE);
                            return;
                        }
                        Log.e(CalendarFragment.TAG, "onGlobalLayout: getMeasuredHeight " + CalendarFragment.this.mDayEventsListView.getMeasuredHeight());
                        CalendarFragment.this.updateEventsList(CalendarFragment.this.mSeletedMonthDay, true);
                        CalendarFragment.this.mDayEventsListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
                // A posted run fills the list as soon as the handler gets to it, in case the
                // layout pass has already happened.
                this.mHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47230, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47230, new Class[0], Void.TYPE);
                            return;
                        }
                        CalendarFragment.this.updateEventsList(CalendarFragment.this.mSeletedMonthDay, true);
                    }
                });
                this.mEventList = events;
            }
            // Registers for database changes, which arrive in onEventsUpdate. onDestroyView
            // removes it under the same setting.
            CalendarDBManger.getInstance(getActivity()).addUpdateListener(this);
            // Game events are fetched only when that setting is also on, and only if the interval
            // has passed (see isNeedGetGameEvents).
            if (AppData.inst().getAppSettings().isGameEventRemindEnable()) {
                this.mGetGameEventsInterval = AppData.inst().getAppSettings().getNextGameEventInterval();
                tryGetGameEvents();
            }
        } else {
            UIUtils.setViewVisibility(this.mAddEventBtn, 8);
        }
        // The receiver follows system date changes and event pop broadcasts; it is removed in
        // onDestroyView.
        addDateChangeListener();
        // Binding makes the week strip follow the month calendar before the listeners in
        // initAction are set.
        this.mCalendarView.bindWeeksView(this.mWeeksView);
        initAction();
        this.mAdBoxDivider = findViewById(R.id.ad_line);
        if (this.mAdBoxDivider != null) {
            this.mAdBoxDivider.setVisibility(8);
        }
        this.mAdImg = (AsyncImageView) findViewById(R.id.ad_img);
        this.mAdTitleTxt = (TextView) findViewById(R.id.ad_title);
        initHuangliBox();
        CalendarNotificationService.showCalendarNotification(getContext());
        // The week view is hidden whenever the category bar is hidden, matching the hidden motion
        // layout.
        if (isNotShown) {
            UIUtils.setViewVisibility(this.mWeekViewBox, 8);
        }
        initSignRedPacket();
        initAndGetWeather();
        initByStyle(this.mWeatherStyle);
        // Starts on the calendar showing today, so the back-today link is hidden until another day
        // is picked.
        UIUtils.setViewVisibility(this.mBackTodayTxt, 8);
        if (this.mWeatherLayout != null) {
            this.mWeatherLayout.setClickable(true);
        }
        // Initial click state for the non-full-screen case. onNewsFullShow flips it when the feed
        // goes full screen.
        this.mBackCalendarBtn.setClickable(false);
        this.mBackCalendarBtn1.setClickable(false);
    }

    /**
     * Style 1 wires the half weather box, style 2 and above the full box, and style 0 the left
     * weather entry. The almanac ad is then set up by style in every case.
     */
    private void initByStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, 47120, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, 47120, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (style != 0) {
            if (1 == style) {
                initHalfWeatherAndListeners();
            } else {
                initFullWeatherAndListeners();
            }
        } else {
            initLeftWeatherAndListeners();
        }
        initHuangliAdByStyle(style);
    }

    /**
     * Finds the left-style weather views and sets a debounced click whose target depends on
     * mLeftWeatherStyle. Variant 0 shows the web layout and fetches weather on GetWeatherThread,
     * which answers through handleMsg message 10. Other variants show the self layout drawn from
     * WeatherDataManager data.
     */
    private void initLeftWeatherAndListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47121, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47121, new Class[0], Void.TYPE);
            return;
        }
        this.mWeatherLayout = findViewById(R.id.weather_layout);
        this.mMojiWeatherLayout = findViewById(R.id.moji_layout);
        this.mCityTxt = (TextView) findViewById(R.id.city_txt);
        this.mTemperatureTxt = (TextView) findViewById(R.id.temperature_txt);
        this.mWeatherImg = (ImageView) findViewById(R.id.weather_img);
        this.mSelfWeatherLayout = findViewById(R.id.self_layout);
        this.mSelfTemperatureTxt = (TextView) findViewById(R.id.self_temperature_txt);
        this.mSelfWeatherImg = (ImageView) findViewById(R.id.self_weather_img);
        if (this.mWeatherLayout != null) {
            this.mWeatherLayout.setOnClickListener(new DebouncingOnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47234, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47234, new Class[]{View.class}, Void.TYPE);
                    } else if (CalendarFragment.this.mLeftWeatherStyle == 0) {
                        try {
                            // The web page needs a non-negative city id from weather already
                            // delivered by message 10. Without one, or without an activity, the
                            // click does nothing.
                            if (CalendarFragment.this.mWeather == null || CalendarFragment.this.mWeather.getMoji_city_id() < 0 || CalendarFragment.this.getActivity() == null) {
                                return;
                            }
                            String url = "http://cdn.moji.com/html5/moji_weather/weather/index.html?download_complex=1&platform=toutiao&channelno=5053&download_logo=1&cityid=" + CalendarFragment.this.mWeather.getMoji_city_id() + "#tt_daymode=1";
                            Intent intent = new Intent(CalendarFragment.this.getActivity(), BrowserActivity.class);
                            intent.setData(Uri.parse(url));
                            intent.putExtra("title", CalendarFragment.this.getString(R.string.weather));
                            CalendarFragment.this.startActivity(intent);
                            Bundle params = new Bundle();
                            params.putString("weather_type", CalendarFragment.this.getLeftWeatherStyleStr());
                            AppLogNewUtils.onEventV3Bundle("click_weather", params);
                            // Each variant logs click_weather with its style string and starts
                            // timing the weather stay. onResume stops the timer when the user
                            // comes back.
                            CalendarFragment.this.mCalendarTimeRecording.startStayInWeather();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (CalendarFragment.this.mLeftWeatherStyle == 1) {
                        if (CalendarFragment.this.getActivity() == null) {
                            return;
                        }
                        Intent intent2 = new Intent(CalendarFragment.this.getActivity(), WeatherActivity.class);
                        intent2.putExtra("request_code_key", 1);
                        // Started from the activity with request code 1. The result therefore
                        // reaches onActivityResult only if the host activity forwards it to this
                        // fragment.
                        CalendarFragment.this.getActivity().startActivityForResult(intent2, 1);
                        Bundle params2 = new Bundle();
                        params2.putString("weather_type", CalendarFragment.this.getLeftWeatherStyleStr());
                        AppLogNewUtils.onEventV3Bundle("click_weather", params2);
                        CalendarFragment.this.mCalendarTimeRecording.startStayInWeather();
                    } else if (CalendarFragment.this.mLeftWeatherStyle == 2) {
                        String channelName = BasePluginConfig.getIPluginDepend().getChannelName(BaseApplication.getInst());
                        // The weather page opens only on API 21 or newer, outside one excluded
                        // channel name, and when the weather tab setting is off. Otherwise the bus
                        // is told to switch to the weather tab.
                        if (Build.VERSION.SDK_INT >= 21 && !"huawei".equalsIgnoreCase(channelName) && !AppData.inst().getAppSettings().isWeatherShow()) {
                            Intent intent3 = new Intent(CalendarFragment.this.getActivity(), WeatherActivity.class);
                            intent3.putExtra("request_code_key", 1);
                            CalendarFragment.this.getActivity().startActivityForResult(intent3, 1);
                        } else {
                            UGCVideoTabChangeEvent event = new UGCVideoTabChangeEvent();
                            event.tag = "tab_weather";
                            BusProvider.post(event);
                        }
                        Bundle params22 = new Bundle();
                        params22.putString("weather_type", CalendarFragment.this.getLeftWeatherStyleStr());
                        AppLogNewUtils.onEventV3Bundle("click_weather", params22);
                        CalendarFragment.this.mCalendarTimeRecording.startStayInWeather();
                    }
                }
            });
        }
        if (this.mLeftWeatherStyle == 0) {
            if (this.mMojiWeatherLayout != null && this.mMojiWeatherLayout.getVisibility() != 0) {
                this.mMojiWeatherLayout.setVisibility(0);
            }
            if (this.mSelfWeatherLayout != null && this.mSelfWeatherLayout.getVisibility() != 8) {
                this.mSelfWeatherLayout.setVisibility(8);
            }
            // A fresh BaseEntity is handed to the thread; the result is drawn by
            // updateLeftMojiWeather via handleMsg.
            new GetWeatherThread(getContext(), this.mHandler, new BaseEntity<>()).start();
            return;
        }
        if (this.mMojiWeatherLayout != null && this.mMojiWeatherLayout.getVisibility() != 8) {
            this.mMojiWeatherLayout.setVisibility(8);
        }
        if (this.mSelfWeatherLayout != null && this.mSelfWeatherLayout.getVisibility() != 0) {
            this.mSelfWeatherLayout.setVisibility(0);
        }
        // Draws cached data for the current city without logging. The logged draw comes later
        // through updateWeatherByStyle.
        updateLeftSelfWeather(this.mPickCityInfo, false);
    }

    /**
     * Finds the half-style weather views and wires the feed button, which scrolls to the top edge,
     * and the weather box, which opens WeatherActivity. It draws the box once before any weather
     * callback arrives.
     */
    private void initHalfWeatherAndListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47122, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47122, new Class[0], Void.TYPE);
            return;
        }
        this.mHalfWeatherBoxWhole = findViewById(R.id.weather_box_whole);
        this.mHalfWeatherBoxBg = (ImageView) findViewById(R.id.weather_box_img);
        this.mHalfTemp = (TextView) findViewById(R.id.weather_temp);
        this.mHalfAqi = (TextView) findViewById(R.id.aqi_desc);
        this.mHalfTempRange = (TextView) findViewById(R.id.weather_temp_range);
        this.mHalfCity = (TextView) findViewById(R.id.city_area);
        this.mHalfWeatherDesc = (TextView) findViewById(R.id.weather_desc);
        this.mHalfWeatherExtraDesc = (TextView) findViewById(R.id.weather_extra_desc);
        this.mHalfWeatherImg = (ImageView) findViewById(R.id.weather_icon);
        this.mHalfHuangliWrapBox = (CustomHorizontalScrollView) findViewById(R.id.weather_and_ad_box);
        this.mHalfWeatherBoxLine = findViewById(R.id.weather_box_line);
        this.mFullFeedBtn = (ImageView) findViewById(R.id.full_feed_icon);
        if (this.mFullFeedBtn != null) {
            this.mFullFeedBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47235, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47235, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    CalendarFragment.this.scrollToTopEdge(200);
                    CalendarFragment.this.sendClickToTiaoEvent(1);
                }
            });
        }
        if (this.mHalfHuangliWrapBox != null) {
            this.mHalfHuangliWrapBox.setScrollViewListener(new CustomHorizontalScrollView.ScrollViewListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrollChanged(int xOffset) {
                }
            });
        }
        if (this.mHalfWeatherBoxWhole != null) {
            // Drawn with needSendEvent false so that the first logged "weather shown" comes from a
            // real data callback.
            updateHalfWeather(this.mPickCityInfo, false);
            this.mHalfWeatherBoxWhole.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47236, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47236, new Class[]{View.class}, Void.TYPE);
                    } else if (CalendarFragment.this.getActivity() != null) {
                        Intent intent = new Intent(CalendarFragment.this.getActivity(), WeatherActivity.class);
                        intent.putExtra("request_code_key", 1);
                        CalendarFragment.this.getActivity().startActivityForResult(intent, 1);
                        CalendarFragment.this.sendClickWeatherAreaEvent(1);
                    }
                }
            });
        }
    }

    /**
     * Finds the full-style weather views and wires three debounced clicks. The feed button scrolls
     * to the top edge, the city row opens PickCityActivity with request code 2, and the weather
     * box opens WeatherActivity with code 1. It draws the box once without logging.
     */
    private void initFullWeatherAndListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47123, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47123, new Class[0], Void.TYPE);
            return;
        }
        this.mFullWeatherBox = findViewById(R.id.weather_box);
        this.mFullWeatherImg = (ImageView) findViewById(R.id.weather_icon);
        this.mFullWeatherDesc = (TextView) findViewById(R.id.weather_desc);
        this.mFullTemp = (TextView) findViewById(R.id.weather_temp);
        this.mFullTempRange = (TextView) findViewById(R.id.weather_temp_range);
        this.mFullAqi = (TextView) findViewById(R.id.aqi_desc);
        this.mCityLayout = findViewById(R.id.city_layout);
        this.mFullCity = (TextView) findViewById(R.id.city_area);
        this.mFullWeatherWindHumidity = (TextView) findViewById(R.id.wind_humidity);
        this.mFullWeatherBoxLine = findViewById(R.id.weather_box_line);
        this.mFullFeedBtn = (ImageView) findViewById(R.id.full_feed_icon);
        if (this.mFullFeedBtn != null) {
            this.mFullFeedBtn.setOnClickListener(new DebouncingOnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47237, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47237, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    CalendarFragment.this.scrollToTopEdge(200);
                    CalendarFragment.this.sendClickToTiaoEvent(2);
                }
            });
        }
        if (this.mCityLayout != null) {
            this.mCityLayout.setOnClickListener(new DebouncingOnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47238, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47238, new Class[]{View.class}, Void.TYPE);
                    } else if (CalendarFragment.this.getActivity() != null) {
                        Intent intent = new Intent(CalendarFragment.this.getActivity(), PickCityActivity.class);
                        intent.putExtra("request_code_key", 2);
                        CalendarFragment.this.getActivity().startActivityForResult(intent, 2);
                        CalendarFragment.this.sendClickCityEvent();
                    }
                }
            });
        }
        if (this.mFullWeatherBox != null) {
            updateFullWeather(this.mPickCityInfo, false);
            this.mFullWeatherBox.setOnClickListener(new DebouncingOnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47201, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47201, new Class[]{View.class}, Void.TYPE);
                    } else if (CalendarFragment.this.getActivity() != null) {
                        Intent intent = new Intent(CalendarFragment.this.getActivity(), WeatherActivity.class);
                        intent.putExtra("request_code_key", 1);
                        CalendarFragment.this.getActivity().startActivityForResult(intent, 1);
                        CalendarFragment.this.sendClickWeatherAreaEvent(2);
                    }
                }
            });
        }
    }

    /**
     * Fills the half weather box from WeatherDataManager's cache for the city's name key. All
     * three models (now, air, daily) must be present and valid for real data. Otherwise every
     * field gets fixed values, the AQI badge is hidden and the extra line shows the data-error
     * string. On the real-data path nothing is drawn unless the whole box view exists.
     */
    private void updateHalfWeather(PickCityInfo pickCityInfo, boolean needSendEvent) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo, new Byte(needSendEvent ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47124, new Class[]{PickCityInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo, new Byte(needSendEvent ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47124, new Class[]{PickCityInfo.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The name key is the lookup key for every cached model, and isSameCity compares cities by
        // the same key.
        String cityName = Utils.getCityNameKey(pickCityInfo);
        SelfWeatherNowModel weatherNowModel = WeatherDataManager.getInst(getContext()).getWeatherNowModel(cityName);
        SelfWeatherDailyModel weatherDailyModel = WeatherDataManager.getInst(getContext()).getWeatherDailyModel(cityName);
        SelfWeatherDailyModel.SelfDaily daily = null;
        if (weatherDailyModel != null) {
            daily = weatherDailyModel.getTodayDaily();
        }
        SelfAirNowModel airNowModel = WeatherDataManager.getInst(getContext()).getAirNowModel(cityName);
        SelfWeatherNowTextModel weatherNowTextModel = WeatherDataManager.getInst(getContext()).getWeatherNowTextModel(cityName);
        String defaultName = "北京";
        // A single missing or invalid model sends the whole box to the fixed display, even when
        // the other two are usable.
        if (weatherNowModel == null || !weatherNowModel.isValid() || airNowModel == null || !airNowModel.isValid() || weatherDailyModel == null || !weatherDailyModel.isValid()) {
            if (this.mHalfWeatherBoxBg != null) {
                this.mHalfWeatherBoxBg.setImageDrawable(WeatherViewHelper.getCalendarWeatherBgDrawable(getContext(), "4"));
            }
            if (this.mHalfTemp != null) {
                this.mHalfTemp.setText("25°");
            }
            if (this.mHalfWeatherDesc != null) {
                this.mHalfWeatherDesc.setText("多云");
            }
            if (this.mHalfWeatherImg != null) {
                this.mHalfWeatherImg.setImageDrawable(WeatherViewHelper.getWeatherDrawable(getContext(), "4"));
            }
            if (this.mHalfAqi != null) {
                this.mHalfAqi.setVisibility(8);
            }
            if (this.mHalfTempRange != null) {
                this.mHalfTempRange.setText("");
            }
            if (this.mHalfCity != null) {
                String name = Utils.getCalendarCityName(pickCityInfo);
                if (!TextUtils.isEmpty(name)) {
                    defaultName = name;
                }
                this.mHalfCity.setText(defaultName);
            }
            if (this.mHalfWeatherExtraDesc != null) {
                this.mHalfWeatherExtraDesc.setText(R.string.calendar_weather_entrance_data_error);
            }
        } else if (this.mHalfWeatherBoxWhole != null) {
            setHalfWeatherDataSuccess(needSendEvent);
            if (this.mHalfWeatherExtraDesc != null) {
                // The extra line prefers the now-text model's text. An empty or missing text falls
                // back to the generic forecast string.
                String desc = "";
                if (!(weatherNowTextModel == null || weatherNowTextModel.data == null || TextUtils.isEmpty(weatherNowTextModel.data.text))) {
                    desc = weatherNowTextModel.data.text;
                }
                if (!TextUtils.isEmpty(desc)) {
                    this.mHalfWeatherExtraDesc.setText(desc);
                } else {
                    this.mHalfWeatherExtraDesc.setText(R.string.calendar_weather_forecast);
                }
            }
            // A valid now-model can still lack data.now. Then the background, temperature,
            // description and icon use the same fixed values as the error path.
            if (weatherNowModel.data == null || weatherNowModel.data.now == null) {
                if (this.mHalfWeatherBoxBg != null) {
                    this.mHalfWeatherBoxBg.setImageDrawable(WeatherViewHelper.getCalendarWeatherBgDrawable(getContext(), "4"));
                }
                if (this.mHalfTemp != null) {
                    this.mHalfTemp.setText("25°");
                }
                if (this.mHalfWeatherDesc != null) {
                    this.mHalfWeatherDesc.setText("多云");
                }
                if (this.mHalfWeatherImg != null) {
                    this.mHalfWeatherImg.setImageDrawable(WeatherViewHelper.getWeatherDrawable(getContext(), "4"));
                }
            } else {
                if (this.mHalfWeatherBoxBg != null) {
                    // The weather code picks both the background and the icon. It is turned into a
                    // string by concatenation, for example code 9 becomes "9".
                    this.mHalfWeatherBoxBg.setImageDrawable(WeatherViewHelper.getCalendarWeatherBgDrawable(getContext(), weatherNowModel.data.now.code + ""));
                }
                if (this.mHalfTemp != null) {
                    this.mHalfTemp.setText(weatherNowModel.data.now.temperature + "°");
                }
                if (this.mHalfWeatherDesc != null) {
                    this.mHalfWeatherDesc.setText(weatherNowModel.data.now.text);
                }
                if (this.mHalfWeatherImg != null) {
                    this.mHalfWeatherImg.setImageDrawable(WeatherViewHelper.getWeatherDrawable(getContext(), weatherNowModel.data.now.code + ""));
                }
            }
            if (airNowModel.data == null || airNowModel.data.air == null) {
                if (this.mHalfAqi != null) {
                    this.mHalfAqi.setVisibility(8);
                }
            } else if (this.mHalfAqi != null) {
                this.mHalfAqi.setVisibility(0);
                String aqiStr = airNowModel.data.air.quality;
                this.mHalfAqi.setBackgroundDrawable(WeatherViewHelper.getCalendarAqiBgDrawable(getContext(), airNowModel.data.air.quality));
                // An empty quality becomes "良", and a quality containing "污染" loses that word, so
                // "轻度污染" is shown as "轻度". The format then receives the AQI number first and the
                // cleaned quality second.
                if (TextUtils.isEmpty(aqiStr)) {
                    aqiStr = "良";
                } else if (aqiStr.contains("污染")) {
                    aqiStr = aqiStr.replaceAll("污染", "");
                }
                this.mHalfAqi.setText(getString(R.string.rain_aqi_format, airNowModel.data.air.aqi, aqiStr));
            }
            if (daily != null) {
                if (this.mHalfTempRange != null) {
                    // The format receives low, then high, each with a degree sign appended.
                    this.mHalfTempRange.setText(getString(R.string.calendar_min_max_temperature, daily.low + "°", daily.high + "°"));
                }
            } else if (this.mHalfTempRange != null) {
                this.mHalfTempRange.setText("");
            }
            // The city label uses the calendar city name when it is non-empty and otherwise the
            // fixed default name set at the top.
            if (this.mHalfCity != null) {
                String name2 = Utils.getCalendarCityName(pickCityInfo);
                if (!TextUtils.isEmpty(name2)) {
                    defaultName = name2;
                }
                this.mHalfCity.setText(defaultName);
            }
        }
    }

    /**
     * Logs weather_box_show with is_show 1 and box type 1 once per fragment, and only for draws
     * that asked for logging.
     */
    private void setHalfWeatherDataSuccess(boolean needSendEvent) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needSendEvent ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47125, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needSendEvent ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47125, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!this.mHalfWeatherReported && needSendEvent) {
            sendWeatherBoxShowEvent(1, 1);
            this.mHalfWeatherReported = true;
        }
    }

    /**
     * Same cache lookup and validity rule as the half box, applied to the full box. Here the
     * data-error string replaces the wind and humidity line instead of an extra description. The
     * temperature range has no degree signs, and the AQI format receives the quality first and the
     * number second.
     */
    private void updateFullWeather(PickCityInfo pickCityInfo, boolean needSendEvent) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo, new Byte(needSendEvent ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47126, new Class[]{PickCityInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo, new Byte(needSendEvent ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47126, new Class[]{PickCityInfo.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        String cityName = Utils.getCityNameKey(pickCityInfo);
        SelfWeatherNowModel weatherNowModel = WeatherDataManager.getInst(getContext()).getWeatherNowModel(cityName);
        SelfWeatherDailyModel weatherDailyModel = WeatherDataManager.getInst(getContext()).getWeatherDailyModel(cityName);
        SelfWeatherDailyModel.SelfDaily daily = null;
        if (weatherDailyModel != null) {
            daily = weatherDailyModel.getTodayDaily();
        }
        SelfAirNowModel airNowModel = WeatherDataManager.getInst(getContext()).getAirNowModel(cityName);
        String defaultName = "北京";
        if (weatherNowModel == null || !weatherNowModel.isValid() || airNowModel == null || !airNowModel.isValid() || weatherDailyModel == null || !weatherDailyModel.isValid()) {
            if (this.mFullWeatherImg != null) {
                this.mFullWeatherImg.setImageDrawable(WeatherViewHelper.getWeatherDrawable(getContext(), "4"));
            }
            if (this.mFullWeatherDesc != null) {
                this.mFullWeatherDesc.setText("多云");
            }
            if (this.mFullTemp != null) {
                this.mFullTemp.setText("25°");
            }
            if (this.mFullWeatherWindHumidity != null) {
                this.mFullWeatherWindHumidity.setText(R.string.calendar_weather_entrance_data_error);
            }
            if (this.mFullTempRange != null) {
                this.mFullTempRange.setText("");
            }
            if (this.mFullAqi != null) {
                this.mFullAqi.setVisibility(8);
            }
            if (this.mFullCity != null) {
                String name = Utils.getCalendarCityName(pickCityInfo);
                if (!TextUtils.isEmpty(name)) {
                    defaultName = name;
                }
                this.mFullCity.setText(defaultName);
            }
        } else {
            // Reached only when all three models are valid. The once-only log fires here even if
            // data.now turns out to be missing below.
            setFullWeatherDataSuccess(needSendEvent);
            if (weatherNowModel.data == null || weatherNowModel.data.now == null) {
                if (this.mFullWeatherImg != null) {
                    this.mFullWeatherImg.setImageDrawable(WeatherViewHelper.getWeatherDrawable(getContext(), "4"));
                }
                if (this.mFullWeatherDesc != null) {
                    this.mFullWeatherDesc.setText("多云");
                }
                if (this.mFullTemp != null) {
                    this.mFullTemp.setText("25°");
                }
                if (this.mFullWeatherWindHumidity != null) {
                    this.mFullWeatherWindHumidity.setText(R.string.calendar_weather_entrance_data_error);
                }
            } else {
                if (this.mFullWeatherImg != null) {
                    this.mFullWeatherImg.setImageDrawable(WeatherViewHelper.getWeatherDrawable(getContext(), weatherNowModel.data.now.code + ""));
                }
                if (this.mFullWeatherDesc != null) {
                    this.mFullWeatherDesc.setText(weatherNowModel.data.now.text);
                }
                if (this.mFullTemp != null) {
                    this.mFullTemp.setText(weatherNowModel.data.now.temperature + "°");
                }
                if (this.mFullWeatherWindHumidity != null) {
                    // Humidity is cut to an int before formatting, so 63.7 shows as 63. Wind
                    // direction and scale are passed as the model holds them.
                    this.mFullWeatherWindHumidity.setText(getString(R.string.calendar_wind_humidity_format, weatherNowModel.data.now.wind_direction, weatherNowModel.data.now.wind_scale, Integer.valueOf((int) weatherNowModel.data.now.getHumidity())));
                }
            }
            if (daily != null) {
                if (this.mFullTempRange != null) {
                    // Low comes first, then high, each turned into a plain string, for example
                    // "18" and "26".
                    this.mFullTempRange.setText(getString(R.string.calendar_min_max_temperature, daily.low + "", daily.high + ""));
                }
            } else if (this.mFullTempRange != null) {
                this.mFullTempRange.setText("");
            }
            if (airNowModel.data == null || airNowModel.data.air == null) {
                if (this.mFullAqi != null) {
                    this.mFullAqi.setVisibility(8);
                }
            } else if (this.mFullAqi != null) {
                this.mFullAqi.setVisibility(0);
                this.mFullAqi.setBackgroundDrawable(WeatherViewHelper.getCalendarAqiBgDrawable(getContext(), airNowModel.data.air.quality));
                String quality = airNowModel.data.air.quality;
                if (TextUtils.isEmpty(quality)) {
                    quality = "良";
                } else if (quality.contains("污染")) {
                    quality = quality.replaceAll("污染", "");
                }
                // Uses the same cleanup as the half box, so "中度污染" becomes "中度" and an empty
                // quality becomes "良". Here the cleaned quality is passed before the AQI number.
                this.mFullAqi.setText(getString(R.string.rain_aqi_format, quality, airNowModel.data.air.aqi));
            }
            if (this.mFullCity != null) {
                String name2 = Utils.getCalendarCityName(pickCityInfo);
                if (!TextUtils.isEmpty(name2)) {
                    defaultName = name2;
                }
                this.mFullCity.setText(defaultName);
            }
        }
    }

    /**
     * Logs weather_box_show with is_show 1 and box type 2 once per fragment, for draws that asked
     * for logging.
     */
    private void setFullWeatherDataSuccess(boolean needSendEvent) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needSendEvent ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47127, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needSendEvent ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47127, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!this.mFullWeatherReported && needSendEvent) {
            sendWeatherBoxShowEvent(1, 2);
            this.mFullWeatherReported = true;
        }
    }

    /**
     * Calendar stay time stops on pause only when the feed is not at the top, because reaching the
     * top already stopped it in onStartScroll.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47128, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47128, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        showSignRedPacketAnimIfNeed(false);
        if (!this.mCurrentIsTop) {
            this.mCalendarTimeRecording.stopStayInCalendar();
        }
    }

    /**
     * Finds the sign-in red packet views and applies the current sign state to them.
     */
    private void initSignRedPacket() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47129, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47129, new Class[0], Void.TYPE);
            return;
        }
        this.mSignRedPacketFeedBoxWrap = findViewById(R.id.sign_red_packet_box_feed_wrap);
        this.mSignRedPacketCloseBtn = (ImageView) findViewById(R.id.sign_red_packet_feed_close);
        updateSignState();
    }

    /**
     * Shows or hides the red packet box in the feed according to SignRedPacketHelper. It does
     * nothing when the fragment has no context, and updateSignEvent calls it again after a sign
     * event.
     */
    private void updateSignState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47130, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47130, new Class[0], Void.TYPE);
        } else if (getContext() != null) {
            if (SignRedPacketHelper.getsInstance().isShowSignRedPacketFeed()) {
                if (this.mSignRedPacketFeedBoxWrap != null) {
                    UIUtils.setViewVisibility(this.mSignRedPacketFeedBoxWrap, 0);
                    // Widens the close button's touch area by 10 inside the box before the click
                    // listener is set.
                    TouchDelegateHelper.getInstance(this.mSignRedPacketCloseBtn, this.mSignRedPacketFeedBoxWrap).delegate(10.0f);
                    if (this.mSignRedPacketCloseBtn != null) {
                        this.mSignRedPacketCloseBtn.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47202, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47202, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }
                                UIUtils.setViewVisibility(CalendarFragment.this.mSignRedPacketFeedBoxWrap, 8);
                                // Closing records the day of the year and a closed flag in shared
                                // preferences so that the closed state can be checked against the
                                // current day.
                                int day = Calendar.getInstance().get(6);
                                SharePrefHelper.getInstance().setPref("sign_red_packet_feed_close_day", day);
                                SharePrefHelper.getInstance().setPref("sign_red_packet_feed_had_close", true);
                            }
                        });
                        return;
                    }
                    return;
                }
                return;
            }
            // When the helper says not to show the box, it is hidden even if it was shown earlier.
            UIUtils.setViewVisibility(this.mSignRedPacketFeedBoxWrap, 8);
        }
    }

    /**
     * Applies the almanac visibility setting to the yi and ji titles and texts, the inner almanac
     * row and the half-style wrap box. It runs at setup and again on each almanac config change.
     */
    private void initHuangliBox() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47131, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47131, new Class[0], Void.TYPE);
            return;
        }
        AppSettings appSettings = AppData.inst().getAppSettings();
        boolean isShowHuangli = appSettings.isShowHuangli();
        // With the almanac off, the half wrap box gets a fixed height of 65 dp converted to
        // pixels, so the space above the weather keeps a set size.
        if (!isShowHuangli) {
            this.ji_title_txt.setVisibility(8);
            this.yi_title_txt.setVisibility(8);
            this.mYiTxt.setVisibility(8);
            this.mJiTxt.setVisibility(8);
            if (this.mLLhuangliInner != null) {
                this.mLLhuangliInner.setVisibility(8);
            }
            if (this.mHalfHuangliWrapBox != null) {
                ViewGroup.LayoutParams params = this.mHalfHuangliWrapBox.getLayoutParams();
                params.height = (int) UIUtils.dip2Px(getContext(), 65.0f);
                this.mHalfHuangliWrapBox.setLayoutParams(params);
                this.mHalfHuangliWrapBox.requestLayout();
            }
        } else {
            this.ji_title_txt.setVisibility(0);
            this.yi_title_txt.setVisibility(0);
            this.mYiTxt.setVisibility(0);
            this.mJiTxt.setVisibility(0);
            if (this.mLLhuangliInner != null) {
                this.mLLhuangliInner.setVisibility(0);
            }
            if (this.mHalfHuangliWrapBox != null) {
                ViewGroup.LayoutParams params2 = this.mHalfHuangliWrapBox.getLayoutParams();
                // With the almanac on, the wrap box height returns to wrap_content (-2) and fits
                // its content.
                params2.height = -2;
                this.mHalfHuangliWrapBox.setLayoutParams(params2);
                this.mHalfHuangliWrapBox.requestLayout();
            }
        }
    }

    /**
     * One ad entry parsed from the almanac config. The type decides where it may go: 0 is a plain
     * ad, 1 a sign-in entry allowed only when a setting permits it, and 2 the top part of the ad
     * box.
     */
    public class HuangliAdItem {
        public static final int TYPE_AD = 0;
        public static final int TYPE_SIGN = 1;
        public static final int TYPE_TOP_PART = 2;
        String adImgUrl;
        String adUrl;
        String eventCategory;
        String title;
        int type;

        public HuangliAdItem() {
        }
    }

    /**
     * Reads the almanac JSON config and, when is_show_ad is positive, fills the ad areas. Only the
     * first item of the first-line list is considered for the top box; any other first-line items
     * are ignored. Second-line items are passed on with position 1. An empty config or a JSON
     * error leaves the views as they were.
     */
    private void initHuangliAdHalf() {
        int j;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47132, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47132, new Class[0], Void.TYPE);
            return;
        }
        AppSettings appSettings = AppData.inst().getAppSettings();
        String config = appSettings.getCalendarHuangLiConfig();
        Logger.d(TAG, "initHuangliAdHalf = " + config);
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                if (jsonObject.optInt("is_show_ad", 0) > 0) {
                    ArrayList<HuangliAdItem> firstLineAdArray = parseTwoLineFirstLineHuangliConfig(jsonObject);
                    if (!CollectionUtils.isEmpty(firstLineAdArray)) {
                        this.mInflater = LayoutInflater.from(getActivity());
                        // Only the first entry can become the top box. It needs a non-empty ad
                        // URL, type 2 (TYPE_TOP_PART) and the top-ad setting; otherwise the box is
                        // hidden.
                        HuangliAdItem item = firstLineAdArray.get(0);
                        if (item != null && !TextUtils.isEmpty(item.adUrl) && item.type == 2 && AppData.inst().getOnceAppSettings().isTopAdEnable()) {
                            if (this.mAdBoxTopPart != null) {
                                this.mAdBoxTopPart.setVisibility(0);
                                // The event category is kept as the view tag, and
                                // postShowTopHuangliAdEvent logs it as ad_name.
                                this.mAdBoxTopPart.setTag(item.eventCategory);
                                if (this.mAdBoxTopAdImg != null) {
                                    this.mAdBoxTopAdImg.setImageURI(Uri.parse(item.adImgUrl));
                                }
                                if (!(this.mAdBoxTopAdTitle == null || TextUtils.isEmpty(item.title))) {
                                    this.mAdBoxTopAdTitle.setText(item.title);
                                }
                                this.mAdBoxTopPart.setOnClickListener(new DebouncingOnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void doClick(View v) {
                                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47203, new Class[]{View.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47203, new Class[]{View.class}, Void.TYPE);
                                            return;
                                        }
                                        CalendarFragment.this.sendClickNewBoxEvent();
                                        String url = item.adUrl;
                                        if (!TextUtils.isEmpty(url)) {
                                            Uri uri = Uri.parse(url);
                                            // Non-HTTP URLs, and HTTP URLs that already carry a
                                            // title query parameter, go to startAdsAppActivity. A
                                            // plain HTTP URL without a title opens BrowserActivity
                                            // titled with the item title.
                                            if (!TTUtils.isHttpUrl(url) || !TextUtils.isEmpty(uri.getQueryParameter("title"))) {
                                                AppUtil.startAdsAppActivity(CalendarFragment.this.getActivity(), url);
                                            } else {
                                                Intent intent = new Intent(CalendarFragment.this.getActivity(), BrowserActivity.class);
                                                intent.setData(uri);
                                                intent.putExtra("title", item.title);
                                                CalendarFragment.this.startActivity(intent);
                                            }
                                        }
                                        // Marks a feedback dialog of type 4 as pending for the
                                        // next resume, after the ad has been opened.
                                        CalendarFragment.this.mFeedbackDialogShowType = 4;
                                    }
                                });
                            }
                        } else if (this.mAdBoxTopPart != null) {
                            this.mAdBoxTopPart.setVisibility(8);
                        }
                    }
                    ArrayList<HuangliAdItem> array = parseTwoLineSecondLineHuangliConfig(jsonObject);
                    if (!CollectionUtils.isEmpty(array)) {
                        int i = 0;
                        int size = array.size();
                        while (i < size) {
                            HuangliAdItem item2 = array.get(i);
                            // Entries without an ad URL are skipped, and sign-in entries (type 1)
                            // are skipped unless the calendar-box position setting is on.
                            if (item2 == null || TextUtils.isEmpty(item2.adUrl)) {
                                j = i;
                            } else if (item2.type != 1 || appSettings.isShowSignRedPacketPositionCalendarBox()) {
                                j = i;
                                addHuangliAdItem(item2, 1);
                            } else {
                                j = i;
                            }
                            i = j + 1;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void addHuangliAdItem(HuangliAdItem item, int position) {
    }

    private void showSignRedPacketAnimIfNeed(boolean resume) {
    }

    /**
     * Builds ad items from the config. If ad_list is present it is parsed as an array, and each
     * element must be an object. Otherwise the config's top-level fields form a single item whose
     * event category defaults to "yunshi". Any JSON error drops the whole result and returns null.
     */
    private ArrayList<HuangliAdItem> parseLeftHuangliConfig(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 47133, new Class[]{JSONObject.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 47133, new Class[]{JSONObject.class}, ArrayList.class);
        }
        try {
            String key = "ad_list";
            ArrayList<HuangliAdItem> array = new ArrayList<>();
            if (jsonObject.has(key)) {
                // The array is read as a string and parsed again, so a value stored either as an
                // array or as a JSON string of an array is accepted.
                JSONArray adList = new JSONArray(jsonObject.optString(key));
                for (int i = 0; i < adList.length(); i++) {
                    JSONObject json = adList.getJSONObject(i);
                    if (json != null) {
                        HuangliAdItem item = new HuangliAdItem();
                        item.adImgUrl = json.optString("ad_img_url");
                        item.adUrl = json.optString("ad_url");
                        item.title = json.optString("ad_title");
                        item.eventCategory = json.optString("ad_event");
                        item.type = json.optInt("ad_type", 0);
                        array.add(item);
                    }
                }
            } else {
                HuangliAdItem item2 = new HuangliAdItem();
                item2.adImgUrl = jsonObject.optString("ad_img_url");
                item2.adUrl = jsonObject.optString("ad_url");
                item2.title = jsonObject.optString("ad_title");
                item2.eventCategory = jsonObject.optString("ad_event", "yunshi");
                item2.type = jsonObject.optInt("ad_type", 0);
                array.add(item2);
            }
            return array;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the ad_list_two_line_first array with the same per-item fields as the left parser. A
     * missing key gives an empty list, and a malformed array or a non-object element gives null.
     */
    private ArrayList<HuangliAdItem> parseTwoLineFirstLineHuangliConfig(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 47134, new Class[]{JSONObject.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 47134, new Class[]{JSONObject.class}, ArrayList.class);
        }
        try {
            String key = "ad_list_two_line_first";
            ArrayList<HuangliAdItem> array = new ArrayList<>();
            if (jsonObject.has(key)) {
                JSONArray adList = new JSONArray(jsonObject.optString(key));
                for (int i = 0; i < adList.length(); i++) {
                    JSONObject json = adList.getJSONObject(i);
                    if (json != null) {
                        HuangliAdItem item = new HuangliAdItem();
                        item.adImgUrl = json.optString("ad_img_url");
                        item.adUrl = json.optString("ad_url");
                        item.title = json.optString("ad_title");
                        item.eventCategory = json.optString("ad_event");
                        item.type = json.optInt("ad_type", 0);
                        array.add(item);
                    }
                }
            }
            return array;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the ad_list_two_line_second array in the same way. A missing key gives an empty list,
     * and any JSON error gives null.
     */
    private ArrayList<HuangliAdItem> parseTwoLineSecondLineHuangliConfig(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 47135, new Class[]{JSONObject.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 47135, new Class[]{JSONObject.class}, ArrayList.class);
        }
        try {
            String key = "ad_list_two_line_second";
            ArrayList<HuangliAdItem> array = new ArrayList<>();
            if (jsonObject.has(key)) {
                JSONArray adList = new JSONArray(jsonObject.optString(key));
                for (int i = 0; i < adList.length(); i++) {
                    JSONObject json = adList.getJSONObject(i);
                    if (json != null) {
                        HuangliAdItem item = new HuangliAdItem();
                        item.adImgUrl = json.optString("ad_img_url");
                        item.adUrl = json.optString("ad_url");
                        item.title = json.optString("ad_title");
                        item.eventCategory = json.optString("ad_event");
                        item.type = json.optInt("ad_type", 0);
                        array.add(item);
                    }
                }
            }
            return array;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Logs click_luck with the given category label and entry source.
     */
    private void onclickHuangliEvent(String lable, String enterFrom) {
        if (PatchProxy.isSupport(new Object[]{lable, enterFrom}, this, changeQuickRedirect, false, 47136, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lable, enterFrom}, this, changeQuickRedirect, false, 47136, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        AppLogParamsBuilder params = new AppLogParamsBuilder();
        params.param("category", lable);
        params.param("enter_from", enterFrom);
        AppLogNewUtils.onEventV3("click_luck", params.toJsonObj());
    }

    /**
     * Logs click_calendar_box with the two labels as click_from and enter_from. A JSON error only
     * prints its stack trace.
     */
    private void sendClickCalendarBoxEvent(String act0Label, String act1Label) {
        if (PatchProxy.isSupport(new Object[]{act0Label, act1Label}, this, changeQuickRedirect, false, 47137, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{act0Label, act1Label}, this, changeQuickRedirect, false, 47137, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("click_from", act0Label);
            object.put("enter_from", act1Label);
            AppLogNewUtils.onEventV3("click_calendar_box", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects the drag gesture to the feed container. Touches on the browser header are passed to
     * the motion layout. The callback then turns drag offsets into a translation of the
     * pull-refresh container clamped between getTopEdge (negative) and getBottomEdge (0). Reaching
     * either edge flips the banner state and the full-feed flags.
     */
    public void initMotionDirectionLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47138, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47138, new Class[0], Void.TYPE);
            return;
        }
        this.mCoordinatorScrollLayout = (CoordinatorScrollLayout) findViewById(R.id.scroll_layout);
        this.mMotionDirectionFrameLayout = (MotionDirectionFrameLayout) findViewById(R.id.motion_layout);
        this.mBrowserHeader = (ScrollTopLayout) findViewById(R.id.browser_header);
        // Header touches go to dispatchTouchEventByOuterSpace, so a drag that starts on the header
        // can move the feed.
        this.mBrowserHeader.setDispatchTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 47204, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 47204, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                }
                return CalendarFragment.this.mMotionDirectionFrameLayout.dispatchTouchEventByOuterSpace(event);
            }
        });
        this.mStatusBarHeight = ScrollBehavior.getStatusBarHeight();
        this.mMotionDirectionFrameLayout.setMotionCallback(new MotionDirectionHelper.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Last translation applied by updateTransY, reset by scroll status changes: 0 for
            // status 1 and the initial translation for status 2.
            int mOriginMovement = 0;

            {
                CalendarScrollContext.inst().addStatusChangeListener(new CalendarScrollContext.StatusChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChangeStatus(int status) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 47213, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 47213, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        if (status != 1) {
                            if (status == 2) {
                                mOriginMovement = CalendarScrollContext.inst().getInitTransY();
                            }
                        } else {
                            mOriginMovement = 0;
                        }
                    }
                });
            }

            // Moves the container to transY and records it. Reaching the top edge marks the banner
            // hidden and reaching 0 marks it shown, each once per change. Progress is the fraction
            // of the range covered, for example display -240 with top -480 and bottom 0 gives 240
            // / 480 = 0.5.
            private void updateTransY(int transY) {
                if (PatchProxy.isSupport(new Object[]{new Integer(transY)}, this, changeQuickRedirect, false, 47205, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(transY)}, this, changeQuickRedirect, false, 47205, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                this.mOriginMovement = transY;
                float display = (float) transY;
                CalendarFragment.this.mCoordinatorScrollLayout.getPullRefreshContainer().setTranslationY(display);
                if (transY == getTopEdge()) {
                    if (CalendarFragment.this.mBannerShown) {
                        CalendarFragment.this.mBannerShown = false;
                        onBannerHide();
                    }
                } else if (transY == getBottomEdge() && !CalendarFragment.this.mBannerShown) {
                    CalendarFragment.this.mBannerShown = true;
                    onBannerShown();
                }
                onProgress((-1.0f * display) / ((float) (getBottomEdge() - getTopEdge())));
            }

            private void onBannerHide() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47206, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47206, new Class[0], Void.TYPE);
                    return;
                }
                // Hiding the banner at the top edge also blocks direction reversal until
                // backToHomeView allows it again.
                if (CalendarFragment.this.mCanReverseDirection) {
                    CalendarFragment.this.mCanReverseDirection = false;
                    showCategoryAndBottomBar();
                }
            }

            // Adds the drag offset to the current translation and clamps it. For example, current
            // -100 with offset -500 and top edge -480 gives -600, clamped to -480. Since the value
            // was clamped, false is returned to say that not all of the offset was used. A zero
            // offset returns true at once.
            @Override
            public boolean onScrollOffset(int offset) {
                if (PatchProxy.isSupport(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 47207, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 47207, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
                } else if (offset == 0) {
                    return true;
                } else {
                    int newTransY = getCurY() + offset;
                    int clampTransY = Math.min(Math.max(newTransY, getTopEdge()), getBottomEdge());
                    updateTransY(clampTransY);
                    Logger.d(CalendarFragment.TAG, "onScrollOffset: offset = " + offset + " newTransY = " + newTransY + " clampTransY = " + clampTransY);
                    // Landing exactly on the top edge marks the feed full screen and posts the
                    // event that onNewsFullShow and other subscribers react to.
                    if (clampTransY == getTopEdge()) {
                        AppData.inst().setShowFullFeed(true);
                        BusProvider.post(new NewsFullscreenShowEvent(true));
                    }
                    if (clampTransY != newTransY) {
                        return false;
                    }
                    return true;
                }
            }

            @Override
            public void onScrollTo(int toY) {
                if (PatchProxy.isSupport(new Object[]{new Integer(toY)}, this, changeQuickRedirect, false, 47208, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(toY)}, this, changeQuickRedirect, false, 47208, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                Logger.d(CalendarFragment.TAG, "onScrollTo() called with: y = [" + toY + "]");
                updateTransY(toY);
                // After a back-to-calendar click, the top ad is logged once when the settle
                // position matches the initial offset in absolute value.
                if (CalendarFragment.this.mNeedPostAdEvent && Math.abs(toY) == Math.abs(CalendarScrollContext.inst().getInitTransY())) {
                    CalendarFragment.this.postShowTopHuangliAdEvent();
                    CalendarFragment.this.mNeedPostAdEvent = false;
                }
            }

            // Switches calendar stay timing when a drag starts. A drag on the header stops timing
            // and marks the feed at the top; any other drag restarts timing if the feed was at the
            // top. Checking mCurrentIsTop first keeps start and stop from repeating.
            @Override
            public void onStartScroll(boolean headerView) {
                if (PatchProxy.isSupport(new Object[]{new Byte(headerView ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47209, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(headerView ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47209, new Class[]{Boolean.TYPE}, Void.TYPE);
                } else if (headerView) {
                    CalendarFragment.this.mCanReverseDirection = false;
                    showCategoryAndBottomBar();
                    if (!CalendarFragment.this.mCurrentIsTop) {
                        CalendarFragment.this.mCalendarTimeRecording.stopStayInCalendar();
                    }
                    CalendarFragment.this.mCurrentIsTop = true;
                } else {
                    if (CalendarFragment.this.mCurrentIsTop) {
                        CalendarFragment.this.mCalendarTimeRecording.startStayInCalendar();
                    }
                    CalendarFragment.this.mCurrentIsTop = false;
                }
            }

            @Override
            public int getTopEdge() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47210, new Class[0], Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47210, new Class[0], Integer.TYPE)).intValue();
                }
                // Refreshes mTotalScrollHeight as a side effect of each top-edge query, then
                // delegates to the fragment's getTopEdge.
                CalendarFragment.this.mTotalScrollHeight = CalendarFragment.this.mBrowserHeader.getHeight() - CalendarFragment.this.mSearchBarHeight;
                return CalendarFragment.this.getTopEdge();
            }

            @Override
            public int getCurY() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47211, new Class[0], Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47211, new Class[0], Integer.TYPE)).intValue();
                }
                return (int) CalendarFragment.this.mCoordinatorScrollLayout.getPullRefreshContainer().getTranslationY();
            }

            @Override
            public boolean onDirectionChanged(View dragChild, int direction) {
                if (PatchProxy.isSupport(new Object[]{dragChild, new Integer(direction)}, this, changeQuickRedirect, false, 47212, new Class[]{View.class, Integer.TYPE}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{dragChild, new Integer(direction)}, this, changeQuickRedirect, false, 47212, new Class[]{View.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
                } else if (!CalendarFragment.this.mCanReverseDirection) {
                    return false;
                } else {
                    // Reversing is allowed only while reversal is enabled and the container is not
                    // already at the top edge.
                    return getCurY() != getTopEdge();
                }
            }

            private void onBannerShown() {
            }

            private void onProgress(float progress) {
            }

            private void showCategoryAndBottomBar() {
            }

            // Zero translation is the resting calendar position, where the whole header is
            // visible.
            @Override
            public int getBottomEdge() {
                return 0;
            }
        }, null);
    }

    public View getMotionDirectionFrameLayout() {
        return this.mMotionDirectionFrameLayout;
    }

    public View getTopPart() {
        return this.mTopPart;
    }

    /**
     * Top edge of the scroll range: the negative header height plus the search bar height, so the
     * search bar stays on screen. For example, header 600 and bar 120 give -480. In feed status 4
     * the top part's height is also subtracted, so a top part of 80 gives -560.
     */
    public int getTopEdge() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47199, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47199, new Class[0], Integer.TYPE)).intValue();
        }
        int topEdge = (-this.mBrowserHeader.getHeight()) + this.mSearchBarHeight;
        if (this.mFeedStatus == 4) {
            return topEdge - getTopPart().getHeight();
        }
        return topEdge;
    }

    public void setFeedStatus(int feedStatus) {
        this.mFeedStatus = feedStatus;
    }

    /**
     * Maps the left weather style to its logging label. Any value other than 0 or 1 is reported as
     * "tab_weather".
     */
    private String getLeftWeatherStyleStr() {
        if (this.mLeftWeatherStyle == 0) {
            return "moji";
        }
        if (this.mLeftWeatherStyle == 1) {
            return "weather";
        }
        return "tab_weather";
    }

    /**
     * Returns to the calendar. It re-enables direction reversal, scrolls the motion layout to the
     * bottom edge at speed 5000, dismisses any video player the video module holds, and posts the
     * not-full-screen event.
     */
    public void backToHomeView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47139, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47139, new Class[0], Void.TYPE);
            return;
        }
        this.mCanReverseDirection = true;
        this.mMotionDirectionFrameLayout.smoothScrollToBottomEdge(5000.0f);
        if (VideoDependManager.getInstance().getInst() != null) {
            VideoDependManager.getInstance().getInst().dismiss(true);
        }
        AppData.inst().setShowFullFeed(false);
        BusProvider.post(new NewsFullscreenShowEvent(false));
    }

    public void stopScroll(AbsListView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 47140, new Class[]{AbsListView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 47140, new Class[]{AbsListView.class}, Void.TYPE);
            return;
        }
        // Ends a running fling through AbsListView's private fling runnable.
        try {
            Field field = AbsListView.class.getDeclaredField("mFlingRunnable");
            field.setAccessible(true);
            Method method = field.getType().getDeclaredMethod("endFling", new Class[0]);
            method.setAccessible(true);
            method.invoke(field.get(view), new Object[0]);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the stay-time totals and removes the weather listener that initAndGetWeather may have
     * added.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47141, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47141, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        this.mCalendarTimeRecording.reportTime();
        WeatherDataManager.getInst(getContext()).removeWeatherUpdateListener(this);
    }

    /**
     * Removes the date receiver and, if reminders are enabled, the events listener added in
     * initMainLayout. If the setting changed in between, the listener stays registered.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47142, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47142, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        removeDateChangeListener();
        if (AppData.inst().getAppSettings().isEventRemindEnable()) {
            CalendarDBManger.getInstance(getActivity()).removeUpdateListener(this);
        }
    }

    /**
     * Loads the search bar height before any scroll edge is computed. For half (1) and full (2)
     * styles it logs weather_box_show with is_show -1 before any data has arrived.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 47143, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 47143, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.mSearchBarHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.top_title_bar_height);
        if (this.mWeatherStyle == 2 || this.mWeatherStyle == 1) {
            sendWeatherBoxShowEvent(-1, this.mWeatherStyle);
        }
    }

    private void addDateChangeListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47144, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47144, new Class[0], Void.TYPE);
            return;
        }
        // Registers once for system date changes and the calendar's own event pop action; without
        // a context nothing is registered.
        if (this.mDateReceiver == null) {
            this.mDateReceiver = new DateChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.DATE_CHANGED");
            filter.addAction("com.ss.android.calendar.EVENT_POP");
            if (getContext() != null) {
                getContext().registerReceiver(this.mDateReceiver, filter);
            }
        }
    }

    /**
     * Unregisters the date receiver and clears the field even when unregistering throws, so a
     * later addDateChangeListener registers a new one.
     */
    private void removeDateChangeListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47145, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47145, new Class[0], Void.TYPE);
        } else if (this.mDateReceiver != null) {
            try {
                if (getContext() != null) {
                    getContext().unregisterReceiver(this.mDateReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mDateReceiver = null;
        }
    }

    /**
     * Reacts to the two registered actions. A date change moves mTodayCal and the calendar to the
     * new day without the jump that the back-today click uses. An event pop refreshes the list
     * when it shows today.
     */
    private class DateChangeReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DateChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 47239, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 47239, new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else if (intent != null) {
                String action = intent.getAction();
                if ("android.intent.action.DATE_CHANGED".equals(action)) {
                    if (CalendarFragment.this.mCalendarView != null) {
                        CalendarFragment.this.mTodayCal.setTimeInMillis(System.currentTimeMillis());
                        CalendarFragment.this.mCalendarView.gotoDate(CalendarFragment.this.mTodayCal, false);
                        CalendarView.sIsChangeByOther = true;
                    }
                } else if ("com.ss.android.calendar.EVENT_POP".equals(action)) {
                    CalendarFragment.this.refreshEventsList();
                }
            }
        }
    }

    @Override
    public void onGetWeatherData(PickCityInfo pickCityInfo) {
    }

    @Override
    public void onGetWeatherAlarm(PickCityInfo pickCityInfo) {
    }

    @Override
    public void onGetWeatherMinutely(PickCityInfo pickCityInfo) {
    }

    /**
     * Current-weather, daily and air callbacks all lead to onGetCalendarWeatherData, which redraws
     * only for the current city.
     */
    @Override
    public void onGetWeatherNow(PickCityInfo pickCityInfo, SelfWeatherNowModel selfWeatherNowModel) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo, selfWeatherNowModel}, this, changeQuickRedirect, false, 47146, new Class[]{PickCityInfo.class, SelfWeatherNowModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo, selfWeatherNowModel}, this, changeQuickRedirect, false, 47146, new Class[]{PickCityInfo.class, SelfWeatherNowModel.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onGetWeatherNow pickCityInfo=" + pickCityInfo);
        onGetCalendarWeatherData(pickCityInfo);
    }

    @Override
    public void onGetWeatherDaily(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 47147, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 47147, new Class[]{PickCityInfo.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onGetWeatherDaily pickCityInfo=" + pickCityInfo);
        onGetCalendarWeatherData(pickCityInfo);
    }

    @Override
    public void onGetWeatherHourly(PickCityInfo pickCityInfo) {
    }

    @Override
    public void onGetAirNow(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 47148, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 47148, new Class[]{PickCityInfo.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onGetAirNow pickCityInfo=" + pickCityInfo);
        onGetCalendarWeatherData(pickCityInfo);
    }

    @Override
    public void onGetAirDaily(PickCityInfo pickCityInfo) {
    }

    /**
     * Only a location-based answer is saved; other or incomplete answers are ignored.
     */
    @Override
    public void onGetWeatherNowLocation(SelfWeatherNowModel selfWeatherNowModel) {
        if (PatchProxy.isSupport(new Object[]{selfWeatherNowModel}, this, changeQuickRedirect, false, 47149, new Class[]{SelfWeatherNowModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selfWeatherNowModel}, this, changeQuickRedirect, false, 47149, new Class[]{SelfWeatherNowModel.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onGetWeatherNowLocation selfWeatherNowModel=" + selfWeatherNowModel);
        if (!(selfWeatherNowModel == null || selfWeatherNowModel.data == null || selfWeatherNowModel.data.location == null || !selfWeatherNowModel.data.location.isLocation())) {
            saveConvertedLocation(selfWeatherNowModel.data.location);
        }
    }

    /**
     * When locating fails, and both the first stored city and the failed city are location
     * entries, a valid default location is stored on a background thread. That default becomes the
     * current city unless the user had picked a non-location city.
     */
    @Override
    public void onGetWeatherNowLocationFailed(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 47150, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 47150, new Class[]{PickCityInfo.class}, Void.TYPE);
        } else if (!CollectionUtils.isEmpty(CityPickerDBManger.getInstance().getPickCityList())) {
            PickCityInfo oldLocation = CityPickerDBManger.getInstance().getPickCityList().get(0);
            if (oldLocation != null && oldLocation.isLocation > 0 && pickCityInfo != null && pickCityInfo.isLocation > 0) {
                final PickCityInfo pickCityInfo2 = Utils.getDefaultLocation();
                if (Utils.isValidDefaultLoc(pickCityInfo2)) {
                    new ThreadPlus() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47214, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47214, new Class[0], Void.TYPE);
                            } else if (CalendarFragment.this.getContext() != null) {
                                CityPickerDBManger cityPickerDBManger = CityPickerDBManger.getInstance();
                                if (cityPickerDBManger != null) {
                                    cityPickerDBManger.insertCityItem(pickCityInfo2);
                                }
                            }
                        }
                    }.start();
                    if (this.mPickCityInfo == null || this.mPickCityInfo.isLocation > 0) {
                        this.mPickCityInfo = pickCityInfo2;
                    }
                }
            }
        }
    }

    @Override
    public void onGetCalendarWeatherData(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 47151, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 47151, new Class[]{PickCityInfo.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onGetCalendarWeatherData pickCityInfo=" + (pickCityInfo == null ? "null" : pickCityInfo.cityName) + ",current=" + (this.mPickCityInfo != null ? this.mPickCityInfo.cityName : "null"));
        // The view is redrawn only when that city is not still loading and matches the current
        // city by name key. Callbacks for other cities in the list are ignored. The current city is
        // drawn, as it holds the names the located answer gave.
        if (!WeatherDataManager.getInst(getContext()).isCalendarLoading(pickCityInfo) && isSameCity(pickCityInfo)) {
            updateWeatherByStyle(this.mPickCityInfo, this.mWeatherStyle);
            Logger.d(TAG, "onGetCalendarWeatherData pickCityInfo=" + pickCityInfo);
        }
    }

    /**
     * Redraws the box for the style: 1 the half box, 2 the full box, and 0 the self left entry
     * only when its variant is not 0. Other styles draw nothing. Each draw may log its once-only
     * shown event.
     */
    private void updateWeatherByStyle(PickCityInfo pickCityInfo, int weatherStyle) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo, new Integer(weatherStyle)}, this, changeQuickRedirect, false, 47168, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo, new Integer(weatherStyle)}, this, changeQuickRedirect, false, 47168, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE);
        } else if (1 == weatherStyle) {
            updateHalfWeather(pickCityInfo, true);
        } else if (2 == weatherStyle) {
            updateFullWeather(pickCityInfo, true);
        } else if (weatherStyle == 0 && this.mLeftWeatherStyle != 0) {
            updateLeftSelfWeather(pickCityInfo, true);
        }
    }

    /**
     * Almanac ads are set up for every style except 0 and 2, so style 1 and any style above 2 use
     * the half-style ad code.
     */
    private void initHuangliAdByStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, 47169, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, 47169, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (style != 0 && 2 != style) {
            initHuangliAdHalf();
        }
    }

    @Override
    public void onGetCalendarWeatherNowText(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 47152, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 47152, new Class[]{PickCityInfo.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onGetCalendarWeatherNowText pickCityInfo=" + pickCityInfo);
        onGetCalendarWeatherData(pickCityInfo);
    }

    /**
     * Attaches all click, height and date-pick listeners to views found in initMainLayout, so it
     * must run after them.
     */
    private void initAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47153, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47153, new Class[0], Void.TYPE);
            return;
        }
        this.mTopDateBox.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47215, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47215, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Logger.d(CalendarFragment.TAG, "onClick: mTopDateBox");
            }
        });
        this.top_title_box.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47216, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47216, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Logger.d(CalendarFragment.TAG, "onClick: top_title_box");
            }
        });
        this.mLayoutSearch.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
            }
        });
        // Each calendar height change is passed to the scroll context, initialising it first if
        // needed, and the translation is recomputed so the feed's resting offset follows the
        // calendar height.
        this.mCalendarView.setOnHeightChangeListener(new CalendarView.OnHeightChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onHeightChange(int height) {
                if (PatchProxy.isSupport(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 47217, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 47217, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                try {
                    Logger.d(CalendarFragment.TAG, "CalendarScrollContext.inst() = " + CalendarScrollContext.inst() + " height = " + height);
                    if (!CalendarScrollContext.isInit()) {
                        CalendarScrollContext.init(CalendarFragment.this.getActivity(), CalendarFragment.this.mCoordinatorScrollLayout);
                    }
                    CalendarScrollContext.inst().setCalendarViewHeight(height);
                    CalendarScrollContext.inst().updateTrnasY();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Back-to-calendar from the full-screen feed: it logs the return and re-selects the picked
        // day when reminders are on, then scrolls home and arms the top-ad log for when the scroll
        // settles.
        this.mBackCalendarBtn.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47219, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47219, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                try {
                    Logger.d(CalendarFragment.TAG, "onClick: mBackCalendarBtn");
                    JSONObject json = new JSONObject();
                    try {
                        json.put("back_type", "btn_close");
                        json.put("full_feed_type", AppData.inst().getOnceAppSettings().getFeedFullTypeStr());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppLogNewUtils.onEventV3("back_to_calendar", json);
                    if (AppData.inst().getAppSettings().isEventRemindEnable() && CalendarFragment.this.mCalendarView != null) {
                        CalendarFragment.this.mCalendarView.gotoDate(CalendarFragment.this.mSeletedMonthDay.getCalendar(), false);
                    }
                    CalendarFragment.this.backToHomeView();
                    CalendarFragment.this.mNeedPostAdEvent = true;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        // Same behaviour as the first back button, for the second button that the layout shows.
        this.mBackCalendarBtn1.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47220, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47220, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                try {
                    Logger.d(CalendarFragment.TAG, "onClick: mBackCalendarBtn1");
                    JSONObject json = new JSONObject();
                    try {
                        json.put("back_type", "btn_close");
                        json.put("full_feed_type", AppData.inst().getOnceAppSettings().getFeedFullTypeStr());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppLogNewUtils.onEventV3("back_to_calendar", json);
                    if (AppData.inst().getAppSettings().isEventRemindEnable() && CalendarFragment.this.mCalendarView != null) {
                        CalendarFragment.this.mCalendarView.gotoDate(CalendarFragment.this.mSeletedMonthDay.getCalendar(), false);
                    }
                    CalendarFragment.this.backToHomeView();
                    CalendarFragment.this.mNeedPostAdEvent = true;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        // A picked day refreshes the almanac text and shows back-today unless the day is today.
        // The label shows the picked year and month, the day is remembered and its events are
        // listed.
        this.mCalendarView.setOnDatePickListener(new CalendarView.OnDatePickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDatePick(CalendarView view, MonthDay monthDay) {
                if (PatchProxy.isSupport(new Object[]{view, monthDay}, this, changeQuickRedirect, false, 47221, new Class[]{CalendarView.class, MonthDay.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, monthDay}, this, changeQuickRedirect, false, 47221, new Class[]{CalendarView.class, MonthDay.class}, Void.TYPE);
                    return;
                }
                try {
                    CalendarFragment.this.updateHuangliTxt(monthDay);
                    // Compares year and day of year, so 5 March of another year still counts as a
                    // different day.
                    if (monthDay.getCalendar().get(1) == CalendarFragment.this.mTodayCal.get(1) && monthDay.getCalendar().get(6) == CalendarFragment.this.mTodayCal.get(6)) {
                        UIUtils.setViewVisibility(CalendarFragment.this.mBackTodayTxt, 8);
                    } else {
                        UIUtils.setViewVisibility(CalendarFragment.this.mBackTodayTxt, 0);
                    }
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
                    Date date = new Date(monthDay.getCalendar().getTimeInMillis());
                    CalendarFragment.this.mDateTxt.setText(format.format(date));
                    CalendarFragment.this.mSeletedMonthDay = monthDay;
                    CalendarFragment.this.updateEventsList(monthDay, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.mHuangliBox.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47222, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47222, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                try {
                    AppLogNewUtils.onEventV3("click_almanac", null);
                    // The click is always logged, but the almanac page opens only when the almanac
                    // is enabled. Otherwise the method returns before timing starts.
                    if (!AppData.inst().getAppSettings().isShowHuangli()) {
                        return;
                    }
                    Intent intent = new Intent(CalendarFragment.this.getContext(), HuangLiActivity.class);
                    // Passes the shown day's time so the almanac page opens on the same day.
                    // Without a shown day no extra is sent.
                    if (CalendarFragment.this.mMonthDay != null) {
                        intent.putExtra("extra_date_time_mil", CalendarFragment.this.mMonthDay.getCalendar().getTimeInMillis());
                    }
                    CalendarFragment.this.mFeedbackDialogShowType = 3;
                    CalendarFragment.this.getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CalendarFragment.this.mCalendarTimeRecording.startStayInHuangli();
            }
        });
        this.mBackTodayTxt.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47223, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47223, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The flag is set before the jump here and in the date dialog, but after the jump
                // in the date-change receiver and onResume.
                CalendarView.sIsChangeByOther = true;
                CalendarFragment.this.mCalendarView.gotoDate(CalendarFragment.this.mTodayCal);
                AppLogNewUtils.onEventV3("click_today", null);
            }
        });
        this.mDateTxt.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47224, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47224, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                try {
                    AppLogNewUtils.onEventV3("click_choose_date", null);
                    new DatePickDialog(CalendarFragment.this.getActivity(), new DatePickDialog.DatePickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onDatePick(int year, int month, int day) {
                            if (PatchProxy.isSupport(new Object[]{new Integer(year), new Integer(month), new Integer(day)}, this, changeQuickRedirect, false, 47225, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Integer(year), new Integer(month), new Integer(day)}, this, changeQuickRedirect, false, 47225, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            Log.d(CalendarFragment.TAG, "onDatePick() called with: year = [" + year + "], month = [" + month + "], dya = [" + day + "]");
                            Calendar calendar = Calendar.getInstance();
                            // DatePickDialog's month is passed straight to Calendar.set, which
                            // counts months from 0. Time of day stays at the current time.
                            calendar.set(year, month, day);
                            CalendarView.sIsChangeByOther = true;
                            CalendarFragment.this.mCalendarView.gotoDate(calendar);
                        }
                    }).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.mAddEventBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47226, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47226, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("enter_from", "home_page");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLogNewUtils.onEventV3("click_new_reminder", jsonObject);
                Intent intent = new Intent(CalendarFragment.this.getActivity(), CalendarEventActivity.class);
                // For a shown day that is not today (by year, month and day of year), the hour is
                // set to 9 and the minute to 0, and its millis go out as select_time. Today, or no
                // shown day, sends no select_time.
                if (!(CalendarFragment.this.mMonthDay == null || (CalendarFragment.this.mMonthDay.getCalendar().get(1) == CalendarFragment.this.mTodayCal.get(1) && CalendarFragment.this.mMonthDay.getCalendar().get(2) == CalendarFragment.this.mTodayCal.get(2) && CalendarFragment.this.mMonthDay.getCalendar().get(6) == CalendarFragment.this.mTodayCal.get(6)))) {
                    Calendar calendar = CalendarFragment.this.mMonthDay.getCalendar();
                    calendar.set(11, 9);
                    calendar.set(12, 0);
                    intent.putExtra("select_time", CalendarFragment.this.mMonthDay.getCalendar().getTimeInMillis());
                }
                intent.putExtra("enter_from", "home_page");
                CalendarFragment.this.startActivity(intent);
            }
        });
        this.mDayEventsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 47227, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 47227, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                Object objItem = CalendarFragment.this.mDayEventsAdapter.getItem(position);
                // Only CalendarEventItem rows open the editor, and the item itself is passed as
                // the event extra.
                if (objItem != null && (objItem instanceof CalendarEventItem)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("enter_from", "home_page");
                        jsonObject.put("schedule_type", ((CalendarEventItem) objItem).eventType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppLogNewUtils.onEventV3("enter_reminder", jsonObject);
                    CalendarEventItem eventItemClicked = (CalendarEventItem) objItem;
                    Intent intent = new Intent(CalendarFragment.this.getActivity(), CalendarEventActivity.class);
                    intent.putExtra("event", eventItemClicked);
                    intent.putExtra("enter_from", "home_page");
                    CalendarFragment.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends the feed to the top edge over the given time and marks it full screen at once, without
     * waiting for the scroll to finish. Nothing happens before the motion layout exists.
     */
    public void scrollToTopEdge(int time) {
        if (PatchProxy.isSupport(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 47154, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 47154, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.mMotionDirectionFrameLayout != null) {
            this.mMotionDirectionFrameLayout.scrollToTopEdge(time);
            AppData.inst().setShowFullFeed(true);
            BusProvider.post(new NewsFullscreenShowEvent(true));
        }
    }

    /**
     * Draws weather delivered by message 10 into the web-style left entry. It is skipped without
     * data, an activity or that layout. The data is stored in mWeather for the click's city id.
     * Each call also logs the title bar shown state, since this path has no once-only flag.
     */
    private void updateLeftMojiWeather(Weather weatherData) {
        if (PatchProxy.isSupport(new Object[]{weatherData}, this, changeQuickRedirect, false, 47155, new Class[]{Weather.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{weatherData}, this, changeQuickRedirect, false, 47155, new Class[]{Weather.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "updateLeftMojiWeather: data = " + weatherData + " getActivity() = " + getActivity() + " mMojiWeatherLayout = " + this.mMojiWeatherLayout);
        if (weatherData != null && getActivity() != null && this.mMojiWeatherLayout != null) {
            this.mWeather = weatherData;
            // Only when both the city name and the condition are empty does the entry count as not
            // shown; its icon and texts are cleared.
            if (TextUtils.isEmpty(this.mWeather.getCity_name()) && TextUtils.isEmpty(this.mWeather.getCurrent_condition())) {
                sendWeatherTitleBarShowEvent(false);
                if (this.mWeatherImg != null) {
                    this.mWeatherImg.setBackgroundResource(0);
                }
                if (this.mCityTxt != null) {
                    this.mCityTxt.setText("");
                }
                if (this.mTemperatureTxt != null) {
                    this.mTemperatureTxt.setText("");
                    return;
                }
                return;
            }
            sendWeatherTitleBarShowEvent(true);
            if (this.mWeatherImg != null) {
                // The icon is picked by substring in a fixed order (晴, then 雨, then 雪, else
                // cloudy), so "雨夹雪" gets the rain icon because rain is checked first.
                if (TextUtils.isEmpty(this.mWeather.getCurrent_condition())) {
                    this.mWeatherImg.setBackgroundResource(R.drawable.weather_cloudy);
                } else if (this.mWeather.getCurrent_condition().contains("晴")) {
                    this.mWeatherImg.setBackgroundResource(R.drawable.weather_sunshine);
                } else if (this.mWeather.getCurrent_condition().contains("雨")) {
                    this.mWeatherImg.setBackgroundResource(R.drawable.weather_rain);
                } else if (this.mWeather.getCurrent_condition().contains("雪")) {
                    this.mWeatherImg.setBackgroundResource(R.drawable.weather_snow);
                } else {
                    this.mWeatherImg.setBackgroundResource(R.drawable.weather_cloudy);
                }
            }
            if (this.mCityTxt != null) {
                this.mCityTxt.setText(this.mWeather.getCity_name());
            }
            if (this.mTemperatureTxt != null) {
                // The min and max format receives low then high, each turned into a string, and is
                // formatted with the China locale.
                this.mTemperatureTxt.setText(String.format(Locale.CHINA, getString(R.string.min_max_temperature_place), "" + this.mWeather.getDat_low_temperature(), "" + this.mWeather.getDat_high_temperature()));
            }
        }
    }

    /**
     * Draws the self left entry from the cached current-weather model for the city. An invalid
     * model clears the icon and text, and a valid one shows the icon for the code and the
     * temperature with ℃. The title bar shown event is logged once, only on calls that ask for it.
     */
    private void updateLeftSelfWeather(PickCityInfo pickCityInfo, boolean needSendEvent) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo, new Byte(needSendEvent ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47156, new Class[]{PickCityInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo, new Byte(needSendEvent ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47156, new Class[]{PickCityInfo.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        String cityName = Utils.getCityNameKey(pickCityInfo);
        SelfWeatherNowModel weatherNowModel = WeatherDataManager.getInst(getContext()).getWeatherNowModel(cityName);
        if (weatherNowModel == null || !weatherNowModel.isValid()) {
            if (!this.mLeftWeatherReported && needSendEvent) {
                sendWeatherTitleBarShowEvent(false);
                this.mLeftWeatherReported = true;
            }
            if (this.mSelfWeatherImg != null) {
                this.mSelfWeatherImg.setImageDrawable(null);
            }
            if (this.mSelfTemperatureTxt != null) {
                this.mSelfTemperatureTxt.setText("");
            }
        } else {
            if (!this.mLeftWeatherReported && needSendEvent) {
                sendWeatherTitleBarShowEvent(true);
                this.mLeftWeatherReported = true;
            }
            if (this.mSelfWeatherLayout != null) {
                if (this.mSelfWeatherImg != null) {
                    this.mSelfWeatherImg.setImageDrawable(WeatherViewHelper.getWeatherDrawable(getContext(), weatherNowModel.data.now.code + ""));
                }
                // An empty temperature leaves the previous text in place instead of showing a bare
                // ℃.
                if (this.mSelfTemperatureTxt != null && !TextUtils.isEmpty(weatherNowModel.data.now.temperature)) {
                    this.mSelfTemperatureTxt.setText(weatherNowModel.data.now.temperature + "℃");
                }
            }
        }
    }

    /**
     * Fills the almanac for a day and makes it the shown day. It writes the lunar month and day,
     * the week of year with the Chinese weekday, the cyclical year, month and day with the zodiac,
     * and the yi and ji lists. List items separated by "." are joined with spaces instead, for
     * example "a.b" becomes "a b". A missing model or empty list shows the none text.
     */
    private void updateHuangliTxt(MonthDay monthDay) {
        if (PatchProxy.isSupport(new Object[]{monthDay}, this, changeQuickRedirect, false, 47157, new Class[]{MonthDay.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{monthDay}, this, changeQuickRedirect, false, 47157, new Class[]{MonthDay.class}, Void.TYPE);
            return;
        }
        this.mMonthDay = monthDay;
        String month = monthDay.getLunar().getLunarMonth();
        String day = monthDay.getLunar().getLunarDay();
        Lunar lunar = monthDay.getLunar();
        this.mLunarTxt.setText(String.format("%s月%s", month, day));
        String weekDay = String.format("第%s周 周%s", Integer.valueOf(lunar.getWeekOfYear()), lunar.getDayOfWeekInChinese());
        String detailLunar = String.format("%s年 %s月 %s日[属%s]", lunar.getLunarYear(), lunar.getCyclicalMonth(), lunar.getCyclicalDay(), lunar.getZodiac());
        this.mWeekDayTxt.setText(weekDay + " | " + detailLunar);
        HuangllManager.HuangliModel huangli = HuangllManager.inst().getHuangliMode(lunar);
        if (huangli == null || TextUtils.isEmpty(huangli.yi)) {
            this.mYiTxt.setText(R.string.none_yi_ji);
        } else {
            this.mYiTxt.setText(huangli.yi.replace(".", " "));
        }
        if (huangli == null || TextUtils.isEmpty(huangli.ji)) {
            this.mJiTxt.setText(R.string.none_yi_ji);
        } else {
            this.mJiTxt.setText(huangli.ji.replace(".", " "));
        }
    }

    /**
     * Shows the feedback dialog for the pending type, if any and if the service is registered, and
     * always clears the pending type so it is shown at most once.
     */
    public void tryShowMarketFeedbackDialogOnResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47158, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47158, new Class[0], Void.TYPE);
            return;
        }
        if (this.mFeedbackDialogShowType != -1) {
            IMarketFeedbackDialogDepend depend = ServiceManager.getService(IMarketFeedbackDialogDepend.class);
            if (depend != null) {
                depend.tryShowMarketFeedbackDialog(getActivity(), this.mFeedbackDialogShowType);
            }
        }
        this.mFeedbackDialogShowType = -1;
    }

    /**
     * Shows the given day's events below the calendar. A non-empty list is logged with its count
     * when fromClick is set. It hides the list when reminders are off, the day is null or the day
     * has no events.
     */
    private void updateEventsList(MonthDay monthDay, boolean fromClick) {
        if (PatchProxy.isSupport(new Object[]{monthDay, new Byte(fromClick ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47159, new Class[]{MonthDay.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{monthDay, new Byte(fromClick ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47159, new Class[]{MonthDay.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Folds the month box's translation into the motion layout and zeroes it, so the feed
        // keeps its place on screen. For example, box -50 and layout -300 become box 0 and layout
        // -250.
        int calendarMonthBoxTranslationY = (int) this.calendar_month_box.getTranslationY();
        this.mMotionDirectionFrameLayout.setTranslationY(this.mMotionDirectionFrameLayout.getTranslationY() - ((float) calendarMonthBoxTranslationY));
        this.calendar_month_box.setTranslationY(0.0f);
        if (!AppData.inst().getAppSettings().isEventRemindEnable() || monthDay == null || !monthDay.hasEvents()) {
            UIUtils.setViewVisibility(this.mDayEventsListBox, 8);
            return;
        }
        this.mDayEventsAdapter.setEvents(monthDay.mdaysEvents);
        this.mDayEventsAdapter.setMonthDay(monthDay);
        UIUtils.setViewVisibility(this.mDayEventsListBox, 0);
        this.mDayEventsAdapter.notifyDataSetChanged();
        if (fromClick) {
            JSONObject object = new JSONObject();
            try {
                object.put("reminder_items_count_daily", monthDay.mdaysEvents.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppLogNewUtils.onEventV3("click_date_point", object);
        }
    }

    /**
     * Handles the results of the worker threads. Message 10 draws web left weather when obj is a
     * BaseEntity holding a Weather. Message 10000 delivers the full event list. Message 10010
     * records the time of the game-event fetch. Any other message is left to the superclass, which
     * always runs first.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 47160, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 47160, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        super.handleMsg(msg);
        switch (msg.what) {
            case 10:
                if ((msg.obj instanceof BaseEntity) && (((BaseEntity) msg.obj).data instanceof Weather)) {
                    updateLeftMojiWeather((Weather) ((BaseEntity) msg.obj).data);
                    return;
                }
                return;
            // The list is given to both calendar views, and the selected day (today if none) gets
            // its events recomputed.
            case 10000:
                this.mEventList = (ArrayList) msg.obj;
                if (this.mCalendarView != null) {
                    this.mCalendarView.setEvents(this.mEventList);
                }
                if (this.mWeeksView != null) {
                    this.mWeeksView.setEvents(this.mEventList);
                }
                if (this.mSeletedMonthDay == null) {
                    this.mSeletedMonthDay = new MonthDay(this.mTodayCal);
                }
                this.mSeletedMonthDay.mdaysEvents = EventUtils.getDayEvents(this.mSeletedMonthDay.getCalendar(), this.mEventList);
                // The calendar jumps to the selected day only while the feed is not expanded, so
                // the month behind a full-screen feed is not moved.
                if (this.mCalendarView != null && !isFeedExpandMode()) {
                    this.mCalendarView.gotoDate(this.mSeletedMonthDay.getCalendar(), false);
                    return;
                }
                return;
            case 10010:
                updateGetGameEventsTime();
                return;
            default:
                return;
        }
    }

    public void changeDefaultCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47161, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47161, new Class[0], Void.TYPE);
            return;
        }
        if (!isFeedExpandMode()) {
            setDefaultCategoryItem();
        }
    }

    /**
     * Treats the feed as expanded when the motion layout's top in the window lies in (0, search
     * bar + status bar], for example 1 to 180 for heights 120 and 60. A missing layout, or a top
     * at 0 or below, counts as not expanded.
     */
    @Override
    public boolean isFeedExpandMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47162, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47162, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean isFullFeed = false;
        if (this.mMotionDirectionFrameLayout != null) {
            int[] location = new int[2];
            this.mMotionDirectionFrameLayout.getLocationInWindow(location);
            if (location[1] > 0 && location[1] <= this.mSearchBarHeight + this.mStatusBarHeight) {
                isFullFeed = true;
            }
        }
        return isFullFeed;
    }

    /**
     * True once the motion layout has moved further, in absolute value, than the scroll context's
     * initial translation, meaning the feed is above its resting place.
     */
    public boolean canSearchBarScrollToBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47163, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47163, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean canToBottom = false;
        if (this.mMotionDirectionFrameLayout == null) {
            return false;
        }
        if (Math.abs(this.mMotionDirectionFrameLayout.getTranslationY()) > Math.abs(CalendarScrollContext.inst().getInitTransY())) {
            canToBottom = true;
        }
        return canToBottom;
    }

    /**
     * Back is consumed only when the feed is above its resting place: the return is logged and the
     * feed scrolls home. Otherwise false lets the host handle back.
     */
    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47164, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47164, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (!canSearchBarScrollToBottom()) {
            return false;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("back_type", "android_back_button");
            object.put("full_feed_type", AppData.inst().getOnceAppSettings().getFeedFullTypeStr());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogNewUtils.onEventV3("back_to_calendar", object);
        backToHomeView();
        return true;
    }

    /**
     * Reapplies almanac visibility and ads for the current style, then logs the top ad after the
     * next layout pass.
     */
    @Subscriber
    public void onHuangliConfigChangeEvent(HuangliConfigChangeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 47165, new Class[]{HuangliConfigChangeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 47165, new Class[]{HuangliConfigChangeEvent.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onHuangliConfigChangeEvent: " + AppData.inst().getAppSettings().isShowHuangli());
        initHuangliBox();
        initHuangliAdByStyle(this.mWeatherStyle);
        sendShowHuangliAdEvent();
    }

    /**
     * Redraws the weather box for the city in the event directly, without the name-key check used
     * by onGetCalendarWeatherData.
     */
    @Subscriber
    public void onGetSelfWeatherDataEvent(PickCityInfoChangeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 47166, new Class[]{PickCityInfoChangeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 47166, new Class[]{PickCityInfoChangeEvent.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onGetSelfWeatherDataEvent");
        if (event != null) {
            updateWeatherByStyle(event.mPickCityInfo, this.mWeatherStyle);
        }
    }

    /**
     * In full screen the weather entry stops taking clicks and both back buttons start; the
     * reverse holds otherwise. A null event changes nothing.
     */
    @Subscriber
    public void onNewsFullShow(NewsFullscreenShowEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 47167, new Class[]{NewsFullscreenShowEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 47167, new Class[]{NewsFullscreenShowEvent.class}, Void.TYPE);
            return;
        }
        if (event != null) {
            if (event.isFull()) {
                if (this.mWeatherLayout != null) {
                    this.mWeatherLayout.setClickable(false);
                }
                this.mBackCalendarBtn.setClickable(true);
                this.mBackCalendarBtn1.setClickable(true);
                return;
            }
            if (this.mWeatherLayout != null) {
                this.mWeatherLayout.setClickable(true);
            }
            this.mBackCalendarBtn.setClickable(false);
            this.mBackCalendarBtn1.setClickable(false);
        }
    }

    /**
     * Turning reminders on copies the event database to local storage when an activity exists.
     * Turning them off does nothing here.
     */
    @Subscriber
    public void onEventRemindConfigChangeEvent(EventRemindConfigChangeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 47170, new Class[]{EventRemindConfigChangeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 47170, new Class[]{EventRemindConfigChangeEvent.class}, Void.TYPE);
            return;
        }
        if (event != null) {
            Log.e(TAG, "onEventRemindConfigChangeEvent: " + AppData.inst().getAppSettings().isEventRemindEnable());
            if (event.enable && getActivity() != null) {
                FileUtils.copyDBToLocal(getActivity());
            }
        }
    }

    /**
     * Redraws both calendar views and recomputes the selected day's events from the last list. The
     * calendar jumps to that day only while the feed is not expanded.
     */
    @Subscriber
    public void onGameEventRemindChangeEvent(GameEventRemindChangeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 47171, new Class[]{GameEventRemindChangeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 47171, new Class[]{GameEventRemindChangeEvent.class}, Void.TYPE);
            return;
        }
        if (event != null) {
            Log.e(TAG, "onGameEventRemindChangeEvent:" + event.enable);
            if (this.mCalendarView != null) {
                this.mCalendarView.refreshView();
            }
            if (this.mWeeksView != null) {
                this.mWeeksView.refreshView();
            }
            if (this.mSeletedMonthDay == null) {
                this.mSeletedMonthDay = new MonthDay(this.mTodayCal);
            }
            this.mSeletedMonthDay.mdaysEvents = EventUtils.getDayEvents(this.mSeletedMonthDay.getCalendar(), this.mEventList);
            if (this.mCalendarView != null && !isFeedExpandMode()) {
                this.mCalendarView.gotoDate(this.mSeletedMonthDay.getCalendar(), false);
            }
        }
    }

    /**
     * Each database change reloads events on a thread (answered by message 10000) and copies the
     * database out on another.
     */
    @Override
    public void onEventsUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47172, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47172, new Class[0], Void.TYPE);
            return;
        }
        loadEvents();
        copyDBToExternal();
    }

    private void sendClickNewBoxEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47198, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47198, new Class[0], Void.TYPE);
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("box_type", 1);
            AppLogNewUtils.onEventV3("click_new_box", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs show_luck for the top ad box when it is visible and more than half of its width is on
     * screen. Its tag, the event category, is sent as ad_name.
     */
    private void postShowTopHuangliAdEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47173, new Class[0], Void.TYPE);
            return;
        }
        if (this.mAdBoxTopPart != null && this.mAdBoxTopPart.getVisibility() == 0) {
            Rect rect = new Rect();
            if (this.mAdBoxTopPart.getGlobalVisibleRect(rect)) {
                double visibleWidth = rect.width();
                double fullWidth = this.mAdBoxTopPart.getMeasuredWidth();
                Double.isNaN(fullWidth);
                // Report only when more than half of the top ad box is on screen.
                if (visibleWidth > fullWidth * 0.5) {
                    AppLogParamsBuilder params = new AppLogParamsBuilder();
                    params.param("ad_name", this.mAdBoxTopPart.getTag());
                    params.param("ad_from", "homepage");
                    AppLogNewUtils.onEventV3("show_luck", params.toJsonObj());
                }
            }
        }
    }

    /**
     * Defers the top-ad log to the next layout pass, when the box has its size. The listener
     * removes itself first, using the older method name below API 16, so each call logs at most
     * once.
     */
    private void sendShowHuangliAdEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47174, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47174, new Class[0], Void.TYPE);
            return;
        }
        if (this.mAdBoxTopPart != null) {
            this.mAdBoxTopPart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47228, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47228, new Class[0], Void.TYPE);
                        return;
                    }
                    if (Build.VERSION.SDK_INT < 16) {
                        CalendarFragment.this.mAdBoxTopPart.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        CalendarFragment.this.mAdBoxTopPart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    CalendarFragment.this.postShowTopHuangliAdEvent();
                }
            });
        }
    }

    /**
     * On return, the top ad is logged unless the feed is expanded, and calendar timing restarts
     * unless the feed is at the top. Stays in the almanac or weather page are closed if the
     * recorder says they are open, and the calendar jumps to today if the day changed while away.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47175, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47175, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (!isFeedExpandMode()) {
            sendShowHuangliAdEvent();
        }
        showSignRedPacketAnimIfNeed(true);
        if (!this.mCurrentIsTop) {
            this.mCalendarTimeRecording.startStayInCalendar();
        }
        if (this.mCalendarTimeRecording.tryCheckIsStopStayInHuangli()) {
            this.mCalendarTimeRecording.stopStayInHuangli();
        }
        if (this.mCalendarTimeRecording.tryCheckIsStopStayInWeather()) {
            this.mCalendarTimeRecording.stopStayInWeather();
        }
        if (isDateChanged() && this.mCalendarView != null) {
            this.mTodayCal.setTimeInMillis(System.currentTimeMillis());
            this.mCalendarView.gotoDate(this.mTodayCal, false);
            CalendarView.sIsChangeByOther = true;
        }
    }

    /**
     * True when there is no stored today or when the year or day of year differs from now. The
     * hour is ignored, so two times on the same day count as unchanged.
     */
    private boolean isDateChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47176, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47176, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.mTodayCal == null) {
            return true;
        }
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(System.currentTimeMillis());
        if (nowCal.get(1) == this.mTodayCal.get(1) && nowCal.get(6) == this.mTodayCal.get(6)) {
            return false;
        }
        return true;
    }

    /**
     * Becoming visible while the feed is not expanded logs the top ad after the next layout pass.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47177, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47177, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isFeedExpandMode()) {
            sendShowHuangliAdEvent();
        }
    }

    @Override
    public void setMotionLayoutVisible(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47178, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47178, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        int visibility = isShow ? 0 : 8;
        UIUtils.setViewVisibility(this.mMotionDirectionFrameLayout, visibility);
    }

    /**
     * Starts the event loading thread, which posts its list to message 10000. It needs both a
     * context and the handler.
     */
    public void loadEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47179, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47179, new Class[0], Void.TYPE);
            return;
        }
        if (getContext() != null && this.mHandler != null) {
            new CalendarEventThread(this.mHandler, getContext(), false).start();
        }
    }

    public void tryGetGameEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47180, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47180, new Class[0], Void.TYPE);
            return;
        }
        if (getContext() != null && isNeedGetGameEvents()) {
            new GetCustomEventsThread(getContext(), this.mHandler).start();
        }
    }

    /**
     * True when no fetch has been recorded (time 0 or less) or when at least
     * mGetGameEventsInterval days have passed. For example, a last fetch 3 days ago with an
     * interval of 2 starts a new fetch.
     */
    private boolean isNeedGetGameEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47181, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47181, new Class[0], Boolean.TYPE)).booleanValue();
        }
        long lastUpdateGameEventsTime = AppData.inst().getLastUpdateGameEventsTime();
        if (lastUpdateGameEventsTime <= 0) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        Calendar lastUpdateTimeDay = Calendar.getInstance();
        lastUpdateTimeDay.setTimeInMillis(lastUpdateGameEventsTime);
        if (EventUtils.daysInterval(lastUpdateTimeDay, now) >= this.mGetGameEventsInterval) {
            return true;
        }
        return false;
    }

    /**
     * Stores now as the last fetch time, which isNeedGetGameEvents measures from.
     */
    public void updateGetGameEventsTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47182, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47182, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "updateGetGameEventsTime");
        AppData.inst().setLastUpdateGameEventsTime(System.currentTimeMillis());
    }

    /**
     * Runs the alert manager's schedule on a background thread, after getting its instance with
     * the activity. Nothing runs if the activity is gone.
     */
    private void runScheduleAlarm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47183, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47183, new Class[0], Void.TYPE);
            return;
        }
        new ThreadPlus() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47229, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47229, new Class[0], Void.TYPE);
                    return;
                }
                if (CalendarFragment.this.getActivity() != null) {
                    EventsAlertManager.getInstance(CalendarFragment.this.getActivity());
                    EventsAlertManager.runScheduleAlarm();
                }
            }
        }.start();
    }

    /**
     * Only notifies the adapter, and only when the list is visible, a selected day and today
     * exist, and that day is today by year and day of year.
     */
    public void refreshEventsList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47184, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47184, new Class[0], Void.TYPE);
            return;
        }
        if (this.mDayEventsListBox != null && this.mDayEventsListBox.getVisibility() == 0 && this.mSeletedMonthDay != null && this.mTodayCal != null && this.mSeletedMonthDay.getCalendar().get(1) == this.mTodayCal.get(1) && this.mSeletedMonthDay.getCalendar().get(6) == this.mTodayCal.get(6) && this.mDayEventsAdapter != null) {
            this.mDayEventsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the event database out on a background thread, since file work must stay off the main
     * thread.
     */
    public void copyDBToExternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47185, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47185, new Class[0], Void.TYPE);
            return;
        }
        new ThreadPlus() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47231, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47231, new Class[0], Void.TYPE);
                } else {
                    FileUtils.copyDBToExternal(CalendarFragment.this.getContext());
                }
            }
        }.start();
    }

    /**
     * Re-reads the sign state one second after a sign event, on the handler. It needs a handler
     * and a context.
     */
    @Subscriber
    public void updateSignEvent(SignRedPacketSignEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 47186, new Class[]{SignRedPacketSignEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 47186, new Class[]{SignRedPacketSignEvent.class}, Void.TYPE);
            return;
        }
        if (this.mHandler != null && getContext() != null) {
            this.mHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47232, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47232, new Class[0], Void.TYPE);
                        return;
                    }
                    CalendarFragment.this.updateSignState();
                }
            }, 1000);
        }
    }

    /**
     * Logs weather_homepage_titlebar_show with 1 or 0 and the left style label.
     */
    private void sendWeatherTitleBarShowEvent(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47187, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 47187, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("is_show", isShow ? 1 : 0);
            object.put("weather_type", getLeftWeatherStyleStr());
            AppLogNewUtils.onEventV3("weather_homepage_titlebar_show", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares weather for all styles except the web left entry (style 0 with variant 0), which
     * uses its own thread. It registers for data, picks the current city and starts a sync.
     */
    private void initAndGetWeather() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47188, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47188, new Class[0], Void.TYPE);
            return;
        }
        if (this.mWeatherStyle != 0 || this.mLeftWeatherStyle != 0) {
            WeatherDataManager.getInst(getContext()).addWeatherUpdateListener(this);
            // With the city manager on, the first stored city is used; an empty list, or the
            // manager being off, adds the default location instead.
            if (AppData.inst().getAppSettings().isCityManagerEnable()) {
                CityPickerDBManger cityPickerDBManger = CityPickerDBManger.getInstance();
                if (!CollectionUtils.isEmpty(cityPickerDBManger.getPickCityList())) {
                    this.mPickCityInfo = CityPickerDBManger.getInstance().getPickCityList().get(0);
                } else {
                    addLocationCity();
                }
            } else {
                addLocationCity();
            }
            // A missing city or a location city syncs with false, and a picked city with true.
            if (this.mPickCityInfo == null || this.mPickCityInfo.isLocation == 1) {
                WeatherDataManager.getInst(getContext()).syncWeather(this.mPickCityInfo, false);
            } else {
                WeatherDataManager.getInst(getContext()).syncWeather(this.mPickCityInfo, true);
            }
        }
    }

    /**
     * Sets the default location as the current city and appends it to the list that
     * getPickCityList returns.
     */
    private void addLocationCity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47189, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47189, new Class[0], Void.TYPE);
            return;
        }
        this.mPickCityInfo = Utils.getDefaultLocation();
        CityPickerDBManger.getInstance().getPickCityList().add(this.mPickCityInfo);
    }

    /**
     * Turns a location answer into the current city when it came from self location. An invalid
     * converted city takes base data from a valid default location. The result is given index 0
     * and is stored on a background thread when the first stored city is also a location entry. A
     * user-picked non-location city is never replaced here.
     */
    private void saveConvertedLocation(SelfLocation selfLocation) {
        if (PatchProxy.isSupport(new Object[]{selfLocation}, this, changeQuickRedirect, false, 47190, new Class[]{SelfLocation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selfLocation}, this, changeQuickRedirect, false, 47190, new Class[]{SelfLocation.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "saveConvertedLocation selfLocation=" + selfLocation);
        if (selfLocation != null) {
            final CityPickerDBManger dbHelper = CityPickerDBManger.getInstance();
            PickCityInfo pickCityInfo = null;
            if (selfLocation.isFromSelfLocation()) {
                pickCityInfo = selfLocation.convert2PickCityInfo();
                if (!Utils.isValidDefaultLoc(pickCityInfo)) {
                    PickCityInfo pickCityInfo2 = Utils.getDefaultLocation();
                    if (pickCityInfo2 != null && Utils.isValidDefaultLoc(pickCityInfo2)) {
                        pickCityInfo.extractBaseData(pickCityInfo2);
                        Logger.d(TAG, "saveConvertedLocation self is invalid, use sp pickCityInfo=" + pickCityInfo);
                    }
                }
                pickCityInfo.cityIndex = 0;
                Logger.d(TAG, "saveConvertedLocation locationFrom self pickCityInfo=" + pickCityInfo);
                if (!CollectionUtils.isEmpty(CityPickerDBManger.getInstance().getPickCityList())) {
                    PickCityInfo oldLocation = CityPickerDBManger.getInstance().getPickCityList().get(0);
                    if (oldLocation != null && oldLocation.isLocation > 0 && pickCityInfo.isLocation > 0) {
                        final PickCityInfo finalPickCityInfo = pickCityInfo;
                        new ThreadPlus() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47233, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47233, new Class[0], Void.TYPE);
                                } else if (CalendarFragment.this.getContext() != null) {
                                    CityPickerDBManger cityPickerDBManger = dbHelper;
                                    if (cityPickerDBManger != null) {
                                        cityPickerDBManger.insertCityItem(finalPickCityInfo);
                                    }
                                }
                            }
                        }.start();
                    }
                }
            }
            if (this.mPickCityInfo == null || this.mPickCityInfo.isLocation > 0) {
                this.mPickCityInfo = pickCityInfo;
            }
        }
    }

    /**
     * With a success result (-1) and data_change true, the returned city becomes current and the
     * box redraws, for both the city picker (2) and the weather page (1). Any other result keeps
     * the current city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 47191, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 47191, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else if (resultCode == -1) {
            if (requestCode == 2) {
                if (data != null && data.getBooleanExtra("data_change", false)) {
                    this.mPickCityInfo = (PickCityInfo) data.getParcelableExtra(INTENT_CITY_KEY);
                    updateWeatherByStyle(this.mPickCityInfo, this.mWeatherStyle);
                }
            } else if (requestCode == 1 && data != null && data.getBooleanExtra("data_change", false)) {
                this.mPickCityInfo = (PickCityInfo) data.getParcelableExtra(INTENT_CITY_KEY);
                updateWeatherByStyle(this.mPickCityInfo, this.mWeatherStyle);
            }
        }
    }

    /**
     * Expands the feed to the top edge when the settings ask for it on weather clicks and the feed
     * is not already expanded.
     */
    @Subscriber
    public void onFeedScreentEvent(FeedFullScreenEvent feedFullScreenEvent) {
        if (PatchProxy.isSupport(new Object[]{feedFullScreenEvent}, this, changeQuickRedirect, false, 47192, new Class[]{FeedFullScreenEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feedFullScreenEvent}, this, changeQuickRedirect, false, 47192, new Class[]{FeedFullScreenEvent.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "onFeedScreentEvent");
        if (AppData.inst().getAppSettings().expandFeedWhenClickWeather() && !isFeedExpandMode() && feedFullScreenEvent != null) {
            scrollToTopEdge(200);
        }
    }

    /**
     * Compares cities by name key, the same key the weather cache is stored under.
     */
    private boolean isSameCity(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 47193, new Class[]{PickCityInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 47193, new Class[]{PickCityInfo.class}, Boolean.TYPE)).booleanValue();
        }
        return Utils.getCityNameKey(this.mPickCityInfo).equals(Utils.getCityNameKey(pickCityInfo));
    }

    /**
     * Logs weather_box_show with is_show (1 shown, -1 before data) and the box type (1 half, 2
     * full).
     */
    private void sendWeatherBoxShowEvent(int isShow, int boxType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(isShow), new Integer(boxType)}, this, changeQuickRedirect, false, 47194, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(isShow), new Integer(boxType)}, this, changeQuickRedirect, false, 47194, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("is_show", isShow);
            object.put("box_type", boxType);
            AppLogNewUtils.onEventV3("weather_box_show", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs click_toutiao with box type 1 for the half box or 2 for the full box, sent from the
     * feed buttons.
     */
    private void sendClickToTiaoEvent(int boxType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(boxType)}, this, changeQuickRedirect, false, 47195, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(boxType)}, this, changeQuickRedirect, false, 47195, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("box_type", boxType);
            AppLogNewUtils.onEventV3("click_toutiao", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs click_weather_area with box type 1 or 2, sent when the half or full weather box opens
     * the weather page.
     */
    private void sendClickWeatherAreaEvent(int boxType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(boxType)}, this, changeQuickRedirect, false, 47196, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(boxType)}, this, changeQuickRedirect, false, 47196, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("box_type", boxType);
            AppLogNewUtils.onEventV3("click_weather_area", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs enter_option_city_fromrili with box type 2, the full box's city row being the only
     * caller.
     */
    private void sendClickCityEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47197, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47197, new Class[0], Void.TYPE);
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("box_type", 2);
            AppLogNewUtils.onEventV3("enter_option_city_fromrili", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
