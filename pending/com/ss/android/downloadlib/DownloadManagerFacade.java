/*
 * Sets up the ad download stack once per process and then acts as the single entry point that
 * forwards ad and download events to the shared DownloadEventDispatcher. The first getInstance
 * call builds the instance. Its constructor calls init, which stores the context in AdDownloadEnv
 * and then wires Downloader, DownloadTaskManager and AppDownloadClient together with settings,
 * notification, status, cache-sync, callback, event and install handlers. Every handle* method
 * except handleEventModel queues its work through ThreadUtils.execute and returns at once, so the
 * dispatcher runs later, off the caller's thread. Most methods first ask PatchProxy whether a
 * replacement is installed; if one is, they forward the call and skip their own body.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.adbase.config.DownloadSettings;
import com.ss.android.adbase.config.DownloadStateCache;
import com.ss.android.downloadsdk.api.AdEventCallback;
import com.ss.android.downloadsdk.api.callback.DownloadStatusListener;
import com.ss.android.downloadsdk.api.callback.StayDurationTracker;
import com.ss.android.downloadsdk.api.model.AdDownloadConfig;
import com.ss.android.downloadsdk.api.model.AdDownloadController;
import com.ss.android.downloadsdk.api.model.AdDownloadModel;
import com.ss.android.downloadsdk.api.model.AdEventConfig;
import com.ss.android.downloadsdk.api.model.task.IDownloadAidlTask;
import com.ss.android.downloadlib.addownload.AdDownloadCallbackListener;
import com.ss.android.downloadlib.addownload.AdDownloadEnv;
import com.ss.android.downloadlib.addownload.manager.DownloadTaskManager;
import com.ss.android.downloadlib.impl.DownloadCacheSyncListener;
import com.ss.android.downloadlib.impl.DownloadEventListener;
import com.ss.android.downloadlib.impl.DownloadNotificationFactory;
import com.ss.android.downloadlib.impl.DownloadSettingsProvider;
import com.ss.android.downloadlib.install.HandlerChain;
import com.ss.android.downloadlib.util.ThreadUtils;
import com.ss.android.socialbase.appdownloader.AppDownloadClient;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderConfig;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Only getInstance can create this class, because the constructor is private, so all callers share
 * one instance for the process.
 */
public class DownloadManagerFacade {
    /**
     * Hook read by every PatchProxy.isSupport check in this class; those checks decide whether a
     * method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Marked volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object, which the double-checked locking there depends on.
     */
    private static volatile DownloadManagerFacade sInstance;
    /**
     * Taken from the dispatcher's own singleton when the facade is built; every handle* method
     * forwards to it.
     */
    private final DownloadEventDispatcher mDispatcher = DownloadEventDispatcher.getInstance();
    private final AdEventCallback mEventCallback = new AdEventLogger();
    /**
     * Wall-clock milliseconds of construction or of the latest refreshLastActiveTime call; within
     * this class only getLastActiveTime reads it.
     */
    private long mLastActiveTime;
    /**
     * Stays null until the first getStateCache call fills it.
     */
    private DownloadStateCache mStateCache;

    /**
     * Final, and assigned in the constructor only after init has finished wiring the download
     * stack.
     */
    private final DownloadSettings mSettings;

