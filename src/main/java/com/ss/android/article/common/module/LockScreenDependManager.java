/*
 * Forwards lock screen calls to an adapter created by reflection from a fixed class name, held in
 * a single shared manager. Every public method runs checkInit first and calls the adapter only if
 * one was loaded. When loading fails, the void calls do nothing and getLockScreenServerEnable
 * reports false. Unlike the feed and detail managers, load failures are printed as a stack trace
 * rather than sent to the debug log.
 */
package com.ss.android.article.common.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ss.android.common.util.Singleton;

public class LockScreenDependManager implements ILockScreenDepend {

    private static final String TAG = LockScreenDependManager.class.getSimpleName();
    private static final String ADAPTER_CLASS = "com.ss.android.lockscreen.wrapper.LockScreenSDKWrapper";

    /**
     * Stays null after a failed load, and checkInit tries again on each later call.
     */
    private ILockScreenDepend mLockScreenDependAdapter;

    private static Singleton<LockScreenDependManager> sInstance = new Singleton<LockScreenDependManager>() {
        @Override
        public LockScreenDependManager create() {
            return new LockScreenDependManager();
        }
    };

    public static LockScreenDependManager getInstance() {
        return sInstance.get();
    }

    // Loads the adapter implementation by reflection on first use.
    private void checkInit() {
        if (mLockScreenDependAdapter == null) {
            if (TextUtils.isEmpty(ADAPTER_CLASS)) {
                return;
            }
            try {
                // Needs an accessible no-argument constructor. An object that does not implement
                // ILockScreenDepend leaves the field null without any output.
                Object obj = Class.forName(ADAPTER_CLASS).newInstance();
                if (obj instanceof ILockScreenDepend) {
                    mLockScreenDependAdapter = (ILockScreenDepend) obj;
                }
            } catch (Throwable e) {
                // Catches Throwable, so class-loading errors and constructor failures do not reach
                // callers; they are printed and then ignored.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void init(Context mContext) {
        checkInit();
        if (mLockScreenDependAdapter != null) {
            mLockScreenDependAdapter.init(mContext);
        }
    }


    @Override
    public void setAppSetting(boolean open) {
        checkInit();
        if (mLockScreenDependAdapter != null) {
            mLockScreenDependAdapter.setAppSetting(open);
        }
    }

    @Override
    public boolean getLockScreenServerEnable() {
        // Defaults to false, so a missing adapter reads the same as the server switch being off.
        boolean result = false;
        checkInit();
        if (mLockScreenDependAdapter != null) {
            result = mLockScreenDependAdapter.getLockScreenServerEnable();
        }
        return result;
    }

    @Override
    public void startLockScreenSettingActivity(Activity activity) {
        checkInit();
        if (mLockScreenDependAdapter != null) {
            mLockScreenDependAdapter.startLockScreenSettingActivity(activity);
        }
    }
}
