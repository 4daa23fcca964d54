package com.ss.android.message.sswo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen-state receiver that SswoManager registers: screen off starts SswoActivity, screen on or
 * unlock finishes it.
 */
public class SswoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            SswoManager.inst(context).startOffActivity();
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            SswoManager.inst(context).destroyOffActivity();
        }
    }
}
