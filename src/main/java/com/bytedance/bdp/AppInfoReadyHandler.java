package com.bytedance.bdp;

/** Whether the running game's app info has arrived (its screen says so once the info request succeeded). */
public final class AppInfoReadyHandler {
    private static volatile boolean ready;

    private AppInfoReadyHandler() {
    }

    public static void onAppInfoReady() {
        ready = true;
    }
}
