package com.ss.android.account.bus.event;

/**
 * Bus event: the user backed out of the login screen.
 */
public class AccountBackEvent {
}
