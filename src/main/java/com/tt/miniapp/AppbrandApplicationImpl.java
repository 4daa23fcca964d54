package com.tt.miniapp;

import android.util.ArrayMap;

import com.bytedance.bdp.BaseAppContext;
import com.tt.miniapp.manager.ForeBackgroundManager;
import com.tt.miniapp.page.AppbrandViewWindowBase;
import com.tt.miniapp.route.PageRouter;
import com.tt.miniapp.route.RouteEventCtrl;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.entity.AppInfoEntity;

/**
 * The mini app running in this process. Its app info is that of the launched mini app; in a process
 * where none was launched (the host's own) there is none.
 */
public class AppbrandApplicationImpl extends AppbrandApplication {
    private static final AppbrandApplicationImpl INSTANCE = new AppbrandApplicationImpl();

    private volatile AppInfoEntity appInfo;
    private volatile BaseAppContext miniAppContext;
    private volatile String schema;
    private volatile AppConfig appConfig;
    private volatile boolean openedSchema;
    private volatile boolean jumpToApp;
    private final WebViewManager webViewManager = new WebViewManager();
    private final ForeBackgroundManager foreBackgroundManager = new ForeBackgroundManager();
    private final AppbrandServiceManager serviceManager = new AppbrandServiceManager(this);
    private final RouteEventCtrl routeEventCtrl = new RouteEventCtrl();
    private volatile String stopReason;
    /** Whether the share item is hidden, by page path (by app id for a game). */
    private final ArrayMap<String, Boolean> currentPageHideShareMenuArrayMap = new ArrayMap<>();

    private AppbrandApplicationImpl() {
    }

    public static AppbrandApplicationImpl getInst() {
        return INSTANCE;
    }

    /** The running app's route events. */
    public RouteEventCtrl getRouteEventCtrl() {
        return routeEventCtrl;
    }

    /** Why the running app stops (the close button, a back press), for its exit report. */
    public void setStopReason(String reason) {
        stopReason = reason;
    }

    /** Null while no mini app was launched in this process. */
    @Override
    public AppInfoEntity getAppInfo() {
        return appInfo;
    }

    /** The launched app's info, as its schema was read (AppInfoDispatcher). */
    public void setAppInfo(AppInfoEntity appInfo) {
        this.appInfo = appInfo;
    }

    /** The context of the running mini app; null while none runs. */
    public BaseAppContext getMiniAppContext() {
        return miniAppContext;
    }

    public void setMiniAppContext(BaseAppContext context) {
        miniAppContext = context;
    }

    public WebViewManager getWebViewManager() {
        return webViewManager;
    }

    public ForeBackgroundManager getForeBackgroundManager() {
        return foreBackgroundManager;
    }

    /** The mini app's service of that class, made on first use. */
    public <T> T getService(Class<T> serviceClass) {
        return serviceManager.get(serviceClass);
    }

    /** The running mini app's app config; null before its package was read. */
    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    @Override
    public void invokeHandler(int webViewId, int callbackId, String result) {
        WebViewManager.IRender render = webViewManager.getRender(webViewId);
        if (render != null) {
            render.invokeHandler(callbackId, result);
        }
    }

    /** The schema the running mini app was opened with. */
    public String getSchema() {
        return schema;
    }

    public void setOpenedSchema(String schema) {
        this.schema = schema;
    }

    /** The app opened a schema of the host. */
    public void setOpenedSchema(boolean openedSchema) {
        this.openedSchema = openedSchema;
    }

    /** The app left for another mini app. */
    public void setJumpToApp(boolean jumpToApp) {
        this.jumpToApp = jumpToApp;
    }

    public ArrayMap<String, Boolean> getCurrentPageHideShareMenuArrayMap() {
        return currentPageHideShareMenuArrayMap;
    }

    /** The path of the page on top of the page stack; null while no page is shown. */
    public String getCurrentPageUrl() {
        AppbrandViewWindowBase top = getService(PageRouter.class).getViewWindowRoot().getTopView();
        return top == null || top.getCurrentPage() == null ? null : top.getCurrentPage().getPagePath();
    }
}
