/*
 * Holds the process-wide full-screen and playing flags in one lazily created singleton.
 * Full-screen changes are broadcast through CallbackCenter, while playing changes are stored
 * silently, so readers must poll isPlaying to see them.
 */
package com.ss.android.video;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.common.callback.CallbackCenter;

public class VideoPlayerStatus {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean mIsFullScreen = false;
    private boolean mIsPlaying = false;

    private VideoPlayerStatus() {
    }

    public static VideoPlayerStatus getInstance() {
        return LazyHolder.INSTANCE;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public void setFullScreen(boolean isFullscreen) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isFullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55609, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isFullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55609, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mIsFullScreen != isFullscreen) {
            // This runs only on an actual change, so setting true twice in a row fires one
            // FULLSCREEN_STATUS_CHANGE callback, not two.
            this.mIsFullScreen = isFullscreen;
            CallbackCenter.notifyCallback(IVideoController.FULLSCREEN_STATUS_CHANGE, IVideoController.FULLSCREEN_STATUS_CHANGE);
        }
    }

    public boolean isPlaying() {
        return this.mIsPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.mIsPlaying = isPlaying;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization guarantees it is created exactly once.
     */
    private static class LazyHolder {
        static VideoPlayerStatus INSTANCE = new VideoPlayerStatus();

        private LazyHolder() {
        }
    }
}