    /**
     * Double-checked locking: the unlocked null check keeps later calls cheap, and the second
     * check under the class lock stops two racing first callers from each building an instance.
     * Only the call that builds the instance uses the context; later calls ignore their argument.
     */
    public static DownloadManagerFacade getInstance(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 46731, new Class[]{Context.class}, DownloadManagerFacade.class)) {
            return (DownloadManagerFacade) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 46731, new Class[]{Context.class}, DownloadManagerFacade.class);
        }
        if (sInstance == null) {
            synchronized (DownloadManagerFacade.class) {
                if (sInstance == null) {
                    // The task runs here, under the lock, so the first call already returns the instance.
                    new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46744, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46744, new Class[0], Void.TYPE);
                            } else {
                                DownloadManagerFacade.sInstance = new DownloadManagerFacade(context);
                            }
                        }
                    }.run();
                }
            }
        }
        return sInstance;
    }

    private DownloadManagerFacade(Context context) {
        this.mLastActiveTime = System.currentTimeMillis();
        // init runs before mSettings is assigned, so the download stack is fully wired by the time
        // the settings singleton is fetched.
        init(context);
        this.mSettings = AdSettingsProvider.getInstance();
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 46732, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 46732, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // This must come first, because every later step that calls AdDownloadEnv.getContext()
        // reads the context stored here.
        AdDownloadEnv.setContext(context);
        // Obtains the Downloader singleton with the stored context before any client setup; the
        // returned object is not kept.
        Downloader.getInstance(AdDownloadEnv.getContext());
        DownloadTaskManager.getInstance().init();
        // Registers the settings provider, notification factory and status callback with
        // AppDownloadClient under the "misc_config" name, using the stored context.
        AppDownloadClient.getInstance().init(AdDownloadEnv.getContext(), "misc_config", new DownloadSettingsProvider(), new DownloadNotificationFactory(context), new DownloadStatusCallback());
        // One listener instance is registered with both AppDownloadClient and Downloader, so both
        // report cache sync to the same object.
        DownloadCacheSyncListener downloadCacheSyncListener = new DownloadCacheSyncListener();
        AppDownloadClient.getInstance().addDownloadCacheSyncListener(downloadCacheSyncListener);
        Downloader.getInstance(context).registerDownloadCacheSyncListener(downloadCacheSyncListener);
        AppDownloadClient.getInstance().setCallbackListener(new AdDownloadCallbackListener());
        DownloaderConfig.setEventListener(new DownloadEventListener());
        // Install handling is handed to the shared HandlerChain instance.
        AppDownloadClient.getInstance().setInstallHandler(HandlerChain.getInstance());
    }

    public AdEventCallback getEventCallback() {
        return this.mEventCallback;
    }

    public long getLastActiveTime() {
        return this.mLastActiveTime;
    }

    /**
     * Resets the active timestamp to the current time; callers read it back through
     * getLastActiveTime.
     */
    public void refreshLastActiveTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46733, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46733, new Class[0], Void.TYPE);
        } else {
            this.mLastActiveTime = System.currentTimeMillis();
        }
    }

    public DownloadSettings getSettings() {
        return this.mSettings;
    }

    public DownloadStateCache getStateCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46734, new Class[0], DownloadStateCache.class)) {
            return (DownloadStateCache) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46734, new Class[0], DownloadStateCache.class);
        }
        // Filled lazily from AdDownloadStateCache on first use; after that the same object is
        // returned on every call.
        if (this.mStateCache == null) {
            this.mStateCache = AdDownloadStateCache.getInstance();
        }
        return this.mStateCache;
    }

    private DownloadEventDispatcher getDispatcher() {
        return this.mDispatcher;
    }

    /**
     * Returns as soon as the task is queued. The arguments are captured as final values and passed
     * unchanged to the dispatcher when ThreadUtils runs the task, so the event has not necessarily
     * been handled when this returns.
     */
    public void handleAdEvent(final Context context, final int type, final AdDownloadModel model, final AdDownloadConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), model, config}, this, changeQuickRedirect, false, 46735, new Class[]{Context.class, Integer.TYPE, AdDownloadModel.class, AdDownloadConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), model, config}, this, changeQuickRedirect, false, 46735, new Class[]{Context.class, Integer.TYPE, AdDownloadModel.class, AdDownloadConfig.class}, Void.TYPE);
        } else {
            ThreadUtils.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46746, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46746, new Class[0], Void.TYPE);
                    } else {
                        DownloadManagerFacade.this.getDispatcher().handleAdEvent(context, type, model, config);
                    }
                }
            });
        }
    }

    /**
     * Uses the same queued hand-off as handleAdEvent, and also passes a status listener and a
     * stay-duration tracker to the dispatcher.
     */
    public void handleDownloadEventFull(final String url, final long id, final int type, final AdEventConfig eventConfig, final AdDownloadController controller, final DownloadStatusListener statusListener, final StayDurationTracker stayDurationTracker) {
        if (PatchProxy.isSupport(new Object[]{url, new Long(id), new Integer(type), eventConfig, controller, statusListener, stayDurationTracker}, this, changeQuickRedirect, false, 46736, new Class[]{String.class, Long.TYPE, Integer.TYPE, AdEventConfig.class, AdDownloadController.class, DownloadStatusListener.class, StayDurationTracker.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Long(id), new Integer(type), eventConfig, controller, statusListener, stayDurationTracker}, this, changeQuickRedirect, false, 46736, new Class[]{String.class, Long.TYPE, Integer.TYPE, AdEventConfig.class, AdDownloadController.class, DownloadStatusListener.class, StayDurationTracker.class}, Void.TYPE);
        } else {
            ThreadUtils.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46747, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46747, new Class[0], Void.TYPE);
                    } else {
                        DownloadManagerFacade.this.getDispatcher().handleDownloadEventFull(url, id, type, eventConfig, controller, statusListener, stayDurationTracker);
                    }
                }
            });
        }
    }

    /**
     * Shorter form without the listener and tracker; it reaches the dispatcher's
     * handleDownloadEvent, not handleDownloadEventFull.
     */
    public void handleDownloadEvent(final String url, final long id, final int type, final AdEventConfig eventConfig, final AdDownloadController controller) {
        if (PatchProxy.isSupport(new Object[]{url, new Long(id), new Integer(type), eventConfig, controller}, this, changeQuickRedirect, false, 46737, new Class[]{String.class, Long.TYPE, Integer.TYPE, AdEventConfig.class, AdDownloadController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Long(id), new Integer(type), eventConfig, controller}, this, changeQuickRedirect, false, 46737, new Class[]{String.class, Long.TYPE, Integer.TYPE, AdEventConfig.class, AdDownloadController.class}, Void.TYPE);
        } else {
            ThreadUtils.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46748, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46748, new Class[0], Void.TYPE);
                    } else {
                        DownloadManagerFacade.this.getDispatcher().handleDownloadEvent(url, id, type, eventConfig, controller);
                    }
                }
            });
        }
    }

    /**
     * Queues a status change for url, and the dispatcher receives the int exactly as given.
     */
    public void handleDownloadStatus(final String url, final int status) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(status)}, this, changeQuickRedirect, false, 46738, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(status)}, this, changeQuickRedirect, false, 46738, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else {
            ThreadUtils.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46749, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46749, new Class[0], Void.TYPE);
                    } else {
                        DownloadManagerFacade.this.getDispatcher().handleDownloadStatus(url, status);
                    }
                }
            });
        }
    }

    public void handleDownloadFlag(final String url, final boolean flag) {
        // PatchProxy receives the boolean boxed as a Byte, 1 for true and 0 for false, while the
        // queued task still passes the original boolean on.
        if (PatchProxy.isSupport(new Object[]{url, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46739, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46739, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            ThreadUtils.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46745, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46745, new Class[0], Void.TYPE);
                    } else {
                        DownloadManagerFacade.this.getDispatcher().handleDownloadFlag(url, flag);
                    }
                }
            });
        }
    }

    /**
     * Unlike the other handle* methods, this one is not queued: the dispatcher runs on the
     * caller's thread and finishes before this method returns.
     */
    public void handleEventModel(IDownloadAidlTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, 46740, new Class[]{IDownloadAidlTask.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, 46740, new Class[]{IDownloadAidlTask.class}, Void.TYPE);
        } else {
            getDispatcher().handleEventModel(task);
        }
    }

    public String getChannel() {
        // Reads the channel from AdDownloadEnv on each call; nothing is cached here.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46741, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46741, new Class[0], String.class) : AdDownloadEnv.getChannel();
    }

    public void releaseResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46742, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46742, new Class[0], Void.TYPE);
        } else {
            // Release is delegated entirely to the AppDownloadManager singleton, and this facade's
            // own fields are left unchanged.
            AppDownloadManager.getInstance().release();
        }
    }

    public DownloadInfo getDownloadInfo(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 46743, new Class[]{String.class}, DownloadInfo.class)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 46743, new Class[]{String.class}, DownloadInfo.class);
        }
        // A null or empty url returns null at once, without querying AppDownloadClient.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The lookup uses the context that init stored, so it depends on the facade having been
        // created first.
        return AppDownloadClient.getInstance().getDownloadInfo(AdDownloadEnv.getContext(), url);
    }
}
