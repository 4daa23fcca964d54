package com.ss.android.account.bus.event;

/**
 * Bus event: the login screen was closed without signing in.
 */
public class AccountCloseEvent {
}
