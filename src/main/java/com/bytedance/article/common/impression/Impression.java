/*
 * Times how long something stays shown, in segments, and keeps a summary of the segments long
 * enough to count. start opens a session, clearing the old summary, unless one is already open, in
 * which case it only resumes the counter. pause and stop close the current TimeCounter segment and
 * add its length to a Recorder when it exceeds the minimum valid duration, and resume reopens
 * counting. The Recorder is created on the first valid segment and dropped by reset. Instances
 * come only from Builder, which copies its settings in; the thresholds, monitor level and
 * listeners are only stored in this class.
 */
package com.bytedance.article.common.impression;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 埋点打点工具类
 *
 */
public class Impression {
    /**
     * Passed to every PatchProxy.isSupport check in this class; when a check succeeds, the method
     * returns what PatchProxy.accessDispatch gives and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first segment passing isValidDuration and set back to null by reset, so
     * getRecorder can return null.
     */
    private Recorder mRecorder;
    private TimeCounter mTimeCounter;

    /**
     * These package-visible settings are written by the setters and not read anywhere in this
     * class.
     */
    int mMonitorLevel = 0;
    private long mMinValidDuration;
    long mMinViewablityDuration;
    float mMinViewablityPercentage;
    OnImpressionListener mOnImpressionListener;
    OnVisibilityChangedListener mOnVisibilityChangedListener;

    /**
     * isImpressionEnabled needs mIsImpressionEnabled true and mInitiativePaused false at the same
     * time.
     */
    private boolean mInitiativePaused = false;
    private boolean mIsImpressionEnabled = true;
    /**
     * Set by the first start and cleared by stop; while set, start only resumes the counter
     * instead of resetting the Recorder.
     */
    private boolean mIsStarted;
    private boolean mRecordDuration = false;

    /**
     * 是否已经发送了曝光事件
     */
    boolean mHasFirstImpressionInvoked = false;

    /**
     * Private so instances come only from Builder.build; each one owns its own TimeCounter.
     */
    private Impression() {
        mTimeCounter = new TimeCounter();
    }

    /**
     * Summary of valid segments: every length in arrival order, the largest, their sum, and time,
     * the SystemClock.elapsedRealtime reading taken when the Recorder was created.
     */
    static class Recorder {
        List<Long> allDurations;
        long maxDuration;
        long totalDuration;
        long time;

        Recorder() {
            allDurations = new ArrayList<Long>();
        }
    }

