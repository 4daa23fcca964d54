package com.ss.android.account.bus.event;

/**
 * Bus event: login finished; the login screen closes, with its drawer animation when withAnimation.
 */
public class AccountFinishEvent {
    public final boolean withAnimation;

    public AccountFinishEvent(boolean withAnimation) {
        this.withAnimation = withAnimation;
    }
}
