package com.ss.android.account.bus.event;

import android.os.Bundle;

/**
 * Bus event: the third-party account being bound already belongs to another user; data holds
 * the server's details for the dialog.
 */
public class AccountBindExistEvent {
    public final Bundle data;

    public AccountBindExistEvent(Bundle data) {
        this.data = data;
    }
}
