package com.ss.android.ad.wangmeng;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for CLOSE_SYSTEM_DIALOGS: tells its listener when the system closed its dialogs
 * because Home ("homekey") or the recent-apps key ("recentapps") was pressed.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";

    private HomeListener mHomeListener;

    public interface HomeListener {
        void onClickHome();

        void onClickRecentApps();
    }

    public void setHomeListener(HomeListener homeListener) {
        mHomeListener = homeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HomeListener listener = mHomeListener;
        if (listener == null || intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(REASON);
        if (REASON_HOME_KEY.equals(reason)) {
            listener.onClickHome();
        } else if (REASON_RECENT_APPS.equals(reason)) {
            listener.onClickRecentApps();
        }
    }
}
