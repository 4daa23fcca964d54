/*
 * Sets up each app process at startup and exposes the app's version, channel and device values to
 * the libraries it configures. onCreate wires push in every process and injects dex-backed
 * dependencies into the main process and four named child processes. It fills the version and
 * channel fields through initDeviceIdAndVersionInfo, then returns early in message processes and
 * other non-main processes. In the main process, the static flag sStartUpOpt picks one of two
 * paths: a small thread pool with a CountDownLatch released once asyncInitNecessary finishes, or a
 * path that runs most steps in sequence on the calling thread. mExitHandler, bound to the
 * constructing thread's looper, carries process kills and url launches, while subclasses supply
 * injectSaveuAdapter, initSaveu, waitForHotfixReady and the app data.
 */
package com.ss.android.newmedia;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.article.common.monitor.IMonitorHeaderInfo;
import com.bytedance.article.common.monitor.ImageMonitor;
import com.bytedance.article.common.monitor.MonitorGlobalSetting;
import com.bytedance.article.common.monitor.MonitorHeaderInfoUtil;
import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.network.SSNetworkClient;
import com.bytedance.article.dex.impl.AliPayManager;
import com.bytedance.article.dex.impl.CommodityBCDependManager;
import com.bytedance.article.dex.impl.CommodityJDDependManager;
import com.bytedance.article.dex.impl.CommodityKeplerDependManager;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.article.dex.impl.HttpResponseCacheDependManager;
import com.bytedance.article.dex.impl.RenderScriptDependManager;
import com.bytedance.article.dex.impl.Zip4JDependManager;
import com.bytedance.common.plugin.faces.LiteConstants;
import com.bytedance.common.plugin.framework.model.ProcessType;
import com.bytedance.common.plugin.framework.util.PluginUtil;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.android.ManifestData;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.framwork.core.monitor.MonitorCommon;
import com.bytedance.framwork.core.monitor.MonitorNetUtil;
import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttnet.config.AppConfig;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.bytedance.ttnet.utils.MultiProcessFileUtils;
import com.bytedance.ttstat.AppMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.abtest.ABManager;
import com.ss.android.account.AccountGlobalSetting;
import com.ss.android.account.AccountManager;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.SpipeCore;
import com.ss.android.action.ActionGlobalSetting;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.IAppParam;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.calendar.applog.NetUtil;
import com.ss.android.calendar.applog.SharePrefHelper;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.app.AppHooks;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.download.DownloadConstants;
import com.ss.android.common.location.LocationHelper;
import com.ss.android.common.shrink.CoreThirdLibManager;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.common.util.TtProperties;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.image.fresco.FrescoTTNetFetcher;
import com.ss.android.newmedia.app.ActivityThreadHHelper;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.depend.AccountDependAdapter;
import com.ss.android.newmedia.depend.ActionDependAdapter;
import com.ss.android.newmedia.depend.AdDependAdapter;
import com.ss.android.newmedia.depend.DexDependAdapter;
import com.ss.android.newmedia.depend.ImageDependAdapter;
import com.ss.android.newmedia.depend.UpdateDependAdapter;
import com.ss.android.newmedia.download.common.DownloadAppEventHandler;
import com.ss.android.newmedia.download.common.DownloadConfig;
import com.ss.android.newmedia.feedback.FeedBackGlobalSetting;
import com.ss.android.newmedia.message.MessageConfig;
import com.ss.android.newmedia.message.MessageDepend;
import com.ss.android.newmedia.message.window.PushWindowManager;
import com.ss.android.newmedia.network.AntiSpamManager;
import com.ss.android.newmedia.network.SecConfig;
import com.ss.android.newmedia.network.cronet.CronetDependAdapter;
import com.ss.android.newmedia.plugin.PluginConfig;
import com.ss.android.newmedia.plugin.PluginDepend;
import com.ss.android.newmedia.plugin.PluginInstaller;
import com.ss.android.newmedia.splash.SplashAdManagerHolder;
import com.ss.android.newmedia.weather.AppLogManager;
import com.ss.android.pushmanager.IMessageContext;
import com.ss.android.pushmanager.MessageConstants;
import com.ss.android.pushmanager.app.HttpMonitorServerWorker;
import com.ss.android.pushmanager.app.OpenUrlReceiverUtil;
import com.ss.android.pushmanager.client.MessageAppManager;
import com.ss.android.pushmanager.client.PushSettingManager;
import com.ss.android.sdk.shrink.DefaultThirdLibManager;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.umeng.UmengDependManager;
import com.ss.android.util.TraceTimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NewMediaApplication extends AbsApplication implements IMonitorHeaderInfo,
        IAppParam, AppHooks.InitHook, PluginInstaller.IPluginCallback, IMessageContext,
        HttpMonitorServerWorker {
    private static final String LOG_TYPE_EVENT = "event";
    /**
     * Handed unchanged to DexDependAdapter.inJect in dexInject.
     */
    private static final String WEIBO_CONSUMER_KEY = "YOUR_WEIBO_CONSUMER_KEY";

    /**
     * Static redirect hook read by PatchProxy.isSupport at the top of nearly every method,
     * including those of the anonymous and inner classes below; when that call reports support,
     * PatchProxy.accessDispatch handles the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read by KillApplicationReceiver each time its broadcast arrives, so a change through
     * setCustomConfigValues applies to later broadcasts; while false the broadcast does nothing.
     */
    static boolean sExitByKillProcess = false;
    /**
     * Consulted only in initPushAllowSettings, in the branch where the privacy preference is
     * false: a false value here marks push as confirmed in BaseAppData. It has to be set through
     * setCustomConfigValues before onCreate reaches that call to have any effect.
     */
    public static boolean sShowSettingsNotifyEnable = true;
    public static boolean sPushLazyInit;
    /**
     * Read only on the sStartUpOpt main-process path, where true skips initSettingObserver and the
     * MAIN plugin install in onCreate.
     */
    public static boolean sPluginLazyLoad;
    /**
     * Chooses between the two main-process startup paths. It also decides when setDebugLevel runs
     * (early when true, after configAppLog when false) and whether the kill-application receiver
     * is registered (only when false).
     */
    public static boolean sStartUpOpt = true;
    /**
     * Becomes true once installMultiDex has called dexInject without a throw escaping; stays false
     * in processes that skip injection.
     */
    public static boolean sIsMultiDexInstalled = false;

    /**
     * Static, so one value serves the whole process; set by initDeviceId only when the privacy
     * preference is false, and turned from null into an empty string by
     * initDeviceIdAndVersionInfo.
     */
    protected static String mDeviceId;
    /**
     * Assigned inside configAppLog from the "release_build" property with an empty default; stays
     * null if reading the property throws.
     */
    public String mReleaseBuild;
    protected final String mAppName;
    protected final String mSdkAppId;
    protected final String mFeedbackKey;
    /**
     * Zero when the three-argument constructor is used; reported through getAid and set as the
     * monitor app id.
     */
    protected final int mAid;
    
    /**
     * Kept as "local" unless the channel property read in initDeviceIdAndVersionInfo holds a
     * non-empty value.
     */
    protected String mChannel = "local";
    protected String mVersionName;
    /**
     * -1 marks "not read"; initDeviceIdAndVersionInfo treats -1 and 0 alike and falls back to the
     * package version code, or to 1 without package info.
     */
    protected int mVersionCode = - 1;
    /**
     * Stays -1 when the UPDATE_VERSION_CODE meta value can't be read. Integer division turns -1 /
     * 10 into 0, so the gray-release comparison then fires only when the manifest code is
     * negative, as when package info was unavailable and its -1 default stayed.
     */
    protected int mUpdateVersionCode = - 1;
    /**
     * Both start as placeholders and take PackageInfo values; a larger update version code can
     * then replace them with a derived gray version.
     */
    protected int mManifestVersionCode = - 1;
    protected String mManifestVersion = "";
    /**
     * Null until initDeviceIdAndVersionInfo copies mChannel into it and tryTweakChannel may extend
     * it; getTweakedChannel falls back to mChannel while it is null.
     */
    protected String mTweakedChannel = null;
    
    /**
     * Created with count 1 in asyncInitInMainProcess and released after asyncInitNecessary runs on
     * a pool thread. It stays null in other processes and on the non-optimized path, so anything
     * awaiting it must expect null.
     */
    protected CountDownLatch mAsyncInitNecessaryLock;
    /**
     * Holds the pool built in asyncInitInMainProcess; null until then.
     */
    private ThreadPoolExecutor mAsyncInitExecutor;
    /**
     * Timing traces for the two pool tasks; each task calls begin on its own trace before
     * recording steps.
     */
    protected TraceTimeUtil mAsyncInitTrace = TraceTimeUtil.newInstance();
    protected TraceTimeUtil mAsyncInitNecessaryTrace = TraceTimeUtil.newInstance();
    
    /**
     * Starts true and is replaced in onCreate, after super.onCreate, with the
     * "privacy_agreement_show" preference (default true). configAppLog reads it, so that
     * assignment must stay ahead of configAppLog.
     */
    public boolean isAgreePrivacy = true;
    /**
     * Delegates with an aid of 0.
     */
    public NewMediaApplication(String appName, String sdkAppId, String feedbackKey) {
        this(appName, sdkAppId, feedbackKey, 0);
    }

    /**
     * Runs before onCreate; the plugin dependency registration is wrapped so that any throwable is
     * printed and construction still completes.
     */
    public NewMediaApplication(String appName, String sdkAppId, String feedbackKey, int aid) {
        AppMonitor.on_Application_constructor_begin(this);
        mAppName = appName;
        mSdkAppId = sdkAppId;
        mFeedbackKey = feedbackKey;
        mAid = aid;
        try {
            TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#Constructor#Depend#Before");
            // Registered here rather than in onCreate, so the plugin config holds its dependency
            // before any onCreate step runs.
            PluginDepend depend = PluginDepend.inst(this);
            PluginConfig.setIPLuginDepend(depend);
            TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#Constructor#Depend#After");
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Caps AsyncTask's shared executor at three core and five maximum threads when it is a
     * ThreadPoolExecutor; any other executor type is left alone.
     */
    void shrinkAsyncTaskThreadPool() {
        // Redirect guard used throughout: when PatchProxy.isSupport accepts the call,
        // accessDispatch runs in place of the body; otherwise the else branch, or the code after
        // an early return, runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49149, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49149, new Class[0], Void.TYPE);
        } else {
            try {
                // Core size is set before maximum; a throwable from either resize is caught and
                // printed, so startup continues even if the pool ends up partly resized or
                // unchanged.
                Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
                if (executor instanceof ThreadPoolExecutor) {
                    ((ThreadPoolExecutor) executor).setCorePoolSize(3);
                    ((ThreadPoolExecutor) executor).setMaximumPoolSize(5);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Startup order matters here. Push and dex injection come before super.onCreate, and the
     * version and channel fields are filled before the app log and monitor header setup. Message
     * processes and other non-main processes return before the main-process work. Only the main
     * process reaches the end, where onCreate_end is reported and waitForHotfixReady is called; a
     * redirect at the top skips everything, super.onCreate included.
     */
    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49150, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49150, new Class[0], Void.TYPE);
            return;
        }
        TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#onCreate");
        // Registers the push process suffix before any process check in this method.
        ToolUtils.setMessageProcessSuffix(":pushservice");
        // Done first, so any AsyncTask work started during startup already runs on the resized
        // pool.
        shrinkAsyncTaskThreadPool();
        AppMonitor.on_NewMediaApplication_onCreate_begin(this);
        // Both values are computed once and serve every branch below.
        boolean inMainProcess = ToolUtils.isMainProcess(this);
        final String processName = ToolUtils.getCurProcessName(getApplicationContext());

        // Runs in every process, ahead of the process split.
        initPush();
        // the main process and the push, remote and ad processes need the dex dependencies injected
        if (inMainProcess) {
            installMultiDex(false);
        } else if (processName.endsWith(":pushservice")
                || processName.endsWith(":push")
                || processName.endsWith(":remote")
                || processName.endsWith(":ad")) {
            // Processes whose names end in none of the four suffixes get no dex injection at all.
            installMultiDex(true);
        }
        // Stores this instance in the inherited static sApp before super.onCreate runs.
        sApp = this;

        if (sStartUpOpt) {
            setDebugLevel();
        } else {
            // The kill-application receiver exists only on the non-optimized path.
            registerKillApplicationReceiver();
        }

        TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#superOnCreateStart");

        AppMonitor.on_NewMediaApplication_plugin_init_before(this, inMainProcess);
        super.onCreate();
        // Read after super.onCreate; configAppLog below depends on this value.
        isAgreePrivacy = SharePrefHelper.getInstance().getPref("privacy_agreement_show", true);
        TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#superOnCreateEnd");
        AppMonitor.on_NewMediaApplication_plugin_init_after(this, inMainProcess);

        // Turns off HTTP keep-alive for the whole process through the standard system property.
        System.setProperty("http.keepAlive", "false");

        if (Logger.debug()) {
            Logger.d("Process", " pid = " + android.os.Process.myPid() + " " + processName);
        }

        // Fills the version, channel and device-id fields that the getters below report, and sets
        // the default network client and the monitor app id and channel, before any later step
        // here.
        initDeviceIdAndVersionInfo();
        TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#initDeviceIdAndVersionInfo");
        SpipeData.init(this);
        TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#SpipeData.init");
        TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#initTtnet");
        SpipeCore.setAppId(mSdkAppId);
        configAppLog();
        // The subclass adapter hook runs before initSaveu, and both run in every process because
        // they come ahead of the process returns.
        injectSaveuAdapter();
        initSaveu();
        // On the non-optimized path, logging is configured only at this point, after the app log.
        if (! sStartUpOpt) setDebugLevel();
        TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#configAppLog");
        if (sStartUpOpt && inMainProcess) {
            // Only the main process with sStartUpOpt true gets the thread pool. The call returns
            // right after submitting, so the pooled work overlaps the rest of onCreate.
            asyncInitInMainProcess();
        }

        TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#asyncInitInMainProcess");

        // Non-main work processes install their plugins here; the main process installs later in
        // this method.
        if (! inMainProcess && PluginUtil.isWorkProcess(processName)) {
            PluginInstaller.installPlugins(this, ProcessType.WORK, this);
        }
        TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#installPlugins");
        // Runs in every process that got this far, message processes included.
        ActivityThreadHHelper.tryHackActivityThreadH();
        TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#tryHackActivityThreadH");

        // Message processes stop here after account sync and network params, so they skip the
        // monitor header, plugins, onCreate_end and waitForHotfixReady.
        if (ToolUtils.isMessageProcess(this)) {
            if (Logger.debug()) {
                Logger.d("MessageProcess", processName + " start");
            }
            AccountManager.addAutoSyncAccount(this);
            NetUtil.setAppParam(this);
            return;
        }
        TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#isMessageProcess");
        // Any remaining non-main process also returns here without further setup.
        if (! inMainProcess) {
            if (Logger.debug()) {
                Logger.d("Process", processName + " no need to init");
            }
            return;
        }
        // From here on only the main process runs.
        MonitorHeaderInfoUtil.setiMonitorHeaderInfo(this);
        TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#setiMonitorHeaderInfo");
        TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#SpipeCore");
        if (sStartUpOpt) {
            // With sPluginLazyLoad true neither call runs here. initSettingObserver still runs in
            // asyncInitNecessary on the pool, which means it runs a second time when this branch
            // does execute.
            if (! sPluginLazyLoad) {
                initSettingObserver();
                PluginInstaller.installPlugins(this, ProcessType.MAIN, this);
            }

            // Runs on the optimized path whether or not plugins were installed above.
            MessageConfig.getIns().onLogConfigUpdate();
            TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#onLogConfigUpdate");
        } else {

            initSettingObserver();
            PluginInstaller.installPlugins(this, ProcessType.MAIN, this);

            // Any exception from the notify-setting handling is dropped so startup continues.
            try {
                MessageConfig.getIns();
                MessageConfig.handleAllowSettingsNotifyEnable(getApplicationContext());
            } catch (Exception e) {
            }

            initThirdLibManager();
            initDownloadManager();

            initDialogTheme();

            // The default 0 survives only when reading the preference throws; a missing key yields
            // 1. A missing key therefore takes the background branch, while a failed read loads
            // location synchronously.
            int switchValue = 0;
            try {
                SharedPreferences getGaoDeControl = getSharedPreferences("app_setting",
                        MODE_PRIVATE);
                switchValue = getGaoDeControl.getInt("location_gaode_asynchronous_switch", 1);
            } catch (Throwable t) {
            }

            if (switchValue == 0) { // load the location helper synchronously
                LocationHelper.getInstance(this);
            } else { // load the location helper on a background thread
                // A bare Thread with no Runnable, so the super.run call inside does nothing before
                // the location lookup.
                new Thread() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49185, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49185, new Class[0], Void.TYPE);
                            return;
                        }
                        super.run();
                        LocationHelper.getInstance(getApplicationContext());
                    }
                }.start();
            }

            initPushAllowSettings();

            new com.bytedance.common.utility.concurrent.ThreadPlus
                    ("Application-AsyncInit") {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49193, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49193, new Class[0], Void.TYPE);
                    } else {
                        // On this path sStartUpOpt is false, so asyncInit skips initGaode;
                        // location was already handled above.
                        asyncInit();
                    }
                }
            }.start();
            // Called after the background thread starts, so it can overlap asyncInit.
            MessageConfig.getIns().onLogConfigUpdate();

            // A throwable from one adapter skips every adapter after it, with nothing logged.
            try {
                ImageDependAdapter.inject();
                AdDependAdapter.inject();
                UpdateDependAdapter.inject();
                AccountDependAdapter.inject();
                ActionDependAdapter.inject();
            } catch (Throwable t) {
            }
            // Splash setup and async account sync close the non-optimized path.
            SplashAdManagerHolder.initSplashAdSdk(getApplicationContext());
            AccountManager.addAutoSyncAccountAsync(this);
        }

        AppMonitor.on_NewMediaApplication_onCreate_end(this);
        TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#onCreateEnd");
        // Reached only in the main process; message and other processes returned above.
        waitForHotfixReady();

        // isBuildDebug is false unless a subclass overrides it, so this check is off by default.
        if (isBuildDebug()) {
            MessageAppManager.inst().checkPushConfiguration("push_check", this);
        }
    }

    /**
     * Registers two callbacks that read ThemeConfig each time they are invoked, so a theme change
     * after registration is picked up. On the optimized path this runs on a pool thread inside
     * asyncInitNecessary.
     */
    private void initDialogTheme() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 49151, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 49151, new Class[0], Void.TYPE);
            return;
        }
        AlertDialog.setNightMode(new AlertDialog.NightMode() {
            @Override
            public boolean isToggled() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 49194, new Class[0], Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 49194, new Class[0], Boolean.TYPE);
                } else {
                    return ThemeConfig.isNightModeToggled();
                }
            }
        });
        PermissionsManager.setAlertBuilder(new PermissionsManager.IAlertBuilder() {
            @Override
            public AlertDialog.Builder getAlertDialogBuilder(Context context) {
                if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49195, new Class[]{Context.class}, AlertDialog.Builder.class)) {
                    return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49195, new Class[]{Context.class}, AlertDialog.Builder.class);
                } else {
                    return ThemeConfig.getThemedAlertDlgBuilder(context);
                }
            }
        });
    }

    /**
     * Branches on the privacy preference. When it is true, the method only tells push settings to
     * allow network. When it is false, the method may switch off BaseAppData's network flag and
     * mark push confirmed, and any exception in that branch is swallowed.
     */
    public void initPushAllowSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49152, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49152, new Class[0], Void.TYPE);
            return;
        }
        boolean isAgree = SharePrefHelper.getInstance().getPref("privacy_agreement_show", true);
        if (isAgree) {
            PushSettingManager.getInstance().notifyAllowNetwork(getApplicationContext(), false);
        } else {
            try {
                // Network is turned off only when the checkbox is unselected and network is
                // currently allowed; otherwise the stored flag is left as it is.
                if (! BaseAppData.getSelectCheckBox(getApplicationContext())) {
                    if (BaseAppData.getAllowNetwork(getApplicationContext())) {
                        BaseAppData.setAllowNetwork(getApplicationContext(), false);
                    }
                }
                if (! sShowSettingsNotifyEnable) {
                    BaseAppData.setConfirmPush(getApplicationContext(), true);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same location switch as the non-optimized onCreate path. Within this class it is reached
     * only from asyncInit when sStartUpOpt is true, so it already runs on a pool thread. With a
     * switch value of 1 it spawns one more named thread for the lookup, while 0 runs the lookup on
     * the pool thread itself.
     */
    private void initGaode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49153, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49153, new Class[0], Void.TYPE);
            return;
        }
        TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#initGaode#Start");
        int switchValue = 0;
        try {
            SharedPreferences getGaoDeControl = getSharedPreferences("app_setting",
                    MODE_PRIVATE);
            switchValue = getGaoDeControl.getInt("location_gaode_asynchronous_switch", 1);
        } catch (Throwable t) {

        }

        if (switchValue == 0) { // load the location helper synchronously
            LocationHelper.getInstance(this);
        } else { // load the location helper on a background thread
            new ThreadPlus(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49196, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49196, new Class[0], Void.TYPE);
                        return;
                    }
                    LocationHelper.getInstance(getApplicationContext());
                }
            }, "locationHelper-thread", true).start();
        }
        TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#initGaode#End");
    }

    /**
     * Pool size depends on cores: 8 cores give 3 threads, 2 cores give 2. Core and maximum are
     * equal and the queue is unbounded, so at most poolSize threads exist, and
     * allowCoreThreadTimeOut lets each one exit after 5 idle seconds. Exactly two tasks go in
     * here, so they run side by side with either size.
     */
    private void asyncInitInMainProcess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49154, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49154, new Class[0], Void.TYPE);
            return;
        }
        // Only the pool size and the log line below use this flag.
        final boolean asyncLoadRes = Runtime.getRuntime().availableProcessors() >= 4;
        int poolSize = asyncLoadRes ? 3 : 2;
        mAsyncInitExecutor = new ThreadPoolExecutor(poolSize, poolSize, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, 49197, new Class[]{Runnable.class}, Thread.class)) {
                    return (Thread) PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, 49197, new Class[]{Runnable.class}, Thread.class);
                } else {
                    return new Thread(r, "async-thread");
                }
            }
        });
        mAsyncInitExecutor.allowCoreThreadTimeOut(true);
        // Created before either submit, so the latch is in place before the task can count it
        // down.
        mAsyncInitNecessaryLock = new CountDownLatch(1);
        NecessaryInitLock.startInit();
        mAsyncInitExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49198, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49198, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    mAsyncInitNecessaryTrace.begin();
                    mAsyncInitNecessaryTrace.trace("NewMedia#asyncInitNecessaryStart");
                    asyncInitNecessary();
                    // On success the count reaches zero here; the countDown in finally then has no
                    // effect, because a latch never goes below zero.
                    mAsyncInitNecessaryLock.countDown();
                    mAsyncInitNecessaryTrace.trace("NewMediaApp#countDown");
                } catch (Throwable e) {
                    Logger.e("NewMedia", "Failed to execute asyncInitNecessary", e);
                } finally {
                    // release waiters even when the necessary init failed
                    mAsyncInitNecessaryLock.countDown();
                }
            }
        });
        // Runs beside the necessary task and is not gated by the latch. No try wraps it, so a
        // throw from asyncInit ends up in the Future that submit returns, which is not kept.
        mAsyncInitExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49199, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49199, new Class[0], Void.TYPE);
                    return;
                }
                mAsyncInitTrace.begin();
                mAsyncInitTrace.trace("NewMedia#asyncInitStart");
                asyncInit();
                mAsyncInitTrace.trace("NewMedia#asyncInitEnd");
            }
        });
        Logger.i("AsyncLoad", "asyncLoadRes = " + asyncLoadRes);
    }

    /**
     * Runs on a pool thread in the optimized path, with a trace mark after each step. initLbs is
     * an empty hook unless a subclass overrides it, and the four adapter injections share one try,
     * so one throwing silently skips the rest.
     */
    public void asyncInitNecessary() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49155, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49155, new Class[0], Void.TYPE);
            return;
        }
        initSettingObserver();
        mAsyncInitNecessaryTrace.trace("NewMediaApp#initSettingObserver");
        AppConfig.getInstance(this);
        mAsyncInitNecessaryTrace.trace("NewMediaApp#AppConfig.getInstance");
        initThirdLibManager();
        mAsyncInitNecessaryTrace.trace("NewMediaApp#initThirdLib");
        initDownloadManager();
        initDialogTheme();
        mAsyncInitNecessaryTrace.trace("NewMediaApp#initDownload");
        initLbs();
        mAsyncInitNecessaryTrace.trace("NewMediaApp#messageRegister");
        try {
            ImageDependAdapter.inject();
            UpdateDependAdapter.inject();
            AccountDependAdapter.inject();
            ActionDependAdapter.inject();
        } catch (Throwable e) {
        }
        mAsyncInitNecessaryTrace.trace("NewMediaApp#inject");
    }

    /**
     * Sets the message dependency before MessageAppManager initializes with this object as both
     * context and message context. It then registers this object as OpenUrlReceiverUtil's
     * HttpMonitorServerWorker.
     */
    private void initPush() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49156, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49156, new Class[0], Void.TYPE);
            return;
        }
        MessageConstants.setIMessageDepend(MessageDepend.inst());
        MessageAppManager.inst().initOnApplication(this, this);
        OpenUrlReceiverUtil.setHttpMonitorServerWorker(this);
    }

    /**
     * Points the download constants at the "misc_config" preferences and at the download config
     * and event handler instances for this context.
     */
    private void initDownloadManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49157, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49157, new Class[0], Void.TYPE);
            return;
        }
        DownloadConstants.setSpName("misc_config");
        DownloadConstants.setDownloadConfig(DownloadConfig.inst(this));
        DownloadConstants.setAppEventHandler(DownloadAppEventHandler.inst(this));
    }

    /**
     * TTNet is initialized through the helper before the anti-spam manager, and SecConfig's
     * instance is fetched last.
     */
    public void initTtnet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49158, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49158, new Class[0], Void.TYPE);
            return;
        }
        InitTTNetHelper.initTtnet(this);
        AntiSpamManager.inst(this).init();
        SecConfig.getIns();
    }

    /**
     * Assigns mReleaseBuild inside the setter argument, so the field and the monitor header get
     * the same value; a throw leaves both unset. The app log is configured only when
     * isAgreePrivacy is false.
     */
    private void configAppLog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49159, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49159, new Class[0], Void.TYPE);
            return;
        }
        try {
            MonitorHeaderInfoUtil.setReleaseBuild(mReleaseBuild =
                    TtProperties.inst(this).getString("release_build", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (! isAgreePrivacy)AppLogManager.configApplog(this);
    }

    /**
     * Looks for an account whose type is the package name and whose name equals the app label.
     * Returns null when either string is empty, when no account matches, or when anything throws,
     * such as a label resource that can't be read.
     */
    private Account getAccount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49160, new Class[0], Account.class)) {
            return (Account) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49160, new Class[0], Account.class);
        }
        Account account = null;

        try {
            android.accounts.AccountManager mAccountManager = android.accounts.AccountManager.get(this);
            String type = getPackageName();
            String displayName = this.getString(this.getApplicationInfo().labelRes);
            if (TextUtils.isEmpty(displayName) || TextUtils.isEmpty(type)) {
                return null;
            }
            // Only an exact name match counts, and null entries in the array are skipped.
            Account[] accounts = mAccountManager.getAccountsByType(type);
            for (Account myAccount : accounts) {
                if (myAccount != null && displayName.equals(myAccount.name)) {
                    return myAccount;
                }
            }
            return account;

        } catch (Throwable ex) {
            Logger.e("error to get account");
            ex.printStackTrace();
        }
        return account;
    }

    /**
     * The last version code must reach ABManager before its instance is created on the next line.
     */
    public void asyncInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49161, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49161, new Class[0], Void.TYPE);
            return;
        }
        ABManager.setLastVersionCode(MediaAppData.inst().getLastVersionCode());
        ABManager.getInstance(this);
        if (sStartUpOpt) {
            initGaode();
        }
    }

    /**
     * Installs the default third-lib manager; an Exception is dropped, but an Error would still
     * propagate.
     */
    public void initThirdLibManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49162, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49162, new Class[0], Void.TYPE);
            return;
        }
        try {
            CoreThirdLibManager.setInstance(new DefaultThirdLibManager());
        } catch (Exception e) {

        }
    }


    /**
     * Returns the same value as getMonitorVersion.
     */
    @Override
    public String getVersion() {
        return mVersionName;
    }

    /**
     * Logging goes to level 2 when the build is debug or a debug.flag file exists; with neither,
     * the loggers keep whatever level they had.
     */
    private void setDebugLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49163, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49163, new Class[0], Void.TYPE);
            return;
        }
        boolean result = isBuildDebug();
        if (!result) {
            // a debug.flag file in the app's external cache dir enables verbose logging
            try {
                String pkgName = getPackageName();
                // For a package "com.example.app" the checked file is <external
                // storage>/Android/data/com.example.app/cache/debug.flag; if the lookup throws,
                // result stays false.
                String sdcardPath = Environment.getExternalStorageDirectory().getPath();
                result = new File(sdcardPath + "/Android/data/" + pkgName + "/cache/" + "debug.flag").exists();
            } catch (Exception e) {

            }
        }
        if (result) {
            Logger.setLogLevel(2);
            LiteConstants.setLogLevel(2);
        }
    }


    /**
     * Any exception, such as a missing permission or a null telephony service, leaves mDeviceId
     * unchanged; a null returned by getDeviceId is stored as null.
     */
    public void initDeviceId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49164, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49164, new Class[0], Void.TYPE);
            return;
        }
        try {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            mDeviceId = tm.getDeviceId();
        } catch (Exception e) {
        }
    }

    /**
     * Every value has a fallback chain. Version name: meta SS_VERSION_NAME, then
     * PackageInfo.versionName, then "-1". Version code: meta SS_VERSION_CODE, then, on -1 or 0,
     * the package version code, then 1. The channel comes from properties and the tweaked channel
     * from tryTweakChannel, and the results feed the network client, the monitor header and
     * MobClickCombiner.
     */
    private void initDeviceIdAndVersionInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49165, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49165, new Class[0], Void.TYPE);
            return;
        }
        SharePrefHelper helper = SharePrefHelper.getInstance();
        // Reads the preference into a local that shadows the isAgreePrivacy field.
        boolean isAgreePrivacy = helper.getPref("privacy_agreement_show", true);
        if (!isAgreePrivacy) {
            initDeviceId();
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String versionName = null;


        try {
            versionName = ManifestData.getString(getApplicationContext(), "SS_VERSION_NAME");
        } catch (Exception e) {
        }
        if (StringUtils.isEmpty(versionName)) {
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        }
        mVersionName = versionName;


        try {
            mVersionCode = ManifestData.getInt(getApplicationContext(), "SS_VERSION_CODE");
        } catch (Exception e) {
        }
        // A meta value of 0 is treated the same as a failed read.
        if (mVersionCode == - 1 || mVersionCode == 0) {
            if (packageInfo != null) {
                mVersionCode = packageInfo.versionCode;
            } else {
                mVersionCode = 1;
            }
        }

        try {
            mUpdateVersionCode = ManifestData.getInt(getApplicationContext(), "UPDATE_VERSION_CODE");
        } catch (Exception e) {

        }

        // Without package info the manifest fields keep -1 and "".
        if (packageInfo != null) {
            mManifestVersionCode = packageInfo.versionCode;
            mManifestVersion = packageInfo.versionName;
        }
        if (mDeviceId == null) {
            mDeviceId = "";
        }
        if (mVersionName == null) {
            mVersionName = "-1";
        }
        String channelFromMeta = null;
        try {
            TtProperties tt = TtProperties.inst(this);
            channelFromMeta = tt.getString("meta_umeng_channel", "");
        } catch (Exception e) {

        }
        if (channelFromMeta != null && channelFromMeta.length() > 0) {
            mChannel = channelFromMeta;
        }
        mTweakedChannel = mChannel;
        tryTweakChannel();
        // Only non-main processes set the default user agent here; it uses mVersionName, which is
        // already settled above.
        if (! ToolUtils.isMainProcess(this)) {
            TTNetInit.trySetDefaultUserAgent(getDefaultUserAgent());
        }
        NetworkUtils.setAppContext(this);

        NetworkClient.setDefault(new SSNetworkClient());
        UmengDependManager.setUmengChannel(mTweakedChannel);

        MonitorHeaderInfoUtil.setAppId(mAid);
        MonitorHeaderInfoUtil.setChannel(mTweakedChannel);

        // an update version code above the manifest one marks a gray release
        int nVerManifestVersionCode = mUpdateVersionCode / 10;
        if (nVerManifestVersionCode > mManifestVersionCode) {
            mManifestVersion = version2GrayVersion(mManifestVersion);
            mManifestVersionCode = nVerManifestVersionCode;
        }

        MobClickCombiner.setVersionInfo(mVersionName, mVersionCode);
    }

    // increments the last number of a dotted version, carrying into the previous part past 9
    String version2GrayVersion(String version) {
        if (PatchProxy.isSupport(new Object[]{version}, this, changeQuickRedirect, false, 49166, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{version}, this, changeQuickRedirect, false, 49166, new Class[]{String.class}, String.class);
        }
        try {
            // Empty input comes back unchanged. A digits-only string is incremented as a whole
            // number, so "9" gives "10", and one too long for int falls through and is returned
            // unchanged.
            if (StringUtils.isEmpty(version)) return version;
            if (TextUtils.isDigitsOnly(version)) {
                try {
                    return String.valueOf(Integer.parseInt(version) + 1);
                } catch (Throwable t) {
                }
            } else {

                int index = 0;
                int tgp_len = version.length();
                int tgv = 0;
                // Reads the trailing run of digits from right to left, and index ends as that
                // run's length; for "6.6.9" this gives tgv 9 and index 1.
                for (int biti = tgp_len - 1; biti >= 0; -- biti) {
                    char ch = version.charAt(biti);
                    if (! Character.isDigit(ch)) break;
                    tgv += Character.getNumericValue(ch) * (int) Math.pow(10.f, index ++);
                }
                ++ tgv;
                int numberStart = index == 0 ? tgp_len - 1 : tgp_len - index;
                String temp = version.substring(0, numberStart - 1);
                // A carry recurses on the prefix: for "6.6.9", tgv becomes 10, the prefix "6.6"
                // becomes "6.7", and ".0" is appended to give "6.7.0"; "6.6.4" simply gives
                // "6.6.5".
                if (tgv > 9) {
                    tgv %= 10;
                    temp = version2GrayVersion(temp);
                }
                return new StringBuilder(temp).append(".").append(tgv).toString();

            }
        } catch (Throwable t) { }
        return version;
    }

    // channel "2345" builds carry a sub channel in a META-INF/channel_ entry of the apk
    private void tryTweakChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49167, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49167, new Class[0], Void.TYPE);
            return;
        }
        // Nothing is read from the apk for any other channel, and mTweakedChannel keeps the plain
        // channel.
        if ("2345".equals(mChannel)) {
            String extraChannel = null;
            ZipFile zipFile = null;
            try {
                String apkFile = getApplicationInfo().sourceDir;
                zipFile = new ZipFile(apkFile);
                Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
                while (zipEntries.hasMoreElements()) {
                    String entryName = ToolUtils.handleZipEntryGetNameLeak(zipEntries.nextElement().getName());
                    // Only the first entry with this prefix is used, whether or not it yields a
                    // sub channel.
                    if (entryName.startsWith("META-INF/channel_")) {
                        // Split with a limit of 4, so "META-INF/channel_x_abc" gives the parts
                        // "META-INF/channel", "x" and "abc", and the sub channel is "abc".
                        String[] array = entryName.split("_", 4);
                        if (array != null && array.length >= 3) {
                            extraChannel = array[2];
                        }
                        break;
                    }
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (zipFile != null) {
                        // The apk zip is closed in every case, and read errors simply leave
                        // extraChannel null.
                        zipFile.close();
                    }
                } catch (Exception e) {
                }
            }

            // The sub channel is accepted only at 1 to 49 characters of letters, digits and
            // hyphens. For "abc" the tweaked channel becomes "2345_abc"; anything else leaves it
            // unchanged.
            if (extraChannel != null && extraChannel.length() > 0 && extraChannel.length() < 50) {
                boolean allSafe = true;
                for (char ch : extraChannel.toCharArray()) {
                    boolean safeChar = false;
                    if (ch >= 'a' && ch <= 'z') {
                        safeChar = true;
                    } else if (ch >= 'A' && ch <= 'Z') {
                        safeChar = true;
                    } else if (ch >= '0' && ch <= '9') {
                        safeChar = true;
                    } else if (ch == '-') {
                        safeChar = true;
                    }
                    if (!safeChar) {
                        allSafe = false;
                        break;
                    }
                }
                if (allSafe) {
                    mTweakedChannel = mChannel + "_" + extraChannel;
                }
            }
        }
    }

    /**
     * Reads the privacy preference on each call and initializes BaseAppData only when the
     * preference is false.
     */
    @Override
    public void tryInit(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49168, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 49168, new Class[]{Context.class}, Void.TYPE);
        } else {
            if (Logger.debug()) {
                Logger.d("Non-MessageProcess", "BaseAppData.inst().tryInit")
                ;
            }
            boolean isAgree = SharePrefHelper.getInstance().getPref("privacy_agreement_show", true);
            if (!isAgree) BaseAppData.inst().tryInit(context);

        }
    }


    /**
     * Reads the app_name resource, unlike getAppName, which returns the constructor argument.
     */
    @Override
    public String getStringAppName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49169, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49169, new Class[0], String.class);
        } else {
            return getString(R.string.app_name);
        }
    }

    @Override
    public String getAppName() {
        return mAppName;
    }

    @Override
    public String getFeedbackAppKey() {
        return mFeedbackKey;
    }

    @Override
    public String getChannel() {
        return mChannel;
    }

    /**
     * Falls back to mChannel while the tweaked value is still null.
     */
    @Override
    public String getTweakedChannel() {
        return mTweakedChannel == null ? mChannel : mTweakedChannel;
    }

    @Override
    public int getVersionCode() {
        return mVersionCode;
    }

    /**
     * Empty rather than null once initDeviceIdAndVersionInfo has run, unless initDeviceId later
     * stores a null.
     */
    @Override
    public String getDeviceId_2() {
        return mDeviceId;
    }

    @Override
    public int getAid() {
        return mAid;
    }

    @Override
    public int getUpdateVersionCode() {
        return mUpdateVersionCode;
    }

    @Override
    public int getManifestVersionCode() {
        return mManifestVersionCode;
    }

    @Override
    public String getManifestVersion() {
        return mManifestVersion;
    }

    /**
     * The base class reports no A/B data: this and the other A/B getters below return null, and
     * getAbFlag returns 0.
     */
    @Override
    public String getAbClient() {
        return null;
    }

    @Override
    public String getAbFeature() {
        return null;
    }

    @Override
    public long getAbFlag() {
        return 0;
    }

    @Override
    public String getAbGroup() {
        return null;
    }

    @Override
    public String getAbVersion() {
        return null;
    }

    // ------------- IMonitorHeaderInfo ---------------
    @Override
    public String getMonitorVersion() {
        // The monitor getters return the same fields as getVersion, getVersionCode,
        // getUpdateVersionCode and getManifestVersionCode.
        return mVersionName;
    }

    @Override
    public int getMonitorVersionCode() {
        return mVersionCode;
    }

    @Override
    public int getMonitorUpdateVersionCode() {
        return mUpdateVersionCode;
    }

    @Override
    public int getMonitorManifestVersionCode() {
        return mManifestVersionCode;
    }
    //---------- IMonitorHeaderInfo ---------------

    public void registerKillApplicationReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49170, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49170, new Class[0], Void.TYPE);
            return;
        }
        // Called from onCreate only when sStartUpOpt is false; a registration throwable is handed
        // to Logger.throwException.
        KillApplicationReceiver receiver = new KillApplicationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ss.android.newmedia.killApplication");
        try {
            registerReceiver(receiver, filter);
        } catch (Throwable e) {
            Logger.throwException(e);
        }
    }

    /**
     * An inner class, so it reaches mExitHandler of the application that registered it.
     */
    private class KillApplicationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 49201, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 49201, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            // The flag is checked on each broadcast. The kill is posted rather than run inline, so
            // onReceive returns before the handler's looper kills this process.
            if (sExitByKillProcess) {
                mExitHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49202, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49202, new Class[0], Void.TYPE);
                            return;
                        }
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
            }
        }
    }

    /**
     * Logs in debug builds and lets MultiProcessFileUtils fill the caller's map.
     */
    @Override
    public void getSSIDs(final Context context, final Map<String, String> paramsMap) {
        if (PatchProxy.isSupport(new Object[]{context, paramsMap}, this, changeQuickRedirect, false, 49171, new Class[]{Context.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, paramsMap}, this, changeQuickRedirect, false, 49171, new Class[]{Context.class, Map.class}, Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.d("NetUtil", "getSSIDs");
        }
        MultiProcessFileUtils.getSSIDs(context, paramsMap);
    }


    /**
     * Static, so it can be called before onCreate. The notify flag has an effect only if set
     * before initPushAllowSettings runs, while the kill flag is read on each broadcast.
     */
    public static void setCustomConfigValues(final boolean showSettingsNotifyEnable, boolean exitByKillProcess) {
        sShowSettingsNotifyEnable = showSettingsNotifyEnable;
        sExitByKillProcess = exitByKillProcess;
    }


    /**
     * Calls dexInject and sets sIsMultiDexInstalled when it returns normally; a throwable is
     * printed and leaves the flag as it was.
     */
    public void installMultiDex(boolean isWorkProcess) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isWorkProcess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49172, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWorkProcess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49172, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        try {
            dexInject();
            sIsMultiDexInstalled = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Injects the dex-backed dependency managers in a fixed order inside one try; a throwable from
     * any one is printed and skips the rest.
     */
    public void dexInject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49173, new Class[0], Void.TYPE);
            return;
        }
        try {
            AdDependAdapter.inject();
            GsonDependManager.inst().inject();
            UmengDependManager.inject();
            DexDependAdapter.inJect(this, WEIBO_CONSUMER_KEY);
            AliPayManager.inst().inject();
            Zip4JDependManager.inst().inject();
            HttpResponseCacheDependManager.inst().inject();
            CommodityJDDependManager.inst().inject();
            CommodityBCDependManager.inst().inject();
            CommodityKeplerDependManager.inst().inject();
            RenderScriptDependManager.inst().inject();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        String dbname = name;
        if (PatchProxy.isSupport(new Object[]{name, new Integer(mode), factory}, this, changeQuickRedirect, false, 49174, new Class[]{String.class, Integer.TYPE, SQLiteDatabase.CursorFactory.class}, SQLiteDatabase.class)) {
            return (SQLiteDatabase) PatchProxy.accessDispatch(new Object[]{name, new Integer(mode), factory}, this, changeQuickRedirect, false, 49174, new Class[]{String.class, Integer.TYPE, SQLiteDatabase.CursorFactory.class}, SQLiteDatabase.class);
        } else {
            if (Logger.debug()) {
                Logger.d("AdService", "openOrCreateDatabase name = " + name);
            }
            final String curProcessName = ToolUtils.getCurProcessName(NewMediaApplication.this);
            // The process name is looked up on every call. Example: in a process ending in ":ad"
            // on API 18, "cache.db" opens as "ad_cache.db"; the same name in the main process, or
            // on API 19 and up, opens unchanged.
            if (!StringUtils.isEmpty(curProcessName) && !StringUtils
                    .isEmpty(name) && curProcessName.endsWith(":ad") && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                // the ad process uses its own database files before KitKat
                dbname = "ad_" + name;
                if (Logger.debug()) {
                    Logger.d("AdService", "openOrCreateDatabase new name = " + dbname);
                }

            }
            return super.openOrCreateDatabase(dbname, mode, factory);
        }
    }

    /**
     * Static. Builds the monitor header from the application returned by getInst, then installs a
     * request interceptor, the common-params and session source, and image load callbacks, each of
     * which runs later when the monitor or image loader invokes it.
     */
    public static void initMonitor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49175, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49175, new Class[0], Void.TYPE);
            return;
        }
        JSONObject headerInfo = new JSONObject();
        MonitorHeaderInfoUtil.initHeader(headerInfo, getInst().getApplicationContext());

        // device_id is added only when the app log already has a non-empty id; otherwise the
        // header goes out without it.
        if (! StringUtils.isEmpty(AppLogNewUtils.getDid())) {
            try {
                headerInfo.put("device_id",
                        AppLogNewUtils.getDid());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Logs the header only when it is non-empty.
        if (headerInfo.length() > 0) {
            Logger.i("headerInfo", headerInfo.toString());
        }
        MonitorNetUtil.setRequestIntercept(new MonitorNetUtil.IRequestIntercept() {
            @Override
            public String addRequestVerifyParams(String url, byte[] requestData) {
                if (PatchProxy.isSupport(new Object[]{url, requestData}, this, changeQuickRedirect, false, 49200, new Class[]{String.class, byte[].class}, String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{url, requestData}, this, changeQuickRedirect, false, 49200, new Class[]{String.class, byte[].class}, String.class);
                } else {
                    // Each monitor request url is passed with its body bytes to the anti-spam
                    // manager, and that manager's result is returned.
                    return AntiSpamManager.inst(getAppContext()).tryGetSafeUrl(url,true,requestData);
                }
            }
        });


        MonitorCommon.Init(getInst().getApplicationContext(), headerInfo, new MonitorCommon.IGetCommonParams() {
            @Override
            public Map<String, String> getCommonParams() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49186, new Class[0], Map.class)) {
                    return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49186, new Class[0], Map.class);
                } else {
                    // A new map is built on every call, so it reflects the params at that moment.
                    // Pairs with an empty name or value are dropped, so a pair like ("channel",
                    // "") never appears.
                    Map<String, String> commonParams = new HashMap<>();
                    List<BasicNameValuePair> commonNameValuePairList = new ArrayList<>();
                    NetworkUtils.putCommonParams(commonNameValuePairList, true);
                    for (BasicNameValuePair pair : commonNameValuePairList) {
                        String name = pair.getName();
                        String value = pair.getValue();
                        if (! TextUtils.isEmpty(name) && ! TextUtils.isEmpty(value)) {
                            commonParams.put(name, value);
                        }
                    }
                    return commonParams;
                }
            }

            @Override
            public String getSessionId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49187, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49187, new Class[0], String.class);
                } else {
                    return AppLogNewUtils.getSsid();
                }
            }
        });

        // Starts the monitor in the foreground state.
        MonitorToutiao.setAppIsBackground(false);
        FrescoTTNetFetcher.setImageCallBack(new FrescoTTNetFetcher.ImageCallBack() {
            @Override
            public void onImageErrorCallBack(long requestStartTime, long requestEndTime, String imageUrl, HttpRequestInfo httpRequestInfo, Throwable error, JSONObject extJson) {
                if (PatchProxy.isSupport(new Object[]{new Long(requestStartTime), new Long(requestEndTime), imageUrl, httpRequestInfo, error, extJson}, this, changeQuickRedirect, false, 49188, new Class[]{long.class, long.class, String.class, HttpRequestInfo.class, Throwable.class, JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(requestStartTime), new Long(requestEndTime), imageUrl, httpRequestInfo, error, extJson}, this, changeQuickRedirect, false, 49188, new Class[]{long.class, long.class, String.class, HttpRequestInfo.class, Throwable.class, JSONObject.class}, Void.TYPE);
                    return;
                }
                // Any throwable in this callback is dropped, so monitoring failures don't
                // propagate out of it.
                try {
                    String[] remoteIpPorts = new String[1];
                    // The HTTP error code comes from the throwable. The remote address comes from
                    // the exception when it writes one into remoteIpPorts, and otherwise from
                    // httpRequestInfo.remoteIp.
                    int httpErrorCode = com.bytedance.article.common.monitor.NetUtil.checkHttpRequestException(error, remoteIpPorts);
                    String remoteIpPort = remoteIpPorts[0];
                    if (StringUtils.isEmpty(remoteIpPort) && httpRequestInfo != null) {
                        remoteIpPort = httpRequestInfo.remoteIp;
                    }
                    // When extJson is given it is passed on as the key params object itself;
                    // otherwise a fresh one is used.
                    JSONObject keyParams = extJson;
                    if (keyParams == null)
                        keyParams = new JSONObject();

                    InitTTNetHelper.packageRequestParamters(httpRequestInfo, keyParams);
                    ImageMonitor.getInstance().monitorImageSample(imageUrl, httpErrorCode, remoteIpPort, requestStartTime, keyParams);
                } catch (Throwable e) {
                }
            }

            @Override
            public void onImageOkCallBack(long requestStartTime, long requestEndTime, String imageUrl, HttpRequestInfo httpRequestInfo, Throwable error, JSONObject extJson) {
                if (PatchProxy.isSupport(new Object[]{new Long(requestStartTime), new Long(requestEndTime), imageUrl, httpRequestInfo, error, extJson}, this, changeQuickRedirect, false, 49189, new Class[]{long.class, long.class, String.class, HttpRequestInfo.class, Throwable.class, JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(requestStartTime), new Long(requestEndTime), imageUrl, httpRequestInfo, error, extJson}, this, changeQuickRedirect, false, 49189, new Class[]{long.class, long.class, String.class, HttpRequestInfo.class, Throwable.class, JSONObject.class}, Void.TYPE);
                    return;
                }
                try {
                    String[] remoteIpPorts = new String[1];
                    // remoteIpPorts is freshly allocated here, so this is always null and the
                    // address always comes from httpRequestInfo when one is given.
                    String remoteIpPort = remoteIpPorts[0];
                    if (StringUtils.isEmpty(remoteIpPort) && httpRequestInfo != null) {
                        remoteIpPort = httpRequestInfo.remoteIp;
                    }
                    JSONObject keyParams = extJson;
                    if (keyParams == null)
                        keyParams = new JSONObject();

                    InitTTNetHelper.packageRequestParamters(httpRequestInfo, keyParams);

                    // Successful loads are always sampled with status 200.
                    ImageMonitor.getInstance().monitorImageSample(imageUrl, 200, remoteIpPort, requestStartTime, keyParams);
                } catch (Throwable e) {
                }
            }
        });

    }

    /**
     * Only calls getIns on each of the five settings classes; calling it again, as the optimized
     * path may, just repeats those calls.
     */
    public void initSettingObserver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49176, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49176, new Class[0], Void.TYPE);
            return;
        }
        MessageConfig.getIns();
        FeedBackGlobalSetting.getIns();
        MonitorGlobalSetting.getIns();
        AccountGlobalSetting.getIns();
        ActionGlobalSetting.getIns();
    }

    /**
     * The Cronet adapter is injected whenever that plugin is installed, and errors there are
     * printed only. The lite branch returns early outside the main process; in the main process it
     * runs initLbs and sends the two loaded events. Throwables from the lite branch are printed
     * and rethrown to the installer.
     */
    @Override
    public void onPluginInstallFinished() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49177, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49177, new Class[0], Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.d("Plugin", "onPluginInstallFinished");
        }
        try {
            if (PluginInstaller.isCronetluginInstalled()) {
                CronetDependAdapter.inJect();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {

            if (PluginInstaller.isLitePluginInstalled()) {
                if (! ToolUtils.isMainProcess(this)) {
                    String curProcessName = ToolUtils.getCurProcessName(this);
                    if (curProcessName != null &&
                            (curProcessName.endsWith("push") ||
                                    curProcessName.endsWith("pushservice"))) {
                    }
                    return;
                }
                initLbs();

                // Both events are sent only inside the lite branch, so the cronet event also
                // depends on the lite plugin being installed.
                PluginInstaller.trySendPluginLoadedEvent(this, "com.bytedance.common.plugin.lite");
                PluginInstaller.trySendPluginLoadedEvent(this, "com.bytedance.common.plugin.cronet");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Adds only the redirect guard around the inherited behavior.
     */
    @Override
    public Context getBaseContext() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49178, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49178, new Class[0], Context.class);
        } else {
            return super.getBaseContext();
        }
    }

    /**
     * Returns the system http.agent with " NewsArticle/&lt;version&gt;" appended when a version is known.
     */
    private String getDefaultUserAgent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49179, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49179, new Class[0], String.class);
        }
        // Called from initDeviceIdAndVersionInfo after mVersionName is set, so the suffix uses the
        // resolved version. A null or empty http.agent is returned unchanged, and any throwable
        // gives a fixed fallback string.
        try {
            String userAgent = System.getProperty("http.agent");
            if (StringUtils.isEmpty(userAgent)) return userAgent;
            String version = getVersion();
            if (! StringUtils.isEmpty(version)) {
                userAgent += " NewsArticle/" + version;
            }
            return userAgent;
        } catch (Throwable mayNotRun) {
            return "NewsArticle/xxx";
        }
    }

    public abstract BaseAppData getAppData();

    /**
     * Called in onCreate right before initSaveu, in every process.
     */
    public abstract void injectSaveuAdapter();

    public abstract void initSaveu();

    /**
     * Empty hook, called from asyncInitNecessary and from onPluginInstallFinished, so an override
     * may run twice in the main process.
     */
    public void initLbs() {
    }

    /**
     * Called last in onCreate, and only in the main process.
     */
    public abstract void waitForHotfixReady();

    /**
     * Defaults to false; overridden to true, it enables debug logging in setDebugLevel and the
     * push configuration check at the end of onCreate.
     */
    public boolean isBuildDebug() {
        return false;
    }


    /**
     * Created lazily by getSettingSp; volatile so a thread that skips the lock sees the assigned
     * reference.
     */
    private volatile SharedPreferences mSettingSp;

    public SharedPreferences getSettingSp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49180, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49180, new Class[0], SharedPreferences.class);
        }
        // Double-checked: the lock on this is taken only while the field is still null, and the
        // second check stops two threads from both creating it. Uses the same "app_setting" file
        // as the location switch.
        if (mSettingSp == null) {
            synchronized (this) {
                if (mSettingSp == null) {
                    mSettingSp = getSharedPreferences("app_setting", MODE_PRIVATE);
                }
            }
        }
        return mSettingSp;
    }

    /**
     * Counts down MessageConfig's delay lock first, then on a new thread adds the auto-sync
     * account and passes getAccount's result, possibly null, to the app log.
     */
    public void delayInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49181, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49181, new Class[0], Void.TYPE);
            return;
        }
        MessageConfig.sDelayInitLock.countDown();
        new ThreadPlus() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49190, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49190, new Class[0], Void.TYPE);
                } else {
                    super.run();
                    AccountManager.addAutoSyncAccount(NewMediaApplication.this);
                    AppLogNewUtils.setAccount(getAccount());
                }
            }
        }.start();
    }

    @Override
    public void handleOpenUrl(final String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 49184, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 49184, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Log.d("LocalHttpd", "handleOpenUrl() called with: openUrl = [" + url + "]");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            JSONObject extra = new JSONObject();
            extra.put("url", url);
            MobClickCombiner.onEvent(this, "local_http_server", "handle_open_url", -1L, -1L, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mExitHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49191, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49191, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    // For a url without a scheme, getScheme returns null and the call throws; the
                    // outer catch swallows the exception, so nothing is launched.
                    String scheme = Uri.parse(url).getScheme().toLowerCase();
                    if (TextUtils.isEmpty(scheme)) {
                        return;
                    }
                    // Two local schemes are rewritten by tryConvertScheme before parsing; any
                    // other url is parsed as given.
                    Uri uri = Uri.parse("sslocal".equals(scheme) || "localsdk".equals(scheme)
                            ? AdsAppBaseActivity.tryConvertScheme(url) : url);
                    final Intent intent = new Intent();
                    intent.setData(uri);
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The self-scheme check uses the scheme of the original url, taken before any
                    // conversion.
                    if (AdsAppBaseActivity.isSelfScheme(scheme)) {
                        intent.putExtra("is_from_self", true);
                    }
                    // Devices whose manufacturer string contains the checked name take an overlay
                    // path; all others start the activity immediately.
                    if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().contains("oppo")) {
                        // on OPPO devices show a toast-like window while the activity is started
                        final Context context = NewMediaApplication.this.getContext();
                        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        // Inflated without a parent, so its window placement comes only from the
                        // params built below.
                        final View toastView = LayoutInflater.from(context).inflate(R.layout.oppo_window_toast, null);
                        ((TextView) toastView.findViewById(R.id.txt)).setText(context.getString(R.string.gotoing));
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.format = PixelFormat.TRANSLUCENT;
                        params.windowAnimations = android.R.style.Animation_Toast;
                        params.type = PushWindowManager.getInstance(context).getShowWindowType();
                        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        params.setTitle("Toast");
                        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        // The 60 dp bottom offset is converted to pixels for the display: at
                        // density 3.0 it becomes 180 px.
                        params.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f,
                                context.getResources().getDisplayMetrics());
                        try {
                            // If adding fails, a removal is attempted and its failure ignored; the
                            // posted runnable still launches the activity.
                            windowManager.addView(toastView, params);
                        } catch (Exception e) {
                            if (Logger.debug()) {
                                e.printStackTrace();
                            }
                            try {
                                windowManager.removeViewImmediate(toastView);
                            } catch (Exception ignored) {
                            }
                        }
                        // Posted as a separate message, so the overlay add above finishes before
                        // the activity start and overlay removal run.
                        mExitHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49192, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49192, new Class[0], Void.TYPE);
                                    return;
                                }
                                try {
                                    try {
                                        JSONObject extra = new JSONObject();
                                        extra.put("url", url);
                                        MobClickCombiner.onEvent(NewMediaApplication.this.getContext(),
                                                "local_http_server", "handle_open_url_oppo", -1L, -1L, extra);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    NewMediaApplication.this.getContext().startActivity(intent);
                                    // The overlay is removed right after startActivity; if either
                                    // throws, removal is attempted again and its errors are
                                    // ignored.
                                    windowManager.removeViewImmediate(toastView);
                                } catch (Exception e) {
                                    try {
                                        windowManager.removeViewImmediate(toastView);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        });
                    } else {
                        NewMediaApplication.this.getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Runs in every process and reports "on_low_mem" with value 0; unlike onTrimMemory, it has no
     * main-process check.
     */
    @Override
    public void onLowMemory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49182, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49182, new Class[0], Void.TYPE);
            return;
        }
        super.onLowMemory();
        Logger.d("Application", "onLowMemory");
        MonitorToutiao.monitorStatusRate("on_low_mem", 0, null);
    }

    /**
     * Every process logs the level, but only the main process reports it to the monitor.
     */
    @Override
    public void onTrimMemory(int level) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 49183, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 49183, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onTrimMemory(level);
        Logger.d("Application", "onTrimMemory level-" + level);
        if (! ToolUtils.isMainProcess(this)) {
            return;
        }
        MonitorToutiao.monitorStatusRate("on_trim_mem", level, null);
    }

    /**
     * Created during construction, so it binds to the looper of the constructing thread; the
     * process kill and the url launches posted to it run there in order.
     */
    protected final Handler mExitHandler = new Handler();

    private void registerAppLogService() {
    }

    /**
     * Returns the application itself; handleOpenUrl uses it for the window service, the inflater
     * and the activity start.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
