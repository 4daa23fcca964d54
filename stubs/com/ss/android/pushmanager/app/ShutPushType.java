/*
 * Stand-in for the maker's push SDK (not served by any registry), written from the app's
 * callers: how push stops when the user turns it off (back-end control, or closing the push
 * service).
 */
package com.ss.android.pushmanager.app;

public enum ShutPushType {
    BACK_CONTROL, CLOSE_SERVICE
}
