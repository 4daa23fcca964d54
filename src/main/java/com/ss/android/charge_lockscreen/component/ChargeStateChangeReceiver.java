/*
 * Turns power-connected, power-disconnected and battery-changed broadcasts into a ChargeStateEvent
 * carrying the charging flag, the battery percentage and an estimated charge time. Each broadcast
 * updates the receiver's fields, and those fields then fill a new event that goes first to
 * ChargeInfoProvider and then onto the EventBus. Connect and disconnect broadcasts are also sent
 * to the analytics log. The fields keep their values between broadcasts, so a connect or
 * disconnect event reuses the level and estimate from the latest battery-changed broadcast.
 */
package com.ss.android.charge_lockscreen.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.charge_lockscreen.event.ChargeStateEvent;
import com.ss.android.charge_lockscreen.util.ChargeLockHelper;
import com.ss.android.common.log.EventLogger;
import com.ss.android.messagebus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeStateChangeReceiver extends BroadcastReceiver {

    /**
     * Each method first asks PatchProxy whether this static field supplies a patch for it; if so,
     * the call is dispatched there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect redirector;
    /**
     * These three fields persist across onReceive calls, so every posted event combines the newest
     * broadcast with values remembered from earlier ones.
     */
    private int batteryLevel;
    private boolean charging;
    private long estimatedChargeTime;

    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, redirector, false, 23134, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, redirector, false, 23134, new Class[]{Context.class, Intent.class}, Void.TYPE);
            return;
        }
        ChargeStateEvent chargeStateEvent = new ChargeStateEvent();
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            this.charging = true;
            reportPowerState(true);
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            this.charging = false;
            reportPowerState(false);
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int status = intent.getIntExtra("status", -1);
            // 2 = charging, 5 = full
            this.charging = status == 2 || status == 5;
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            // Multiplying before dividing keeps integer precision: level 45 of scale 100 gives 45,
            // and level 120 of scale 200 gives 12000 / 200 = 60.
            this.batteryLevel = (level * 100) / scale;
            // The estimate is refreshed only while charging; otherwise the previous estimate stays
            // in the field and still goes into the event.
            if (this.charging) {
                this.estimatedChargeTime = ChargeLockHelper.estimateChargeTime(intent.getIntExtra("plugged", -1), this.batteryLevel);
            }
        }
        chargeStateEvent.setCharging(this.charging);
        chargeStateEvent.setBatteryLevel(this.batteryLevel);
        chargeStateEvent.setEstimatedChargeTime(this.estimatedChargeTime);
        // The provider is updated before the event is posted, so anything reading the provider
        // after the post sees the new values.
        ChargeInfoProvider.getInstance(context).update(chargeStateEvent);
        EventBus.post(chargeStateEvent);
    }

    /**
     * Logs "charge_power_state" with 1 for connected and 0 otherwise; a JSONException is only
     * printed, so logging never interrupts onReceive.
     */
    private void reportPowerState(boolean connected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(connected ? (byte) 1 : 0)}, this, redirector, false, 23135, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(connected ? (byte) 1 : 0)}, this, redirector, false, 23135, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("power_state", connected ? 1 : 0);
            EventLogger.onEvent("charge_power_state", jSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
