/*
 * Preloads feed videos through a local proxy and keeps fetched play-URL data in memory, keyed by
 * video id. A feed cell enters through tryPreLoadVideoInCell. It first seeds the cache from URL
 * JSON stored on the article, then filters by video flags, settings, Wi-Fi and earlier play
 * failures, and starts the proxy once. After that it either preloads straight from a fresh cache
 * entry or queues a GetPlayUrlThread in VideoGetUrlManager. Fetch results and proxy reports arrive
 * as messages on a main-looper handler, which preloads, caches the result and releases the next
 * queued fetch 100 ms later.
 */
package com.ss.android.video.core.cache;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.DebugUtils;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.video.common.util.StorageUtil;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.video.common.util.VideoUtils;
import com.ss.android.video.core.fetcher.GetPlayUrlThread;
import com.ss.android.video.core.legacy.VideoDataContainer;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;
import com.toutiao.proxy.IDownloadAidlTask;
import com.toutiao.proxy.NewsAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that takes messages through WeakHandler.IHandler and takes the proxy's log reports
 * through IDownloadAidlTask.report.
 */
public class VideoCacheController implements WeakHandler.IHandler, IDownloadAidlTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String ACTION_PROXY_LOG = "action_proxy_log";
    public static final String PROXY_LOG = "proxy_log";

    private static final String PRELOAD_PROXY_TAG = "tt_preload_proxy";
    private static final int MSG_CACHE_LOG_EVNET = 1001;
    private static final int MSG_CACHE_RUN_NEXT = 1002;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile VideoCacheController instance;
    private static final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AbsApplication.getInst());
    private final WeakHandler mHandler;
    /**
     * Set by the first cell that passes every filter in tryPreLoadVideoInCell, before init runs,
     * so a failing init is not retried.
     */
    private boolean hasProxySeerverStarted;
    private final VideoGetUrlManager mGetUrlManager;
    /**
     * The Long is an elapsedRealtime-based timestamp that isOutofTime measures against; entries
     * older than 40 minutes are treated as absent.
     */
    private final Map<String, Pair<VideoDataContainer, Long>> videoDataCache; //缓存视频播放链接
    /**
     * Only setPlayFailFlag adds ids, and nothing in this class removes them.
     */
    private final Set<String> playFailedVideos; //播放失败的视频，不再缓存

    private VideoCacheController() {
        // Bound to the main looper, so handleMsg, and with it the fetch queue's runNext, runs on
        // the main thread.
        mHandler = new WeakHandler(Looper.getMainLooper(), this);
        mGetUrlManager = new VideoGetUrlManager();
        videoDataCache = new HashMap<>();
        playFailedVideos = new HashSet<>();
    }

    public static VideoCacheController getInstance() {
        // Each method opens with a Robust PatchProxy check; when a patch is installed for that
        // method, the patched body runs instead of the code below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 55750, new Class[0], VideoCacheController.class)) {
            return (VideoCacheController) PatchProxy
                    .accessDispatch(new Object[0], null, changeQuickRedirect, true, 55750, new Class[0], VideoCacheController.class);
        } else {
            if (instance == null) {
                synchronized (VideoCacheController.class) {
                    if (instance == null) {
                        instance = new VideoCacheController();
                    }
                }
            }
            return instance;
        }
    }

    public void parseUrlFromArticleIfNeed(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 55751, new Class[]{Article.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 55751, new Class[]{Article.class}, void.class);
            return;
        }
        //data为空 || 已有缓存
        if (article == null || videoDataCache.containsKey(article.mVid)) return;
        Pair<String, Long> cachedVideoUrl = article.getCachedVideoUrl();
        // A stored URL older than 40 minutes is ignored, and an empty JSON string adds nothing
        // either.
        if (cachedVideoUrl == null || isOutofTime(cachedVideoUrl.second)) {
            return;
        } else if (!TextUtils.isEmpty(cachedVideoUrl.first)) {
            try {
                JSONObject videoJson = new JSONObject(cachedVideoUrl.first);
                VideoRef videoRef = new VideoRef();
                try {
                    // Any failure while extracting fields drops the whole entry, so no partly
                    // filled VideoRef is cached.
                    videoRef.extractFields(videoJson);
                } catch (Throwable tr) {
                    tr.printStackTrace();
                    return;
                }
                // tryPreload takes its cache key and proxy tag from videoRef.mVideoId, so an id
                // missing from the JSON is filled from the article.
                if (TextUtils.isEmpty(videoRef.mVideoId)) {
                    videoRef.mVideoId = article.mVid;
                }
                VideoDataContainer videoDataContainer = new VideoDataContainer(false);
                videoDataContainer.videoRef = videoRef;
                // Keeps the article's original timestamp, so expiry counts from when the URL was
                // stored, not from when it was parsed here.
                videoDataCache.put(article.mVid, Pair.create(videoDataContainer, cachedVideoUrl.second));
                if (DebugUtils.isDebugMode(AbsApplication.getInst())) {
                    Log.e("url_cache", "parse url from article succeed!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void tryPreLoadVideoInCell(CellRef data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 55752, new Class[]{CellRef.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 55752, new Class[]{CellRef.class}, void.class);
            return;
        }
        // The article's stored URL is parsed before the filters below run, so the cache is seeded
        // even for cells that then return early.
        if (data == null || data.article == null) return;
        Article article = data.article;
        String videoId = article.mVid;
        parseUrlFromArticleIfNeed(article);
        if (!article.hasVideo() || article.isLiveVideo() || TextUtils.isEmpty(videoId)) return;
        // isDebugOpen lets debug builds preload videos that are not flagged for pre-caching.
        if (!article.isPreCacheVideo() && !isDebugOpen()) return;
        if (!AppData.inst().isUseVideoCache()) return;
        if (AppData.inst().getNetworkType() != NetworkUtils.NetworkType.WIFI) {
            return;
        }
        if (playFailedVideos.contains(videoId)) return;
        if (!hasProxySeerverStarted) {
            hasProxySeerverStarted = true;
            // The reporter is registered before init and start, so reports from the proxy's
            // startup already reach report().
            NewsAdapter.getInstance().setReporter(this);
            try {
                // 300 MB cache
                NewsAdapter.getInstance().init(StorageUtil.getVideoCacheDir(AbsApplication.getInst()), 314572800L, AbsApplication.getInst());
                updateDnsCacheTimeForProxy();
                NewsAdapter.getInstance().start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A fresh cached entry is preloaded with needCache false, which keeps its original
        // timestamp; otherwise a fetch is queued and its result returns as message 10.
        VideoDataContainer dataContainer = getDataContainer(videoId);
        if (dataContainer != null) {
            tryPreload(dataContainer, false);
        } else {
            GetPlayUrlThread thread = new GetPlayUrlThread(mHandler, article.getVideoSp(), videoId, article.mItemId,
                    data.category, 1, data.getAdId(), false, false);
            mGetUrlManager.push(thread);
        }
    }

    private void updateDnsCacheTimeForProxy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55753, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55753, new Class[0], void.class);
            return;
        }
        long videoProxyDnsCacheTime = AppData.inst().getAppSettings().getVideoProxyDnsCacheTime();
        // Values up to 5 minutes (300000 ms) pass through, while larger ones become 60000 ms; for
        // example, 600000 becomes 60000 and 120000 stays 120000.
        videoProxyDnsCacheTime = videoProxyDnsCacheTime > 5  * 60 * 1000 ? 60 * 1000 : videoProxyDnsCacheTime;
        NewsAdapter.getInstance().setDnsCacheTime(videoProxyDnsCacheTime);
    }

    /**
     * Returns quietly unless there is a VideoRef with a selected VideoInfo that has a main URL;
     * needCache true also stores the container under a new timestamp.
     */
    private void tryPreload(VideoDataContainer dataContainer, boolean needCache) {
        if (PatchProxy.isSupport(new Object[]{dataContainer, new Byte(needCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55754, new Class[]{VideoDataContainer.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dataContainer, new Byte(needCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55754, new Class[]{VideoDataContainer.class, Boolean.TYPE}, void.class);
            return;
        }
        if (dataContainer == null) return;
        VideoRef videoRef = dataContainer.videoRef;
        if (videoRef == null) return;
        String videoId = videoRef.mVideoId;
        VideoInfo selectedVideoInfo = dataContainer.getSelectedVideoInfo(videoRef);
        if (selectedVideoInfo == null || TextUtils.isEmpty(selectedVideoInfo.mMainUrl)) return;
        String mainUrl = MediaHelper.getVideoSource(selectedVideoInfo.mMainUrl);
        String definition = VideoUtils.definitionToString(selectedVideoInfo.mDefinition, selectedVideoInfo.isAutoDefinition);
        // Adding the definition string gives each definition of one video its own proxy tag; if
        // the definition is empty, the tag is just the id.
        String tag = TextUtils.isEmpty(definition) ? videoId : videoId + definition;
        if (needCache) videoDataCache.put(videoId, Pair.create(dataContainer, SystemClock.elapsedRealtime()));
        // The DNS cache time is re-read on every preload, so a changed setting reaches the proxy
        // without a restart.
        updateDnsCacheTimeForProxy();
        // A positive per-video preloadSize takes priority; zero or a negative value falls back to
        // the app-wide cache bound.
        int cacheBound = selectedVideoInfo.preloadSize > 0 ? selectedVideoInfo.preloadSize : AppData.inst().getVideoCacheBound();
        NewsAdapter.getInstance().setPreloadSize(cacheBound);
        String backup1 = MediaHelper.getVideoSource(selectedVideoInfo.mBackupUrl1);
        String backup2 = MediaHelper.getVideoSource(selectedVideoInfo.mBackupUrl2);
        String backup3 = MediaHelper.getVideoSource(selectedVideoInfo.mBackupUrl3);
        NewsAdapter.getInstance().preload(tag, mainUrl, backup1, backup2, backup3);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 55755, new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 55755, new Class[]{Message.class}, void.class);
            return;
        }
        switch (msg.what) {
            case MSG_CACHE_LOG_EVNET:
                // arg1 carries the type passed to report(); type 1 is logged as preload, and any
                // other type is logged as proxy and also broadcast locally with the raw string.
                if (msg.obj instanceof String) {
                    String logs = (String) msg.obj;
                    if (!TextUtils.isEmpty(logs)) {
                        try {
                            if (msg.arg1 == 1) {
                                MonitorToutiao.monitorCommonLog(PRELOAD_PROXY_TAG, "preload", new JSONObject(logs));
                            } else {
                                MonitorToutiao.monitorCommonLog(PRELOAD_PROXY_TAG, "proxy", new JSONObject(logs));
                                Intent intent = new Intent(ACTION_PROXY_LOG);
                                intent.putExtra(PROXY_LOG, logs);
                                localBroadcastManager.sendBroadcast(intent);
                            }
                        } catch (Throwable ignored) {

                        }
                    }
                }
                break;
            case MSG_CACHE_RUN_NEXT:
                mGetUrlManager.runNext();
                break;
            // Preloads and caches the fetched container when it comes with a video id, then frees
            // the fetch queue either way.
            case 10: // play url fetched
                if (!TextUtils.isEmpty(msg.getData().getString("video_id")) && msg.obj instanceof VideoDataContainer) {
                    tryPreload((VideoDataContainer) msg.obj, true);
                }
                // Without this message, VideoGetUrlManager keeps isRunning set and no further
                // queued fetch would start.
                mHandler.sendEmptyMessageDelayed(MSG_CACHE_RUN_NEXT, 100);
                break;
            case 11: // play url fetch failed
                // A failed fetch also frees the queue, so the next pending request still runs.
                mHandler.sendEmptyMessageDelayed(MSG_CACHE_RUN_NEXT, 100);
                break;
        }
    }

    //app settings open && debug mode
    public static boolean isDebugOpen() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 55756, new Class[0], boolean.class)) {
            return (boolean) PatchProxy
                    .accessDispatch(new Object[0], null, changeQuickRedirect, true, 55756, new Class[0], Boolean.TYPE);
        }
        return AppData.inst().isUseVideoCache() && DebugUtils.isDebugMode(AbsApplication.getInst());
    }

    /**
     * Returns null for an empty, failed, missing or expired id; an expired entry is removed here,
     * so tryPreLoadVideoInCell then queues a new fetch.
     */
    public VideoDataContainer getDataContainer(String videoId) {
        if (PatchProxy.isSupport(new Object[]{videoId}, this, changeQuickRedirect, false, 55757, new Class[]{String.class}, VideoDataContainer.class)) {
            return (VideoDataContainer) PatchProxy.accessDispatch(new Object[]{videoId}, this, changeQuickRedirect, false, 55757, new Class[]{String.class}, VideoDataContainer.class);
        } else {
            if (TextUtils.isEmpty(videoId) || playFailedVideos.contains(videoId)) return null;
            Pair<VideoDataContainer, Long> pair = videoDataCache.get(videoId);
            if (pair != null) {
                if (isOutofTime(pair.second)) {
                    videoDataCache.remove(videoId); //数据过期
                } else {
                    if (DebugUtils.isDebugMode(AbsApplication.getInst())) {
                        Log.e("url_cache", "get url from cache succeed!");
                    }
                    return pair.first;
                }
            }
            return null;
        }
    }

    public boolean hasFailed(String videoId) {
        if (PatchProxy.isSupport(new Object[]{videoId}, this, changeQuickRedirect, false, 55758, new Class[]{String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{videoId}, this, changeQuickRedirect, false, 55758, new Class[]{String.class}, Boolean.TYPE);
        } else {
            return playFailedVideos.contains(videoId);
        }
    }

    //url有效期 40min
    private boolean isOutofTime(long startTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, 55759, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, 55759, new Class[]{Long.TYPE}, Boolean.TYPE);
        } else {
            // The window is 40 × 60 × 1000 = 2400000 ms; for example, an entry stamped at 1000000
            // expires once elapsedRealtime passes 3400000. startTime must come from the same
            // clock.
            return SystemClock.elapsedRealtime() - startTime > 40 * 60 * 1000;
        }
    }

    public void setPlayFailFlag(String videoId) {
        if (PatchProxy.isSupport(new Object[]{videoId}, this, changeQuickRedirect, false, 55760, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{videoId}, this, changeQuickRedirect, false, 55760, new Class[]{String.class}, void.class);
        } else {
            // Empty ids are ignored; any other id is then skipped by tryPreLoadVideoInCell and
            // getDataContainer for the life of the singleton.
            if (!TextUtils.isEmpty(videoId))
                playFailedVideos.add(videoId);
        }
    }

    public void clearCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55761, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55761, new Class[0], void.class);
        } else {
            // Only the proxy is cleared; videoDataCache and playFailedVideos keep their contents.
            NewsAdapter.getInstance().clearCache();
        }
    }

    // IDownloadAidlTask
    @Override
    public void report(String json, int type) {
        if (PatchProxy.isSupport(new Object[]{json, new Integer(type)}, this, changeQuickRedirect, false, 55762, new Class[]{String.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{json, new Integer(type)}, this, changeQuickRedirect, false, 55762, new Class[]{String.class, Integer.TYPE}, void.class);
        } else {
            // Posting through mHandler moves the report onto the main looper, where handleMsg logs
            // it; empty strings are dropped here.
            if (!TextUtils.isEmpty(json))
                Message.obtain(mHandler, MSG_CACHE_LOG_EVNET, type, 0, json).sendToTarget();
        }
    }
}
