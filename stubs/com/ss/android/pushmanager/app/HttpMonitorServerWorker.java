/*
 * Stand-in for the maker's push SDK (not served by any registry), written from the app's
 * callers: opens a URL that reached the local monitor server.
 */
package com.ss.android.pushmanager.app;

public interface HttpMonitorServerWorker {
    void handleOpenUrl(String url);
}
