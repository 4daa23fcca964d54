/*
 * Stand-in for the maker's device-id SDK adapter (not served by any registry), written from its
 * one caller: the application injects it before its own start. It hands the SDK the app's device
 * id source; here that source is the event-log stand-in (com.bytedance.applog.AppLog), which makes
 * and keeps the id itself, so there is nothing further to wire.
 */
package com.ss.android.common;

public class DidDependAdapter {
    private DidDependAdapter() {
    }

    public static void inject() {
    }
}
