package com.ss.android.charge_lockscreen.event;

/**
 * Battery state posted on the message bus by ChargeStateChangeReceiver: charging or not, level in
 * percent and the estimated time to full in milliseconds.
 */
public class ChargeStateEvent {
    private boolean charging;
    private int level;
    private long remainingTime;

    public boolean isCharging() {
        return charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public int getLevel() {
        return level;
    }

    public void setBatteryLevel(int level) {
        this.level = level;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setEstimatedChargeTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }
}
