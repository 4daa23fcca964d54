/*
 * Contract for the lock screen feature that LockScreenDependManager implements and loads: setup,
 * an on/off app setting, a server switch and a settings screen.
 */
package com.ss.android.article.common.module;

import android.app.Activity;
import android.content.Context;

public interface ILockScreenDepend {
    void init(Context mContext);

    void setAppSetting(boolean open);

    boolean getLockScreenServerEnable();

    void startLockScreenSettingActivity(Activity activity);


}
