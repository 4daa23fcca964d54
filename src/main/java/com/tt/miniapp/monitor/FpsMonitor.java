package com.tt.miniapp.monitor;

import android.view.Choreographer;

import com.tt.miniapphost.AppBrandLogger;

/**
 * Counts the frames the choreographer draws. Each monitor sample logs the frame rate since the
 * last sample; with an update interval, the rate is also measured over each interval and shown on
 * the monitor view.
 */
public class FpsMonitor implements Choreographer.FrameCallback, MonitorHandler.Monitor {
    private static final String TAG = "FpsMonitor";

    private final Choreographer choreographer;
    private final long updateIntervalNanos;
    private DebugMonitorTextView monitorView;
    private long windowStart;
    private int windowFrames;
    private long sampleStart;
    private int sampleFrames;

    public FpsMonitor(Choreographer choreographer) {
        this(choreographer, 0);
    }

    /** updateIntervalMs: how often the monitor view is updated; 0 for no view updates. */
    public FpsMonitor(Choreographer choreographer, int updateIntervalMs) {
        this.choreographer = choreographer;
        this.updateIntervalNanos = updateIntervalMs * 1000000L;
        choreographer.postFrameCallback(this);
    }

    public void setMonitorView(DebugMonitorTextView view) {
        this.monitorView = view;
    }

    static int fps(int frames, long nanos) {
        return nanos <= 0 ? 0 : (int) Math.round(frames * 1e9 / nanos);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        int shown = -1;
        synchronized (this) {
            if (sampleStart == 0) {
                sampleStart = frameTimeNanos;
                windowStart = frameTimeNanos;
            } else {
                sampleFrames++;
                windowFrames++;
            }
            long elapsed = frameTimeNanos - windowStart;
            if (updateIntervalNanos > 0 && elapsed >= updateIntervalNanos) {
                shown = fps(windowFrames, elapsed);
                windowFrames = 0;
                windowStart = frameTimeNanos;
            }
        }
        DebugMonitorTextView view = monitorView;
        if (shown >= 0 && view != null) {
            view.showFps(shown);
        }
        choreographer.postFrameCallback(this);
    }

    @Override
    public void onMonitor() {
        int rate;
        synchronized (this) {
            long now = System.nanoTime();
            rate = sampleStart == 0 ? 0 : fps(sampleFrames, now - sampleStart);
            sampleFrames = 0;
            sampleStart = sampleStart == 0 ? 0 : now;
        }
        AppBrandLogger.i(TAG, "fps", rate);
    }
}
