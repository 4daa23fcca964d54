package com.ss.android.charge_lockscreen.event;

/**
 * Posted on the message bus when Home is pressed while the app is in the foreground; the charge
 * lock screen subscribes to it.
 */
public class HomeKeyEvent {
}
