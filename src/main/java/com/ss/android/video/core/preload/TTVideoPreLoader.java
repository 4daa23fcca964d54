/*
 * Single shared wrapper around the native TTAVPreloader that queues video preloads for feed cells
 * and reports finished ones. init builds the config once from app settings and a cache directory,
 * then creates and starts the engine with TTVideoPreloadDataSource as source and this object as
 * listener. addTask queues and starts a task and remembers its CellRef by handle. The engine's
 * finish callback hands the item and that cell to TTVideoPreLoadEventManager and forgets the
 * handle. release tears the engine down, after which task calls return -1 or null until init runs
 * again.
 */
package com.ss.android.video.core.preload;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.tools.SafelyLibraryLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.video.core.playersdk.VideoLog;
import com.ss.ttpreloader.listener.TTAVPreloaderListener;
import com.ss.ttpreloader.model.TTAVPreloaderConfig;
import com.ss.ttpreloader.model.TTAVPreloaderDataSource;
import com.ss.ttpreloader.preloader.TTAVPreloader;
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem;

import java.io.File;

public class TTVideoPreLoader implements TTAVPreloaderListener, IVideoPreLoader {
    private static final String TAG = "TTVideoPreLoader";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so the load result is shared across instances and survives release; only
     * checkSoLoaded sets it.
     */
    private static boolean mIsSoLoaded;
    private TTVideoPreLoadEventManager eventManager;
    /**
     * Maps a task handle to the cell that queued it; filled by addTask, emptied per handle in
     * onFinishTask or wholesale in release, and recreated on each init.
     */
    private LongSparseArray<CellRef> mCacheMap;
    /**
     * Read only by init when the config is first built, so setCachePath has to run before the
     * first init to take effect.
     */
    private String mCachePath;
    private TTAVPreloader mPreLoader;
    /**
     * Built once on the first init and kept across release, so later inits reuse it as it stands.
     */
    private TTAVPreloaderConfig mPreLoaderConfig;

    public void onFinishTask(int code, long taskHandle) {
        // When a Robust patch is registered for this method, PatchProxy routes the call and any
        // result to the patch and the body is skipped; the same guard opens most methods in this
        // class.
        if (PatchProxy.isSupport(new Object[]{new Integer(code), new Long(taskHandle)}, this, changeQuickRedirect, false, 56322, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), new Long(taskHandle)}, this, changeQuickRedirect, false, 56322, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else if (this.eventManager != null && this.mPreLoader != null && this.mCacheMap != null) {
            // The item is fetched before the handle is removed from the map; with no cell recorded
            // for the handle the event manager sends nothing.
            this.eventManager.sendTaskFinishedEvent(this.mPreLoader.getPreloaderItem(taskHandle), this.mCacheMap.get(taskHandle));
            this.mCacheMap.remove(taskHandle);
        }
    }

