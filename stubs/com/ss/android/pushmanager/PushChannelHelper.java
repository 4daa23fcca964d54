/*
 * Stand-in for the maker's push SDK (not served by any registry), written from the app's
 * callers: which push channels the app includes; the vendor channels' SDKs are not part of this
 * build, so only the app's own channel reports as available.
 */
package com.ss.android.pushmanager;

import android.content.Context;

public class PushChannelHelper {
    public static final int TYPE_MY_PUSH = 1;
    public static final int TYPE_MI_PUSH = 2;
    public static final int TYPE_UMENG_PUSH = 6;

    private static PushChannelHelper sInstance;
    private boolean mUmengPushInclude;
    private boolean mMiPushInclude;
    private boolean mMyPushInclude = true;

    public static synchronized PushChannelHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushChannelHelper();
        }
        return sInstance;
    }

    public void setUmengPushInclude(boolean include) {
        mUmengPushInclude = include;
    }

    public void setMiPushInclude(boolean include) {
        mMiPushInclude = include;
    }

    public void setMyPushInclude(boolean include) {
        mMyPushInclude = include;
    }

    /** Only the app's own channel can run here. */
    public boolean isChannelAvailable(int type) {
        return type == TYPE_MY_PUSH && mMyPushInclude;
    }
}
