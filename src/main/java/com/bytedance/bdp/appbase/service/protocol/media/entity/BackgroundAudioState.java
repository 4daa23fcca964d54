/*
 * Immutable snapshot of background audio playback: a paused flag plus four integer readings
 * (current time, duration, buffered, volume), read only through getters. equals and hashCode both
 * cover all five fields, so snapshots with the same readings are interchangeable as map keys. The
 * mask constructor and the no-argument constructor both funnel into the five-argument one.
 * toString is first offered to PatchProxy and builds its own text only when no redirect handles
 * it.
 */
package com.bytedance.bdp.appbase.service.protocol.media.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BackgroundAudioState {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean paused;
    private int currentTime;
    private int duration;
    private int buffered;
    private int volume;

    public final int getVolume() {
        return volume;
    }

    public BackgroundAudioState(boolean paused, int currentTime, int duration, int buffered, int volume) {

        this.paused = paused;
        this.currentTime = currentTime;
        this.duration = duration;
        this.buffered = buffered;
        this.volume = volume;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public BackgroundAudioState(boolean paused, int currentTime, int duration, int buffered, int volume, int mask) {
        // Each test runs before delegation and picks the argument or its default. For example,
        // mask 0x14 (4 | 16) zeroes duration and volume and keeps paused, currentTime and buffered
        // as passed.
        this((mask & 1) != 0 ? false : paused,
                (mask & 2) != 0 ? 0 : currentTime,
                (mask & 4) != 0 ? 0 : duration,
                (mask & 8) != 0 ? 0 : buffered,
                (mask & 0x10) != 0 ? 0 : volume);
    }

    public final int getBuffered() {
        return buffered;
    }

    public final int getCurrentTime() {
        return currentTime;
    }

    public final int getDuration() {
        return duration;
    }

    public final boolean isPaused() {
        return paused;
    }

    public BackgroundAudioState() {
        // Mask 31 sets all five bits, so every argument passed here is discarded and the state is
        // not paused with every integer zero.
        this(false, 0, 0, 0, 0, 31);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BackgroundAudioState)) return false;

        BackgroundAudioState otherState = (BackgroundAudioState) other;
        return paused == otherState.paused &&
                currentTime == otherState.currentTime &&
                duration == otherState.duration &&
                buffered == otherState.buffered &&
                volume == otherState.volume;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in the same order equals compares them, so equal
        // states always hash alike. Overflow simply wraps.
        int result = paused ? 1 : 0;
        result = 31 * result + currentTime;
        result = 31 * result + duration;
        result = 31 * result + buffered;
        result = 31 * result + volume;
        return result;
    }

    @Override
    public String toString() {
        // When PatchProxy reports support, its dispatched result is returned in place of the text
        // built below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2099, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2099, new Class[0], String.class);
        }
        return "BdpBackgroundAudioState(paused=" + paused +
                ", currentTime=" + currentTime +
                ", duration=" + duration +
                ", buffered=" + buffered +
                ", volume=" + volume +
                ')';
    }
}
