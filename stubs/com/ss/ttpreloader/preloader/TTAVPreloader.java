/*
 * Stand-in for the maker's video preloader (not served; it is a native download engine, not
 * rebuilt). It keeps the tasks it is given, one handle per video and resolution, and their items;
 * it downloads nothing, so starting a task is refused (-1) and no task finishes.
 */
package com.ss.ttpreloader.preloader;

import com.ss.ttpreloader.listener.TTAVPreloaderListener;
import com.ss.ttpreloader.model.TTAVPreloaderConfig;
import com.ss.ttpreloader.model.TTAVPreloaderDataSource;
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem;
import java.util.HashMap;
import java.util.Map;

public class TTAVPreloader {
    private final TTAVPreloaderConfig mConfig;
    private final Map<Long, TTAVPreloaderItem> mTasks = new HashMap<>();
    private final Map<Long, Integer> mCites = new HashMap<>();
    private TTAVPreloaderDataSource mDataSource;
    private TTAVPreloaderListener mListener;
    private boolean mDebug;
    private long mNextHandle = 1;

    public TTAVPreloader(TTAVPreloaderConfig config) {
        mConfig = config;
    }

    public static TTAVPreloaderConfig getDefaultConfig() {
        TTAVPreloaderConfig config = new TTAVPreloaderConfig();
        config.mMaxConcurrentCount = 1;
        return config;
    }

    public void setDebugMode(boolean debug) {
        mDebug = debug;
    }

    public void setDataSource(TTAVPreloaderDataSource dataSource) {
        mDataSource = dataSource;
    }

    public void setPreloaderListener(TTAVPreloaderListener listener) {
        mListener = listener;
    }

    public void start() {
    }

    public synchronized long addTask(String videoId, int resolution, int preloadSize, String playAuthToken, String apiParams) {
        long handle = getTaskHandle(videoId, resolution);
        if (handle > 0) {
            return handle;
        }
        TTAVPreloaderItem item = new TTAVPreloaderItem();
        item.mVideoID = videoId;
        item.mResolution = resolution;
        handle = mNextHandle++;
        mTasks.put(handle, item);
        return handle;
    }

    public synchronized long getTaskHandle(String videoId, int resolution) {
        for (Map.Entry<Long, TTAVPreloaderItem> e : mTasks.entrySet()) {
            if (e.getValue().mResolution == resolution && e.getValue().mVideoID.equals(videoId)) {
                return e.getKey();
            }
        }
        return -1;
    }

    public synchronized TTAVPreloaderItem getPreloaderItem(long handle) {
        return mTasks.get(handle);
    }

    public int startTask(long handle) {
        return -1;
    }

    public synchronized int stopTask(long handle) {
        return mTasks.containsKey(handle) ? 0 : -1;
    }

    public void stopAllTask() {
    }

    public synchronized void removeAllTask() {
        mTasks.clear();
        mCites.clear();
    }

    public synchronized void retainFileCite(long handle) {
        Integer n = mCites.get(handle);
        mCites.put(handle, n == null ? 1 : n + 1);
    }

    public synchronized void releaseFileCite(long handle) {
        Integer n = mCites.get(handle);
        if (n != null && n > 1) {
            mCites.put(handle, n - 1);
        } else {
            mCites.remove(handle);
        }
    }

    public void close() {
        removeAllTask();
        mListener = null;
    }
}
