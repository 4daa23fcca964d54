/*
 * Accumulates time spent between enter and exit marks. markEnter stamps a start time, markExit
 * adds the elapsed span to a running total and a maximum, and getTotalDurationAndReset closes any
 * open span, returns the total and clears the counters. pause and resume suspend measurement:
 * pause closes the open span and remembers whether the caller was in the comment area, and resume
 * reopens a span only in that case.
 */
package com.bytedance.article.common.recordduration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollDurationRecoder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long mCurrentEnterTime;
    private boolean mHasEnter;
    private long mLastEnterTime;
    private boolean mLastInComment;
    private long mMaxEnterTime;
    private long mTotalEnterTime;
    /**
     * Set only by pause and cleared only by resume; while true, markEnter does nothing, and reset
     * leaves it untouched.
     */
    boolean paused;

    public void markEnter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1204, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1204, new Class[0], Void.TYPE);
        } else if (!this.mHasEnter && !this.paused) {
            this.mHasEnter = true;
            this.mLastEnterTime = System.currentTimeMillis();
        }
    }

    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1205, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1205, new Class[0], Void.TYPE);
            return;
        }
        // Cleared before the markEnter call below, which ignores calls while paused.
        this.paused = false;
        // A span reopens only when the preceding pause reported the comment area; the flag is then
        // cleared, so a second resume does not re-enter.
        if (this.mLastInComment) {
            markEnter();
        }
        this.mLastInComment = false;
    }

    public void pause(boolean lastInComment) {
        if (PatchProxy.isSupport(new Object[]{new Byte(lastInComment ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1206, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(lastInComment ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1206, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.paused = true;
        this.mLastInComment = lastInComment;
        // Closes any open span so that time spent while paused is not counted.
        markExit();
    }

    public void markExit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1207, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1207, new Class[0], Void.TYPE);
        } else if (this.mHasEnter) {
            this.mHasEnter = false;
            long currentTimeMillis = System.currentTimeMillis();
            // Only a positive start time is measured; otherwise the span is recorded as zero.
            // Example: enter at 1000 ms and exit at 4000 ms gives a 3000 ms span, which is added
            // to the total and becomes the max if the max was lower.
            if (this.mLastEnterTime > 0) {
                this.mCurrentEnterTime = currentTimeMillis - this.mLastEnterTime;
                this.mMaxEnterTime = Math.max(this.mCurrentEnterTime, this.mMaxEnterTime);
                this.mTotalEnterTime += this.mCurrentEnterTime;
            } else {
                this.mCurrentEnterTime = 0;
            }
            this.mLastEnterTime = System.currentTimeMillis();
        }
    }

    /**
     * Drops any open span without adding it. Passing false keeps mLastInComment, which
     * getTotalDurationAndReset relies on so that a later resume can still re-enter.
     */
    public void reset(boolean clearLastInComment) {
        if (clearLastInComment) {
            this.mLastInComment = false;
        }
        this.mLastEnterTime = 0;
        this.mMaxEnterTime = 0;
        this.mTotalEnterTime = 0;
        this.mCurrentEnterTime = 0;
        this.mHasEnter = false;
    }

    public long getDuration() {
        // Length of the most recently closed span, not the running total.
        return this.mCurrentEnterTime;
    }

    public long getTotalDurationAndReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1208, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1208, new Class[0], Long.TYPE)).longValue();
        }
        // Closes the open span first so its time is included in the returned total; after the
        // reset, the next markEnter starts a new span.
        markExit();
        long totalDuration = getTotalDuration();
        reset(false);
        return totalDuration;
    }

    private long getTotalDuration() {
        return this.mTotalEnterTime;
    }

    public long getMaxDuration() {
        return this.mMaxEnterTime;
    }
}
