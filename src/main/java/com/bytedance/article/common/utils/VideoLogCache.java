/*
 * Keeps a bounded in-memory list of recent video log JSON objects and mirrors it to
 * SharedPreferences as a JSON array string, so logs survive a restart. pushLog stamps and appends
 * each log, trims the oldest, and queues a save after every mNeedSyncLength pushes. startUp
 * applies the limits, creates the single background thread and queues a load of the stored array.
 * Each disk task runs on that thread while holding the singleton's lock, the same lock pushLog and
 * getLogList take, so list changes and disk work do not overlap. getLogList drains the list and
 * queues a wipe of the stored copy.
 */
package com.bytedance.article.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.common.utility.concurrent.SimpleThreadFactory;
import com.ss.android.common.app.AbsApplication;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoLogCache {
    private final int VIDEO_LOG_CACHE_LENGTH = 10;//default length for video log cache
    private final int VIDEO_LOG_NEED_SYNC_LENGTH = 3;
    /**
     * startUp settings can replace both limits, and neither is range-checked; a max of 0 empties
     * the list right after each push.
     */
    private int mVideoLogCacheMaxLength = VIDEO_LOG_CACHE_LENGTH; // max size for video log cache
    private int mNeedSyncLength = VIDEO_LOG_NEED_SYNC_LENGTH;
    private LinkedList<JSONObject> mLogList = new LinkedList<JSONObject>();// circle cache
    private final String VIDEO_LOG_CACHE_SP = "video_log_cache_sp";
    private final String VIDEO_LOG_CACHE_KEY = "video_log_cache_key";
    private SharedPreferences mSharedPreference;
    private boolean mEnableLogCache    = true; //default to enable cache

    /**
     * Counts pushes since the last queued save and is reset to 0 each time pushLog queues one.
     */
    private int mCachedLength = 0;
    /**
     * Null before startUp and after shutDown; while it is null, submit drops every save, load and
     * clear.
     */
    static ExecutorService BACKGROUND_THREAD_POOL;

    /**
     * Holder idiom: class initialisation builds the instance once, on the first getInstance call.
     */
    private static class LazyHolder {
        static VideoLogCache INSTANCE = new VideoLogCache();
    }

    public static VideoLogCache getInstance() {
        return LazyHolder.INSTANCE;
    }

    private VideoLogCache() {

    }

    public synchronized void pushLog(JSONObject log) {
        if (log == null) {
            return;
        }
        if (!mEnableLogCache) {
            return;
        }
        try {
            // The stamp has the form month-day hour:minute:second.millis, made by logTimeOfDay.
            log.put("pushLogTime", logTimeOfDay(System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mLogList != null) {
            mLogList.add(log);
        }
        mCachedLength++;
        // Drops the oldest entries first; with the default max of 10, the 11th push removes the
        // first log, so 10 remain.
        while (mLogList.size() > mVideoLogCacheMaxLength) { // remove first log, then append
            mLogList.remove();
        }
        // With the default of 3, pushes 3, 6, 9 and so on each queue a save; the task writes the
        // list as it stands when the task runs, not as it is now.
        if (mCachedLength >= mNeedSyncLength) {
            saveLogCache();
            mCachedLength = 0;
        }
    }

    public synchronized JSONArray getLogList() {
        if (mLogList == null || mLogList.size() == 0) {
            return null;
        }
        // Returns null for an empty list and also when the JSONArray cannot be built.
        JSONArray logArray = null;
        try {
            logArray = new JSONArray(mLogList);
        } catch (Throwable ignored) {
        }
        // The clear is queued on the background thread; the in-memory list is replaced here so
        // logs pushed afterwards are kept.
        clearLogCache(); // remove local cache when post log
        mLogList = new LinkedList<JSONObject>();
        return logArray;
    }

    /**
     * The write is asynchronous, so it may also include logs pushed after this call.
     */
    private void saveLogCache() {
        if (!mEnableLogCache) {
            return;
        }
        submit(new Runnable() {
            @Override
            public void run() {
                synchronized (VideoLogCache.this) {
                    checkSp();
                    if (mLogList == null || mLogList.size() == 0) {
                        return;
                    }
                    // keep MAX length logs when save logs
                    while (mLogList.size() > mVideoLogCacheMaxLength) {
                        mLogList.remove();
                    }
                    SharedPreferences.Editor editor = mSharedPreference.edit();
                    if (editor != null) {
                        JSONArray log_array = new JSONArray(mLogList);
                        editor.putString(VIDEO_LOG_CACHE_KEY, log_array.toString());
                        // commit writes synchronously, but on the background thread rather than
                        // the caller's.
                        editor.commit();
                    }
                }
            }
        });
    }

    /**
     * A missing value or bad JSON ends in the outer catch and leaves the list unchanged.
     */
    private void loadLogCache() {
        if (!mEnableLogCache) {
            return;
        }
        submit(new Runnable() {
            @Override
            public void run() {
                synchronized (VideoLogCache.this) {
                    checkSp();
                    String cache = mSharedPreference.getString(VIDEO_LOG_CACHE_KEY, null);
                    try {
                        JSONArray array = new JSONArray(cache);
                        if (array.length() <= 0) {
                            return;
                        }
                        if (mLogList == null) {
                            mLogList = new LinkedList<>();
                        }
                        // Stored entries are placed before any logs already pushed, with no
                        // trimming here. The next save trims to the max length.
                        for (int i = array.length() - 1; i >= 0; i--) {
                            try {
                                // A stored element that is not a JSONObject throws
                                // ClassCastException; the inner catch does not take it, so the
                                // outer catch stops the loop and entries added so far stay.
                                mLogList.addFirst((JSONObject) array.get(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Not synchronized; it captures the list object that is current now, so the queued task clears
     * that object even if mLogList has been replaced by then.
     */
    public void clearLogCache() {
        if (!mEnableLogCache) {
            return;
        }
        final LinkedList<JSONObject> logList = mLogList;
        submit(new Runnable() {
            @Override
            public void run() {
                synchronized (VideoLogCache.this) {
                    checkSp();
                    SharedPreferences.Editor editor = mSharedPreference.edit();
                    if (editor != null) {
                        editor.putStringSet(VIDEO_LOG_CACHE_KEY, null);
                        editor.commit();
                    }
                    if (logList != null) {
                        logList.clear();
                    }
                }
            }
        });
    }

    /**
     * Must run before anything can be persisted, because submit drops tasks until the pool exists.
     * Settings keys that are missing keep their defaults.
     */
    public void startUp(JSONObject settings) {
        if (BACKGROUND_THREAD_POOL == null) {
            BACKGROUND_THREAD_POOL = Executors.newFixedThreadPool(1, new SimpleThreadFactory("VideoLog-Thread", true));
        }
        if (settings != null) {
            mEnableLogCache = settings.optBoolean("video_log_cache_enabled", true);
            mVideoLogCacheMaxLength = settings.optInt("video_log_cache_length", VIDEO_LOG_CACHE_LENGTH);
            mNeedSyncLength = settings.optInt("video_log_need_sync_length", VIDEO_LOG_NEED_SYNC_LENGTH);
        }
        loadLogCache();
    }

    /**
     * Failures to submit are swallowed, so callers get no signal that a task was dropped.
     */
    private void submit(Runnable runnable) {
        if (mEnableLogCache && BACKGROUND_THREAD_POOL != null) {
            try {
                if (!BACKGROUND_THREAD_POOL.isShutdown() && !BACKGROUND_THREAD_POOL.isTerminated()) {
                    BACKGROUND_THREAD_POOL.submit(runnable);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Tasks already queued still run after shutdown; clearing the field lets a later startUp
     * create a new pool.
     */
    public void shutDown() {
        try {
            if (BACKGROUND_THREAD_POOL != null) {
                BACKGROUND_THREAD_POOL.shutdown();
            }
            BACKGROUND_THREAD_POOL = null;
        } catch (Throwable ignored) {
        }
    }

    /**
     * Negative times come back as the plain number. Otherwise the fields use the default time
     * zone, two digits each and three for millis, such as 14:05:09.042 after the month-day part.
     */
    private static String logTimeOfDay(long atTime) {
        Calendar rightNow = Calendar.getInstance();
        if (atTime >= 0) {
            rightNow.setTimeInMillis(atTime);
            String text = "%tm-%td %tH:%tM:%tS.%tL";
            return String.format(text,rightNow,rightNow,rightNow,rightNow,rightNow,rightNow);
        } else {
            return Long.toString(atTime);
        }
    }

    /**
     * Called only from queued tasks, so the preferences are first fetched on the background
     * thread.
     */
    private void checkSp() {
        if (mSharedPreference == null) {
            mSharedPreference = AbsApplication.getInst().getSharedPreferences(VIDEO_LOG_CACHE_SP, Context.MODE_PRIVATE);
        }
    }

    public boolean isVideoLogCacheEnable() {
        return mEnableLogCache;
    }
}
