/*
 * Runs a charging lock screen that shows the battery level and time to full, the date and weekday,
 * a settings popup, and a feed fragment. Blurred panels are drawn over the feed only when the blur
 * check passes. onCreate picks a blurred or plain layout and wires the views. initData then sets
 * up the date formats, subscribes to EventBus charge, screen and home-key events, and registers
 * receivers for the cross-instance finish broadcast, the home key and phone calls. onResume and
 * onPause handle per-visit work and add up time spent in the feed, while screen events add up
 * screen-on time. onDestroy unregisters everything and logs those totals with whether a slide
 * happened.
 */
package com.ss.android.charge_lockscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.utils.ViewElevationHelper;
import com.ss.android.article.calendar.R;
import com.ss.android.charge_lockscreen.event.ChargeStateEvent;
import com.ss.android.charge_lockscreen.event.HomeKeyEvent;
import com.ss.android.charge_lockscreen.event.ScreenStateEvent;
import com.ss.android.charge_lockscreen.util.ChargeLockHelper;
import com.ss.android.charge_lockscreen.store.DisplayStateStore;
import com.ss.android.charge_lockscreen.component.ChargeInfoProvider;
import com.ss.android.charge_lockscreen.view.BatteryView;
import com.ss.android.charge_lockscreen.view.BlurringView;
import com.ss.android.charge_lockscreen.view.HighLightTextView;
import com.ss.android.charge_lockscreen.view.PopupBuilder;
import com.ss.android.common.log.EventLogger;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.app.AppStateTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the settings icon and as the finish blocker for the
 * slide-back base class. Every method first offers the call to PatchProxy, and when that reports
 * support, the dispatched result is used and the body is skipped.
 */
public class ChargeLockScreenActivity extends SlideBackActivity implements View.OnClickListener, SlideBackActivity.FinishBlocker {
    public static ChangeQuickRedirect quickRedirect;

