/*
 * Application class that starts the app's services, launch tracing and download engine, with
 * behavior set by a launch-optimization flag read in attachBaseContext. The main process reads
 * that flag from launch preferences; every other process is treated as optimized, skips the early
 * service registration and stops in onCreate right after super.onCreate. In the main process,
 * onCreate goes on to set up modules, layout scaling and day mode, may wait on a latch, schedule a
 * delayed init task and sleep, then configures the download engine from the stored download
 * location. initComponents registers the account, media, detail and app-dependency services, and
 * postInit starts plugins only at level 2. LaunchTracer calls mark progress points throughout.
 */
package com.ss.android.article.lite;

import android.app.UiModeManager;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.article.common.launchcrash.LaunchCrashMonitor;
import com.bytedance.article.common.launchcrash.handler.DefaultCrashHandler;
import com.bytedance.common.plugin.framework.model.ProcessType;
import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.base.service.DependManager;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.bytedance.ttstat.LaunchStat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.AppDepend;
import com.ss.android.account.v2.AccountService;
import com.ss.android.account.v2.AccountServiceFactory;
import com.ss.android.article.base.app.ArticleAppDepend;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.app.NewMediaServiceImpl;
import com.ss.android.article.base.app.PullRefreshAnimationStyle;
import com.ss.android.article.base.app.account.ArticleAccountDepend;
import com.ss.android.article.base.feature.detail2.DetailService;
import com.ss.android.article.base.startup.LaunchMonitor;
import com.ss.android.article.base.startup.tasks.StartupTasks;
import com.ss.android.article.browser.download.DownloadConfiguration;
import com.ss.android.article.browser.download.DownloadEngine;
import com.ss.android.article.browser.download.base.DownloadLog;
import com.ss.android.article.browser.preference.PreferenceManager;
import com.ss.android.article.common.config.ModuleConfig;
import com.ss.android.article.common.detail.DetailServiceProvider;
import com.ss.android.article.common.module.ModuleManager;
import com.ss.android.article.lite.depend.LiteNewMediaDepend;
import com.ss.android.common.util.ProcessUtils;
import com.ss.android.launch.LaunchTracer;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.newmedia.NewMediaDepend;
import com.ss.android.newmedia.message.MessageConfig;
import com.ss.android.newmedia.plugin.PluginInitializer;
import com.ss.android.newmedia.service.NewMediaService;

import im.quar.autolayout.config.AutoLayoutConfig;

import java.io.File;

public class ArticleApplication extends BaseApplication {

    static {
        // Runs once when the class loads, before the constructor, so tracing covers the whole
        // application start.
        LaunchTracer.begin();
    }

    public ArticleApplication() {
        super("news_calendar", "1221", "news-browser-android", 1221);
        LaunchStat.recordAppInit(this);
        LaunchTracer.trace();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (ProcessUtils.isMainProcess(this)) {
            // Flag 0 (also the default) turns optimization off, 1 turns it on, 2 also sets level 2
            // and 3 sets level 3; for example flag 3 leaves launchOptLevel2 false, so postInit
            // skips plugin setup.
            int flag = getLaunchPrefs().getInt("tt_lite_launch_opt_flag", 0);
            launchOptEnabled = flag > 0;
            launchOptLevel2 = flag == 2;
            launchOptLevel3 = flag == 3;
        } else {
            // Other processes skip the early registration below and register services in onCreate
            // instead.
            launchOptEnabled = true;
            launchOptLevel2 = false;
            launchOptLevel3 = false;
        }

        // Without optimization, services and a lite AppDepend are registered before onCreate runs.
        if (!launchOptEnabled) {
            ServiceRegistrar.register();
            DependManager.register(AppDepend.class, new LiteAppDepend());
        }
        LaunchStat.recordAppInit(this);
        LaunchTracer.trace();

    }

