/*
 * Callback surface for daily-remind features: status checks plus starting its service, its
 * settings screen and the feed.
 */
package com.ss.android.common.module;

import android.content.Context;

public interface IDailyRemindDepend {

    boolean isDailyRemindActive();

    boolean isDailyRemindRemoteEnable();

    boolean isDailyRemindLocalEnable();

    void startDailyRemindService(Context context);

    void startDailyRemindSetting(Context context);

    void startFeedActivity(Context context);
}
