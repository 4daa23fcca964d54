/*
 * Starts the application process: attachBaseContext turns a stored launch flag into static startup
 * options, and onCreate uses them to run crash reporting, service and module registration, layout
 * scaling, background tasks and delayed notification work. Non-main processes leave onCreate early
 * after config init, and everything after that check runs only in the main process. With
 * sStartUpOpt set, onCreate blocks on mAsyncInitNecessaryLock, if it exists, before handing the
 * rest of the work to delayInit through AppDelayInit. Network, SDK and tracking setup run only
 * while isAgreePrivacy is false. Crash callbacks registered in initSaveu run crash rescue after
 * Java crashes and ANRs.
 */
package com.ss.android.article.calendar;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.webkit.WebViewClient;

import com.bytedance.applog.AppLog;
import com.bytedance.article.common.ICityPickerDBManager;
import com.bytedance.article.common.jsbridge.JsIndexInitializer;
import com.bytedance.common.plugin.framework.model.ProcessType;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.android.ManifestData;
import com.bytedance.common.utility.concurrent.SimpleThreadFactory;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.crash.ICommonParams;
import com.bytedance.crash.Npth;
import com.bytedance.frameworks.baselib.network.http.util.ProcessUtils;
import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.runtime.decouplingframework.ProviderManager;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.bytedance.ttstat.AppMonitor;
import com.ss.android.IWebViewProvider;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.browser.ArticleBrowserFragment;
import com.ss.android.article.base.feature.app.browser.BaseWebViewClient;
import com.ss.android.article.base.feature.feed.model.aweme.TaskManager;
import com.ss.android.article.base.feature.feed.presenter.MsdkUtils;
import com.ss.android.article.base.feature.feedback.MarketFeedbackDialogManager;
import com.ss.android.newmedia.util.SharedPref.SharedPrefMigrateManager;
import com.ss.android.article.base.utils.Trace;
import com.ss.android.article.calendar.app.AppDataProviderImpl;
import com.ss.android.article.calendar.ep.EMPowerManager;
import com.ss.android.article.common.crash.CrashCallBackConstants;
import com.ss.android.article.common.crash.CrashCallbackManager;
import com.ss.android.article.common.dex.TopicDependManager;
import com.ss.android.article.common.helper.CommonParameterHelper;
import com.ss.android.article.common.helper.SaveuDependAdapter;
import com.ss.android.article.common.helper.SaveuHelper;
import com.ss.android.article.common.module.IChargeLockScreenDepend;
import com.ss.android.article.common.module.LockScreenDependManager;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.article.feature.feedback.IMarketFeedbackDialogDepend;
import com.ss.android.article.novel.NovelManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.notification.CalendarNotificationService;
import com.ss.android.common.DPSDKManager;
import com.ss.android.common.location.LocationHelper;
import com.ss.android.common.module.IDailyRemindDepend;
import com.ss.android.common.util.DeviceUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.daily_remind.DailyRemindManager;
import com.ss.android.emoji.helper.IEmojiConfig;
import com.ss.android.event.alert.EventsAlertManager;
import com.ss.android.event.util.FileUtils;
import com.ss.android.newmedia.AppDataProvider;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.activity.browser.IBrowserFragment;
import com.ss.android.newmedia.helper.BddidToDidUtils;
import com.ss.android.newmedia.message.MessageConfig;
import com.ss.android.newmedia.plugin.PluginInstaller;
import com.ss.android.polaris.adapter.PolarisDependManager;
import com.ss.android.pushmanager.client.PushSettingManager;
import com.ss.android.saveu.SaveuCrashRescuer;
import com.ss.android.util.MIUIPermissionUtil;
import com.ss.android.util.TraceTimeUtil;
import com.ss.android.weather.city.db.CityPickerDBManger;

