/*
 * Implements the app-side charge lock screen hooks: opening the settings screen, starting the
 * charge info provider, and reading two flags from DisplayStateStore. The settings launch passes
 * the caller's enter_from tag both as an intent extra, which ChargeLockSettingActivity reads back
 * in its init, and as an analytics event. Each method first lets a PatchProxy hot patch take over
 * its numbered slot when one is installed.
 */
package com.ss.android.charge_lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.module.IChargeLockScreenDepend;
import com.ss.android.charge_lockscreen.component.ChargeInfoProvider;
import com.ss.android.charge_lockscreen.store.DisplayStateStore;
import com.ss.android.common.log.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeLockScreenDependImpl implements IChargeLockScreenDepend {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    public void startChargeLockScreenSettingActivity(Activity activity, String str) {
        if (!PatchProxy.isSupport(new Object[]{activity, str}, this, changeQuickRedirect, false, 23107, new Class[]{Activity.class, String.class}, Void.TYPE)) {
            Intent intent = new Intent(activity, ChargeLockSettingActivity.class);
            // NEW_TASK lets the settings screen become the root of its own task, which its
            // onBackPressed checks before relaunching the app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("enter_from", str);
            activity.startActivity(intent);
            // The activity has already been started here, so a JSON failure only loses the event
            // and prints the stack trace.
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("enter_from", str);
                EventLogger.onEvent("enter_charge_screen_setting_page", jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{activity, str}, this, changeQuickRedirect, false, 23107, new Class[]{Activity.class, String.class}, Void.TYPE);
        }
    }

    public void init(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 23108, new Class[]{Context.class}, Void.TYPE)) {
            // This is the same start call the settings switch makes when it is turned on.
            ChargeInfoProvider.getInstance(context).start();
        } else {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 23108, new Class[]{Context.class}, Void.TYPE);
        }
    }

    public boolean chargeLockScreenLocalEnable(Context context) {
        // Defaults to true when the key was never stored; ChargeLockSettingActivity writes this
        // same key from its switch.
        return !PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 23109, new Class[]{Context.class}, Boolean.TYPE) ? DisplayStateStore.getInstance(context).getBoolean("charge_lock_screen_local_enable", true) : ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 23109, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
    }

    public boolean getChargeLockScreenDisplayState(Context context) {
        // Defaults to false when the key has never been stored.
        return !PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 23110, new Class[]{Context.class}, Boolean.TYPE) ? DisplayStateStore.getInstance(context).getBoolean("charge_lock_screen_display_state", false) : ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 23110, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
    }
}
