/*
 * Runs the app's launch screen. onCreate parses holiday, festival and other calendar data on the
 * main thread, starts a background thread for asyncInit, and then hands off to the base splash
 * activity. showSplashAd decides whether to request a third-party splash ad, logs the reason when
 * it does not, and arms a delayed timeout message. The ad SDK callbacks, onResume and handleMsg
 * all lead to goToMainActivityInternal, and each checks the shared mHadGoToMain flag first.
 * quickLaunch and doGetMainIntent read mJumpIntent, which initReadApk fills; quickLaunch waits for
 * it on the mReadApkLock latch. Touch positions recorded during the ad are attached to the click
 * and skip events.
 */
package com.ss.android.article.calendar.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.article.common.utils.AppLogParamsBuilder;
import com.bytedance.bdp.bdpplatform.so.InstallStatusCallback;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.bytedance.pangolin.empower.EPManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.ttstat.AppMonitor;
import com.ss.android.ad.wangmeng.AppDownloadStatusListener;
import com.ss.android.ad.wangmeng.TTWangMengAdManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.presenter.MsdkUtils;
import com.ss.android.article.base.feature.shrink.extend.ArticleBaseExtendManager;
import com.ss.android.article.base.feature.splash.BaseSplashActivity;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.ArticleCustomConfig;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.TrackingIOManager;
import com.ss.android.article.calendar.ep.EMPowerManager;
import com.ss.android.article.calendar.splashad.SplashAdManager;
import com.ss.android.article.calendar.task.SimpleWebviewActivity;
import com.ss.android.article.novel.NovelManager;
import com.ss.android.calendar.FestivalManager;
import com.ss.android.calendar.HolidayManager;
import com.ss.android.calendar.HuangllManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.DPSDKManager;
import com.ss.android.common.location.LocationHelper;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.event.alert.EventsAlertManager;
import com.ss.android.event.model.CalendarDBManger;
import com.ss.android.event.util.FileUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.InitTTNetHelper;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.network.AntiSpamManager;
import com.ss.android.newmedia.network.SecConfig;
import com.ss.android.newmedia.weather.AppLogManager;
import com.ss.android.util.TraceTimeUtil;
import com.ss.android.view.SsRelativeLayout;
import com.ss.android.weather.city.model.HotCityManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseSplashActivity {

    private static final String TAG = "SplashActivity";
    public static final String AD_TYPE_GDT = "gdt";
    public static final String AD_TYPE_WANGMENG = "wangmeng";
    public static final String AD_TYPE_MSDK = "msdk";
    /**
     * Load timeout in milliseconds for the msdk loadAd call; the SplashAdManager supplies the
     * other request timeouts.
     */
    private static final int AD_TIME_OUT = 2000;



    /**
     * The what-code of the delayed fallback message. Every path that shows an ad or starts
     * navigation removes it, so it only acts when nothing else has moved the screen on.
     */
    protected static final int MSG_WAIT_SPLASH_AD_TIME_OUT_GOTO_MAIN = 257;




    /**
     * Makes sure only one splash_ad_null event is sent per activity instance, even when several
     * failure paths fire one after another.
     */
    private boolean mHasLogAdNull;



    private boolean mGdtAdClicked = false;
    /**
     * Set when a splash ad is clicked. onResume reads it so that navigation happens when the user
     * comes back from the ad's target.
     */
    private boolean mWangMengAdClicked = false;


    /**
     * Counted down once, in initReadApk's finally block. quickLaunch waits on it for at most 100
     * ms before doing the read itself.
     */
    private CountDownLatch mReadApkLock = new CountDownLatch(1);
    /**
     * When non-null, quickLaunch returns true and doGetMainIntent returns this intent instead of
     * the MainActivity intent.
     */
    private Intent mJumpIntent = null;

    private SplashAdManager mSplashAdManager;

    /**
     * It is written by the navigation helpers and read by ad callbacks, onResume and handleMsg.
     * Each of those callers checks it before requesting navigation, so a second request is skipped
     * once one is under way.
     */
    private volatile boolean mHadGoToMain = false;


    /**
     * Set to AD_TYPE_MSDK when an ad request starts. handleMsg uses it to tag the timeout event.
     */
    private String currentAdType = "";

    /**
     * The last touch-down and touch-up positions and times, recorded by the dispatch listener set
     * in showLastAd. They stay zero until a touch arrives and are sent with the click and skip
     * events.
     */
    private long downTime;
    private int downX;
    private int downY;
    private long upTime;
    private int upX;
    private int upY;
    private TextView mSplashSkipTv;
    private SsRelativeLayout mWrapRootLayout;
    private FrameLayout third_sdk_ad_container;


    /**
     * Static, so it holds across activity instances in one process. Once asyncInit has run, later
     * splashes skip the jump-intent read in initReadApk.
     */
    private static boolean sInited = false;


    @Override
    public void onCreate(Bundle paramBundle) {
        AppMonitor.on_SplashActivity_onCreate_begin(this);
        TraceTimeUtil.sMainThreadTraceUtil.trace("SplashActivity#onCreateStart");

        // Cached category state and list data are cleared only when AppData reports itself
        // available.
        if (AppData.isAvailable()) {
            AppData.inst().clearCategoryViewStatus();
            AppData.inst().clearListData();
        }

        // These parses run synchronously on the main thread, before super.onCreate.
        HolidayManager.inst().parseHolidayData(this);
        // check new holiday
        HolidayManager.inst().parseOnlineHolidayData(this);
        // festival manager parse data
        FestivalManager.inst().parseFestivalData(this);
        // huangli manager parse data
        HuangllManager.inst().parseHuangliData(this);
        // showSplashAd dereferences mSplashAdManager without a null check, so the manager is
        // created here, ahead of super.onCreate.
        mSplashAdManager = new SplashAdManager(this);
        // The jump-intent read and the calendar event marking run on this thread while the main
        // thread carries on. quickLaunch later waits on mReadApkLock for the read's result.
        new ThreadPlus("Splash-AsyncInit") {
            @Override
            public void run() {

                Logger.d("feed_show", "SplashActivity#onCreate");
                asyncInit();
            }
        }.start();
        TraceTimeUtil.sMainThreadTraceUtil.trace("SplashActivity#initReadApk");

        super.onCreate(paramBundle);
        tryChangeLauncherIcon();

        TraceTimeUtil.sMainThreadTraceUtil.trace("SplashActivity#onCreateEnd");
        AppMonitor.on_SplashActivity_onCreate_end(this);


        // Any exception from the forced location refresh is printed and swallowed, so it cannot
        // abort onCreate.
        try {
            LocationHelper.getInstance(this).tryRefreshLocationFroce();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logs a notification-click event when the launching intent came from the ongoing
        // notification.
        checkIsFormOngoingNotification(getIntent());

        eventSplash();

        // The hot city data is parsed only when the settings enable the city manager.
        if (AppData.inst().getAppSettings().isCityManagerEnable()) {
            //初始化数据
            HotCityManager.inst().parseHotCityData(this);
        }

    }

    @Override
    public void initViews() {
        super.initViews();
        mSplashSkipTv = findViewById(R.id.splash_skip_tv);
        mWrapRootLayout = findViewById(R.id.ss_wrap_root_layout);
        third_sdk_ad_container = findViewById(R.id.third_sdk_ad_container);

    }

    /**
     * Runs in a fixed order. The app log and network stack are set up first, then the anti-spam
     * and security singletons and base app data, and finally the individual SDK inits.
     */
    @Override
    public void privacyDelayInit() {
        AppLogManager.configApplog((NewMediaApplication) NewMediaApplication.getInst());
        InitTTNetHelper.initTtnet(this);
        AntiSpamManager.inst(this).init();
        SecConfig.getIns();
        BaseAppData.inst().tryInit(this);

        EMPowerManager.initEmpower();
        TrackingIOManager.init();
        MsdkUtils.init();
        // The native library download starts only when EPManager reports it is not ready. It runs
        // on its own thread, so this method does not wait for it.
        boolean appbrandSoReady = EPManager.appbrandSoReady();
        if (!appbrandSoReady) {
            downloadAppbrandSo();
        }
        DPSDKManager.configdp((ArticleApplication) ArticleApplication.getInst());

        NovelManager.initNovelSDK(ArticleApplication.getInst());
    }

    /**
     * Calls EPManager.tryDownloadSo on an AbsApiThread. Success and failure are only logged and
     * progress is ignored, so the outcome never affects the splash flow.
     */
    private void downloadAppbrandSo() {
        AbsApiThread absApiThread = new AbsApiThread() {

            @Override
            public void run() {
                super.run();
                EPManager.tryDownloadSo(new InstallStatusCallback() {

                    @Override
                    public void onSuccess(int retCode) {
                        Logger.d(TAG, "downloadAppBrandSo onSuccess");
                    }

                    @Override
                    public void onFailed(int retCode, String msg) {
                        Logger.d(TAG, "downloadAppBrandSo onFailed");
                    }

                    @Override
                    public void onProgress(int progress, int max) {

                    }
                });
            }
        };
        absApiThread.start();
    }

    /**
     * Static, so any intent can be passed in. It logs only when the boolean extra is true. For
     * example, an intent with the flag set and position "x" sends click_calendar_notification with
     * {"click_position":"x"}. If the position is null, org.json's put drops the key and the event
     * carries an empty object. Any exception is printed rather than thrown.
     */
    public static void checkIsFormOngoingNotification(Intent intent) {
        if (intent != null) {
            boolean isFormOngoingNotification = intent.getBooleanExtra("extra_is_form_ongoing_notification", false);
            if (isFormOngoingNotification) {
                try {
                    String clickPosition = intent.getStringExtra("extra_ongoing_notification_click_position");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("click_position", clickPosition);
                    AppLogNewUtils.onEventV3("click_calendar_notification", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        AppMonitor.on_SplashActivity_onResume_begin(this);
        super.onResume();

        // Detects a return from a clicked ad. If the user clicked and no navigation has been
        // requested yet, the pending fallback is cancelled and navigation is requested.
        if (mGdtAdClicked && !mHadGoToMain) { //has click ad
            mHandler.removeMessages(MSG_WAIT_SPLASH_AD_TIME_OUT_GOTO_MAIN);
            gdtAdgoToMainActivity();
        }
        if (mWangMengAdClicked && !mHadGoToMain) {
            mHandler.removeMessages(MSG_WAIT_SPLASH_AD_TIME_OUT_GOTO_MAIN);
            goToMainActivityInternal();
        }

        AppMonitor.on_SplashActivity_onResume_end(this);
    }

    /**
     * Returns without doing anything while the activity is finishing or destroyed. Otherwise it
     * sets mHadGoToMain before posting message 100 on mHandler, so callers that check the flag
     * afterwards do not post it again.
     */
    private void gdtAdgoToMainActivity() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        mHadGoToMain = true;
        mHandler.sendEmptyMessage(100);
    }

    /**
     * Same steps as gdtAdgoToMainActivity. The flag is set before the message is posted, so any
     * callback that checks it afterwards skips navigating again.
     */
    private void goToMainActivityInternal() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        mHadGoToMain = true;
        mHandler.sendEmptyMessage(100);
    }

    /**
     * Waits up to 100 ms for the background initReadApk. On timeout it performs the read on the
     * calling thread; a second countDown on an already-released latch has no effect. It returns
     * true when a jump intent exists, and otherwise defers to the base class.
     */
    @Override
    public boolean quickLaunch() {
        try {
            if (!mReadApkLock.await(100, TimeUnit.MILLISECONDS)) {
                initReadApk();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return (null != mJumpIntent) || super.quickLaunch();
    }

    /**
     * A jump intent from initReadApk takes priority. Otherwise it builds a MainActivity intent
     * that clears the existing task, and on API 21 and above also adds CLEAR_TOP and SINGLE_TOP.
     */
    @Override
    public Intent doGetMainIntent() {
        if (null != mJumpIntent) {
            return mJumpIntent;
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (Build.VERSION.SDK_INT >= 21) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return intent;
    }

    /**
     * Looks for a jump intent only while sInited is false. The latch is released in finally, so a
     * throwing extend manager still unblocks quickLaunch.
     */
    private void initReadApk() {
        try {
            if (!sInited) {
                if (ArticleBaseExtendManager.getInstance().hasDetailInfo(this)) {
                    mJumpIntent = ArticleBaseExtendManager.getInstance().getJumpIntent(this);
                }
            }
        } finally {
            mReadApkLock.countDown();
        }
    }

    /**
     * Runs on the Splash-AsyncInit thread. initReadApk must come before sInited is set, because
     * initReadApk skips its work once sInited is true.
     */
    public void asyncInit() {
        Logger.d("feed_show", "SplashActivity#asyncInit");

        initReadApk();

        if (!sInited) {
            sInited = true;
        }
        // Neither database call runs when event reminders are disabled in the settings.
        if (AppData.inst().getAppSettings().isEventRemindEnable()) {
            //先标记日程数据
            CalendarDBManger.getInstance(this).markGameEvents(1);
            //再查询需要提醒的日程
            CalendarDBManger.getInstance(this).getUnmarkEvents();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        AppMonitor.on_SplashActivity_onStop_end(this);
    }

    @Override
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        // Transparent status bar, not light, with no content inset and no initial config applied.
        return new ImmersedStatusBarHelper.ImmersedStatusBarConfig()
                .setStatusBarColorRes(R.color.transparent)
                .setIsUseLightStatusBar(false)
                .setNeedInitConfig(false)
                .setIsSetContentViewInset(false);
    }


    /**
     * Does nothing unless ArticleCustomConfig.sChangeLauncherIcon is set. Any Throwable is
     * printed, including the IllegalArgumentException PackageManager throws for an unknown
     * component, so startup continues.
     */
    private void tryChangeLauncherIcon() {
        if(!ArticleCustomConfig.sChangeLauncherIcon) {
            return;
        }

        try {
            changeLauncherIcon();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Enables the alias component and disables the other component, each only if it is not already
     * in that state. DONT_KILL_APP keeps the running process alive while the component state
     * changes.
     */
    private void changeLauncherIcon() {
        ComponentName componentName = new ComponentName(getBaseContext(),
                "com.ss.android.article.lite.activity.SplashActivityChangeIconAlias");
        ComponentName componentName1 = new ComponentName(getBaseContext(),
                "com.ss.android.article.lite.activity.SplashActivity");

        PackageManager pm = getPackageManager();

        if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            Logger.d("SplashActivity", "enable alias componnet");
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }

        if (pm.getComponentEnabledSetting(componentName1) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            Logger.d("SplashActivity", "disenable alias componnet");
            pm.setComponentEnabledSetting(componentName1, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }


    /**
     * Checks run in order. No network logs null_no_network and 2G logs null_2g_network, both
     * falling back to the base splash. If the manager allows an ad and has queued types,
     * splash_condition is logged, the first ad starts and the fallback timeout is armed. Otherwise
     * the manager's condition, or null_other when that is empty, is logged.
     */
    @Override
    public void showSplashAd() {
        Logger.d(TAG, "showSplashAd: mSplashAdManager = " + mSplashAdManager.getAdTypeList());
        eventSplashAd();

        if (!NetworkUtils.isNetworkAvailable(this)) {
            applogEventAdNull("null_no_network");
            super.showSplashAd();
            return;
        }
        if (NetworkUtils.is2G(this)) {
            applogEventAdNull("null_2g_network");
            super.showSplashAd();
            return;
        }

        if (mSplashAdManager.canShowSplashAD() && !mSplashAdManager.getAdTypeList().isEmpty()) {
            // The logged type is the single queued entry, or 0 when several are queued. For
            // example, [3] logs 3 and [1, 2] logs 0.
            if (mSplashAdManager.getAdTypeList().size() == 1) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", mSplashAdManager.getAdTypeList().get(0));
                AppLogNewUtils.onEventV3Bundle("splash_condition", bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                AppLogNewUtils.onEventV3Bundle("splash_condition", bundle);
            }
            showLastAd();
            // fall back to the main page if no ad has shown before the timeout
            mHandler.sendEmptyMessageDelayed(MSG_WAIT_SPLASH_AD_TIME_OUT_GOTO_MAIN, mSplashAdManager.getTimeOutTime());
        } else {
            // The manager's own reason string becomes the null_type when the ad is refused.
            String condition = mSplashAdManager.getSplashConditiontion();
            applogEventAdNull(TextUtils.isEmpty(condition) ? "null_other" : condition);
            super.showSplashAd();
        }
    }

    /**
     * Removes the head of the queued type list on each call, so failure callbacks that call it
     * again walk down the list. It returns false once the list is empty, and callers navigate only
     * then. For example, with [2, 5] the first call removes 2; after a load failure the second
     * removes 5; the third returns false.
     */
    private boolean showLastAd() {
        if (mSplashAdManager.getAdTypeList()==null||mSplashAdManager.getAdTypeList().isEmpty()) {
            return false;
        }
            int type = mSplashAdManager.getAdTypeList().remove(0);

            Logger.d(TAG, "showLastAd:" + type + "    " + mSplashAdManager.getAdTypeList().toString());
            currentAdType = AD_TYPE_MSDK;
            showMsdkSplashAd();
            // Records touch-down and touch-up positions and times for the later click and skip
            // events. CANCEL counts as an up, and the listener returns false for every event.
            mWrapRootLayout.setDispatchTouchListener(new SsRelativeLayout.DispatchTouchListener() {
                @Override
                public boolean dispatchTouchEvent(MotionEvent event) {
                    Logger.d(TAG, "dispatchTouchEvent() called with: ev = [" + event + "]");
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN :
                            downTime = System.currentTimeMillis();
                            downX = (int)event.getX();
                            downY = (int)event.getY();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            upTime = System.currentTimeMillis();
                            upX = (int)event.getX();
                            upY = (int)event.getY();
                            break;
                    }
                    return false;
                }
            });
        return true;
    }

    /**
     * Sets a listener for show, click, skip and dismiss, then loads a full-screen ad with the
     * AD_TIME_OUT timeout. On success the ad is shown in the cleared container. On failure or
     * timeout the next queued entry is tried, and navigation happens only when none is left.
     */
    private void showMsdkSplashAd() {
        TTSplashAd mTTSplashAd = new TTSplashAd(this, "YOUR_MSDK_SPLASH_CODE_ID");
        mTTSplashAd.setTTAdSplashListener(new TTSplashAdListener() {
            // The SDK may report onAdShow more than once; this flag lets the show bookkeeping run
            // only on the first report.
            private boolean hadAdShow = false;

            @Override
            public void onAdClicked() {
                Logger.d(TAG, "onAdClicked");
                // The flag makes onResume navigate when the user comes back. The toast tells the
                // user a third-party page is opening.
                mWangMengAdClicked = true;
                eventSplashClickAd(AD_TYPE_MSDK);
                ToastUtils.showToast(getApplicationContext(), R.string.goto_third_party_web);

            }

            @Override
            public void onAdShow() {
                if (!hadAdShow) {
                    Logger.d(TAG, "onAdShow");
                    mSplashAdManager.updateAbSp();
                    mSplashAdManager.updateSplashAdShowTime();
                    eventSplashAdShow(AD_TYPE_WANGMENG);
                    hadAdShow = true;
                    // Once the ad is visible the fallback timeout is cancelled, and the ad's own
                    // skip or dismiss drives navigation from then on.
                    mHandler.removeMessages(MSG_WAIT_SPLASH_AD_TIME_OUT_GOTO_MAIN);
                }
            }

            @Override
            public void onAdSkip() {
                Logger.d(TAG, "onAdSkip");
                if (!mHadGoToMain) {
                    mHandler.removeMessages(MSG_WAIT_SPLASH_AD_TIME_OUT_GOTO_MAIN);
                    goToMainActivityInternal();
                }

                eventSplashClickSkip(AD_TYPE_MSDK);
            }

            @Override
            public void onAdDismiss() {
                Logger.d(TAG, "onAdTimeOver" + mHadGoToMain + ",times:" + System.currentTimeMillis() + Thread.currentThread()
                        .getName());


                // The time-up skip is logged only when this dismiss is what triggers navigation.
                if (!mHadGoToMain) {
                    mHandler.removeMessages(MSG_WAIT_SPLASH_AD_TIME_OUT_GOTO_MAIN);
                    goToMainActivityInternal();
                    eventSplashTimeUpSkip(AD_TYPE_MSDK);
                }
            }
        });

        AdSlot adSlot = new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setImageAdSize(UIUtils.getScreenWidth(getApplicationContext()), UIUtils.getScreenHeight(getApplicationContext()))
                .build();
        mTTSplashAd.loadAd(adSlot, new TTSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                Logger.d(TAG, "onError() called with: i = [" + adError.code + "], s = [" + adError.message + "]");
                eventSplashErr(AD_TYPE_MSDK, adError.message, adError.code);
                // showLastAd runs first and consumes the next queued entry. Because of
                // short-circuiting, navigation and the error_msdk log happen only when the queue
                // was already empty.
                if (!showLastAd() && !mHadGoToMain) {
                    mHandler.removeMessages(MSG_WAIT_SPLASH_AD_TIME_OUT_GOTO_MAIN);
                    goToMainActivityInternal();
                    applogEventAdNull("error_msdk");
                }
            }

            @Override
            public void onSplashAdLoadSuccess() {
                third_sdk_ad_container.removeAllViews();
                mTTSplashAd.showAd(third_sdk_ad_container);
            }

            @Override
            public void onAdLoadTimeout() {
                Logger.d(TAG, "onTimeout() called");
                eventSplashTimeout(AD_TYPE_MSDK);
                // Same fallback as a load failure, logged as timeout_request when no queued entry
                // remains.
                if (!showLastAd() && !mHadGoToMain) {
                    mHandler.removeMessages(MSG_WAIT_SPLASH_AD_TIME_OUT_GOTO_MAIN);
                    goToMainActivityInternal();
                    applogEventAdNull("timeout_request");
                }
            }

        }, AD_TIME_OUT);
    }

    private void showWangSplashAd() {
        // The requested image height is the screen height minus 100 dp.
        com.bytedance.sdk.openadsdk.AdSlot adSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                .setCodeId("YOUR_WANGMENG_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(UIUtils.getScreenWidth(SplashActivity.this), (int) (UIUtils.getScreenHeight(SplashActivity.this) - UIUtils.dip2Px(SplashActivity.this, 100.0F)))
                .setAdCount(1)
                .build();

        TTAdNative ttAdNative = TTWangMengAdManager.getInstance(getApplicationContext()).createAdNative(SplashActivity.this);
        // A one-element array gives the anonymous load callback a slot to store the download
        // listener in, since a captured local must be effectively final.
        TTAppDownloadListener[] ttAppDownloadListener = new TTAppDownloadListener[1];


        eventSplashRequest(AD_TYPE_WANGMENG);

        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                Logger.d(TAG, "onError() called with: i = [" + code + "], s = [" + message + "]");
                eventSplashErr(AD_TYPE_WANGMENG, message, code);
                if (!showLastAd() && !mHadGoToMain) {
                    mHandler.removeMessages(MSG_WAIT_SPLASH_AD_TIME_OUT_GOTO_MAIN);
                    goToMainActivityInternal();
                    applogEventAdNull("error_wangmeng");
                }
            }

            @Override
            public void onTimeout() {
                Logger.d(TAG, "onTimeout() called");
                eventSplashTimeout(AD_TYPE_WANGMENG);
                if (!showLastAd() && !mHadGoToMain) {
                    mHandler.removeMessages(MSG_WAIT_SPLASH_AD_TIME_OUT_GOTO_MAIN);
                    goToMainActivityInternal();
                    applogEventAdNull("timeout_request");
                }
            }

            @Override
            public void onSplashAdLoad(com.bytedance.sdk.openadsdk.TTSplashAd ad) {
                Logger.d(TAG, "\u5f00\u5c4f\u5e7f\u544a\u8bf7\u6c42\u6210\u529f");
                // A null ad returns without cancelling the timeout, so the delayed message later
                // navigates instead.
                if (ad == null) {
                    return;
                }
                // A successful load cancels the fallback timeout; skip or time-over then handles
                // navigation.
                mHandler.removeMessages(MSG_WAIT_SPLASH_AD_TIME_OUT_GOTO_MAIN);

                ttAppDownloadListener[0] = new TTAppDownloadListener() {
                    private boolean isLogStart = false;

                    @Override
                    public void onIdle() {
                        Logger.d(TAG, "\u5f00\u5c4f\u5e7f\u544a onIdle");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.d(TAG, "\u5f00\u5c4f\u5e7f\u544a onDownloadActive:" + Thread.currentThread().getName());
                        Logger.d(TAG, "onDownloadActive() called with: l = [" + totalBytes + "], l1 = [" + currBytes + "], appName = [" + appName + "], filename = [" + fileName + "]");
                        // onDownloadActive repeats as progress comes in. isLogStart limits the
                        // start event and the app name entry to the first call per listener.
                        if (!isLogStart) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("ad_type", AD_TYPE_WANGMENG);
                                AppLogNewUtils.onEventV3("splash_ad_download_start", jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The app name is added to the shared splash-ad set kept by
                            // AppDownloadStatusListener.
                            AppDownloadStatusListener.getSplashAdHashSet().add(appName);

                        }
                        isLogStart = true;
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.d(TAG, "\u5f00\u5c4f\u5e7f\u544a onDownloadPaused");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.d(TAG, "\u5f00\u5c4f\u5e7f\u544a onDownloadFailed");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Logger.d(TAG, "\u5f00\u5c4f\u5e7f\u544a onDownloadFinished");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Logger.d(TAG, "\u5f00\u5c4f\u5e7f\u544a onInstalled");
                    }

                };


                ad.setDownloadListener(ttAppDownloadListener[0]);
                ad.setSplashInteractionListener(new com.bytedance.sdk.openadsdk.TTSplashAd.AdInteractionListener() {
                    // Guards against repeated onAdShow reports, so the show time and event are
                    // recorded once.
                    private boolean hadAdShow = false;

                    @Override
                    public void onAdClicked(View view, int type) {
                        Logger.d(TAG, "onAdClicked");
                        eventSplashClickAd(AD_TYPE_WANGMENG);
                        mWangMengAdClicked = true;
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (!hadAdShow) {
                            Logger.d(TAG, "onAdShow");
                            mSplashAdManager.updateSplashAdShowTime();
                            eventSplashAdShow(AD_TYPE_WANGMENG);
                            hadAdShow = true;
                        }

                    }

                    @Override
                    public void onAdSkip() {
                        Logger.d(TAG, "onAdSkip");
                        if (!mHadGoToMain) {
                            mHandler.removeMessages(MSG_WAIT_SPLASH_AD_TIME_OUT_GOTO_MAIN);
                            goToMainActivityInternal();
                        }
                        eventSplashClickSkip(AD_TYPE_WANGMENG);
                    }

                    @Override
                    public void onAdTimeOver() {
                        Logger.d(TAG, "onAdTimeOver" + mHadGoToMain + ",times:" + System.currentTimeMillis() + Thread.currentThread()
                                .getName());
                        // The time-up skip is logged only when this callback triggers navigation.
                        if (!mHadGoToMain) {
                            mHandler.removeMessages(MSG_WAIT_SPLASH_AD_TIME_OUT_GOTO_MAIN);
                            goToMainActivityInternal();
                            eventSplashTimeUpSkip(AD_TYPE_WANGMENG);
                        }
                    }
                });

                // The container is cleared before the ad view is added, so only one splash view is
                // shown.
                View view = ad.getSplashView();
                third_sdk_ad_container.removeAllViews();
                third_sdk_ad_container.addView(view);

            }
        }, mSplashAdManager.getTimeOutTime());
    }

    /**
     * Sends the click event with the touch fields recorded by the dispatch listener. They are zero
     * if no touch has been seen yet.
     */
    private void eventSplashClickAd(String adType) {
        AppLogParamsBuilder builder = new AppLogParamsBuilder();
        builder.param("ad_type", adType);
        builder.param("down_x", downX);
        builder.param("down_y", downY);
        builder.param("down_time", downTime);
        builder.param("up_x", upX);
        builder.param("up_y", upY);
        builder.param("up_time", upTime);
        AppLogNewUtils.onEventV3("splash_ad_click", builder.toJsonObj());
    }

    /**
     * The same touch fields as the click event, logged under splash_ad_skip.
     */
    private void eventSplashClickSkip(String adType) {
        AppLogParamsBuilder builder = new AppLogParamsBuilder();
        builder.param("ad_type", adType);
        builder.param("down_x", downX);
        builder.param("down_y", downY);
        builder.param("down_time", downTime);
        builder.param("up_x", upX);
        builder.param("up_y", upY);
        builder.param("up_time", upTime);
        AppLogNewUtils.onEventV3("splash_ad_skip", builder.toJsonObj());
    }


    /**
     * Logs that the ad ran its full time and the app moved on by itself.
     */
    private void eventSplashTimeUpSkip(String adType) {
        AppLogParamsBuilder builder = new AppLogParamsBuilder();
        builder.param("ad_type", adType);
        AppLogNewUtils.onEventV3("splash_ad_time_up_skip", builder.toJsonObj());
    }

    private void eventSplashAdShow(String adType) {
        AppLogParamsBuilder builder = new AppLogParamsBuilder();
        builder.param("ad_type", adType);
        AppLogNewUtils.onEventV3("splash_ad_show", builder.toJsonObj());
    }

    /**
     * Logs the start of an ad request for the given type.
     */
    private void eventSplashRequest(String adType) {
        AppLogParamsBuilder builder = new AppLogParamsBuilder();
        builder.param("ad_type", adType);
        AppLogNewUtils.onEventV3("splash_ad_request", builder.toJsonObj());
    }

    private void eventSplashTimeout(String adType) {
        AppLogParamsBuilder builder = new AppLogParamsBuilder();
        builder.param("ad_type", adType);
        AppLogNewUtils.onEventV3("splash_ad_time_out", builder.toJsonObj());
    }


    /**
     * The SDK's error message and code are logged unchanged alongside the ad type.
     */
    private void eventSplashErr(String adType, String errorMsg, int errorCode) {
        AppLogParamsBuilder builder = new AppLogParamsBuilder();
        builder.param("ad_type", adType);
        builder.param("errorMsg", errorMsg);
        builder.param("errorCode", errorCode);
        AppLogNewUtils.onEventV3("splash_ad_err", builder.toJsonObj());
    }

    /**
     * Nothing is logged once the activity is finishing or destroyed, and only the first reason per
     * instance is kept. For example, after null_no_network, a later timeout_other is dropped.
     */
    private void applogEventAdNull(String nullType) {
        if (isFinishing() || isDestroyed()) {

            return;
        }

        if (!mHasLogAdNull) {
            mHasLogAdNull = true;
            AppLogParamsBuilder builder = new AppLogParamsBuilder();
            builder.param("null_type", nullType);
            AppLogNewUtils.onEventV3("splash_ad_null", builder.toJsonObj());
        }
    }

    private void eventSplash() {
        AppLogParamsBuilder builder = new AppLogParamsBuilder();
        AppLogNewUtils.onEventV3("splash_show", builder.toJsonObj());
    }

    private void eventSplashAd() {
        AppLogParamsBuilder builder = new AppLogParamsBuilder();
        AppLogNewUtils.onEventV3("splash_show_ad", builder.toJsonObj());
    }


    /**
     * Runs on a new thread, and only when event reminders are enabled and the last version code is
     * 0. The database is copied before the events are queried, and the scheduled alarm is
     * cancelled before being run again.
     */
    @Override
    public void onReadStoragePermissionGranted() {
       new ThreadPlus() {
            @Override
            public void run() {
                if (AppData.inst().getAppSettings().isEventRemindEnable() && AppData.inst().getLastVersionCode() == 0) {
                    FileUtils.copyDBToLocal(getApplicationContext());
                    CalendarDBManger.getInstance(getApplicationContext()).getUnmarkEvents();
                    EventsAlertManager.getInstance(getApplicationContext()).cancelScheduleAlarm();
                    EventsAlertManager.getInstance(getApplicationContext()).runScheduleAlarm();
                }
            }
        }.start();
    }

    @Override
    public void handleMsg(Message msg) {
        // The base class handles the message first; this override acts only on the fallback
        // timeout code.
        super.handleMsg(msg);
        // Fires when no ad was shown or dismissed in time. It logs a timeout for currentAdType
        // plus a timeout_other null reason, which is dropped if an earlier reason was already
        // logged, and then navigates.
        if (msg.what == MSG_WAIT_SPLASH_AD_TIME_OUT_GOTO_MAIN && !mHadGoToMain) {
            Logger.d(TAG, "handleMsg: \u5e7f\u544a\u5df2\u8d85\u65f6\uff0c\u8df3\u5230\u4e3b\u9875\u9762");
            mHandler.removeMessages(MSG_WAIT_SPLASH_AD_TIME_OUT_GOTO_MAIN);
            eventSplashTimeout(currentAdType);
            applogEventAdNull("timeout_other");
            goToMainActivityInternal();
        }

    }

    @Override
    public void click(String tag, String content) {
        // Opens SimpleWebviewActivity with content as the webUrl extra and tag as the title extra.
        Intent intent = new Intent(this, SimpleWebviewActivity.class);
        intent.putExtra("webUrl", content);
        intent.putExtra("title", tag);
        startActivity(intent);
    }


}
