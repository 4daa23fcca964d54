/*
 * Stand-in for the maker's push SDK (not served by any registry), written from the app's
 * callers: told when the push notification service is created, started and destroyed.
 */
package com.ss.android.message;

import android.content.Context;
import android.content.Intent;

public interface IPushLifeCycleListener {
    void onNotifyServiceCreate(Context context);

    void onNotifyServiceStart(Intent intent);

    void onNotifyDestroy();
}
