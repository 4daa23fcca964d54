/*
 * Stand-in for the maker's push SDK (not served by any registry), written from the app's
 * callers: what the push SDK reads of the app (the application implements it).
 */
package com.ss.android.pushmanager;

import android.content.Context;

public interface IMessageContext {
    Context getContext();

    int getAid();

    String getAppName();

    String getVersion();

    int getVersionCode();

    int getUpdateVersionCode();

    String getChannel();
}
