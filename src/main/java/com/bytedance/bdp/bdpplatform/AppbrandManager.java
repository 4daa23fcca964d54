package com.bytedance.bdp.bdpplatform;

import android.app.Application;

import com.bytedance.bdp.AccountService;
import com.bytedance.bdp.AdDownloadServiceImpl;
import com.bytedance.bdp.ApiService;
import com.bytedance.bdp.AdClickService;
import com.bytedance.bdp.AppContextService;
import com.bytedance.bdp.AppInfoService;
import com.bytedance.bdp.AppInfoServiceImpl;
import com.bytedance.bdp.AppConfigService;
import com.bytedance.bdp.AppHostCallback;
import com.bytedance.bdp.EmptyStringResolver;
import com.bytedance.bdp.HostAppCallbackImpl;
import com.bytedance.bdp.HostLynxApiHandler;
import com.bytedance.bdp.bdlynxapi.LynxApiHandler;
import com.bytedance.bdp.LaunchSceneService;
import com.bytedance.bdp.SharedPrefsProvider;
import com.bytedance.bdp.AsyncExecutorService;
import com.bytedance.bdp.AsyncExecutorServiceImpl;
import com.bytedance.bdp.BdpAdDependServiceImpl;
import com.bytedance.bdp.BdpOpener;
import com.bytedance.bdp.BdpOpenerImpl;
import com.bytedance.bdp.ClassResolver;
import com.bytedance.bdp.DefaultClassResolver;
import com.bytedance.bdp.MicroAppBdpApp;
import com.bytedance.bdp.AppInitService;
import com.bytedance.bdp.LynxEnvInitializer;
import com.bytedance.bdp.LynxHost;
import com.bytedance.bdp.OneCardApp;
import com.bytedance.bdp.OneCardInitConfigServiceImpl;
import com.bytedance.bdp.BdpEventService;
import com.bytedance.bdp.BdpEventServiceImpl;
import com.bytedance.bdp.DefaultAccountService;
import com.bytedance.bdp.DialogService;
import com.bytedance.bdp.DomainCheckService;
import com.bytedance.bdp.HostBaseUiServiceImpl;
import com.bytedance.bdp.LogService;
import com.bytedance.bdp.LogServiceImpl;
import com.bytedance.bdp.LoggerService;
import com.bytedance.bdp.MonitorInitService;
import com.bytedance.bdp.NetworkService;
import com.bytedance.bdp.NoopCallback;
import com.bytedance.bdp.NoopStubFactory;
import com.bytedance.bdp.TtNetNetworkService;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.tt.miniapp.ad.service.BdpAdDependService;

/**
 * The mini-app SDK inside the host: the host hands it its application and config
 * (withApplication, withConfig) and starts it (initAppbrand); the runtime then reads the host's
 * settings and providers from here.
 */
public final class AppbrandManager {
    private static final AppbrandManager INSTANCE = new AppbrandManager();

    private Application pendingApplication;
    private AppbrandConfig pendingConfig;
    private volatile Application application;
    private volatile AppbrandConfig config;

    private AppbrandManager() {
    }

    public static AppbrandManager getInstance() {
        return INSTANCE;
    }

    public AppbrandManager withApplication(Application application) {
        this.pendingApplication = application;
        return this;
    }

    public AppbrandManager withConfig(AppbrandConfig config) {
        this.pendingConfig = config;
        return this;
    }

    /**
     * Starts the SDK with what was handed in; until then the runtime sees no host. The runtime's ads
     * then go to the config's ad provider, its ad downloads (dxpp tasks) to the ad-download service,
     * its events (and the runtime's event log, AdClickService) to the config's app log provider; each app context reaches the host application
     * through the app-context service; dialogs and toasts go to the host UI service, whose work runs
     * on the executor service; the host's own info and its user come from its config (the app-info
     * and account services); requests go out over okhttp (the network service); the SDK's own logs and
     * monitor reports have no server here, so the logger and monitor services drop them; the runtime's log goes to
     * Logcat. Schemas (a card's navigateToMiniApp) open through the opener (Bdp), which hands mini apps to
     * AppbrandSupport. The host converts no launch source into a scene, its preference stores are the
     * plain ones, it has no code scanner or address picker (HostAppCallbackImpl) and no global config;
     * a card's events go to the host's event service (HostLynxApiHandler).
     */
    public void initAppbrand() {
        application = pendingApplication;
        config = pendingConfig;
        BdpManager.getInst().registerService(BdpAdDependService.class, new BdpAdDependServiceImpl());
        BdpManager.getInst().registerService(ApiService.class, new AdDownloadServiceImpl());
        BdpEventServiceImpl events = new BdpEventServiceImpl();
        BdpManager.getInst().registerService(BdpEventService.class, events);
        BdpManager.getInst().registerService(AdClickService.class, events);
        BdpManager.getInst().registerService(DomainCheckService.class, new DomainCheckService());
        BdpManager.getInst().registerService(AppContextService.class, new AppContextService());
        BdpManager.getInst().registerService(AsyncExecutorService.class, new AsyncExecutorServiceImpl());
        BdpManager.getInst().registerService(DialogService.class, new HostBaseUiServiceImpl());
        BdpManager.getInst().registerService(AppInfoService.class, new AppInfoServiceImpl());
        BdpManager.getInst().registerService(AccountService.class, new DefaultAccountService());
        BdpManager.getInst().registerService(NetworkService.class, new TtNetNetworkService());
        BdpManager.getInst().registerService(LoggerService.class, new NoopCallback());
        BdpManager.getInst().registerService(MonitorInitService.class, new NoopStubFactory());
        BdpManager.getInst().registerService(LogService.class, new LogServiceImpl());
        BdpManager.getInst().registerService(ClassResolver.class, new DefaultClassResolver());
        BdpManager.getInst().registerService(MicroAppBdpApp.class, new MicroAppBdpApp());
        BdpManager.getInst().registerService(OneCardApp.class, new OneCardApp());
        BdpManager.getInst().registerService(LynxHost.class, new OneCardInitConfigServiceImpl());
        BdpManager.getInst().registerService(AppInitService.class, new LynxEnvInitializer());
        BdpManager.getInst().registerService(BdpOpener.class, new BdpOpenerImpl());
        BdpManager.getInst().registerService(LaunchSceneService.class, new EmptyStringResolver());
        BdpManager.getInst().registerService(SharedPrefsProvider.class, new SharedPrefsProvider());
        BdpManager.getInst().registerService(AppHostCallback.class, new HostAppCallbackImpl());
        BdpManager.getInst().registerService(AppConfigService.class, () -> null);
        BdpManager.getInst().registerService(LynxApiHandler.class, new HostLynxApiHandler());
    }

    public Application getApplication() {
        return application;
    }

    public AppbrandConfig getConfig() {
        return config;
    }

    public String getDeviceId() {
        AppbrandConfig current = config;
        return current == null ? null : current.getDeviceId();
    }
}
