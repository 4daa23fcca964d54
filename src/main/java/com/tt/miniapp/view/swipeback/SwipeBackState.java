package com.tt.miniapp.view.swipeback;

/** How the mini app's activity is being closed: what closes it, and whether it is closing. */
public final class SwipeBackState {
    public static String closeType;
    public static boolean isClosing;

    private SwipeBackState() {
    }
}