import im.quar.autolayout.ScaleAdapter;
import im.quar.autolayout.config.AutoLayoutConfig;
import im.quar.autolayout.utils.ScreenUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ArticleApplication extends BaseApplication {
    public static final String APP_NAME = "news_calendar";
    public static final String SDK_APP_ID = "1221";
    public static final String FEEDBACK_APPKEY = "news-calendar-android";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String UPDATE_VERSION_CODE = "UPDATE_VERSION_CODE";
    /**
     * Numeric app id, passed to the base constructor and reported as "aid" in the crash reporter's
     * common parameters.
     */
    static final int AID = 1221;
    private static final String TAG = "ArticleApplication";

    /**
     * Directory name created under the external storage root by getArticleCacheDir.
     */
    private static final String CACHE_DIR = "news_calendar";

    /**
     * Builds the path only, for example the storage root plus "/news_calendar"; new File does not
     * create the directory on disk.
     */
    public static String getArticleCacheDir() {
        return new File(Environment.getExternalStorageDirectory(), CACHE_DIR).getPath();
    }

    static {
        // Runs when the class loads, before the constructor, so the "new ArticleApplication" trace
        // mark is measured from this begin call.
        TraceTimeUtil.sMainThreadTraceUtil.begin();
    }

    public ArticleApplication() {
        // Hands the app name, SDK id, feedback key and numeric id to the base class.
        super(APP_NAME, SDK_APP_ID, FEEDBACK_APPKEY, AID);
        AppMonitor.on_Application_constructor_end(this);
        TraceTimeUtil.sMainThreadTraceUtil.trace("new ArticleApplication");
    }

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex.install needs the base context, so it must follow super.attachBaseContext and
        // come before classes from secondary dex files are used.
        super.attachBaseContext(base);
        MultiDex.install(this);

        if (ToolUtils.isMainProcess(this)) {
            // Flag values: 0 turns startup optimization off; 1 turns it on; 2 adds lazy plugin
            // loading; 3 adds lazy push init. For example, 2 gives sStartUpOpt true,
            // sPluginLazyLoad true and sPushLazyInit false, and any value above 3 gives startup
            // optimization alone.
            int type = getSettingSp().getInt("tt_lite_launch_opt_flag", 0);
            sStartUpOpt = type >= 1;
            sPluginLazyLoad = type == 2;
            sPushLazyInit = type == 3;
        } else {
            // Other processes always take the optimized path, without lazy plugin or push init.
            sStartUpOpt = true;
            sPluginLazyLoad = false;
            sPushLazyInit = false;
        }
        PluginApplication.setAppContext(this);
        // Any throwable from monitor setup is swallowed so that attaching the context still
        // completes.
        try {
            SaveuHelper.initMonitor(this);
        } catch (Throwable t) {
        }

        // Without optimization, custom config and the web view provider are set up here. With it,
        // ArticleCustomConfig.init runs in asyncInitNecessary, or in onCreate for non-main
        // processes.
        if (!sStartUpOpt) {
            ArticleCustomConfig.init();
            ProviderManager.register(IWebViewProvider.class, new IWebViewProvider() {
                @Override
                public WebViewClient getWebViewClientDelegate() {
                    return new BaseWebViewClient();
                }

                @Override
                public IBrowserFragment getBrowserFragment() {
                    return new ArticleBrowserFragment();
                }
            });
        }
    }

    @Override
    public void initSaveu() {
        Logger.i(TAG, "SaveuHelper.init on mReleaseBuild="+mReleaseBuild+", mUpdateVersionCode="
                + mUpdateVersionCode + ", mChannel=" + mChannel);

        // The same rescue callback is registered for Java crashes and for ANRs, and it goes
        // through the static sApp rather than this instance.
        CrashCallbackManager.getInstance().registerForCrashHandler(CrashCallBackConstants.CrashType.JAVA_CRASH, new CrashCallbackManager.ICrashCallBack() {
            @Override
            public void callback(String errStackInfo) {
                SaveuCrashRescuer.getInstance(ArticleApplication.sApp).rescueIfNeeded();
            }
        });

        CrashCallbackManager.getInstance().registerForCrashHandler(CrashCallBackConstants.CrashType.ANR, new CrashCallbackManager.ICrashCallBack() {
            @Override
            public void callback(String errStackInfo) {
                SaveuCrashRescuer.getInstance(ArticleApplication.sApp).rescueIfNeeded();
            }
        });
        // Saveu is initialised only after both crash callbacks are in place, using the version
        // code, channel and release flag held by the base class.
        SaveuHelper.init(mUpdateVersionCode, mChannel, 10, mReleaseBuild);
    }

    @Override
    public void waitForHotfixReady() {
        SaveuHelper.waitForHotfixReady();
    }

    @Override
    public void injectSaveuAdapter() {
        SaveuDependAdapter.inject();
    }

    @Override
    public void onCreate() {
        TraceTimeUtil.sMainThreadTraceUtil.trace("ArticleApp#onCreateStart");
        // Crash reporting comes first, so failures later in onCreate, including in super.onCreate,
        // are reported.
        protectMainProcessStartup();
        AppMonitor.on_ArticleApplication_onCreate_begin(this);
        // The AppDataProvider service is registered before super.onCreate runs.
        ServiceManager.registerService(AppDataProvider.class, new AppDataProviderImpl());
        super.onCreate();
        try {
            // The manifest value is read only for a debug log; a failed read is logged and startup
            // goes on.
            Logger.d(TAG, "UPDATE_VERSION_CODE"+ManifestData.getInt(this, UPDATE_VERSION_CODE));
        } catch (Throwable e) {
            Logger.e(TAG, "update_version_code error", e);
        }

        // Before privacy consent is recorded, network init runs in every process whose name does
        // not contain "miniapp", and empower init runs in all processes.
        if (!isAgreePrivacy) {
            String process_name = ProcessUtils.getCurProcessName(this);
            if(!process_name.contains("miniapp")){
                initTtnet();
            }
            EMPowerManager.initEmpower();
        }
        // Called before the process check below; the method itself returns early outside the main
        // process.
        registerMarketFeedbackDepend();
        // Non-main processes stop here after config init, so every step below runs only in the
        // main process.
        if (!ToolUtils.isMainProcess(this)) {
            ArticleCustomConfig.init();
            TraceTimeUtil.sMainThreadTraceUtil.trace("ArticleApp#ArticleCustomConfig.init()");
            return;
        }

        try {
            // Class.forName loads and initialises the class, which runs its static initialisers; a
            // failure is only printed.
            Class.forName("com.ss.android.article.base.utils.messageBus.customConfig.RegisterCustomTaskStatic");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Version code lookup falls back in steps: manifest SS_VERSION_CODE first, then the
        // package's versionCode, then -1 when the package is not found.
        AppMonitor.registerLifeCycleListener(this, new AppMonitor.VersionCodeProvider() {
            @Override
            public int getVersionCode() {
                int versionCode;
                try {
                    versionCode = ManifestData.getInt(getApplicationContext(), "SS_VERSION_CODE");
                } catch (Exception e) {
                    try {
                        versionCode = getPackageManager().getPackageInfo(
                            ArticleApplication.this.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
                    } catch (PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                        versionCode = -1;
                    }
                }
                return versionCode;
            }

            @Override
            public int getLastVersionCode() {
                return MediaAppData.inst().getLastVersionCodeCopy();
            }
        });
        AppMonitor.on_ArticleApplication_onCreate_AfterSuper_begin(this);

        TopicConfigurationImpl configuration = new TopicConfigurationImpl(this);
        TopicDependManager.getInstance().initialize(this, configuration);
        ServiceManager.registerService(IEmojiConfig.class, AppData.inst().getAbSettings());
        // Only screens with width or height below 720 are scaled. For example, 540x960 with a
        // physical size under 4 gives scale times 1.15, 480x800 gives times 1.05 because 480 is
        // not above 480, and 720x1280 is left unchanged.
        AutoLayoutConfig.init(this, new ScaleAdapter() {
            @Override
            public float adapt(float scale, int screenWidth, int screenHeight) {
                if (screenWidth < 720 || screenHeight < 720) {
                    if (screenWidth > 480 && screenHeight > 480
                        && ScreenUtils.getDevicePhysicalSize(ArticleApplication.this.getContext()) < 4) {
                        return scale = scale * (float) 1.15;
                    } else {
                        return scale = scale * (float) 1.05;
                    }
                }
                return scale;
            }
        });
        ((UiModeManager) getSystemService(Context.UI_MODE_SERVICE)).setNightMode(1);

        // Optimized path: onCreate blocks until the async necessary init has released its lock,
        // then schedules delayInit, then may sleep.
        if (sStartUpOpt) {
            waitAsyncInitNecessaryLock();
            TraceTimeUtil.sMainThreadTraceUtil.trace("ArticleApp#waitAsyncLock");
            prepareDelayInit();
            TraceTimeUtil.sMainThreadTraceUtil.trace("ArticleApp#prepareDelayInit");

            if (sStartUpOpt && getSettingSp() != null) {
                // Delay read in milliseconds for Thread.sleep; 0 or a negative value skips the
                // sleep, and any positive value blocks the main thread for that long.
                long sleepTime = getSettingSp().getLong("tt_launch_delay_time", 0);
                if (sleepTime > 0) {
                    try {
                        Logger.i(TAG, "Delay launch.");
                        Thread.sleep(sleepTime);
                    } catch (Throwable t) {
                        Logger.e(TAG, "Failed to sleep main thread.", t);
                    }
                }
            }
        }

        CommonParameterHelper.init();
        // A cached pool creates threads on demand, reuses idle ones and lets them go after 60
        // seconds idle, so background tasks here have no fixed thread limit.
        TaskManager.TaskManagerConfig taskConfig = new TaskManager.TaskManagerConfig()
                .setExecutor(Executors.newCachedThreadPool(new SimpleThreadFactory("application background threads", true)));
        TaskManager.inst().init(taskConfig);

        Trace.traceEnd(10001);
        AppMonitor.on_ArticleApplication_onCreate_end(this);
        TraceTimeUtil.sMainThreadTraceUtil.trace("ArticleApp#onCreateEnd");

        // Alarm scheduling runs on its own thread, so the database copy and alarm work keep off
        // the main thread.
        if (AppData.inst().getAppSettings().isEventRemindEnable()) {
            new ThreadPlus("Application-AsyncScheduleRemind") {
                @Override
                public void run() {
                    // Copies the database to local storage only when the stored last version code
                    // is 0, before any alarms are set.
                    if (AppData.inst().getLastVersionCode() == 0) {
                        FileUtils.copyDBToLocal(getApplicationContext());
                    }
                    EventsAlertManager.getInstance(getApplicationContext());
                    // Existing alarms are cancelled before runScheduleAlarm schedules them again.
                    EventsAlertManager.cancelScheduleAlarm();
                    EventsAlertManager.getInstance(getApplicationContext());
                    EventsAlertManager.runScheduleAlarm();
                }
            }.start();
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Posts work that runs 5 seconds later, after onCreate has returned.
        showCalendarOngoingNotification();

        PolarisDependManager.inst();
        ServiceManager.registerService(ICityPickerDBManager.class, CityPickerDBManger.getInstance());
        ModuleManager.registerModule(IDailyRemindDepend.class, DailyRemindManager.inst());
        // The daily remind module is registered before its alarm manager is started.
        DailyRemindManager.inst().startAlarmManager(getApplicationContext());
        LockScreenDependManager.getInstance().init(this);
        ModuleManager.getModule(IChargeLockScreenDepend.class).init(this);
        // The msdk and tracking SDKs start only while isAgreePrivacy is false.
        if (!isAgreePrivacy) {
            initmsdk();
            initTrackingIO();
        }

        // initDpsdk checks isAgreePrivacy again itself, so this call is harmless after consent.
        initDpsdk();
    }

    private void initTrackingIO() {
        TrackingIOManager.init();
    }

    private void initmsdk() {
        MsdkUtils.init();
    }

    private void showCalendarOngoingNotification() {
        // The delay is 5000 ms on mExitHandler. The notification depends on a setting, but the
        // MIUI permission upload runs either way.
        mExitHandler.postDelayed(new Runnable() {
            @Override
            public void run () {
                if (AppData.inst().getAppSettings().isOngoingNotificationOnMainProcessStartShow()) {
                    CalendarNotificationService.showCalendarNotification(getContext());
                }
                uploadMiUIPermission();
            }
        }, 5000);
    }

    private void initDpsdk() {
        // Configures the content SDK and the novel SDK only before consent is recorded, passing
        // the static instance to the novel SDK.
        if (!isAgreePrivacy) {
            DPSDKManager.configdp(this);
            NovelManager.initNovelSDK(ArticleApplication.getInst());
        }
    }

    private void uploadMiUIPermission() {
        // Sends the event only on MIUI. It reports two permission checks as booleans, and any
        // failure while building or sending is printed and ignored.
        try {
            if (!DeviceUtils.isMiui()) {
                return;
            }
            JSONObject json = new JSONObject();
            json.put("can_show_activity_on_lock_screen", MIUIPermissionUtil.checkCanShowActivityOnLockScreen(this));
            json.put("background_start_activity_permission", MIUIPermissionUtil.checkBackgroundStartActivityPermission(this));
            AppLogNewUtils.onEventV3("miui_permission", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerMarketFeedbackDepend() {
        // Registers the feedback dialog service and counts this launch only in the main process;
        // any throwable is swallowed so onCreate continues.
        try {
            if (!ProcessUtils.isMainProcess(this)) {
                return;
            }
            ServiceManager.registerService(IMarketFeedbackDialogDepend.class,
                    MarketFeedbackDialogManager.getInstance(this));
            MarketFeedbackDialogManager.getInstance(this).recordAppLaunch();
        } catch (Throwable t) {
        }
    }

    private void initEmpower() {
    }

    private void initWeather() {
    }

    @Override
    public void tryInit(Context context) {
        super.tryInit(context);
    }

    @Override
    public BaseAppData getAppData() {
        return BaseAppData.inst();
    }

    /**
     * Enables strict mode checks for disk and network access and leaked objects.
     */
    private void enableStrictMode() {
        // Thread violations (disk reads, disk writes, network) are only logged. The VM policy's
        // penaltyDeath kills the process on a leaked SQLite object, and from API 19 on a leaked
        // closable too.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
            .detectDiskReads()
            .detectDiskWrites()
            .detectNetwork()
            .penaltyLog()
            .build());

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        builder.detectLeakedSqlLiteObjects();
        builder.penaltyLog().penaltyDeath();

        if (Build.VERSION.SDK_INT >= 19) {
            builder.detectLeakedClosableObjects();
        }
        StrictMode.setVmPolicy(builder.build());
    }

    @Override
    public void asyncInitNecessary() {
        mAsyncInitNecessaryTrace.trace("ArticleApp#XXDepend");
        ArticleCustomConfig.init();
        mAsyncInitNecessaryTrace.trace("ArticleApp#ArticleCustomConfig.init()");
        super.asyncInitNecessary();
        registerServices();
        mAsyncInitNecessaryTrace.trace("ArticleApp#registerServices");
        AutoLayoutConfig.init(this);
        mAsyncInitNecessaryTrace.trace("ArticleApp#AutoLayoutConfig.init");
        SharedPrefMigrateManager.migrateSpFiles();
        mAsyncInitNecessaryTrace.trace("ArticleApp#migrateSpFiles");
        // A failure in message config is logged and skipped, so push and pull-to-refresh init
        // still run.
        try {
            MessageConfig.getIns();
            MessageConfig.handleAllowSettingsNotifyEnable(getApplicationContext());
        } catch (Exception e) {
            Logger.e(TAG, "Failed to handleAllowSettingsNotifyEnable", e);
        }
        mAsyncInitNecessaryTrace.trace("ArticleApp#handleAllowSettingsNotifyEnable");
        initPushAllowSettings();
        mAsyncInitNecessaryTrace.trace("ArticleApp#setConfirmPush");
        initPullToRefresh();
        mAsyncInitNecessaryTrace.trace("ArticleApp#setAnimationStyle");
    }

    private void waitAsyncInitNecessaryLock() {
        // With no lock there is nothing to wait for. If the wait is interrupted, the stack trace
        // is printed and onCreate continues whether or not the async init has finished.
        if (mAsyncInitNecessaryLock != null) {
            try {
                mAsyncInitNecessaryLock.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void prepareDelayInit() {
        // delayInit runs through AppDelayInit's runnable once prepare has set it up, not directly
        // from onCreate.
        new AppDelayInit(new Runnable() {
            @Override
            public void run() {
                delayInit();
            }
        }).prepare();
    }

    @Override
    public void delayInit() {
        super.delayInit();
        registerKillApplicationReceiver();
        // Plugins are installed here only under lazy plugin loading (launch flag 2).
        if (sPluginLazyLoad) {
            PluginInstaller.tryInstallPlugins(this, ProcessType.MAIN, this, false);
        }
        JsIndexInitializer.init();
    }

    private void protectMainProcessStartup() {
        // The crash reporter pulls these callbacks for common parameters, device id, user id and
        // session.
        Npth.init(this, new ICommonParams() {
            @Override
            public Map<String, Object> getCommonParams() {
                Map<String, Object> map = new HashMap<>();
                map.put("aid", AID);
                // The manifest reads share one try, so the first failure skips the keys after it.
                // For example, a missing SS_VERSION_CODE leaves only aid and update_version_code
                // in the returned map.
                try {
                    int updateVersionCodeInt = ManifestData.getInt(ArticleApplication.this, UPDATE_VERSION_CODE);
                    map.put("update_version_code", updateVersionCodeInt);
                    int versionCodeInt = ManifestData.getInt(ArticleApplication.this, "SS_VERSION_CODE");
                    map.put("version_code", versionCodeInt);
                    String versionName = ManifestData.getString(ArticleApplication.this, "SS_VERSION_NAME");
                    map.put("app_version", versionName);
                    String channel = ArticleApplication.this.getChannel();
                    map.put("channel", channel);

                    Logger.d(TAG, "update:" + updateVersionCodeInt
                        + " ver:" + versionCodeInt
                        + " name:" + versionName
                        + " channel:" + channel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return map;
            }

            @Override
            public List<String> getPatchInfo() {
                // Returns no patch info or plugin info to the crash reporter.
                return null;
            }

            @Override
            public Map<String, Integer> getPluginInfo() {
                return null;
            }

            @Override
            public String getDeviceId() {
                // Uses the converted device id when BddidToDidUtils reports it valid, and
                // otherwise AppLog's device id.
                if (BddidToDidUtils.checkDidValid()) {
                    return BddidToDidUtils.getDid();
                } else {
                    return AppLog.getDid();
                }
            }

            @Override
            public long getUserId() {
                return SpipeData.instance().getUserId();
            }

            @Override
            public String getSessionId() {
                return SpipeData.instance().getmSessionKey();
            }
        }, true, true, true);

        ToolUtils.isMainProcess(this);
    }

    @Override
    public boolean isBuildDebug() {
        // Always reports a non-debug build, whatever the build type.
        return false;
    }

    @Override
    public void initLbs() {
        Log.d(TAG, "initLbs() called");
        // The hook serialises each saved location as {"lon":..,"lat":..} and hands it to the push
        // settings; any failure is ignored, so saving the location is not affected.
        LocationHelper.setSaveHook(new LocationHelper.LocationSaveHook() {

            @Override
            public void onSaveLocation(double latitude, double longitude) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("lon", longitude);
                    json.put("lat", latitude);
                    String loc = json.toString();
                    PushSettingManager.getInstance().notifyLoc(getContext(), loc);
                } catch (Exception e) {
                }
            }
        });
        // Creates the location helper with the application context after the hook is set, so the
        // hook is in place before the helper starts.
        LocationHelper.getInstance(getApplicationContext());
    }
}
