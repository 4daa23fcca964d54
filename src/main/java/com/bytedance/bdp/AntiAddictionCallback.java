package com.bytedance.bdp;

import android.support.v4.app.FragmentActivity;

/**
 * The game screen that anti-addiction pauses while its dialogs block play (MiniGameActivity).
 */
public interface AntiAddictionCallback {
    FragmentActivity getActivity();

    /** The game goes to the background; true when a dialog (not the user) sent it there. */
    void onEnterBackground(boolean fromDialog);

    void onEnterForeground(boolean fromDialog);
}
