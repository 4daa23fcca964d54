package com.tt.miniapphost;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import android.util.SparseArray;

import com.bytedance.bdp.ExtensionApiFactory;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.entity.AppInitParams;

import java.lang.ref.WeakReference;

/**
 * The mini-app runtime's process-wide context: the main-thread handler, and the host activity that
 * is in front (the last MiniappHostBase resumed and not yet destroyed).
 */
public final class AppbrandContext {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final AppbrandContext INSTANCE = new AppbrandContext();

    private WeakReference<MiniappHostBase> currentActivity = new WeakReference<>(null);

    private AppbrandContext() {
    }

    public static AppbrandContext getInst() {
        return INSTANCE;
    }

    public MiniappHostBase getCurrentActivity() {
        return currentActivity.get();
    }

    void setCurrentActivity(MiniappHostBase activity) {
        currentActivity = new WeakReference<>(activity);
    }

    void clearCurrentActivity(MiniappHostBase activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    /**
     * The application, taken from the host activity; while no host activity lives, the one the host
     * handed to AppbrandManager (null before initAppbrand).
     */
    public Application getApplicationContext() {
        MiniappHostBase activity = currentActivity.get();
        return activity == null ? AppbrandManager.getInstance().getApplication() : activity.getApplication();
    }

    /** The host's start parameters, from the config it handed to AppbrandManager; null before that. */
    public AppInitParams getInitParams() {
        AppbrandConfig config = AppbrandManager.getInstance().getConfig();
        if (config == null) {
            return null;
        }
        SparseArray<String> hostStrings = new SparseArray<>();
        hostStrings.put(AppInitParams.KEY_FILE_PROVIDER_AUTHORITY, config.getFileProviderAuthority());
        return new AppInitParams.Builder().setAppId(config.getAppId()).setAppName(config.getAppName())
                .setChannel(config.getChannel()).setDeviceId(AppbrandManager.getInstance().getDeviceId())
                .setSchemes(hostStrings).build();
    }

    /** The host's creator of its own APIs; the host of this build hands in none (null). */
    public ExtensionApiFactory.BaseExtensionApiProcessor getExtensionApiCreator() {
        return null;
    }

    /** Whether the running mini app is a game. */
    public boolean isGame() {
        AppInfoEntity appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
        return appInfo != null && appInfo.isGame();
    }

    /**
     * Whether the host can answer a data call of this type: the host binds one call that answers
     * every type (HostProcessBridge), so any type is answered once it is bound.
     */
    public boolean isDataHandlerExist(String type) {
        return com.tt.miniapphost.process.HostProcessBridge.getInstance().getHostCrossProcessCall() != null;
    }
}
