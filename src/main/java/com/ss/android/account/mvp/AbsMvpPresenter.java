package com.ss.android.account.mvp;

import android.content.Context;

/**
 * Base presenter of the account screens: the app's one presenter base under the account package.
 */
public abstract class AbsMvpPresenter<V extends MvpView> extends com.bytedance.frameworks.base.mvp.AbsMvpPresenter<V> {
    public AbsMvpPresenter(Context context) {
        super(context);
    }
}
