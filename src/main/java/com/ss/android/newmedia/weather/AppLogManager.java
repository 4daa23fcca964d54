package com.ss.android.newmedia.weather;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.ss.android.newmedia.NewMediaApplication;

/**
 * Starts the event log for the application once, with its app id and channel.
 */
public class AppLogManager {
    private static boolean sConfigured;

    public static synchronized void configApplog(NewMediaApplication application) {
        if (sConfigured || application == null) {
            return;
        }
        sConfigured = true;
        AppLog.init(application, new InitConfig(String.valueOf(application.getAid()), application.getChannel()));
    }
}
