/*
 * Runs when a scheduled alarm fires: it checks whether the screen is on and, if so, asks
 * MessageHandler to show cached push content, then arranges the next check. Work runs on the
 * IntentService worker thread, one intent at a time. The next check is scheduled whether or not
 * the screen was on, so the chain of alarms continues either way.
 */
package com.ss.android.newmedia.message.cache;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.message.MessageHandler;
import com.ss.android.newmedia.message.window.PushWindowManager;

/**
 * Alarm manager call back service
 */
public class AlarmManagerScheduleService extends IntentService {
    private static final String TAG = "AlarmManagerScheduleSer";
    public static ChangeQuickRedirect changeQuickRedirect;


    public static String ACTION_CHECK_SCREEN = "com.ss.android.newmedia.message.window.action_check_screen";

    public AlarmManagerScheduleService() {
        super(TAG);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the body below is skipped; the same guard opens the other methods in these files.
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 50082, new Class[]{Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 50082, new Class[]{Intent.class}, void.class);
            return;
        }
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean screenOn;
            if (pm != null) {
                // isInteractive exists from API 20; older releases only offer isScreenOn. A
                // missing PowerManager counts as screen off, so nothing is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    screenOn = pm.isInteractive();
                } else {
                    screenOn = pm.isScreenOn();
                }
            } else {
                screenOn = false;
            }
            if (screenOn) {
                // Each start sits in its own try so that a failure to start the first request does
                // not stop the second one or the rescheduling below.
                try {
                    Intent showPushIntent = new Intent(this.getApplicationContext(), MessageHandler.class);
                    showPushIntent.setAction("com.ss.android.newmedia.message.cache.popwindow.action");
                    this.getApplicationContext().startService(showPushIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Intent restartIntent = new Intent(this.getApplicationContext(), MessageHandler.class);
                    restartIntent.setAction("com.ss.android.newmedia.message.notify.ScreenOnShow.action");
                    this.getApplicationContext().startService(restartIntent);
                } catch (Exception ex) {
                }
            }
            // Rescheduling follows the screen check in both branches. The cache manager's own
            // schedule is used when its flag is set; otherwise the push window manager schedules
            // the next check.
            if (ScreenOnShowPushCacheManager.inst(this.getApplicationContext()).isScheduleCheckScreen()) {
                ScreenOnShowPushCacheManager.inst(this.getApplicationContext()).scheduleCheckScreen();
            } else {
                PushWindowManager.getInstance(this.getApplicationContext()).scheduleCheckScreen();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
