/*
 * Sends video-player messages to the debug logger and keeps a bounded in-memory trace of recent
 * ones, which callers drain as a JSON array. onVideoLog traces its message with the level
 * prefixed, while writeVideoLog traces only when asked. Both feed onVideoTraceLog, which appends
 * to the shared static list and drops the oldest entry once the size passes the cap read from app
 * settings when the singleton is first built. getVideoTraceList returns and clears the list in one
 * synchronized step, or returns null when it is empty.
 */
package com.ss.android.video.core.playersdk;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class VideoLog {

    /**
     * These flags arrive as the level argument of onVideoLog and appear as plain numbers in the
     * log text.
     */
    public static final int VIDEO_VIEW_FLAG = 0; // video view

    public static final int VIDEO_OLD_FLAG = 1; // old

    public static final int VIDEO_ENGINE_FLAG = 2; // video engine

    public static final int VIDEO_LIVE_FLAG = 3; // live

    public static final int VIDEO_BASE_FLAG = 4;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The default of 30 is overwritten by the settings value in the constructor; the field is
     * static, so every caller shares it.
     */
    private static int mLogLength = 30;

    /**
     * Locked only inside the synchronized methods, which use the singleton's monitor.
     */
    public final static List<String> mVideoTraceList = new ArrayList<String>();

    private static final int MAX_LOG_LENGTH = 30;

    private static final String TAG = "VideoLog";

    /**
     * The JVM creates INSTANCE once, on the first getInstance call, under its class-initialization
     * lock.
     */
    private static class LazyHolder {
        static VideoLog INSTANCE = new VideoLog();
    }

    public static VideoLog getInstance() {
        return LazyHolder.INSTANCE;
    }

    private VideoLog() {
        // The setting is read once, so later changes to it do not alter the cap.
        mLogLength = AppData.inst().getAppSettings().getMaxVideoLogLength();
    }

    public void onVideoLog(String tag, String string, int level) {
        if (PatchProxy.isSupport(new Object[]{tag, string, level}, this, changeQuickRedirect, false, 55978, new Class[]{String.class, String.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag, string, level}, this, changeQuickRedirect, false, 55978, new Class[]{String.class, String.class, Integer.TYPE}, void.class);
            return;
        }
        // Example: tag "Player", string "start", level 2 logs "Player : start flag 2" and traces
        // "2: start".
        String msg = String.format("%s : %s flag %d", tag, string, level);
        Logger.d(TAG, msg);
        onVideoTraceLog(String.format("%d: %s", level, string));
    }

    public void writeVideoLog(String msg, boolean trace) {
        // The boolean is boxed as a Byte for the PatchProxy argument array.
        if (PatchProxy.isSupport(new Object[]{msg, new Byte(trace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55979, new Class[]{String.class, Boolean.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg, new Byte(trace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55979, new Class[]{String.class, Boolean.TYPE}, void.class);
            return;
        }
        Logger.d(TAG, msg);

        if (trace) {
            onVideoTraceLog(msg);
        }
    }

    public synchronized JSONArray getVideoTraceList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55980, new Class[0], JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55980, new Class[0], JSONArray.class);
        }
        if (mVideoTraceList.size() > 0) {
            // The array is built before the clear so it keeps the entries; an empty trace yields
            // null rather than an empty array.
            JSONArray jsonArray = new JSONArray(mVideoTraceList);
            mVideoTraceList.clear();
            return jsonArray;
        }
        return null;
    }

    public synchronized void onVideoTraceLog(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 55981, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 55981, new Class[]{String.class}, void.class);
            return;
        }
        // Null or empty messages are ignored.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Trimming happens before adding and only when size exceeds the cap, so with a cap of 30
        // the list settles at 31 entries.
        if (mVideoTraceList.size() > mLogLength) {
            mVideoTraceList.remove(0);
        }
        mVideoTraceList.add(msg);
    }
}
