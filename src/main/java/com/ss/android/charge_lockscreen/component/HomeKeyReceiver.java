/*
 * When the app is in the foreground and a close-system-dialogs broadcast gives the reason
 * "homekey", posts a HomeKeyEvent on the EventBus. Every broadcast received, whatever its action,
 * is first logged together with the app's foreground state.
 */
package com.ss.android.charge_lockscreen.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.charge_lockscreen.event.HomeKeyEvent;
import com.ss.android.common.log.EventLogger;
import com.ss.android.messagebus.EventBus;
import com.ss.android.newmedia.app.AppStateTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeKeyReceiver extends BroadcastReceiver {

    /**
     * Extra name and expected value that onReceive compares to pick out a home-key press among
     * close-system-dialogs broadcasts.
     */
    final String reasonKey = "reason";

    final String reasonHomeKey = "homekey";
    /**
     * A patch placed here by PatchProxy takes over each method call.
     */
    public static ChangeQuickRedirect redirector;

    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, redirector, false, 23136, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, redirector, false, 23136, new Class[]{Context.class, Intent.class}, Void.TYPE);
            return;
        }
        String action = intent.getAction();
        // The foreground state is read once and used both for the log and for the gate below.
        boolean isForeground = AppStateTracker.getInstance().isForeground();
        reportAliveState(isForeground);
        // Calling equals on the constant makes a null action simply fail the check.
        if (isForeground && "android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
            String stringExtra = intent.getStringExtra(this.reasonKey);
            // Other reasons, or a missing reason extra, post nothing.
            if (stringExtra != null && stringExtra.equals(this.reasonHomeKey)) {
                EventBus.post(new HomeKeyEvent());
            }
        }
    }

    /**
     * Logs "charge_lock_screen_home_key" with 1 when the app is in the foreground and 0 otherwise;
     * JSON errors are only printed.
     */
    private void reportAliveState(boolean alive) {
        if (PatchProxy.isSupport(new Object[]{new Byte(alive ? (byte) 1 : 0)}, this, redirector, false, 23137, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(alive ? (byte) 1 : 0)}, this, redirector, false, 23137, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("is_charge_lockscreen_alive", alive ? 1 : 0);
            EventLogger.onEvent("charge_lock_screen_home_key", jSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
