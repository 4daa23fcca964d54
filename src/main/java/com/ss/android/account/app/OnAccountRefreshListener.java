package com.ss.android.account.app;

/**
 * Told when the account state has been refreshed from the server (success, or an error code).
 */
public interface OnAccountRefreshListener {
    void onAccountRefresh(boolean success, int errorCode);
}
