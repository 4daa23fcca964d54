/*
 * Shows a daily-reminder page above a news feed inherited from FeedFragment: a live clock and date
 * line, the lunar date with its yi and ji texts and cyclical year, month and day, and weather
 * passed in through the fragment arguments. onCreateView binds the views and fills them once.
 * onStart then starts per-minute clock updates, a call-state listener and a finish broadcast
 * receiver; onStop and onDestroy undo these in two stages. Taps on the Huangli, luck and weather
 * cards clear shared reminder flags, start another screen and close the host activity, while the
 * back icon only closes it. Every method first offers its call to PatchProxy and skips its own
 * body when a replacement is dispatched.
 */
package com.ss.android.daily_remind.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.main.FeedFragment;
import com.ss.android.calendar.HuangLiActivity;
import com.ss.android.calendar.HuangllManager;
import com.ss.android.calendar.Lunar;
import com.ss.android.calendar.MonthDay;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.SharePrefHelper;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.daily_remind.DailyRemindManager;
import com.ss.android.daily_remind.R;
import com.ss.android.feed.weather.model.Weather;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.app.DailyRemindHelper;
import com.ss.android.newmedia.util.SharedPref.SharedPrefHelper;
import com.ss.android.weather.api.model.SelfLocation;
import com.ss.android.weather.api.model.weather.SelfWeatherDailyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherNowModel;
import com.ss.android.weather.view.WeatherViewHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ties the inherited feed to the reminder widgets. Most members here only touch the host activity
 * through getActivity() and do nothing when it is null.
 */
public class DailyRemindFeedFragment extends FeedFragment {

    /**
     * Pattern for the full weekday name in the default locale.
     */
    private final static String WEEK_FORMAT = "EEEE";
    /**
     * Pattern for a zero-padded month followed by an unpadded day, so 7 March renders as "03月7日".
     */
    private final static String DATE_FORMAT = "MM月d日";
    /**
     * Pattern for a 24-hour clock, for example 21:05.
     */
    private final static String DEFAULT_FORMAT = "HH:mm";
    /**
     * Checked by the PatchProxy guard in each method; each anonymous class below keeps its own
     * field of the same kind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper, so the delayed refresh and the time broadcasts both run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mTimeTv;
    private TextView mDateTv;
    private ImageView mBackIv;
    private ViewGroup mRootView;
    private TextView mLunarData;
    private TextView mYiTv;
    private TextView mJiTv;
    private TextView mTianGanDiZhiTv;
    private ViewGroup mHuangliLayout;
    private ViewGroup mLuckView;
    private ImageView mWeatherIcon;
    private TextView mNowTemperatureTv;
    private TextView mDayTemperatureTv;
    private TextView mLocationTv;
    private TextView mWeatherInfoTv;
    private TextView mWeatherPublishTimeTv;
    /**
     * Created by createTime, first during onCreateView and again when the time zone changes;
     * onTimeChanged resets it to the current instant before each format.
     */
    private Calendar mCalendar;
    /**
     * The three formats are built once in initTimeData and get a new time zone whenever mCalendar
     * is recreated for a zone change.
     */
    private SimpleDateFormat mTimeFormat;
    private SimpleDateFormat mDateFormat;
    private SimpleDateFormat mWeekFormat;
    private View mWeatherLayout;

