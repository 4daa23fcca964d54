/*
 * Adapts a TTVideoEngine to the VideoPlayer contract: control calls such as play, pause, seekTo
 * and the volume setters go to the engine, and engine callbacks arriving through engineListener
 * become onInfo codes and other calls on the inherited vodEngine. prepare() must run first,
 * because it is what attaches engineListener to the engine. play() runs progressTask at once if
 * setSurface has already been called, and otherwise queues it in scheduler for setSurface.
 * Progress is reported by a self-repeating handler message 1001 every 60 ms, started and stopped
 * by engine state changes, while the ignoreEvents flag mutes most callbacks from engine state 3
 * until the next render start or new source. Each overridden method, listener callback and
 * progressTask.run first offers the call to PatchProxy and skips its own body when a patch takes
 * it.
 */
package com.bytedance.sdk.dp.proguard.player;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.bytedance.sdk.dp.core.vod.VodFactory;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.model.VideoInfo2;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.bytedance.sdk.dp.proguard.util.HashUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.utils.Error;

import java.util.Map;

/**
 * 基于 TTVideoEngine 的播放器
 */
public class VideoEnginePlayer extends VideoPlayer {
    /**
     * Redirect shared by the PatchProxy guards at the top of each method: when
     * PatchProxy.isSupport reports a patch for that method's number, accessDispatch handles the
     * call and the original body is skipped, with non-void methods returning the dispatched value
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private TTVideoEngine engine;
    private PlaybackParams playbackParams;
    /**
     * True from setSurface until stop(); play() reads it to choose between starting playback now
     * and deferring the start until a surface exists.
     */
    private boolean surfaceReady = false;
    /**
     * Holds the progressTask that play() defers while no surface exists; play() clears it before
     * adding, so after play() it holds a single task, and stop() empties it.
     */
    private TaskQueue scheduler;
    /**
     * While true, engineListener drops state, load, size, buffering, prepare, stream and
     * completion callbacks. It is set by engine state 3 and cleared by a new data source or video
     * model, by the next render start (which is then not reported), and by errors.
     */
    private boolean ignoreEvents = false;

    /**
     * Stores the application context of the argument, falling back to AppContextHolder when the
     * argument is null. The engine comes from VodFactory and gets a PlaybackParams at speed 1.0,
     * and the same params object is kept for getSpeed.
     */
    VideoEnginePlayer(Context context) {
        this.context = context != null ? context.getApplicationContext()
                : AppContextHolder.getAppContext();
        scheduler = new TaskQueue();
        engine = VodFactory.createEngine();
        playbackParams = new PlaybackParams();
        playbackParams.setSpeed(1.0f);
        engine.setPlaybackParams(playbackParams);
    }

