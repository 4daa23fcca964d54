package com.ss.android.account.bus.event;

/**
 * Bus event: the user went on from login to edit the profile.
 */
public class AccountModifyProfileEvent {
}
