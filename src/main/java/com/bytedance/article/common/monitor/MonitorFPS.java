package com.bytedance.article.common.monitor;

import android.content.Context;
import android.view.Choreographer;

/**
 * Measures the frame rate of a scene while it scrolls: start() counts the frames drawn over the
 * next second and logs the rate under the scene's type. A start during a measurement is ignored.
 */
public class MonitorFPS implements Choreographer.FrameCallback {
    private static final long SAMPLE_NANOS = 1000000000L;
    private final String mType;
    private boolean mRunning;
    private long mStartNanos;
    private int mFrames;

    public MonitorFPS(Context context, String type) {
        mType = type;
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mStartNanos = 0;
        mFrames = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (mStartNanos == 0) {
            mStartNanos = frameTimeNanos;
        } else {
            mFrames++;
        }
        long elapsed = frameTimeNanos - mStartNanos;
        if (elapsed >= SAMPLE_NANOS) {
            mRunning = false;
            float fps = mFrames * 1e9f / elapsed;
            MonitorToutiao.monitorDirectOnTimer("fps", mType, fps);
        } else {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