    /**
     * Only attaches engineListener; without this call no engine callbacks reach vodEngine and the
     * state-driven progress ticks never start, so it has to precede playback.
     */
    @Override
    public void prepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22640, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22640, new Class[0], Void.TYPE);
            return;
        }
        if (engine != null) {
            engine.setListener(engineListener);
        }
    }

    /**
     * Clears ignoreEvents so callbacks for the new source are reported, then hands the URL to the
     * engine's data loader under a cache key. The key is the header's file_hash entry when it is
     * non-empty, otherwise the MD5 hex of the URL, so two different URLs share a key only when
     * they carry the same file_hash. The header map must be non-null, since get is called on it
     * directly.
     */
    @Override
    public void setDataSource(String url, Map<String, String> header) {
        if (PatchProxy.isSupport(new Object[]{url, header}, this, changeQuickRedirect, false, 22641, new Class[]{String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, header}, this, changeQuickRedirect, false, 22641, new Class[]{String.class, Map.class}, Void.TYPE);
            return;
        }
        ignoreEvents = false;
        if (engine != null) {
            String fileHash = header.get("file_hash");
            String key = TextUtils.isEmpty(fileHash) ? HashUtils.md5Hex(url) : fileHash;
            engine.setDirectUrlUseDataLoader(url, key);
        }
    }

    /**
     * Alternative to setDataSource that converts the VideoInfo2 through VodFactory; any Throwable
     * from the conversion or from the engine is logged and swallowed, leaving the engine without
     * the new model while ignoreEvents is already cleared.
     */
    @Override
    public void setVideoModel(VideoInfo2 video) {
        if (PatchProxy.isSupport(new Object[]{video}, this, changeQuickRedirect, false, 22642, new Class[]{VideoInfo2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{video}, this, changeQuickRedirect, false, 22642, new Class[]{VideoInfo2.class}, Void.TYPE);
            return;
        }
        ignoreEvents = false;
        if (engine != null) {
            try {
                VideoModel model = VodFactory.toVideoModel(video);
                engine.setVideoModel(model);
            } catch (Throwable e) {
                DPLog.error("TTPlayer", "setDataSource1", e);
            }
        }
    }

    /**
     * With a surface present, progressTask runs at once. Otherwise any queued task is cleared and
     * progressTask queued again, so several play() calls before setSurface still leave a single
     * start waiting.
     */
    @Override
    public void play() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22643, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22643, new Class[0], Void.TYPE);
            return;
        }
        if (surfaceReady) {
            progressTask.run();
        } else {
            if (scheduler != null) {
                scheduler.clear();
                scheduler.add(progressTask);
            }
        }
    }

    /**
     * Stops the 1001 progress chain first, then pauses only when the engine reports state 1, so a
     * pause in any other state only stops the ticks.
     */
    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22644, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22644, new Class[0], Void.TYPE);
            return;
        }
        handler.removeMessages(1001);
        if (engine != null && engine.getPlaybackState() == 1) {
            engine.pause();
        }
    }

    /**
     * Unlike play(), this ignores surfaceReady and the queue and calls engine.play() directly.
     */
    @Override
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22645, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22645, new Class[0], Void.TYPE);
            return;
        }
        // Progress ticks restart when the engine reports state 1 (playing) again.
        handler.removeMessages(1001);
        if (engine != null) {
            engine.play();
        }
    }

    /**
     * Tears down in order: surfaceReady is cleared so a later play() defers again, the queued
     * start is discarded, every pending handler message and callback is removed (a null token
     * matches all of them), and the engine is released.
     */
    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22646, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22646, new Class[0], Void.TYPE);
            return;
        }
        surfaceReady = false;
        if (scheduler != null) {
            scheduler.clear();
        }
        handler.removeCallbacksAndMessages(null);
        if (engine != null) {
            engine.release();
        }
    }

    /**
     * A missing engine also yields 0; for example engine state 5 returns 0 while state 2 returns
     * 2, and isPlaying() is true only for 1.
     */
    @Override
    public int getState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22647, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22647, new Class[0], Integer.TYPE);
        }
        if (engine != null) {
            // 内核状态 1~3 原样返回，其余视为 0
            int state = engine.getPlaybackState();
            if (state == 1) {
                return 1;
            } else if (state == 2) {
                return 2;
            } else if (state == 3) {
                return 3;
            }
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22648, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22648, new Class[0], Boolean.TYPE);
        }
        return getState() == 1;
    }

    /**
     * The millisecond position is narrowed to int for the engine: 90000 stays 90000, while a value
     * beyond Integer.MAX_VALUE keeps only its low 32 bits.
     */
    @Override
    public void seekTo(long msec) {
        if (PatchProxy.isSupport(new Object[]{new Long(msec)}, this, changeQuickRedirect, false, 22649, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(msec)}, this, changeQuickRedirect, false, 22649, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (engine != null) {
            engine.seekTo(Long.valueOf(msec).intValue(), new SeekCompletionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCompletion(boolean seekSuccess) {
                }
            });
        }
    }

    /**
     * Returns 0 when no engine exists; onMessage feeds this value to vodEngine.onProgress on every
     * tick.
     */
    @Override
    public long getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22650, new Class[0], Long.TYPE)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22650, new Class[0], Long.TYPE);
        }
        if (engine != null) {
            return engine.getCurrentPlaybackTime();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22651, new Class[0], Long.TYPE)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22651, new Class[0], Long.TYPE);
        }
        if (engine != null) {
            return engine.getDuration();
        }
        return 0;
    }

    /**
     * Example: a duration of 120000 ms with loaded progress 25 gives 120000 * 25 / 100 = 30000 ms.
     * The cast to long before multiplying keeps the product from overflowing int on long videos,
     * and the integer division rounds down.
     */
    @Override
    public long getBufferedPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22652, new Class[0], Long.TYPE)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22652, new Class[0], Long.TYPE);
        }
        if (engine != null) {
            // The engine reports how much is loaded as a percentage of the duration.
            return (long) engine.getDuration() * engine.getLoadedProgress() / 100;
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22653, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22653, new Class[0], Integer.TYPE);
        }
        if (engine != null) {
            return engine.getVideoWidth();
        }
        return 0;
    }

    /**
     * Marks the surface ready before attaching it, so a play() reached from scheduler.runAll sees
     * surfaceReady as true; runAll is then called on the queue that play() filled while no surface
     * existed.
     */
    @Override
    public void setSurface(Surface surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, 22654, new Class[]{Surface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, 22654, new Class[]{Surface.class}, Void.TYPE);
            return;
        }
        surfaceReady = true;
        if (engine != null) {
            engine.setSurface(surface);
        }
        if (scheduler != null) {
            scheduler.runAll();
        }
    }

    /**
     * Each channel is a fraction of the engine maximum: with left 0.5, right 1.0 and a maximum of
     * 15, the engine gets 7.5 and 15. Inputs are passed on unclamped.
     */
    @Override
    public void setStereoVolume(float left, float right) {
        if (PatchProxy.isSupport(new Object[]{new Float(left), new Float(right)}, this, changeQuickRedirect, false, 22655, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(left), new Float(right)}, this, changeQuickRedirect, false, 22655, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        if (engine != null) {
            float maxVolume = engine.getMaxVolume();
            engine.setVolume(left * maxVolume, right * maxVolume);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (PatchProxy.isSupport(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22656, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22656, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (engine != null) {
            engine.setLooping(looping);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (PatchProxy.isSupport(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, 22657, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, 22657, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        if (engine != null) {
            // Same scale as setStereoVolume: a fraction of the engine maximum, on both channels.
            float maxVolume = engine.getMaxVolume();
            engine.setVolume(volume * maxVolume, volume * maxVolume);
        }
    }

    /**
     * Reads the local PlaybackParams rather than the engine; nothing in this class changes its
     * speed after the constructor's 1.0.
     */
    @Override
    public float getSpeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22658, new Class[0], Float.TYPE)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22658, new Class[0], Float.TYPE);
        }
        return playbackParams.getSpeed();
    }

    /**
     * Shared start step for play() and the start deferred to setSurface: schedules the first 1001
     * tick 60 ms ahead, then calls engine.play(). The tick is scheduled even without an engine, in
     * which case onMessage reports position 0.
     */
    private Runnable progressTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22671, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22671, new Class[0], Void.TYPE);
                return;
            }
            handler.sendEmptyMessageDelayed(1001, 60L);
            if (engine != null) {
                engine.play();
            }
        }
    };

    /**
     * Each 1001 tick reports the position and schedules the next one, so the chain runs until
     * removeMessages(1001) or stop() clears it; other message codes are ignored here.
     */
    @Override
    public void onMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 22659, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 22659, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // 1001：每 60ms 回调一次播放进度
        if (msg.what == 1001) {
            if (vodEngine != null) {
                vodEngine.onProgress(getCurrentPosition());
            }
            handler.sendEmptyMessageDelayed(1001, 60L);
        }
    }

    /**
     * 播放器内核事件
     */
    private PlayerListener engineListener = new PlayerListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Maps engine states to onInfo codes: 0 gives -40 and stops ticks, 1 gives -41 and
        // schedules a tick, 2 gives -42 and stops ticks, and 3 gives -43, stops ticks and sets
        // ignoreEvents so later callbacks stay muted. Any other state keeps -40 and leaves the
        // tick chain alone. Every state change that isn't muted reaches vodEngine when it is set,
        // including those reported as -40.
        @Override
        public void onPlaybackStateChanged(TTVideoEngine engine, int state) {
            if (PatchProxy.isSupport(new Object[]{engine, new Integer(state)}, this, changeQuickRedirect, false, 22660, new Class[]{TTVideoEngine.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{engine, new Integer(state)}, this, changeQuickRedirect, false, 22660, new Class[]{TTVideoEngine.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (ignoreEvents) {
                return;
            }
            DPLog.debug("TTPlayer", "onPlaybackStateChanged: " + state);
            int what = -40;
            if (state == 0) {
                handler.removeMessages(1001);
            } else if (state == 1) {
                what = -41;
                handler.sendEmptyMessageDelayed(1001, 60L);
            } else if (state == 2) {
                what = -42;
                handler.removeMessages(1001);
            } else if (state == 3) {
                ignoreEvents = true;
                what = -43;
                handler.removeMessages(1001);
            }
            if (vodEngine != null) {
                vodEngine.onInfo(what, 0);
            }
        }

        // Same pattern for load states: 1, 2 and 3 become -31, -32 and -33, and anything else,
        // including 0, becomes -30. The tick chain is not touched.
        @Override
        public void onLoadStateChanged(TTVideoEngine engine, int state) {
            if (PatchProxy.isSupport(new Object[]{engine, new Integer(state)}, this, changeQuickRedirect, false, 22661, new Class[]{TTVideoEngine.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{engine, new Integer(state)}, this, changeQuickRedirect, false, 22661, new Class[]{TTVideoEngine.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (ignoreEvents) {
                return;
            }
            DPLog.debug("TTPlayer", "onLoadStateChanged: " + state);
            if (vodEngine != null) {
                int what = -30;
                if (state == 1) {
                    what = -31;
                } else if (state == 2) {
                    what = -32;
                } else if (state == 3) {
                    what = -33;
                }
                vodEngine.onInfo(what, 0);
            }
        }

        // Forwarded as reported; onPrepared also sends a size read from the engine, so vodEngine
        // receives sizes from both paths.
        @Override
        public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
            if (PatchProxy.isSupport(new Object[]{engine, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 22662, new Class[]{TTVideoEngine.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{engine, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 22662, new Class[]{TTVideoEngine.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (ignoreEvents) {
                return;
            }
            DPLog.debug("TTPlayer", "onVideoSizeChanged: " + width + ", " + height);
            if (vodEngine != null) {
                vodEngine.onVideoSizeChanged(width, height);
            }
        }

        // Only logged; getBufferedPosition computes the buffered position on demand instead.
        @Override
        public void onBufferingUpdate(TTVideoEngine engine, int percent) {
            if (PatchProxy.isSupport(new Object[]{engine, new Integer(percent)}, this, changeQuickRedirect, false, 22663, new Class[]{TTVideoEngine.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{engine, new Integer(percent)}, this, changeQuickRedirect, false, 22663, new Class[]{TTVideoEngine.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (ignoreEvents) {
                return;
            }
            DPLog.debug("TTPlayer", "onBufferingUpdate: " + percent);
        }

        @Override
        public void onPrepare(TTVideoEngine engine) {
            if (PatchProxy.isSupport(new Object[]{engine}, this, changeQuickRedirect, false, 22664, new Class[]{TTVideoEngine.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{engine}, this, changeQuickRedirect, false, 22664, new Class[]{TTVideoEngine.class}, Void.TYPE);
                return;
            }
            if (ignoreEvents) {
                return;
            }
            DPLog.debug("TTPlayer", "onPrepare");
        }

        // Reports readiness first, then the video size, reading width and height from the engine
        // passed to the callback.
        @Override
        public void onPrepared(TTVideoEngine engine) {
            if (PatchProxy.isSupport(new Object[]{engine}, this, changeQuickRedirect, false, 22665, new Class[]{TTVideoEngine.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{engine}, this, changeQuickRedirect, false, 22665, new Class[]{TTVideoEngine.class}, Void.TYPE);
                return;
            }
            if (ignoreEvents) {
                return;
            }
            DPLog.debug("TTPlayer", "onPrepared");
            if (vodEngine != null) {
                vodEngine.onPrepared();
                vodEngine.onVideoSizeChanged(engine.getVideoWidth(), engine.getVideoHeight());
            }
        }

        // The one callback that ends the muted phase by itself: while ignoreEvents is set, it
        // clears the flag and restarts the tick chain but returns before reporting onRenderStart,
        // so after state 3 the next render start resumes progress reports without a render-start
        // event. Otherwise it starts the ticks and reports the render start.
        @Override
        public void onRenderStart(TTVideoEngine engine) {
            if (PatchProxy.isSupport(new Object[]{engine}, this, changeQuickRedirect, false, 22666, new Class[]{TTVideoEngine.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{engine}, this, changeQuickRedirect, false, 22666, new Class[]{TTVideoEngine.class}, Void.TYPE);
                return;
            }
            if (ignoreEvents) {
                ignoreEvents = false;
                handler.sendEmptyMessageDelayed(1001, 60L);
                return;
            }
            DPLog.debug("TTPlayer", "onRenderStart");
            handler.sendEmptyMessageDelayed(1001, 60L);
            if (vodEngine != null) {
                vodEngine.onRenderStart();
            }
        }

        @Override
        public void onStreamChanged(TTVideoEngine engine, int type) {
            if (PatchProxy.isSupport(new Object[]{engine, new Integer(type)}, this, changeQuickRedirect, false, 22667, new Class[]{TTVideoEngine.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{engine, new Integer(type)}, this, changeQuickRedirect, false, 22667, new Class[]{TTVideoEngine.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (ignoreEvents) {
                return;
            }
            DPLog.debug("TTPlayer", "onStreamChanged: " + type);
        }

        // While muted after state 3, completion callbacks are dropped rather than reported.
        @Override
        public void onCompletion(TTVideoEngine engine) {
            if (PatchProxy.isSupport(new Object[]{engine}, this, changeQuickRedirect, false, 22668, new Class[]{TTVideoEngine.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{engine}, this, changeQuickRedirect, false, 22668, new Class[]{TTVideoEngine.class}, Void.TYPE);
                return;
            }
            if (ignoreEvents) {
                return;
            }
            DPLog.debug("TTPlayer", "onCompletion");
            if (vodEngine != null) {
                vodEngine.onCompletion();
            }
        }

        // Not muted: errors are logged and reported with the engine's error code and text whenever
        // vodEngine is set, and ignoreEvents is cleared so callbacks after the error are reported
        // again.
        @Override
        public void onError(Error error) {
            if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 22669, new Class[]{Error.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 22669, new Class[]{Error.class}, Void.TYPE);
                return;
            }
            DPLog.debug("TTPlayer", "onError: " + error.toString());
            ignoreEvents = false;
            if (vodEngine != null) {
                vodEngine.onError(error.code, error.toString(), null);
            }
        }

        // Handled like onError, with the status passed as the error code and a fixed message.
        @Override
        public void onVideoStatusException(int status) {
            if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 22670, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 22670, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            DPLog.debug("TTPlayer", "onVideoStatusException: " + status);
            ignoreEvents = false;
            if (vodEngine != null) {
                vodEngine.onError(status, "video status error", null);
            }
        }
    };
}