    /**
     * Public flag that is set to false just before the back icon closes the page.
     */
    public boolean mIsFinishDailyRemind = false;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_daily_remind_feed_layout;
    }

    @Override
    public void initMainLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45633, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45633, new Class[0], Void.TYPE);
            return;
        }
        super.initMainLayout();
    }

    @Override
    public String getDefaultCategoryItem() {
        return "__all__";
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45634, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45634, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        checkAutoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 45635, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 45635, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        initData();
        return view;
    }

    /**
     * Schedules doAutoRefresh when more time has passed since the stored last refresh than the
     * charge-refresh interval from app settings. With no stored value the default 0 makes the
     * first visit refresh. Example: last 1,000,000 ms, now 1,700,000 ms, interval 600,000 ms gives
     * 700,000 > 600,000, so a refresh runs 500 ms later.
     */
    private void checkAutoRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45636, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45636, new Class[0], Void.TYPE);
            return;
        }
        long now = System.currentTimeMillis();
        long lastRefreshTime = SharePrefHelper.getInstance().getPref("last_daily_remind_refresh_time", 0L);
        if (now - lastRefreshTime > AppData.inst().getAppSettings().getChargeRefreshInterval()) {
            // The 500 ms delay gives the resumed page a moment before the refresh starts.
            mHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45662, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45662, new Class[0], Void.TYPE);
                        return;
                    }
                    doAutoRefresh();
                }
            }, 500);
            // The timestamp is stored at scheduling time, not when the refresh completes, so a
            // resume within the interval will not schedule a second one.
            SharePrefHelper.getInstance().setPref("last_daily_remind_refresh_time", now);
        }
    }

    /**
     * Binds every widget the later steps write to and wires the four click targets. Each card
     * handler logs its click position through onClickEvent.
     */
    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 45637, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 45637, new Class[]{View.class}, Void.TYPE);
            return;
        }
        mTimeTv = view.findViewById(R.id.tv_daily_remind_feed_activity_time);
        mDateTv = view.findViewById(R.id.tv_daily_remind_feed_activity_date);
        mBackIv = view.findViewById(R.id.iv_daily_remind_feed_activity_back);
        mRootView = view.findViewById(R.id.root_view);
        mLunarData = view.findViewById(R.id.tv_daily_remind_feed_activity_date_nl);
        mYiTv = view.findViewById(R.id.tv_daily_remind_feed_activity_fit_info);
        mJiTv = view.findViewById(R.id.tv_daily_remind_feed_activity_forbid_info);
        mTianGanDiZhiTv = view.findViewById(R.id.tv_daily_remind_feed_activity_tian_gan_di_zhi);
        mHuangliLayout = view.findViewById(R.id.rl_daily_remind_feed_activity_hl);
        mLuckView = view.findViewById(R.id.rl_daily_remind_feed_activity_luck);

        mWeatherIcon = view.findViewById(R.id.iv_daily_remind_feed_activity_weather);
        mNowTemperatureTv = view.findViewById(R.id.tv_daily_remind_feed_activity_now_temperature);
        mDayTemperatureTv = view.findViewById(R.id.tv_daily_remind_feed_activity_day_temperature);
        mLocationTv = view.findViewById(R.id.tv_daily_remind_feed_activity_location);
        mWeatherInfoTv = view.findViewById(R.id.tv_daily_remind_feed_activity_rain_info);
        mWeatherPublishTimeTv = view.findViewById(R.id.tv_daily_remind_feed_activity_publish_info);
        mWeatherLayout = view.findViewById(R.id.rl_daily_remind_feed_activity_weather);

        mBackIv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 45663, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 45663, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The back icon closes the host activity without starting another screen.
                mIsFinishDailyRemind = false;
                finish();
                onClickEvent("back_button");
            }
        });
        mHuangliLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 45664, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 45664, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The click is logged before gotoHuangli finishes the activity.
                onClickEvent("huangli_card");
                gotoHuangli();
            }
        });
        mLuckView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 45665, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 45665, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onClickEvent("card_luck");
                // goYunShi throws when the settings lack a usable entry or fail to parse; in that
                // case the main screen opens and this page closes instead.
                try {
                    goYunShi();
                } catch (Throwable t) {
                    goHome();
                    finish();
                }
            }
        });
        mWeatherLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 45666, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 45666, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The activity is closed even when goWeatherPage returns early because no city id
                // is stored.
                goWeatherPage();
                finish();
                onClickEvent("weather_card");
            }
        });
    }

    /**
     * Order matters: initTimeData creates mCalendar, which initLunarInfo reads right away.
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45638, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45638, new Class[0], Void.TYPE);
            return;
        }
        initTimeData();
        initLunarInfo();
        initWeatherInfo();
    }

    /**
     * Fills the lunar date line and the yi and ji texts for the current mCalendar day. Dots in the
     * yi and ji strings become spaces, so "a.b" shows as "a b". A missing model or an empty string
     * shows the shared placeholder string resource instead.
     */
    private void initLunarInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45639, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45639, new Class[0], Void.TYPE);
            return;
        }
        MonthDay monthDay = new MonthDay(mCalendar);

        String month = monthDay.getLunar().getLunarMonth();
        String day = monthDay.getLunar().getLunarDay();
        Lunar lunar = monthDay.getLunar();
        mLunarData.setText(String.format("%s月%s", month, day));
        // The same Lunar object feeds both the yi/ji lookup and the cyclical line, so all of them
        // describe one day.
        HuangllManager.HuangliModel mode = HuangllManager.inst().getHuangliMode(lunar);
        if (mode == null || TextUtils.isEmpty(mode.yi)) {
            mYiTv.setText(com.ss.android.calendar.R.string.none_yi_ji);
        } else {
            mYiTv.setText(mode.yi.replace(".", " "));
        }
        if (mode == null || TextUtils.isEmpty(mode.ji)) {
            mJiTv.setText(com.ss.android.calendar.R.string.none_yi_ji);
        } else {
            mJiTv.setText(mode.ji.replace(".", " "));
        }
        // Cyclical line with year, month and day, each followed by its unit character.
        mTianGanDiZhiTv.setText(String.format("%s年 %s月 %s日", lunar.getLunarYear(), lunar.getCyclicalMonth(), lunar.getCyclicalDay()));
    }

    /**
     * Reads the weather objects that the caller placed in the fragment arguments under the keys
     * "now_weather", "daily_weather" and "location". Each one is optional and only fills its own
     * widgets, so a missing object leaves its views at their layout defaults. With no arguments at
     * all nothing is filled.
     */
    private void initWeatherInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45640, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45640, new Class[0], Void.TYPE);
            return;
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        SelfWeatherNowModel.SelfNow now = (SelfWeatherNowModel.SelfNow) bundle.getSerializable("now_weather");
        SelfWeatherDailyModel.SelfDaily daily = (SelfWeatherDailyModel.SelfDaily) bundle.getSerializable("daily_weather");
        SelfLocation location = (SelfLocation) bundle.getSerializable("location");
        if (daily != null) {
            mWeatherIcon.setImageDrawable(WeatherViewHelper.getWeatherDrawable(getActivity(), daily.code_day));
            // Daily range as low~high, for example low 12 and high 20 gives "12~20℃".
            mDayTemperatureTv.setText(daily.low + "~" + daily.high + "℃");
        }
        if (now != null) {
            mNowTemperatureTv.setText(now.temperature + "℃");
            mWeatherInfoTv.setText(now.text);
        }
        if (location != null) {
            mLocationTv.setText(location.district);
        }
    }

    /**
     * Opens HuangLiActivity in a new task and closes the reminder. Both shared flags are cleared
     * first so the reminder no longer counts as shown on the lock screen or active.
     */
    private void gotoHuangli() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45641, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45641, new Class[0], Void.TYPE);
            return;
        }
        DailyRemindHelper.inst().setShowOnLockScreen(false);
        DailyRemindManager.inst().setDailyRemindFeedActive(false);
        Intent intent = new Intent(getActivity(), HuangLiActivity.class);
        // NEW_TASK lets the target start in a task of its own, apart from the reminder's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the app's main activity, looked up by class name inside this package, after clearing
     * the same two shared flags. The flags are cleared even when the fragment is detached and
     * nothing is started; the caller closes this page afterwards.
     */
    private void goHome() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45642, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45642, new Class[0], Void.TYPE);
            return;
        }
        DailyRemindHelper.inst().setShowOnLockScreen(false);
        DailyRemindManager.inst().setDailyRemindFeedActive(false);
        Intent intent = new Intent();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        intent.setClassName(activity.getPackageName(), "com.ss.android.article.calendar.activity.MainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Finds the first entry in the "ad_list" array of the Huangli settings JSON whose "ad_event"
     * is "yunshi", then opens its URL in BrowserActivity with its title. A missing array or
     * invalid JSON throws from the parser. A match lacking a title or URL, or no match at all,
     * throws an empty RuntimeException. In each case the shared flags have already been cleared,
     * and the caller's catch falls back to goHome.
     */
    private void goYunShi() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45643, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45643, new Class[0], Void.TYPE);
            return;
        }
        DailyRemindHelper.inst().setShowOnLockScreen(false);
        DailyRemindManager.inst().setDailyRemindFeedActive(false);
        String config = AppData.inst().getAppSettings().getCalendarHuangLiConfig();
        JSONObject jsonObject = new JSONObject(config);
        JSONArray jsonArray = jsonObject.getJSONArray("ad_list");
        String yunShiTitle = "";
        String yunShiUrl = "";
        for (int i = 0, length = jsonArray.length(); i < length; i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            if (obj != null && "yunshi".equals(obj.optString("ad_event"))) {
                yunShiUrl = obj.optString("ad_url", "");
                yunShiTitle = obj.optString("ad_title", "");
                // Only the first matching entry counts; later ones are ignored.
                break;
            }
        }
        if (!TextUtils.isEmpty(yunShiTitle) && !TextUtils.isEmpty(yunShiUrl)) {
            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            intent.setData(Uri.parse(yunShiUrl));
            intent.putExtra("title", yunShiTitle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            throw new RuntimeException("");
        }
    }

    /**
     * Closes the host activity; this is how the page and every navigation path dismiss it.
     */
    private void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45644, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45644, new Class[0], Void.TYPE);
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Sends a "daily_landing_click" event with the given click position. Empty positions are
     * skipped, and any failure while building or sending the event is swallowed so logging cannot
     * break a click.
     */
    private void onClickEvent(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 45645, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 45645, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("click_position", type);
            AppLogNewUtils.onEventV3("daily_landing_click", obj);
        } catch (Throwable e) {

        }
    }

    /**
     * Uses the default time zone at first; the receiver swaps the calendar and zones later when
     * the zone changes.
     */
    private void initTimeData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45646, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45646, new Class[0], Void.TYPE);
            return;
        }
        createTime(null);
        mTimeFormat = new SimpleDateFormat(DEFAULT_FORMAT, Locale.getDefault());
        mDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        mWeekFormat = new SimpleDateFormat(WEEK_FORMAT, Locale.getDefault());
    }


    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45647, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45647, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        onTimeChanged();
        registerReceiver();
        // The finish receiver is registered here but only removed in onDestroy, so a finish
        // broadcast can still close the page while it is stopped.
        registerFinishReceiver();
    }

    /**
     * Listens for the per-minute tick, manual clock changes and zone changes, and then starts the
     * call-state listener. Any failure here, the listener included, is swallowed.
     */
    private void registerReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45648, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45648, new Class[0], Void.TYPE);
            return;
        }
        try {

            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.TIME_TICK");
            filter.addAction("android.intent.action.TIME_SET");
            filter.addAction("android.intent.action.TIMEZONE_CHANGED");
            Context context = getActivity();
            if (context == null) {
                return;
            }
            // Passing mHandler makes onReceive run on the main looper, where the TextViews may be
            // updated.
            context.registerReceiver(mIntentReceiver, filter, null, mHandler);
            registerPhoneStateListener();
        } catch (Exception e) {

        }
    }

    /**
     * Undoes registerReceiver: the time receiver through the overload that ignores an unregistered
     * receiver, then the call-state listener.
     */
    private void unregisterReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45649, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45649, new Class[0], Void.TYPE);
            return;
        }
        try {
            unregisterReceiver(mIntentReceiver);
            unRegisterPhoneStateListen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts call-state callbacks so an incoming or active call closes the page. From API 23
     * READ_PHONE_STATE is a runtime permission, so listening is skipped when it is not granted;
     * older versions grant it at install.
     */
    private void registerPhoneStateListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45650, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45650, new Class[0], Void.TYPE);
            return;
        }
        Context context = getActivity();
        if (context == null) {
            return;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsManager.getInstance().hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                telephony.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } else {
            telephony.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Mirrors registerPhoneStateListener, including the permission check, and passes LISTEN_NONE
     * to stop the callbacks.
     */
    private void unRegisterPhoneStateListen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45651, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45651, new Class[0], Void.TYPE);
            return;
        }
        Context context = getActivity();
        if (context == null) {
            return;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsManager.getInstance().hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                telephony.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } else {
            telephony.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45652, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45652, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        unRegisterFinishReceiver();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45653, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45653, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        unregisterReceiver();
    }

    /**
     * Closes the page when a call rings or is answered; the idle state is ignored.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (PatchProxy.isSupport(new Object[]{new Integer(state), incomingNumber}, this, changeQuickRedirect, false, 45667, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(state), incomingNumber}, this, changeQuickRedirect, false, 45667, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    finish();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    finish();
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Redraws the clock on each tick, time set or zone change. A zone change first rebuilds
     * mCalendar for the zone named in the "time-zone" extra and gives that zone to all three
     * formats, so their output matches the new local time.
     */
    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 45668, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 45668, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }

            if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                String tz = intent.getStringExtra("time-zone");
                createTime(tz);
                // The zone is read back from the new calendar rather than built again from the
                // extra, so the formats always share the calendar's zone.
                TimeZone zone = mCalendar.getTimeZone();
                mTimeFormat.setTimeZone(zone);
                mDateFormat.setTimeZone(zone);
                mWeekFormat.setTimeZone(zone);
            }

            onTimeChanged();
        }
    };

    /**
     * Writes the clock and the date line from the current instant. The line joins date, weekday
     * and lunar month and day with double spaces, for example "03月7日  Thursday  " and then the
     * lunar part. mCalendar and the formats must already exist, which holds after onCreateView.
     * The Lunar here is built straight from the epoch milliseconds, not from mCalendar.
     */
    private void onTimeChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45654, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45654, new Class[0], Void.TYPE);
            return;
        }

        long now = System.currentTimeMillis();
        mCalendar.setTimeInMillis(now);

        if (mTimeTv != null) {
            mTimeTv.setText(mTimeFormat.format(mCalendar.getTime()));
        }
        StringBuilder date = new StringBuilder();
        date.append(mDateFormat.format(mCalendar.getTime())).append("  ").append(mWeekFormat.format(mCalendar.getTime())).append("  ");
        Lunar lunar = new Lunar(now);
        date.append(lunar.getLunarMonth() + "月").append(lunar.getLunarDay());
        if (mDateTv != null) {
            mDateTv.setText(date.toString());
        }
    }

    /**
     * Replaces mCalendar instead of changing it, so a null zone id means the device default. Java
     * maps an unknown id to GMT.
     */
    private void createTime(String tz) {
        if (PatchProxy.isSupport(new Object[]{tz}, this, changeQuickRedirect, false, 45655, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tz}, this, changeQuickRedirect, false, 45655, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (tz != null) {
            mCalendar = Calendar.getInstance(TimeZone.getTimeZone(tz));
        } else {
            mCalendar = Calendar.getInstance();
        }
    }

    /**
     * Lets any broadcast with this action close the page, using the activity's context.
     */
    public void registerFinishReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45656, new Class[0], Void.TYPE);
            return;
        }
        IntentFilter filter = new IntentFilter("com.ss.android.daily_remind.finish");
        registerReceiver(mFinishReceiver, filter);
    }

    /**
     * Called from onDestroy to pair with registerFinishReceiver.
     */
    public void unRegisterFinishReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45657, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45657, new Class[0], Void.TYPE);
            return;
        }
        unregisterReceiver(mFinishReceiver);
    }

    /**
     * Registers on the host activity; when the fragment is detached it does nothing.
     */
    private void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        if (PatchProxy.isSupport(new Object[]{receiver, intentFilter}, this, changeQuickRedirect, false, 45658, new Class[]{BroadcastReceiver.class, IntentFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{receiver, intentFilter}, this, changeQuickRedirect, false, 45658, new Class[]{BroadcastReceiver.class, IntentFilter.class}, Void.TYPE);
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Exceptions, such as the one Android raises for a receiver that is not registered, are
     * printed and ignored, so calling this twice is harmless.
     */
    private void unregisterReceiver(BroadcastReceiver receiver) {
        if (PatchProxy.isSupport(new Object[]{receiver}, this, changeQuickRedirect, false, 45659, new Class[]{BroadcastReceiver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{receiver}, this, changeQuickRedirect, false, 45659, new Class[]{BroadcastReceiver.class}, Void.TYPE);
            return;
        }
        try {
            Activity activity = getActivity();
            if (activity != null) {
                activity.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any delivered broadcast closes the host activity; the intent contents are not read.
     */
    class FinishBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 45669, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 45669, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            finish();
        }
    }

    /**
     * One instance for the fragment's lifetime, so the same object is both registered and
     * unregistered.
     */
    private FinishBroadcastReceiver mFinishReceiver = new FinishBroadcastReceiver();

    /**
     * Opens the weather forecast page in BrowserActivity for the stored city id. The lock-screen
     * flag is cleared first, and with no valid id (below zero) nothing is opened.
     */
    private void goWeatherPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45660, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45660, new Class[0], Void.TYPE);
            return;
        }
        DailyRemindHelper.inst().setShowOnLockScreen(false);
        int cityId = getMoJiCityId();
        if (cityId < 0) {
            return;
        }

        // The city id is appended as the last query parameter, ahead of the fragment part.
        String foreCastApi = "http://cdn.moji.com/html5/moji_weather/weather/index.html?download_complex=1&platform=toutiao&channelno=5053&download_logo=1&cityid=" +
                cityId + "#tt_daymode=1";
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        intent.setData(Uri.parse(foreCastApi));
        intent.putExtra("title", "天气");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * Returns the city id from the JSON cached in the "weather" preferences file under the key
     * "weather". Its "weather" field is itself a JSON string that Gson maps to Weather. An empty
     * cache, an empty or absent field, a parse error or a detached fragment all end in -1.
     */
    private int getMoJiCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45661, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45661, new Class[0], Integer.TYPE)).intValue();
        }
        try {
            // getActivity() may be null here; the NullPointerException this causes is caught below
            // and returns -1.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("weather", 0);

            String weatherResult = sharedPreferences.getString("weather", "");
            if (TextUtils.isEmpty(weatherResult)) {
                return -1;
            }

            JSONObject weatherResponse = new JSONObject(weatherResult);
            Gson gson = new Gson();
            // optString gives "" when the field is missing, and Gson returns null for empty input,
            // which the check below turns into -1.
            Weather weather = gson.fromJson(weatherResponse.optString("weather"), Weather.class);
            if (weather == null) {
                return -1;
            }

            return weather.getMoji_city_id();
        } catch (Throwable t) {
            return -1;
        }
    }
}
