package com.ss.android.charge_lockscreen.event;

/**
 * Screen turned on or off, posted on the message bus by ScreenStateChangeReceiver.
 */
public class ScreenStateEvent {
    private boolean screenOn;

    public boolean isScreenOn() {
        return screenOn;
    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }
}
