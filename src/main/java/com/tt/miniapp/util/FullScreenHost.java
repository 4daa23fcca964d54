package com.tt.miniapp.util;

/** A screen that runs full screen (the game screen): its status bar style is applied again when the system bars come back. */
public interface FullScreenHost {
    void updateStatusBarStyle();
}
