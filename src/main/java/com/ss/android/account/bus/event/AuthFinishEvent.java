package com.ss.android.account.bus.event;

/**
 * Bus event: a third-party authorization the app started has finished.
 */
public class AuthFinishEvent {
}
