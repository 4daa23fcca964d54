/*
 * A Service that puts its process in the foreground state. start and stop send startService and
 * stopService for this class through the context held by PluginApplication. On creation it calls
 * startForeground with NOTIFICATION_ID and an empty Notification, and on API 18 and later it also
 * starts InnerService, which goes foreground under the same ID and then stops itself. Both
 * services leave the foreground state and remove their notification in onDestroy.
 */
package com.bytedance.frameworks.plugin.am;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 保活service用来提升进程优先级
 */

public class KeepAlive extends Service {

    /**
     * Needs PluginApplication.getAppContext to be set; calling start while the service is already
     * running does not create it again, so onCreate runs once until stop is called.
     */
    public static void start() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11851, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11851, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent(PluginApplication.getAppContext(), KeepAlive.class);
        PluginApplication.getAppContext().startService(intent);
    }

    public static void stop() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11852, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11852, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent(PluginApplication.getAppContext(), KeepAlive.class);
        PluginApplication.getAppContext().stopService(intent);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11853, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11853, new Class[0], Void.TYPE);
            return;
        }
        super.onCreate();
        // JELLY_BEAN_MR2 is API 18; below it InnerService is never started and only this service's
        // own startForeground runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.startService(new Intent(this, InnerService.class));
        }
        // The Notification is built with its no-argument constructor; NOTIFICATION_ID is the same
        // one InnerService uses.
        this.startForeground(NOTIFICATION_ID, new Notification());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11854, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11854, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Passing true also removes the notification posted by startForeground.
        this.stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service can only be started and stopped.
        return null;
    }

    /**
     * InnerService reads this same field, so both services always post under one shared ID.
     */
    private static final int NOTIFICATION_ID = 32;

    public static final class InnerService extends Service {

        @Override
        public void onCreate() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11855, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11855, new Class[0], Void.TYPE);
                return;
            }
            super.onCreate();
            // Goes foreground under KeepAlive's ID and then asks to stop right away; its onDestroy
            // then leaves the foreground state and removes its notification.
            this.startForeground(NOTIFICATION_ID, new Notification());
            stopSelf();
        }

        @Override
        public void onDestroy() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11856, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11856, new Class[0], Void.TYPE);
                return;
            }
            super.onDestroy();
            this.stopForeground(true);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
