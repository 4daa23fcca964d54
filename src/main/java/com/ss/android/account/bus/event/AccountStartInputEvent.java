package com.ss.android.account.bus.event;

/**
 * Bus event: whether a login field now holds input (leaving then asks for confirmation).
 */
public class AccountStartInputEvent {
    public final boolean hasInput;

    public AccountStartInputEvent(boolean hasInput) {
        this.hasInput = hasInput;
    }
}
