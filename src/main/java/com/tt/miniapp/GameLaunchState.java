package com.tt.miniapp;

/** Whether a mini game of this process is still launching (from its screen's creation to its first frame). */
public final class GameLaunchState {
    private static volatile boolean launching;

    private GameLaunchState() {
    }

    public static void setLaunching(boolean isLaunching) {
        launching = isLaunching;
    }
}