    public void onLogInfo(int level, int code, String info) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level), new Integer(code), info}, this, changeQuickRedirect, false, 56323, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level), new Integer(code), info}, this, changeQuickRedirect, false, 56323, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Forwards the engine's log text to debug logging; level and code are dropped.
        Logger.d(TAG, info);
    }

    private TTVideoPreLoader() {
    }

    /**
     * The holder class defers creation until the first call, and JVM class initialisation makes
     * that creation happen once even across threads.
     */
    public static TTVideoPreLoader getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56324, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56324, new Class[0], Void.TYPE);
            return;
        }
        // On the first run the config starts from the engine defaults; the cache path comes from
        // setCachePath, else the app cache subdirectory, and if both are empty the default
        // config's own path is kept.
        if (this.mPreLoaderConfig == null) {
            this.mPreLoaderConfig = TTAVPreloader.getDefaultConfig();
            String cachePath = TextUtils.isEmpty(this.mCachePath) ? getDefaultCacheDir() : this.mCachePath;
            if (!TextUtils.isEmpty(cachePath)) {
                this.mPreLoaderConfig.mCachePath = cachePath;
            }
            // Concurrency and total cache size are read from app settings at this moment; later
            // setting changes do not reach an already built config.
            this.mPreLoaderConfig.mMaxConcurrentCount = AppData.inst().getAppSettings().getPreLoadMaxTasks();
            this.mPreLoaderConfig.mMaxCacheSize = AppData.inst().getAppSettings().getPreLoadMaxSize();
        }
        // Event manager and handle map are replaced on every call, so cells recorded before a
        // repeat init are dropped and their finish events go unsent.
        this.eventManager = new TTVideoPreLoadEventManager();
        this.mCacheMap = new LongSparseArray<>();
        try {
            // The engine is created only when absent, but start runs on every init.
            if (this.mPreLoader == null) {
                this.mPreLoader = new TTAVPreloader(this.mPreLoaderConfig);
                this.mPreLoader.setDebugMode(false);
                this.mPreLoader.setDataSource(new TTVideoPreloadDataSource());
                this.mPreLoader.setPreloaderListener(this);
            }
            if (this.mPreLoader != null) {
                this.mPreLoader.start();
            }
        } catch (Exception exception) {
            VideoLog.getInstance().onVideoTraceLog("init preloader failed " + exception.getMessage());
        }
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56325, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56325, new Class[0], Void.TYPE);
            return;
        }
        // The listener is detached before tasks are stopped, so this object is no longer
        // registered for finish callbacks during teardown.
        if (this.mPreLoader != null) {
            this.mPreLoader.setPreloaderListener(null);
            this.mPreLoader.stopAllTask();
            this.mPreLoader.removeAllTask();
            this.mPreLoader.close();
        }
        if (this.mCacheMap != null) {
            this.mCacheMap.clear();
        }
        // With the engine gone, task methods return -1 or null until init builds a new one from
        // the retained config.
        this.mPreLoader = null;
    }

    public boolean isPreLoadEnabled() {
        // True only on Wi-Fi and when the ad video preload setting is on.
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56326, new Class[0], Boolean.TYPE)) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56326, new Class[0], Boolean.TYPE)).booleanValue() : NetworkUtils.isWifi(AbsApplication.getInst()) && AppData.inst().getAppSettings().isAdVideoPreLoadEnabled();
    }

    public TTAVPreloaderConfig getDefaultConfig() {
        return this.mPreLoaderConfig;
    }

    /**
     * Replaces the TTVideoPreloadDataSource installed by init; a null source or a call before init
     * is ignored.
     */
    public void setDataSource(TTAVPreloaderDataSource dataSource) {
        if (PatchProxy.isSupport(new Object[]{dataSource}, this, changeQuickRedirect, false, 56327, new Class[]{TTAVPreloaderDataSource.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataSource}, this, changeQuickRedirect, false, 56327, new Class[]{TTAVPreloaderDataSource.class}, Void.TYPE);
        } else if (dataSource != null && this.mPreLoader != null) {
            this.mPreLoader.setDataSource(dataSource);
        }
    }

    /**
     * Passes the id to the engine's retain call; ignored when there is no engine.
     */
    public void increaseFileCite(long videoId) {
        if (PatchProxy.isSupport(new Object[]{new Long(videoId)}, this, changeQuickRedirect, false, 56328, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(videoId)}, this, changeQuickRedirect, false, 56328, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (this.mPreLoader != null) {
            this.mPreLoader.retainFileCite(videoId);
        }
    }

    public void decreaseFileCite(long videoId) {
        if (PatchProxy.isSupport(new Object[]{new Long(videoId)}, this, changeQuickRedirect, false, 56329, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(videoId)}, this, changeQuickRedirect, false, 56329, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (this.mPreLoader != null) {
            this.mPreLoader.releaseFileCite(videoId);
        }
    }

    public TTAVPreloaderItem getPreLoaderItem(long taskHandle) {
        if (PatchProxy.isSupport(new Object[]{new Long(taskHandle)}, this, changeQuickRedirect, false, 56330, new Class[]{Long.TYPE}, TTAVPreloaderItem.class)) {
            return (TTAVPreloaderItem) PatchProxy.accessDispatch(new Object[]{new Long(taskHandle)}, this, changeQuickRedirect, false, 56330, new Class[]{Long.TYPE}, TTAVPreloaderItem.class);
        } else if (this.mPreLoader != null) {
            return this.mPreLoader.getPreloaderItem(taskHandle);
        } else {
            return null;
        }
    }

    /**
     * Returns -1 without an engine, cell or article; otherwise the handle the engine gives for the
     * article's video id.
     */
    public long addTask(CellRef cellRef, int resolution, int preloadSize, String playAuthToken, String apiParams) {
        if (PatchProxy.isSupport(new Object[]{cellRef, new Integer(resolution), new Integer(preloadSize), playAuthToken, apiParams}, this, changeQuickRedirect, false, 56331, new Class[]{CellRef.class, Integer.TYPE, Integer.TYPE, String.class, String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{cellRef, new Integer(resolution), new Integer(preloadSize), playAuthToken, apiParams}, this, changeQuickRedirect, false, 56331, new Class[]{CellRef.class, Integer.TYPE, Integer.TYPE, String.class, String.class}, Long.TYPE)).longValue();
        } else if (this.mPreLoader == null || cellRef == null || cellRef.article == null) {
            return -1;
        } else {
            long taskHandle = this.mPreLoader.addTask(cellRef.article.mVid, resolution, preloadSize, playAuthToken, apiParams);
            // The cell is recorded before the handle is checked, so a non-positive handle is
            // stored too but never started.
            if (this.mCacheMap != null) {
                this.mCacheMap.put(taskHandle, cellRef);
            }
            if (taskHandle <= 0) {
                return taskHandle;
            }
            // Only positive handles reach here; the start result is not returned, so callers get
            // the handle even if starting fails.
            startTask(taskHandle);
            return taskHandle;
        }
    }

    public int startTask(long taskHandle) {
        if (PatchProxy.isSupport(new Object[]{new Long(taskHandle)}, this, changeQuickRedirect, false, 56332, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(taskHandle)}, this, changeQuickRedirect, false, 56332, new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        }
        Logger.d(TAG, "start Task:" + taskHandle);
        if (this.mPreLoader != null) {
            return this.mPreLoader.startTask(taskHandle);
        }
        return -1;
    }

    public int stopTask(long taskHandle) {
        if (PatchProxy.isSupport(new Object[]{new Long(taskHandle)}, this, changeQuickRedirect, false, 56333, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(taskHandle)}, this, changeQuickRedirect, false, 56333, new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        } else if (this.mPreLoader != null) {
            return this.mPreLoader.stopTask(taskHandle);
        } else {
            return -1;
        }
    }

    public long getTaskId(String videoId, int resolution) {
        if (PatchProxy.isSupport(new Object[]{videoId, new Integer(resolution)}, this, changeQuickRedirect, false, 56334, new Class[]{String.class, Integer.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{videoId, new Integer(resolution)}, this, changeQuickRedirect, false, 56334, new Class[]{String.class, Integer.TYPE}, Long.TYPE)).longValue();
        } else if (TextUtils.isEmpty(videoId) || resolution < 0) {
            return -1;
        } else {
            if (this.mPreLoader != null) {
                return this.mPreLoader.getTaskHandle(videoId, resolution);
            }
            return -1;
        }
    }

    /**
     * Returns this for chaining, e.g. getInstance().setCachePath(p).init().
     */
    public TTVideoPreLoader setCachePath(String path) {
        this.mCachePath = path;
        return this;
    }

    /**
     * Appends tt_preload to the app cache dir, e.g. /data/x/cache becomes
     * /data/x/cache/tt_preload/, creates it if missing and returns it only if it exists
     * afterwards; an empty cache dir or any exception yields an empty string.
     */
    private String getDefaultCacheDir() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56335, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56335, new Class[0], String.class);
        }
        try {
            String cacheDir = ToolUtils.getCacheDirPath(AbsApplication.getInst());
            if (!TextUtils.isEmpty(cacheDir)) {
                cacheDir = cacheDir + "/tt_preload/";
                File file = new File(cacheDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                if (file.exists()) {
                    return cacheDir;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public boolean checkSoLoaded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56336, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56336, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // A successful load is remembered and never repeated; a failed one is retried on the next
        // call.
        if (!mIsSoLoaded) {
            mIsSoLoaded = SafelyLibraryLoader.loadLibrary(AppData.inst().getApp(), "ttpreloader");
        }
        return mIsSoLoaded;
    }

    public boolean isSoLoaded() {
        return mIsSoLoaded;
    }

    private static class LazyHolder {
        static TTVideoPreLoader INSTANCE = new TTVideoPreLoader();
    }
}
