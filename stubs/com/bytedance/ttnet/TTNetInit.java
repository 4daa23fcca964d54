/*
 * Stand-in for the maker's TTNet SDK (not served by any registry), written from the app's callers:
 * installs the app's hooks (common parameters, monitoring) into the network layer and sets its
 * user agent. This layer sends through okhttp; there is no Cronet.
 */
package com.bytedance.ttnet;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;

public final class TTNetInit {
    private static volatile ITTNetDepend sDepend;
    private static volatile Context sContext;

    private TTNetInit() {
    }

    public static void setTTNetDepend(ITTNetDepend depend) {
        sDepend = depend;
    }

    public static ITTNetDepend getTTNetDepend() {
        return sDepend;
    }

    /**
     * Installs the hooks; the API hook's onTryInit() is called once they are in place. The
     * command listener and the open flag only concern the Cronet engine, which this layer lacks.
     */
    public static void tryInitTTNet(Context context, Application application, NetworkParams.ApiProcessHook apiHook,
                                    NetworkParams.MonitorProcessHook monitorHook, Object commandListener, boolean open) {
        sContext = context != null ? context.getApplicationContext() : application;
        NetworkParams.setApiProcessHook(apiHook);
        NetworkParams.setMonitorProcessHook(monitorHook);
        if (apiHook != null) {
            apiHook.onTryInit();
        }
    }

    public static void trySetDefaultUserAgent(String userAgent) {
        if (userAgent != null && !userAgent.isEmpty()) {
            NetworkParams.setUserAgent(userAgent);
        }
    }

    public static void onActivityResume(Activity activity) {
        if (sContext == null && activity != null) {
            sContext = activity.getApplicationContext();
        }
    }
}
