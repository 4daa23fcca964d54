/*
 * Drives one shared video player and the local caching proxy that feeds it. init builds a disk
 * cache for the proxy and starts it. The singleton from inst owns a single background worker for
 * preload and cancel requests, and a PlayerThread that receives every playback command.
 * prepare(Media, Context) picks a proxied or direct network URL, or else a locally saved path,
 * remembers the media and forwards the chosen string. The other controls only post coded messages
 * to the player thread, and every method except the constructor first lets PatchProxy take over
 * the call.
 */
package com.ss.android.ugc.detail.video;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.video.ITiktokPlayer;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.newmedia.util.FileUtils;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.model.Media;
import com.toutiao.proxyserver.Preloader;
import com.toutiao.proxyserver.ProxyCacheConfig;
import com.toutiao.proxyserver.VideoProxy;
import com.toutiao.proxyserver.cache.VideoDiskCache;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayerManager {
    private static final String TAG = "PlayerManager";
    /**
     * Read by every PatchProxy check in this class; each anonymous Runnable below declares its own
     * field of the same name for its run method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static File mCacheDir;
    private static PlayerManager sInstance;
    /**
     * Static but assigned in the constructor, so it is only set once inst has built the instance;
     * it is bound to the application's main looper and handed to PlayerThread.
     */
    private static Handler sMainHandler;
    /**
     * The media last accepted by prepare(Media, Context), and the only value isSameMedia compares
     * against; prepare(String) alone leaves it unchanged.
     */
    private Media mMedia;
    /**
     * Has exactly one worker thread, so preload and cancel tasks run one at a time in the order
     * they were submitted; a cancel queued after a preload for the same media runs only after that
     * preload call has returned.
     */
    private ExecutorService mExecutors;
    private PlayerThread mPlayerThread;

    /**
     * Starts the player thread right away, so every command posted later has a running thread to
     * go to.
     */
    private PlayerManager() {
        sMainHandler = new Handler(AbsApplication.getInst().getContext().getMainLooper());
        mExecutors = Executors.newFixedThreadPool(1);
        mPlayerThread = new PlayerThread(sMainHandler);
        mPlayerThread.start();
    }

    public static PlayerManager inst() {
        // When PatchProxy reports support for this method, its dispatch result is returned and the
        // body below is skipped; the same guard opens every method in this class.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 55085, new Class[0], PlayerManager.class)) {
            return (PlayerManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 55085, new Class[0], PlayerManager.class);
        }
        // Built lazily on first call; every later call returns the same instance.
        if (sInstance == null) {
            sInstance = new PlayerManager();
        }
        return sInstance;
    }

    /**
     * Static and independent of inst, so the proxy and preloader can be configured before any
     * player exists.
     */
    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 55086, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 55086, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        VideoDiskCache diskLruCache = getDiskLruCache(context);
        // With no usable cache directory the cache config is skipped, but the proxy is still
        // started and the preload size still set.
        if (diskLruCache != null) {
            ProxyCacheConfig.init(diskLruCache, context);
        }
        VideoProxy.getInstance().start();
        // 512000 is 500 × 1024.
        Preloader.getInstance().setPreloadSize(512000);
    }

    /**
     * Returns null when external storage is not writable, when neither candidate directory can be
     * created and read and written, or when VideoDiskCache throws IOException; callers must handle
     * that null.
     */
    private static VideoDiskCache getDiskLruCache(Context context) {
        String cachePath;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 55087, new Class[]{Context.class}, VideoDiskCache.class)) {
            return (VideoDiskCache) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 55087, new Class[]{Context.class}, VideoDiskCache.class);
        }
        VideoDiskCache diskCache = null;
        // When this check fails, no cache is built at all, not even under internal storage.
        if (FileUtils.isSdcardWritable()) {
            try {
                cachePath = context.getExternalCacheDir().getPath() + "/video/cache";
            } catch (Exception e) {
                // Reached when getExternalCacheDir throws, including the NullPointerException
                // raised when it returns null; the path is then built by hand from the package
                // name.
                cachePath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/video/cache";
            }
            File file = new File(cachePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Fall back to internal storage when the external directory is unusable
            if (!file.exists() || !file.canWrite() || !file.canRead()) {
                file = new File(context.getFilesDir(), "/video/cache");
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
            // Both candidates failed, so no cache is created.
            if (!file.exists() || !file.canWrite() || !file.canRead()) {
                return null;
            }
            try {
                diskCache = new VideoDiskCache(file);
            } catch (IOException e) {
                // The exception is only printed, diskCache stays null and the method returns null
                // below.
                e.printStackTrace();
            }
        }
        if (diskCache != null) {
            // 209715200 is 200 × 1024 × 1024.
            diskCache.setMaxSize(209715200L);
        }
        return diskCache;
    }

    /**
     * Returns at once without queuing anything when media or its video model is null or caching is
     * not allowed; otherwise the work runs later on the single worker thread.
     */
    public void preload(final Media media, final boolean onWifi) {
        if (PatchProxy.isSupport(new Object[]{media, new Byte((byte) (onWifi ? 1 : 0))}, this, changeQuickRedirect, false, 55088, new Class[]{Media.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{media, new Byte((byte) (onWifi ? 1 : 0))}, this, changeQuickRedirect, false, 55088, new Class[]{Media.class, Boolean.TYPE}, Void.TYPE);
        } else if (media != null && media.getVideoModel() != null && media.getVideoModel().isAllowCache()) {
            mExecutors.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55105, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55105, new Class[0], Void.TYPE);
                        return;
                    }
                    NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(AbsApplication.getInst().getContext());
                    // The network is read when the task runs, not when it was queued. With onWifi
                    // true, 4G passes and any other type must be Wi-Fi: on 3G isWifi is false and
                    // the task ends; with onWifi false it always goes on.
                    if (onWifi && networkType != NetworkUtils.NetworkType.MOBILE_4G) {
                        if (!NetworkUtils.isWifi(AbsApplication.getInst().getContext())) {
                            return;
                        }
                    }
                    // URLs are resolved through the player thread so the preloader gets the same
                    // final URL list that prepare would use.
                    String[] finalUrls = mPlayerThread.getFinalUrls(media.getVideoModel().getUrlList());
                    // Any exception from logging or the preloader is swallowed, so one failed
                    // preload never stops the worker thread.
                    try {
                        String tag = TAG;
                        Log.d(tag, "preload:" + media.getText());
                        Preloader.getInstance().preload(media.getVideoModel().getUri(), finalUrls);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    public void preload(Set<Media> set, final boolean onWifi) {
        if (PatchProxy.isSupport(new Object[]{set, new Byte((byte) (onWifi ? 1 : 0))}, this, changeQuickRedirect, false, 55089, new Class[]{Set.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{set, new Byte((byte) (onWifi ? 1 : 0))}, this, changeQuickRedirect, false, 55089, new Class[]{Set.class, Boolean.TYPE}, Void.TYPE);
        } else if (set != null && !set.isEmpty()) {
            // The task works on its own copy of the set, so later additions or removals in the
            // caller's set don't change what gets preloaded.
            final HashSet hashSet = new HashSet(set.size());
            hashSet.addAll(set);
            mExecutors.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55106, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55106, new Class[0], Void.TYPE);
                        return;
                    }
                    NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(AbsApplication.getInst().getContext());
                    // The network is checked once for the whole batch; if it fails, no item in the
                    // set is preloaded.
                    if (onWifi && networkType != NetworkUtils.NetworkType.MOBILE_4G) {
                        if (!NetworkUtils.isWifi(AbsApplication.getInst().getContext())) {
                            return;
                        }
                    }
                    Iterator it = hashSet.iterator();
                    while (it.hasNext()) {
                        Media media = (Media) it.next();
                        // Each item is checked on its own, so media with no video model or with
                        // caching disallowed are skipped while the rest are still preloaded.
                        if (media.getVideoModel() != null && media.getVideoModel().isAllowCache()) {
                            String[] finalUrls = mPlayerThread.getFinalUrls(media.getVideoModel().getUrlList());
                            try {
                                String tag = TAG;
                                Log.d(tag, "preload:" + media.getText());
                                Preloader.getInstance().preload(media.getVideoModel().getUri(), finalUrls);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike the preload methods, no network check is made and items are not filtered by video
     * model or cache flag before cancelling.
     */
    public void cancelPreload(Set<Media> set) {
        if (PatchProxy.isSupport(new Object[]{set}, this, changeQuickRedirect, false, 55090, new Class[]{Set.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{set}, this, changeQuickRedirect, false, 55090, new Class[]{Set.class}, Void.TYPE);
        } else if (set != null && !set.isEmpty()) {
            // Copied for the same reason as in preload(Set, boolean), so the caller may change its
            // set right after this call.
            final HashSet hashSet = new HashSet(set.size());
            hashSet.addAll(set);
            mExecutors.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55107, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55107, new Class[0], Void.TYPE);
                        return;
                    }
                    Iterator it = hashSet.iterator();
                    while (it.hasNext()) {
                        Media media = (Media) it.next();
                        // A media with a null video model throws inside this try; it is swallowed
                        // and the loop goes on to the next item.
                        try {
                            String tag = TAG;
                            Log.d(tag, "cancel:" + media.getText());
                            Preloader.getInstance().cancel(media.getVideoModel().getUri());
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike the set version, a media without a video model is filtered out before any task is
     * queued.
     */
    public void cancelPreload(final Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 55091, new Class[]{Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{media}, this, changeQuickRedirect, false, 55091, new Class[]{Media.class}, Void.TYPE);
        } else if (media != null && media.getVideoModel() != null) {
            mExecutors.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55108, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55108, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        String tag = TAG;
                        Log.d(tag, "cancel:" + media.getText());
                        Preloader.getInstance().cancel(media.getVideoModel().getUri());
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Returns true once a path or URL has been handed to the player thread, not once playback is
     * ready; returns false when media or context is null, or when neither a network URL nor a
     * local path can be found.
     */
    public boolean prepare(Media media, Context context) {
        if (PatchProxy.isSupport(new Object[]{media, context}, this, changeQuickRedirect, false, 55092, new Class[]{Media.class, Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{media, context}, this, changeQuickRedirect, false, 55092, new Class[]{Media.class, Context.class}, Boolean.TYPE)).booleanValue();
        }
        String str = null;
        if (media == null || context == null) {
            return false;
        }
        String nativePlayPath = null;
        // The current user's own media may still be available locally
        if (media.getUserId() > 0) {
            // A local path is only looked up when the media belongs to the logged-in user; a user
            // id of zero or below never matches.
            if (media.getUserId() == SpipeData.instance().getUserId()) {
                nativePlayPath = DetailManager.inst().getNativePlayPath(media.getId());
                Logger.d(TAG, nativePlayPath);
            }
        }
        // Without a local path and without a video model there is nothing to play, so the method
        // returns false.
        if (!TextUtils.isEmpty(nativePlayPath) || media.getVideoModel() != null) {
            String[] finalUrls = media.getVideoModel() != null ? mPlayerThread.getFinalUrls(media.getVideoModel().getUrlList()) : null;
            if (finalUrls != null && finalUrls.length > 0) {
                str = finalUrls[0];
                String tag = TAG;
                Logger.d(tag, "url0=" + str);
                // Reached only when finalUrls is non-empty, which needs a video model, so
                // getVideoModel is not null here. With caching allowed, the first direct URL is
                // replaced by a proxy URL built from the uri and all final URLs, so playback can
                // go through the disk cache.
                if (media.getVideoModel().isAllowCache()) {
                    str = VideoProxy.getInstance().getProxyUrl(media.getVideoModel().getUri(), finalUrls);
                }
            }
            String logTag = TAG;
            Logger.d(logTag, "preFinalUrl=" + str);
            // A network URL wins over the local path: for the user's own media with both, the URL
            // replaces nativePlayPath; the local path is used only when no URL resulted.
            if (TextUtils.isEmpty(str)) {
                if (TextUtils.isEmpty(nativePlayPath)) {
                    return false;
                }
            } else {
                nativePlayPath = str;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("finalUrl=");
            sb.append(nativePlayPath);
            sb.append("\n groupSource=");
            sb.append(media.getGroupSource());
            Logger.d(logTag, sb.toString());
            // Recorded before the path is posted, so isSameMedia answers true for this media right
            // after a successful prepare.
            this.mMedia = media;
            prepare(nativePlayPath);
            return true;
        }
        return false;
    }

    /**
     * Hands the listener to the player thread as a message under code 1, while PlayerStateListener
     * is registered through a direct call.
     */
    public void registerFirstPlayEndListener(OnFirstPlayEndListener onFirstPlayEndListener) {
        if (PatchProxy.isSupport(new Object[]{onFirstPlayEndListener}, this, changeQuickRedirect, false, 55093, new Class[]{OnFirstPlayEndListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onFirstPlayEndListener}, this, changeQuickRedirect, false, 55093, new Class[]{OnFirstPlayEndListener.class}, Void.TYPE);
        } else {
            mPlayerThread.post(1, onFirstPlayEndListener);
        }
    }

    public void registerPlayStateListener(PlayerStateListener playerStateListener) {
        if (PatchProxy.isSupport(new Object[]{playerStateListener}, this, changeQuickRedirect, false, 55094, new Class[]{PlayerStateListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playerStateListener}, this, changeQuickRedirect, false, 55094, new Class[]{PlayerStateListener.class}, Void.TYPE);
        } else {
            mPlayerThread.registerPlayStateListener(playerStateListener);
        }
    }

    public void unregisterPlayStateListener(PlayerStateListener playerStateListener) {
        if (PatchProxy.isSupport(new Object[]{playerStateListener}, this, changeQuickRedirect, false, 55095, new Class[]{PlayerStateListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playerStateListener}, this, changeQuickRedirect, false, 55095, new Class[]{PlayerStateListener.class}, Void.TYPE);
        } else {
            mPlayerThread.unregisterPlayStateListener(playerStateListener);
        }
    }

    /**
     * Posts the path under code 3 without updating mMedia, so calling it directly leaves
     * isSameMedia tied to the media of the last prepare(Media, Context).
     */
    public void prepare(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 55096, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 55096, new Class[]{String.class}, Void.TYPE);
        } else {
            mPlayerThread.post(3, str);
        }
    }

    public boolean isSameMedia(Media media) {
        Media current;
        if (PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 55097, new Class[]{Media.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{media}, this, changeQuickRedirect, false, 55097, new Class[]{Media.class}, Boolean.TYPE)).booleanValue();
        }
        // Uses Media.equals, so a different instance that equals the current media also counts as
        // the same.
        if (media == null || (current = this.mMedia) == null || !media.equals(current)) {
            return false;
        }
        return true;
    }

    public void setSurface(Surface surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, 55098, new Class[]{Surface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, 55098, new Class[]{Surface.class}, Void.TYPE);
        } else if (surface != null && surface.isValid()) {
            mPlayerThread.post(4, surface);
        }
    }

    /**
     * Posts code 5 with no argument; like pause, stop and release, it only queues a command and
     * returns no result.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55099, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55099, new Class[0], Void.TYPE);
        } else {
            mPlayerThread.post(5);
        }
    }

    /**
     * Posts code 6 together with the media, unlike start, which carries no argument.
     */
    public void resume(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 55100, new Class[]{Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{media}, this, changeQuickRedirect, false, 55100, new Class[]{Media.class}, Void.TYPE);
        } else {
            mPlayerThread.post(6, media);
        }
    }

    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55101, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55101, new Class[0], Void.TYPE);
        } else {
            mPlayerThread.post(7);
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55102, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55102, new Class[0], Void.TYPE);
        } else {
            mPlayerThread.post(8);
        }
    }

    /**
     * Posts code 10; the player thread itself is not stopped here and stays available for later
     * commands.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55103, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55103, new Class[0], Void.TYPE);
        } else {
            mPlayerThread.post(10);
        }
    }

    /**
     * Unlike the control methods, this asks the player thread directly and returns its answer
     * rather than posting a message.
     */
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55104, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55104, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mPlayerThread.isPlaying();
    }

    /**
     * Registered by posting it to the player thread under code 1; it has three callbacks, the last
     * of which receives an int count.
     */
    public interface OnFirstPlayEndListener {
        void onFirstPlayEnd();

        void onLoopPlayEnd();

        void onPlayEnd(int count);
    }

    /**
     * Registered and removed through direct calls on the player thread; onPrepared receives the
     * ITiktokPlayer instance and onError receives two int codes.
     */
    public interface PlayerStateListener {
        void onBuffering(boolean buffering);

        void onError(int what, int extra);

        void onPrepared(ITiktokPlayer player);

        void onRender();
    }
}
