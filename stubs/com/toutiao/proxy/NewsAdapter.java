/*
 * Stand-in for the maker's local video cache proxy (not served; a local proxy server is not
 * rebuilt). It keeps the cache folder and its settings, hands back the video's own url (so the
 * player fetches it directly, never a loopback address) and caches nothing; clearCache empties the
 * folder it was given.
 */
package com.toutiao.proxy;

import android.content.Context;
import java.io.File;

public class NewsAdapter {
    private static final NewsAdapter sInstance = new NewsAdapter();

    private File mCacheDir;
    private long mMaxCacheSize;
    private int mPreloadSize;
    private long mDnsCacheTime;
    private boolean mStarted;
    private IDownloadAidlTask mReporter;

    public static NewsAdapter getInstance() {
        return sInstance;
    }

    public void init(File cacheDir, long maxCacheSize, Context context) {
        mCacheDir = cacheDir;
        mMaxCacheSize = maxCacheSize;
    }

    public void start() {
        mStarted = mCacheDir != null;
    }

    public void setReporter(IDownloadAidlTask reporter) {
        mReporter = reporter;
    }

    public void setDnsCacheTime(long time) {
        mDnsCacheTime = time;
    }

    public void setPreloadSize(int size) {
        mPreloadSize = size;
    }

    /** The url the player should open for this video: the first non-empty one given. */
    public String getProxyUrl(String key, String... urls) {
        for (String url : urls) {
            if (url != null && url.length() > 0) {
                return url;
            }
        }
        return null;
    }

    public void startCache(String key, String... urls) {
    }

    public void preload(String key, String... urls) {
    }

    public void onVideoPlay() {
    }

    public void flush() {
    }

    public void clear() {
    }

    public void clearCache() {
        File[] files = mCacheDir != null ? mCacheDir.listFiles() : null;
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
