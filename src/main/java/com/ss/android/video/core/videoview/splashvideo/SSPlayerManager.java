/*
 * Keeps one process-wide registry of SSMediaPlayerWrapper objects so their number can be logged.
 * inst() lazily creates the single SSPlayerManager, putPlayer records a wrapper, and removePlayer
 * drops it and then logs the remaining count under the video_sdk tag.
 */
package com.ss.android.video.core.videoview.splashvideo;

import com.bytedance.common.utility.Logger;
import com.ss.android.video.SSMediaPlayerWrapper;

import java.util.LinkedList;

public class SSPlayerManager {
    private static final String TAG = "video_sdk";
    private LinkedList<SSMediaPlayerWrapper> mPlayersArray;
    /**
     * Volatile so that a thread that sees a non-null instance in inst() also sees the list
     * assigned in the constructor.
     */
    private static volatile SSPlayerManager instance;

    private SSPlayerManager() {
        mPlayersArray = new LinkedList<>();
    }

    public static SSPlayerManager inst() {
        if (instance == null) {
            synchronized (SSPlayerManager.class) {
                if (instance == null) {
                    instance = new SSPlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加入一个SSMediaPlayerWrapper对象
     */
    public void putPlayer(SSMediaPlayerWrapper wrapper) {
        if (wrapper != null) {
            // Duplicates are kept, so the same wrapper added twice counts twice and needs two
            // removals.
            this.mPlayersArray.add(wrapper);
        }
    }

    /**
     * 移除一个MediaPlayerWrapper对象
     */
    public void removePlayer(SSMediaPlayerWrapper wrapper) {
        if (wrapper != null && this.mPlayersArray.contains(wrapper)) {
            this.mPlayersArray.remove(wrapper);
        }
        this.print();
    }

    public void print() {
        Logger.d(TAG, "media player count: " + mPlayersArray.size());
    }

}
