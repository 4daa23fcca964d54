/*
 * Builds VideoModel objects from the video-URL JSON stored on an article and caches them by video
 * id, so a video can start from a cached address instead of a fresh request.
 * parseUrlFromArticleIfNeed fills the cache. getVideoModel reads from it and evicts entries older
 * than 40 minutes. setPlayFailFlag records ids that must no longer be served. Each entry keeps the
 * article's own timestamp, so the age is measured from when the article cached the URL, not from
 * when it was parsed. The map and the failure set are the only shared state, held by the
 * singleton.
 */
package com.ss.android.video.core.playersdk.cache;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.utils.DebugUtils;
import com.ss.android.common.app.AbsApplication;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存从文章中解析出的视频地址（VideoModel），在一定时间内有效；播放失败的视频不再使用缓存。
 */

public class VideoModelCacheController {
    /**
     * Hook for the Robust hot-patch framework; each method first asks PatchProxy whether a patch
     * replaces it and, if so, returns the patched result without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches LazyHolder, and
     * class initialization guarantees it is created once.
     */
    private static class LazyHolder {
        static VideoModelCacheController INSTANCE = new VideoModelCacheController();
    }

    public static VideoModelCacheController getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Maps video id to the parsed model plus the timestamp from the article, in
     * SystemClock.elapsedRealtime milliseconds, which is what isOutofTime compares against.
     */
    private final Map<String, Pair<VideoModel, Long>> videoDataCache = new HashMap<>();

    /**
     * Ids added by setPlayFailFlag; nothing in this class removes them, so a flagged id stays
     * blocked for the life of the singleton.
     */
    private final Set<String> playFailedVideos = new HashSet<>();

    private VideoModelCacheController() {

    }

    public void parseUrlFromArticleIfNeed(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 55982, new Class[]{Article.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 55982, new Class[]{Article.class}, void.class);
            return;
        }
        if (article == null) {
            return;
        }

        // An id already present is not parsed again, even if its entry has expired; getVideoModel
        // removes expired entries, so a later call can parse it afresh.
        if (videoDataCache.containsKey(article.mVid)) {
            return;
        }

        Pair<String, Long> cacheData = article.getCachedVideoUrl();
        if (cacheData == null) {
            return;
        }

        // Stale article data is rejected before parsing, so it never enters the cache.
        if (isOutofTime(cacheData.second)) {
            return;
        }

        String videoData = cacheData.first;
        if (!TextUtils.isEmpty(videoData)) {
            try {
                JSONObject data = new JSONObject(videoData);
                VideoRef videoRef = new VideoRef();
                try {
                    // A failure while extracting fields is only printed; the partly filled
                    // VideoRef is still wrapped and cached below.
                    videoRef.extractFields(data);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Falls back to the article's id when the JSON carried none, so the model's id
                // matches its cache key.
                if (TextUtils.isEmpty(videoRef.mVideoId)) {
                    videoRef.mVideoId = article.mVid;
                }
                VideoModel videoModel = new VideoModel();
                videoModel.videoRef = videoRef;
                // Stores the article's original timestamp rather than the current time, so parsing
                // late does not extend the entry's life.
                videoDataCache.put(article.mVid, Pair.create(videoModel, cacheData.second));
                if (DebugUtils.isDebugMode(AbsApplication.getInst())) {
                    Log.e("url_cache", "parse url from article succeed!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private boolean isOutofTime(long cacheTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(cacheTime)}, this, changeQuickRedirect, false, 55983, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(cacheTime)}, this, changeQuickRedirect, false, 55983, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // 40 * 60 * 1000 = 2,400,000 ms. For example, cacheTime 1,000,000 and now 3,500,000 gives
        // a difference of 2,500,000, which is expired. The comparison is strict, so an entry
        // exactly 40 minutes old is still valid.
        return SystemClock.elapsedRealtime() - cacheTime > 40 * 60 * 1000;
    }

    public VideoModel getVideoModel(String videoId) {
        if (PatchProxy.isSupport(new Object[]{videoId}, this, changeQuickRedirect, false, 55984, new Class[]{String.class}, VideoModel.class)) {
            return (VideoModel) PatchProxy.accessDispatch(new Object[]{videoId}, this, changeQuickRedirect, false, 55984, new Class[]{String.class}, VideoModel.class);
        }
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        // The failure check comes before the lookup, so a flagged id gets null even when a fresh
        // entry exists; that entry stays in the map.
        if (playFailedVideos.contains(videoId)) {
            return null;
        }
        Pair<VideoModel, Long> videoModelData = videoDataCache.get(videoId);
        if (videoModelData != null) {
            // Eviction is lazy; expired entries are dropped only when requested here.
            if (isOutofTime(videoModelData.second)) {
                videoDataCache.remove(videoId);
                return null;
            }
            if (DebugUtils.isDebugMode(AbsApplication.getInst())) {
                Log.e("url_cache", "get url from cache succeed!");
            }
            return videoModelData.first;
        }
        return null;
    }

    public boolean hasFailed(String videoId) {
        if (PatchProxy.isSupport(new Object[]{videoId}, this, changeQuickRedirect, false, 55985, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{videoId}, this, changeQuickRedirect, false, 55985, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return playFailedVideos.contains(videoId);
    }

    public void setPlayFailFlag(String videoId) {
        if (PatchProxy.isSupport(new Object[]{videoId}, this, changeQuickRedirect, false, 55986, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoId}, this, changeQuickRedirect, false, 55986, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(videoId)) {
            playFailedVideos.add(videoId);
        }
    }

    //是否开启视频缓存且处于debug模式
    public static boolean isDebugOpen() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 55987, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 55987, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return AppData.inst().isUseVideoCache() && DebugUtils.isDebugMode(AbsApplication.getInst());
        }
    }
}
