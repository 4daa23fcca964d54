/*
 * Holds one process-wide DpSdk whose HostInfo, supplied by the embedding app through setHost,
 * backs the static getters for context, app id, channel, app name, user id and token. setHost
 * stores the host and then triggers refreshes in two SettingsManager classes, so it must run
 * before any host-backed getter, since until then the host is null. Every method except getCore
 * and getVersion first asks PatchProxy.isSupport whether to divert the call; if so it returns
 * PatchProxy.accessDispatch's result instead of running its own body.
 */
package com.bytedance.sdk.dp.proguard.host;

import android.content.Context;

import com.bytedance.sdk.dp.proguard.core.SdkCore;
import com.bytedance.sdk.dp.proguard.settings.SettingsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DpSdk {
    /**
     * Handle handed to each PatchProxy call in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static DpSdk instance;
    private static SdkCore core;
    /**
     * Written only by setHost, so it stays null until the embedding app calls that method.
     */
    private HostInfo host;

    private DpSdk() {
    }

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls still share one
     * object; every call takes the lock, not just the first.
     */
    public static DpSdk getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24309, new Class[0], DpSdk.class)) {
            return (DpSdk) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24309, new Class[0], DpSdk.class);
        }
        synchronized (DpSdk.class) {
            if (instance == null) {
                instance = new DpSdk();
            }
        }
        return instance;
    }

    public static void setHost(HostInfo host) {
        if (PatchProxy.isSupport(new Object[]{host}, null, changeQuickRedirect, true, 24310, new Class[]{HostInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{host}, null, changeQuickRedirect, true, 24310, new Class[]{HostInfo.class}, Void.TYPE);
            return;
        }
        // The host is stored before the two settings refreshes below, so anything they read
        // through this class's getters sees the new host rather than null or the previous one.
        DpSdk.getInstance().host = host;
        // Two different SettingsManager classes are refreshed: the static one here and the config
        // package's singleton on the next line.
        SettingsManager.scheduleUpdate();
        com.bytedance.sdk.dp.proguard.config.SettingsManager.getInstance().update();
    }

    public static SdkCore getCore() {
        return core;
    }

    public static Context getContext() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24311, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24311, new Class[0], Context.class);
        } else {
            // Throws NullPointerException if setHost has not been called yet; the same holds for
            // each host-backed getter below.
            return DpSdk.getInstance().host.getContext();
        }
    }

    public static String getAppId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24312, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24312, new Class[0], String.class);
        } else {
            return DpSdk.getInstance().host.getAppId();
        }
    }

    public static String getChannel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24313, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24313, new Class[0], String.class);
        } else {
            return DpSdk.getInstance().host.getChannel();
        }
    }

    public static String getAppName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24314, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24314, new Class[0], String.class);
        } else {
            return DpSdk.getInstance().host.getAppName();
        }
    }

    public static String getUserId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24315, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24315, new Class[0], String.class);
        } else {
            return DpSdk.getInstance().host.getUserId();
        }
    }

    public static String getToken() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24316, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24316, new Class[0], String.class);
        } else {
            return DpSdk.getInstance().host.getToken();
        }
    }

    public static String getVersion() {
        // Fixed string, not routed through PatchProxy, so it works before any host is set.
        return "1.13.2.4-lite";
    }

    /**
     * Implemented by the embedding app; each host-backed getter in DpSdk forwards to exactly one
     * of these methods.
     */
    public interface HostInfo {
        Context getContext();

        String getAppId();

        String getChannel();

        String getAppName();

        String getUserId();

        String getToken();
    }
}
