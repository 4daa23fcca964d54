/*
 * Stand-in for the maker's push SDK (not served by any registry), written from the app's
 * callers: what the push SDK asks of the app (events, URL filtering, the vendor push keys,
 * the service life-cycle listener).
 */
package com.ss.android.pushmanager;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.ss.android.message.IPushLifeCycleListener;

import org.json.JSONObject;

public interface IMessageDepend {
    void tryHookInit(Context context);

    String filterUrl(Context context, String url);

    void onEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson);

    void onEventV3(String event, JSONObject params);

    Pair<String, String> getMiPushConfig();

    Pair<String, String> getMzPushConfig();

    Pair<String, String> getOppoPushConfig();

    Pair<String, String> getAliyunPushConfig();

    int checkHttpRequestException(Throwable throwable, String[] monitorLogServices);

    void sendMonitor(Context context, String logType, JSONObject json);

    String getSessionKey();

    void onClickNotPassThroughNotification(Context context, int type, String obj, int from, String extra);

    boolean canShowHWResolveErrorDialog(Activity activity);

    IPushLifeCycleListener getIPushLifeCycleListener();
}
