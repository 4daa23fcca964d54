package com.bytedance.crash;

/**
 * Told of each recorded crash of the types it was registered for, with the crash's stack text and thread.
 */
public interface ICrashCallback {
    void onCrash(CrashType crashType, String log, Thread thread);
}
