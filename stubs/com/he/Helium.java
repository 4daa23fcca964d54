// Stand-in for the Helium game engine's native recorder (com.he.Helium: the engine, a native host
// program that is not rebuilt here). The engine draws nothing in this build, so a recording gets no
// frames and no game sound: each call hands back a handle and does no native work.
package com.he;

import android.view.Surface;

import com.he.aurum.AudioSampler;

import java.util.concurrent.atomic.AtomicLong;

public final class Helium {
    private static final AtomicLong handles = new AtomicLong();

    private Helium() {
    }

    /** Starts drawing the engine's frames into the surface; the recording's handle. */
    public static long startRecord(long appPtr, long canvasPtr, Surface surface, int frameRate) {
        return handles.incrementAndGet();
    }

    /** Starts handing the engine's sound to the sampler; the capture's handle. */
    public static long startAudioCapture(long appPtr, AudioSampler sampler) {
        return handles.incrementAndGet();
    }

    /** Hands what the engine drew and played since the last flush to the encoders. */
    public static void flushRecord(long recordHandle, long audioHandle) {
    }

    public static void stopAudioCapture(long audioHandle) {
    }

    public static void stopRecord(long appPtr, long recordHandle) {
    }
}
