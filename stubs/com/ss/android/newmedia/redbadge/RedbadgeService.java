/*
 * Stand-in for the maker's red badge SDK (not served by any registry), written from the app's
 * callers: follows the push service's life; with the service up, the badge session is current.
 */
package com.ss.android.newmedia.redbadge;

import android.content.Context;
import android.content.Intent;

import com.ss.android.message.IPushLifeCycleListener;
import com.ss.android.newmedia.redbadge.setting.RedbadgeSetting;

public class RedbadgeService implements IPushLifeCycleListener {
    private Context mContext;

    @Override
    public void onNotifyServiceCreate(Context context) {
        mContext = context;
    }

    @Override
    public void onNotifyServiceStart(Intent intent) {
        if (mContext != null) {
            RedbadgeSetting.getInstance(mContext).touchSession();
        }
    }

    @Override
    public void onNotifyDestroy() {
        mContext = null;
    }
}
