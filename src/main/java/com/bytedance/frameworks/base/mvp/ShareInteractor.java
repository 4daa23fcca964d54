package com.bytedance.frameworks.base.mvp;

import android.content.Context;

/**
 * An interactor that runs a screen's share actions.
 */
public abstract class ShareInteractor<V extends com.ss.android.account.mvp.MvpView> extends Interactor<V> {
    public ShareInteractor(Context context) {
        super(context);
    }
}
