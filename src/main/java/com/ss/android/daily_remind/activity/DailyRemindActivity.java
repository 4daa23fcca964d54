/*
 * Runs a full-screen card over the lock screen that shows the clock, a date line with lunar month
 * and day, the day's weather, and an image with a hint text, all taken from intent extras.
 * onCreate sets window flags, binds views, reads the extras into fields and wakes the screen;
 * onStart draws the clock and registers time, call-state and finish receivers, and onStop removes
 * the first two. An upward swipe forwards the same extras to DailyRemindNewFeedActivity, while
 * taps open the main screen, the settings screen or a weather web page. Each tap and each slide
 * outcome is logged through AppLogNewUtils.
 */
package com.ss.android.daily_remind.activity;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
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
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.Lunar;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.daily_remind.R;
import com.ss.android.calendar.applog.SwipeView;
import com.ss.android.calendar.applog.SwipeViewVerticalListener;
import com.ss.android.daily_remind.model.DailyRemindInfo;
import com.ss.android.feed.weather.model.Weather;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.app.DailyRemindHelper;
import com.ss.android.weather.api.model.SelfLocation;
import com.ss.android.weather.api.model.air.SelfAirDailyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherDailyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherNowModel;
import com.ss.android.weather.view.WeatherViewHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class DailyRemindActivity extends Activity {

    /**
     * Checked at the start of every method: when PatchProxy.isSupport reports a redirect for the
     * method's id, the call goes to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "DailyRemindActivity";
    public static final String KEY_DAILY_REMIND_INFO = "daily_remind_info";
    /**
     * Month and day pattern for SimpleDateFormat; March 5 is formatted as "03月5日".
     */
    private static final String DATE_FORMAT = "MM月d日";
    private static final String WEEK_FORMAT = "EEEE";
    private static final String DEFAULT_FORMAT = "HH:mm";
    private static final long DEFAULT_ANIMATION_TIME = 300;// 动画时间.

    /**
     * These keys name the extras read in initWeatherInfo and written again in
     * gotoDailyRemindFeedActivity, so the feed screen receives the values under the same names.
     */
    public static final String KEY_DAILY_WEATHER = "daily_weather";
    public static final String KEY_NOW_WEATHER = "now_weather";
    public static final String KEY_LOCATION = "location";
    /**
     * The same string serves as the preferences file name, the preference key and the JSON field
     * name in getMoJiCityId.
     */
    public static final String SP_WEATHER = "weather";// weather sp name
    public static final String KEY_WEATHER = "weather";
    public static final String KEY_WEATHER_UPDATE_TIME = "weather_update_time";

    private int mAutoUnlockScrollHeight = 0;// 大于该距离看松手时就解锁
    private int mAutoWallpaperAlphaHeight = 0;
    private int mFlingToUnlockDistance = 0;// 快速滑动时最小解锁距离.

    private SimpleDraweeView mBgIv;
    private TextView mTimeTv;
    private TextView mDateTv;
    private ImageView mWeatherIconIv;
    private TextView mDayWeatherTv;
    private ImageView mExitIv;
    private ImageView mSettingIv;
    private TextView mAirQualityTv;
    private TextView mLocationTv;
    private TextView mDailyRemindInfo;
    private SwipeView mSwipView;

    /**
     * Duration in milliseconds for the swipe view's animation back to rest, set from
     * DEFAULT_ANIMATION_TIME in initData.
     */
    private long mAnimationTime;
    /**
     * The weather, location and reminder values are stored here only so
     * gotoDailyRemindFeedActivity can forward them; any of them is null if its extra was missing.
     */
    private SelfWeatherDailyModel.SelfDaily mSelfDaily;
    private SelfWeatherNowModel.SelfNow mSelfNow;
    private SelfLocation mSelfLocation;
    private DailyRemindInfo mRemindInfo;
    private ImageView mUpArrowIv;
    private View mWeatherLayout;
    private View mClickView;

    /**
     * Bound to the main looper and passed to registerReceiver, so the time receiver's onReceive
     * runs on the main thread, where it updates TextViews.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Closes the card when a call rings or is active; the idle state is ignored, so the card does
     * not come back after the call ends.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (PatchProxy.isSupport(new Object[]{new Integer(state), incomingNumber}, this, changeQuickRedirect, false, 45609, new Class[]{int.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(state), incomingNumber}, this, changeQuickRedirect, false, 45609, new Class[]{int.class, String.class}, Void.TYPE);
                return;
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    finish();
                    break;
                default:
                    break;
            }
            // The superclass call comes after the switch, so it also runs after finish() has been
            // requested.
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Replaced as a whole by createTime, both at start-up and when the time zone changes;
     * onTimeChanged reads it, so initTimeData must run before onStart.
     */
    private Calendar mCalendar;
    /**
     * Handles the minute tick, clock changes and time zone changes; each of them ends in
     * onTimeChanged, so the shown time is redrawn.
     */
    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 45610, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 45610, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            String tz = null;
            String action = intent.getAction();
            if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                tz = intent.getStringExtra("time-zone");
                // A new calendar is built for the broadcast zone, and the three formatters are
                // moved to that zone too; otherwise they would keep formatting in the old zone
                // while the calendar is in the new one.
                createTime(tz);
                TimeZone zone = mCalendar.getTimeZone();
                mTimeFormat.setTimeZone(zone);
                mDateFormat.setTimeZone(zone);
                mWeekFormat.setTimeZone(zone);
            }
            onTimeChanged();
        }
    };
    private SimpleDateFormat mTimeFormat;
    private SimpleDateFormat mDateFormat;
    private SimpleDateFormat mWeekFormat;
    /**
     * Registered in onStart but unregistered only in onDestroy, so the card can also be closed by
     * broadcast while it is stopped.
     */
    private FinishBroadcastReceiver mFinishReceiver = new FinishBroadcastReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 45577, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 45577, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Window flags are applied before super.onCreate and setContentView. initView must come
        // before initData because initData writes text into the bound views.
        initWindowAttr();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_remind);
        initView();
        initData();
        // Runs even when initWeatherInfo has called finish(), because finish() only schedules the
        // close and onCreate goes on.
        wakeUpAndUnlock();

        AppLogNewUtils.onEventV3("daily_page_imp", null);
    }

    /**
     * Binds the views and wires the tap targets. Every handler logs a click position through
     * onClickEvent, and most of them also leave the card.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45578, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45578, new Class[0], Void.TYPE);
            return;
        }
        // The swipe listener is installed first, because it needs mSwipView.
        initSwipView();
        mTimeTv = (TextView) findViewById(R.id.tv_daily_remind_activity_time);
        mDateTv = (TextView) findViewById(R.id.tv_daily_remind_activity_date);
        mWeatherIconIv = (ImageView) findViewById(R.id.iv_daily_remind_activity_weather);
        mDayWeatherTv = (TextView) findViewById(R.id.tv_daily_remind_activity_weather_info);
        mExitIv = (ImageView) findViewById(R.id.iv_daily_remind_activity_close);
        mSettingIv = (ImageView) findViewById(R.id.iv_daily_remind_activity_settings);
        mAirQualityTv = (TextView) findViewById(R.id.tv_daily_remind_air_quality);
        mLocationTv = (TextView) findViewById(R.id.tv_daily_remind_activity_location);
        mDailyRemindInfo = (TextView) findViewById(R.id.tv_daily_remind_activity_info);
        mBgIv = (SimpleDraweeView) findViewById(R.id.iv_daily_remind_activity_bg);
        mWeatherLayout = findViewById(R.id.layout_weather);
        mClickView = findViewById(R.id.click_view);
        mUpArrowIv = (ImageView) findViewById(R.id.iv_arrow_up);

        // The weather tap requests finish() even when goWeatherPage returns early for lack of a
        // city id.
        mWeatherLayout.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 45608, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 45608, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                goWeatherPage();
                onClickEvent("weather");
                finish();
            }
        });
        mExitIv.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 45611, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 45611, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // animToUnLockStatus only logs an "up" slide event here; then the close click is
                // logged and the card is finished.
                animToUnLockStatus();
                onClickEvent("close");
                finish();
            }
        });
        mSettingIv.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 45612, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 45612, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Settings opens on top of the card and does not finish it, so the card is still
                // there when the user returns.
                gotoSettingActivity();
                onClickEvent("set");
            }
        });
        // A tap on the free area opens the main screen; goMainActivity itself finishes this
        // activity.
        mClickView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 45613, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 45613, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                goMainActivity();
                onClickEvent("other");
            }
        });
        // Returning false leaves the touch unconsumed, so the click listener above still receives
        // the tap.
        mClickView.setOnTouchListener(new View.OnTouchListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        // The time and date views share the "time" click position.
        mTimeTv.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 45614, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 45614, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                goMainActivity();
                onClickEvent("time");
            }
        });
        mDateTv.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 45615, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 45615, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                goMainActivity();
                onClickEvent("time");
            }
        });
        mDailyRemindInfo.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 45616, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 45616, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                goMainActivity();
                onClickEvent("words");
            }
        });
    }

    /**
     * Derives the swipe thresholds from the display before filling the views. The unlock height is
     * half the screen, e.g. 960 px on a 1920 px screen. The fling distance is 100 dp in pixels,
     * e.g. 300 at density 3.0.
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45579, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45579, new Class[0], Void.TYPE);
            return;
        }
        // 初始化自动解锁的高度.
        mAutoUnlockScrollHeight = getResources().getDisplayMetrics().heightPixels / 2;
        mAutoWallpaperAlphaHeight = 800;
        mFlingToUnlockDistance = (int) (100 * getResources().getDisplayMetrics().density);
        mAnimationTime = DEFAULT_ANIMATION_TIME;

        initTimeData();
        initWeatherInfo();
        initDailyRemindInfo();
    }

    /**
     * Shows the background image from the reminder's local file and its hint text. With no
     * reminder extra the method returns and both views keep their layout defaults; any exception,
     * such as one from a null path in new File, is swallowed the same way.
     */
    private void initDailyRemindInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45580, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45580, new Class[0], Void.TYPE);
            return;
        }
        try {
            Intent intent = getIntent();
            DailyRemindInfo remindInfo = (DailyRemindInfo) intent.getSerializableExtra(KEY_DAILY_REMIND_INFO);
            if (remindInfo == null) {
                return;
            }
            mRemindInfo = remindInfo;
            // The image is loaded from a file URI, so the file must already be on the device when
            // the card opens.
            File file = new File(remindInfo.localkImagePath);
            mBgIv.setImageURI(Uri.fromFile(file));
            mDailyRemindInfo.setText(remindInfo.imageHint);
        } catch (Throwable e) {
            return;
        }
    }

    /**
     * Needs all three extras: daily weather, current weather and location. A missing or null one,
     * or any exception, requests finish(). Only the air quality is optional: without it the air
     * quality view is hidden.
     */
    private void initWeatherInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45581, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45581, new Class[0], Void.TYPE);
            return;
        }
        try {
            final Intent intent = getIntent();
            if (intent == null) {
                finish();
                return;
            }
            // Only the daily weather key is tested with hasExtra; the other two are caught by the
            // null checks below.
            if (intent.hasExtra(KEY_DAILY_WEATHER)) {
                SelfWeatherDailyModel.SelfDaily selfDaily = (SelfWeatherDailyModel.SelfDaily) intent.getSerializableExtra(KEY_DAILY_WEATHER);
                if (selfDaily == null) {
                    finish();
                    return;
                }
                mSelfDaily = selfDaily;
                SelfWeatherNowModel.SelfNow selfNow = (SelfWeatherNowModel.SelfNow) intent.getSerializableExtra(KEY_NOW_WEATHER);
                if (selfNow == null) {
                    finish();
                    return;
                }
                mSelfNow = selfNow;
                SelfLocation selfLocation = (SelfLocation) intent.getSerializableExtra(KEY_LOCATION);
                if (selfLocation == null) {
                    finish();
                    return;
                }
                mSelfLocation = selfLocation;
                SelfAirDailyModel.SelfDaily selfAirDaily = selfDaily.mAirDailyModel;
                if (selfAirDaily == null) {
                    mAirQualityTv.setVisibility(View.GONE);
                } else {
                    mAirQualityTv.setText(selfAirDaily.quality);
                }
                mLocationTv.setText(selfLocation.district);

                mWeatherIconIv.setImageDrawable(WeatherViewHelper.getWeatherDrawable(this.getApplicationContext(), selfDaily.code_day));
                // The string resource receives low, high and day text in that order, so its format
                // placeholders must match that order.
                String temp = String.format(getResources().getString(R.string.daily_remind_weather_format), selfDaily.low, selfDaily.high, selfDaily.text_day);
                if (mDayWeatherTv != null) {
                    mDayWeatherTv.setText(temp);
                }
            } else {
                finish();
            }
        } catch (Throwable e) {
            Logger.d(TAG, e.getMessage(), e);
            finish();
        }
    }

    /**
     * Moves the whole card up and fades it while the finger drags. On release it either unlocks
     * into the feed screen or animates back to rest.
     */
    private void initSwipView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45582, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45582, new Class[0], Void.TYPE);
            return;
        }
        mSwipView = (SwipeView) findViewById(R.id.sv_local_push_remind);
        mSwipView.setSwipeViewVerticalListener(new SwipeViewVerticalListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void scrollToByManual(boolean vertical, int pixels, boolean isFastVelocity) {
                if (PatchProxy.isSupport(new Object[]{new Byte(vertical ? (byte) 1 : (byte) 0), new Integer(pixels), new Byte(isFastVelocity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45617, new Class[]{boolean.class, int.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(vertical ? (byte) 1 : (byte) 0), new Integer(pixels), new Byte(isFastVelocity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45617, new Class[]{boolean.class, int.class, boolean.class}, Void.TYPE);
                    return;
                }
                // A downward drag is clamped to 0, so the card never moves below its resting place
                // and its alpha never exceeds 1.
                if (pixels < 0) {// 向下滑动不处理
                    pixels = 0;
                }
                // Integer arithmetic, applied to the negated value: a 300 px drag gives -300/3*2 =
                // -200, and a 100 px drag gives -33*2 = -66, so the card moves up about two thirds
                // of the finger distance.
                mSwipView.setTranslationY(-pixels / 3 * 2);
                // Alpha falls by half the dragged share of the view height: a 300 px drag on an
                // 1800 px view gives 1 - 300/1800/2 ≈ 0.917.
                mSwipView.setAlpha(1 - (float) pixels / mSwipView.getHeight() / 2);
            }

            @Override
            public void scrollToWhenTouchUp(boolean vertical, boolean isFastVelocity, float velocityX, boolean doubleClick) {
                if (PatchProxy.isSupport(new Object[]{new Byte(vertical ? (byte) 1 : (byte) 0), new Byte(isFastVelocity ? (byte) 1 : (byte) 0), new Float(velocityX), new Byte(doubleClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45618, new Class[]{boolean.class, boolean.class, float.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(vertical ? (byte) 1 : (byte) 0), new Byte(isFastVelocity ? (byte) 1 : (byte) 0), new Float(velocityX), new Byte(doubleClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45618, new Class[]{boolean.class, boolean.class, float.class, boolean.class}, Void.TYPE);
                    return;
                }
                // A double click neither unlocks nor returns the card to rest; it stays where the
                // drag left it until onResume or the next release.
                if (doubleClick) {
                    // 屏蔽双击事件
                    return;
                }
                // For a non-vertical release, the absolute velocityX is compared with half the
                // screen height, e.g. 960 on a 1920 px screen; a larger value unlocks.
                if (!vertical) {
                    if (Math.abs(velocityX) <= mAutoUnlockScrollHeight) {
                        animToLockStatus();
                    } else {
                        animToUnLockStatus();
                        gotoDailyRemindFeedActivity();
                    }
                } else {
                    // A vertical release unlocks only when the gesture was fast and the absolute
                    // velocityX reaches the fling distance. At density 3.0 a value of 250 is below
                    // 300, so the card animates back.
                    if (isFastVelocity && (Math.abs(velocityX) >= mFlingToUnlockDistance)) {// 快速滑动
                        animToUnLockStatus();
                        gotoDailyRemindFeedActivity();
                    } else {
                        animToLockStatus();
                    }
                }
            }
        });
    }

    /**
     * Resets the translation and alpha on every resume, so the card is whole again when the user
     * comes back from the feed or settings screen.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45583, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45583, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (mSwipView != null) {
            mSwipView.setTranslationY(0);
            mSwipView.setAlpha(1f);
        }
        // The arrow animation runs only between onResume and onPause.
        startUpArrowAnimation();

    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45584, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45584, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (mUpArrowIv != null) {
            mUpArrowIv.clearAnimation();
        }
    }

    /**
     * Not calling super keeps the back key from closing the card; it can be left only by swipe,
     * taps, a call or the finish broadcast.
     */
    @Override
    public void onBackPressed() {
        // 不允许点击返回键
    }

    /**
     * 回到锁屏状态
     */
    private void animToLockStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45585, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45585, new Class[0], Void.TYPE);
            return;
        }
        // Animates the card back to translation 0 and alpha 1 over mAnimationTime, then logs a
        // "down" slide event. A JSON failure is only logged.
        if (mSwipView != null) {
            mSwipView.animate().setDuration(mAnimationTime).translationY(0).alpha(1f).start();
        }
        try {
            JSONObject extra = new JSONObject();
            extra.put("slide_direction", "down");
            AppLogNewUtils.onEventV3("daily_page_slide", extra);
        } catch (Throwable e) {
            Logger.d(TAG, e.getMessage(), e);
        }
    }

    /**
     * Logs an "up" slide event; the screen change itself is done by the caller.
     */
    private void animToUnLockStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45586, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45586, new Class[0], Void.TYPE);
            return;
        }
        try {
            JSONObject extra = new JSONObject();
            extra.put("slide_direction", "up");
            AppLogNewUtils.onEventV3("daily_page_slide", extra);
        } catch (Throwable e) {
            Logger.d(TAG, e.getMessage(), e);
        }
    }

    /**
     * Called before super.onCreate, so the flags are already on the window when the content is
     * set.
     */
    private void initWindowAttr() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45587, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45587, new Class[0], Void.TYPE);
            return;
        }
        final Window win = getWindow();
        // Lets the window extend past the screen decorations.
        win.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Together these flags show the window above the lock screen, dismiss the keyguard, turn
        // the screen on and keep it on while the card is visible.
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED // 窗口将显示在锁定屏幕的顶端。
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD // 窗口将唤醒锁定屏幕。
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                );
        win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Below API 19, the navigation bar is hidden with the plain hide flag.
        if (android.os.Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                final View decorView = getWindow().getDecorView();
                // Immersive sticky keeps the navigation bar hidden; a swipe from the edge shows it
                // only briefly. The layout flags keep the content from resizing when the bar
                // appears.
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
                // From Lollipop on, the status bar draws its own background, set to transparent,
                // so the card's image shows behind it.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    win.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
                }
                decorView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            }
        }
    }



    /**
     * Lights the screen if it is off and turns off the keyguard. Any failure from the system
     * services is only logged.
     */
    public void wakeUpAndUnlock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45588, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45588, new Class[0], Void.TYPE);
            return;
        }
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A wake lock is taken only when the screen is off; an already lit screen gets no new
            // lock.
            if (!pm.isScreenOn()) {
                PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                // The lock is acquired with a 10000 ms timeout, so the system releases it after
                // ten seconds without an explicit release.
                mWakelock.acquire(10000);
            }
            // newKeyguardLock and disableKeyguard are deprecated platform calls; they are used
            // alongside the window's FLAG_DISMISS_KEYGUARD.
            KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock mKeyguardLock = mKeyguardManager.newKeyguardLock("unLock");
            mKeyguardLock.disableKeyguard();
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage(), e);
        }
    }

    /**
     * Registered from onStart and paired with unregisterReceiver in onStop. Any exception is
     * swallowed, and in that case the call-state listener may not be registered either.
     */
    private void registerReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45589, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45589, new Class[0], Void.TYPE);
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            // The minute tick keeps the clock current; the time change and time zone change
            // actions cover changes made outside the ticks.
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            // With no permission and the main-thread handler, onReceive runs on the UI thread.
            registerReceiver(mIntentReceiver, filter, null, mHandler);
            registerPhoneStateListener();
        } catch (Exception e) {
        }
    }

    /**
     * Removes both registrations done in registerReceiver. Exceptions, such as one for a receiver
     * that was never registered, are printed rather than thrown.
     */
    private void unregisterReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45590, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45590, new Class[0], Void.TYPE);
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
     * On API 23 and above, call states are listened to only when READ_PHONE_STATE has been
     * granted; without it, a call does not close the card.
     */
    private void registerPhoneStateListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45591, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45591, new Class[0], Void.TYPE);
            return;
        }
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionsManager mPermissionsManager = PermissionsManager.getInstance();
            if (mPermissionsManager.hasPermission(DailyRemindActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } else {
            manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Repeats the same permission check as registration, so it only stops listening where
     * listening could have been started.
     */
    private void unRegisterPhoneStateListen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45592, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45592, new Class[0], Void.TYPE);
            return;
        }
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionsManager mPermissionsManager = PermissionsManager.getInstance();
            if (mPermissionsManager.hasPermission(DailyRemindActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } else {
            manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Redraws the clock and date line from the current system time, using the calendar's zone. It
     * is called from onStart and from every time broadcast.
     */
    private void onTimeChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45593, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45593, new Class[0], Void.TYPE);
            return;
        }
        // One timestamp feeds both the calendar and the Lunar object, so the Gregorian and lunar
        // parts always describe the same instant.
        long currentTime = System.currentTimeMillis();
        mCalendar.setTimeInMillis(currentTime);
        if (mTimeTv != null) {
            mTimeTv.setText(mTimeFormat.format(mCalendar.getTime()));
        }
        StringBuilder sb = new StringBuilder();
        // The date line is the date, two spaces, the full weekday name in the default locale, two
        // spaces, then the lunar part. For example, a Thursday March 5 starts with "03月5日  "
        // followed by the weekday name.
        sb.append(mDateFormat.format(mCalendar.getTime())).append("  ").append(mWeekFormat.format(mCalendar.getTime())).append("  ");
        Lunar lunar = new Lunar(currentTime);
        // The lunar month is followed by 月 and then the lunar day.
        sb.append(lunar.getLunarMonth() + "月").append(lunar.getLunarDay());
        if (mDateTv != null) {
            mDateTv.setText(sb.toString());
        }
    }

    /**
     * Time and call-state updates stop while the card is not visible; the finish receiver stays
     * registered until onDestroy.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45594, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45594, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        unregisterReceiver();
    }

    /**
     * onTimeChanged runs before the time receiver is registered, so the clock is correct at once
     * instead of waiting for the next minute tick.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45595, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45595, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        onTimeChanged();
        registerReceiver();
        registerFinishReceiver();
    }

    /**
     * Builds the calendar in the default zone and the three formatters in the default locale. The
     * formatters use the default zone until a time zone broadcast changes them.
     */
    private void initTimeData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45596, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45596, new Class[0], Void.TYPE);
            return;
        }
        createTime(null);
        mTimeFormat = new SimpleDateFormat(DEFAULT_FORMAT, Locale.getDefault());
        mDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        mWeekFormat = new SimpleDateFormat(WEEK_FORMAT, Locale.getDefault());
    }

    /**
     * A null tz gives a calendar in the default zone. Otherwise TimeZone.getTimeZone is used, and
     * it falls back to GMT for an id it does not recognise.
     */
    private void createTime(String tz) {
        if (PatchProxy.isSupport(new Object[]{tz}, this, changeQuickRedirect, false, 45597, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tz}, this, changeQuickRedirect, false, 45597, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (tz != null) {
            mCalendar = Calendar.getInstance(TimeZone.getTimeZone(tz));
        } else {
            mCalendar = Calendar.getInstance();
        }
    }

    /**
     * Opens the feed screen with a bottom slide transition, and keeps this card open underneath
     * it.
     */
    private void gotoDailyRemindFeedActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45598, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45598, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent(this, DailyRemindNewFeedActivity.class);
        // The four stored values are forwarded under the same keys this activity read them from; a
        // reminder that was missing is forwarded as null.
        intent.putExtra(KEY_DAILY_WEATHER, mSelfDaily);
        intent.putExtra(KEY_NOW_WEATHER, mSelfNow);
        intent.putExtra(KEY_LOCATION, mSelfLocation);
        intent.putExtra(KEY_DAILY_REMIND_INFO, mRemindInfo);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_slide_enter_bottom, R.anim.activity_slide_exit_bottom);
    }

    /**
     * Passes true to DailyRemindHelper.setShowOnLockScreen before opening settings; the two exits
     * that leave the card, goMainActivity and goWeatherPage, pass false instead.
     */
    private void gotoSettingActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45599, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45599, new Class[0], Void.TYPE);
            return;
        }
        DailyRemindHelper.inst().setShowOnLockScreen(true);
        Intent intent = new Intent(this, DailyRemindSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the app's main screen in a new task and then finishes the card.
     */
    private void goMainActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45600, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45600, new Class[0], Void.TYPE);
            return;
        }
        DailyRemindHelper.inst().setShowOnLockScreen(false);
        Intent intent = new Intent();
        // The target is named by class name string within this package, so a renamed main activity
        // is not caught at compile time.
        intent.setClassName(getPackageName(), "com.ss.android.article.calendar.activity.MainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Any broadcast with this action closes the card through FinishBroadcastReceiver. Because this
     * runs in onStart, it runs again on every restart of the activity.
     */
    public void registerFinishReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45601, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45601, new Class[0], Void.TYPE);
            return;
        }
        String filterAction = "com.ss.android.daily_remind.finish";
        IntentFilter filter = new IntentFilter(filterAction);
        registerReceiver(mFinishReceiver, filter);
    }

    /**
     * Exceptions are swallowed, so a call for a receiver that is not registered has no effect.
     */
    public void unRegisterFinishReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45602, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45602, new Class[0], Void.TYPE);
            return;
        }
        try {
            unregisterReceiver(mFinishReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45603, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45603, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        unRegisterFinishReceiver();
    }

    /**
     * Logs a daily_page_click event whose click_position is the given name; a failure while
     * building the JSON drops the event silently.
     */
    private void onClickEvent(String position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 45604, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 45604, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("click_position", position);
            AppLogNewUtils.onEventV3("daily_page_click", jsonObject);
        } catch (Throwable t) {
        }
    }

    /**
     * Its onReceive does nothing except finish the activity, whatever the intent carries.
     */
    class FinishBroadcastReceiver extends BroadcastReceiver {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 45619, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 45619, new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else {
                finish();
            }
        }

    }


    /**
     * Opens a weather web page for the stored city in BrowserActivity. setShowOnLockScreen(false)
     * is applied even when there is no city id and no page opens.
     */
    private void goWeatherPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45605, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45605, new Class[0], Void.TYPE);
            return;
        }
        DailyRemindHelper.inst().setShowOnLockScreen(false);
        int cityId = getMoJiCityId();
        // getMoJiCityId returns -1 for every failure, so a negative value means no page is opened.
        if (cityId < 0) {
            return;
        }
        // The city id is appended as a query parameter ahead of the fragment, so it stays part of
        // the query string.
        String url = "http://cdn.moji.com/html5/moji_weather/weather/index.html?download_complex=1&platform=toutiao&channelno=5053&download_logo=1" + "&cityid=" + cityId + "#tt_daymode=1";

        Intent intent = new Intent(this, BrowserActivity.class);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", "天气");
        startActivity(intent);


    }

    /**
     * Reads the saved weather JSON from preferences and returns the city id from it. An empty
     * preference, a null model or any parse exception gives -1.
     */
    private int getMoJiCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45606, new Class[0], int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45606, new Class[0], Integer.TYPE)).intValue();
        }

        try {
            SharedPreferences sp = getSharedPreferences(SP_WEATHER, Context.MODE_PRIVATE);
            // The default "" makes the empty check below cover both a missing and an empty value.
            String weatherString = sp.getString(KEY_WEATHER, "");
            if (TextUtils.isEmpty(weatherString)) {
                return -1;
            }
            JSONObject obj = new JSONObject(weatherString);
            // The stored object holds the weather model as a JSON string under the same key, which
            // Gson then parses into Weather.
            Weather weatherModel = new Gson().fromJson(obj.optString(KEY_WEATHER), Weather.class);
            if (weatherModel == null) {
                return -1;
            }
            return weatherModel.getMoji_city_id();
        } catch (Throwable e) {
            Logger.d(TAG, e.getMessage(), e);
        }

        return -1;
    }

    /**
     * Moves the up arrow from -5 to +5 pixels and back, 300 ms each way. It starts in onResume and
     * is cleared in onPause.
     */
    private void startUpArrowAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45607, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45607, new Class[0], Void.TYPE);
            return;
        }
        try {
            Animation animation = new TranslateAnimation(0, 0, -5, 5);
            animation.setDuration(300);
            // Integer.MAX_VALUE repeats at 300 ms each is effectively endless, so the only way the
            // animation stops is clearAnimation in onPause.
            animation.setRepeatCount(Integer.MAX_VALUE);
            animation.setRepeatMode(Animation.REVERSE);
            mUpArrowIv.startAnimation(animation);
        } catch (Throwable e) {
            Logger.d(TAG, e.getMessage(), e);
        }
    }
}
