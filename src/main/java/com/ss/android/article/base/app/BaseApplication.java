/*
 * Application bootstrap that wires shared services, UI defaults and reporting hooks before the
 * app's screens run. onCreate registers activity lifecycle callbacks and does pre-super setup,
 * then delegates to NewMediaApplication.onCreate. It stops early in any process other than the
 * main one, so service registration, the pull-to-refresh layout factory, the impression proxy,
 * image-library init and the monitor hook run only in the main process. The AB-test getters build
 * report strings from AppData and ABManager state. dexInject records in a static flag whether
 * topic and render-script injection threw. A broadcast receiver ends the process, gated by the
 * static flags in BaseCustomConfig.
 */
package com.ss.android.article.base.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebViewClient;

import com.bytedance.article.common.monitor.MonitorGlobalSetting;
import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.utils.VideoPauseTaskUtils;
import com.bytedance.article.dex.impl.RenderScriptDependManager;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ProviderManager;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.IWebViewProvider;
import com.ss.android.abtest.ABManager;
import com.ss.android.account.v2.AccountManager;
import com.ss.android.account.v2.IAccountManager;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.account.ArticleAccountConfig;
import com.ss.android.article.base.feature.app.browser.ArticleBrowserFragment;
import com.ss.android.article.base.feature.app.browser.BaseWebViewClient;
import com.ss.android.article.base.feature.category.model.CategoryLock;
import com.ss.android.article.base.feature.detail2.IDetailMediator;
import com.ss.android.article.base.feature.shrink.extend.ArticleBaseExtendManager;
import com.ss.android.article.base.ui.SSAdLoadingLayout;
import com.ss.android.article.base.ui.SSLoadingLayout;
import com.ss.android.newmedia.util.SharedPref.SharedPrefMigrateManager;
import com.ss.android.article.base.utils.Trace;
import com.ss.android.article.common.SearchTypeConfig;
import com.ss.android.article.common.dex.TopicDependManager;
import com.ss.android.article.common.module.DetailDependManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.DidDependAdapter;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.image.FrescoUtils;
import com.ss.android.model.ImpressionSaveData;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.activity.browser.IBrowserFragment;
import com.ss.android.newmedia.config.INewMediaLibConfig;
import com.ss.android.util.TraceTimeUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public abstract class BaseApplication extends NewMediaApplication {
    /**
     * Static redirect hook read by PatchProxy at the top of each method here: when isSupport
     * reports a replacement, accessDispatch runs it and the method's own body is skipped, so code
     * below each guard runs only when no replacement is present.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Starts true and is set false only in dexInject when topic or render-script injection throws;
     * getInitTopic exposes it so callers can check whether that injection succeeded.
     */
    private static boolean sInitTopic = true;
    
    /**
     * Created at construction with the no-argument Handler constructor, so it posts to the looper
     * of the thread that builds the application; the kill receiver uses it to run killProcess on
     * that thread rather than inside onReceive.
     */
    protected final Handler mExitHandler = new Handler();
    
    
    /**
     * The four arguments go straight to NewMediaApplication; a startup trace section opens here,
     * before onCreate runs.
     */
    public BaseApplication(String local, String channelUsing, String defaultChannel, int updateVersionCode) {
        super(local, channelUsing, defaultChannel, updateVersionCode);
        Trace.traceBegin(10001);
    }

    @Override
    public void onCreate() {
        // Every method in this file opens with this same guard: a dispatched call returns here and
        // none of the setup below runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33828, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33828, new Class[0], Void.TYPE);
            return;
        }
        TraceTimeUtil.sMainThreadTraceUtil.trace("BaseApplication#onCreateStart");
        // When sStartUpOpt (inherited, not declared here) is false, the kill receiver is
        // registered here, before the superclass onCreate runs.
        if (!sStartUpOpt) registerKillApplicationReceiver();
        
        // Only onActivityCreated does work; it calls VideoPauseTaskUtils.setSecondActivityCreated
        // on each activity creation, and the other callbacks are empty.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 33839, new Class[]{Activity.class, Bundle.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 33839, new Class[]{Activity.class, Bundle.class}, Void.TYPE);
                    return;
                }
                VideoPauseTaskUtils.setSecondActivityCreated();
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        // These three calls and the lifecycle registration run before super.onCreate() and in
        // every process, because the main-process check comes only after the superclass call.
        ArticleBaseExtendManager.getInstance().initBaiduStatistics(getApplicationContext());

        CategoryLock.startInit();
        DidDependAdapter.inject();
        super.onCreate();

        long start_time = System.currentTimeMillis();
        // In a secondary process the trace group is closed and onCreate returns, so none of the
        // registrations, hooks or image-library setup below happen there.
        if (!ToolUtils.isMainProcess(this)) {
            Trace.traceEndGroup(10000);
            return;
        }

        // With sStartUpOpt set only the status-bar config is registered here; the account, lib
        // config and detail mediator registrations, the shared-preference migration and the
        // loading-layout factory are left out of this path, and registerServices and
        // initPullToRefresh perform the same registrations and install the same layout mapping.
        if(sStartUpOpt){
            ServiceManager.registerService(ImmersedStatusBarHelper.IStatusBarConfig.class, AppData.inst().getAbSettings());
        }else{
            IAccountManager accountManager = AccountManager
                    .getInstance();
            accountManager.setAccountConfig(new ArticleAccountConfig(this));
            ServiceManager.registerService(IAccountManager.class, accountManager);
            ServiceManager.registerService(INewMediaLibConfig.class, new NewMediaLibConfig());
            ServiceManager.registerService(IDetailMediator.class, DetailDependManager.getInstance().newDetailMediatorImpl());
            ServiceManager.registerService(ImmersedStatusBarHelper.IStatusBarConfig.class, AppData.inst().getAbSettings());

            // 迁移数据到统一的sps文件中
            SharedPrefMigrateManager.migrateSpFiles();
            
            // Factory the pull-to-refresh widgets use to build their loading header; it maps the
            // ptrAnimationStyle attribute to a layout.
            PullToRefreshBase.setAnimationStyle(new PullToRefreshBase.a() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public LoadingLayout createLoadingLayout(Context context,
                        PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation, TypedArray attrs) {
                    if (PatchProxy.isSupport(new Object[]{context, mode, orientation, attrs}, this, changeQuickRedirect, false, 33840, new Class[]{Context.class, PullToRefreshBase.Mode.class, PullToRefreshBase.Orientation.class, TypedArray.class}, LoadingLayout.class)) {
                        return (LoadingLayout) PatchProxy.accessDispatch(new Object[]{context, mode, orientation, attrs}, this, changeQuickRedirect, false, 33840, new Class[]{Context.class, PullToRefreshBase.Mode.class, PullToRefreshBase.Orientation.class, TypedArray.class}, LoadingLayout.class);
                    }
                    // Style 2 is the default both when no attributes are supplied and when the
                    // attribute is absent, so a widget with no styling gets SSLoadingLayout.
                    int style = 2;
                    if (attrs != null) {
                        style = attrs.getInteger(R.styleable.PullToRefresh_ptrAnimationStyle, 2);
                    }
                    
                    // Mapping: 0 gives the library's ROTATE layout, 1 gives FLIP, 3 gives
                    // SSAdLoadingLayout, and 2 or any other value (for example 7) falls through to
                    // SSLoadingLayout.
                    switch (style) {
                        case 0: {
                            return PullToRefreshBase.AnimationStyle.ROTATE.createLoadingLayout(context, mode, orientation, attrs);
                        }

                        case 1: {
                            return PullToRefreshBase.AnimationStyle.FLIP.createLoadingLayout(context, mode, orientation, attrs);
                        }

                        case 2:
                        default: {
                            return new SSLoadingLayout(context, mode, orientation, attrs);
                        }

                        case 3: {
                            return new SSAdLoadingLayout(context, mode, orientation, attrs);
                        }
                    }
                }

            });
        }
        
        // Proxy consulted when impression data is written into JSON; onStart and onEnd do nothing,
        // and only onPut changes what is stored.
        ImpressionHelper.getInstance().setImpressionObjectProxy(new ImpressionHelper.ImpressionObjectProxy() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart(JSONObject json, ImpressionSaveData data) {
            	
            }

            @Override
			public void onEnd(JSONObject json, ImpressionSaveData data) {
			}
            
            @Override
            public void onPut(JSONObject json, String key, Object value) {
                if (PatchProxy.isSupport(new Object[]{json, key, value}, this, changeQuickRedirect, false, 33841, new Class[]{JSONObject.class, String.class, Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{json, key, value}, this, changeQuickRedirect, false, 33841, new Class[]{JSONObject.class, String.class, Object.class}, Void.TYPE);
                    return;
                }
                // A null json, a null or empty key, or a null value drops the put entirely, so
                // such entries never reach the JSON.
                if (json == null ||
                        StringUtils.isEmpty(key) || value == null) {
                    return;
                }
                try {
                    // local news categories are reported as "news_local" plus a separate city
                    if ("key_name".equals(key) && value instanceof String
                            && ((String) value).startsWith("news_local_")) {
                        String str = (String) value;
                        // The prefix "news_local_" is 11 characters, so "news_local_shanghai" puts
                        // city "shanghai" and key_name "news_local"; a bare "news_local_" adds no
                        // city but is still rewritten to "news_local".
                        if (str.length() > 11) {
                            json.put("city", str.substring(11));
                        }
                        value = "news_local";
                    }
                    // Any exception from JSONObject.put is printed and swallowed, so a bad value
                    // loses only that one entry.
                    json.put(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
		});
        TraceTimeUtil.sMainThreadTraceUtil.trace("BaseApplication#Impression");

        // The resume flag comes from the settings preferences via getFrescoResumeSwitch, read at
        // this point in startup.
        FrescoUtils.initFrescoLib(this, getFrescoResumeSwitch());
        TraceTimeUtil.sMainThreadTraceUtil.trace("BaseApplication#Fresco");
        
        // Hook run when the monitor settings change; it calls NewMediaApplication.initMonitor only
        // once a device id is available.
        MonitorToutiao.settingObserver.setUpdateMonitorConfigHook(new MonitorGlobalSetting.IUpdateMonitorConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void updateMonitorConfig() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33842, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33842, new Class[0], Void.TYPE);
                    return;
                }
                String did = AppLogNewUtils.getDid();
                // With no device id yet (null or empty), the update is skipped and the monitor is
                // not initialised on this call.
                if (!StringUtils.isEmpty(did))
                    NewMediaApplication.initMonitor();
            }
        });
        TraceTimeUtil.sMainThreadTraceUtil.trace("BaseApplication#MonitorToutiao");
        TraceTimeUtil.sMainThreadTraceUtil.trace("BaseApplication#onCreateEnd");
    }

    /**
     * Reads the int "enable_fresco_resume" from the settings preferences: any nonzero value (1,
     * -1, 5) means true, and 0, a missing key or a null preferences object means false.
     */
    private boolean getFrescoResumeSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33829, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33829, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean isResume = false;
        SharedPreferences settingSp = getSettingSp();
        if (settingSp != null) {
            int switchVal = settingSp.getInt("enable_fresco_resume", 0);
            isResume = switchVal != 0;
        }
        return isResume;
    }

    /**
     * Installs the same style-to-layout mapping as the one in onCreate's non-optimised branch, for
     * callers that install it outside onCreate.
     */
    public void initPullToRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33830, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33830, new Class[0], Void.TYPE);
        } else {
            PullToRefreshBase.setAnimationStyle(new PullToRefreshBase.a() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public LoadingLayout createLoadingLayout(Context context,
                        PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation, TypedArray attrs) {
                    if (PatchProxy.isSupport(new Object[]{context, mode, orientation, attrs}, this, changeQuickRedirect, false, 33843, new Class[]{Context.class, PullToRefreshBase.Mode.class, PullToRefreshBase.Orientation.class, TypedArray.class}, LoadingLayout.class)) {
                        return (LoadingLayout) PatchProxy.accessDispatch(new Object[]{context, mode, orientation, attrs}, this, changeQuickRedirect, false, 33843, new Class[]{Context.class, PullToRefreshBase.Mode.class, PullToRefreshBase.Orientation.class, TypedArray.class}, LoadingLayout.class);
                    }
                    int style = 2;
                    if (attrs != null) {
                        style = attrs.getInteger(R.styleable.PullToRefresh_ptrAnimationStyle, 2);
                    }

                    switch (style) {
                        case 0:
                            return PullToRefreshBase.AnimationStyle.ROTATE.createLoadingLayout(context, mode, orientation, attrs);

                        case 1:
                            return PullToRefreshBase.AnimationStyle.FLIP.createLoadingLayout(context, mode, orientation, attrs);

                        case 2:
                        default:
                            return new SSLoadingLayout(context, mode, orientation, attrs);

                        case 3:
                            return new SSAdLoadingLayout(context, mode, orientation, attrs);
                    }
                }

            });
        }
    }

    /**
     * Registers the account manager with its article config, the lib config, the detail mediator
     * and a web-view provider, tracing after each step; the status-bar config is not registered
     * here and its trace point only marks time.
     */
    public void registerServices() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33831, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33831, new Class[0], Void.TYPE);
            return;
        }
        TraceTimeUtil.sMainThreadTraceUtil.trace("BaseApplication#registerServices#Start");
        IAccountManager accountManager = AccountManager
                .getInstance();
        accountManager.setAccountConfig(new ArticleAccountConfig(this));
        ServiceManager.registerService(IAccountManager.class, accountManager);
        TraceTimeUtil.sMainThreadTraceUtil.trace("BaseApplication#registerServices#IAccountManager");

        ServiceManager.registerService(INewMediaLibConfig.class, new NewMediaLibConfig());
        TraceTimeUtil.sMainThreadTraceUtil.trace("BaseApplication#registerServices#INewMediaLibConfig");
        ServiceManager.registerService(IDetailMediator.class, DetailDependManager.getInstance().newDetailMediatorImpl());
        TraceTimeUtil.sMainThreadTraceUtil.trace("BaseApplication#registerServices#IDetailMediator");

        TraceTimeUtil.sMainThreadTraceUtil.trace("BaseApplication#registerServices#ImmersedStatusBarHelper");

        // Each call to either provider method returns a new object: a fresh BaseWebViewClient or a
        // fresh ArticleBrowserFragment.
        ProviderManager.register(IWebViewProvider.class, new IWebViewProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public WebViewClient getWebViewClientDelegate() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33844, new Class[0], WebViewClient.class)) {
                    return (WebViewClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33844, new Class[0], WebViewClient.class);
                }
                return new BaseWebViewClient();
            }

            @Override
            public IBrowserFragment getBrowserFragment() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33845, new Class[0], IBrowserFragment.class)) {
                    return (IBrowserFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33845, new Class[0], IBrowserFragment.class);
                }
                return new ArticleBrowserFragment();
            }
        });
        TraceTimeUtil.sMainThreadTraceUtil.trace("BaseApplication#registerServices#IWebViewProvider");
    }

    @Override
    public void asyncInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33832, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33832, new Class[0], Void.TYPE);
            return;
        }
        // The superclass async work runs first; the HTTP response cache is installed after it.
        super.asyncInit();
        try {
            // Installs a platform HttpResponseCache of 10 * 1024 * 1024 = 10,485,760 bytes in
            // "ss-http-cache-v2" under the app cache directory; any failure is printed and
            // swallowed so the rest of async init is not interrupted.
            ResponseCacheInstaller.install(new File(ToolUtils.getCacheDirPath(this), "ss-http-cache-v2"), 10 * 1024 * 1024);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds a comma-joined code list from AppData; for example news tab on, search icon on, video
     * tab on, concern architecture on and white category tab off gives "a1,c1,e1,f2,g2,f7".
     */
    @Override
    public String getAbClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33833, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33833, new Class[0], String.class);
        }
        StringBuilder sb = new StringBuilder();
        try {
            AppData appData = AppData.inst();
            // Returns null rather than an empty string while AppData is not initialised.
            if (!appData.inited()) return null;
            boolean showNewsTab = appData.getCurrentInfoStructure(false) == 1;
            boolean showVideoTab = appData.showVideoTab();
            boolean showConcernArchitecture = appData.showConcernArchitecture();
            sb.append(showNewsTab ? "a1" : "a2");
            sb.append(",");
            // The branches are tried in order, so when the search icon is enabled the result is c1
            // even if the later conditions also hold; c3 and c4 need the news tab, and every other
            // case is c2.
            if(showNewsTab && appData.isSearchIconEnable()) {
                sb.append("c1");
            } else if(showNewsTab && !appData.isUseCategoryMenu() && appData.isShowSearchAndKeepGap()) {
                sb.append("c3");
            } else if (showNewsTab && SearchTypeConfig.getSearchStyle() == 3) {
                sb.append("c4");
            }else {
                sb.append("c2");
            }
            sb.append(",");
            sb.append(showVideoTab ? "e1" : "e2");
            sb.append(",");
            // f2 needs both the news tab and the concern architecture; otherwise f1, and the code
            // "f7" is appended to every completed string.
            sb.append(showNewsTab && showConcernArchitecture ? "f2" : "f1");
            boolean splitCategoryTab = showNewsTab && appData.isCategoryTabWhiteStyleEnable();
            sb.append(",");
            sb.append(splitCategoryTab ? "g1" : "g2");
            sb.append(",");
            sb.append("f7");
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * Returns AppData's flag, or 0 if reading it throws.
     */
    @Override
    public long getAbFlag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33834, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33834, new Class[0], Long.TYPE)).longValue();
        }
        long abFlag = 0;
        try {
            abFlag = AppData.inst().getAbFlag();
        } catch (Exception e) {
        }
        return abFlag;
    }

    /**
     * This getter and the two below each read from the ABManager instance for this context;
     * getAbFeature returns its getAbClient value.
     */
    @Override
    public String getAbVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33835, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33835, new Class[0], String.class);
        }
        return ABManager.getInstance(this).getAbVersion();
    }

    @Override
    public String getAbGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33836, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33836, new Class[0], String.class);
        }
        return ABManager.getInstance(this).getAbGroup();
    }

    @Override
    public String getAbFeature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33837, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33837, new Class[0], String.class);
        }
        return ABManager.getInstance(this).getAbClient();
    }

    public static boolean getInitTopic() {
        return sInitTopic;
    }

    @Override
    public void dexInject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33838, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33838, new Class[0], Void.TYPE);
            return;
        }
        // Superclass injection runs first, then topic and render-script injection.
        super.dexInject();
        // If topic injection throws, render-script injection is skipped too, and any Throwable,
        // errors included, only clears sInitTopic instead of propagating.
        try {
            TopicDependManager.getInstance().inject();
            RenderScriptDependManager.inst().inject();
        } catch (Throwable t) {
            sInitTopic = false;
        }
    }
    
    /**
     * Receiver whose registration happens in onCreate only when sStartUpOpt is false; it ends the
     * app's own process when kill-on-exit is configured.
     */
    private class KillApplicationReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 33846, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 33846, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            // sExitByKillProcess is set by the BaseCustomConfig constructor; when it is false the
            // broadcast is ignored.
            if (!BaseCustomConfig.sExitByKillProcess) {
                return;
            }
            // killProcess is posted to mExitHandler rather than called directly, so it runs on the
            // handler's thread after onReceive returns.
            mExitHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33847, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33847, new Class[0], Void.TYPE);
                        return;
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        }
    }

    /**
     * Thin static wrapper over HttpResponseCache.install; IOException from the platform call
     * propagates to asyncInit, which catches it.
     */
    static class ResponseCacheInstaller  {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static void install(File directory, long maxSize) throws IOException {
            if (PatchProxy.isSupport(new Object[]{directory, new Long(maxSize)}, null, changeQuickRedirect, true, 33848, new Class[]{File.class, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{directory, new Long(maxSize)}, null, changeQuickRedirect, true, 33848, new Class[]{File.class, Long.TYPE}, Void.TYPE);
            } else {
                HttpResponseCache.install(directory, maxSize);
            }
        }
    }
}
