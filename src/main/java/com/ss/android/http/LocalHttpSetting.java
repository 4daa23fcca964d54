/*
 * Keeps two process-shared settings, an HTTP monitor port and a deep-link host string, behind one
 * lazily created instance. getInstance builds the instance once, and the setters and getters then
 * read and write the shared store opened in the constructor under the two public key constants.
 * Every method first asks PatchProxy whether a replacement is registered; when it is, the result
 * of accessDispatch is returned and the body below is skipped.
 */
package com.ss.android.http;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.pushmanager.setting.PushMultiProcessSharedProvider;

public class LocalHttpSetting {

    public static final String HTTP_MONITOR_PORT = "http_monitor_port";

    public static final String DEEP_LINK_HOST = "deep_link_host";

    /**
     * Comma-separated host list, ending in a numeric address, that getDeepLinkHost returns when no
     * host has been stored.
     */
    private static final String DEFAULT_WHITE_HOST = "m.video-site.example,va6.cdn-one.example,va3.cdn-one.example,m.cdn-one.example,m.news-site.example,"
            + "adshare.news-site.example,m.static-site.example,m.news-site-org.example,m.short-link.example,203.0.113.79";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LocalHttpSetting sPushSetting;

    private Context mContext;
    private PushMultiProcessSharedProvider.MultiProcessShared multiProcessShared;

    public static LocalHttpSetting getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 47378,
                new Class[]{Context.class}, LocalHttpSetting.class)) {
            return (LocalHttpSetting) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true,
                    47378, new Class[]{Context.class}, LocalHttpSetting.class);
        }
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two threads that both saw null from each building an instance. The context is used
        // only on the first successful call, and later calls ignore theirs.
        if (sPushSetting == null) {
            synchronized (LocalHttpSetting.class) {
                if (sPushSetting == null) {
                    sPushSetting = new LocalHttpSetting(context);
                }
            }
        }
        return sPushSetting;
    }

    private LocalHttpSetting(Context context) {
        // Keeping the application context means the long-lived singleton does not retain a
        // shorter-lived Context passed in by the caller.
        mContext = context.getApplicationContext();
        multiProcessShared = PushMultiProcessSharedProvider.getMultiprocessShared(mContext);
    }

    public void setHttpMonitorPort(int port) {
        if (PatchProxy.isSupport(new Object[]{new Integer(port)}, this, changeQuickRedirect, false, 47379,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(port)}, this, changeQuickRedirect, false, 47379,
                    new Class[]{int.class}, void.class);
            return;
        }
        multiProcessShared.edit().putInt(HTTP_MONITOR_PORT, port).apply();
    }

    public int getHttpMonitorPort() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47380, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47380,
                    new Class[0], int.class);
        }
        // Returns 0 when no port was ever stored, which isHttpMonitorEnable treats as disabled.
        return multiProcessShared.getInt(HTTP_MONITOR_PORT, 0);
    }

    public boolean isHttpMonitorEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47381, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47381,
                    new Class[0], boolean.class);
        }
        // Only ports above 1024 count as enabled: 8080 gives true, while 1024, the default 0 and
        // negative values give false.
        return getHttpMonitorPort() > 1024;
    }

    public void setDeepLinkHost(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, 47382, new Class[]{String.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, 47382,
                    new Class[]{String.class}, void.class);
            return;
        }
        multiProcessShared.edit().putString(DEEP_LINK_HOST, host).apply();
    }

    public String getDeepLinkHost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47383, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47383,
                    new Class[0], String.class);
        }
        return multiProcessShared.getString(DEEP_LINK_HOST, DEFAULT_WHITE_HOST);
    }
}