    @Override
    public void onCreate() {
        LaunchTracer.trace();

        if(ProcessUtils.isMainProcess(this)){
            // Launch crash monitoring is set up only in the main process.
            LaunchCrashMonitor.init(this, new DefaultCrashHandler());
        }
        LaunchStat.recordCreateStart(this);
        // Registered before super.onCreate so the media dependency is in place while the base
        // class starts.
        ServiceManager.registerService(NewMediaDepend.class, new LiteNewMediaDepend());
        super.onCreate();
        //对于次要进程，执行到这里就不用再继续了
        if (!ProcessUtils.isMainProcess(this)) {
            ServiceRegistrar.register();
            LaunchTracer.trace();
            return;
        }

        try {
            // Loads the class by name so its static initializer runs; any exception is ignored and
            // startup goes on.
            Class.forName("com.ss.android.article.base.utils.messageBus.customConfig.RegisterCustomTaskStatic");
        } catch (Exception e) {
        }
        LaunchStat.init(this, new LaunchStat.StatConfig(this));
        LaunchStat.recordInitEnd(this);

        ModuleConfig commonConfig = new ModuleConfig();
        ModuleManager.getInstance().init(this, commonConfig);

        AutoLayoutConfig.init(this, new AutoLayoutDelegate(this));

        UiModeManager manager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        // Forces day mode through the system UI mode service.
        manager.setNightMode(UiModeManager.MODE_NIGHT_NO);
        if (launchOptEnabled) {
            // initLatch may be null, in which case there is no wait; an interrupt is only printed
            // and startup continues.
            if (initLatch != null) {
                try {
                    initLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LaunchTracer.trace();
            DelayedInitTask delayedInitTask = new DelayedInitTask(new DelayedInitCallback(this));
            MessageBus.register(delayedInitTask);
            // The delayed init task gets its first message 10000 ms (10 s) after this point.
            delayedInitTask.handler.sendEmptyMessageDelayed(0, 10000);
            LaunchTracer.trace();
            if (launchOptEnabled && getLaunchPrefs() != null) {
                // A positive stored delay, e.g. 500, blocks onCreate for 500 ms on the main
                // thread; 0 or a missing key skips the sleep.
                long launchDelay = getLaunchPrefs().getLong("tt_launch_delay_time", 0);
                if (launchDelay > 0) {
                    try {
                        Logger.warn("ArticleApplication", "Delay launch.");
                        Thread.sleep(launchDelay);
                    } catch (Throwable t) {
                        Logger.warn("ArticleApplication", "Failed to sleep main thread.", t);
                    }
                }
            }
        }

        DownloadConfiguration.Builder builder = new DownloadConfiguration.Builder(this);
        String downloadLocation = PreferenceManager.getInstance().getDownloadLocation();
        // An empty stored location leaves the builder's directory as is; otherwise the directory
        // is created if missing and the outcome logged, and the path is used whether or not
        // creation worked.
        if (!TextUtils.isEmpty(downloadLocation)) {
            File downloadLocationFile = new File(downloadLocation);
            if (!downloadLocationFile.exists()) {
                DownloadLog.debug(DownloadConfiguration.getTag(), "configFileDownloadDir "
                        + "要设置的文件下载保存目录：" + downloadLocation + " 还不存在，需要创建！");
                boolean mkdirsSuccess = downloadLocationFile.mkdirs();
                if (mkdirsSuccess) {
                    DownloadLog.debug(DownloadConfiguration.getTag(), "configFileDownloadDir "
                            + "要设置的文件下载保存目录：" + downloadLocation + " 创建成功！");
                } else {
                    DownloadLog.debug(DownloadConfiguration.getTag(), "configFileDownloadDir "
                            + "要设置的文件下载保存目录：" + downloadLocation + " 创建失败！");
                }
            } else {
                DownloadLog.debug(DownloadConfiguration.getTag(), "configFileDownloadDir "
                        + "要设置的文件下载保存目录：" + downloadLocation + " 已存在，不需要创建！");
            }
            builder.downloadDir = downloadLocation;
        }
        // Allows three retries, up to five downloads at once and a timeout of 25000, with download
        // logging turned on.
        builder.retryCount = 3;
        builder.setMaxConcurrentCount(5);
        builder.debug = true;
        DownloadLog.setDebug(builder.debug);
        builder.setTimeout(25000);
        DownloadEngine.init(new DownloadConfiguration(builder, (byte) 0));

        LaunchMonitor.report(10001);
        LaunchStat.recordLaunchEnd(this);
        LaunchTracer.trace();
    }

    @Override
    protected final void initComponents() {
        LaunchTracer.trace();
        // Services are registered before the base class initializes its components.
        ServiceRegistrar.register();
        LaunchTracer.trace();
        super.initComponents();
        LaunchTracer.trace();

        AccountService accountImpl = AccountServiceFactory.create();
        accountImpl.setDepend(new ArticleAccountDepend(this));
        ServiceManager.registerService(AccountService.class, accountImpl);
        LaunchTracer.trace();

        ServiceManager.registerService(NewMediaService.class, new NewMediaServiceImpl());
        LaunchTracer.trace();

        ServiceManager.registerService(DetailService.class,
                DetailServiceProvider.getInstance().getDetailService());
        LaunchTracer.trace();

        LaunchTracer.trace();
        // Registers ArticleAppDepend under the same AppDepend key that attachBaseContext may have
        // filled with a lite instance.
        DependManager.register(AppDepend.class, new ArticleAppDepend());
        LaunchTracer.trace();
        LaunchTracer.trace();

        AutoLayoutConfig.init(this);
        LaunchTracer.trace();
        StartupTasks.run();
        LaunchTracer.trace();
        // Notification settings handling is wrapped so any exception is only logged and startup
        // continues.
        try {
            MessageConfig.getInstance();
            getApplicationContext();
            MessageConfig.handleAllowSettingsNotifyEnable();
        } catch (Exception e) {
            Logger.warn("ArticleApplication", "Failed to handleAllowSettingsNotifyEnable", e);
        }
        LaunchTracer.trace();
        initCommonTasks();
        LaunchTracer.trace();

        PullToRefreshBase.setAnimationStyle(new PullRefreshAnimationStyle());
        LaunchTracer.trace();
    }

    @Override
    protected final void postInit() {
        super.postInit();
        initPostTasks();
        // Plugins are set up only when the launch flag was exactly 2, with a one-element flags
        // array holding false.
        if (launchOptLevel2) {
            boolean[] flags = new boolean[]{false};
            PluginInitializer.init(this, ProcessType.MAIN, this, flags);
        }
    }

}
