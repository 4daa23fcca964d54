package com.ss.android.account.bus.event;

/**
 * Bus event: after signing in, the main screen goes back to the tab the user left.
 */
public class RestoreTabEvent {
}