    private TelephonyManager telephonyManager;
    /**
     * Computed once in onCreate before the layout is chosen; isSupportBlur reads it, so it must be
     * set before any blur check.
     */
    private boolean armV7aSupported;
    /**
     * Becomes true on any slide state change and is never reset. The three reports written in
     * onDestroy send it as success_or_not 1 or 0, and it is also persisted.
     */
    private boolean slideTriggered;
    private LockScreenController lockScreenController;
    private FrameLayout feedFrame;
    private View batteryLayout;
    private BatteryView batteryView;
    private TextView chargeQuantityText;
    private TextView accelerateTipsText;
    private TextView needTimeText;
    private TextView dateText;
    private TextView weekText;
    private View settingView;
    private BlurringView batteryBlurView;
    private BlurringView unlockBlurView;
    private View unlockTipBox;
    private HighLightTextView highlightText;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat weekFormat;
    private Calendar calendar;
    /**
     * Wall-clock time of the latest onResume; onPause subtracts it to get the length of one visit.
     */
    private long resumeTime;
    /**
     * Sum of all resume-to-pause spans, sent as stay_duration in the start-to-end report.
     */
    private long feedStayDuration;
    /**
     * Start of the current screen-on span: set on the first resume and again on each screen-on
     * event.
     */
    private long screenOnTime;
    /**
     * Sum of completed screen-on spans; reportStayDuration adds the final open span before sending
     * it.
     */
    private long screenStayDuration;
    /**
     * Guards the finish, home-key and phone registrations so initLockScreen and
     * unregisterLockScreenReceivers each run their work at most once per registration.
     */
    private boolean receiversRegistered = false;
    /**
     * Tracks the time receiver separately because it is registered on every resume and
     * unregistered on every pause, not once per lifetime.
     */
    private boolean timeReceiverRegistered = false;
    /**
     * Becomes true only after both native libraries load; a failed load leaves it false so the
     * next isSupportBlur call tries again.
     */
    private boolean rsLibLoaded = false;
    /**
     * Ends the lock screen when a call comes in or is answered, so the call UI is not hidden
     * behind it.
     */
    private PhoneStateListener lockScreenPhoneStateListener = new PhoneStateListener() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onCallStateChanged(int i, String str) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i), str}, this, quickRedirect, false, 23100, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i), str}, this, quickRedirect, false, 23100, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            // Call states 1 and 2 (ringing and off-hook in TelephonyManager) finish the screen;
            // idle and any other value are ignored.
            switch (i) {
                case 0:
                default:
                    break;
                case 1:
                case 2:
                    ChargeLockScreenActivity.this.finishLockScreen();
                    break;
            }
            super.onCallStateChanged(i, str);
        }
    };
    private ViewTreeObserver.OnPreDrawListener mDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23101, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23101, new Class[0], Boolean.TYPE)).booleanValue();
            }
            // The controller exists only in the blur layout, so without blur each pre-draw is let
            // through with no refresh.
            if (ChargeLockScreenActivity.this.lockScreenController == null) {
                return true;
            }
            // Each frame of the feed asks the controller to refresh, which in turn invalidates
            // both blur views so they re-sample the feed beneath them.
            ChargeLockScreenActivity.this.lockScreenController.notifyRefresh();
            return true;
        }
    };
    private final BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, quickRedirect, false, 23102, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, quickRedirect, false, 23102, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            // A zone change rebuilds the calendar from the new zone id carried in the intent;
            // ticks and time-set only redraw with the current calendar.
            if ("android.intent.action.TIMEZONE_CHANGED".equals(intent.getAction())) {
                ChargeLockScreenActivity.this.initCalendar(intent.getStringExtra("time-zone"));
            }
            ChargeLockScreenActivity.this.updateDateTime();
        }
    };
    private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect quickRedirect;

        final String reasonKey = "reason";

        final String homeKeyReason = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, quickRedirect, false, 23103, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, quickRedirect, false, 23103, new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())) {
                String stringExtra = intent.getStringExtra("reason");
                // Close-system-dialogs is sent for several reasons; only the homekey reason ends
                // the lock screen, and a missing reason is ignored.
                if (stringExtra == null || !stringExtra.equals("homekey")) {
                    return;
                }
                ChargeLockScreenActivity.this.finishLockScreen();
            }
        }
    };
    public final BroadcastReceiver finishActivityReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, quickRedirect, false, 23106, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, quickRedirect, false, 23106, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            // Each instance announces itself on resume with the tag package name plus
            // "ChargeLockScreenActivity". This one finishes only when the tag differs from its
            // own, the provider does not ask to keep other lock screens, and it is not already
            // finishing. For example, a broadcast it sent itself carries the same tag and is
            // ignored.
            if (TextUtils.equals(intent.getAction(), "finish_other_tt_lockscreen_activity") && !ChargeInfoProvider.getInstance(ChargeLockScreenActivity.this.getApplicationContext()).shouldKeepOtherLockScreen() && !TextUtils.equals(intent.getStringExtra("show_package_name"), ChargeLockScreenActivity.this.getPackageName() + "ChargeLockScreenActivity") && !ChargeLockScreenActivity.this.isFinishing()) {
                ChargeLockScreenActivity.this.finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, 23068, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, 23068, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Any failure during window setup, layout inflation or view wiring finishes the activity
        // instead of leaving a half-built screen.
        try {
            Window window = getWindow();
            window.addFlags(4718592);
            window.addFlags(16777216);
            // Full-screen mode is applied only when the app setting asks for it.
            boolean isCalendarActivityFullScreen = AppData.inst().getAppSettings().isCalendarActivityFullScreen();
            if (isCalendarActivityFullScreen) {
                window.setFlags(1024, 1024);
            }
            // Marks the lock screen as showing for the home-key handler; finishLockScreen and
            // onDestroy clear it again.
            AppStateTracker.getInstance().setLockScreenShowing(true);
            // Must run before isSupportBlur below, which requires this flag as well as loaded
            // libraries and the settings switch.
            this.armV7aSupported = isArmV7aSupported();
            // The two layouts differ in their blur views; initViews repeats this check and looks
            // up the blur views only when it passes.
            if (isSupportBlur()) {
                setContentView(R.layout.activity_charge_lockscreen);
            } else {
                setContentView(R.layout.activity_charge_lockscreen_without_blur);
            }
            initViews();
            initData();
        } catch (Throwable th) {
            th.printStackTrace();
            finish();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23069, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23069, new Class[0], Void.TYPE);
            return;
        }
        this.feedFrame = (FrameLayout) findViewById(R.id.feed_frame);
        this.batteryLayout = findViewById(R.id.battery_layout);
        this.batteryView = (BatteryView) findViewById(R.id.charge_battery);
        this.chargeQuantityText = (TextView) findViewById(R.id.charge_quantity);
        this.accelerateTipsText = (TextView) findViewById(R.id.charge_accelerate_tips);
        this.needTimeText = (TextView) findViewById(R.id.charge_need_time);
        this.dateText = (TextView) findViewById(R.id.lock_screen_date);
        this.weekText = (TextView) findViewById(R.id.lock_screen_week);
        this.settingView = findViewById(R.id.lock_screen_setting);
        this.unlockTipBox = findViewById(R.id.un_lock_tip_box);
        this.highlightText = (HighLightTextView) findViewById(R.id.charge_highlight_text);
        // Both blur views sample feedFrame, and the controller's refresh callback invalidates them
        // on the next animation frame.
        if (isSupportBlur()) {
            this.batteryBlurView = (BlurringView) findViewById(R.id.blur_battery_view);
            this.unlockBlurView = (BlurringView) findViewById(R.id.blur_unlock_view);
            this.batteryBlurView.setBlurredView(this.feedFrame);
            this.unlockBlurView.setBlurredView(this.feedFrame);
            this.lockScreenController = new LockScreenController();
            this.lockScreenController.setRefreshListener(new LockScreenController.RefreshListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onRefresh() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23104, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23104, new Class[0], Void.TYPE);
                    } else {
                        ViewCompat.postInvalidateOnAnimation(ChargeLockScreenActivity.this.batteryBlurView);
                        ViewCompat.postInvalidateOnAnimation(ChargeLockScreenActivity.this.unlockBlurView);
                    }
                }
            });
        } else {
            // Without blur, the battery and unlock panels get solid white backgrounds so the feed
            // does not show through them.
            this.batteryLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            this.unlockTipBox.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }
        this.settingView.setOnClickListener(this);
        // Raises the settings icon and battery panel above the feed fragment.
        ViewElevationHelper.of(this.settingView, this.batteryLayout).setElevation(10.0f);
        new ImmersedStatusBarHelper(this, new ImmersedStatusBarHelper.ImmersedStatusBarConfig()).setStatusBarColorRes(R.color.status_bar_color_white);
        // The feed fragment fills feed_frame, the same view the blur panels read from.
        getSupportFragmentManager().beginTransaction().replace(R.id.feed_frame, new ChargeLockFeedFragment()).commit();
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23070, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23070, new Class[0], Void.TYPE);
            return;
        }
        // Formats use the default locale; their time zone is copied from the calendar on every
        // update, so a zone change takes effect without rebuilding them.
        this.dateFormat = new SimpleDateFormat("M月d日", Locale.getDefault());
        this.weekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        // A null id picks the device's default zone; this must run before onResume calls
        // updateDateTime, which reads the calendar.
        initCalendar(null);
        // Subscribes the charge, screen and home-key handlers; onDestroy unregisters them.
        EventBus.register(this);
        initLockScreen();
        // Lets the slide-back base class call blocksFinish instead of finishing on its own.
        setFinishBlocker(this);
    }

    private void initLockScreen() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23071, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23071, new Class[0], Void.TYPE);
        } else if (!this.receiversRegistered) {
            registerFinishReceiver();
            registerHomeKeyReceiver();
            registerPhoneListener();
            this.receiversRegistered = true;
        }
    }

    private void registerPhoneListener() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23072, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23072, new Class[0], Void.TYPE);
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == 0) {
            this.telephonyManager = (TelephonyManager) getSystemService("phone");
            if (this.telephonyManager != null) {
                this.telephonyManager.listen(this.lockScreenPhoneStateListener, 32);
            }
        }
    }

    private void unregisterPhoneListener() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23073, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23073, new Class[0], Void.TYPE);
        } else if (this.lockScreenPhoneStateListener != null && this.telephonyManager != null) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == 0) {
                this.telephonyManager.listen(this.lockScreenPhoneStateListener, 0);
            }
            this.lockScreenPhoneStateListener = null;
            this.telephonyManager = null;
        }
    }

    private void registerHomeKeyReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23074, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23074, new Class[0], Void.TYPE);
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(this.homeKeyReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23075, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23075, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Only the first resume starts the screen-on span; after that, screen-on events restart
        // it.
        if (this.screenOnTime == 0) {
            this.screenOnTime = System.currentTimeMillis();
        }
        this.resumeTime = System.currentTimeMillis();
        // The time receiver lives only between resume and pause, so the date text is refreshed
        // once here to cover any time that passed while paused.
        registerTimeReceiver();
        updateDateTime();
        // Pulls the current charge state directly instead of waiting for the next event; a null
        // state leaves the views unchanged.
        updateChargeState(ChargeInfoProvider.getInstance(this).getChargeState());
        this.highlightText.startHighlight();
        // Blur panels follow the feed only while visible; onPause removes the same listener.
        if (isSupportBlur() && this.mDrawListener != null) {
            this.feedFrame.getViewTreeObserver().addOnPreDrawListener(this.mDrawListener);
        }
        // Tells other lock-screen instances to close. This instance's own receiver ignores the
        // broadcast because the tag matches, and a send failure is swallowed so resume still
        // completes.
        try {
            Intent intent = new Intent();
            intent.setAction("finish_other_tt_lockscreen_activity");
            intent.putExtra("show_package_name", getPackageName() + "ChargeLockScreenActivity");
            sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23076, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23076, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Time for this visit only. For example, a resume at 10000 ms and a pause at 13500 ms add
        // 3500 to feedStayDuration and report 3500 right away.
        long currentTimeMillis = System.currentTimeMillis() - this.resumeTime;
        this.feedStayDuration += currentTimeMillis;
        unregisterTimeReceiver();
        this.highlightText.stopHighlight();
        if (isSupportBlur() && this.mDrawListener != null) {
            this.feedFrame.getViewTreeObserver().removeOnPreDrawListener(this.mDrawListener);
        }
        reportStayInFeed(currentTimeMillis);
    }

    private void updateDateTime() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23077, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23077, new Class[0], Void.TYPE);
            return;
        }
        // Resets the calendar to now and aligns both formats with its zone, so the date and
        // weekday follow the zone set by initCalendar.
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        this.dateFormat.setTimeZone(this.calendar.getTimeZone());
        this.weekFormat.setTimeZone(this.calendar.getTimeZone());
        this.dateText.setText(this.dateFormat.format(this.calendar.getTime()));
        this.weekText.setText(this.weekFormat.format(this.calendar.getTime()));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23078, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23078, new Class[0], Void.TYPE);
            return;
        }
        // Unsubscribes and unregisters before reporting, so no late event can change the durations
        // while they are being logged.
        super.onDestroy();
        EventBus.unregister(this);
        unregisterLockScreenReceivers();
        if (this.lockScreenController != null) {
            this.lockScreenController.release();
        }
        AppStateTracker.getInstance().setLockScreenShowing(false);
        // All three reports read slideTriggered, and reportStayDuration also closes the open
        // screen-on span.
        reportStartToEndDuration();
        reportStayDuration();
        reportLockScreenOpen();
    }

    private void registerTimeReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23079, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23079, new Class[0], Void.TYPE);
            return;
        }
        // Skips a second registration if resume runs again without an intervening pause.
        if (!this.timeReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.TIME_TICK");
            intentFilter.addAction("android.intent.action.TIME_SET");
            intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
            registerReceiver(this.timeChangeReceiver, intentFilter);
            this.timeReceiverRegistered = true;
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, 23080, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, 23080, new Class[]{View.class}, Void.TYPE);
        } else if (view.getId() == R.id.lock_screen_setting) {
            showSettingPopup();
            EventLogger.onEvent("click_charge_setting", (JSONObject) null);
        }
    }

    private void showSettingPopup() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23081, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23081, new Class[0], Void.TYPE);
            return;
        }
        // The popup is anchored to the settings icon with fixed offsets and width, and has one
        // item. Choosing it opens the settings page and then finishes the lock screen.
        new PopupBuilder().setOffsetX(-98).setOffsetY(5).setWidth(120).setAnchor(this.settingView).setArrowDrawable(R.drawable.charge_lock_setting_arrow).addItem(new PopupBuilder.PopupItem(R.string.close_charge_accelerate, new PopupBuilder.PopupItemListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onItemClick() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23105, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23105, new Class[0], Void.TYPE);
                    return;
                }
                ChargeLockScreenActivity.this.openChargeLockSetting(ChargeLockScreenActivity.this, "charge_lock_screen");
                ChargeLockScreenActivity.this.finishLockScreen();
                EventLogger.onEvent("click_close_charge", (JSONObject) null);
            }
        })).show();
    }

    private void openChargeLockSetting(Activity activity, String str) {
        if (PatchProxy.isSupport(new Object[]{activity, str}, this, quickRedirect, false, 23082, new Class[]{Activity.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, str}, this, quickRedirect, false, 23082, new Class[]{Activity.class, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(activity, ChargeLockSettingActivity.class);
        // The settings screen starts in a new task without a transition animation and is tagged
        // with enter_from; the same value is logged with the enter event.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("enter_from", str);
        activity.startActivity(intent);
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("enter_from", str);
            EventLogger.onEvent("enter_charge_screen_setting_page", jSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void finishLockScreen() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23083, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23083, new Class[0], Void.TYPE);
            return;
        }
        // Calls finish only once, but always clears the showing flag, even when finishing is
        // already in progress.
        if (!isFinishing()) {
            finish();
        }
        AppStateTracker.getInstance().setLockScreenShowing(false);
    }

    @Subscriber
    public void onChargeStateChangeEvent(ChargeStateEvent chargeStateEvent) {
        if (PatchProxy.isSupport(new Object[]{chargeStateEvent}, this, quickRedirect, false, 23084, new Class[]{ChargeStateEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chargeStateEvent}, this, quickRedirect, false, 23084, new Class[]{ChargeStateEvent.class}, Void.TYPE);
        } else {
            // Charge events from the bus drive the same view update as the initial read in
            // onResume.
            updateChargeState(chargeStateEvent);
        }
    }

    @Subscriber
    public void onScreenChangeEvent(ScreenStateEvent screenStateEvent) {
        if (PatchProxy.isSupport(new Object[]{screenStateEvent}, this, quickRedirect, false, 23085, new Class[]{ScreenStateEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{screenStateEvent}, this, quickRedirect, false, 23085, new Class[]{ScreenStateEvent.class}, Void.TYPE);
        } else if (screenStateEvent.isScreenOn()) {
            this.screenOnTime = System.currentTimeMillis();
        } else {
            this.screenStayDuration = System.currentTimeMillis() - this.screenOnTime + this.screenStayDuration;
        }
    }

    @Subscriber
    public void onHomeKeyEvent(HomeKeyEvent homeKeyEvent) {
        if (PatchProxy.isSupport(new Object[]{homeKeyEvent}, this, quickRedirect, false, 23086, new Class[]{HomeKeyEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{homeKeyEvent}, this, quickRedirect, false, 23086, new Class[]{HomeKeyEvent.class}, Void.TYPE);
        } else if (AppStateTracker.getInstance().isLockScreenShowing()) {
            finishLockScreen();
        }
    }

    private void updateChargeState(ChargeStateEvent chargeStateEvent) {
        if (PatchProxy.isSupport(new Object[]{chargeStateEvent}, this, quickRedirect, false, 23087, new Class[]{ChargeStateEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chargeStateEvent}, this, quickRedirect, false, 23087, new Class[]{ChargeStateEvent.class}, Void.TYPE);
            return;
        }
        // Charging at 100 shows the done text and hides the tips. Charging at, say, 40 shows the
        // tips and a remaining-time text built from the event's remaining time. When not charging,
        // the tips are gone and the time text is made invisible, so it still keeps its space in
        // the layout.
        if (chargeStateEvent != null) {
            int level = chargeStateEvent.getLevel();
            boolean charging = chargeStateEvent.isCharging();
            this.batteryView.setLevel(level, charging);
            this.chargeQuantityText.setText(level + "%");
            if (charging) {
                this.needTimeText.setVisibility(0);
                if (level == 100) {
                    this.accelerateTipsText.setVisibility(8);
                    this.needTimeText.setText(R.string.charge_done);
                } else {
                    this.accelerateTipsText.setVisibility(0);
                    String str = String.format(getString(R.string.charge_need_time), ChargeLockHelper.formatDuration(chargeStateEvent.getRemainingTime()));
                    this.needTimeText.setText(str);
                }
            } else {
                this.accelerateTipsText.setVisibility(8);
                this.needTimeText.setVisibility(4);
            }
        }
    }

    private void initCalendar(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, quickRedirect, false, 23088, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, quickRedirect, false, 23088, new Class[]{String.class}, Void.TYPE);
        } else if (str != null) {
            this.calendar = Calendar.getInstance(TimeZone.getTimeZone(str));
        } else {
            this.calendar = Calendar.getInstance();
        }
    }

    private void registerFinishReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23089, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23089, new Class[0], Void.TYPE);
        } else {
            // Receives the broadcast that every instance sends from onResume.
            registerReceiver(this.finishActivityReceiver, new IntentFilter("finish_other_tt_lockscreen_activity"));
        }
    }

    @Override
    public boolean blocksFinish() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23090, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23090, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Sends the task to the background first, unless already finishing, and ignores any
        // failure there. It then finishes and always returns true.
        if (!isFinishing()) {
            try {
                moveTaskToBack(true);
            } catch (Throwable th) {
            }
        }
        finishLockScreen();
        return true;
    }

    private boolean isArmV7aSupported() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23091, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23091, new Class[0], Boolean.TYPE)).booleanValue();
        }
        ArrayList arrayList = new ArrayList();
        // Before API 21 only the primary ABI is checked; from 21 on, every ABI the device supports
        // is checked for armeabi-v7a.
        if (Build.VERSION.SDK_INT < 21) {
            arrayList.add(Build.CPU_ABI);
        } else {
            String[] strArr = Build.SUPPORTED_ABIS;
            int length = strArr.length;
            int i = 0;
            while (i < length) {
                arrayList.add(strArr[i]);
                i++;
            }
        }
        return arrayList.contains("armeabi-v7a");
    }

    private boolean isSupportBlur() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23092, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23092, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            // Both libraries must load for blur. Once loaded they are not loaded again, and a
            // failure leaves the flag false so a later call retries.
            if (!this.rsLibLoaded) {
                System.loadLibrary("RSSupport");
                System.loadLibrary("rsjni");
                this.rsLibLoaded = true;
            }
        } catch (Throwable th) {
            this.rsLibLoaded = false;
            th.printStackTrace();
        }
        Logger.d("ChargeLockScreenActivity", "isSupportBlur: mIsRsSoLibLoadSucc = " + this.rsLibLoaded);
        // Blur needs the settings switch on, an armeabi-v7a ABI and loaded libraries. The switch
        // is read on every call, so the answer can change between calls.
        return AppData.inst().getAppSettings().enableChargeLockScreenBlur() && this.armV7aSupported && this.rsLibLoaded;
    }

    private void reportStartToEndDuration() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23093, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23093, new Class[0], Void.TYPE);
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            // Sends the summed time spent in the feed, not the time since creation.
            jSONObject.put("stay_duration", this.feedStayDuration);
            jSONObject.put("success_or_not", this.slideTriggered ? 1 : 0);
            EventLogger.onEvent("lock_screen_start_to_end_duration", jSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void reportStayDuration() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23094, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23094, new Class[0], Void.TYPE);
            return;
        }
        // Adds the span from the last screen-on time to now before sending the screen total.
        this.screenStayDuration = System.currentTimeMillis() - this.screenOnTime + this.screenStayDuration;
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("stay_duration", this.screenStayDuration);
            jSONObject.put("success_or_not", this.slideTriggered ? 1 : 0);
            EventLogger.onEvent("lock_screen_stay_duration", jSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSlideStateChanged(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, quickRedirect, false, 23095, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, quickRedirect, false, 23095, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Keeps the base class's handling and marks a slide for every state value, including the
        // first one reported.
        super.onSlideStateChanged(i);
        this.slideTriggered = true;
    }

    private void reportLockScreenOpen() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23096, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23096, new Class[0], Void.TYPE);
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("success_or_not", this.slideTriggered ? 1 : 0);
            EventLogger.onEvent("charge_lock_screen_open", jSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stores whether a slide happened in the display-state store under a fixed key.
        DisplayStateStore.getInstance(this).putBoolean("charge_lock_screen_display_state", this.slideTriggered);
    }

    /**
     * Back does nothing, so the screen can only be left by the exits the class handles.
     */
    @Override
    public void onBackPressed() {
    }

    private void unregisterLockScreenReceivers() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23097, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23097, new Class[0], Void.TYPE);
        } else if (this.receiversRegistered) {
            try {
                unregisterReceiver(this.finishActivityReceiver);
                unregisterPhoneListener();
                unregisterReceiver(this.homeKeyReceiver);
                this.receiversRegistered = false;
            } catch (Exception e) {
            }
        }
    }

    private void unregisterTimeReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23098, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23098, new Class[0], Void.TYPE);
        } else if (this.timeReceiverRegistered) {
            try {
                unregisterReceiver(this.timeChangeReceiver);
                this.timeReceiverRegistered = false;
            } catch (Exception e) {
            }
        }
    }

    private void reportStayInFeed(long j) {
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, quickRedirect, false, 23099, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, quickRedirect, false, 23099, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            // Each pause sends only that visit's duration, while the total goes out in onDestroy.
            jSONObject.put("stay_duration", j);
            EventLogger.onEvent("charge_lock_screen_stay_in_feed", jSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
