package com.ss.android.account.mvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Base presenter of the account screens: the app's one presenter base under the account package,
 * with a main-thread handler for the messages it builds.
 */
public abstract class AbsMvpPresenter<V extends MvpView> extends com.bytedance.frameworks.base.mvp.AbsMvpPresenter<V> {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AbsMvpPresenter(Context context) {
        super(context);
    }

    public Handler getHandler() {
        return mHandler;
    }
}
