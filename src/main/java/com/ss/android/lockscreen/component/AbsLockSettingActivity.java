package com.ss.android.lockscreen.component;

import android.app.Activity;
import android.os.Bundle;

import com.ss.android.lockscreen.LockscreenTracker;

/**
 * Base of the host's lock screen settings screen: switches the SDK and hears of every change of
 * the switch while the screen exists.
 */
public abstract class AbsLockSettingActivity extends Activity
        implements LockscreenTracker.OnLockScreenStateChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LockscreenTracker.getInstance().addStateChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        LockscreenTracker.getInstance().removeStateChangeListener(this);
        super.onDestroy();
    }

    public void setLockScreenEnabled(boolean enabled) {
        LockscreenTracker.getInstance().setLockScreenEnabled(enabled);
    }

    @Override
    public abstract void onLockScreenStateChanged(boolean enabled);
}
