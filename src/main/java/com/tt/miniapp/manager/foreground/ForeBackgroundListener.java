package com.tt.miniapp.manager.foreground;

/** Told when the running mini app comes to the front or goes to the back. */
public interface ForeBackgroundListener {
    default void onForeground() {
    }

    default void onBackground() {
    }
}
