/*
 * Abstract base for a video player: subclasses supply preparation, data source and surface setup,
 * playback control, and queries for position, duration, size, speed and state. The constructor
 * binds a WeakHandler2 to the main looper with this object as its MessageListener, so subclasses
 * receive handler messages through onMessage. setVodEngine hands subclasses a VodEngine kept in a
 * protected field.
 */
package com.bytedance.sdk.dp.proguard.player;

import android.os.Looper;
import android.view.Surface;

import com.bytedance.sdk.dp.core.vod.VodEngine;
import com.bytedance.sdk.dp.proguard.model.VideoInfo2;
import com.bytedance.sdk.dp.proguard.util.WeakHandler2;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public abstract class VideoPlayer implements WeakHandler2.MessageListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected VodEngine vodEngine;

    protected WeakHandler2 handler;

    public VideoPlayer() {
        // Created in the base constructor, so the handler already exists when any subclass
        // constructor body runs.
        handler = new WeakHandler2(Looper.getMainLooper(), this);
    }

    public void setVodEngine(VodEngine vodEngine) {
        this.vodEngine = vodEngine;
    }

    public abstract void prepare();

    public abstract void setVolume(float volume);

    public abstract void setStereoVolume(float leftVolume, float rightVolume);

    public abstract void seekTo(long position);

    public abstract void setSurface(Surface surface);

    public abstract void setVideoModel(VideoInfo2 model);

    public abstract void setDataSource(String id, Map<String, String> urls);

    public abstract void setLooping(boolean looping);

    public abstract void play();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract int getState();

    public abstract boolean isPlaying();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract long getBufferedPosition();

    public abstract int getVideoWidth();

    public abstract float getSpeed();
}
