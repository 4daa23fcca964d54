package com.ss.android.calendar.applog;

import android.content.Context;

/**
 * What the app tells its libraries about itself: names, channel, versions and A/B test state.
 * The Application implements it.
 */
public interface AppContext {
    Context getContext();

    String getStringAppName();

    String getAppName();

    String getFeedbackAppKey();

    String getChannel();

    String getTweakedChannel();

    int getVersionCode();

    String getVersion();

    int getAid();

    int getUpdateVersionCode();

    int getManifestVersionCode();

    String getManifestVersion();

    String getAbClient();

    String getAbFeature();

    long getAbFlag();

    String getAbGroup();

    String getAbVersion();
}
