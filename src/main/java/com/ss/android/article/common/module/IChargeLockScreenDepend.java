/*
 * Declares the calls for a charging lock screen: setup with a context, two state checks, and
 * opening its settings screen from an activity.
 */
package com.ss.android.article.common.module;

import android.app.Activity;
import android.content.Context;

public interface IChargeLockScreenDepend {
    void init(Context mContext);

    boolean getChargeLockScreenDisplayState(Context context);

    boolean chargeLockScreenLocalEnable(Context context);

    void startChargeLockScreenSettingActivity(Activity activity, String curHotsoonTopTitle);
}