    /**
     * Any setting not given keeps its Java default: 0, 0f, false or a null listener.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int mMonitorLevel = 0;
        private long mMinValidDuration;
        private float mMinViewablityPercentage;
        private long mMinViewablityDuration;
        private boolean mRecordDuration;
        private OnImpressionListener mOnImpressionListener;
        private OnVisibilityChangedListener mOnVisibilityChangedListerer;

        public Builder setMinValidDuration(long duration) {
            mMinValidDuration = duration;
            return this;
        }

        public Builder setMinViewabilityDuration(long duration) {
            mMinViewablityDuration = duration;
            return this;
        }

        public Builder setMinViewablityPercentage(float percentage) {
            mMinViewablityPercentage = percentage;
            return this;
        }

        public Builder setMonitorLevel(int monitorLevel) {
            mMonitorLevel = monitorLevel;
            return this;
        }

        public Builder setRecordDuration(boolean record) {
            mRecordDuration = record;
            return this;
        }

        public Builder setOnImpressionListener(OnImpressionListener listener) {
            mOnImpressionListener = listener;
            return this;
        }

        public Builder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
            mOnVisibilityChangedListerer = listener;
            return this;
        }

        /**
         * Each call makes a fresh Impression, so one Builder can produce several with the same
         * settings.
         */
        public Impression build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 935, new Class[0], Impression.class)) {
                return (Impression) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 935, new Class[0], Impression.class);
            }

            Impression impression = new Impression();
            impression.setMinValidDuration(mMinValidDuration);
            impression.setMinViewabilityDuration(mMinViewablityDuration);
            impression.setMinViewablityPercentage(mMinViewablityPercentage);
            impression.setMonitorLevel(mMonitorLevel);
            impression.setRecordDuration(mRecordDuration);
            impression.setOnImpressionListener(mOnImpressionListener);
            impression.setOnVisibilityChangedListerer(mOnVisibilityChangedListerer);
            return impression;
        }
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 928, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 928, new Class[0], Void.TYPE);
            return;
        }
        // Example: start, pause, start resumes the same session and keeps its Recorder; only a
        // first start, or one after stop, calls reset.
        if (mIsStarted) {
            resume();
        } else {
            reset();
            mTimeCounter.start();
            mIsStarted = true;
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 929, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 929, new Class[0], Void.TYPE);
            return;
        }
        // Clearing the flag before anything else means the next start resets the Recorder and
        // begins a new session.
        mIsStarted = false;
        long duration = mTimeCounter.stop();
        // Example: with mMinValidDuration 500, a 300 segment is dropped, while an 800 segment is
        // appended, adds 800 to totalDuration and raises maxDuration to at least 800.
        if (isValidDuration(duration)) {
            ensureRecorder();

            mRecorder.allDurations.add(Long.valueOf(duration));
            mRecorder.maxDuration = Math.max(duration, mRecorder.maxDuration);
            mRecorder.totalDuration += duration;
        }
    }

    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 930, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 930, new Class[0], Void.TYPE);
            return;
        }
        mTimeCounter.resume();
    }

    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 931, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 931, new Class[0], Void.TYPE);
            return;
        }
        // Same accounting as stop, but mIsStarted stays set, so a later start resumes rather than
        // resets.
        long duration = mTimeCounter.pause();
        if (isValidDuration(duration)) {
            ensureRecorder();

            mRecorder.allDurations.add(Long.valueOf(duration));
            mRecorder.maxDuration = Math.max(duration, mRecorder.maxDuration);
            mRecorder.totalDuration += duration;
        }
    }

    /**
     * After this getRecorder returns null until another valid segment is recorded.
     */
    public void reset() {
        mRecorder = null;
    }

    public boolean isRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 932, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 932, new Class[0], Boolean.TYPE);
        }
        // Follows TimeCounter.isResumed rather than mIsStarted, so the two can differ between a
        // pause and the next resume.
        return mTimeCounter.isResumed();
    }

    private boolean isValidDuration(long duration) {
        if (PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 933, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 933, new Class[]{Long.TYPE}, Boolean.TYPE);
        }
        // A negative minimum is treated as 0, so only strictly positive lengths count; with a
        // minimum of 200, a length of exactly 200 is rejected.
        return duration > Math.max(0, mMinValidDuration);
    }

    public void setInitiativePaused(boolean paused) {
        mInitiativePaused = paused;
    }

    public void setMinValidDuration(long minValidDuration) {
        mMinValidDuration = minValidDuration;
    }

    public void setMinViewabilityDuration(long minViewablityDuration) {
        mMinViewablityDuration = minViewablityDuration;
    }

    public void setMinViewablityPercentage(float minViewablityPercentage) {
        mMinViewablityPercentage = minViewablityPercentage;
    }

    public void setMonitorLevel(int monitorLevel) {
        mMonitorLevel = monitorLevel;
    }

    public void setRecordDuration(boolean record) {
        mRecordDuration = record;
    }

    public void setOnImpressionListener(OnImpressionListener onImpressionListener) {
        mOnImpressionListener = onImpressionListener;
    }

    public void setOnVisibilityChangedListerer(OnVisibilityChangedListener onVisibilityChangedListener) {
        mOnVisibilityChangedListener = onVisibilityChangedListener;
    }

    public Recorder getRecorder() {
        return mRecorder;
    }

    public void setImpressionEnabled(boolean impressionEnabled) {
        mIsImpressionEnabled = impressionEnabled;
    }

    /**
     * Turned off by either setImpressionEnabled(false) or setInitiativePaused(true); both must be
     * cleared to turn it back on.
     */
    public boolean isImpressionEnabled() {
        return mIsImpressionEnabled && !mInitiativePaused;
    }

    public boolean needRecordDuration() {
        return mRecordDuration;
    }

    private void ensureRecorder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 934, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 934, new Class[0], Void.TYPE);
            return;
        }
        // The time stamp is taken once, when the Recorder is created, and later segments do not
        // update it.
        if (mRecorder == null) {
            mRecorder = new Recorder();
            mRecorder.time = SystemClock.elapsedRealtime();
        }
    }
}
