/*
 * Handles screen-on, screen-off and user-present broadcasts: each one is posted on the EventBus as
 * a ScreenStateEvent, and on/off changes are logged. When ChargeInfoProvider reports the lock
 * screen as enabled, the broadcast is aborted. On screen-on the receiver then either asks the
 * provider to show the lock screen, when the app is not in the foreground, or broadcasts a request
 * for other lock-screen activities to finish, when it is.
 */
package com.ss.android.charge_lockscreen.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.charge_lockscreen.event.ScreenStateEvent;
import com.ss.android.common.log.EventLogger;
import com.ss.android.messagebus.EventBus;
import com.ss.android.newmedia.app.AppStateTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenStateChangeReceiver extends BroadcastReceiver {

    public static ChangeQuickRedirect redirector;

    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, redirector, false, 23142, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, redirector, false, 23142, new Class[]{Context.class, Intent.class}, Void.TYPE);
            return;
        }
        // User-present matches neither branch below, so its event is posted without setScreenOn
        // having been called.
        ScreenStateEvent screenStateEvent = new ScreenStateEvent();
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            screenStateEvent.setScreenOn(true);
            reportScreenState(true);
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            screenStateEvent.setScreenOn(false);
            reportScreenState(false);
        }
        EventBus.post(screenStateEvent);
        // This check runs for all three actions, so abortBroadcast also happens for screen-off and
        // user-present.
        if (ChargeInfoProvider.getInstance(context).isLockScreenEnabled()) {
            abortBroadcast();
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                // With the app in the background, the provider shows the lock screen and nothing
                // is broadcast.
                if (!AppStateTracker.getInstance().isForeground()) {
                    ChargeInfoProvider.getInstance(context).showLockScreen(context);
                    return;
                }
                try {
                    // Ask other lock screen activities to close
                    Intent intent2 = new Intent();
                    intent2.setAction("finish_other_tt_lockscreen_activity");
                    // The extra is the package name with "ChargeLockScreenActivity" appended
                    // directly, with no separator; failures while sending are ignored.
                    intent2.putExtra("show_package_name", context.getPackageName() + "ChargeLockScreenActivity");
                    context.sendBroadcast(intent2);
                } catch (Exception unused) {
                }
            }
        }
    }

    /**
     * Logs "click_charge_screen_state" with 1 for screen on and 0 for screen off; JSON errors are
     * only printed.
     */
    private void reportScreenState(boolean screenOn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(screenOn ? (byte) 1 : 0)}, this, redirector, false, 23143, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(screenOn ? (byte) 1 : 0)}, this, redirector, false, 23143, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("screen_state", screenOn ? 1 : 0);
            EventLogger.onEvent("click_charge_screen_state", jSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
