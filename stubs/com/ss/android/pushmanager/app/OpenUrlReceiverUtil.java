/*
 * Stand-in for the maker's push SDK (not served by any registry), written from the app's
 * callers: hands URLs the open-url receiver gets to the worker the application set.
 */
package com.ss.android.pushmanager.app;

public class OpenUrlReceiverUtil {
    private static volatile HttpMonitorServerWorker sWorker;

    public static void setHttpMonitorServerWorker(HttpMonitorServerWorker worker) {
        sWorker = worker;
    }

    /** False when no worker is set. */
    public static boolean openUrl(String url) {
        HttpMonitorServerWorker worker = sWorker;
        if (worker == null || url == null) {
            return false;
        }
        worker.handleOpenUrl(url);
        return true;
    }
}
