package com.ss.android.account.app;

/**
 * Told when an update of the user's profile has finished.
 */
public interface OnUserUpdateListener {
    void onUserUpdate(boolean success, int errorCode, String message);
}
